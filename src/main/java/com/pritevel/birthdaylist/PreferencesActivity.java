/*
 * Shows the preference screen, keeps the summaries of four preferences showing their current
 * values, and tells MainActivity whether it should refresh or restart. A shared-preference
 * listener is registered in onResume and removed in onPause. Each change marks a refresh, a
 * language change marks a restart, and a reminder-time change reschedules the alarm. Leaving by
 * back or by the action bar starts MainActivity and finishes this screen. The consent entry opens
 * the privacy options form and is offered only when ConsentManager reports that options are
 * required.
 */
package com.pritevel.birthdaylist;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import app.birthday.ui.XmlIds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.pritevel.birthdaylist.util.TimePreference;

public class PreferencesActivity
        extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Keys whose summary mirrors their value; index i here matches index i in preferences.
     */
    private final String[] summaryKeys = {
            "sort_by",
            "show_zodiac_type",
            "language_selection",
            "notification_time"
    };

    private final int summaryKeyCount = this.summaryKeys.length;
    private ConsentManager consentManager;
    private Preference[] preferences;
    private boolean needsRefresh;
    private boolean needsRestart;

    /**
     * Static accessor used by the anonymous click listener in onCreate.
     */
    static ConsentManager getConsentManager(PreferencesActivity activity) {
        return activity.consentManager;
    }

    /**
     * RESTART takes precedence over REFRESH; with neither flag set, MainActivity starts without a
     * mode extra.
     */
    private void returnToMain() {
        final Intent intent = new Intent(this, MainActivity.class);
        if (this.needsRestart) {
            intent.putExtra("mode", "RESTART");
        } else if (this.needsRefresh) {
            intent.putExtra("mode", "REFRESH");
        }
        startActivity(intent);
        finish();
    }

    /**
     * Keys outside summaryKeys are ignored. The summary depends on the preference type: the text
     * for an EditTextPreference, the label of the selected entry for a ListPreference, and the
     * summary text of a TimePreference. A key whose preference was not found leaves its null slot
     * untouched.
     */
    private void updateSummary(String key) {
        for (int i = 0; i < this.summaryKeyCount; ++i) {
            if (!key.equals(this.summaryKeys[i])) {
                continue;
            }
            final Preference preference = preferences[i];
            if (preference instanceof EditTextPreference) {
                preference.setSummary(((EditTextPreference) preference).getText());
            } else if (preference instanceof ListPreference) {
                preference.setSummary(((ListPreference) preference).getEntry());
            } else if (preference instanceof TimePreference) {
                preference.setSummary(((TimePreference) preference).getSummaryText());
            }
            return;
        }
    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        MyApp.applyLanguage(this, settings, false);
        // Reset once per screen, not on resume, so changes made before a pause (a sound picker,
        // another app) are still reported back to MainActivity.
        this.needsRefresh = false;
        this.needsRestart = false;
        addPreferencesFromResource(XmlIds.appConfigXml);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        this.consentManager = ConsentManager.getInstance(getApplicationContext());
        final Preference cookieConsentPref = findPreference("ad_settings_cmp");

        if (cookieConsentPref != null) {
            cookieConsentPref.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            PreferencesActivity.getConsentManager(PreferencesActivity.this).showPrivacyOptionsForm(
                                    PreferencesActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        // The dismissal result, including any FormError, is not
                                        // acted on.
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                        }
                                    });
                            return true;
                        }
                    });
        }
        // Looked up once here; updateSummary relies on this array being filled before onResume
        // runs.
        this.preferences = new Preference[this.summaryKeyCount];
        for (int i = 0; i < this.summaryKeyCount; ++i) {
            this.preferences[i] = getPreferenceScreen().findPreference(this.summaryKeys[i]);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        returnToMain();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Preference cookieConsentPref = findPreference("ad_settings_cmp");

        if (cookieConsentPref != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && cookieConsentPref.getParent() != null) {
                // on Android 8+ the preference is removed instead of disabled
                if (!this.consentManager.isPrivacyOptionsRequired()) {
                    cookieConsentPref.getParent().removePreference(cookieConsentPref);
                }
            } else {
                // Below Android 8, or when the entry has no parent, the entry stays on screen and
                // is enabled and selectable only when privacy options are required.
                cookieConsentPref.setEnabled(this.consentManager.isPrivacyOptionsRequired());
                cookieConsentPref.setSelectable(this.consentManager.isPrivacyOptionsRequired());
            }
        }
        for (int i = 0; i < this.summaryKeyCount; ++i) {
            updateSummary(this.summaryKeys[i]);
        }
        // Registered after the summaries are refreshed, so the listener sees only changes made
        // while the screen is visible.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Ensures a channel exists for the current sound setting, since the sound may have changed
        // while this screen was open.
        NotificationDisplayService.createNotificationChannel(getApplicationContext());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
        // A null key can arrive when preferences are cleared, and there is no single summary to
        // update then.
        if (key == null) {
            return;
        }
        updateSummary(key);
        this.needsRefresh = true;
        if (key.equals("language_selection")) {
            this.needsRestart = true;
        }
        // The pending reminder moves to the new time.
        if (key.equals("notification_time")) {
            NotificationScheduleService.enqueueWork(this, new Intent(this, NotificationScheduleService.class));
        }
    }

    /**
     * onStop calls applyLanguage with true, where onCreate passed false.
     */
    @Override
    protected void onStop() {
        super.onStop();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        MyApp.applyLanguage(this, settings, true);
    }
}
