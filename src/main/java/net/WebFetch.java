package net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP GET whose result goes to a listener: new WebFetch().get().url(...).start(listener).
 * It runs on the calling thread, so it belongs in background work.
 */
public class WebFetch {
    private String url;

    public interface Listener {
        void onResponse(String responseText);

        void onError();
    }

    public WebFetch get() {
        return this;
    }

    public WebFetch url(String value) {
        url = value;
        return this;
    }

    /** Answers the body of a 2xx response, or onError for anything else. */
    public void start(Listener listener) {
        final String body;
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                final byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                body = connection.getResponseCode() / 100 == 2 ? out.toString("UTF-8") : null;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            listener.onError();
            return;
        }
        if (body == null) {
            listener.onError();
        } else {
            listener.onResponse(body);
        }
    }
}
