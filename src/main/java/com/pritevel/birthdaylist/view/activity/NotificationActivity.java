/*
 * Shows a swipeable pager with one NotificationFragment page per contact, taken from the
 * "upcomingList" intent extra or, when that is absent, from the application's contacts sorted by
 * days left. Fragments call back through the ActionListener methods to postpone notifications,
 * move between pages or close the screen, and each callback posts its UI work with runOnUiThread.
 * The postponed flag is shared by the activity and its adapter. It is set when a postponement is
 * scheduled, saved across recreation, handed to newly created pages and pushed to existing pages
 * when the adapter is refreshed.
 */
package com.pritevel.birthdaylist.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.MainActivity;
import com.pritevel.birthdaylist.NotificationScheduleService;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.util.UpdateableFragment;
import com.pritevel.birthdaylist.view.fragment.NotificationFragment;

import java.util.List;

public class NotificationActivity extends AppCompatActivity implements NotificationFragment.ActionListener {

    private ViewPager mPager;

    private ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * Written by the adapter constructor and read by navigateTo, getItem and getCount. It holds
     * the list size at the time the adapter was created.
     */
    private int mPageCount;

    private Application mApp;
    /**
     * True once a postponement has been scheduled in this screen. It survives recreation through
     * onSaveInstanceState and onCreate.
     */
    private boolean mNotificationPostponed;
    private boolean mShowPhotos;
    private SharedPreferences mPrefs;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mNotificationPostponed", mNotificationPostponed);
    }

    @Override
    public void onBackPressed() {
        // On the first page, back leaves the activity. On any later page it steps one page back,
        // for example from page 2 to page 1. While mPager is null, back does nothing.
        if (mPager != null && mPager.getCurrentItem() == 0) {
           super.onBackPressed();
        } else if (mPager != null) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    public void navigateTo(int index) {
        if (mPager != null) {
            // Indices outside 0..mPageCount-1 are ignored. For example, with 3 contacts
            // navigateTo(3) does nothing.
            if (index >= 0 && index < mPageCount) {
                mPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, returns to MainActivity and closes this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);

        setContentView(R.layout.activity_notification);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mApp = Application.getInstance();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mShowPhotos = mPrefs.getBoolean(PreferencesActivity.PREF_SHOW_PHOTOS, true);
        Bundle params = getIntent().getExtras();
        List<Contact> list = null;
        if (params != null) {
            list = params.getParcelableArrayList("upcomingList");
        }
        if (list == null) {
            // No list passed in --> fall back to all contacts sorted by days left
            list = mApp.getContacts(PreferencesActivity.PREF_SORT_BY_DEFAULT);
        }

        // The flag must be restored before the adapter is built below, because getItem reads it
        // when it creates each page.
        if (savedInstanceState != null) {
            mNotificationPostponed = savedInstanceState.getBoolean("mNotificationPostponed", false);
        }

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), list, mShowPhotos);
        mPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void notificationsPostponed(long delayMillis) {
        final Intent notify = new Intent(this, NotificationScheduleService.class);
        // The "time" extra is an absolute timestamp of now plus the delay. For example, a delay of
        // 3600000 ms schedules one hour from now.
        notify.putExtra("time", System.currentTimeMillis() + delayMillis);
        NotificationScheduleService.enqueueWork(this, notify);
        mNotificationPostponed = true;

        runOnUiThread(new Runnable() {
            public void run() {
                // notifyDataSetChanged makes the pager call getItemPosition for each live
                // fragment. That is how pages already shown learn about the postponement.
                mPagerAdapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), getString(R.string.notification_planned_new), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void navigateToFragment(int fragmentsDelta) {
        runOnUiThread(new Runnable() {
            public void run() {
                // fragmentsDelta is relative to the current page, so -1 moves back one page and +1
                // moves forward one.
                mPager.setCurrentItem(mPager.getCurrentItem() + fragmentsDelta);
            }
        });

    }

    @Override
    public void finishActivity() {
        runOnUiThread(new Runnable() {
            public void run() {
                finish();
            }
        });
    }

    /**
     * Pager adapter that shows one NotificationFragment per contact.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private boolean mShowPhotos;
        private List<Contact> mItems;

        public ScreenSlidePagerAdapter(FragmentManager fm, List<Contact> list, boolean showPhotos) {
            super(fm);
            mItems = list;
            // Sets the activity's mPageCount, so navigateTo cannot move anywhere until the adapter
            // exists. An empty list gives zero pages.
            mPageCount = mItems.size();
            mShowPhotos = showPhotos;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its position, the total count, the current postponed flag, its
            // contact, and the congratulation text and subject built for that contact from the
            // preferences.
            return NotificationFragment.create(position, mShowPhotos, mPageCount, mNotificationPostponed, mItems.get(position), TemplatesActivity.getCongratulationText(NotificationActivity.this, mPrefs, mItems.get(position)), TemplatesActivity.getCongratulationSubject(NotificationActivity.this, mPrefs, mItems.get(position)));
        }

        @Override
        public int getItemPosition(Object object) {
            // Fragments that implement UpdateableFragment are refreshed in place with the current
            // postponed flag.
            if (object instanceof UpdateableFragment) {
                ((UpdateableFragment) object).update(mNotificationPostponed);
            }
            //don't return POSITION_NONE, avoid fragment recreation.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }
    }
}
