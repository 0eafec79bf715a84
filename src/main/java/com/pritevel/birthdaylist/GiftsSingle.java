/*
 * Shows the details of one gift taken from the launching intent, and lets the user mark it as a
 * favorite on the server. onCreate blanks the views and starts two Picasso loads: a tiny
 * downscaled background image and the full photo. The photo callback fills in the text. Whichever
 * load finishes second hides the loading indicator and fades the background in. A failure in
 * either load shows a toast and closes the screen. The favorite button label follows the gift's
 * favorite flag and count, and is updated before and after the asynchronous save request.
 */
package com.pritevel.birthdaylist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.util.FrameLayoutPicassoTarget;
import com.pritevel.birthdaylist.util.Gift;
import com.pritevel.birthdaylist.util.PicassoTarget;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import im.delight.android.baselib.UI;
import im.delight.android.webrequest.WebRequest;

import org.json.JSONObject;

public class GiftsSingle extends androidx.appcompat.app.AppCompatActivity {

	/**
	 * Set from the "extra_card" intent extra, then replaced by the saved "mData" copy on
	 * recreation. saveFavorite changes it in place, and the visit button passes it to Browser.
	 */
	private Gift gift;
	private AlertDialog dialog;
	/**
	 * Built in onCreate as a decelerating alpha fade from 0 to 1 over 1400 ms, and played by
	 * revealBackground.
	 */
	private Animation fadeInAnimation;
	
	private TextView titleView;
	private TextView discoveredByView;
	private TextView shopNameView;
	private TextView priceView;
	private PicassoTarget photoView;
	private Button visitButton;
	private Button favoriteButton;
	private FrameLayoutPicassoTarget backgroundView;
	
	/**
	 * Written by the two image-load callbacks. Each callback sets its own flag and then checks the
	 * other one, so revealBackground runs from whichever load completes last.
	 */
	private volatile boolean backgroundReady;
	private volatile boolean photoReady;
	
	/**
	 * Opens the in-app Browser for this gift, with a loading message that asks the user to
	 * double-check the price.
	 */
	private android.view.View.OnClickListener visitClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Intent intent = new Intent(GiftsSingle.this, Browser.class);
			intent.putExtra("giftObject", gift);
			intent.putExtra("loadingMessage", getString(R.string.gifts_double_check_price));
			startActivity(intent);
		}
	};
	
	private android.view.View.OnClickListener favoriteClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			saveFavorite();
		}
	};

	/**
	 * Every menu item, including the up arrow enabled in onCreate, goes back to GiftsList and
	 * finishes this screen. Returning true marks the event as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(GiftsSingle.this, GiftsList.class));
		finish();
		return true;
	}
	
	/**
	 * Undoes resetViews once the photo has arrived. Title and discovered-by are hidden when their
	 * text is empty, while shop name and price are always shown. The favorite button is enabled
	 * only while the field gift is not yet a favorite.
	 */
	private void showGift(Gift gift) {
		if (gift.getTitle().length() > 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(gift.getTitle());
		} else {
			titleView.setVisibility(View.GONE);
		}
		if (gift.getDiscoveredBy().length() > 0) {
			discoveredByView.setVisibility(View.VISIBLE);
			discoveredByView.setText(getString(R.string.gifts_discovered_by, gift.getDiscoveredBy()));
		} else {
			discoveredByView.setVisibility(View.GONE);
		}
		shopNameView.setVisibility(View.VISIBLE);
		shopNameView.setText(gift.getShopName());
		priceView.setVisibility(View.VISIBLE);
		priceView.setText(getString(R.string.price_almost, gift.getFormattedPrice()));
		visitButton.setEnabled(true);
		favoriteButton.setEnabled(!this.gift.isFavorite());
	}
	
	/**
	 * Blank state shown while the photo loads: no bitmap, all text hidden and both buttons
	 * disabled until showGift runs.
	 */
	private void resetViews() {
		photoView.setImageBitmap(null);
		titleView.setVisibility(View.GONE);
		discoveredByView.setVisibility(View.GONE);
		shopNameView.setVisibility(View.GONE);
		priceView.setVisibility(View.GONE);
		visitButton.setEnabled(false);
		favoriteButton.setEnabled(false);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// apply the current theme
		MyApp.applyLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);

		setContentView(R.layout.gifts_single);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// get the attached card
		final Intent intent = getIntent();
		if (intent != null) {
			// The gift is required, so a missing intent or a missing "extra_card" extra ends in
			// the RuntimeException below.
			gift = intent.getParcelableExtra("extra_card");
		}
		if (gift == null) {
			throw new RuntimeException("Card extra may not be null");
		}

		photoView = (PicassoTarget) findViewById(R.id.photo);
		titleView = (TextView) findViewById(R.id.textTitle);
		discoveredByView = (TextView) findViewById(R.id.textDiscoveredBy);
		shopNameView = (TextView) findViewById(R.id.textShopName);
		priceView = (TextView) findViewById(R.id.textPriceStr);
		visitButton = (Button) findViewById(R.id.buttonVisit);
		visitButton.setOnClickListener(visitClickListener);
		favoriteButton = (Button) findViewById(R.id.buttonFavorite);
		// Sets the initial label without the "..." saving state.
		updateFavoriteButton(gift.isFavorite(), gift.getFavoriteCount(), false);
		favoriteButton.setOnClickListener(favoriteClickListener);
		backgroundView = (FrameLayoutPicassoTarget) findViewById(R.id.background);
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(1400);
		
		// The saved gift replaces the intent's gift, so a favorite saved before rotation keeps its
		// flag and count. A missing visibility key defaults to VISIBLE. resetViews further down
		// hides these views again until the photo callback calls showGift.
		if (savedInstanceState != null) {
			gift = savedInstanceState.getParcelable("mData");
			updateFavoriteButton(gift.isFavorite(), gift.getFavoriteCount(), false);
			titleView.setVisibility(savedInstanceState.getInt("mTitle_visibility", View.VISIBLE));
			titleView.setText(savedInstanceState.getString("mTitle_text"));
			discoveredByView.setVisibility(savedInstanceState.getInt("mDiscoveredBy_visibility", View.VISIBLE));
			discoveredByView.setText(savedInstanceState.getString("mDiscoveredBy_text"));
			shopNameView.setVisibility(savedInstanceState.getInt("mShopName_visibility", View.VISIBLE));
			shopNameView.setText(savedInstanceState.getString("mShopName_text"));
			priceView.setVisibility(savedInstanceState.getInt("mPriceStr_visibility", View.VISIBLE));
			priceView.setText(savedInstanceState.getString("mPriceStr_text"));
		}

		// Background success only sets the flag and reveals if the photo is already in; failure
		// reports a connection error and finishes.
		backgroundView.setCallbacks(new Runnable() {
			@Override
			public void run() {
				backgroundReady = true;
				if (photoReady) {
					// when both images have loaded, transition to them
					revealBackground();
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				showConnectionError();
			}
		});

		resetViews();
		// The photo callback shows the gift text before setting its flag, so the text is filled in
		// by the time revealBackground can run.
		photoView.setCallbacks(new Runnable() {
			@Override
			public void run() {
				showGift(gift);
				photoReady = true;
				if (backgroundReady) {
					revealBackground();
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				showConnectionError();
			}
		});
		
		GiftsManager userSettings = GiftsManager.getInstance(GiftsSingle.this);
		// The background is loaded at one hundredth of the screen size, with a floor of 4 by 3.
		// For example, 1080x1920 gives 10x19, and 300x200 gives 4x3.
		int bgWidth = Math.max(4, userSettings.getScreenWidth() / 100);
        int bgHeight = Math.max(3, userSettings.getScreenHeight() / 100);
		Picasso.with(this).load(gift.getGridPhotoUrl()).resize(bgWidth, bgHeight).into(backgroundView);
		
		// The full photo is loaded without resizing. The cast selects the Target overload of
		// into().
		Picasso.with(this)
		.load(gift.getPhotoUrl()).into((Target) photoView);
	}
	
	/**
	 * Called from whichever load callback finishes second. It removes the spinner and starts the
	 * fade before making the background visible.
	 */
	private void revealBackground() {
		findViewById(R.id.loading).setVisibility(View.GONE);

		backgroundView.startAnimation(fadeInAnimation);
		backgroundView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Posts to the UI thread so it can also be called from the web request callback. A saved gift
	 * takes priority and gets a disabled "saved" label; otherwise saving shows a disabled "..."
	 * label. In every other case the button gets an enabled "save" label. A count of 100 or more
	 * picks the string with a count, so 99 uses the no-count variant.
	 */
	private void updateFavoriteButton(final boolean isSaved, final int timesSaved, final boolean saving) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isSaved) {
					favoriteButton.setText(getString(timesSaved >= 100 ? R.string.gifts_favoriteSaved : R.string.gifts_favoriteSaved_noCount, Integer.valueOf(timesSaved)));
					favoriteButton.setEnabled(false);
				} else {
					if (saving) {
						favoriteButton.setText("...");
						favoriteButton.setEnabled(false);
					} else {
						favoriteButton.setText(getString(timesSaved >= 100 ? R.string.gifts_favoriteTimes : R.string.gifts_favoriteTimes_noCount, Integer.valueOf(timesSaved)));
						favoriteButton.setEnabled(true);
					}
				}
			}
		});
	}
	
	/**
	 * The button first switches to "...". The server is then sent the app version, user
	 * credentials and gift id. Only a res_status of 1 marks the gift as a favorite and adds one to
	 * its count. Any other status, a parse failure or a network error restores the label from the
	 * gift's unchanged state.
	 */
	private void saveFavorite() {
		final GiftsManager userSettings = GiftsManager.getInstance(GiftsSingle.this);
		
		WebRequest.Callback callback = new WebRequest.Callback() {
			@Override
			public void onSuccess(final String response) {
				try {
					final JSONObject json = new JSONObject(response);
					// res_status is read as a string and then parsed, so a missing or non-numeric
					// value throws and is handled by the catch below.
					int resStatus = Integer.parseInt(json.getString("res_status"));
					if (resStatus == 1) {
						gift.setFavorite(true);
						gift.incrementFavoriteCount();
						updateFavoriteButton(true, gift.getFavoriteCount(), false);
					} else {
						updateFavoriteButton(gift.isFavorite(), gift.getFavoriteCount(), false);
					}
				} catch (final Exception e) {
					// parsing failed
					updateFavoriteButton(gift.isFavorite(), gift.getFavoriteCount(), false);
				}
			}
			@Override
			public void onError() {
				updateFavoriteButton(gift.isFavorite(), gift.getFavoriteCount(), false);
			}
		};
		updateFavoriteButton(gift.isFavorite(), gift.getFavoriteCount(), true);
		final WebRequest request = new WebRequest().post().to(GiftsManager.getServerUrl(this, "https://gifts.example/gifts.php"));
		request.addParam("appVersion", userSettings.getAppVersion());
		request.addParam("userID", userSettings.getUserID());
		request.addParam("userPW", userSettings.getUserPW());
		request.addParam("saveFavorite", gift.getId());
		request.executeAsync(callback);
	}
	
	/**
	 * Shared by both image-load failure paths. The toast uses the application context because the
	 * activity finishes right after it.
	 */
	private void showConnectionError() {
		Toast.makeText(getApplicationContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
		finish();
	}
	
	/**
	 * Writes the gift and each text view's visibility and text under the keys that onCreate reads
	 * back.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (gift != null) {
			outState.putParcelable("mData", gift);
		}
		outState.putInt("mTitle_visibility", titleView.getVisibility());
		outState.putString("mTitle_text", titleView.getText().toString());
		outState.putInt("mDiscoveredBy_visibility", discoveredByView.getVisibility());
		outState.putString("mDiscoveredBy_text", discoveredByView.getText().toString());
		outState.putInt("mShopName_visibility", shopNameView.getVisibility());
		outState.putString("mShopName_text", shopNameView.getText().toString());
		outState.putInt("mPriceStr_visibility", priceView.getVisibility());
		outState.putString("mPriceStr_text", priceView.getText().toString());
	}

	/**
	 * Closes the dialog field if set, and detaches the photo callbacks so a load finishing after
	 * destruction does not run showGift or finish.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// cancel any AlertDialog that was open
		UI.closeDialog(dialog);

		photoView.setCallbacks(null, null);
	}

}
