package com.pritevel.birthdaylist;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pritevel.birthdaylist.util.Birthday;
import com.pritevel.birthdaylist.util.Contact;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Runs each time its alarm fires; every run posts at most one notification and then schedules the
 * next alarm, so the daily chain keeps going on its own.
 */
public class AlarmSetup extends IntentService {

	// Intervall between scheduled notifications: 24 hours
	private static final long NOTIFICATION_INTERVAL = 24 * 60 * 60 * 1000;

	// Channel ID used for Android Oreo and higher
	private static final String NOTIFICATION_CHANNEL_GENERAL = "general";

	
	// Create a notification channel (only has to be done once for each channel, required for Android Oreo and higher)
	private static void createNotificationChannel(Context context) {
		// NotificationChannel only exists from Oreo on. The method is called on every run that
		// posts, and registering the same channel ID again does not create a second channel.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (context != null)) {
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_GENERAL, context.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(channel);
			}
		}
	}

	
	// Constructor - must be there
	public AlarmSetup() {
        super("AlarmSetup");
    }

	
	// Create the notifications if applicable
	private void createNotificationsIfNeeded() {
		// Set a notification ID at runtime
		int notificationID = (int) (System.currentTimeMillis() / 1000);
		
		// Get the current settings
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults when the user never changed them: today, in 2 days and in 7 days are on;
		// tomorrow and in 14 days are off.
		boolean notifyDay = sharedPreferences.getBoolean("notification_0", true);
		boolean notifyDay_1 = sharedPreferences.getBoolean("notification_1", false);
		boolean notifyDay_2 = sharedPreferences.getBoolean("notification_2", true);
		boolean notifyDay_7 = sharedPreferences.getBoolean("notification_7", true);
		boolean notifyDay_14 = sharedPreferences.getBoolean("notification_14", false);
		
		// Get the current contacts sorted by days left
		List<Contact> contactsAll = MyApp.getInstance().getContacts("days_left");

		// Valid contacts found?
		if (contactsAll.size() > 0) {
			// Init some data structures needed to check for events
			Calendar currentDate = new GregorianCalendar();
			// These shifts add fixed milliseconds rather than calendar days, and only month and
			// day-of-month are compared below. The largest, 14 * 86,400,000 = 1,209,600,000, still
			// fits in an int.
			Calendar currentDatePlusOne = new GregorianCalendar();
			Calendar currentDatePlusTwo = new GregorianCalendar();
			Calendar currentDatePlusSeven = new GregorianCalendar();
			Calendar currentDatePlusFourteen = new GregorianCalendar();
			
			// Shift the current date by 1, 2, 7 and 14 days
			currentDatePlusOne.setTimeInMillis(currentDate.getTimeInMillis() + 24 * 60 * 60 * 1000);
			currentDatePlusTwo.setTimeInMillis(currentDate.getTimeInMillis() + 48 * 60 * 60 * 1000);
			currentDatePlusSeven.setTimeInMillis(currentDate.getTimeInMillis() + 7 * 24 * 60 * 60 * 1000);
			currentDatePlusFourteen.setTimeInMillis(currentDate.getTimeInMillis() + 14 * 24 * 60 * 60 * 1000);

			// Init notifies structures
			int eventCount = 0;
			ArrayList<Contact> upcomingEvents = new ArrayList<Contact>();
			
			// Walk through all contacts
			for (Contact contact : contactsAll) {
				// Do we have a contact?
				if ((contact != null) && !contact.isInvalid() && !contact.isMuted()) {
					// The month is compared against Calendar.MONTH, which counts January as 0. The
					// else-if chain adds each contact at most once, to the first enabled window it
					// matches.
					if ((contact.getBirthdayMonth() == currentDate.get(Calendar.MONTH)) && (contact.getBirthdayDay() == currentDate.get(Calendar.DAY_OF_MONTH)) && (notifyDay)) {
						// Event today
						eventCount++;
						upcomingEvents.add(contact);
					} else if ((contact.getBirthdayMonth() == currentDatePlusOne.get(Calendar.MONTH)) && (contact.getBirthdayDay() == currentDatePlusOne.get(Calendar.DAY_OF_MONTH)) && (notifyDay_1)) {
						// Event tomorrow
						eventCount++;
						upcomingEvents.add(contact);
					} else if ((contact.getBirthdayMonth() == currentDatePlusTwo.get(Calendar.MONTH)) && (contact.getBirthdayDay() == currentDatePlusTwo.get(Calendar.DAY_OF_MONTH)) && (notifyDay_2)) {
						// Event day after tomorrow
						eventCount++;
						upcomingEvents.add(contact);
					} else if ((contact.getBirthdayMonth() == currentDatePlusSeven.get(Calendar.MONTH)) && (contact.getBirthdayDay() == currentDatePlusSeven.get(Calendar.DAY_OF_MONTH)) && (notifyDay_7)) {
						// Event next week
						eventCount++;
						upcomingEvents.add(contact);
					} else if ((contact.getBirthdayMonth() == currentDatePlusFourteen.get(Calendar.MONTH)) && (contact.getBirthdayDay() == currentDatePlusFourteen.get(Calendar.DAY_OF_MONTH)) && (notifyDay_14)) {
						// Event in 14 days
						eventCount++;
						upcomingEvents.add(contact);
					}
				}
			}

			// Notifications needed?
			if (eventCount > 0) {
				// Build a pending intent to handle the notification click
				Intent intent = new Intent(this, NotificationClick.class);
                // The activity is started from a notification and has no task of its own, so it
                // needs NEW_TASK; CLEAR_TASK drops whatever that task already held.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // NotificationClick pages through the entries as the program's Birthday objects.
                ArrayList<Birthday> upcomingBirthdays = new ArrayList<Birthday>();
                for (Contact c : upcomingEvents) {
                	upcomingBirthdays.add(new Birthday(c.getLookupID(), c.getName(), c.getBirthday(), c.getID(), c.getPhotoPath(), c.getPhoneContactId(), c.getType(), c.getRawBirthdayString(), c.getFacebookID(), c.getCustomLabel(), c.isMuted()));
                }
                intent.putParcelableArrayListExtra("upcomingList", upcomingBirthdays);
                // The request code is seconds since the epoch, so each run gets its own
                // PendingIntent carrying its own list. Without FLAG_UPDATE_CURRENT, reusing a code
                // would return the older intent and its extras.
                PendingIntent pIntent = PendingIntent.getActivity(this, notificationID, intent, PendingIntent.FLAG_IMMUTABLE);

                // Build the list of names to show in the notification
                StringBuilder lineNames = new StringBuilder();
	            // Names are joined in list order, e.g. "Ann, Bob, Carl".
	            int upcomingEventsCount = upcomingEvents.size();
                for (int i = 0; i < upcomingEventsCount; i++) {
	            	if (i > 0) {
	            		lineNames.append(", ");
	            	}
	            	lineNames.append(upcomingEvents.get(i).getName());
                }

                // Create the notification channel needed for Android Oreo and higher
                createNotificationChannel(this);
                
                // Build and create the notification
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_GENERAL);
            	builder.setSmallIcon(R.drawable.ic_stat_notify_gift);
                // eventCount both selects the plural form and fills the placeholder, e.g. 3 gives
                // the "other" form showing 3.
                builder.setContentTitle(getResources().getQuantityString(R.plurals.events_number, eventCount, eventCount));
                builder.setContentText(lineNames.toString());
                builder.setContentIntent(pIntent);
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                // On a secure lock screen only the notification's existence shows, not the names.
                builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                builder.setAutoCancel(true);
		        builder.setShowWhen(true);
		        builder.setOnlyAlertOnce(true);
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			        builder.setCategory(Notification.CATEGORY_EVENT);
		        }
                // The same seconds-based ID as the PendingIntent, so a later run adds a new
                // notification instead of replacing this one.
                NotificationManagerCompat.from(this).notify(notificationID, builder.build());
			}
		}

		// Schedule the next notification to the system, too
		AlarmSetup.scheduleNextRun(getApplicationContext(), true);
		
		// Remember the notification time
		SharedPreferences.Editor prefEdit = sharedPreferences.edit();
	    // commit() writes synchronously, so the timestamp is stored before the service finishes.
	    prefEdit.putLong("last_notification", System.currentTimeMillis());
	    prefEdit.commit();
	}


	// Schedule the next (notification) run
	public static void scheduleNextRun(Context context, boolean notifyUser) {
		// -1 means "derive the time from the notification_time preference".
		AlarmSetup.scheduleNextRun(context, notifyUser, -1);
	}

	
	// Schedule the next (notification) run
	public static void scheduleNextRun(Context context, boolean notifyUser, long timeInMillis) {
		// Schedule the alarm
    	int notificationID = notifyUser ? 2340934 : 2340935;
    	
		// Determine the desired notification time
		String[] notificationTime = PreferenceManager.getDefaultSharedPreferences(context).getString("notification_time", "08:00").split(":");
		int notificationHour = 0;
		int notificationMinute = 0;
		// Expects "HH:mm", e.g. "08:00" gives 8 and 0. On any parse or split failure the hour
		// becomes 0 and the minute stays 0, so the alarm falls back to midnight.
		try {
			notificationHour = Integer.parseInt(notificationTime[0]);
			notificationMinute = Integer.parseInt(notificationTime[1]);
		} catch (Exception e) {
			notificationHour = 0;
		}
    	// The two request codes keep the user alarm and the internal alarm apart. cancel() and
    	// FLAG_UPDATE_CURRENT only touch the alarm whose code matches.
    	PendingIntent pIntent = PendingIntent.getBroadcast(context, notificationID, new Intent(context, SimpleWakefulReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    	AlarmManager aManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		if (aManager != null) {
	        // Cancel any old alarm first 
	        aManager.cancel(pIntent);
	        // Determine the first alarm time
    		if (timeInMillis == -1) {
		        Calendar currentDate = new GregorianCalendar();
		        // A time already reached today moves to tomorrow. At 09:15 with 08:00 the next run
		        // is tomorrow 08:00, and at exactly 08:00 it is also tomorrow.
		        if ((currentDate.get(Calendar.HOUR_OF_DAY) > notificationHour) || ((currentDate.get(Calendar.HOUR_OF_DAY) == notificationHour) && (currentDate.get(Calendar.MINUTE) >= notificationMinute))) {
			        // Now current date is bigger than next notification date, so shift the whole magic by 1 day
			        currentDate.add(Calendar.DAY_OF_YEAR, 1);
		        }
		
				// Set the alarm date for the current day (or the next, as shifted above)
		        currentDate.set(Calendar.HOUR_OF_DAY, notificationHour);
		        currentDate.set(Calendar.MINUTE, notificationMinute);
		        currentDate.set(Calendar.SECOND, 0);
		        currentDate.set(Calendar.MILLISECOND, 0);
		        timeInMillis = currentDate.getTimeInMillis();
    		}
	        // Schedule the alarm depending on the Android OS capabilities and UI calling
	        if (notifyUser) {
		        // Notify user configured alarms
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Alarm to fire once at the notification time, rescheduled on each run
					aManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pIntent);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// Alarm to fire once at the notification time, rescheduled on each run
					aManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pIntent);
				} else {
					// Alarm to fire every day at the correct notification time
			        aManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, NOTIFICATION_INTERVAL, pIntent);
				}
	        } else {
		        // Fire the alarm as soon as logically possible for this Android OS, internally used
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// From API 23 this also fires in Doze. Like the user path it fires once, but
					// before KitKat it uses set() with no repeat interval.
					aManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pIntent);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					aManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pIntent);
				} else {
			        aManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pIntent);
				}
	        }
        }
	}
	
	
	// Create any needed notification
    @Override
    protected void onHandleIntent(Intent intent) {
    	// IntentService calls this on its worker thread, so the file and preference work here
    	// stays off the main thread.
    	this.createNotificationsIfNeeded();
    	// Releases the wake lock SimpleWakefulReceiver took for this run.
    	SimpleWakefulReceiver.completeWakefulIntent(intent);
    }
    
}
