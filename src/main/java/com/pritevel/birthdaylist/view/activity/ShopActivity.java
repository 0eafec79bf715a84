/*
 * Shows a web shop page for the selected mode in an AdvancedWebView. If the WebView cannot upload
 * files and another browser app exists, it instead hands the URL to that browser and closes. The
 * activity acts as the WebView listener. A page start shows a progress dialog and hides the error
 * view. A finished page hides the dialog. A page error hides the dialog and shows an error view
 * whose retry button reloads. Lifecycle calls are forwarded to the WebView, which stays null on
 * the external-browser path. The nested Mode class maps mode indexes to labels, button views and
 * URL templates, and starts this activity with the chosen index in EXTRA_MODE.
 */
package com.pritevel.birthdaylist.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.MainActivity;
import com.pritevel.birthdaylist.MyApp;
import com.pritevel.birthdaylist.R;

import im.delight.android.progress.SimpleProgressDialog;
import im.delight.android.webview.AdvancedWebView;

public class ShopActivity extends AppCompatActivity implements AdvancedWebView.Listener {
	
	public static final String EXTRA_MODE = "mode";
	
	private static final String SERVICE_NAME = "https://play.google.com/store/apps/details?id=com.pritevel.birthdaylist";
	private static final String HTTP_HEADER_REQUESTED_WITH = "X-Requested-With";
	
	private View mError;
	private AdvancedWebView mWebView;
	private SimpleProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // A missing extra defaults to MODE_PERSONALIZED_GIFTS, which is 0.
        int mode = getIntent().getIntExtra(EXTRA_MODE, Mode.MODE_PERSONALIZED_GIFTS);

		if (isExternalBrowserPreferred(this)) {
			// use external web browser app if (and only if) File Upload is not supported in WebView and external web browser app is installed
			AdvancedWebView.Browsers.openUrl(this, Mode.getUrl(mode, true));
			// Finishes without inflating a layout, so mWebView and mError stay null. That is why
			// the lifecycle and back handlers below check mWebView for null.
			finish();
		} else {
	        Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
	        
			setContentView(R.layout.activity_shop);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			
			// The title is set only when a label exists for this index. Otherwise the activity
			// keeps its default title.
			if (Mode.LABEL_RESOURCE_IDS.length > mode) {
				setTitle(Mode.LABEL_RESOURCE_IDS[mode]);
			}
			
			mError = findViewById(R.id.error);
			findViewById(R.id.tryAgain).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reloading triggers onPageStarted, which hides the error view again and shows
					// the progress dialog.
					mWebView.reload();
				}
			});

			mWebView = (AdvancedWebView) findViewById(R.id.webview);
			mWebView.setListener(this, this);
			mWebView.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	                if (handler != null) handler.cancel(); // Reject pages with invalid SSL certificates
	            }
	        });

			// Requests loaded through this WebView carry the X-Requested-With header with
			// SERVICE_NAME as its value.
			mWebView.addHttpHeader(HTTP_HEADER_REQUESTED_WITH, SERVICE_NAME);
			mWebView.loadUrl(Mode.getUrl(mode, true), true);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		// The WebView is paused before super.onPause, mirroring onResume, which resumes it after
		// super.onResume.
		if (mWebView != null) {
			mWebView.onPause();
		}

		super.onPause();
	}
	private static boolean isExternalBrowserPreferred(Context context) {
		// File uploads are not available in the WebView and an external browser app is installed
		return ( !AdvancedWebView.isFileUploadAvailable(true) && AdvancedWebView.Browsers.hasAlternative(context) );
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, MainActivity.class));
		finish();
		return true;
	}
	
	private void setLoading(boolean isLoading) {
		if (isLoading) {
			// An existing dialog is reused. Dismissing it clears the field, so the next load
			// creates a fresh one. onDestroy relies on this to close any dialog that is still
			// showing.
			if (mProgressDialog == null) {
				mProgressDialog = SimpleProgressDialog.show(this);
			} else {
				mProgressDialog.show();
			}
		} else if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Passes activity results, such as a file chooser's, on to the WebView.
		mWebView.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onBackPressed() {
		if (mWebView != null) {
			// The activity closes only when the WebView reports it did not consume back itself,
			// for example when it has no page history to return to.
			if (mWebView.onBackPressed()) {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		setLoading(false);
		if (mWebView != null) {
			mWebView.onDestroy();
		}

		super.onDestroy();
	}
	
	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		setLoading(true);
		mError.setVisibility(View.GONE);
	}
	
	@Override
	public void onPageFinished(String url) {
		// The WebView is made visible once a page has finished loading.
		mWebView.setVisibility(View.VISIBLE);
		setLoading(false);
		mError.setVisibility(View.GONE);
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		setLoading(false);
		mError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
	}

	@Override
	public void onExternalPageRequest(String url) {
	}

	public static class Mode {
		public static final int MODE_PERSONALIZED_GIFTS = 0;
		public static final int MODE_GREETING_CARDS = 1;
		public static final int MODE_ECARDS = 2;
		
		private static final int[] LABEL_RESOURCE_IDS = { R.string.shop_mode_personalized_gifts, R.string.shop_mode_ecards };
		private static final int[] BUTTON_VIEW_IDS = { R.id.btnShopModePersonalizedGifts, R.id.btnShopModeEcards };
		/**
		 * The first template contains a %d that getUrl fills with 1 or 0 for file-upload support.
		 * String.format ignores the extra argument for the template without %d.
		 */
		private static final String[] TARGET_URLS = { "https://203.0.113.10:8080/Server/shop/v1/?fileUploads=%d", "https://203.0.113.10:8080/Server/e-cards/v1/" };
		
		public static void showSelectionDialog(final Context context) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.mode_buy);
			builder.setItems(getItems(context), new DialogInterface.OnClickListener() {
			           // The tapped item's position is used directly as the mode index passed to
			           // ShopActivity.
			           public void onClick(DialogInterface dialog, int modeIndex) {
							Intent intent = new Intent(context, ShopActivity.class);
							intent.putExtra(EXTRA_MODE, modeIndex);
							context.startActivity(intent);
			           }
			    });
			builder.setNeutralButton(R.string.cancel, null);
			builder.show();
		}
		
		public static void setUpButtonGroup(final Context context, View view) {
			for (int i = 0; i < BUTTON_VIEW_IDS.length; i++) {
				// Button i launches mode i. BUTTON_VIEW_IDS is indexed in the same order as the
				// modes.
				view.findViewById(BUTTON_VIEW_IDS[i]).setOnClickListener(createOnClickListener(context, i));
			}
		}
		
		public static String getUrl(int modeIndex, boolean fileUploadSupported) {
			// For example, getUrl(0, true) formats the first template with 1, and the result then
			// passes through MyApp.getShopUrl.
			return MyApp.getShopUrl(MyApp.getInstance(), String.format(TARGET_URLS[modeIndex], (fileUploadSupported ? 1 : 0)));
		}
		
		private static View.OnClickListener createOnClickListener(final Context context, final int modeIndex) {
			return new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShopActivity.class);
					intent.putExtra(EXTRA_MODE, modeIndex);
					context.startActivity(intent);
				}
			};
		}
		
		public static CharSequence[] getItems(Context context) {
			// One label string per entry, in mode-index order, so a dialog item's position equals
			// its mode index.
			CharSequence[] items = new CharSequence[LABEL_RESOURCE_IDS.length];
			for (int i = 0; i < LABEL_RESOURCE_IDS.length; i++) {
				items[i] = context.getString(LABEL_RESOURCE_IDS[i]);
			}
			return items;
		}
	}
}
