/*
 * Runs the gifts start screen: it applies the saved language, shows a settings dialog until a
 * gifts country and a currency are both stored, then shows the index. The index has a configurable
 * message, two configurable buttons, three highlighted meta lists and one button per gift
 * category. Each list button starts GiftsList with a title, a meta ID and a category key. While
 * the dialog is open, picking a country fills in that country's currency through onValueChanged.
 * Creation also logs a digest of each signing certificate of the package.
 */
package com.pritevel.birthdaylist.view.activity.gifts;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.Browser;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.GiftUtil;
import com.pritevel.birthdaylist.util.GiftsCategory;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.pritevel.birthdaylist.util.Utils;

import im.delight.android.baselib.UI;
import com.pritevel.birthdaylist.MainActivity;

import im.delight.android.baselib.ListEditText;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Gifts extends AppCompatActivity implements ListEditText.OnChangeListener {
	/**
	 * Only showScreen reads these IDs, and it throws for any other value.
	 */
	private static final int SCREEN_INDEX = 1;
	private static final int SCREEN_SETTINGS = 2;
	
	private SharedPreferences mPrefs;
	/**
	 * Set only after the settings dialog has been shown, so it stays null when country and
	 * currency were already stored; onDestroy checks for that.
	 */
	private ListEditText mSettingsCountry;
	private ListEditText mSettingsCurrency;
	private LinearLayout mCategoriesMeta;
	private LinearLayout mCategoriesBranches;
	private GiftsManager mGiftsManager;
	private AlertDialog mAlertDialog;
	private ViewGroup mIndex;

	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		// The add item opens Browser and keeps this screen on the stack; any other item, including
		// home/up, starts MainActivity and finishes this screen.
		if(item != null && item.getItemId() == R.id.mode_add){
			Intent intent = new Intent(this, Browser.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return true;
	}

	/**
	 * The settings screen only hides the index, since the settings themselves live in the dialog
	 * that showSettingsWhileMissing opens.
	 */
	protected void showScreen(int screenID) {
		if(screenID == SCREEN_INDEX) {
			mIndex.setVisibility(View.VISIBLE);
		}
		else if(screenID == SCREEN_SETTINGS) {
			mIndex.setVisibility(View.GONE);
		}
		else {
			throw new RuntimeException("Unknown screen ID: " + screenID);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before setContentView, so the layout is inflated after the language has been
		// updated.
		Application.updateLanguage(this, mPrefs, false);
		
		setContentView(R.layout.gifts);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mGiftsManager = GiftsManager.getInstance(this);
		getResources();
		
		// retrieve the index screen
		mIndex = (ViewGroup) findViewById(R.id.index);
		// Needs mIndex to be assigned first, because showScreen changes its visibility.
		showSettingsWhileMissing();
		
		// fetch the per-country configuration for the next visit (at most hourly)
		GiftUtil.refreshGifts(this);
		
		// setup the top text action
		TextView lblAction = (TextView) findViewById(R.id.lblAction);
		// A null config hides the label entirely instead of showing an empty line.
		String textAction = GiftUtil.getConfig(this, Application.getCountryCode(this), "MessageAction");

		if(textAction != null) {
			lblAction.setVisibility(View.VISIBLE);
			lblAction.setText(textAction);
		}
		else {
			lblAction.setVisibility(View.GONE);
		}
		
		// setup the configurable buttons
		Button btnGifts1 = (Button) findViewById(R.id.btnGifts1);
		Button btnGifts2 = (Button) findViewById(R.id.btnGifts2);
		GiftUtil.setupGiftButton(this, btnGifts1, "MessageButton1", "ActionButton1");
		GiftUtil.setupGiftButton(this, btnGifts2, "MessageButton2", "ActionButton2");
		
		// the meta lists and the categories, each opening its gift list
		mCategoriesMeta = (LinearLayout) findViewById(R.id.categories_meta);
		mCategoriesBranches = (LinearLayout) findViewById(R.id.categories_branches);
		// Titles are matched by position, so the string array needs at least three entries,
		// ordered popular, new, my; a shorter array throws ArrayIndexOutOfBoundsException.
		String[] metaTitles = getResources().getStringArray(R.array.gifts_meta_lists);
		int[] metaIDs = { GiftsList.META_ID_POPULAR, GiftsList.META_ID_NEW, GiftsList.META_ID_MY };
		for (int i = 0; i < metaIDs.length; i++) {
			mCategoriesMeta.addView(createCategoryButton(metaTitles[i], 0, true, openList(metaTitles[i], metaIDs[i], null)));
		}
		// Category buttons pass META_ID_NONE together with the category key, while meta buttons
		// pass a null category.
		for (GiftsCategory category : GiftsManager.getCategories(getResources())) {
			mCategoriesBranches.addView(createCategoryButton(category.getLabel(), 0, false,
					openList(category.getLabel(), GiftsList.META_ID_NONE, category.getKey())));
		}
		
		// log the hashes of the app's signing certificates
		try {
			// For each signature, the digest from the "SHA" algorithm is Base64-encoded and
			// logged; every failure is only logged, so creation goes on.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.pritevel.birthdaylist", 
					PackageManager.GET_SIGNATURES);
			
			for (Signature signature : info.signatures) { 
				MessageDigest md = MessageDigest.getInstance("SHA"); md.update(signature.toByteArray()); 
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
		if (mGiftsManager.getCountry().length() > 0 && mGiftsManager.getCurrency().length() > 0) {
			showScreen(SCREEN_INDEX);
			return;
		}
		showScreen(SCREEN_SETTINGS);
		// The callback runs the check again, so the dialog keeps coming back until both values are
		// stored, and each pass replaces mAlertDialog and the two field references.
		mAlertDialog = GiftUtil.showSettings(this, this, new Runnable() {
			@Override
			public void run() {
				showSettingsWhileMissing();
			}
		});
		mSettingsCountry = (ListEditText) mAlertDialog.findViewById(R.id.settings_country);
		mSettingsCurrency = (ListEditText) mAlertDialog.findViewById(R.id.settings_currency);
	}
	
	/**
	 * The title, meta ID and category are captured when the button is built, so each button always
	 * opens the same list.
	 */
	private View.OnClickListener openList(final String title, final int metaID, final String category) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Gifts.this, GiftsList.class);
				intent.putExtra(GiftsList.EXTRA_TITLE, title);
				intent.putExtra(GiftsList.EXTRA_META_ID, metaID);
				intent.putExtra(GiftsList.EXTRA_CATEGORY, category);
				startActivity(intent);
			}
		};
	}
	
	protected Button createCategoryButton(String caption, int icon, boolean highlight, View.OnClickListener onClickListener) {
		// Highlighted buttons use the important layout. An icon of 0 leaves the button with no
		// left drawable.
		Button btn = (Button) getLayoutInflater().inflate(highlight ? R.layout.gifts_category_item_important : R.layout.gifts_category_item, null);
		btn.setText(caption);
		btn.setOnClickListener(onClickListener);
		btn.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		return btn;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the country callback stops onValueChanged from reaching this destroyed
		// activity.
		if (mSettingsCountry != null) {
			mSettingsCountry.setCallback(null);
		}
		UI.closeDialog(mAlertDialog);
	}

	@Override
	public void onValueChanged(String isoThree) {
		// An unknown country, or one with no currency, clears the currency field instead of
		// keeping the previous value.
		String currencyISO = Utils.getCurrencyISOFromCountryISO3(isoThree);
		if(currencyISO != null && !currencyISO.equals("")) {
			mSettingsCurrency.setValue(currencyISO);
		}
		else {
			mSettingsCurrency.setValue("");
		}
	}

}
