/*
 * Runs the NotificationClick pager screen under Robolectric and drives it as a user would. The
 * open() helper seeds the contacts, grants contact access and starts the screen with the upcoming
 * entries in its "upcomingList" extra. The page, click and choose helpers idle the main looper
 * after each step, so fragments, dialogs and toasts exist before they are read. The tests page
 * through the entries, use back and up, send congratulations by dial, SMS or mail, open the
 * website and postpone the reminder. The postpone test then runs the queued schedule work to check
 * the alarm it sets.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.birthday.ui.StringIds;
import app.birthday.ui.ViewIds;

import com.pritevel.birthdaylist.util.ToggleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickTest {

    /** Anna's birthday is today (phone and e-mail), Ben's too (neither), Carla's anniversary in 9 days. */
    static final String[] ENTRIES = {
            "a|Anna|birthday|" + AppHost.date(0, 1990), "a|Anna|phone|+49 30 1", "a|Anna|email|anna@example.org",
            "b|Ben|birthday|" + AppHost.date(0, 0),
            "c|Carla|anniversary|" + AppHost.date(9, 2010)};

    /** Opens the screen as the reminder does, with the upcoming entries in its extra. */
    static NotificationClick open() throws Exception {
        // The contacts are seeded and the permission is granted before loadBirthdays runs, so the
        // list placed in the extra is built from ENTRIES.
        AppHost.contacts(ENTRIES);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The "days_left" order puts both of today's entries before the one nine days away, which
        // is why the tests reach the anniversary page with two next clicks.
        final Intent intent = new Intent(app(), NotificationClick.class)
                .putParcelableArrayListExtra("upcomingList", app().loadBirthdays("days_left", false));
        return Robolectric.buildActivity(NotificationClick.class, intent).setup().get();
    }

    /**
     * Gives the pager's selected index, which page() matches against each fragment's "page"
     * argument.
     */
    static int current(FragmentActivity activity) {
        return ((ViewPager) activity.findViewById(ViewIds.pager)).getCurrentItem();
    }

    /** The view of the page the pager shows. */
    static View page(FragmentActivity activity) {
        // Idling first lets pending fragment transactions from the last click run; otherwise the
        // fragment for the newly selected page may not be listed yet.
        ShadowLooper.idleMainLooper();
        // The pager keeps fragments for neighbouring pages too, so only the one whose "page"
        // argument equals the selected index counts; if none matches, the AssertionError names the
        // missing index.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("page") == current(activity)) return f.getView();
        }
        throw new AssertionError("no page " + current(activity));
    }

    /**
     * Looks the id up inside the current page only, because every page inflates the same button
     * ids and an activity-wide lookup could reach a hidden page's view.
     */
    static void click(FragmentActivity activity, int id) {
        page(activity).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks an item of the most recent dialog. The congratulation tests call it twice in a row:
     * the first item picks dial, SMS or mail (0, 1, 2), and item 0 of the next dialog picks the
     * entry's only number or address.
     */
    static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so consecutive calls give consecutive
     * started screens.
     */
    static Intent started(NotificationClick activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pagesThroughTheEntriesAndCloses() throws Exception {
        final NotificationClick activity = open();
        final String first = AppHost.text(page(activity));
        // The age is computed from the current year at run time, so the "Turns" assertion holds in
        // any year.
        final int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        // "1 of 3" means the first page of the three entries in ENTRIES.
        assertTrue(first, first.startsWith("Anna\n") && first.contains("Today\nTurns " + age + "\n") && first.contains("1 of 3\n"));
        // The photo comes from its own thread: the contact has none, so the placeholder shows.
        final View photo = page(activity).findViewById(ViewIds.photoImage);
        // Polls at most 100 times with 50 ms waits, about 5 seconds in all, idling the looper each
        // time so that the result posted from the photo thread gets applied.
        for (int i = 0; i < 100 && photo.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, photo.getVisibility());

        // Next, previous and close each act on the buttons of the page currently shown; close ends
        // the activity.
        click(activity, ViewIds.nextButton);
        assertTrue(AppHost.text(page(activity)).startsWith("Ben\n"));
        click(activity, ViewIds.previousButton);
        assertEquals(0, current(activity));
        click(activity, ViewIds.closeButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesToThePreviousPageAndUpOpensTheList() throws Exception {
        final NotificationClick activity = open();
        click(activity, ViewIds.nextButton);
        // The first back press only returns from the second page to the first; only a back press
        // on the first page finishes the screen.
        activity.onBackPressed();
        assertEquals(0, current(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Opened without the list, it loads the entries itself.
        final NotificationClick other = Robolectric.buildActivity(NotificationClick.class).setup().get();
        // The count of 3 comes from the contacts open() seeded earlier in this test, since this
        // instance has no extra and reads them itself.
        assertEquals(3, ((ViewPager) other.findViewById(ViewIds.pager)).getAdapter().getCount());
        // The home item leads to MainActivity, which is read from the started intent.
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), started(other).getComponent().getClassName());
    }

    @Test
    public void congratulatesByPhoneSmsAndEmailOrOpensTheWebsite() throws Exception {
        // Saves templates with the $event$ and $name$ placeholders, which the SMS and mail texts
        // must show filled in, for example "Happy Birthday, Anna!".
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("congratulationText", "Happy $event$, $name$!").putString("congratulationSubject", "For $name$").commit();
        final NotificationClick activity = open();
        click(activity, ViewIds.notifyButton);
        choose(0);
        choose(0);
        // Dialing starts its intent directly, while SMS and mail below start a wrapper whose
        // EXTRA_INTENT holds the actual intent, as a chooser does.
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:+49 30 1", intent.getDataString());

        click(activity, ViewIds.notifyButton);
        choose(1);
        choose(0);
        intent = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("smsto:+49 30 1", intent.getDataString());
        assertEquals("Happy Birthday, Anna!", intent.getStringExtra("sms_body"));

        click(activity, ViewIds.notifyButton);
        choose(2);
        choose(0);
        intent = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:anna@example.org", intent.getDataString());
        assertEquals("For Anna", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Happy Birthday, Anna!", intent.getStringExtra(Intent.EXTRA_TEXT));

        // The second entry has neither phone nor e-mail, so the notify button only shows the
        // noContactsMessage toast.
        click(activity, ViewIds.nextButton);
        click(activity, ViewIds.notifyButton);
        assertEquals(activity.getString(StringIds.noContactsMessage), ShadowToast.getTextOfLatestToast());

        // The third page is the anniversary, which hides its notify button; the share button opens
        // the websiteUrl string.
        click(activity, ViewIds.nextButton);
        assertEquals(View.GONE, page(activity).findViewById(ViewIds.notifyButton).getVisibility());
        click(activity, ViewIds.shareButton);
        assertEquals(activity.getString(StringIds.websiteUrl), started(activity).getDataString());
    }

    @Test
    public void withoutSavedTemplatesTheMailHasTheDefaultTextAndNoSubject() throws Exception {
        final NotificationClick activity = open();
        // Without saved templates the subject extra is an empty string, while the text still falls
        // back to a filled-in default.
        click(activity, ViewIds.notifyButton);
        choose(2);
        choose(0);
        final Intent intent = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Happy Birthday, Anna!", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void remindLaterSetsTheAlarmAndMarksThePages() throws Exception {
        final NotificationClick activity = open();
        // Reads the queued schedule work once before the postpone, so that the later read looks at
        // what the postpone itself enqueued.
        AppHost.queued(NotificationScheduleService.class);
        click(activity, ViewIds.postponeButtonId);
        // The clock readings bracket the choice, so the alarm can be checked against a window:
        // item 1 must land it between before + 3,600,000 ms and after + 3,600,000 ms, one hour
        // later.
        final long before = System.currentTimeMillis();
        choose(1);
        final long after = System.currentTimeMillis();
        assertEquals(activity.getString(StringIds.postponedMessage), ShadowToast.getTextOfLatestToast());
        // Postponing disables the button on the current page and also on pages built afterwards,
        // as the check on the third page shows.
        assertFalse(page(activity).findViewById(ViewIds.postponeButtonId).isEnabled());
        click(activity, ViewIds.nextButton);
        click(activity, ViewIds.nextButton);
        assertFalse(page(activity).findViewById(ViewIds.postponeButtonId).isEnabled());
        // The third page was built postponed; told otherwise, its button works again.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) ((ToggleListener) f).onToggled(false);
        click(activity, ViewIds.postponeButtonId);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The queued work is handed to onHandleWork directly, so the alarm is scheduled on this
        // thread before it is read.
        final NotificationScheduleService service = Robolectric.buildService(NotificationScheduleService.class).create().get();
        service.onHandleWork(AppHost.queued(NotificationScheduleService.class).get(0));
        final AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        final long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertTrue(at >= before + 3_600_000 && at <= after + 3_600_000);
    }
}
