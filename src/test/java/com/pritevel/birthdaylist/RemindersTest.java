/*
 * Drives the reminder path under Robolectric. Starting the main screen enqueues scheduling work,
 * and running that work sets a wake-up alarm aimed at NotificationAlarmReceiver. Sending the
 * alarm's PendingIntent enqueues display work, and running that posts the notification.
 * Robolectric runs no job by itself, so runJob takes each service's queued intents from AppHost
 * and hands them to a freshly built service, and fireAlarm must make these calls in that order.
 * Tests share the app's default preferences and the contacts set through AppHost.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import app.birthday.ui.ViewIds;

import com.pritevel.birthdaylist.util.Birthday;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Its shadow records every alarm the services set, so tests read trigger times and
     * PendingIntents back from it.
     */
    private final AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // Granted before each test; one test later denies POST_NOTIFICATIONS to check that nothing
        // is posted without it.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Runs the work the app enqueued for the job's service (Robolectric runs no job by itself). */
    private static void runJob(int id) {
        // Id 1 selects the scheduling service and any other id the display service; the list holds
        // the intents enqueued for that service.
        final List<Intent> work = AppHost.queued(id == 1 ? NotificationScheduleService.class : NotificationDisplayService.class);
        // Fails instead of passing silently when the earlier step enqueued nothing.
        assertFalse("job " + id + " enqueued", work.isEmpty());
        for (Intent intent : work) {
            // Each intent gets a new service instance, created before onHandleWork as the system
            // would do.
            if (id == 1) Robolectric.buildService(NotificationScheduleService.class).create().get().onHandleWork(intent);
            else Robolectric.buildService(NotificationDisplayService.class).create().get().onHandleWork(intent);
        }
    }

    private static Intent schedule() {
        return new Intent(app(), NotificationScheduleService.class);
    }

    /** Starts the app, lets the alarm it sets fire as the system would and runs the job that enqueues. */
    private void fireAlarm() throws Exception {
        MainActivityTest.start();
        runJob(1);
        // This is the alarm the scheduling job just set. Sending its operation delivers the
        // broadcast, and idling the main looper lets the receiver run and enqueue the display work
        // before runJob(2) reads the queue.
        final PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;
        operation.send();
        ShadowLooper.idleMainLooper();
        runJob(2);
    }

    private static void dueContacts() throws Exception {
        // Six entries at various day offsets and birth years. With notification_7 on and
        // notification_2 off, the tests that follow expect only the three entries whose first date
        // argument is 0 or 7 to be listed; the 2-day and 30-day ones are left out.
        AppHost.contacts("a|Ann|birthday|" + AppHost.date(0, 1990),
                "b|Ben|birthday|" + AppHost.date(0, 0),
                "c|Cid|birthday|" + AppHost.date(7, 1985),
                "d|Dan|birthday|" + AppHost.date(2, 1980),
                "m|Mia|birthday|" + AppHost.date(0, 1970),
                "f|Fay|birthday|" + AppHost.date(30, 1970));
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("notification_7", true).putBoolean("notification_2", false).commit();
        // The hidden flag is set through the app's own call on the loaded entry, so the pass must
        // skip this entry even though its day offset is 0 like the listed ones.
        for (Object o : app().loadBirthdays(null, false)) {
            if (((Birthday) o).getName().equals("Mia")) app().setBirthdayHidden((Birthday) o, true);
        }
    }

    /**
     * Stores the reminder time, starts the app and runs the scheduling job. It then checks that
     * the next alarm is RTC_WAKEUP, targets NotificationAlarmReceiver, and formats as the asked
     * time in HH:mm in the default time zone, and returns its trigger in milliseconds.
     */
    private long dailyAlarmAt(String time) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("notification_time", time).commit();
        MainActivityTest.start();
        runJob(1);
        // peek reads the alarm without taking it from the shadow's list.
        final ShadowAlarmManager.ScheduledAlarm daily = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, daily.getType());
        assertEquals(NotificationAlarmReceiver.class.getName(),
                shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
        final Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(time, new SimpleDateFormat("HH:mm", Locale.US).format(at.getTime()));
        return daily.getTriggerAtMs();
    }

    @Test
    public void startSetsDailyAlarmAndPostponeSetsItsTime() throws Exception {
        AppHost.contacts();
        final long now = System.currentTimeMillis();
        final long daily = dailyAlarmAt("06:30");
        // The 06:30 alarm must lie after now and within 25 hours, which holds whether today's
        // 06:30 has passed or not.
        assertTrue(daily > now && daily < now + 25 * 3600_000L);
        // A time reached this minute is set for tomorrow
        final Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The current minute is already reached, so the alarm must land on the next day. For
        // example, at 14:05 the trigger is tomorrow at 14:05.
        final long next = dailyAlarmAt(new SimpleDateFormat("HH:mm", Locale.US).format(now));
        assertEquals(day.format(tomorrow.getTime()), day.format(next));

        // A postpone: a "time" extra 15 minutes ahead is handed straight to the scheduling
        // service.
        final long later = now + 15 * 60_000;
        Robolectric.buildService(NotificationScheduleService.class).create().get().onHandleWork(schedule().putExtra("time", later));
        final List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) times.add(a.getTriggerAtMs());
        // The two earlier daily settings left one alarm between them, and the postponed alarm is
        // kept beside it at exactly the given millisecond.
        assertEquals(2, times.size());
        assertTrue(times.toString(), times.contains(later));
    }

    @Test
    public void alarmPostsTheEntriesDueOnEnabledDays() throws Exception {
        dueContacts();
        fireAlarm();

        final List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // The three due entries produce a single notification. Its title counts them and its text
        // joins their names in list order.
        assertEquals(1, posted.size());
        assertEquals("3 birthdays coming up", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Ann, Ben, Cid", shadowOf(posted.get(0)).getContentText().toString());
        // The channel name is read back from the manager to check which channel the notification
        // used.
        assertEquals("Birthday reminders", notifications.getNotificationChannel(posted.get(0).getChannelId()).getName());
    }

    @Test
    public void noNotificationWhenNothingDueOrNotificationsOff() throws Exception {
        // Neither entry is due in this pass, so nothing may be posted.
        AppHost.contacts("f|Fay|birthday|" + AppHost.date(30, 1970), "d|Dan|birthday|" + AppHost.date(1, 1980));
        fireAlarm();
        assertEquals(0, shadowOf(notifications).size());
        // The next alarm is still set and the pass recorded
        assertFalse(AppHost.queued(NotificationScheduleService.class).isEmpty());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getLong("last_notification", 0) > 0);

        dueContacts();
        // The next two passes have due entries, but first notifications are turned off at the
        // manager and then the permission is denied; each pass must post nothing.
        shadowOf(notifications).setNotificationsEnabled(false);
        fireAlarm();
        assertEquals(0, shadowOf(notifications).size());

        shadowOf(notifications).setNotificationsEnabled(true);
        shadowOf(app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        fireAlarm();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void tapOpensNotificationClickWithTheListedEntries() throws Exception {
        dueContacts();
        fireAlarm();
        final Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The intent saved in the content PendingIntent shows what a tap starts.
        final Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationClick.class.getName(), tap.getComponent().getClassName());

        final List<String> names = new ArrayList<>();
        // The parcelable list carries the same three entries, in the same order as the
        // notification text.
        for (Object o : tap.getParcelableArrayListExtra("upcomingList")) names.add(((Birthday) o).getName());
        assertEquals(List.of("Ann", "Ben", "Cid"), names);
        final NotificationClick click = Robolectric.buildActivity(NotificationClick.class, tap).setup().get();
        // The pager holds one page per listed entry.
        assertEquals(3, ((ViewPager) click.findViewById(ViewIds.pager)).getAdapter().getCount());
        final String shown = AppHost.text(click.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Ann"));
    }
}
