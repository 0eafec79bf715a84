package com.pritevel.birthdaylist.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.R;

import im.delight.android.baselib.ListEditText;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftUtil {
	public static final String PREFERENCES_NAME = "giftPrefs";
	public static final String SETTING_GIFTCONFIG = "giftConfig";
	private static final String SETTING_GIFTREFRESHTIME = "giftRefreshTime";
	private static final String COUNTRY_DEFAULT = "_default";
	public static final String FIELD_MESSAGEACTION = "MessageAction";
	public static final String FIELD_MESSAGEBUTTON1 = "MessageButton1";
	public static final String FIELD_MESSAGEBUTTON2 = "MessageButton2";
	public static final String FIELD_ACTIONBUTTON1 = "ActionButton1";
	public static final String FIELD_ACTIONBUTTON2 = "ActionButton2";
	private static final String _lock = "lockGifts";
	private static JSONObject _config;


	/**
	 * Gets Gift config from local cache.
	 * @param context - application context
	 * @param countryCode - country code. if "_default" or null is specified, the default configuration will be used.
	 * @param configProperty - which key to retun.
	 * @return configuration
	 */
	public static String getConfig(Context context, String countryCode, String configProperty) {

		if(countryCode == null) countryCode = COUNTRY_DEFAULT;
		String value = null;

		try {
			synchronized (_lock) {
				JSONObject json = getCountryConfig(context, countryCode);
				if(json != null && json.has(configProperty)) {
					value = json.getString(configProperty);
				}
			}
		} catch (Exception e) {
			Log.d(GiftUtil.class.getName(), "getConfig error", e);
		}
		return value;
	}

	/**
	 * <p>Gets Gift config from local cache, but returns an Android launchable URI.</p>
	 *
	 * <p>String value should be one of the follow:
	 * <ul>
	 * <li>A website URL, will be opened in the device's browser / website viewer.</li>
	 * <li>App packageName URI: app://[packageName]</li>
	 * </ul>
	 *
	 * @param context - application context
	 * @param countryCode - country code. if null, the default configuration will be used.
	 * @param configProperty - which key to return.
	 * @return An Android launchable / application URI
	 */
	public static Uri getConfigUri(Context context, String countryCode, String configProperty) {

		try {
			return Uri.parse(getConfig(context, countryCode, configProperty));
		} catch (Exception e) {
			Log.d(GiftUtil.class.getName(), "getConfigUri error", e);
		}
		return null;
	}

	/**
	 * Sets up a button to open a gift URI. This is the counterpart to {@link #getConfigUri}.
	 * If return value is not found, the button is hidden.
	 * @param context - application context
	 * @param button - the button to setup.
	 * @param configProperty - which value to get from the configuration.
	 * @param configPropertyUri which Uri alternative to get from the configuration.
	 */
	public static void setupGiftButton(final Context context, Button button, String configProperty, String configPropertyUri) {

		String countryCode = Application.getCountryCode(context);
		final String title = GiftUtil.getConfig(context, countryCode, configProperty);
		final Uri uriButton = GiftUtil.getConfigUri(context, countryCode, configPropertyUri);

		button.setVisibility(View.GONE);
		if(!(title == null || uriButton == null)) {
			button.setVisibility(View.VISIBLE);
			button.setText(title);
			button.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View view) {
					context.startActivity(getIntent(context, uriButton));
				}
	
			});
		}

	}

	/**
	 * Convert a {@link Uri} into an Intent that can be used for startActivity or passed to a notification.
	 * Any code using {@link #getConfigUri(Context, String, String)} should call this function.
	 * @param context
	 * @param uri - URI to get an intent for.
	 * @return an Android launchable Intent.
	 */
	public static Intent getIntent(Context context, Uri uri) {

		Intent intent;
		if(uri.getScheme().toLowerCase().indexOf("http") == 0) {
			intent = getIntentURL(uri);
		} else {
			intent = getIntentPackageName(context, uri.getHost());
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Returns an Intent to open the default website / browser URL.
	 */
	private static Intent getIntentURL(Uri url) {
		return new Intent(Intent.ACTION_VIEW, url);
	}

	/**
	 * Returns an Intent to launch the App installed with PackageName, OR open the android app store
	 */
	private static Intent getIntentPackageName(Context context, String packageName) {

		if(Application.isAppInstalled(context, packageName)) {
			return context.getPackageManager().getLaunchIntentForPackage(packageName);
		}

		return new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName));
	}

	private static JSONObject getCountryConfig(Context context, String countryCode) throws JSONException {

		if(_config == null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			String configString = prefs.getString(SETTING_GIFTCONFIG, null);
			if(configString == null) {
				configString = "{ \"_default\": { \"MessageAction\": \"Wish your friend Happy Birthday by sending them a card! Only takes 60 seconds - try it now!\", \"MessageButton1\": \"Send a Card\", \"ActionButton1\": \"http://www.cleverbug.com/\" }, \"US\": { \"MessageAction\": \"Wish your friend Happy Birthday by sending them flowers or a fun photo gift! Only takes 60 seconds - try it now!\", \"MessageButton1\": \"Send Flowers\", \"ActionButton1\": \"http://click.linksynergy.com/fs-bin/click?id=YOUR_AFFILIATE_ID&offerid=216823.10003663&type=4&subid=0\", \"MessageButton2\": \"Send a Photo Gift\", \"ActionButton2\": \"app://com.photologica.GiftShop\" }, \"DE\": { \"MessageButton1\": \"Blumen Schicken\", \"ActionButton1\": \"http://m.euroflorist.de/Partner.aspx?partner_id=YOUR_PARTNER_ID\", \"MessageButton2\": \"Karte Schicken\", \"ActionButton2\": \"http://www.kisseo.de/geburtstagskarten\" }}";
			}
			if(configString != null) _config = new JSONObject(configString);
		}

		if(_config == null) return null;
		return _config.has(countryCode) ? _config.getJSONObject(countryCode) : _config.getJSONObject(COUNTRY_DEFAULT);
	}

	public static void refreshGifts(Context context) {
		if(shouldRefreshGifts(context)) {
			new GiftLoadTask(context).execute();
		}
	}

	private static boolean shouldRefreshGifts(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		long lastRefresh = prefs.getLong(SETTING_GIFTREFRESHTIME, 0);
		String configString = prefs.getString(SETTING_GIFTCONFIG, null);

		return ((new Date()).getTime() - lastRefresh > DateUtils.HOUR_IN_MILLIS) || configString == null;
	}

	public static void didRefreshGifts(Context context, JSONObject result) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		prefs.edit().putLong(SETTING_GIFTREFRESHTIME, (new Date()).getTime()).commit();
		if(result != null) {
			prefs.edit().putString(SETTING_GIFTCONFIG, result.toString()).commit();
		}
		synchronized (_lock) {
			_config = result;
		}
	}

	/**
	 * Asks for the user's gifts country (as ISO3) and currency in a dialog, filled with the
	 * device's guesses. The listener hears of each chosen country; saving stores both and runs
	 * onSaved. The fields are the dialog's settings_country and settings_currency.
	 */
	public static AlertDialog showSettings(final Activity activity, ListEditText.OnChangeListener listener, final Runnable onSaved) {
		final View view = activity.getLayoutInflater().inflate(R.layout.gifts_settings, null);
		final ListEditText country = (ListEditText) view.findViewById(R.id.settings_country);
		final ListEditText currency = (ListEditText) view.findViewById(R.id.settings_currency);
		final String[] countries = Locale.getISOCountries();
		final String[] countryNames = new String[countries.length];
		for (int i = 0; i < countries.length; i++) {
			countryNames[i] = new Locale("", countries[i]).getDisplayCountry();
			countries[i] = Utils.getCountryISO3(countries[i]);
		}
		country.setup(activity, countryNames, countries, R.string.country, R.string.cancel);
		country.setValue(GiftsManager.getCountryGuess(activity));
		country.setCallback(listener);
		currency.setup(activity, activity.getResources().getStringArray(R.array.gifts_currency_human),
				activity.getResources().getStringArray(R.array.gifts_currency_machine), R.string.currency, R.string.cancel, true);
		currency.setValue(GiftsManager.getCurrencyGuess(activity));
		return new AlertDialog.Builder(activity).setTitle(R.string.gifts_settings).setView(view).setCancelable(false)
				.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GiftsManager.getInstance(activity).setUserInfo(currency.getValue(), country.getValue(), null);
						onSaved.run();
					}
				}).show();
	}
}
