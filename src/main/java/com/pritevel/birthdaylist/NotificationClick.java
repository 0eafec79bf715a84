/*
 * Shows upcoming birthdays as swipeable pages, one fragment per birthday, when a notification is
 * opened. onCreate applies the language, takes the list from the "upcomingList" extra or loads it
 * sorted by days left, builds the pager, asks for ads consent and queues the next notification
 * schedule. When the user postpones, onTimeSelected queues a schedule at the chosen offset and
 * sets notificationPostponed; notifyDataSetChanged then pushes that flag into the live pages
 * through getItemPosition. The banner is set up once per activity, with the ads SDK initialized
 * once per process.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.BirthdayPageFragment;
import app.birthday.ui.BoolIds;
import app.birthday.ui.ItemLayoutIds;
import app.birthday.ui.StringIds;
import app.birthday.ui.ViewIds;

import com.google.android.ump.FormError;

import ads.AdsState;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.pritevel.birthdaylist.util.Birthday;
import com.pritevel.birthdaylist.util.SelectionListener;
import com.pritevel.birthdaylist.util.ToggleListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotificationClick extends FragmentActivity implements SelectionListener {
    private SharedPreferences preferences;
    private ViewPager pager;
    private UpcomingPagerAdapter pagerAdapter;
    private int pageCount;
    /**
     * Set once the user postpones. It is saved across recreation and handed to each page when the
     * page is created or refreshed.
     */
    private boolean notificationPostponed;
    /**
     * Per-activity guard, because onCreate can reach initAdsOnce both from the consent callback
     * and directly.
     */
    private final AtomicBoolean adsLoading = new AtomicBoolean(false);
    private ConsentManager consentManager;

    private void initAdsOnce() {
        // If someone else is loading them, we're done here
        if(this.adsLoading.getAndSet(true)) {
            return;
        }

        // If someone else has initialized, no reason to do it again
        if(MyApp.adsInitialized.getAndSet(true)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAdBanner(AdsState.isAvailable());
                }
            });
            return;
        }

        // Background thread to not block UI
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ad test devices
                MyApp.setAdTestDevices();

                // Initialize
                MobileAds.initialize(NotificationClick.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initStatus) {
                        // Nothing
                    }
                });

                // Show or hide the banner
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAdBanner(AdsState.isAvailable());
                    }
                });

                MyApp.muteAds();
            }
        }).start();
    }

    /**
     * Either hides the container or fills it with one banner. adSizes, adKeys and adSizeValues are
     * parallel by index, and sizes are tried largest first. The first dp height no greater than
     * the threshold resource is used with its ad unit and size; for example, a threshold of 200
     * picks 116 with the medium unit and LARGE_BANNER. Below 66 nothing fits and the container is
     * hidden.
     */
    private void showAdBanner(final boolean showBanner) {
        if(!showBanner) {
            findViewById(ViewIds.adContainer).setVisibility(View.GONE);
        } else {
            FrameLayout adContainer = (FrameLayout) findViewById(ViewIds.adContainer);

            AdSize adSize;
            final int threshold = getResources().getInteger(BoolIds.flagFirst);

            int[] adSizes = {
                    266,
                    116,
                    66
            };

            String[] adKeys = {
                    getString(StringIds.adUnitLarge),
                    getString(StringIds.adUnitMedium),
                    getString(StringIds.adUnitSmall),
            };

            AdSize[] adSizeValues = {
                    AdSize.MEDIUM_RECTANGLE,
                    AdSize.LARGE_BANNER,
                    AdSize.BANNER
            };

            for(int i = 0; i < adSizes.length; i += 1) {
                if (adSizes[i] <= threshold) {
                    final int adHeight = adSizes[i];
                    final String adKey = adKeys[i];
                    adSize = adSizeValues[i];

                    // AdView
                    android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
                    // Reserves the banner's height before the ad loads: the dp height converted to
                    // pixels, rounded half up. For example, 116 dp at density 2 gives 232 px.
                    adContainer.setMinimumHeight((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            adHeight,
                            metrics) + 0.5f));

                    // Start loading ads here...
                    BaseAdView adView = new AdView(this);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(adKey);
                    adContainer.addView(adView, new FrameLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    return;
                }
            }

            // Didn't load an ad, so hide the ad
            adContainer.setVisibility(View.GONE);
        }
    }

    private class UpcomingPagerAdapter extends FragmentStatePagerAdapter {
        private final List birthdays;
        private final boolean showPhotos;

        public UpcomingPagerAdapter(final FragmentManager fm, final List birthdays, final boolean showPhotos) {
            super(fm);
            this.birthdays = birthdays;
            // The total is kept on the activity so that getCount and each new page can read it.
            NotificationClick.this.pageCount = birthdays.size();
            this.showPhotos = showPhotos;
        }

        @Override
        public int getCount() {
            return(NotificationClick.this.pageCount);
        }

        @Override
        public int getItemPosition(Object object) {
            // Runs on notifyDataSetChanged and pushes the current postponed flag into existing
            // pages. super returns POSITION_UNCHANGED, so pages are kept rather than rebuilt.
            if(object instanceof ToggleListener) {
                ((ToggleListener)object).onToggled(notificationPostponed);
            }

            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // Pickup the birthday
            final Birthday birthday = (Birthday)birthdays.get(position);
            // The congratulation text and subject come from the preferences for this birthday,
            // built when the page is created.
            final String congratulation = Boilerplates.buildCongratulationText(NotificationClick.this, preferences, birthday);
            final String subject = Boilerplates.buildCongratulationSubject(NotificationClick.this, preferences, birthday);
            return(BirthdayPageFragment.newInstance(
                    position,
                    showPhotos,
                    pageCount, notificationPostponed, birthday,
                    congratulation, subject));
        }
    }

    /**
     * Called when the selection is dismissed
     */
    @Override
    public void onDismiss() {
        // runOnUiThread runs the finish immediately when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onTimeSelected(final long time) {
        try {
            final Intent notify = new Intent(this, NotificationScheduleService.class);

            // Load the time
            notify.putExtra("time", System.currentTimeMillis() + time);
            NotificationScheduleService.enqueueWork(this, notify);
        } catch (final IllegalStateException e) {
            // We don't want this one screwing us in any way
        }

        // Set before notifyDataSetChanged, so getItemPosition hands the new value to every live
        // page.
        notificationPostponed = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Announce
                pagerAdapter.notifyDataSetChanged();

                final Toast toast = Toast.makeText(getApplicationContext(),
                        NotificationClick.this.getString(StringIds.postponedMessage),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // If no page before, use the default implementation
        // otherwise, if we can, advance back
        if(pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply the selected language
        MyApp.applyLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);

        setContentView(ItemLayoutIds.notificationLayout);

        // Show the up button
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Get the preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Get the birthday app
        final MyApp birthdayApp = MyApp.getInstance();
        // The application instance is null until the application has been created, and without it
        // there is nothing to load.
        if(birthdayApp == null) {
            finish();
            return;
        }

        // Load up the list
        ArrayList upcomingList = null;
        final Bundle extras = getIntent().getExtras();
        if(extras != null) {
            upcomingList = extras.getParcelableArrayList("upcomingList");
        }
        // Without a list from the notification, birthdays are reloaded sorted by days left, and a
        // missing contacts permission does not throw.
        if(upcomingList == null) {
            upcomingList = birthdayApp.loadBirthdays("days_left", false);
        }

        // Load the saved instance
        if(savedInstanceState != null) {
            // Restored before the adapter is built, so recreated pages receive the flag.
            notificationPostponed = savedInstanceState.getBoolean("mNotificationPostponed", false);
        }

        // Load the show photos flag
        final boolean showPhotos = preferences.getBoolean("show_photos", true);

        // Create the pager on the page
        pager = (ViewPager)findViewById(ViewIds.pager);
        pagerAdapter = new UpcomingPagerAdapter(getSupportFragmentManager(), upcomingList, showPhotos);
        pager.setAdapter(pagerAdapter);

        // Load ads
        consentManager = ConsentManager.getInstance(getApplicationContext());
        // Consent may finish later or may already allow ads, so both paths call initAdsOnce, and
        // its guard keeps setup to one run.
        consentManager.requestConsent(this, new ConsentManager.ConsentCallback() {
            @Override
            public void onResult(FormError err) {
                if(consentManager.canRequestAds()) {
                    initAdsOnce();
                }
            }
        });
        if(consentManager.canRequestAds()) {
            initAdsOnce();
        }

        // Kick off the next notification
        try {
            final Intent notify = new Intent(this, NotificationScheduleService.class);
            // Unlike onTimeSelected, this intent carries no "time" extra.
            NotificationScheduleService.enqueueWork(this, notify);
        } catch(final IllegalStateException e) {
            // We don't want this one screwing us in any way
        }

    }

    /**
     * Any menu item, including the up button, opens MainActivity and closes this activity.
     */
    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        // Bring up the main activity
        final Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        return(true);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the status
        outState.putBoolean("mNotificationPostponed", notificationPostponed);
    }

    @Override
    public void onCountChanged(final int delta) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Moves the pager by delta pages; for example, -1 goes one page back.
                pager.setCurrentItem(pager.getCurrentItem() + delta);
            }
        });
    }
}
