package host;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the sync server (sync-server.example), which can't be had here; BirthdayWebApi is
 * its client. On 127.0.0.1, every call a POST whose answer is {"status":true,...} or
 * {"status":false,"message":...}:
 * - api/device/register: remembers the device (JSON body with "imei"), answers "syncInterval".
 * - api/device/serverAccessCode/{imei}: the device's web access code, made on first ask and kept,
 *   in "d":{"serverAccessCode":...}.
 * - api/device/sync/updateContact/{code}: keeps the record (JSON body) under the account code,
 *   giving it a contactId when it has none and a photoId when it carries a photo ("fileString",
 *   Base64), served at the record's "imageUrl"; answers "d":{"data":{contactId, imageUrl, photoId}}.
 * - api/device/sync/get/{code}/{since}: the account's records changed since that time
 *   (yyyyMMddHHmmss) in "d":{"data":[...]}, and the server's time in "webserviceResponseDate".
 *   A kept record's "status" is "S" (synced), or "D" when it was sent as deleted.
 * - api/device/migration/accessCode/{imei}: a new migration code for that device's records, in
 *   "d":{"data":...}.
 * - api/device/migration/{migration code}/{imei}: the records of the device that made the code.
 * The app's "sync_server" setting points at getUrl().
 */
public class SyncServer extends LocalServer {
    private static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, String> accessCodes = new ConcurrentHashMap<>();
    private final Map<String, String> migrationCodes = new ConcurrentHashMap<>();
    /** Records by account code, then by contactId; each with its change time in "changed". */
    private final Map<String, Map<Integer, JSONObject>> records = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> photos = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    public SyncServer() throws IOException {
        server.createContext("/api/device/", this::handle);
        server.start();
    }

    /** The server's address with its trailing slash, as the app's SERVER_PATH is written. */
    @Override
    public String getUrl() {
        return super.getUrl() + "/";
    }

    /** Whether the device with this id has registered. */
    public boolean knows(String imei) {
        return devices.containsKey(imei);
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String[] path = exchange.getRequestURI().getPath().substring("/api/device/".length()).split("/");
        if (path.length == 2 && path[0].equals("photo") && exchange.getRequestMethod().equals("GET")) {
            final byte[] photo = photos.get(Integer.parseInt(path[1]));
            if (photo == null) answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else answer(exchange, 200, "image/jpeg", photo);
            return;
        }
        final JSONObject reply = new JSONObject();
        try {
            final String body = read(exchange.getRequestBody());
            final String route = path.length > 1 ? path[0] + "/" + path[1] : path[0];
            if (route.equals("register")) {
                final String imei = new JSONObject(body).optString("imei");
                if (imei.isEmpty()) throw new IllegalArgumentException("No device id");
                devices.put(imei, body);
                reply.put("syncInterval", "86400");
            } else if (path[0].equals("serverAccessCode") && path.length == 2) {
                reply.put("d", new JSONObject().put("serverAccessCode", accessCodes.computeIfAbsent(path[1], k -> newCode())));
            } else if (route.equals("sync/updateContact") && path.length == 3) {
                reply.put("d", new JSONObject().put("data", keep(path[2], new JSONObject(body))));
            } else if (route.equals("sync/get") && path.length == 4) {
                reply.put("d", new JSONObject().put("data", recordsOf(path[2], path[3])));
                reply.put("webserviceResponseDate", now());
            } else if (route.equals("migration/accessCode") && path.length == 3) {
                String code;
                do code = newCode(); while (migrationCodes.putIfAbsent(code, path[2]) != null);
                reply.put("d", new JSONObject().put("data", code));
            } else if (path[0].equals("migration") && path.length == 3) {
                final String from = migrationCodes.get(path[1]);
                if (from == null) throw new IllegalArgumentException("Invalid migration code");
                reply.put("d", new JSONObject().put("data", recordsOf(from, "0")));
            } else {
                throw new IllegalArgumentException("Unknown call");
            }
            reply.put("status", true);
        } catch (JSONException | RuntimeException e) {
            try {
                reply.put("status", false).put("message", e.getMessage()).remove("d");
            } catch (JSONException impossible) {
                throw new IOException(impossible);
            }
        }
        answer(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps an uploaded record under the account code; the answer holds its ids and photo. */
    private JSONObject keep(String account, JSONObject record) throws JSONException {
        final Map<Integer, JSONObject> kept = records.computeIfAbsent(account, k -> new LinkedHashMap<>());
        synchronized (kept) {
            final int contactId = record.has("contactId") ? record.getInt("contactId") : lastId.incrementAndGet();
            final JSONObject before = kept.get(contactId);
            int photoId = record.optInt("photoId", before == null ? 0 : before.getInt("photoId"));
            final String file = record.optString("fileString");
            if (!file.isEmpty()) {
                photoId = lastId.incrementAndGet();
                photos.put(photoId, Base64.getMimeDecoder().decode(file));
            }
            record.remove("fileString");
            record.remove("appVersion");
            record.put("contactId", contactId);
            record.put("photoId", photoId);
            record.put("imageUrl", photoId == 0 ? "" : getUrl() + "api/device/photo/" + photoId);
            for (String key : new String[]{"facebookId", "eventLabel", "customNote", "phoneContactId"}) {
                if (!record.has(key)) record.put(key, "");
            }
            // Kept as synced ("S") or deleted ("D"); a deletion sent again keeps its time.
            final boolean deleted = record.optString("status").equalsIgnoreCase("D");
            record.put("status", deleted ? "D" : "S");
            final boolean again = deleted && before != null && before.getString("status").equals("D");
            record.put("changed", again ? before.getString("changed") : now());
            kept.put(contactId, record);
            return new JSONObject().put("contactId", contactId).put("imageUrl", record.getString("imageUrl")).put("photoId", photoId);
        }
    }

    /** The account's records changed since that time (yyyyMMddHHmmss), the same second included. */
    private JSONArray recordsOf(String account, String since) {
        final JSONArray list = new JSONArray();
        final Map<Integer, JSONObject> kept = records.get(account);
        if (kept == null) return list;
        synchronized (kept) {
            for (JSONObject record : kept.values()) {
                if (record.optString("changed").compareTo(since) >= 0) list.put(record);
            }
        }
        return list;
    }

    private String newCode() {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 16; i++) builder.append(CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
        return builder.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
