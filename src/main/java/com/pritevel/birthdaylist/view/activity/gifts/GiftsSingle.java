/*
 * Shows one gift from the gift list in detail and lets the user mark it as a favorite on the gift
 * server. onCreate takes the Gift from the launching intent, or from saved state after recreation,
 * and then starts two Picasso loads. One is a low-resolution grid image for the background and the
 * other is the full photo. Each load reports to callbacks that set a volatile flag. Whichever load
 * finishes second hides the loading view and fades the background in, and a failed load closes the
 * screen with a toast. Saving a favorite posts to the server in the background. setFavoriteButton
 * updates the button on the UI thread before and after that request.
 */
package com.pritevel.birthdaylist.view.activity.gifts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.Browser;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.FrameLayoutPicassoTarget;
import com.pritevel.birthdaylist.util.Gift;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.pritevel.birthdaylist.util.PicassoTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import im.delight.android.baselib.UI;

import im.delight.android.webrequest.WebRequest;

import org.json.JSONObject;

public class GiftsSingle extends AppCompatActivity {
	
	public static final String EXTRA_GIFT = "extra_card";
	/**
	 * Counts of this size or more use the button label that includes the number; smaller counts
	 * use the label without it.
	 */
	private static final int FAVORITE_COUNT_THRESHOLD = 100;
	private Gift mData; // always set
	private FrameLayoutPicassoTarget mBackground; // always set
	private PicassoTarget mPhoto; // always set
	private TextView mTitle; // always set
	private TextView mDiscoveredBy; // always set
	private TextView mShopName; // always set
	private TextView mPriceStr; // always set
	private Button mButtonVisit; // always set
	private Button mButtonFavorite; // always set
	private Animation mFadeIn; // always set
	private AlertDialog mAlertDialog;
	/**
	 * Set from the Picasso callbacks; the two flags together decide when loading is finished.
	 */
	private volatile boolean mBackgroundLoaded; // for Picasso callbacks
	private volatile boolean mPhotoLoaded; // for Picasso callbacks
	
	private View.OnClickListener mButtonVisitClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Intent intent = new Intent(GiftsSingle.this, Browser.class);
			intent.putExtra("giftObject", mData);
			intent.putExtra("loadingMessage", getString(R.string.gifts_double_check_price));
			startActivity(intent);
		}
	};
	
	private View.OnClickListener mButtonFavoriteClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			saveFavorite();
		}
	};
	
	private void showPhoto(final Gift gift) {
		// The title and "discovered by" lines are hidden when their text is empty. Shop name and
		// price always show once the photo is there.
		if (gift.getTitle().length() > 0) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(gift.getTitle());
		}
		else {
			mTitle.setVisibility(View.GONE);
		}
		
		if (gift.getDiscoveredBy().length() > 0) {
			mDiscoveredBy.setVisibility(View.VISIBLE);
			mDiscoveredBy.setText(getString(R.string.gifts_discovered_by, gift.getDiscoveredBy()));
		}
		else {
			mDiscoveredBy.setVisibility(View.GONE);
		}
		
		mShopName.setVisibility(View.VISIBLE);
		mShopName.setText(gift.getShopName());
		mPriceStr.setVisibility(View.VISIBLE);
		mPriceStr.setText(getString(R.string.price_almost, gift.getFormattedPrice()));
		mButtonVisit.setEnabled(true);
		// Favoriting is offered only for gifts not yet marked as favorite.
		mButtonFavorite.setEnabled(!mData.isFavorite());
	}
	
	/**
	 * Keeps the text and both buttons hidden or disabled until the photo callback calls showPhoto.
	 */
	private void hidePhoto() {
		mPhoto.setImageBitmap(null);
		mTitle.setVisibility(View.GONE);
		mDiscoveredBy.setVisibility(View.GONE);
		mShopName.setVisibility(View.GONE);
		mPriceStr.setVisibility(View.GONE);
		mButtonVisit.setEnabled(false);
		mButtonFavorite.setEnabled(false);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every menu item, including the home-as-up arrow, goes back to GiftsList and closes this
		// screen.
		startActivity(new Intent(this, GiftsList.class));
		finish();
		
		return true;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		setContentView(R.layout.gifts_single);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// get the card data
		final Intent intent = getIntent();
		// A missing intent or gift extra leaves mData null, and the check below then throws.
		if (intent != null) {
			mData = intent.getParcelableExtra(EXTRA_GIFT);
		}

		if (mData == null) {
			throw new RuntimeException("Card extra may not be null");
		}
		
		// identify views
		mPhoto = (PicassoTarget) findViewById(R.id.photo);
		mTitle = (TextView) findViewById(R.id.textTitle);
		mDiscoveredBy = (TextView) findViewById(R.id.textDiscoveredBy);
		mShopName = (TextView) findViewById(R.id.textShopName);
		mPriceStr = (TextView) findViewById(R.id.textPriceStr);
		mButtonVisit = (Button) findViewById(R.id.buttonVisit);
		mButtonVisit.setOnClickListener(mButtonVisitClick);
		mButtonFavorite = (Button) findViewById(R.id.buttonFavorite);
		setFavoriteButton(mData.isFavorite(), mData.getFavoriteCount(), false);
		mButtonFavorite.setOnClickListener(mButtonFavoriteClick);
		mBackground = (FrameLayoutPicassoTarget) findViewById(R.id.background);
		
		// prepare animation
		mFadeIn = new AlphaAnimation(0f, 1f);
		mFadeIn.setInterpolator(new DecelerateInterpolator());
		mFadeIn.setDuration(1400);
		
		// After recreation, the saved Gift replaces the one from the intent. This keeps a favorite
		// set during the earlier session, along with its raised count.
		if (savedInstanceState != null) {
			mData = savedInstanceState.getParcelable("mData");
			setFavoriteButton(mData.isFavorite(), mData.getFavoriteCount(), false);
			mTitle.setVisibility(savedInstanceState.getInt("mTitle_visibility", View.VISIBLE));
			mTitle.setText(savedInstanceState.getString("mTitle_text"));
			mDiscoveredBy.setVisibility(savedInstanceState.getInt("mDiscoveredBy_visibility", View.VISIBLE));
			mDiscoveredBy.setText(savedInstanceState.getString("mDiscoveredBy_text"));
			mShopName.setVisibility(savedInstanceState.getInt("mShopName_visibility", View.VISIBLE));
			mShopName.setText(savedInstanceState.getString("mShopName_text"));
			mPriceStr.setVisibility(savedInstanceState.getInt("mPriceStr_visibility", View.VISIBLE));
			mPriceStr.setText(savedInstanceState.getString("mPriceStr_text"));
		}
		
		// load the background image
		mBackground.setCallbacks(new Runnable() {
			@Override
			public void run() {
				mBackgroundLoaded = true;
				// Only the callback that finishes second sees the other flag set, so
				// setLoadingFinished runs once both images are in.
				if (mPhotoLoaded) setLoadingFinished();
			}
		}, new Runnable() {
			@Override
			public void run() {
				exitNoInternetConnection();
			}
		});
		// This runs after any restored visibilities have been applied, so the text stays hidden
		// until the photo callback shows it again.
		hidePhoto();
		
		// load the card photo
		mPhoto.setCallbacks(new Runnable() {
			@Override
			public void run() {
				showPhoto(mData);
				mPhotoLoaded = true;
				if (mBackgroundLoaded) setLoadingFinished();
			}
		}, new Runnable() {
			@Override
			public void run() {
				exitNoInternetConnection();
			}
		});
		final GiftsManager gm = GiftsManager.getInstance(this);
		// Loads the background at about one pixel per hundred screen pixels, with a floor of 4x3.
		// For example, a 1080x1920 screen gives 10x19, and a 300x200 screen gives 4x3.
		final int gridWidth = Math.max(4, gm.getScreenWidth() / 100);
		final int gridHeight = Math.max(3, gm.getScreenHeight() / 100);
		Picasso.with(this).load(mData.getGridPhotoUrl()).resize(gridWidth, gridHeight).into(mBackground);
		Picasso.with(this).load(mData.getPhotoUrl()).into((Target) mPhoto);
	}
	
	private void setLoadingFinished() {
		findViewById(R.id.loading).setVisibility(View.GONE);
		mBackground.startAnimation(mFadeIn);
		mBackground.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Runs on the UI thread because the WebRequest callbacks also call it. A gift already marked
	 * as favorite takes priority over the saving state. For example, favCount 57 uses the label
	 * without the count, and 100 uses the one with it.
	 */
	private void setFavoriteButton(final boolean isFavoriteAlready, final int favCount, final boolean isCurrentlySaving) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFavoriteAlready) {
					mButtonFavorite.setText(getString(favCount >= FAVORITE_COUNT_THRESHOLD ? R.string.gifts_favoriteSaved : R.string.gifts_favoriteSaved_noCount, favCount));
					mButtonFavorite.setEnabled(false);
				}
				else if (isCurrentlySaving) {
					mButtonFavorite.setText("...");
					mButtonFavorite.setEnabled(false);
				}
				else {
					mButtonFavorite.setText(getString(favCount >= FAVORITE_COUNT_THRESHOLD ? R.string.gifts_favoriteTimes : R.string.gifts_favoriteTimes_noCount, favCount));
					mButtonFavorite.setEnabled(true);
				}
			}
		});
	}
	
	/**
	 * The button shows "..." and is disabled while the request runs. Only a response whose
	 * res_status equals SERVICE_AVAILABILITY_OK marks the gift and raises its local count by one.
	 * Any other status, a parse failure or a request error restores the button to its previous
	 * state.
	 */
	private void saveFavorite() {
		final GiftsManager gm = GiftsManager.getInstance(this);
		
		final WebRequest.Callback callback = new WebRequest.Callback() {
			@Override
			public void onSuccess(final String result) {
				try {
					final JSONObject json = new JSONObject(result);
					final int resStatus = Integer.parseInt(json.getString("res_status"));

					if (resStatus == GiftsManager.SERVICE_AVAILABILITY_OK) {
						mData.setFavorite(true);
						mData.incrementFavoriteCount();
						
						setFavoriteButton(true, mData.getFavoriteCount(), false);
					}
					else {
						setFavoriteButton(mData.isFavorite(), mData.getFavoriteCount(), false);
					}
				}
				catch (final Exception e) {
					setFavoriteButton(mData.isFavorite(), mData.getFavoriteCount(), false);
				}
			}

			@Override
			public void onError() {
				setFavoriteButton(mData.isFavorite(), mData.getFavoriteCount(), false);
			}
		};
		
		setFavoriteButton(mData.isFavorite(), mData.getFavoriteCount(), true);
		
		final WebRequest request = new WebRequest().post().to(GiftsManager.getServerUrl(this, "https://gifts.example/gifts.php"));
		request.addParam("appVersion", gm.getAppVersion());
		request.addParam("userID", gm.getUserID());
		request.addParam("userPW", gm.getUserPW());
		request.addParam("saveFavorite", mData.getId());
		request.executeAsync(callback);
	}
	
	/**
	 * Used as the failure callback for both image loads, so if either image fails the whole screen
	 * closes.
	 */
	private void exitNoInternetConnection() {
		Toast.makeText(getApplicationContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Keys match those read back in onCreate. Each TextView's visibility and text are saved so
		// they can be restored after recreation.
		if (mData != null) outState.putParcelable("mData", mData);
		outState.putInt("mTitle_visibility", mTitle.getVisibility());
		outState.putString("mTitle_text", mTitle.getText().toString());
		outState.putInt("mDiscoveredBy_visibility", mDiscoveredBy.getVisibility());
		outState.putString("mDiscoveredBy_text", mDiscoveredBy.getText().toString());
		outState.putInt("mShopName_visibility", mShopName.getVisibility());
		outState.putString("mShopName_text", mShopName.getText().toString());
		outState.putInt("mPriceStr_visibility", mPriceStr.getVisibility());
		outState.putString("mPriceStr_text", mPriceStr.getText().toString());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		UI.closeDialog(mAlertDialog);
		// Removes the photo callbacks so that a load finishing after destruction does not call
		// showPhoto or setLoadingFinished.
		mPhoto.setCallbacks(null, null);
	}
	
}
