/*
 * Four-step wizard for submitting a gift: price and currency, category, photo, then a finished
 * screen. Each step is a fragment looked up by id, and showScreen shows one while hiding the rest.
 * The gift URL arrives as the shared EXTRA_TEXT; when it looks like a URL, an ImageScraper fetches
 * the page title and images, and onFinished hands them to the photo fragment. Fragments read and
 * write the gift fields through the getters and setters and request step changes. finishAndSend
 * posts everything to the gift server and passes the outcome to the finished fragment.
 */
package com.pritevel.birthdaylist;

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
	
	/**
	 * Gift data filled in by the step fragments through the setters below, saved and restored
	 * under the "mData_" keys.
	 */
	private float giftPrice;
	private String giftCurrency;
	private String giftUrl;
	private String giftTitle;
	private String giftCategory;
	private String giftPhotoUrl;
	
	/**
	 * Outcome of the last submission as string resource ids (0 when none) plus a retry flag;
	 * volatile, so writes from the request callback are visible to the getters on other threads.
	 */
	private volatile int finishedTitleRes;
	private volatile int finishedBodyRes;
	private volatile boolean finishedShowTryAgain;

	/**
	 * The index equals the step number: 0 price, 1 title, 2 photo, 3 finished.
	 */
	private Fragment[] screenFragments = new Fragment[4];
	
	private ProgressBar overallProgress;
	private TextView overallPercent;
	
	/**
	 * The step currently shown; it decides which check showNextFragment applies and whether Back
	 * leaves the activity.
	 */
	private int currentScreen;
	private ImageScraperResult scraperResult;
	private ImageScraper scraper;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, MainActivity.class));
		finish();
		
		return true;
	}

	@Override
	public void onBackPressed() {
		if ( !(this.showPreviousFragment())  ) {
			this.finish();
		}
	}
	
	/**
	 * All four fragments are shown or hidden in one transaction, so only the chosen one stays
	 * visible; the caller decides whether the change goes on the back stack.
	 */
	private void showScreen(final int number, final boolean addToBackStack) {
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		for(int index=0; index<screenFragments.length; index++) {
			if(index == number) {
				transaction.show(screenFragments[index]);
			}
			else {
				transaction.hide(screenFragments[index]);
			}
		}
		
		if(addToBackStack) {
			transaction.addToBackStack(null);
		}
		
		transaction.commit();
		
		currentScreen = number;
		
		// update progress (simulation)
		updateProgress((int) (((float) (number+1) / screenFragments.length) * 100f));
	}
	
	/**
	 * The percentage is (number+1)/4 of 100: step 0 gives 25, step 2 gives 75 and the finished
	 * step gives 100; "%%" prints a literal percent sign, so 25 shows as "25 %".
	 */
	private void updateProgress(final int percentage) {
		overallProgress.setProgress(percentage);
		overallPercent.setText(String.format("%d %%", percentage));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mData_URL", giftUrl);
		outState.putString("mData_Title", giftTitle);
		outState.putFloat("mData_Price", giftPrice);
		outState.putString("mData_Currency", giftCurrency);
		outState.putString("mData_Category", giftCategory);
		outState.putString("mData_PhotoURL", giftPhotoUrl);
		outState.putInt("mCurrentFragmentID", currentScreen);
		// The scraper result is saved only when present, so on restore getParcelable then yields
		// null.
		if (scraperResult != null) {
			outState.putParcelable("mImageList", scraperResult);
		}
		outState.putInt("finishedScreen_titleRes", finishedTitleRes);
		outState.putInt("finishedScreen_bodyRes", finishedBodyRes);
		outState.putBoolean("finishedScreen_showTryAgain", finishedShowTryAgain);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null) {
			// recreation of activity after an interruption - restore state
			this.giftUrl = savedInstanceState.getString("mData_URL");
			this.giftTitle = savedInstanceState.getString("mData_Title");
			this.giftPrice = savedInstanceState.getFloat("mData_Price");
			this.giftCurrency = savedInstanceState.getString("mData_Currency");
			this.giftCategory = savedInstanceState.getString("mData_Category");
			this.giftPhotoUrl = savedInstanceState.getString("mData_PhotoURL");
			
			this.currentScreen = savedInstanceState.getInt("mCurrentFragmentID", 0);
			// Restored values take precedence over the intent, so the wizard resumes on the step
			// and outcome it showed before.
			this.scraperResult = (ImageScraperResult) savedInstanceState.getParcelable("mImageList");
			
			finishedTitleRes = savedInstanceState.getInt("finishedScreen_titleRes", 0);
			finishedBodyRes = savedInstanceState.getInt("finishedScreen_bodyRes", 0);
			finishedShowTryAgain = savedInstanceState.getBoolean("finishedScreen_showTryAgain", false);
		}
		else {
			// regular creation of activity - read data from intent if possible
			final Intent intent = this.getIntent();
			if(intent != null) {
				// A fresh start takes the URL from EXTRA_TEXT, always begins at step 0 and sets an
				// empty title.
				this.giftUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
				this.currentScreen = 0;
			}
			else {
				this.currentScreen = 0;
			}
			
			this.giftTitle = "";
		}

		MyApp.applyLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		setContentView(R.layout.gifts_add);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		//initialize element references
		overallProgress = (ProgressBar) findViewById(R.id.gifts_add_overall_progress);
		overallPercent = (TextView) findViewById(R.id.gifts_add_overall_percent);
		
		//get all fragment references (also the hidden ones)
		final FragmentManager fm = getSupportFragmentManager();
		screenFragments[0] = fm.findFragmentById(R.id.fragment_gift_price);
		screenFragments[1] = fm.findFragmentById(R.id.fragment_gift_title);
		screenFragments[2] = fm.findFragmentById(R.id.fragment_gift_photo);
		screenFragments[3] = fm.findFragmentById(R.id.fragment_gift_finished);
		
		// A missing or non-URL text skips straight to the finished step, whose outcome fields are
		// still 0 on a fresh start.
		if(isValidUrl(giftUrl)) {
			// show the current step first
			showScreen(currentScreen, true);
		}
		else {
			// show the finished UI immediately
			showScreen(3, true);
		}
		
		if(isValidUrl(giftUrl)) {
			// The scraper starts only for a valid URL, and its result arrives through onFinished().
			scraper = new ImageScraper(this, giftUrl, 3, true);
			scraper.start();
		}
	}
	
	/**
	 * Anything below one cent, including 0, fails.
	 */
	public static boolean isValidPrice(final float price) {
		return (price >= 0.01f);
	}
	
	public static boolean isValidCurrency(final String currency) {
		// Only the length is checked: exactly three characters, as in an ISO currency code such as
		// "EUR".
		return (currency != null && currency.length() == 3);
	}
	
	public static boolean isValidUrl(final String url) {
		return (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www.")));
	}
	
	public static boolean isValidTitle(final String title) {
		// Accepts 1 to 254 characters.
		return (title != null && title.length() > 0 && title.length() < 255);
	}
	
	public static boolean isValidPhotoUrl(final String photoUrl) {
		// Needs more than 5 characters and an "http" prefix, which "https" also has.
		return (photoUrl != null && photoUrl.length() > 5 && photoUrl.startsWith("http"));
	}
	
	/**
	 * Each step advances only when its own data passes its check, and step 1 tests the category
	 * with isValidTitle. From step 3, or after a failed check, the screen stays as it is.
	 */
	@Override
	public void showNextFragment() {
		// switch to the next screen (if the current one has been completed correctly)
		if(currentScreen == 0 && isValidPrice(giftPrice) && isValidCurrency(giftCurrency)) {
			showScreen(1, true);
		}
		else if(currentScreen == 1 && isValidTitle(giftCategory)) {
			showScreen(2, true);
		}
		else if(currentScreen == 2 && isValidPhotoUrl(giftPhotoUrl)) {
			showScreen(3, true);
		}
	}

	@Override
	public void showFirstFragment() {
		// Clears the previous outcome before returning to step 0 without a back stack entry.
		finishedTitleRes = 0;
		finishedBodyRes = 0;
		finishedShowTryAgain = false;
		showScreen(0, false);
	}

	/**
	 * Only steps 1 and 2 can go back; the false returned at steps 0 and 3 makes onBackPressed
	 * finish the activity.
	 */
	public boolean showPreviousFragment() {
		// switch to the previous screen
		if(currentScreen == 1) {
			showScreen(0, false);
		}
		else if(currentScreen == 2) {
			showScreen(1, false);
		}
		else {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void showConnectionError() {
		// show connection error message and exit the activity
		Toast.makeText(getApplicationContext(), R.string.checkInternetConnection, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public String getData_URL() {
		return giftUrl;
	}

	@Override
	public String getData_Title() {
		return giftTitle;
	}

	@Override
	public float getData_Price() {
		return giftPrice;
	}

	@Override
	public void setData_Price(float price) {
		giftPrice = price;
	}

	@Override
	public String getData_Currency() {
		return giftCurrency;
	}

	@Override
	public void setData_Currency(String currency) {
		giftCurrency = currency;
	}

	@Override
	public String getData_Category() {
		return giftCategory;
	}

	@Override
	public void setData_Category(String category) {
		giftCategory = category;
	}
	
	@Override
	public String getData_PhotoURL() {
		return giftPhotoUrl;
	}

	@Override
	public void setData_PhotoURL(String photoUrl) {
		giftPhotoUrl = photoUrl;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The callback is attached only between onResume and onPause, so the scraper never calls
		// into a paused activity.
		if(scraper != null) {
			scraper.setCallback(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(scraper != null) {
			scraper.setCallback(this);
		}
	}

	@Override
	public void onStarted() {
		// Clears any earlier result when a scrape begins.
		scraperResult = null;
	}

	@Override
	public void onFinished(ImageScraperResult result) {
		// The scraped URL and title replace the current ones, and the result is forwarded to every
		// fragment implementing IGiftsAdd_PhotoFragment.
		scraperResult = result;
		// These become the values that getData_Title returns and that finishAndSend later submits.
		giftUrl = result.getURL();
		giftTitle = result.getTitle();
		for(int i=0; i<screenFragments.length; i++) {
			if(screenFragments[i] instanceof IGiftsAdd_PhotoFragment) {
				((IGiftsAdd_PhotoFragment) screenFragments[i]).onLoadedPhotos(result);
			}
		}
	}

	@Override
	public ImageScraperResult getImageList() {
		return scraperResult;
	}

	@Override
	public void finishAndSend() {
		// submit the current gift information to the server
		new Thread(){
			@Override
			public void run() {
				// The request is built on a new thread and run with executeAsync; both callbacks
				// set the outcome fields and then notify the finished fragment.
				final GiftsManager settings = GiftsManager.getInstance(GiftsAdd.this);
				
				final WebRequest giftRequest = new WebRequest().post()
						.to(GiftsManager.getServerUrl(GiftsAdd.this, "https://gifts-service.example/gifts.php"));
				// The user id and password come from GiftsManager and are replaced when a
				// successful response carries new ones.
				giftRequest.addParam("appVersion", settings.getAppVersion());
				giftRequest.addParam("userID", settings.getUserID());
				giftRequest.addParam("userPW", settings.getUserPW());
				giftRequest.addParam("giftURL", giftUrl);
				giftRequest.addParam("giftTitle", giftTitle);
				giftRequest.addParam("giftPrice", giftPrice);
				giftRequest.addParam("giftCurrency", giftCurrency);
				giftRequest.addParam("giftCategory", giftCategory);
				giftRequest.addParam("giftPhotoURL", giftPhotoUrl);
				giftRequest.executeAsync(new WebRequest.Callback(){
					@Override
					public void onSuccess(final String responseBody) {
						// check the response body
						try {
							final JSONObject json = new JSONObject(responseBody);
							// res_status arrives as a string and is parsed: 1 means success, 2
							// means the app is too old (res_min_app_version is stored), and 3
							// means the service is unavailable. Any other value or a parse failure
							// shows the connection message with retry enabled.
							final int serverResult = Integer.parseInt(json.getString("res_status"));
							if(serverResult == 2) {
								// the app needs to be updated, show an error message
								final int minAppVersion = Integer.parseInt(json.getString("res_min_app_version"));
								settings.setLatestAppVersion(minAppVersion);
								finishedTitleRes = R.string.sorry;
								finishedBodyRes = R.string.app_needs_update;
								finishedShowTryAgain = false;
							}
							else if(serverResult == 3) {
								finishedTitleRes = R.string.sorry;
								finishedBodyRes = R.string.service_not_available;
								finishedShowTryAgain = false;
							}
							else if(serverResult == 1) {
								if(json.has("res_user_id") && json.has("res_user_pw")) {
									final String userID = json.getString("res_user_id");
									final String userPW = json.getString("res_user_pw");
									settings.setUserCredentials(userID, userPW);
								}
								finishedTitleRes = R.string.gift_finished;
								finishedBodyRes = R.string.gift_finished_explanation;
								finishedShowTryAgain = false;
							}
							else {
								finishedTitleRes = R.string.sorry;
								finishedBodyRes = R.string.checkInternetConnection;
								finishedShowTryAgain = true;
							}
						}
						catch(Exception e) {
							finishedTitleRes = R.string.sorry;
							finishedBodyRes = R.string.checkInternetConnection;
							finishedShowTryAgain = true;
						}
						
						// Every fragment implementing IGiftsAdd_FinishedFragment receives the same result
						// triple.
						for(int i=0; i<screenFragments.length; i++) {
							if(screenFragments[i] instanceof IGiftsAdd_FinishedFragment) {
								((IGiftsAdd_FinishedFragment) screenFragments[i]).onFinishedSaving(
									finishedTitleRes, finishedBodyRes, finishedShowTryAgain
								);
							}
						}
					}
					
					@Override
					public void onError() {
						// A failed request gives the same outcome as an unreadable response: the
						// connection message with retry.
						finishedTitleRes = R.string.sorry;
						finishedBodyRes = R.string.checkInternetConnection;
						finishedShowTryAgain = true;
						
						for(int i=0; i<screenFragments.length; i++) {
							if(screenFragments[i] instanceof IGiftsAdd_FinishedFragment) {
								((IGiftsAdd_FinishedFragment) screenFragments[i]).onFinishedSaving(
									finishedTitleRes, finishedBodyRes, finishedShowTryAgain
								);
							}
						}
					}
				});
			}
		}.start();
	}

	/**
	 * These getters let the finished fragment read the outcome, including after it was restored.
	 */
	@Override
	public int getFinishedScreen_titleRes() {
		return finishedTitleRes;
	}

	@Override
	public int getFinishedScreen_bodyRes() {
		return finishedBodyRes;
	}

	@Override
	public boolean getFinishedScreen_showTryAgain() {
		return finishedShowTryAgain;
	}
}
