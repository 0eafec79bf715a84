package im.delight.android.webrequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the delight.im WebRequest library, which no registry serves: a GET or a form POST
 * over HTTP with the members this app calls. The callback runs on the request's own thread.
 */
public class WebRequest {

    public interface Callback {
        void onSuccess(String responseText);

        void onError();
    }

    private boolean post;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public WebRequest get() {
        post = false;
        return this;
    }

    public WebRequest post() {
        post = true;
        return this;
    }

    public WebRequest to(String url) {
        this.url = url;
        return this;
    }

    public WebRequest addParam(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    /** Sends the request and returns the response's text, or null on a failure or an HTTP error. */
    public String executeSync() {
        try {
            final StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            final String target = (post || form.length() == 0) ? url : url + (url.contains("?") ? "&" : "?") + form;
            final HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            if (connection.getResponseCode() >= 400) return null;
            try (InputStream in = connection.getInputStream()) {
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void executeAsync(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = executeSync();
                if (callback == null) return;
                if (response == null) {
                    callback.onError();
                } else {
                    callback.onSuccess(response);
                }
            }
        }).start();
    }
}
