package host;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the gifts servers (gifts.example, gifts-service.example and the affiliates file on
 * 203.0.113.10), which can't be had here. On 127.0.0.1:
 * - POST /gifts.php (form): answers res_status 3 while in maintenance, 2 with res_min_app_version
 *   for an appVersion below the minimum; else it takes userID/userPW, or makes a new user and
 *   answers res_user_id/res_user_pw, and then: changePublicName (1, or 0 for an empty name or one
 *   another user has), saveFavorite/deleteFavorite = gift id (1, or 0 for an unknown gift), a new
 *   gift from giftURL, giftTitle, giftPrice, giftCurrency, giftCategory, giftPhotoURL (1, or 0 when
 *   one is missing or bad), or a page of gifts for metaID (0 none, 1 popular, 2 new, 3 the user's
 *   favourites) and category, per_page and page (from 0): res_products with id, url, photoGrid,
 *   photoFull, price (in USD), username, title, shopName, favCount, isFavorite, plus res_exchange
 *   (USD to the asked currency) and res_img_host.
 * - GET /img/NAME: the image files of the folder it is given (res_img_host).
 * - POST /Server/affiliates/android/v1.json keeps the per-country configuration file, GET serves
 *   it (gzipped when asked).
 * The app's "gifts_server" setting points at getUrl().
 */
public class GiftsServer extends LocalServer {
    private static class User {
        String password;
        String publicName = "";
        final Set<String> favourites = new LinkedHashSet<>();
    }

    private static class StoredGift {
        String id, url, title, category, photo, addedBy;
        float priceUsd;
        int added;
    }

    private final Map<String, User> users = new HashMap<>();
    private final List<StoredGift> gifts = new ArrayList<>();
    private final Map<String, Float> exchangeRates = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final File imageFolder;
    private volatile int minAppVersion = 0;
    private volatile boolean maintenance;
    private String configuration;

    public GiftsServer(File imageFolder) throws IOException {
        this.imageFolder = imageFolder;
        exchangeRates.put("USD", 1f);
        server.createContext("/gifts.php", this::api);
        server.createContext("/img/", this::image);
        server.createContext("/Server/affiliates/android/v1.json", this::configuration);
        server.start();
    }

    public void setMinAppVersion(int version) {
        minAppVersion = version;
    }

    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** How many units of the currency one US dollar buys. */
    public synchronized void setExchangeRate(String currency, float rate) {
        exchangeRates.put(currency, rate);
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        final Map<String, String> form = fields(read(exchange.getRequestBody()));
        final JSONObject answer = new JSONObject();
        try {
            if (maintenance) {
                answer.put("res_status", "3");
            } else if (number(form.get("appVersion"), 0) < minAppVersion) {
                answer.put("res_status", "2").put("res_min_app_version", String.valueOf(minAppVersion));
            } else {
                String userId = form.getOrDefault("userID", "");
                User user = users.get(userId);
                if (user == null || !user.password.equals(form.get("userPW"))) {
                    user = new User();
                    user.password = token(16);
                    do userId = token(8); while (users.containsKey(userId));
                    users.put(userId, user);
                    answer.put("res_user_id", userId).put("res_user_pw", user.password);
                }
                answer.put("res_status", handle(form, userId, user, answer) ? "1" : "0");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8), false);
    }

    private boolean handle(Map<String, String> form, String userId, User user, JSONObject answer) throws Exception {
        if (form.containsKey("changePublicName")) {
            final String name = form.get("changePublicName").trim();
            for (User other : users.values()) {
                if (other != user && other.publicName.equalsIgnoreCase(name)) return false;
            }
            if (name.isEmpty()) return false;
            user.publicName = name;
            return true;
        }
        if (form.containsKey("saveFavorite") || form.containsKey("deleteFavorite")) {
            final boolean save = form.containsKey("saveFavorite");
            final String id = form.get(save ? "saveFavorite" : "deleteFavorite");
            if (find(id) == null) return false;
            if (save) user.favourites.add(id); else user.favourites.remove(id);
            return true;
        }
        if (form.containsKey("giftURL")) {
            final StoredGift gift = new StoredGift();
            gift.url = form.get("giftURL");
            gift.title = form.getOrDefault("giftTitle", "").trim();
            gift.category = form.getOrDefault("giftCategory", "");
            gift.photo = form.getOrDefault("giftPhotoURL", "");
            final Float rate = exchangeRates.get(form.get("giftCurrency"));
            final float price = number(form.get("giftPrice"), -1);
            if (!gift.url.matches("https?://.+") || gift.title.isEmpty() || gift.category.isEmpty()
                    || gift.photo.isEmpty() || rate == null || price <= 0) return false;
            gift.priceUsd = price / rate;
            gift.addedBy = userId;
            gift.added = gifts.size();
            gift.id = String.valueOf(gifts.size() + 1);
            gifts.add(gift);
            return true;
        }
        if (form.containsKey("metaID")) {
            final int meta = (int) number(form.get("metaID"), 0);
            final String category = form.getOrDefault("category", "");
            final List<StoredGift> list = new ArrayList<>();
            for (StoredGift gift : gifts) {
                if ((category.isEmpty() || gift.category.equals(category)) && (meta != 3 || user.favourites.contains(gift.id))) {
                    list.add(gift);
                }
            }
            Comparator<StoredGift> order = Comparator.comparingInt((StoredGift g) -> g.added).reversed();
            if (meta == 1) order = Comparator.comparingInt(this::favourites).reversed().thenComparing(order);
            list.sort(order);
            final int perPage = Math.max(1, (int) number(form.get("per_page"), 20));
            final int from = Math.max(0, (int) number(form.get("page"), 0)) * perPage;
            final JSONArray products = new JSONArray();
            for (int i = from; i < Math.min(list.size(), from + perPage); i++) {
                final StoredGift gift = list.get(i);
                final User finder = users.get(gift.addedBy);
                products.put(new JSONObject().put("id", gift.id).put("url", gift.url)
                        .put("photoGrid", gift.photo).put("photoFull", gift.photo)
                        .put("price", String.valueOf(gift.priceUsd)).put("username", finder == null ? "" : finder.publicName)
                        .put("title", gift.title).put("shopName", URI.create(gift.url).getHost())
                        .put("favCount", favourites(gift)).put("isFavorite", user.favourites.contains(gift.id)));
            }
            final Float rate = exchangeRates.get(form.get("currency"));
            answer.put("res_products", products).put("res_exchange", String.valueOf(rate == null ? 1f : rate))
                    .put("res_img_host", getUrl() + "/img/");
            return true;
        }
        return false;
    }

    private StoredGift find(String id) {
        for (StoredGift gift : gifts) if (gift.id.equals(id)) return gift;
        return null;
    }

    private int favourites(StoredGift gift) {
        int count = 0;
        for (User user : users.values()) if (user.favourites.contains(gift.id)) count++;
        return count;
    }

    private void image(HttpExchange exchange) throws IOException {
        final File file = new File(imageFolder, exchange.getRequestURI().getPath().substring("/img/".length()));
        if (imageFolder == null || !file.isFile() || !file.getParentFile().equals(imageFolder)) {
            send(exchange, 404, "text/plain", new byte[0], false);
        } else {
            send(exchange, "image/" + (file.getName().endsWith(".png") ? "png" : "jpeg"), Files.readAllBytes(file.toPath()), false);
        }
    }

    private void configuration(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("GET")) {
            synchronized (this) {
                configuration = read(exchange.getRequestBody());
            }
            send(exchange, "text/plain", "OK".getBytes(StandardCharsets.UTF_8), false);
        } else if (configuration == null) {
            send(exchange, 404, "text/plain", new byte[0], false);
        } else {
            final String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            send(exchange, "application/json", configuration.getBytes(StandardCharsets.UTF_8), accept != null && accept.contains("gzip"));
        }
    }

    private String token(int length) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) builder.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        return builder.toString();
    }

    private static float number(String text, float fallback) {
        try {
            return Float.parseFloat(text.replace(',', '.'));
        } catch (Exception e) {
            return fallback;
        }
    }

    private static Map<String, String> fields(String text) {
        final Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            final int at = pair.indexOf('=');
            if (at > 0) fields.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, String type, byte[] body, boolean gzip) throws IOException {
        send(exchange, 200, type, body, gzip);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, boolean gzip) throws IOException {
        if (gzip) {
            final ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(packed)) {
                out.write(body);
            }
            body = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
