/*
 * Gift landing screen. onCreate applies the saved language and loads the gift settings. It shows
 * the index, or, while the country or currency is empty, hides it and opens a settings dialog
 * whose callback re-checks. It then triggers a refresh of the per-country gift configuration,
 * shows the optional "MessageAction" text, sets up two gift buttons from config keys and logs a
 * digest of the app's signing certificates. The dialog's country field reports changes through
 * onValueChanged, which fills in the matching currency.
 */
package com.pritevel.birthdaylist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pritevel.birthdaylist.util.GiftUtil;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.pritevel.birthdaylist.util.Utils;

import im.delight.android.baselib.UI;

import im.delight.android.baselib.ListEditText;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Gift overview screen that also receives the chosen country through the ListEditText callback.
 */
public class Gifts extends AppCompatActivity implements ListEditText.OnChangeListener {

	private GiftsManager userSettings;
	private SharedPreferences preferences;
	private AlertDialog alertDialog;
	private ListEditText settingsCurrency;
	private ListEditText settingsCountry;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The add item opens Browser and keeps this screen on the back stack; every other item,
		// including Up, opens MainActivity and finishes this one.
		if(item != null && item.getItemId() == R.id.mode_add) {
			// show screen for adding a new gift
			startActivity(new Intent(this, Browser.class));
		}
		else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		
		return true;
	}
	
	private ViewGroup screenContainer;
	
	/**
	 * Screen 1 shows the index container and 2 hides it; any other id throws.
	 */
	protected void showScreen(final int screenId) {
		switch (screenId) {
			case 1: {
				// main screen
				screenContainer.setVisibility(View.VISIBLE);
			} break;
			case 2: {
				// second screen
				screenContainer.setVisibility(View.GONE);
			} break;
			default: {
				throw new RuntimeException("Unknown screen ID: "+screenId);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		MyApp.applyLanguage(this, preferences, false);
		setContentView(R.layout.gifts);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		userSettings = GiftsManager.getInstance(this);
		getResources();

		screenContainer = (ViewGroup) findViewById(R.id.index);
		
		showSettingsWhileMissing();
		
		
	
		// fetch the per-country configuration for the next visit (at most hourly)
		GiftUtil.refreshGifts(this);
		final TextView tvAction = (TextView) findViewById(R.id.lblAction);
		// The message is looked up for the current country code; a null result hides the label.
		final String msgAction = GiftUtil.getConfig(this, MyApp.getCountryCode(this), "MessageAction");
		if(msgAction != null) {
			tvAction.setVisibility(View.VISIBLE);
			tvAction.setText(msgAction);
		}
		else {
			tvAction.setVisibility(View.GONE);
		}
		
		final Button btnGifts1 = (Button) findViewById(R.id.btnGifts1);
		final Button btnGifts2 = (Button) findViewById(R.id.btnGifts2);
		GiftUtil.setupGiftButton(this, btnGifts1, "MessageButton1", "ActionButton1");
		GiftUtil.setupGiftButton(this, btnGifts2, "MessageButton2", "ActionButton2");
		
		//getting the hash key
		try {
	        // Logs a Base64 SHA digest of each signing certificate; any failure is only logged.
	        PackageInfo info = getPackageManager().getPackageInfo(
	                "com.pritevel.birthdaylist",
	                PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.e("hash key", new String(Base64.encode(md.digest(), 0)));
	            }
	    } catch (PackageManager.NameNotFoundException e) {
	        Log.e("name not found", e.toString());
	    } catch (NoSuchAlgorithmException e) {
	        Log.e("no such an algorithm", e.toString());
	    } catch (Exception e) {
	        Log.e("exception", e.toString());
	    }
	}
	/** Shows the index once the gifts country and currency are set, and asks for them until then. */
	private void showSettingsWhileMissing() {
		if (userSettings.getCountry().length() > 0 && userSettings.getCurrency().length() > 0) {
			showScreen(1);
			return;
		}
		showScreen(2);
		// The Runnable calls this method again, so the dialog keeps reappearing until both values
		// are non-empty; the two fields are then looked up inside the dialog.
		alertDialog = GiftUtil.showSettings(this, this, new Runnable() {
			@Override
			public void run() {
				showSettingsWhileMissing();
			}
		});
		settingsCountry = (ListEditText) alertDialog.findViewById(R.id.settings_country);
		settingsCurrency = (ListEditText) alertDialog.findViewById(R.id.settings_currency);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the country callback so the dialog field no longer calls into this destroyed
		// activity, then closes the dialog.
		if(settingsCountry != null) {
			settingsCountry.setCallback(null);
		}
		UI.closeDialog(alertDialog);
		
	}

	@Override
	public void onValueChanged(String country) {
		// get the country's currency
		final String currency = Utils.getCurrencyISOFromCountryISO3(country);
		// A country without a known currency leaves the currency empty.
		if(currency != null && !currency.equals("")) {
			// settingsCurrency is assigned only in showSettingsWhileMissing, so this callback
			// relies on that dialog having been opened.
			settingsCurrency.setValue(currency);
		}
		else {
			settingsCurrency.setValue("");
		}
	}
}
