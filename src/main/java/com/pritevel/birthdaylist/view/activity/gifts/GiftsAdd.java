/*
 * Runs a four-step wizard for adding a gift from a shared URL: price and currency, then category,
 * then photo, then a finished screen. All four fragments stay attached, and one is shown at a
 * time. The fragments read and write the gift data through the IGiftsAdd_Activity getters and
 * setters. showNextFragment moves forward only when the current step's data passes its static
 * check. In parallel, an ImageScraper loads the page, and its result replaces the URL and title
 * and is handed to the photo fragment. finishAndSend posts the data to the gifts server and
 * reports the outcome to the finished fragment as string resources plus a try-again flag.
 */
package com.pritevel.birthdaylist.view.activity.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.MainActivity;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.pritevel.birthdaylist.util.IGiftsAdd_Activity;
import com.pritevel.birthdaylist.util.IGiftsAdd_FinishedFragment;
import com.pritevel.birthdaylist.util.IGiftsAdd_PhotoFragment;

import im.delight.android.webrequest.WebRequest;
import im.delight.imagescraper.ImageScraper;
import im.delight.imagescraper.ImageScraperCallback;
import im.delight.imagescraper.ImageScraperResult;

import org.json.JSONObject;

public class GiftsAdd extends AppCompatActivity implements IGiftsAdd_Activity, ImageScraperCallback {	
	// constants
	private static final String PERCENTAGE_STRING = "%d %%";
	/**
	 * Indexes 0 to 3 name both the slots of mFragments and the steps, and the progress bar is
	 * derived from them.
	 */
	private static final int FRAGMENT_COUNT = 4;
	private static final int FRAGMENT_ID_PRICE = 0;
	private static final int FRAGMENT_ID_CATEGORY = 1;
	private static final int FRAGMENT_ID_PHOTO = 2;
	private static final int FRAGMENT_ID_FINISHED = 3;
	
	// state
	private int mCurrentFragmentID;
	
	// widgets
	private Fragment[] mFragments = new Fragment[FRAGMENT_COUNT];
	private ProgressBar mProgressBar;
	private TextView mProgressPercent;
	
	// gift data
	private String mData_URL;
	private String mData_Title;
	private float mData_Price;
	private String mData_Currency;
	private String mData_Category;
	private String mData_PhotoURL;
	
	// scraper instance
	private ImageScraper mImageScraper;
	private ImageScraperResult mImageList;
	
	// how did it finish?
	private volatile int finishedScreen_titleRes;
	private volatile int finishedScreen_bodyRes;
	private volatile boolean finishedScreen_showTryAgain;
	
	/**
	 * At least one cent: 0.01 passes, while 0.005 and 0 fail.
	 */
	public static boolean isPriceValid(float price) {
		return price >= 0.01f;
	}
	
	public static boolean isCurrencyValid(String currency) {
		return currency != null && currency.length() == 3;
	}
	
	public static boolean isURLValid(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www."));
	}
	
	public static boolean isCategoryValid(String category) {
        // Length must be 1 to 254; null or empty fails.
        return category != null && category.length() > 0 && category.length() < 255;
	}

    public static boolean isPhotoURLValid(String photoURL) {
        // Needs more than five characters starting with "http", so "http:/x" passes while "http"
        // alone fails.
        return photoURL != null && photoURL.length() > 5 && photoURL.startsWith("http");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, home/up included, goes back to MainActivity and ends the wizard.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        return true;
    }
	
	@Override
	public void onBackPressed() {
		// From the category or photo step this steps back one fragment; from price or finished it
		// closes the activity.
		if(!showPreviousFragment()) {
			// finish entirely
			finish();
		}
	}
	
	/**
	 * Shows only the requested fragment and hides all others, then records the step and sets
	 * progress to (id + 1) / 4 * 100. For example, the photo step (2) gives 3 / 4 * 100 = 75, and
	 * finished (3) gives 100.
	 */
	private void showFragment(int fragmentID, boolean addToBackStack) {
		// switch the view
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for(int i = 0; i < mFragments.length; i++) {
			if(i == fragmentID) {
				ft.show(mFragments[i]);
			}
			else {
				ft.hide(mFragments[i]);
			}
		}
		if(addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
		
		// update the state
		mCurrentFragmentID = fragmentID;
		
		// update the progress
		showProgress((int) (((fragmentID + 1f) / FRAGMENT_COUNT) * 100f));
	}
	
	private void showProgress(int progress) {
		mProgressBar.setProgress(progress);
		// PERCENTAGE_STRING formats 75 as "75 %".
		mProgressPercent.setText(String.format(PERCENTAGE_STRING, progress));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("mData_URL", mData_URL);
		outState.putString("mData_Title", mData_Title);
		outState.putFloat("mData_Price", mData_Price);
		outState.putString("mData_Currency", mData_Currency);
		outState.putString("mData_Category", mData_Category);
		outState.putString("mData_PhotoURL", mData_PhotoURL);
		outState.putInt("mCurrentFragmentID", mCurrentFragmentID);
		// The scraper result is stored only once it exists; on restore, a missing key comes back
		// as null.
		if(mImageList != null) {
			outState.putParcelable("mImageList", mImageList);
		}
		outState.putInt("finishedScreen_titleRes", finishedScreen_titleRes);
		outState.putInt("finishedScreen_bodyRes", finishedScreen_bodyRes);
		outState.putBoolean("finishedScreen_showTryAgain", finishedScreen_showTryAgain);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// retrieve arguments
		if (savedInstanceState != null) {
			// Restores the gift data, the step and the finished-screen outcome; a missing step
			// falls back to 0, the price step.
			mData_URL = savedInstanceState.getString("mData_URL");
			mData_Title = savedInstanceState.getString("mData_Title");
			mData_Price = savedInstanceState.getFloat("mData_Price");
			mData_Currency = savedInstanceState.getString("mData_Currency");
			mData_Category = savedInstanceState.getString("mData_Category");
            mData_PhotoURL = savedInstanceState.getString("mData_PhotoURL");
			mCurrentFragmentID = savedInstanceState.getInt("mCurrentFragmentID", 0);
			mImageList = savedInstanceState.getParcelable("mImageList");
			finishedScreen_titleRes = savedInstanceState.getInt("finishedScreen_titleRes", 0);
			finishedScreen_bodyRes = savedInstanceState.getInt("finishedScreen_bodyRes", 0);
			finishedScreen_showTryAgain = savedInstanceState.getBoolean("finishedScreen_showTryAgain", false);
		} else {
			Intent intent = getIntent();
			// extract URL from the extras
			if(intent != null) {
				// The URL comes from shared text. The title stays empty until the scraper supplies
				// one.
				mData_URL = intent.getStringExtra(Intent.EXTRA_TEXT);
                mCurrentFragmentID = FRAGMENT_ID_PRICE;
			}
			else {
				mCurrentFragmentID = FRAGMENT_ID_PRICE;
			}
            mData_Title = "";
		}

		// configure and render the layout
		Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		setContentView(R.layout.gifts_add);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mProgressBar = (ProgressBar) findViewById(R.id.gifts_add_overall_progress);
		mProgressPercent = (TextView) findViewById(R.id.gifts_add_overall_percent);
		
		// retrieve the fragments
		FragmentManager fm = getSupportFragmentManager();
		// The layout fragment with id fragment_gift_title fills the category slot. The order of
		// these assignments must match the FRAGMENT_ID constants.
		mFragments[FRAGMENT_ID_PRICE] = fm.findFragmentById(R.id.fragment_gift_price);
		mFragments[FRAGMENT_ID_CATEGORY] = fm.findFragmentById(R.id.fragment_gift_title);
		mFragments[FRAGMENT_ID_PHOTO] = fm.findFragmentById(R.id.fragment_gift_photo);
		mFragments[FRAGMENT_ID_FINISHED] = fm.findFragmentById(R.id.fragment_gift_finished);
		
		// setup the fragments
		if(isURLValid(mData_URL)) {
			showFragment(mCurrentFragmentID, true);
		}
		else {
			showFragment(FRAGMENT_ID_FINISHED, true);
		}
		
		// scrape the data
		if(isURLValid(mData_URL)) {
			mImageScraper = new ImageScraper(this, mData_URL, 3, true);
			mImageScraper.start();
		}
	}

	// IGiftsAdd_Activity implementation

	@Override
	public void showNextFragment() {
		// Moves forward only when the current step's data is valid. Invalid data, or a call from
		// the finished step, leaves the screen unchanged.
		if(
			(mCurrentFragmentID == FRAGMENT_ID_PRICE && isPriceValid(mData_Price) && isCurrencyValid(mData_Currency))
			) {
			showFragment(FRAGMENT_ID_CATEGORY, true);
		}
		else if(
				(mCurrentFragmentID == FRAGMENT_ID_CATEGORY && isCategoryValid(mData_Category))
				){
			showFragment(FRAGMENT_ID_PHOTO, true);
		}
		else if(
				(mCurrentFragmentID == FRAGMENT_ID_PHOTO && isPhotoURLValid(mData_PhotoURL))
				){
			showFragment(FRAGMENT_ID_FINISHED, true);
		}
	}

	@Override
	public void showFirstFragment() {
		// Clears the previous send outcome so a new attempt starts at price without a back-stack
		// entry.
		finishedScreen_titleRes = 0;
		finishedScreen_bodyRes = 0;
		finishedScreen_showTryAgain = false;
		showFragment(FRAGMENT_ID_PRICE, false);
	}

	@Override
	public boolean showPreviousFragment() {
		// Returns false from price and finished, which lets onBackPressed finish the activity.
		if(mCurrentFragmentID == FRAGMENT_ID_CATEGORY) {
			showFragment(FRAGMENT_ID_PRICE, false);
			return true;
		}
		else if(mCurrentFragmentID == FRAGMENT_ID_PHOTO) {
			showFragment(FRAGMENT_ID_CATEGORY, false);
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void showConnectionError() {
		// Uses the application context because the activity finishes right after the toast is
		// queued.
		Toast.makeText(getApplicationContext(), R.string.checkInternetConnection, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public String getData_URL() {
		return mData_URL;
	}

	@Override
	public String getData_Title() {
		return mData_Title;
	}

	@Override
	public float getData_Price() {
		return mData_Price;
	}
	
	@Override
	public String getData_Currency() {
		return mData_Currency;
	}
	
	@Override
	public String getData_Category() {
		return mData_Category;
	}

    @Override
    public String getData_PhotoURL() { return mData_PhotoURL; }

	@Override
	public void setData_Price(float price) {
		this.mData_Price = price;
	}
	
	@Override
	public void setData_Currency(String currency) {
		this.mData_Currency = currency;
	}
	
	@Override
	public void setData_Category(String category) {
		this.mData_Category = category;
	}

    @Override
    public void setData_PhotoURL(String photoURL) { this.mData_PhotoURL = photoURL; }

	@Override
	protected void onPause() {
		super.onPause();
		// The scraper callback is removed while paused and restored in onResume, so results only
		// reach a resumed activity.
		if(mImageScraper != null) {
			mImageScraper.setCallback(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mImageScraper != null) {
			mImageScraper.setCallback(this);
		}
	}

	// implement the ImageScraperCallback interface
	@Override
	public void onStarted() {
		// A new scrape drops the old result, so getImageList returns null until onFinished.
		mImageList = null;
	}

	@Override
	public void onFinished(ImageScraperResult result) {
		// The scraped URL and title replace the shared URL and the empty title, and the result is
		// then pushed to every fragment that handles photos.
		mImageList = result;
		mData_URL = result.getURL();
		mData_Title = result.getTitle();
		
		for(int i = 0; i < mFragments.length; i++) {
			if(mFragments[i] instanceof IGiftsAdd_PhotoFragment) {
				((IGiftsAdd_PhotoFragment) mFragments[i]).onLoadedPhotos(result);
			}
		}
	}

	@Override
	public ImageScraperResult getImageList() {
		return mImageList;
	}

	@Override
	public void finishAndSend() {
		// Builds the request on a new thread with the stored user credentials and all gift fields,
		// then sends it with executeAsync, whose callbacks write the outcome.
		new Thread() {
			@Override
			public void run() {
				final GiftsManager giftsManager = GiftsManager.getInstance(GiftsAdd.this);
				final String url = GiftsManager.getServerUrl(GiftsAdd.this, "https://gifts.example/gifts.php");
                WebRequest wrReq = new WebRequest().post().to(url);
	    		wrReq.addParam("appVersion", giftsManager.getAppVersion());
				wrReq.addParam("userID", giftsManager.getUserID());
				wrReq.addParam("userPW", giftsManager.getUserPW());
				wrReq.addParam("giftURL", mData_URL);
				wrReq.addParam("giftTitle", mData_Title);
				wrReq.addParam("giftPrice", mData_Price);
				wrReq.addParam("giftCurrency", mData_Currency);
				wrReq.addParam("giftCategory", mData_Category);
                wrReq.addParam("giftPhotoURL", mData_PhotoURL);
				WebRequest.Callback wrCallback = new WebRequest.Callback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							// The status arrives as a string and is parsed; a missing key or a
							// non-number jumps to the catch below.
							int res_status = Integer.parseInt(json.getString("res_status"));
							if(res_status == GiftsManager.SERVICE_AVAILABILITY_APP_NEEDS_UPDATE) {
								int latestAppVersion = Integer.parseInt(json.getString("res_min_app_version"));
								giftsManager.setLatestAppVersion(latestAppVersion);
								finishedScreen_titleRes = R.string.sorry;
								finishedScreen_bodyRes = R.string.app_needs_update;
								finishedScreen_showTryAgain = false;
							}
							else if(res_status == GiftsManager.SERVICE_AVAILABILITY_MAINTENANCE) {
								finishedScreen_titleRes = R.string.sorry;
								finishedScreen_bodyRes = R.string.service_not_available;
								finishedScreen_showTryAgain = false;
							}
							else if(res_status == GiftsManager.SERVICE_AVAILABILITY_OK) {
								// Credentials are stored only when the server sends both of them,
								// and the existing ones are kept otherwise.
								if(json.has("res_user_id") && json.has("res_user_pw")) {
									String userID = json.getString("res_user_id");
									String userPW = json.getString("res_user_pw");
									giftsManager.setUserCredentials(userID, userPW);
								}
								finishedScreen_titleRes = R.string.gift_finished;
								finishedScreen_bodyRes = R.string.gift_finished_explanation;
								finishedScreen_showTryAgain = false;
							}
							else {
								// Any other status code is treated like a connection failure and
								// allows a retry.
								finishedScreen_titleRes = R.string.sorry;
								finishedScreen_bodyRes = R.string.checkInternetConnection;
								finishedScreen_showTryAgain = true;
							}
						} catch (Exception e) {
							// Malformed JSON or a failed number parse shows the same retry message
							// as a network error.
							finishedScreen_titleRes = R.string.sorry;
							finishedScreen_bodyRes = R.string.checkInternetConnection;
							finishedScreen_showTryAgain = true;
						}
						// The outcome is kept in the fields and also pushed to the finished
						// fragment, so it can be read again later through the getters.
						for(int i = 0; i < mFragments.length; i++) {
							if(mFragments[i] instanceof IGiftsAdd_FinishedFragment) {
								((IGiftsAdd_FinishedFragment) mFragments[i]).onFinishedSaving(finishedScreen_titleRes, finishedScreen_bodyRes, finishedScreen_showTryAgain);
							}
						}
					}
					@Override
					public void onError() {
						// Transport failure: a retry is offered with the connection message.
						finishedScreen_titleRes = R.string.sorry;
						finishedScreen_bodyRes = R.string.checkInternetConnection;
						finishedScreen_showTryAgain = true;
						for(int i = 0; i < mFragments.length; i++) {
							if(mFragments[i] instanceof IGiftsAdd_FinishedFragment) {
								((IGiftsAdd_FinishedFragment) mFragments[i]).onFinishedSaving(finishedScreen_titleRes, finishedScreen_bodyRes, finishedScreen_showTryAgain);
							}
						}
					}
				};
				wrReq.executeAsync(wrCallback);
			}
		}.start();
	}

	@Override
	public int getFinishedScreen_titleRes() {
		// Returns 0 until a send completes, unless a value was restored from saved state.
		return finishedScreen_titleRes;
	}
	
	@Override
	public int getFinishedScreen_bodyRes() {
		return finishedScreen_bodyRes;
	}
	
	@Override
	public boolean getFinishedScreen_showTryAgain() {
		return finishedScreen_showTryAgain;
	}

}
