/*
 * An in-app WebView browser that opens the URL of a gift passed in as a parcelable extra, or an
 * empty page when there is none. WebViewClient callbacks drive showState, which shows one of three
 * overlay views (loading, error, completed) and keeps the address field showing the current host.
 * The same callbacks enable or disable the back, forward and save buttons. Focusing the address
 * field swaps the save button for a go button, and typed addresses are loaded after a light check.
 * The state, gift, URL and loading message are kept across recreation through the instance-state
 * bundle.
 */
package com.pritevel.birthdaylist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritevel.birthdaylist.util.Gift;
import com.pritevel.birthdaylist.util.InstantAutoCompleteTextView;

import im.delight.android.baselib.UI;

/**
 * In app browser for gift purchase websites
 */
public class Browser extends AppCompatActivity {

    private WebView webView;

    private InstantAutoCompleteTextView addressField;

    private TextView loadingMessageView;

    private ProgressBar progressBar;

    private ImageButton backButton, forwardButton, saveButton, goButton;

    private ArrayAdapter<String> urlAdapter;

    /**
     * Attached to the refresh control of the error view; any failure while reloading is ignored.
     */
    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView != null) {
                try {
                    webView.reload();
                } catch (final Exception e) {
                }
            }
        }
    };

    /**
     * Indexed by state constant minus one (loading 0, error 1, completed 2), filled in onCreate;
     * showState depends on this layout.
     */
    private View[] stateViews;

    private static final int STATE_LOADING = 1;

    private static final int STATE_ERROR = 2;

    private static final int STATE_COMPLETED = 3;

    /**
     * The state last applied; onBackPressed only walks WebView history while this is
     * STATE_COMPLETED.
     */
    private int state;

    private static final long FADE_TIME = 750;

    /**
     * Only an error sets this, so for FADE_TIME ms after an error, loading and completed requests
     * are dropped and the error stays visible. For example, with an error at t=1000, a completion
     * at t=1500 is ignored (500 < 750) and one at t=1800 is shown. It starts at 0, so early calls
     * pass.
     */
    private long lastStateChangeTime;

    private Gift gift;

    /**
     * url follows the page last finished, including redirects; loadingMessage shows only until the
     * first page finishes.
     */
    private String url, loadingMessage;

    private void showState(final int newState) {
        if (newState == STATE_LOADING) {

            if (System.currentTimeMillis() - lastStateChangeTime >= FADE_TIME) {
                stateViews[STATE_ERROR - 1].setVisibility(View.GONE);
                stateViews[STATE_COMPLETED - 1].setVisibility(View.GONE);
                stateViews[STATE_LOADING - 1].setVisibility(View.VISIBLE);
                state = newState;

                // A null or empty message hides the text view instead of leaving an empty line.
                if (loadingMessage != null && !loadingMessage.equals("")) {
                    loadingMessageView.setText(loadingMessage);
                    loadingMessageView.setVisibility(View.VISIBLE);
                } else {
                    loadingMessageView.setText("");
                    loadingMessageView.setVisibility(View.GONE);
                }

            }
        } else if (newState == STATE_ERROR) {
            stateViews[STATE_LOADING - 1].setVisibility(View.GONE);
            stateViews[STATE_COMPLETED - 1].setVisibility(View.GONE);
            stateViews[STATE_ERROR - 1].setVisibility(View.VISIBLE);
            lastStateChangeTime = System.currentTimeMillis();
            state = newState;
        } else if (newState == STATE_COMPLETED) {

            if (System.currentTimeMillis() - lastStateChangeTime >= FADE_TIME) {
                stateViews[STATE_LOADING - 1].setVisibility(View.GONE);
                stateViews[STATE_ERROR - 1].setVisibility(View.GONE);
                stateViews[STATE_COMPLETED - 1].setVisibility(View.VISIBLE);
                state = newState;
                // The address field shows only the host of the current page, not the full URL.
                addressField.setText(extractHost(url));
            }
        }
    }

    private static String extractHost(String url) {
        // Every scheme prefix is removed, then the split with limit 2 keeps the text before the
        // first slash; a URL with no slash is returned whole, and "" gives "".
        return url == null ? null : url.replace("http://", "").replace("https://", "").split("/", 2)[0];
    }

    private static String normalizeUrl(String url) {
        url = url.trim();

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must exist before onResume and onPageFinished call CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.webview_error_refresh).setOnClickListener(reloadClickListener);
        addressField = (InstantAutoCompleteTextView) findViewById(R.id.address);

        final String[] websites = getResources().getStringArray(R.array.shopping_websites);
        urlAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, websites);
        addressField.setAdapter(urlAdapter);

        // Every editor action, whatever its actionId, tries to load the typed text and is
        // consumed.
        addressField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                loadAddressFromField(v);
                return true;
            }
        });

        // Gaining focus shows the go button in place of save, and losing it swaps them back.
        addressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                swapNavigationButtons(hasFocus);
            }
        });

        loadingMessageView = (TextView) findViewById(R.id.loading_message);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        backButton = (ImageButton) findViewById(R.id.goBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });

        forwardButton = (ImageButton) findViewById(R.id.goForward);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });

        saveButton = (ImageButton) findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button hands the current page URL to GiftsAdd as plain text.
                final Intent intent = new Intent(Browser.this, GiftsAdd.class);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(intent);
            }
        });

        goButton = (ImageButton) findViewById(R.id.go);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddressFromField(addressField);
            }
        });

        stateViews = new View[3];
        stateViews[STATE_LOADING - 1] = findViewById(R.id.webview_loading);
        stateViews[STATE_ERROR - 1] = findViewById(R.id.webview_error);
        stateViews[STATE_COMPLETED - 1] = findViewById(R.id.webview_success);

        // The clients must be set before the load below so its first callbacks reach showState.
        configureWebView();

        // A fresh start reads the gift and message from the intent. Recreation reads the keys
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            gift = intent.getParcelableExtra("giftObject");

            if (gift == null) {
                showEmptyState();
            } else {
                url = gift.getUrl();
                loadingMessage = intent.getStringExtra("loadingMessage");

                // A URL without an http or https scheme is replaced by the empty state, which sets
                // url to "".
                if (!isHttpUrl(url)) {
                    showEmptyState();
                }
            }
        } else {
            state = savedInstanceState.getInt("mState", STATE_LOADING);
            gift = savedInstanceState.getParcelable("mGift");
            url = savedInstanceState.getString("mURL");
            loadingMessage = savedInstanceState.getString("mLoadingMessage");

            if (!isHttpUrl(url)) {
                showEmptyState();
            }
        }

        // Runs in every branch, so after showEmptyState it loads the empty string.
        webView.loadUrl(url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mState", state);
        outState.putParcelable("mGift", gift);
        outState.putString("mURL", url);
        outState.putString("mLoadingMessage", loadingMessage);
    }

    /**
     * Text shorter than three characters or without a dot is ignored, leaving the field focused.
     * Otherwise the keyboard is hidden, the normalised URL loads and the save button returns.
     * Exceptions are swallowed.
     */
    private void loadAddressFromField(final TextView v) {
        try {
            final String newUrl = v.getText().toString();

            if (looksLikeDomain(newUrl)) {
                UI.setKeyboardVisibility(this, v, false);
                webView.loadUrl(normalizeUrl(newUrl));
                swapNavigationButtons(false);
            }
        } catch (final Exception e) {
        }
    }

    /**
     * The visible button fades out over 150 ms. When that ends, the visibilities are swapped and
     * the other button fades in over 150 ms, so a swap takes about 300 ms.
     */
    private void swapNavigationButtons(final boolean showGoButton) {
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(150L);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (showGoButton) {
                    saveButton.setVisibility(View.GONE);
                    goButton.setVisibility(View.VISIBLE);
                } else {
                    goButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                }

                AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
                fadeInAnimation.setDuration(150L);
                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });

                if (showGoButton) {
                    goButton.startAnimation(fadeInAnimation);
                } else {
                    saveButton.startAnimation(fadeInAnimation);
                }
            }
        });

        if (showGoButton) {
            saveButton.startAnimation(fadeOutAnimation);
        } else {
            goButton.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * Clears url, disables all three buttons and asks for the completed state. When the fade
     * window allows it, this also blanks the address field.
     */
    private void showEmptyState() {
        url = "";
        setNavigationState(false, false, false);
        showState(STATE_COMPLETED);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript, pinch zoom, a fixed user agent and a wide viewport at 100% initial scale.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUserAgentString("Birthdays for Android / Android");
        webSettings.setUseWideViewPort(true);
        webView.setInitialScale(100);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showState(STATE_LOADING);
            }

            // Stores the final URL, clears the one-time loading message, then refreshes the
            // buttons, shows the completed state and flushes cookies. If this follows an error
            // within FADE_TIME, the error view stays.
            public void onPageFinished(WebView view, String url) {
                Browser.this.url = url;
                loadingMessage = null;
                updateNavigationButtons();
                showState(STATE_COMPLETED);
                CookieSyncManager.getInstance().sync();
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Sets lastStateChangeTime, which opens the FADE_TIME window described above.
                showState(STATE_ERROR);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebChromeClient reports progress as 0 to 100.
                progressBar.setProgress(progress);
            }

        });

        // Press and release give the WebView focus. This takes focus from the address field, whose
        // listener then brings the save button back. Returning false lets the WebView still handle
        // the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }

                return false;
            }
        });
    }

    private void updateNavigationButtons() {
        // Save is enabled only while the current URL uses http or https.
        setNavigationState(webView.canGoBack(), webView.canGoForward(), isHttpUrl(url));
    }

    @SuppressWarnings("deprecation")
    private void setNavigationState(final boolean backEnabled, final boolean forwardEnabled, final boolean addEnabled) {
        setButtonEnabled(backButton, backEnabled);
        setButtonEnabled(forwardButton, forwardEnabled);
        setButtonEnabled(saveButton, addEnabled);
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method or
     * any other failure is ignored.
     */
    private void invokeWebViewMethod(final String name) {
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (final Exception e) {
            }
        }
    }

    /**
     * Disabled buttons are drawn at alpha 104 of 255 (about 41%). From Jelly Bean, setImageAlpha
     * dims only the image; older releases use setAlpha(int).
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void setButtonEnabled(final ImageButton button, final boolean enabled) {
        button.setEnabled(enabled);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setImageAlpha(enabled ? 255 : 104);
        } else {
            button.setAlpha(enabled ? 255 : 104);
        }
    }

    private static boolean isHttpUrl(final String url) {
        return url != null && url.length() >= 7 && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static boolean looksLikeDomain(final String text) {
        // A dot and at least three characters are enough: "a.b" passes and "ab" fails.
        return text != null && text.length() >= 3 && text.contains(".");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (gift != null) {
            // leave browser
            final Intent intent = new Intent(Browser.this, GiftsSingle.class);
            intent.putExtra("extra_card", gift);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(Browser.this, Gifts.class));
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // While loading or showing an error, back leaves the activity instead of walking history.
        if (state == STATE_COMPLETED) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView resumes before cookie syncing starts; onPause undoes both in the opposite
        // order.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
        invokeWebViewMethod("onPause");
    }

}
