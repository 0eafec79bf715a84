/*
 * Schedules the alarm that later fires NotificationAlarmReceiver. onHandleWork turns the work
 * intent into a trigger time, taken either from an explicit time extra or from the next occurrence
 * of the notification_time preference. It then replaces any earlier alarm with the same request
 * code and sets a new one. NotificationDisplayService enqueues this work after each reminder run,
 * and PreferencesActivity enqueues it when the reminder time changes.
 */
package com.pritevel.birthdaylist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

import androidx.core.app.JobIntentService;

public class NotificationScheduleService extends JobIntentService {

    /**
     * Request codes 1 and 2 give separate PendingIntents. FLAG_UPDATE_CURRENT reuses an existing
     * one for the same code, and Android 12+ also gets the FLAG_IMMUTABLE it requires.
     */
    private static PendingIntent createAlarmIntent(Context context, int requestCode) {
        return PendingIntent.getBroadcast(
                context,
                requestCode,
                new Intent(context, NotificationAlarmReceiver.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Parses an HH:mm string with a default of 08:00; "7:30" gives hour 7 and minute 30. Any
     * failure, including a string without a colon or with non-digits, gives midnight, 0:00.
     */
    private static TimeOfDay readReminderTime(Context context) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final String configuredTime = settings.getString("notification_time", "08:00");
        final String[] parts = configuredTime.split(":");
        try {
            return new TimeOfDay(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (Throwable ignored) {
            return new TimeOfDay(0, 0);
        }
    }

    /**
     * A time extra in milliseconds is used as given; -1 or a missing extra means the next daily
     * reminder is computed. The alarm moves to tomorrow once the current time has reached the
     * configured minute. With 08:00 set, a run at 09:15 fires tomorrow at 08:00, a run at 07:59
     * fires today, and a run at exactly 08:00 also moves to tomorrow.
     */
    private static AlarmTime resolveAlarmTime(Context context, Intent work) {
        final long explicitTime = work.getLongExtra("time", -1);
        if (explicitTime == -1) {
            final Calendar now = new GregorianCalendar();
            final TimeOfDay timeOfDay = readReminderTime(context);
            final Calendar alarm = new GregorianCalendar();
            alarm.set(Calendar.HOUR_OF_DAY, timeOfDay.getHour());
            alarm.set(Calendar.MINUTE, timeOfDay.getMinute());
            alarm.set(Calendar.SECOND, 0);
            alarm.set(Calendar.MILLISECOND, 0);
            if (now.get(Calendar.HOUR_OF_DAY) > alarm.get(Calendar.HOUR_OF_DAY)
                    || (now.get(Calendar.HOUR_OF_DAY) == alarm.get(Calendar.HOUR_OF_DAY)
                    && now.get(Calendar.MINUTE) >= alarm.get(Calendar.MINUTE))) {
                alarm.add(Calendar.DAY_OF_YEAR, 1);
            }
            return new AlarmTime(true, alarm.getTimeInMillis());
        }
        return new AlarmTime(false, explicitTime);
    }

    /**
     * Job id 1, distinct from the 2 used by NotificationDisplayService.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationScheduleService.class, 1, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        final AlarmTime alarmTime = resolveAlarmTime(this, intent);

        // Computed alarms use request code 1 and explicit ones use 2, so setting one never cancels
        // the other.
        final PendingIntent pendingIntent = createAlarmIntent(
                this,
                alarmTime.isComputed() ? 1 : 2);
        final AlarmManager alarmManager =
                (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // Cancelling first keeps repeated scheduling to a single pending alarm per request code.
        alarmManager.cancel(pendingIntent);
        // From Android 12, exact alarms need the user's permission; without it the alarm is set
        // inexactly but still allowed during idle. Earlier versions set an exact alarm regardless
        // of where the time came from, with idle allowance from Android 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        alarmTime.getTriggerMillis(),
                        pendingIntent);
            } else {
                alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        alarmTime.getTriggerMillis(),
                        pendingIntent);
            }
        } else if (alarmTime.isComputed()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        alarmTime.getTriggerMillis(),
                        pendingIntent);
            } else {
                alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        alarmTime.getTriggerMillis(),
                        pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    alarmTime.getTriggerMillis(),
                    pendingIntent);
        } else {
            alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    alarmTime.getTriggerMillis(),
                    pendingIntent);
        }
    }

    /**
     * isComputed is true when the time came from the preference rather than from the work intent.
     */
    private static class AlarmTime {
        private final boolean isComputed;
        private final long triggerMillis;

        public AlarmTime(boolean isComputed, long triggerMillis) {
            this.isComputed = isComputed;
            this.triggerMillis = triggerMillis;
        }

        public long getTriggerMillis() {
            return this.triggerMillis;
        }

        public boolean isComputed() {
            return this.isComputed;
        }
    }

    private static class TimeOfDay {
        private final int hour;
        private final int minute;

        public TimeOfDay(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        public int getHour() {
            return this.hour;
        }

        public int getMinute() {
            return this.minute;
        }
    }
}
