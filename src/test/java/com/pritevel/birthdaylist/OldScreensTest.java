package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.view.activity.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old versions' screens: the calendar import, the reminder pager, the backup and sync screens. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /** The rows of a tab's list: name and date of each event. */
    static List<String> rows(Fragment page) {
        final ListView list = page.getView().findViewById(R.id.list);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(AppHost.text(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        return rows;
    }

    static Fragment tab(CalanderEventActivity activity, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (title.equals(f.getArguments().getString("title"))) return f;
        }
        throw new AssertionError("no tab " + title);
    }

    /** Anna's birthday is today (phone contact 1, with phone and e-mail), Ben's in 5 days, Carla's anniversary in 9. */
    static ArrayList<Contact> entries() throws Exception {
        AppHost.contacts("a|Anna|birthday|" + AppHost.date(0, 1990), "a|Anna|phone|+49 30 1", "a|Anna|email|anna@example.org",
                "b|Ben|birthday|" + AppHost.date(5, 1985),
                "c|Carla|anniversary|" + AppHost.date(9, 2010));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return app().getContacts("days_left");
    }

    /** Opens the old reminder pager with the entries in "upcomingList", photos off unless asked. */
    static NotificationActivity pager(ArrayList<Contact> list, boolean photos) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("show_photos", photos).commit();
        final Intent intent = new Intent(app(), NotificationActivity.class).putParcelableArrayListExtra("upcomingList", list);
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    static int current(NotificationActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    static View page(NotificationActivity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("page") == current(activity)) return f.getView();
        }
        throw new AssertionError("no page " + current(activity));
    }

    static void click(NotificationActivity activity, int id) {
        page(activity).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reminderPagerShowsTheEntriesWithTheirDaysLeftPagesAndCloses() throws Exception {
        final NotificationActivity activity = pager(entries(), true);
        final int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        final String first = AppHost.text(page(activity));
        assertTrue(first, first.startsWith("Anna\n") && first.contains("Today\nTurns " + age + "\n") && first.contains("1 of 3\n"));
        final View photo = page(activity).findViewById(R.id.photo);
        for (int i = 0; i < 100 && photo.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.INVISIBLE, page(activity).findViewById(R.id.notification_back).getVisibility());

        click(activity, R.id.notification_forward);
        final String second = AppHost.text(page(activity));
        assertTrue(second, second.startsWith("Ben\n") && second.contains("5 days left\n") && second.contains("2 of 3\n"));
        assertEquals(View.GONE, page(activity).findViewById(R.id.congratulate).getVisibility());
        click(activity, R.id.notification_forward);
        assertTrue(AppHost.text(page(activity)).contains("9 days left\nAnniversary\n"));
        assertEquals(View.INVISIBLE, page(activity).findViewById(R.id.notification_forward).getVisibility());
        click(activity, R.id.notification_back);
        assertEquals(1, current(activity));
        click(activity, R.id.close);
        assertTrue(activity.isFinishing());

        // Without the list it shows every entry by days left
        final NotificationActivity all = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(3, ((ViewPager) all.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void reminderPagerRemindsLaterAtTheChosenDelay() throws Exception {
        final NotificationActivity activity = pager(entries(), false);
        AppHost.queued(NotificationScheduleService.class);
        click(activity, R.id.remind_later);
        final long before = System.currentTimeMillis();
        choose(2);
        final long after = System.currentTimeMillis();
        assertEquals(activity.getString(R.string.notification_planned_new), ShadowToast.getTextOfLatestToast());
        assertFalse(page(activity).findViewById(R.id.remind_later).isEnabled());
        click(activity, R.id.notification_forward);
        assertFalse(page(activity).findViewById(R.id.remind_later).isEnabled());

        final NotificationScheduleService service = Robolectric.buildService(NotificationScheduleService.class).create().get();
        service.onHandleWork(AppHost.queued(NotificationScheduleService.class).get(0));
        final AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        final long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertTrue(at >= before + 21_600_000 && at <= after + 21_600_000);
    }

    @Test
    public void reminderPagerCongratulatesByPhoneSmsAndEmailWithTheTemplate() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("congratulationText", "Happy $event$, $name$!").putString("congratulationSubject", "For $name$").commit();
        // Anna as a caller that knows her phone contact gives her: the stored rows of
        // Application.getContacts all carry the database's id, which has no numbers or addresses.
        final ArrayList<Contact> list = entries();
        final Contact stored = list.get(0);
        list.set(0, new Contact(stored.getLookupID(), stored.getName(), stored.getBirthday(), "1", null, "a",
                stored.getType(), stored.getRawBirthdayString(), "", null, false));
        final NotificationActivity activity = pager(list, false);
        click(activity, R.id.congratulate);
        choose(0);
        choose(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:+49 30 1", intent.getDataString());

        click(activity, R.id.congratulate);
        choose(1);
        choose(0);
        intent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("smsto:+49 30 1", intent.getDataString());
        assertEquals("Happy Birthday, Anna!", intent.getStringExtra("sms_body"));

        click(activity, R.id.congratulate);
        choose(2);
        choose(0);
        intent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:anna@example.org", intent.getDataString());
        assertEquals("For Anna", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Happy Birthday, Anna!", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void calendarImportListsTheAccountsBirthdaysAndAnniversariesAndAddsTheChosenOne() throws Exception {
        AppHost.contacts("a|Anna|birthday|" + AppHost.date(3, 1990));
        AppHost.calendar("me@gmail.com|Gustav Hahn birthday|Birthday of Gustav|1979-10-08|1979-10-09",
                "me@gmail.com|Eva Fischer birthday|Birthday|1992-04-21|1992-04-22",
                "me@gmail.com|Ida and Jon anniversary|Wedding anniversary|2015-06-12|2015-06-13",
                "me@gmail.com|Dentist|Check-up|2024-02-02|2024-02-02",
                "other@gmail.com|Olaf birthday|Birthday|2000-01-01|2000-01-02");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of("Anna"), MainActivityTest.names(main.get()));

        final Intent intent = new Intent(app(), CalanderEventActivity.class).putExtra("account_name", "me@gmail.com");
        final CalanderEventActivity activity = Robolectric.buildActivity(CalanderEventActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        final TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Birthday", tabs.getTabAt(0).getText());
        assertEquals("Anniversary", tabs.getTabAt(1).getText());
        assertEquals(List.of("Eva Fischer birthday 1992-04-21", "Gustav Hahn birthday 1979-10-08"), rows(tab(activity, "Birthday")));
        assertEquals(List.of("Ida and Jon anniversary 2015-06-12"), rows(tab(activity, "Anniversary")));

        // Nothing checked: nothing added
        final View page = tab(activity, "Birthday").getView();
        page.findViewById(R.id.done).performClick();
        assertEquals("nothing selected", ShadowToast.getTextOfLatestToast());

        final ListView list = page.findViewById(R.id.list);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.eventCheckBox)).setChecked(true);
        page.findViewById(R.id.done).performClick();
        assertEquals("Added", ShadowToast.getTextOfLatestToast());

        main.pause().resume();
        final List<String> names = MainActivityTest.names(main.get());
        assertTrue(names.toString(), names.size() == 2 && names.contains("Eva Fischer birthday"));
        assertFalse(MainActivity.ACTIVITY_REFRESH_NEEDED);
    }
}
