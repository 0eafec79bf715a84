/*
 * Holds the gifts user's state in one shared instance from getInstance: the constructor loads
 * credentials, currency, country and public name from the default shared preferences, and app
 * version and screen size from DeviceInfo. Setters write the preference and the matching field
 * together so both stay in step for later reads. Static helpers guess country and currency from
 * the device, redirect server addresses through the gifts_server setting, and build the sorted
 * category list from string resources.
 */
package com.pritevel.birthdaylist.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.preference.PreferenceManager;

import com.pritevel.birthdaylist.R;

import im.delight.android.baselib.DeviceInfo;

import java.util.Arrays;

public class GiftsManager {

	private static final String API_BASE_URL = "http://gifts.example/";

	/**
	 * All four operations share the same endpoint address.
	 */
	public static final String API_URL_GET_GIFTS = API_BASE_URL + "gifts.php";
	public static final String API_URL_SAVE_FAVORITE = API_BASE_URL + "gifts.php";
	public static final String API_URL_SAVE_GIFT = API_BASE_URL + "gifts.php";
	public static final String API_URL_CHANGE_PUBLIC_NAME = API_BASE_URL + "gifts.php";

	private static final String PREFERENCE_NAME_USER_ID = "gifts_user_id";
	private static final String PREFERENCE_NAME_USER_PW = "gifts_user_pw";
	private static final String PREFERENCE_NAME_CURRENCY = "gifts_user_currency";
	private static final String PREFERENCE_NAME_COUNTRY = "gifts_user_country";
	private static final String PREFERENCE_NAME_PUBLIC_NAME = "gifts_user_public_name";
	private static final String PREFERENCE_NAME_LATEST_VERSION = "latestAppVersionID";
	private static final String PREFERENCE_NAME_LATEST_CHECK = "lastAppVersionCheck";

	/**
	 * Keys read from server responses.
	 */
	public static final String RESPONSE_STATUS = "res_status";
	public static final String RESPONSE_PRODUCTS = "res_products";
	public static final String RESPONSE_MIN_APP_VERSION = "res_min_app_version";
	public static final String RESPONSE_CURRENCY_EXCHANGE_RATE = "res_exchange";
	public static final String RESPONSE_USER_ID = "res_user_id";
	public static final String RESPONSE_USER_PW = "res_user_pw";
	public static final String RESPONSE_DEFAULT_IMAGE_HOST = "res_img_host";

	/**
	 * Codes for whether the gifts service can be used.
	 */
	public static final int SERVICE_AVAILABILITY_OK = 1;
	public static final int SERVICE_AVAILABILITY_APP_NEEDS_UPDATE = 2;
	public static final int SERVICE_AVAILABILITY_MAINTENANCE = 3;

	/**
	 * Created on the first getInstance call and then reused; the context passed later is ignored.
	 */
	private static GiftsManager mInstance;
	private SharedPreferences mPrefs;

	private String mUserID = "";
	private String mUserPW = "";
	private int mAppVersion = -1;
	private String mCurrency = null;
	private String mCountry = null;
	private String mPublicName = null;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Stays 0 until setCurrencyExchangeRate is called; this and the image host are never saved to
	 * preferences.
	 */
	private float mCurrencyExchangeRate;
	private String mDefaultImageHost;

	/**
	 * Missing preferences read as empty strings, not null, so an unset currency or country shows
	 * up as "".
	 */
	public GiftsManager(Context context) {

		mPrefs = GiftsManager.getPrefs(context);
		mUserID = mPrefs.getString(PREFERENCE_NAME_USER_ID, "");
		mUserPW = mPrefs.getString(PREFERENCE_NAME_USER_PW, "");
		mCurrency = mPrefs.getString(PREFERENCE_NAME_CURRENCY, "");
		mCountry = mPrefs.getString(PREFERENCE_NAME_COUNTRY, "");
		mPublicName = mPrefs.getString(PREFERENCE_NAME_PUBLIC_NAME, "");

		mAppVersion = DeviceInfo.getAppVersion(context);
		Point size = DeviceInfo.getScreenSize(context);
		// If DeviceInfo gives no size, width and height stay 0.
		if (size != null) {
			mScreenWidth = size.x;
			mScreenHeight = size.y;
		}

	}

	public float getCurrencyExchangeRate() {
		return mCurrencyExchangeRate;
	}

	public void setCurrencyExchangeRate(float exchange) {
		mCurrencyExchangeRate = exchange;
	}

	public void setDefaultImageHost(String host) {
		mDefaultImageHost = host;
	}

	public String getDefaultImageHost() {
		return mDefaultImageHost;
	}

	/**
	 * Returns null when the device reports no country; otherwise the two-letter code is turned
	 * into a three-letter one.
	 */
	public static final String getCountryGuess(Context context) {
		String country = DeviceInfo.getCountryISO2(context);
		if(country == null) return null;
		return Utils.getCountryISO3(country);
	}

	/**
	 * Maps the device's two-letter country to a currency code, or returns null when the country is
	 * unknown.
	 */
	public static final String getCurrencyGuess(Context context) {
		String country = DeviceInfo.getCountryISO2(context);
		if(country == null) return null;
		return Utils.getCurrencyISOFromCountryISO2(country);
	}

	public String getUserID() {
		return mUserID;
	}

	public String getUserPW() {
		return mUserPW;
	}

	public int getAppVersion() {
		return mAppVersion;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getPublicName() {
		return mPublicName;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public void setUserCredentials(String userID, String userPW) {

		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(PREFERENCE_NAME_USER_ID, userID);
		editor.putString(PREFERENCE_NAME_USER_PW, userPW);
		editor.commit();

		mUserID = userID;
		mUserPW = userPW;
	}

	/**
	 * Stores the reported version together with the current time of the check; no field of this
	 * object changes.
	 */
	public void setLatestAppVersion(int latestVersionID) {

		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(PREFERENCE_NAME_LATEST_VERSION, latestVersionID);
		editor.putLong(PREFERENCE_NAME_LATEST_CHECK, System.currentTimeMillis());
		editor.commit();

	}

	/**
	 * A null argument leaves both the stored value and the field as they were, so callers can
	 * update just one item; showSettings passes null for the public name.
	 */
	public void setUserInfo(String currency, String country, String publicName) {

		SharedPreferences.Editor editor = mPrefs.edit();
		if(currency != null) {
			editor.putString(PREFERENCE_NAME_CURRENCY, currency);
			mCurrency = currency;
		}
		if(country != null) {
			editor.putString(PREFERENCE_NAME_COUNTRY, country);
			mCountry = country;
		}
		if(publicName != null) {
			editor.putString(PREFERENCE_NAME_PUBLIC_NAME, publicName);
			mPublicName = publicName;
		}
		// The fields are already updated, so an exception thrown while saving is ignored and only
		// the stored copy may stay behind.
		try {
			editor.commit();
		} catch (Exception e) {}

	}

	public static GiftsManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GiftsManager(context);
		}
		return mInstance;
	}

	/**
	 * The address to use for one of the gifts servers' addresses the code names: the scheme and
	 * host of the "gifts_server" setting in its place, by default the given address.
	 */
	public static String getServerUrl(Context context, String url) {
		final String server = getPrefs(context).getString("gifts_server", "");
		return server.isEmpty() ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}

	protected static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static GiftsCategory[] getCategories(Resources res) {

		// The two arrays are paired by index, so the human array must be at least as long as the
		// machine one.
		String[] catsMachine = res.getStringArray(R.array.gifts_categories_machine);
		String[] catsHuman = res.getStringArray(R.array.gifts_categories_human);

		GiftsCategory[] categories = new GiftsCategory[catsMachine.length];

		for(int i=0; i<catsMachine.length; i++) {
			// The key "other" gets priority 0 and every other key gets 1, so after sorting "other"
			// comes last and the rest follow label order.
			categories[i] = new GiftsCategory(i, catsMachine[i], catsHuman[i], catsMachine[i].equals("other") ? 0 : 1);
		}

		Arrays.sort(categories);

		return categories;
	}

}
