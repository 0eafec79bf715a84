/*
 * Runs once per app process: it creates one shared DatabaseManager and the default preferences,
 * makes sure an observer service is running, and starts a registration service until the stored
 * KEY_IS_REG flag is true. Most instance methods pass a contact edit straight to mDB and then call
 * Utils.scheduleAlarm, so the reminder schedule is rebuilt after each change. getContacts imports
 * every event row from the Android contacts provider on first use, through getPhoneContacts and
 * addContact, and records that with KEY_IS_FIRST_RUN. Static helpers build the call, SMS and
 * e-mail pickers, turn date strings into the FINALDATE pattern, load photos and apply the chosen
 * language.
 */
package com.pritevel.birthdaylist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.pritevel.birthdaylist.push.GCMRegistrationIntentService;
import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.util.Utils;

import im.delight.android.baselib.DeviceInfo;

import im.delight.android.baselib.Social;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class Application extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application object
     * has been created.
     */
    private static Application mInstance;
    /**
     * Always the same object as this once onCreate has run; service starts and alarm scheduling go
     * through it.
     */
    private Context ctx;
    /**
     * Static, so one DatabaseManager serves the whole process. onTerminate sets it to null and
     * only getDatabaseInstance creates it again; the other methods call it directly.
     */
    private static DatabaseManager mDB;
    /**
     * Default shared preferences; this class reads KEY_IS_REG and reads and writes
     * KEY_IS_FIRST_RUN here.
     */
    private SharedPreferences mPrefs;

    /**
     * DEBUG mode.
     */
    public static final boolean DEBUG = false;
    public static final boolean DEMO_ACTIVE = false;
    public static boolean FORCE_SCHEDULE;
    public static long SCHEDULE_TIME;
    public static final long DEMO_DATE = 1402813200000L; //june 15th.
    /**
     * Starts as an empty string. onCreate replaces it with TelephonyManager.getDeviceId, which can
     * give null, and getIMEI queries again only while the value is null.
     */
    public static String IMEI = "";

    /**
     * Preference key names. Within this class only KEY_IS_REG and KEY_IS_FIRST_RUN are used.
     */
    public static final String KEY_IS_REG = "IsReg";
    public static final String KEY_IS_GCM_REG = "IsGCMReg";
    public static final String KEY_GCM_REG_ID = "gcmId";
    public static final String KEY_IS_FIRST_RUN = "FirstRun";
    public static final String KEY_APP_RUN = "AppRunCount";
    public static final String KEY_LATEST_VERSION = "LatestVersion";
    public static final String KEY_WHITELIST = "Whitelist";
    public static final String KEY_LAST_SYNC_DATE = "LastSyncDate";
    public static final String KEY_IS_ALARM_SET = "AlarmSet";
    /** The daily reminder is always on in this program. */
    public static boolean alarmEnabled = true;


    /**
     * Used by getAppStoreUri to build the store link.
     */
    public final static String PACKAGE_NAME = "com.pritevel.birthdaylist";

    // image stuff
    public static final Bitmap.CompressFormat IMAGE_FORMAT = Bitmap.CompressFormat.JPEG;
    /**
     * IMAGE_FILETYPE goes with IMAGE_FORMAT: both refer to JPEG, compressed at quality 85 out of
     * 100.
     */
    public static final String IMAGE_FILETYPE = ".jpg";
    public static final int JPEG_QUALITY = 85;
    public static final int EMPTY_PHOTO = R.drawable.default_photo;

    //gcm
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String SETTING_FIRSTRUN = "setting_firstrun";

    @Override
    public void onCreate() {
        // mDB and mPrefs must be set before the service checks below, because the registration
        // check reads mPrefs.
        super.onCreate();
        mInstance = this;
        ctx = this;
        mDB = new DatabaseManager(ctx);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // check the observer service.
        checkAndStartService(new Intent(ctx, SetObserversService.class));
        // register the device for the sync until the server has accepted it
        if (!mPrefs.getBoolean(KEY_IS_REG, false)) {
            // Nothing in this class sets KEY_IS_REG to true, so this start is tried on every
            // launch until other code saves that flag.
            checkAndStartService(new Intent(ctx, GCMRegistrationIntentService.class));
        }
        // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
        // action bar shows its overflow menu even on devices with a hardware menu key. If the
        // field is missing or access is refused, the exception is ignored and the platform default
        // stays.
        try {
            // hack to workaround issue in android light theme with actionbar overflow
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            // OK to ignore any errors
        }
        // get the imei code if available.
        try {
            // getDeviceId throws SecurityException without the phone-state permission. The catch
            // then leaves IMEI at its previous value, which is the empty string.
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files while the base context is attached, before onCreate and
        // before classes kept in those files are needed.
        MultiDex.install(this);
    }

    /**
     * Returns the cached value. Only a null value triggers a new query, so an empty string from a
     * failed onCreate lookup is returned unchanged.
     */
    public static String getIMEI(Context ctx) {
        try {
            if (IMEI == null) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(TELEPHONY_SERVICE);
                IMEI = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IMEI;
    }

    /**
     * Matches running services by class name only, across all of
     * getRunningServices(Integer.MAX_VALUE). serviceIntent needs an explicit component, or
     * getComponent() is null here.
     */
    private void checkAndStartService(Intent serviceIntent) {
        // The loop keeps going after a match, but that does not change the result. Skipping
        // startService for a service that is already running avoids sending it another start
        // command.
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) ctx
                .getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceIntent.getComponent().getClassName()
                    .equals(service.service.getClassName())) {
                serviceRunning = true;
            }
        }

        if (!serviceRunning) {
            ctx.startService(serviceIntent);
        }
    }

    @Override
    public void onTerminate() {
        // Android documents that onTerminate is not called on production devices, so in practice
        // the database stays open for the whole process lifetime.
        super.onTerminate();
        if (mDB != null) {
            mDB.close();
            mDB = null;
        }
    }

    public static Application getInstance() {
        return mInstance;
    }

    /**
     * Fallback patterns that getValidFormat tries in array order; the first one that parses wins,
     * so moving an entry changes which meaning an ambiguous string gets. Entry 0 is FINALDATE,
     * which is also the output pattern.
     */
    @SuppressLint("SimpleDateFormat")
    private final static SimpleDateFormat DATE_FORMATS[] = {new SimpleDateFormat(Utils.DateFormatConstants.FINALDATE),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE1),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE2),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE3),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE4),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE5),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE6),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE7),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE8),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE9),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE10),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE11),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE12),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE13),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE14),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE15),
            new SimpleDateFormat(Utils.DateFormatConstants.DATE16),
    };

    public static String formatYYYYMMDD(Date birthDate) {
        // Thin wrapper so callers can reach DatabaseManager's date helpers through Application.
        return DatabaseManager.formatYYYYMMDD(birthDate);
    }

    /**
     * Check whether an application is installed
     *
     * @param packageName the name of the package to check for
     * @return true if the package is installed
     */
    public static boolean isAppInstalled(final Context ctx, final String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that exception is the only thing that sets the result to false. The activity data
        // requested by GET_ACTIVITIES is thrown away.
        PackageManager packageManager = ctx.getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Opens the market link with ACTION_VIEW. If parsing fails or no activity can handle the link,
     * a long toast asks the user to visit the store.
     */
    public static void openAppStorePage(Activity ctx) {
        Uri appStore = null;
        try {
            appStore = Uri.parse(getAppStoreUri());
        } catch (Exception e) {
        }
        if (appStore != null) {
            try {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, appStore));
            } catch (Exception ex) {
                Toast.makeText(ctx, ctx.getString(R.string.visit_app_store), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.visit_app_store), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * OLD image -> NEW image
     */
    public void batchUpdateImagePath(String oldimage, String newimage, int metaid) {
        // Passes only the two paths on to mDB; no alarm is rescheduled here.
        mDB.batchUpdateImagePath(oldimage, newimage);
    }

    /**
     * Bring up the choice of phone, email, sms for this contact
     */
    public static CharSequence[] getContactOptions(final CharSequence[] phoneNumbers,
                                                   final CharSequence[] emailAddresses,
                                                   final String facebookId,
                                                   final Context ctx) {
        // Builds labels in the fixed order call, SMS, e-mail, Facebook, keeping only the groups
        // whose input is non-empty. An index therefore means different things depending on input:
        // with phones, e-mails and a Facebook id, e-mail is index 2; with only e-mails it is index
        // 0. A null ctx, or no input at all, gives an empty array.
        if (phoneNumbers != null && phoneNumbers.length > 0) {
            if (emailAddresses != null && emailAddresses.length > 0) {
                if (facebookId != null && !facebookId.equals("") && ctx != null) {
                    return new CharSequence[]{ctx.getString(R.string.callVerb),
                            ctx.getString(R.string.smsVerb),
                            ctx.getString(R.string.emailVerb),
                            ctx.getString(R.string.open_facebook_profile)};
                } else if (ctx != null) {
                    return new CharSequence[]{ctx.getString(R.string.callVerb),
                            ctx.getString(R.string.smsVerb),
                            ctx.getString(R.string.emailVerb)};
                }
            } else {
                if (facebookId != null && !facebookId.equals("") && ctx != null) {
                    return new CharSequence[]{ctx.getString(R.string.callVerb),
                            ctx.getString(R.string.smsVerb),
                            ctx.getString(R.string.open_facebook_profile)};
                } else if (ctx != null) {
                    return new CharSequence[]{ctx.getString(R.string.callVerb),
                            ctx.getString(R.string.smsVerb)};
                }
            }
        } else {
            if (emailAddresses != null && emailAddresses.length > 0) {
                if (facebookId != null && !facebookId.equals("") && ctx != null) {
                    return new CharSequence[]{ctx.getString(R.string.emailVerb),
                            ctx.getString(R.string.open_facebook_profile)};
                } else if (ctx != null) {
                    return new CharSequence[]{ctx.getString(R.string.emailVerb)};
                }
            } else {
                if (facebookId != null && !facebookId.equals("") && ctx != null) {
                    return new CharSequence[]{ctx.getString(R.string.open_facebook_profile)};
                }
            }
        }
        return new CharSequence[0];
    }

    /**
     * @param phones  an array of phone numbers
     */
    public static AlertDialog getCallOptions(final CharSequence[] phones, final Activity context) {
        // Shows the dialog at once and returns it. Tapping a number opens the dialer with
        // ACTION_DIAL, which only pre-fills "tel:" plus the number and needs no call permission.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getString(R.string.callVerb));
        alert.setItems(phones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bounds check ignores indices beyond the phones array.
                if (which < phones.length) {
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:" + phones[which]));
                    context.startActivity(call);
                }
            }
        });
        alert.setNeutralButton(R.string.cancel, null);
        return alert.show();
    }

    /**
     * Each tapped number becomes an "smsto:" intent with the congratulation text in the sms_body
     * extra. It is sent through a chooser titled with the SMS verb, and a failed start is ignored.
     */
    public static AlertDialog getSMSOptions(final CharSequence[] phones, final Activity context, final String congratulationText) {
        final String actionTitle = context.getString(R.string.smsVerb);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(actionTitle);
        alert.setItems(phones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < phones.length) {
                    Intent text = new Intent(Intent.ACTION_SENDTO);
                    text.setData(Uri.parse("smsto:" + phones[which]));
                    text.putExtra("sms_body", congratulationText);
                    try {
                        context.startActivity(Intent.createChooser(text, actionTitle));
                    } catch (Exception e) {
                    }
                }
            }
        });
        alert.setNeutralButton(R.string.cancel, null);
        return alert.show();
    }

    /**
     * Each tapped address is passed with subject and text to Social.sendMail; any exception it
     * throws is ignored.
     */
    public static AlertDialog getEmailOptions(final CharSequence[] emailAddresses, final Activity context,
                                              final String congratulationText, final String congratulationSubject) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getString(R.string.emailVerb));
        alert.setItems(emailAddresses, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < emailAddresses.length) {
                    try {
                        Social.sendMail(emailAddresses[which].toString(), congratulationSubject, congratulationText, R.string.emailVerb, context);
                    } catch (Exception e) {
                    }
                }
            }
        });
        alert.setNeutralButton(R.string.cancel, null);
        return alert.show();
    }

    /**
     * Mute the alarm for this contact
     */
    public void setContactMuted(final Contact c, boolean isChecked) {
        // Unlike most edits in this class, this one does not call Utils.scheduleAlarm afterwards.
        mDB.setContactMuted(c, isChecked);
    }

    public long addContact(final String facebookId,
                           final String displayName,
                           final String date,
                           final int eventType,
                           final String label,
                           final int serverId,
                           final String syncStatus,
                           final String serverImage,
                           final int photoId,
                           final String phoneContactId,
                           final String lookupKey,
                           final int rawContactId) {
        // Forwards to the full overload with an empty photo path.
        return addContact(facebookId, displayName, date, eventType, "", label, serverId, syncStatus, serverImage, photoId, phoneContactId, lookupKey, rawContactId);
    }

    public long addContact(final String facebookId,
                           final String displayName,
                           final String date,
                           final int eventType,
                           final String photo,
                           final String label,
                           final int serverId,
                           final String syncStatus,
                           final String serverImage,
                           final int photoId,
                           final String phoneContactId,
                           final String lookupKey,
                           final int rawContactId) {
        // Returns the id given by mDB. Because addContact reschedules on every call, an import
        // through getPhoneContacts reschedules once per event row.
        long id = mDB.addContact(facebookId, displayName, date, eventType, photo, label, serverId, syncStatus, serverImage, photoId, phoneContactId, lookupKey, rawContactId);
        Utils.scheduleAlarm(ctx, true, false);// modified database - need to re-enable schedule
        return id;
    }

    public void startDBTransaction() {
        // Forwards to mDB; each startDBTransaction call is meant to be paired with a later
        // finishDBTransaction.
        mDB.startTransaction();
    }

    public void finishDBTransaction() {
        mDB.finishTransaction();
    }

    public static String displayDaysLeft(int daysLeft, boolean shortDisplay, Context ctx) {
        // 0 gives "today" and 1 gives "tomorrow". Any other value, negatives included, fills the
        // count into a format string; for example 5 with shortDisplay true uses x_days_left_short.
        if (daysLeft == 0) {
            return ctx.getString(R.string.today);
        } else if (daysLeft == 1) {
            return ctx.getString(R.string.tomorrow);
        } else {
            return String.format(ctx.getString(shortDisplay ? R.string.x_days_left_short : R.string.x_days_left), daysLeft);
        }
    }

    public String displayDaysLeft(int daysLeft, boolean fullPhrase) {
        // fullPhrase is passed on as shortDisplay, so true here selects the short string.
        return displayDaysLeft(daysLeft, fullPhrase, this);
    }

    public static String displayDaysLeft(int daysLeft, Context ctx) {
        // Defaults to the long phrase.
        return displayDaysLeft(daysLeft, false, ctx);
    }

    public String displayDaysLeft(int daysLeft) {
        return displayDaysLeft(daysLeft, this);
    }

    public String changePhoto(final Contact contact, final Bitmap pic, final Context ctx) {
        // The caller's context goes to mDB, while rescheduling uses this application's own ctx.
        String path = mDB.changePhoto(contact, pic, ctx);
        Utils.scheduleAlarm(this.ctx, true, false);// modified database - need to re-enable schedule
        return path;
    }

    public void changePhotoPath(final Contact contact, final String path) {
        mDB.changePhotoPath(contact, path);
        Utils.scheduleAlarm(ctx, true, false);// modified database - need to re-enable schedule
    }

    public void changePhotoPathForCustomEntry(String dbId, String photo, int entry) {
        // Only dbId and photo go to mDB before rescheduling.
        mDB.changePhotoPathForCustomEntry(dbId, photo);
        Utils.scheduleAlarm(ctx, true, false);// modified database - need to re-enable schedule
    }

    public void changePhotoPathForPhoneContact(String lookupId, String photo, int entry) {
        // Only lookupId and photo go to mDB before rescheduling.
        mDB.changePhotoPathForPhoneContact(lookupId, photo);
        Utils.scheduleAlarm(ctx, true, false);// modified database - need to re-enable schedule
    }

    public String changePhoto(final long id, final Bitmap pic, final int eventType) {
        // Passes id and bitmap to mDB, returns the path it gives back, and reschedules.
        String path = mDB.changePhoto(id, pic);
        Utils.scheduleAlarm(ctx, true, false);// modified database - need to re-enable schedule
        return path;
    }

    public void deleteContact(Contact c) {
        // Deletes through mDB, then rescheduling drops any reminder for the removed entry.
        mDB.deleteContact(c);
        Utils.scheduleAlarm(ctx, true, false);// modified database - need to re-enable schedule
    }

    public void changeDate(final Contact c, final String oldDate, final String date) {
        // Only the new date goes to mDB, with null as its third argument; oldDate is not passed
        // on.
        mDB.changeDate(c, date, null);
        Utils.scheduleAlarm(ctx, true, false);// modified database - need to re-enable schedule
    }

    /**
     * dont pass in birthdate that is out of range (like being parsed by SimpleDateFormat)
     */
    @SuppressLint({"SimpleDateFormat", "NewApi"})
    public static String formatDate(Date date) {
        // date must not be out of range (see the note above); null gives null.
        if (date == null) {
            return null;
        }
        // the year 1900 stands for an unspecified year and is stripped from the output
        String year1900 = "1900";
        // Formats with the default locale's default date style and removes the year 1900 together
        // with its separator. The separator-specific replaces run before the plain one, so "Jan 5,
        // 1900" becomes "Jan 5" and "1900/01/05" becomes "01/05", not a string with a stray
        // separator left over.
        String dateString = DateFormat.getDateInstance().format(date).
                replace(", " + year1900, "").
                replace("/" + year1900, "").
                replace(year1900 + "/", "").
                replace(" " + year1900, "").
                replace(year1900, "");
        return dateString;
    }

    public static String formatYYYYMMDD(int year, int month, int dayOfMonth) {
        // Thin wrapper over the DatabaseManager helper with the same signature.
        return DatabaseManager.formatYYYYMMDD(year, month, dayOfMonth);
    }

    public static Date dateFromYYYYMMDDString(String date) {
        // Thin wrapper; the parsing rules are DatabaseManager's.
        return DatabaseManager.dateFromYYYYMMDDString(date);
    }

    public void changeName(final Contact c, final String newName) {
        // Renames through mDB and reschedules, since reminder content can show the name.
        mDB.changeName(c, newName);
        Utils.scheduleAlarm(ctx, true, false);// modified database - need to re-enable schedule
    }

    @SuppressLint("SimpleDateFormat")
    public ArrayList<Contact> getContacts(String sort) {
        // Runs before any contact is read or sorted.
        Contact.refreshToday();
        ArrayList<Contact> temp;
        new StringBuilder().append("mDB == null : ").append(mDB == null ? "true" : "false").toString();
        // The flag defaults to false, so the first call after install imports all phone events.
        // commit writes the flag synchronously. If the import throws first, the flag stays unset
        // and the import runs again on the next call.
        if (!mPrefs.getBoolean(KEY_IS_FIRST_RUN, false)) {
            mDB.getContacts(); // load from disc and cache
            getPhoneContacts(null);
            mPrefs.edit().putBoolean(KEY_IS_FIRST_RUN, true).commit();
        }
        // sort may be "days_left", "name" or "age". null or any other value returns the list in
        // mDB's order. Collections.sort sorts the returned list in place.
        temp = mDB.getContacts();
        if (temp != null && sort != null) {
            if (sort.equals("days_left"))
                Collections.sort(temp, Contact.sortByDaysLeft);
            else if (sort.equals("name"))
                Collections.sort(temp, Contact.sortByName);
            else if (sort.equals("age"))
                Collections.sort(temp, Contact.sortByAge);
        }
        return temp;
    }

    /**
     * contactId is matched against RAW_CONTACT_ID; null imports every event row. Each row is added
     * with sync status "A", a photo loaded by lookup key, and a label only for custom events.
     */
    public void getPhoneContacts(final String contactId) {
        /*
         * URIs: Contacts.CONTENT_URI -- Uri of the contacts table
		 * ContactsContract.Contacts.PHOTO_URI -- uri of contact photo
		 * --Contacts.CONTENT_FILTER_URI
		 * Contacts.CONTENT_LOOKUP_URI -- used to obtain single contact
		 * ContactsContract.Contacts.CONTENT_MULTI_VCARD_URI
		 * Data.CONTENT_URI
		 *
		 * useful columns: Contacts.LOOKUP_KEY
		 * ContactsContract.Contacts.DISPLAY_NAME
		 * ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
		 * ContactsContract.Contacts.PHOTO_ID
		 */
        String filter = "" + contactId;
        // The numbers in the comments are the column indexes read with getString and getInt below;
        // reordering this array without updating those reads would mix up the fields.
        String[] projection = new String[]{ContactsContract.Data.LOOKUP_KEY, // 0
                ContactsContract.Contacts.DISPLAY_NAME, // 1
                ContactsContract.CommonDataKinds.Event.START_DATE, // 2
                ContactsContract.CommonDataKinds.Event.CONTACT_ID, // 3
                ContactsContract.CommonDataKinds.Event.TYPE, // 4
                ContactsContract.CommonDataKinds.Event.LABEL, // 5
                ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID, // 6
        };

        String selection;
        String[] args;
        // Without an id the query only filters on the event MIME type, so every birthday,
        // anniversary or other event on the device becomes its own row.
        if (contactId == null) {
            args = new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};
            selection = ContactsContract.Data.MIMETYPE + " = ?";
        } else {
            args = new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, contactId};
            selection = ContactsContract.Data.MIMETYPE + " = ? AND "
                    + ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID + "= ?";
        }
        // Data rows are returned one per event, so a contact with both a birthday and an
        // anniversary produces two entries.
        Cursor cur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection,
                args, null);
        if (cur != null) {
            int i = 1;
            while (cur.moveToNext()) {
                // loop through all contacts to add
                i++;
                String contactKey = cur.getString(0);
                String tag = "getPhoneContacts(" + i + ")";
                // Normalises whatever string the provider stored into FINALDATE before it is
                // saved.
                String startDate = getValidFormat(cur.getString(2), ctx);

                int eventType = ContactsContract.CommonDataKinds.Event.TYPE_OTHER;
                // Overwrites the TYPE_OTHER default with the stored type, which is then converted
                // to the app's own event codes.
                eventType = cur.getInt(4);
                eventType = Contact.EventType.androidToInternal(eventType);

                // handles null lookup keys.
                String name = cur.getString(1);
                // A null lookup key gives a null photo instead of calling getPhoneContactPhoto
                // with null.
                addContact("",// facebook id
                        name,// name
                        startDate,// birthdate
                        eventType,// eventType
                        contactKey == null ? null : mDB.getPhoneContactPhoto(contactKey), // photo (load from disc)
                        (eventType == Contact.TYPE_CUSTOM) ? cur.getString(5) : null,// label, only for custom events
                        0,// server id
                        "A",// sync status: added
                        "",// server image
                        0,// photo id
                        cur.getString(3),// contactId
                        contactKey,// key
                        cur.getInt(6));

            }
            // Closed only after the loop has finished, so every row has been added before the
            // cursor is released.
            cur.close();
        }
    }

    /**
     * rawContactId is matched against RAW_CONTACT_ID. Only the first matching event row is applied, and
     * no match updates nothing.
     */
    public void updatePhoneContacts(final int rawContactId, final String facebookId) {
        // update single contact
        String[] projection = new String[]{ContactsContract.Data.LOOKUP_KEY, // 0
                ContactsContract.Contacts.DISPLAY_NAME, // 1
                ContactsContract.CommonDataKinds.Event.START_DATE, // 2
                ContactsContract.CommonDataKinds.Event.CONTACT_ID, // 3
                ContactsContract.CommonDataKinds.Event.TYPE, // 4
                ContactsContract.CommonDataKinds.Event.LABEL, // 5
                ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID, // 6
        };
        // The raw contact id is passed as a string selection argument, not concatenated into the
        // SQL.
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                "" + rawContactId};

        Cursor cur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                ContactsContract.Data.MIMETYPE + " = ? AND "
                        + ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID + "= ?", selectionArgs, null);

        if (cur != null) {
            // Only the first matching row is used even when the raw contact has several events. An
            // empty cursor changes nothing and does not reschedule.
            if (cur.moveToFirst()) {
                String contactKey = cur.getString(0);// key
                String startDate = getValidFormat(cur.getString(2), ctx);// start
                // date
                int eventType = ContactsContract.CommonDataKinds.Event.TYPE_OTHER;
                eventType = cur.getInt(4);
                eventType = Contact.EventType.androidToInternal(eventType);

                // handles null lookup keys.
                updateContact(facebookId,// facebook id
                        "",// custom note, should not be null
                        cur.getString(1),// name
                        startDate,// birthdate
                        eventType,// eventType
                        contactKey == null ? null : mDB.getPhoneContactPhoto(contactKey), // photo (load from disc)
                        (eventType == Contact.TYPE_CUSTOM) ? cur.getString(5) : null,// eventLabel, only for custom events
                        "U",// sync status: updated
                        cur.getString(3),// contactId
                        contactKey,// key
                        rawContactId);

            }
            cur.close();
        }
    }

    public void updateContact(final String facebookId,
                              final String customNote,
                              final String name,
                              final String date,
                              final int eventType,
                              final String photo,
                              final String label,
                              final String syncStatus,
                              final String contactId,
                              final String lookupKey,
                              final int rawContactId
    ) {
        // Passes all fields through unchanged, then reschedules.
        mDB.updateContact(facebookId,
                customNote,
                name,
                date,
                eventType,
                photo,
                label,
                syncStatus,
                contactId,
                lookupKey,
                rawContactId);
        Utils.scheduleAlarm(ctx, true, false);// modified database - need to re-enable schedule
    }

    /**
     * Converts a date string to the FINALDATE format, trying the localized
     * patterns first and then the known DATE_FORMATS. If nothing matches,
     * the input is returned unchanged.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getValidFormat(String date, Context context) {
        //important android knowledge: Don't assume the system supports just whatever string you happen to make up. Nor assume its date format matches
        //everyone. Sure, the example displays 15-Jan-2007, but the device may be set to display something else like 2007/01/15.
        String tag = "" + date;
        // Tries four stages in order: the user's Android date pattern, the default java.text date
        // pattern, the MEDIUM pattern for the default locale, then each DATE_FORMATS entry. The
        // first parse that succeeds is re-formatted with FINALDATE. For example, with a device
        // pattern of M/d/yyyy, "3/14/1990" parses in the first stage. date must not be null: parse
        // then throws NullPointerException, which these catches do not handle.
        SimpleDateFormat format = new SimpleDateFormat(Utils.DateFormatConstants.FINALDATE);
        // use localized date format
        String localePattern = ((SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context)).toPattern();
        SimpleDateFormat localized = new SimpleDateFormat(localePattern);
        Date finalDate = null;
        boolean success = false;
        try {
            // SimpleDateFormat.parse is lenient by default and only needs a match at the start of
            // the string, so a pattern can accept input that has trailing text or out-of-range
            // fields.
            finalDate = localized.parse(date);
            tag += (", " + finalDate);
            success = true;
        } catch (ParseException e) {
            tag += (" failed!");
        }

        // Each later stage runs only while every earlier one has failed.
        if (!success) {
            // try another localized format.
            DateFormat dateFormat = DateFormat.getDateInstance();
            String localPattern = ((SimpleDateFormat) dateFormat).toPattern();
            SimpleDateFormat localized2 = new SimpleDateFormat(localPattern);

            tag += (dateFormat == null ? "null" : dateFormat.toString()) + ", " + localPattern + ", " + localePattern;
            try {
                finalDate = localized2.parse(date);
                tag += (", " + finalDate);
                success = true;
            } catch (ParseException e) {
                tag += (" failed!");
            }
        }
        if (!success) {
            // try another localized format.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            String localPattern = ((SimpleDateFormat) dateFormat).toPattern();
            SimpleDateFormat localized2 = new SimpleDateFormat(localPattern);

            tag += (dateFormat == null ? "null" : dateFormat.toString()) + ", " + localPattern + ", " + localePattern;
            try {
                finalDate = localized2.parse(date);
                tag += (", " + finalDate);
                success = true;
            } catch (ParseException e) {
                tag += (" failed!");
            }
        }
        // finalDate is still null only when all three localized parses failed.
        if (finalDate == null) {
            // unrecognized format, try known ones
            for (SimpleDateFormat sdf : DATE_FORMATS) {
                // Every exception is caught, so a failing pattern just moves on to the next. A
                // successful parse returns a non-null Date, which is formatted before the break.
                // If no pattern matches, the input string is returned unchanged.
                try {
                    Date datex;
                    if (sdf == DATE_FORMATS[8] || sdf == DATE_FORMATS[9]) {
                        datex = sdf.parse(date);
                        tag += (datex == null ? "null" : datex.toString());
                    } else {
                        datex = sdf.parse(date);
                        tag += (datex == null ? "null" : datex.toString());
                    }
                    date = format.format(datex);
                    break;
                } catch (Exception e) {
                }
            }
        } else {
            // One of the localized stages matched.
            date = format.format(finalDate);
        }
        tag += ", " + date;
        return date;
    }

    public void setCustomNote(Contact c, String note) {
        mDB.setCustomNote(c, note);
        // Reschedules after saving the note.
        Utils.scheduleAlarm(ctx, true, false);
    }

    public String getCustomNote(Contact c) {
        // Read-only, so no rescheduling.
        return mDB.getCustomNote(c);
    }

    public static Bitmap getContactPhoto(Context ctx, String contactKey) {
        // An unknown lookup key makes lookupContact give no contact. The stream call that follows
        // then fails, and the outer catch returns null.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactKey);
        Uri contact = ContactsContract.Contacts.lookupContact(ctx.getContentResolver(), lookupUri);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the width and height. The stream is opened again for the
            // second pass because this decode has used it up.
            options.inJustDecodeBounds = true; // bounds only, do not decode bitmap
            // first try to at least get a scaled version
            try (InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(), contact)) {
                BitmapFactory.decodeStream(photo, null, options);
            }
            int sampleSize = 1;
            // Doubles the sample size while half the current scaled width and height are both at
            // least 256. For 1024x768: with 1 both halves are 512 and 384, so it becomes 2; with 2
            // the halves are 256 and 192, so it stops. The photo decodes at 512x384. A zero size
            // leaves it at 1.
            while ((options.outWidth / sampleSize) / 2 >= 256 && (options.outHeight / sampleSize) / 2 >= 256) { // calculate sample size
                sampleSize *= 2; // sample size is a power of two
            }
            options = new BitmapFactory.Options(); // reset options
            options.inSampleSize = sampleSize;
            options.inPurgeable = true; // purge the bitmap when we are low on memory
            options.inInputShareable = true; // must be set to true if inPurgeable is set to true

            // decode with a fresh input stream and the new options object
            try (InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(), contact)) {
                // The bitmap, or null when any step fails.
                return BitmapFactory.decodeStream(photo, null, options);
            }
        } catch (Exception e) {

            return null;
        }
    }


    public static void updateLanguage(ContextWrapper cw, SharedPreferences prefs, boolean force) {
        // language_selection empty means the system language. Without force, an empty value
        // changes nothing.
        String lang = prefs.getString("language_selection", "");
        if (!lang.equals("") || force) {
            try {
                Locale locale;
                if (lang.equals("")) {
                    // this is now the system language, not necessarily the one that was the default from our app launch
                    locale = Locale.getDefault();
                } else if (lang.contains("-r") || lang.contains("-")) {
                    // Splits on "-" optionally followed by "r", so both "pt-rBR" and "pt-BR" give
                    // language "pt" and country "BR". Input with no part after the dash throws,
                    // and the catch below ignores it.
                    final String[] splitt = lang.split("\\-(r)?");
                    locale = new Locale(splitt[0], splitt[1]);
                } else {
                    locale = new Locale(lang);
                }
                // Changes the configuration of the base context's resources, so strings loaded
                // from it afterwards use the new locale.
                Resources res = cw.getBaseContext().getResources();
                Configuration config = res.getConfiguration();
                config.locale = locale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * path is a file name in the app's private files directory, read with openFileInput. A null
     * ctx, a missing file or a stream that cannot be decoded all give null.
     */
    public static Bitmap getPhotoFromInternalPath(String path, Context ctx) {
        if (ctx != null) {
            FileInputStream fis = null;
            Bitmap bitmap = null;
            try {
                fis = ctx.openFileInput(path);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (Exception ex) {
                // Closes the stream on the failure path too, because the close in the try block
                // was skipped.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex2) {
                        // ignore
                    }
                }
                bitmap = null;
            }
            return bitmap;
        }
        return null;
    }

    /**
     * @return alpha-2, the country code, unless for some reason it is unavailable, in which case null is returned
     * @see Locale#getCountry
     */
    public static String getCountryCode(Context ctx) {
        // Tries DeviceInfo first and falls back to the configured locale's country.
        // Locale.getCountry gives an empty string rather than null when no country is set, so the
        // result can be "".
        String countryCode = DeviceInfo.getCountryISO2(ctx);
        if (countryCode == null) {
            countryCode = ctx.getResources().getConfiguration().locale.getCountry();
        }
        // Upper-cases the code, e.g. "de" becomes "DE"; null passes through as null.
        return countryCode != null ? countryCode.toUpperCase() : countryCode;
    }

    public DatabaseManager getDatabaseInstance() {
        // Creates a new manager when onTerminate has cleared the static field or it was never set,
        // then returns the shared instance.
        if (mDB == null) {
            mDB = new DatabaseManager(ctx);
        }
        return mDB;
    }

    public static String getAppStoreUri() {
        return "market://details?id=" + PACKAGE_NAME;
    }
}
