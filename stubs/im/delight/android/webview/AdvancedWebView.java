package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the delight.im AdvancedWebView library, which no registry serves: a WebView that
 * reports page starts, finishes, errors and downloads to a Listener, sends extra HTTP headers,
 * loads without the cache on request, lets pages pick a file to upload and steps back through its
 * history; with the members this app calls.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

        /** A link to a host outside the permitted ones; this app permits every host, so never called. */
        void onExternalPageRequest(String url);
    }

    /** The device's other browser apps. */
    public static class Browsers {

        private static String alternative(Context context) {
            final Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/"));
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(view, 0)) {
                if (!info.activityInfo.packageName.equals(context.getPackageName())) return info.activityInfo.packageName;
            }
            return null;
        }

        public static boolean hasAlternative(Context context) {
            return alternative(context) != null;
        }

        public static void openUrl(Activity context, String url) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(alternative(context));
            context.startActivity(intent);
        }
    }

    private static final int REQUEST_CODE_FILE_PICKER = 51426;
    private final Map<String, String> httpHeaders = new HashMap<>();
    private Activity activity;
    private Listener listener;
    private WebViewClient customClient;
    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** File uploads from a page work on every Android but 4.4, where only 4.4.3 and 4.4.4 take files (of any type). */
    public static boolean isFileUploadAvailable(boolean needsCorrectMimeType) {
        if (Build.VERSION.SDK_INT != 19) return true;
        final String release = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        return !needsCorrectMimeType && (release.startsWith("4.4.3") || release.startsWith("4.4.4"));
    }

    private void init() {
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) listener.onPageStarted(url, favicon);
                if (customClient != null) customClient.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) listener.onPageFinished(url);
                if (customClient != null) customClient.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) listener.onPageError(errorCode, description, failingUrl);
                if (customClient != null) customClient.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (customClient != null) {
                    customClient.onReceivedSslError(view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return customClient != null && customClient.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (activity == null) return false;
                if (fileCallback != null) fileCallback.onReceiveValue(null);
                fileCallback = callback;
                activity.startActivityForResult(Intent.createChooser(params.createIntent(), null), REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (listener != null) listener.onDownloadRequested(url, userAgent, contentDisposition, mimeType, contentLength);
        });
        getSettings().setJavaScriptEnabled(true);
    }

    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The client also hears of every page; the listener's calls come first. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        customClient = client;
    }

    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public void loadUrl(String url, boolean preventCaching) {
        getSettings().setCacheMode(preventCaching ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        loadUrl(url, httpHeaders);
    }

    /** Hands the file a page asked for (or none) to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallback = null;
        }
    }

    /** Steps back in the history; true when there is none, so the activity may close. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        destroy();
    }
}
