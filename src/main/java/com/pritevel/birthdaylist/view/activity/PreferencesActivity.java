/*
 * A settings screen built from the preferences XML resource. It keeps the summaries of the sort
 * order, zodiac type, language and notification time preferences showing their current values.
 * While in the foreground it listens for preference changes, records whether any setting or the
 * language changed, and reschedules the alarm when the notification time changes. Leaving through
 * back or the options menu opens MainActivity with a "mode" extra: "RESTART" after a language
 * change, "REFRESH" after other changes. The toolbar's navigation button only finishes the screen.
 * The public constants are the preference keys and defaults, some of which other screens such as
 * NotificationActivity read.
 */
package com.pritevel.birthdaylist.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.MainActivity;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.TimePreference;
import com.pritevel.birthdaylist.util.Utils;

public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String PREF_SORT_BY = "sort_by";
    public static final String PREF_SORT_BY_DEFAULT = "days_left";
	public static final String PREF_LANGUAGE = "language_selection";
    public static final String PREF_LANGUAGE_DEFAULT = "";
	public static final String PREF_SHOW_ZODIAC = "show_zodiac_type";
    public static final String PREF_SHOW_ZODIAC_DEFAULT = "western";
	public static final String PREF_NOTIFICATION_TIME = "notification_time";
    public static final String PREF_NOTIFICATION_TIME_DEFAULT = "08:00";
	public static final String PREF_SHOW_PAST_EVENTS = "show_past_events";
    public static final boolean PREF_SHOW_PAST_EVENTS_DEFAULT = false;
	public static final String PREF_SHOW_PHOTOS = "show_photos";
    public static final boolean PREF_SHOW_PHOTOS_DEFAULT = true;
	public static final String PREF_GOOGLE_ANALYTICS = "googleAnalyticsEnabled";

	private boolean mSettingsChanged, mLanguageChanged;

    // preference keys that have their summary auto-updating:
	private final String[] mAutoSummaryFields = { PREF_SORT_BY, PREF_SHOW_ZODIAC, PREF_LANGUAGE, PREF_NOTIFICATION_TIME };

	/**
	 * Set from the array length at construction. mAutoSummaryFields and mPreferenceEntries are
	 * parallel arrays indexed the same way.
	 */
	private final int mEntryCount = mAutoSummaryFields.length;
	private Preference[] mPreferenceEntries;

    @SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);

		addPreferencesFromResource(R.xml.preferences);

		mPreferenceEntries = new Preference[mEntryCount];
		// Each tracked preference is looked up once. findPreference returns null for a key missing
		// from the XML, and the instanceof checks in updateSummary then skip that entry.
		for (int i = 0; i < mEntryCount; i++) {
			mPreferenceEntries[i] = getPreferenceScreen().findPreference(mAutoSummaryFields[i]);
		}
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Walks three parents up from the list view to reach the screen's LinearLayout root. The
        // cast assumes exactly that nesting.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_, root, false);
        root.addView(bar, 0); // insert at top
        bar.setTitle(getTitle());
        bar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

	@Override
	protected void onResume() {
		super.onResume();

		// Summaries are refreshed on every resume, because values may have changed while the
		// listener was unregistered. The flags are then reset, so only edits made during this
		// visit count.
		for (int i = 0; i < mEntryCount; i++) {
			updateSummary(mAutoSummaryFields[i]);
		}

		mSettingsChanged = false;
		mLanguageChanged = false;

		// Registered here and unregistered in onPause, so changes are tracked only while the
		// screen is in the foreground.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	private void gotoMainMenu(boolean settingsWereChanged, boolean languageWasChanged) {
		Intent intent = new Intent(this, MainActivity.class);
		// A language change takes precedence. If both flags are set, the mode is RESTART. If
		// neither is set, no extra is added.
		if (languageWasChanged) {
			intent.putExtra("mode", "RESTART");
		} else if (settingsWereChanged) {
			intent.putExtra("mode", "REFRESH");
		}
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		gotoMainMenu(mSettingsChanged, mLanguageChanged);
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
        Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), true);
	}

	/**
	 * @see android.preference.PreferenceActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	private void updateSummary(String key) {
		for (int i = 0; i < mEntryCount; i++) {
			// Keys that are not tracked, such as show_photos, leave every summary untouched.
			if (!key.equals(mAutoSummaryFields[i])) {
				continue;
			}
			// EditTextPreference shows its text, ListPreference its display entry rather than its
			// stored value, and TimePreference its raw text.
			if (mPreferenceEntries[i] instanceof EditTextPreference) {
				mPreferenceEntries[i].setSummary(((EditTextPreference) mPreferenceEntries[i]).getText());
			} else
				if (mPreferenceEntries[i] instanceof ListPreference) {
					mPreferenceEntries[i].setSummary(((ListPreference) mPreferenceEntries[i]).getEntry());
				} else if (mPreferenceEntries[i] instanceof TimePreference) {
					mPreferenceEntries[i].setSummary(((TimePreference) mPreferenceEntries[i]).getRawText());
				}
			break;
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		updateSummary(key);

		// Every change counts here, including keys with no auto-updating summary.
		mSettingsChanged = true;
		
		if (key.equals(PREF_LANGUAGE)) {
			mLanguageChanged = true;
		}
		
		// Only a notification time change reschedules the alarm. Other keys just mark the settings
		// changed.
		if (key.equals(PREF_NOTIFICATION_TIME)) { //  notification time changed
			Utils.scheduleAlarm( getApplicationContext(), true, false );
		}
	}

	@Override
	public void onBackPressed() {
		gotoMainMenu(mSettingsChanged, mLanguageChanged);
	}
}
