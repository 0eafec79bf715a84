package host;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backup server (backup-server.example), which can't be had here. On 127.0.0.1
 * it keeps each upload (POST /sync/v1/api.php, form field "s") under a new 16-character code that
 * it answers with, gives the data back for that code (GET /sync/v1/api.php?g=code), answers
 * NOT_AVAILABLE for an unknown code and ERROR for a bad request, and serves the latest app version
 * (GET /version/android/v1.json). The old versions' BackupActivity asks the same at
 * /Server/sync/v1/api.php. The app's "backup_server" setting points at getUrl().
 */
public class BackupServer extends LocalServer {
    private static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final Map<String, String> backups = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final int latestVersion;

    public BackupServer(int latestVersion) throws IOException {
        this.latestVersion = latestVersion;
        server.createContext("/sync/v1/api.php", this::sync);
        server.createContext("/Server/sync/v1/api.php", this::sync); // the old versions' path
        server.createContext("/version/android/v1.json", exchange ->
                answer(exchange, 200, "application/json", "{\"version\":" + this.latestVersion + "}"));
        server.start();
    }

    private void sync(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            final String data = field(read(exchange.getRequestBody()), "s");
            if (data == null || data.isEmpty()) {
                answer(exchange, 200, "text/plain", "ERROR");
                return;
            }
            String code;
            do {
                final StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 16; i++) builder.append(CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
                code = builder.toString();
            } while (backups.putIfAbsent(code, data) != null);
            answer(exchange, 200, "text/plain", code);
        } else {
            final String code = field(exchange.getRequestURI().getRawQuery(), "g");
            if (code == null || !code.matches("[A-Za-z0-9]{16}")) {
                answer(exchange, 200, "text/plain", "ERROR");
            } else {
                final String data = backups.get(code.toUpperCase());
                answer(exchange, 200, "text/plain", data == null ? "NOT_AVAILABLE" : data);
            }
        }
    }

    /** The decoded value of a field in form or query text, or null. */
    private static String field(String text, String name) {
        if (text == null) return null;
        for (String pair : text.split("&")) {
            final int at = pair.indexOf('=');
            if (at > 0 && pair.substring(0, at).equals(name)) {
                return URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        answer(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
