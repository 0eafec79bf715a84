/*
 * Shows one of two shop pages, selected by the intent's "mode" extra (default 0), inside an
 * AdvancedWebView. When file upload is not available and another browser exists, the page is
 * handed to that browser and the activity finishes. Page callbacks from the web view drive a
 * progress dialog and an error view with a retry button. Lifecycle, activity results and back
 * presses are forwarded to the web view.
 */
package com.pritevel.birthdaylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import im.delight.android.progress.SimpleProgressDialog;
import im.delight.android.webview.AdvancedWebView;

public class ShopActivity extends AppCompatActivity implements AdvancedWebView.Listener {
	
	/**
	 * The two arrays are indexed by mode: 0 is personalized gifts and 1 is e-cards, so they must
	 * stay the same length and order.
	 */
	public static class ShopMode {
		private static final String[] modeUrls = new String[] {
				"https://203.0.113.10:8080/Server/shop/v1/?fileUploads=%d",
				"https://203.0.113.10:8080/Server/e-cards/v1/"
			};
		private static final int[] modeTitleIds = new int[] {
				R.string.shop_mode_personalized_gifts,
				R.string.shop_mode_ecards
			};
		@SuppressWarnings("unused")
		private static final int[] modeButtonIds = new int[] {
				R.id.btnShopModePersonalizedGifts,
				R.id.btnShopModeEcards
			};
		
		/**
		 * The flag fills the template's %d with 1 or 0, so mode 0 with true gives fileUploads=1.
		 * The e-cards template has no placeholder, and String.format ignores the extra argument.
		 * The result goes through MyApp.getShopUrl, and a mode outside the arrays throws.
		 */
		public static String buildModeUrl(int modeIndex, boolean isLinkItemsMode) {
			return MyApp.getShopUrl(MyApp.getInstance(), String.format(modeUrls[modeIndex], isLinkItemsMode?1:0));
		}
	}
	
	private AdvancedWebView webView;
	private SimpleProgressDialog progressDialog;
	private View errorView;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int mode = getIntent().getIntExtra("mode", 0);
		
		// On this path no layout is set and webView stays null, which is why the lifecycle and
		// back methods check for null.
		if (shouldOpenExternally(this)) {
			AdvancedWebView.Browsers.openUrl(this, ShopMode.buildModeUrl(mode, true));
			finish();
		} else {
			// apply the current theme
			MyApp.applyLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
			
			setContentView(R.layout.activity_shop);
			
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// The title is set only for a known mode, but the URL built below still indexes
			// modeUrls with the same value.
			if (ShopMode.modeTitleIds.length > mode) setTitle(ShopMode.modeTitleIds[mode]);
	
			// get a reference to the error view
			errorView = findViewById(R.id.error);
			
			// set up the button to retry loading the page
			findViewById(R.id.tryAgain).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					webView.reload();
				}
			});
			
			// get the embedded web browser view
			webView = (AdvancedWebView) findViewById(R.id.webview);
			webView.setListener(this, this);
			
			// Any SSL error cancels that load instead of proceeding.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
					if (handler != null) handler.cancel();
				}
			});
			
			webView.addHttpHeader("X-Requested-With", "https://play.google.com/store/apps/details?id=com.example.birthdaylist");
			
			webView.loadUrl(ShopMode.buildModeUrl(mode, true), true);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) webView.onResume();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		if (webView != null) webView.onPause();
		super.onPause();
	}
	
	private static boolean shouldOpenExternally(final Context ctx) {
		return !AdvancedWebView.isFileUploadAvailable(true) && AdvancedWebView.Browsers.hasAlternative(ctx);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(ShopActivity.this, MainActivity.class));
		finish();
		return true;
	}
	
	/**
	 * The first show creates the dialog, and a repeated show without a hide (several onPageStarted
	 * calls) re-shows the same one. Hiding dismisses it and drops the reference, so the next show
	 * creates a new one.
	 */
	private void setProgressVisible(final boolean show) {
		if (show) {
			if (progressDialog == null) {
				progressDialog = SimpleProgressDialog.show(this);
			} else {
				progressDialog.show();
			}
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		webView.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * The activity closes only when the web view reports that it did not handle back itself. With
	 * a null webView, back does nothing.
	 */
	@Override
	public void onBackPressed() {
		if (webView != null && webView.onBackPressed()) super.onBackPressed();
	}
	
	/**
	 * Dismisses the progress dialog before the web view and the window are torn down.
	 */
	@Override
	protected void onDestroy() {
		setProgressVisible(false);
		if (webView != null) webView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Each new page hides a previous error and shows progress until onPageFinished or onPageError.
	 */
	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		setProgressVisible(true);
		errorView.setVisibility(View.GONE);
	}

	@Override
	public void onExternalPageRequest(String url) {}

	/**
	 * The web view becomes visible only after its first successful page.
	 */
	@Override
	public void onPageFinished(String url) {
		webView.setVisibility(View.VISIBLE);
		setProgressVisible(false);
		errorView.setVisibility(View.GONE);
	}

	/**
	 * Shows the error view, whose retry button reloads the page.
	 */
	@Override
	public void onPageError(final int errorCode, final String description, final String failingUrl) {
		setProgressVisible(false);
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		
	}
}
