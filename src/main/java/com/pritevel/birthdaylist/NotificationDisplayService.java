/*
 * Builds and posts the birthday reminder when the job runs, then asks NotificationScheduleService
 * to set the next alarm and stores the run time under last_notification. onHandleWork loads
 * birthdays and reads five on/off reminder offsets from default shared preferences. It matches
 * each birthday's month and day against today and against the dates one, two, seven and fourteen
 * days ahead. All matches are joined into one notification, and tapping it opens NotificationClick
 * with the due list attached when the list is small enough. The channel id depends on whether a
 * custom sound is set, so createNotificationChannel and showReminderNotification both derive it
 * from the same preference; PreferencesActivity also calls createNotificationChannel on resume.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.AnimIds;
import app.birthday.ui.DrawableIds;
import app.birthday.ui.StringIds;

import com.pritevel.birthdaylist.util.Birthday;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

public class NotificationDisplayService extends JobIntentService {

    /**
     * Joins names with ", " in list order, adding the separator only once the builder already
     * holds text. An empty list gives an empty string, and three entries give "A, B, C".
     */
    private static String joinNames(List<Birthday> birthdays) {
        final StringBuilder result = new StringBuilder();
        for (Birthday birthday : birthdays) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(birthday.getName());
        }
        return result.toString();
    }

    /**
     * Registers the channel that reminders post to on Android 8 and later; older versions have no
     * channels and return at once, as does a null context. The id comes from getChannelId so it
     * matches the one showReminderNotification passes to its builder. A channel's sound is fixed
     * once the channel is created, so a custom sound on Android 9+ uses a separate id rather than
     * changing the plain channel.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return;
        }
        final Uri soundUri = getNotificationSoundUri(context);
        final NotificationChannel channel = new NotificationChannel(
                getChannelId(soundUri != null),
                context.getString(StringIds.notificationChannelName),
                NotificationManager.IMPORTANCE_DEFAULT);
        // Audio attributes are attached only when a custom sound is configured; otherwise the
        // channel keeps the system default sound.
        if (soundUri != null) {
            final AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT);
            builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, builder.build());
            } else {
                channel.setSound(soundUri, builder.build());
            }
        }
        final NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Wraps a NotificationClick launch in a PendingIntent keyed by requestCode. The caller passes
     * the notification id, so each posted reminder gets its own PendingIntent instead of reusing
     * an earlier one.
     */
    private static PendingIntent buildContentIntent(
            Context context,
            int requestCode,
            ArrayList<Birthday> birthdays) {
        final Intent intent = new Intent(context, NotificationClick.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The due list travels as a parcelable extra only when it has fewer than 250 entries; a
        // null or larger list leaves the intent without upcomingList.
        if (birthdays != null && birthdays.size() < 250) {
            intent.putParcelableArrayListExtra("upcomingList", birthdays);
        }
        // Android 12 and later require a mutability flag, so FLAG_IMMUTABLE is passed there and no
        // flags otherwise.
        return PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    /**
     * Defaults: on the day, two days before and one week before are on; one day before and two
     * weeks before are off.
     */
    private static ReminderSettings loadReminderSettings(Context context) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return new ReminderSettings(
                settings.getBoolean("notification_0", true),
                settings.getBoolean("notification_1", false),
                settings.getBoolean("notification_2", true),
                settings.getBoolean("notification_7", true),
                settings.getBoolean("notification_14", false));
    }

    /**
     * Returns general_api_28 only when the device runs Android 9+ and a custom sound is also set;
     * every other case shares general.
     */
    private static String getChannelId(boolean customSound) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && customSound ? "general_api_28" : "general";
    }

    private static Uri getNotificationSoundUri(Context context) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final String value = settings.getString("notification_sound", "");
        if (value == null || value.equals("")) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && value.startsWith("file://")) {
            return null;
        }
        return Uri.parse(value);
    }

    /**
     * Posts one notification whose title is the quantity string AnimIds.fadeIn for count, filled
     * with count; for example, 3 selects the form for three and inserts 3. The joined names become
     * the text. The method recreates the channel first so the id it builds with exists, and it
     * rereads the sound preference to pick that same id. Nothing is posted when Android 13+ lacks
     * POST_NOTIFICATIONS or when the user has disabled notifications for the app.
     */
    private static void showReminderNotification(
            Context context,
            int notificationId,
            int count,
            String names,
            PendingIntent contentIntent) {
        createNotificationChannel(context);
        final Uri soundUri = getNotificationSoundUri(context);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId(soundUri != null));
        builder.setSmallIcon(DrawableIds.iconSecondary);
        builder.setContentTitle(context.getResources().getQuantityString(AnimIds.fadeIn, count, count));
        builder.setContentText(names);
        builder.setContentIntent(contentIntent);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        // 6: vibration and lights with the custom sound, 7: all defaults
        if (soundUri != null) {
            builder.setSound(soundUri);
            builder.setDefaults(6);
        } else {
            builder.setDefaults(7);
        }
        builder.setAutoCancel(true);
        builder.setShowWhen(true);
        // With setOnlyAlertOnce, reposting under the same id updates the notification silently
        // instead of alerting again.
        builder.setOnlyAlertOnce(true);
        builder.setCategory("event");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (notificationManager.areNotificationsEnabled()) {
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * Job id 2 keeps this service's work apart from NotificationScheduleService, which uses 1;
     * JobIntentService needs one fixed id per service class.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationDisplayService.class, 2, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        final MyApp app = MyApp.getInstance();
        if (app == null) {
            return;
        }

        // Seconds since the epoch, cast to int, serve as both the notification id and the
        // PendingIntent request code. Runs a second or more apart therefore post separate
        // notifications.
        final int notificationId = (int) (System.currentTimeMillis() / 1_000);
        // Loads birthdays from MyApp with the arguments days_left and false; an empty result skips
        // straight to rescheduling.
        final ArrayList<Birthday> items = app.loadBirthdays("days_left", false);
        if (!items.isEmpty()) {
            final ReminderSettings settings = loadReminderSettings(this);
            final ReminderDates dates = new ReminderDates();
            final ArrayList<Birthday> due = new ArrayList<>();
            for (Birthday item : items) {
                // Null entries, and entries where isYearUnknown or isVerified is true, never
                // produce a reminder.
                if (item == null || item.isYearUnknown() || item.isVerified()) {
                    continue;
                }
                // Only month and day are compared, so the birth year plays no part. The else-if
                // chain adds each birthday at most once, at the first enabled offset that matches.
                if (settings.getOnDay()
                        && item.getMonth() == dates.getToday().get(Calendar.MONTH)
                        && item.getDayOfMonth() == dates.getToday().get(Calendar.DAY_OF_MONTH)) {
                    due.add(item);
                } else if (settings.getOneDayBefore()
                        && item.getMonth() == dates.getTomorrow().get(Calendar.MONTH)
                        && item.getDayOfMonth() == dates.getTomorrow().get(Calendar.DAY_OF_MONTH)) {
                    due.add(item);
                } else if (settings.getTwoDaysBefore()
                        && item.getMonth() == dates.getDayAfterTomorrow().get(Calendar.MONTH)
                        && item.getDayOfMonth() == dates.getDayAfterTomorrow().get(Calendar.DAY_OF_MONTH)) {
                    due.add(item);
                } else if (settings.getOneWeekBefore()
                        && item.getMonth() == dates.getNextWeek().get(Calendar.MONTH)
                        && item.getDayOfMonth() == dates.getNextWeek().get(Calendar.DAY_OF_MONTH)) {
                    due.add(item);
                } else if (settings.getTwoWeeksBefore()
                        && item.getMonth() == dates.getTwoWeeks().get(Calendar.MONTH)
                        && item.getDayOfMonth() == dates.getTwoWeeks().get(Calendar.DAY_OF_MONTH)) {
                    due.add(item);
                }
            }
            final int dueCount = due.size();
            if (dueCount > 0) {
                showReminderNotification(
                        this,
                        notificationId,
                        dueCount,
                        joinNames(due),
                        buildContentIntent(this, notificationId, due));
            }
        }

        // The next alarm is requested whether or not anything was posted. An IllegalStateException
        // from enqueueing is swallowed so the run still records its time below.
        try {
            NotificationScheduleService.enqueueWork(
                    this,
                    new Intent(this, NotificationScheduleService.class));
        } catch (IllegalStateException ignored) {
        }

        // commit writes synchronously, so last_notification holds this run's time in milliseconds
        // before the job returns.
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putLong("last_notification", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Snapshot of the five reminder offsets, read once per run.
     */
    private static class ReminderSettings {
        private final boolean oneDayBefore;
        private final boolean oneWeekBefore;
        private final boolean twoDaysBefore;
        private final boolean onDay;
        private final boolean twoWeeksBefore;

        public ReminderSettings(
                boolean onDay,
                boolean oneDayBefore,
                boolean twoDaysBefore,
                boolean oneWeekBefore,
                boolean twoWeeksBefore) {
            this.oneDayBefore = oneDayBefore;
            this.oneWeekBefore = oneWeekBefore;
            this.twoDaysBefore = twoDaysBefore;
            this.onDay = onDay;
            this.twoWeeksBefore = twoWeeksBefore;
        }

        public boolean getOneDayBefore() {
            return this.oneDayBefore;
        }

        public boolean getOneWeekBefore() {
            return this.oneWeekBefore;
        }

        public boolean getOnDay() {
            return this.onDay;
        }

        public boolean getTwoDaysBefore() {
            return this.twoDaysBefore;
        }

        public boolean getTwoWeeksBefore() {
            return this.twoWeeksBefore;
        }
    }

    /**
     * Captures the current time once and derives the four later instants from it by adding 24, 48,
     * 168 and 336 hours in milliseconds.
     */
    private static class ReminderDates {
        private final Calendar today = new GregorianCalendar();
        private final Calendar tomorrow = new GregorianCalendar();
        private final Calendar dayAfterTomorrow = new GregorianCalendar();
        private final Calendar nextWeek = new GregorianCalendar();
        private final Calendar twoWeeks = new GregorianCalendar();

        public ReminderDates() {
            // Each offset is computed in int and then added to a long. The largest, 336 hours, is
            // 1,209,600,000 ms, which is still below Integer.MAX_VALUE.
            this.tomorrow.setTimeInMillis(this.today.getTimeInMillis() + (24 * 60 * 60 * 1_000));
            this.dayAfterTomorrow.setTimeInMillis(this.today.getTimeInMillis() + (48 * 60 * 60 * 1_000));
            this.nextWeek.setTimeInMillis(this.today.getTimeInMillis() + (168 * 60 * 60 * 1_000));
            this.twoWeeks.setTimeInMillis(this.today.getTimeInMillis() + (336 * 60 * 60 * 1_000));
        }

        public Calendar getTomorrow() {
            return this.tomorrow;
        }

        public Calendar getNextWeek() {
            return this.nextWeek;
        }

        public Calendar getToday() {
            return this.today;
        }

        public Calendar getDayAfterTomorrow() {
            return this.dayAfterTomorrow;
        }

        public Calendar getTwoWeeks() {
            return this.twoWeeks;
        }
    }
}
