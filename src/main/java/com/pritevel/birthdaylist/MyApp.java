/*
 * Holds the process-wide event database and a static reference to the running application, plus
 * static helpers used by the screens. Instance methods mostly forward birthday edits to the
 * database. loadBirthdays combines stored events with contact events read from the contacts
 * provider, merges duplicates and sorts the result. The static helpers build dialogs whose item
 * taps start SMS, dial or mail intents, refresh every home-screen widget type, apply the chosen
 * language, format dates and day counts, and load photos. onCreate must have run before
 * getInstance returns non-null and before any database-backed method is used.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.DrawableIds;
import app.birthday.ui.ItemLayoutIds;
import ui.LegacyDatabase;
import app.birthday.ui.StringIds;

import androidx.core.content.ContextCompat;

import im.delight.android.baselib.Social;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.pritevel.birthdaylist.util.Birthday;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyApp extends Application {

    /**
     * Created in onCreate, and closed and nulled in onTerminate. Every instance method that
     * forwards to it needs it to be set.
     */
    private EventDatabase database;
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyApp currentInstance;

    public final static Bitmap.CompressFormat photoFormat = Bitmap.CompressFormat.JPEG;
    public final static int defaultPhoto = DrawableIds.iconPrimary;
    /**
     * setAdTestDevices hands these ids to the ads request configuration.
     */
    public final static String[] testDeviceIds = new String[] {
        "B3EEABB8EE11C2BE770B684D95219ECB",
        "6D9D011BDA9E3468C38EA82B74F848B5",
    };

    // Set once the ads SDK initialization has been started
    public final static AtomicBoolean adsInitialized = new AtomicBoolean(false);

    /**
     * Shows the options as a list dialog. Tapping an entry opens an SMS composer addressed to that
     * entry's text, with smsBody prefilled, through a chooser that carries the dialog's title.
     * Returns the shown dialog so the caller can dismiss it.
     */
    public static AlertDialog showSmsChooser(final CharSequence[] options, final Activity activity, final String smsBody) {
        final String dialogTitle = activity.getString(StringIds.content_label_sms);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(dialogTitle);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int idx) {
                // Ignores an index outside the options array.
                if(idx < options.length) {
                    final Intent intent = new Intent(Intent.ACTION_SENDTO);
                    // The tapped option's text itself becomes the recipient, so the options are
                    // expected to be phone numbers.
                    intent.setData(Uri.parse("smsto:" + String.valueOf(options[idx])));
                    intent.putExtra("sms_body", smsBody);

                    try {
                        // Make an intent chooser
                        activity.startActivity(Intent.createChooser(intent, dialogTitle));
                    } catch (final ActivityNotFoundException e) {
                        // Don't care if there is no sms app, this is just a dialog
                    }
                }
            }
        });

        // The neutral button has no listener, so tapping it only dismisses the dialog.
        builder.setNeutralButton(StringIds.neutral, null);

        return builder.show();
    }


    /**
     * Builds a new list in input order in which entries that are equal by Birthday.equals (through
     * indexOf) are folded into the first occurrence with Birthday.merge, earlier entry first. For
     * example, [A, B, A2] where A equals A2 gives [merge(A, A2), B]. Null input gives null, and a
     * non-Birthday element makes the cast throw. Each indexOf scans the output list, so the cost
     * grows with the square of the size.
     */
    private ArrayList mergeDuplicates(final List list) {
        if(list == null) return(null);

        final ArrayList ret = new ArrayList(list.size());
        for(Object o: list) {
            Birthday birthday = (Birthday)o;
            int idx = ret.indexOf(birthday);
            if(idx >= 0) {
                birthday = Birthday.merge((Birthday)ret.get(idx), birthday);
                ret.set(idx, birthday);
            } else {
                ret.add(birthday);
            }
        }

        return(ret);
    }

    /**
     * Sets ad volume to zero and mutes ads. NotificationClick calls this after starting SDK
     * initialization.
     */
    public static void muteAds() {
        // Silence ad audio
        MobileAds.setAppVolume(0.0f);
        MobileAds.setAppMuted(true);
    }

    /**
     * Applies testDeviceIds as the global ads request configuration. NotificationClick calls this
     * before MobileAds.initialize.
     */
    public static void setAdTestDevices() {
        final RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(Arrays.asList(testDeviceIds));
        MobileAds.setRequestConfiguration(builder.build());
    }

    /** Open the store page of the app */
    public static void openStoreListing(final Activity activity) {
        // A parse failure, a missing handler and any other exception while starting the activity
        // all end in the same long error toast.
        Uri ref = null;
        try {
            ref = Uri.parse(getStoreUrl());
        } catch (Exception e) {}

        if(ref != null) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, ref);
                try {
                    activity.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    // Show the error
                    final Toast toast = Toast.makeText(activity, StringIds.store_error_message, Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (Exception e) {
                // Show the error
                final Toast toast = Toast.makeText(activity, activity.getString(StringIds.store_error_message), Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            // Show the error
            final Toast toast = Toast.makeText(activity, activity.getString(StringIds.store_error_message), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Asks each of the four widget provider classes to refresh with its own layout. A null manager
     * does nothing.
     */
    public static void updateAllWidgets(final Context context) {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if(manager != null) {
            refreshWidgetType(context, manager, WidgetProvider_4x1.class, ItemLayoutIds.layout4x1);
            refreshWidgetType(context, manager, WidgetProvider_4x2.class, ItemLayoutIds.layout4x2);
            refreshWidgetType(context, manager, WidgetProvider_3x1.class, ItemLayoutIds.layout3x1);
            refreshWidgetType(context, manager, WidgetProvider_Text.class, ItemLayoutIds.layoutText);
        }
    }

    public static void refreshWidgetType(
            final Context context, final AppWidgetManager manager, final Class widgetProvider, final int layout) {
        // The array is empty when no widget of this provider is placed, and then nothing is
        // queued.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, widgetProvider));
        if(ids != null && ids.length > 0) {
            // Send it
            final Intent intent = new Intent(context, WidgetRefresh.class);
            // The widget ids and the layout travel to WidgetRefresh as extras on the queued
            // intent.
            intent.putExtra("appWidgetIDs", ids);
            intent.putExtra("layout", layout);

            try {
                // An IllegalStateException from enqueue is swallowed, so a failed refresh never
                // reaches the caller.
                WidgetRefresh.enqueue(context, intent);
            } catch(final IllegalStateException e) {
                // We don't want this one screwing us in any way
            }
        }
    }

    /**
     * Reads "language_selection" and applies it both as the JVM default locale and as the base
     * context's resource configuration. An empty setting does nothing unless force is set; in that
     * case the system locale is restored. A value with a dash names a language and a region:
     * "pt-rBR" and "pt-BR" both split on "-(r)?" into "pt" and "BR". Any exception is swallowed,
     * such as a value like "pt-" whose split leaves no region element.
     */
    public static void applyLanguage(final android.content.ContextWrapper context,
                           final SharedPreferences prefs, final boolean force) {
        // Get the language
        String language = prefs.getString("language_selection", "");

        // If our preference is empty, use the default
        // Otherwise, lets try to translate it
        if(!language.equals("") || force) {
            try {
                Locale locale;

                // If it's blank, use the default
                // Otherwise split the name
                if (language.equals("")) {
                    // Resources.getSystem() carries the device configuration rather than this
                    // app's override, so this yields the system locale.
                    locale = Resources.getSystem().getConfiguration().locale;
                } else if (language.contains("-r") || language.contains("-")) {
                    String[] lang = language.split("-(r)?");
                    locale = new Locale(lang[0], lang[1]);
                } else {
                    locale = new Locale(language);
                }

                // Updating the base context's Resources affects that context's later string and
                // layout lookups, so callers run this before inflating views; dates follow the
                // default locale.
                Locale.setDefault(locale);
                final Context localeContext = context.getBaseContext();
                Resources resources = localeContext.getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            } catch(final Exception e) {}
        }
    }

    /**
     * Delegates to EventDatabase.parseDate. loadBirthdays uses it for contact start dates.
     */
    public static Date parseDate(String dateStr) {
        return EventDatabase.parseDate(dateStr);
    }

    /**
     * Long form: the same as passing shortDisplay as false.
     */
    public static String formatDaysLeft(final int daysLeft, final Context context) {
        return(formatDaysLeft(daysLeft, false, context));
    }

    /**
     * daysLeft 0 gives the today label and 1 the tomorrow label. Any other value, including a
     * negative one, is formatted into the year or years label picked by shortDisplay.
     */
    public static String formatDaysLeft(final int daysLeft,
                                       final boolean shortDisplay,
                                       final Context context) {
        String labelFormat = "";

        if(daysLeft == 0) {
            labelFormat =
                    context.getString(StringIds.today_label);
        } else if (daysLeft == 1) {
            labelFormat =
                    context.getString(StringIds.tomorrow_label);
        } else {
            // daysLeft is the only format argument passed to the chosen label string.
            labelFormat = String.format(
                    context.getString((shortDisplay) ?
                            StringIds.age_year_label :
                            StringIds.age_years_label),
                    daysLeft);
        }

        return(labelFormat);
    }

    /**
     * Formats with the default locale's default date style, then strips the year 1900 in its usual
     * forms, so a date stored with year 1900 prints without a year. A null date returns null.
     */
    public static String formatDateNoYear(final Date date) {
        if(date == null) return(null);

        String dateString = DateFormat.getDateInstance().format(date);
        // The forms with separators are removed before the bare "1900" so that no stray comma,
        // slash or space is left behind. For example, "Mar 4, 1900" becomes "Mar 4".
        dateString = dateString.replace(", 1900", "");
        dateString = dateString.replace("/1900", "");
        dateString = dateString.replace("1900/", "");
        dateString = dateString.replace(" 1900", "");
        dateString = dateString.replace("1900", "");

        return(dateString);
    }

    /**
     * Delegates to EventDatabase.formatYmd.
     */
    public static String formatDateFromParts(int year, int month, int day) {
        return(EventDatabase.formatYmd(year, month, day));
    }
    public static String formatDate(final Date in) {
        return(EventDatabase.formatDate(in));
    }

    /** The backup server's address: the "backup_server" setting, by default the public server. */
    public static String getServerUrl(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("backup_server", "https://backup-server.example");
    }

    /** A shop page's address: the scheme and host of the "shop_server" setting in place of the given ones, by default the given address. */
    public static String getShopUrl(final Context context, final String url) {
        final String server = PreferenceManager.getDefaultSharedPreferences(context).getString("shop_server", "");
        return server.isEmpty() ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    public static String getStoreUrl() {
        // The market scheme is handled by an installed store app. If none is installed,
        // openStoreListing shows its error toast.
        return("market://details?id=com.pritevel.birthdaylist");
    }

    /**
     * Lists the phone numbers. Tapping one opens the dialer prefilled with that number, because
     * ACTION_DIAL does not place the call. A missing dialer is ignored.
     */
    public static AlertDialog showPhoneDialog(final CharSequence[] phones, final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(StringIds.content_label_share));
        builder.setItems(phones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int idx) {
                if(idx < phones.length) {
                    final Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + String.valueOf(phones[idx])));
                    try {
                        activity.startActivity(intent);
                    } catch (final ActivityNotFoundException e) {
                        // There is no matching activity, do nothing
                    }
                }
            }
        });
        builder.setNeutralButton(StringIds.neutral, null);

        final AlertDialog dialog = builder.show();
        return(dialog);
    }

    /**
     * Builds contact action labels in the fixed order share, SMS, template, notify. Share and SMS
     * appear when phones is non-empty, template when emails is non-empty, and notify when
     * facebookId is non-empty. A null context always yields an empty array. For example, two
     * phones, no emails and a facebook id give share, SMS, notify, while no inputs at all give an
     * empty array.
     */
    public static CharSequence[] buildContactOptions(final CharSequence[] phones, final CharSequence[] emails, final String facebookId, final Context context) {
        if(phones != null && phones.length > 0) {
            if(emails != null && emails.length > 0) {
                // If we have facebook, use that. Otherwise, we're done
                if(facebookId == null || facebookId.equals("") || context == null) {
                    if(context != null) {
                        return new CharSequence[]{
                                context.getString(StringIds.content_label_share),
                                context.getString(StringIds.content_label_sms),
                                context.getString(StringIds.content_label_template)
                        };
                    }
                } else {
                    return new CharSequence[]{
                            context.getString(StringIds.content_label_share),
                            context.getString(StringIds.content_label_sms),
                            context.getString(StringIds.content_label_template),
                            context.getString(StringIds.content_label_notify)
                    };
                }
            } else {
                // If we have facebook, use that. Otherwise, we're done
                if(facebookId == null || facebookId.equals("") || context == null) {
                    if(context != null) {
                        return new CharSequence[]{
                                context.getString(StringIds.content_label_share),
                                context.getString(StringIds.content_label_sms)
                        };
                    }
                } else {
                    return new CharSequence[]{
                            context.getString(StringIds.content_label_share),
                            context.getString(StringIds.content_label_sms),
                            context.getString(StringIds.content_label_notify)
                    };
                }
            }
        } else {
            if(emails != null && emails.length > 0) {
                if(facebookId == null || facebookId.equals("") || context == null) {
                    if(context != null) {
                        return new CharSequence[]{
                                context.getString(StringIds.content_label_template)
                        };
                    }
                } else {
                    return new CharSequence[]{
                            context.getString(StringIds.content_label_template),
                            context.getString(StringIds.content_label_notify)
                    };
                }
            } else {
                if(facebookId != null && !facebookId.equals("") && context != null) {
                    return new CharSequence[]{
                            context.getString(StringIds.content_label_notify)
                    };
                }
            }
        }

        return new CharSequence[]{};
    }

    /**
     * Reads the contact's photo stream twice: the first pass reads only the size, and the second
     * decodes with a power-of-two sample size. Returns null when the contact or photo is missing
     * or when any step throws.
     */
    public static Bitmap loadContactPhoto(final Context context,
                                          final String lookupKey) {
        Bitmap bitmap = null;

        // Lookup the key
        final Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        // Resolves the lookup key to the contact's current uri before its photo stream is opened.
        final Uri contactUri = ContactsContract.Contacts.lookupContact(context.getContentResolver(), lookupUri);

        try {
            // Get the stream for measuring
            InputStream input =
                    ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);

            // Options for reading the stream
            final BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This pass only reads the dimensions into bounds, and it consumes the stream.
            BitmapFactory.decodeStream(input, null, bounds);
            if(input != null) input.close();

            // Find a decent scale for the file
            int scale = 1;
            // Doubles scale while one more halving still leaves both sides at least 256 pixels.
            // For example, a 1024x768 photo stops at scale 2 and decodes to 512x384, because
            // 768/2/2 is 192. When the size is unreadable, scale stays 1.
            while (bounds.outWidth / scale / 2 >= 256 &&
                    bounds.outHeight / scale / 2 >= 256) {
                scale *= 2;
            }

            // Re-open the stream for the actual image
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // The first stream was consumed and closed, so a fresh one is opened for the real
            // decode.
            input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);

            // Get the bitmap
            bitmap = BitmapFactory.decodeStream(input, null, options);
            if(input != null) input.close();
        } catch(Exception e) {}

        return(bitmap);
    }

    /**
     * Lists the templates. Tapping one passes that template's text, the name, the content and the
     * template label resource to Social.sendMail. Any exception from sending is swallowed.
     */
    public static AlertDialog showTemplateDialog(final CharSequence[] templates,
                                                 final Activity activity,
                                                 final String content,
                                                 final String name) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(StringIds.content_label_template));
        builder.setItems(templates, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int idx) {
                if(idx < templates.length) {
                    try {
                        Social.sendMail(templates[idx].toString(),
                                name, content,
                                StringIds.content_label_template,
                                activity);
                    } catch(Exception e) {}
                }
            }
        });
        builder.setNeutralButton(StringIds.neutral, null);

        final AlertDialog dialog = builder.show();
        return(dialog);
    }

    /** Get the instance of the application */
    public static MyApp getInstance() {
        return(currentInstance);
    }

    /**
     * Opens photoUri as a file in the app's private files area and decodes it. A null context, a
     * missing file or a decode failure returns null, and the stream is closed on both paths.
     */
    public static Bitmap loadBitmapFile(final String photoUri, final Context context) {
        if(context == null) return(null);

        FileInputStream stream = null;
        Bitmap bitmap = null;

        try {
            stream = context.openFileInput(photoUri);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch(Exception e) {
            bitmap = null;
            if(stream != null) {
                try {
                    stream.close();
                } catch(Exception e2) {}
            }
        }

        return(bitmap);
    }

    /**
     * Stores the hidden flag as the database's muted state. loadBirthdays reads it back with
     * isMuted for contact events.
     */
    public void setBirthdayHidden(final Birthday birthday, final boolean hidden) {
        database.setMuted(birthday, hidden);
    }

    /**
     * Stored as the custom note, which getNameOrDefault returns in place of the display name.
     */
    public void setBirthdayNickname(final Birthday birthday, final String nickname) {
        database.setCustomNote(birthday, nickname);
    }

    /**
     * Opens a database transaction that commitTransaction later commits.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Same as insertBirthdayFull with an empty image file.
     */
    public long insertBirthday(final String source, final String name,
                               final String date, final int eventType,
                               final String label) {
        return insertBirthdayFull(source, name,
                date, eventType, "",
                label);
    }

    /**
     * Inserts one event row and returns whatever insertContact returns.
     */
    public long insertBirthdayFull(final String source, final String name,
                               final String date, final int eventType,
                               final String imageFile,
                               final String label) {
        return database.insertContact(source, name, date, eventType, imageFile, label);
    }

    public void updateBirthdayDetails(final Birthday birthday, final String date, final String customLabel) {
        database.updateBirthday(birthday, date, customLabel);
    }

    /**
     * Stores facebookId for the contact lookupKey.
     */
    public void saveFacebookId(final String lookupKey, final String facebookId) {
        database.setFacebookId(lookupKey, facebookId);
    }

    public void renameBirthday(final Birthday birthday, final String name) {
        database.renameContact(birthday, name);
    }

    /**
     * Hands the bitmap to the database to store and returns the string that savePhoto gives back.
     */
    public String saveBirthdayPhoto(final Birthday birthday, final Bitmap bitmap, final Context context) {
        return this.database.savePhoto(birthday, bitmap, context);
    }

    /**
     * loadBirthdays reads this file back with getPhotoFile for contact events that have the same
     * lookup key.
     */
    public void storePhotoFile(final String lookupKey, final String photoFile) {
        database.setPhotoFile(lookupKey, photoFile);
    }

    public void deleteBirthday(final Birthday birthday) {
        database.deleteContact(birthday);
    }
    /**
     * Instance shortcut that uses this application as the context for label lookups.
     */
    public String formatDaysLeft(int daysLeft) {
        return MyApp.formatDaysLeft(daysLeft, MyApp.this);
    }

    public String formatDaysLeft(final int daysLeft,
                                       final boolean shortDisplay) {
        return MyApp.formatDaysLeft(daysLeft, shortDisplay, MyApp.this);
    }

    public void commitTransaction() {
        this.database.commitTransaction();
    }

    /** Called when the application is starting */
    @Override
    public void onCreate() {
        // Both static and database state are set only here, and getInstance and every database
        // forwarder rely on this having run.
        super.onCreate();
        // Remember the instance
        currentInstance = this;

        // Initialize the database
        this.database = new EventDatabase(this);
    }

    /** Called when the application is being terminated */
    @Override
    public void onTerminate() {
        super.onTerminate();

        // Shutdown the database
        if(this.database != null) {
            // Nulled after closing, so a second terminate does not close the database again.
            this.database.close();
            this.database = null;
        }
    }

    /**
     * Loads all stored and contact birthdays
     * @param order - the sort order: "days_left", "name", "age" or null
     * @param fail - throw a SecurityException when contacts may not be read
     * @return the merged list of birthdays
     */
    protected ArrayList loadBirthdays(final String order, final boolean fail) {
        // Clear the cached today values
        Birthday.resetToday();

        // If this is our first run, import our old database
        try {
            final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The flag is written even when the legacy read failed or found nothing, so the import
            // is attempted only once.
            if (!defaultPrefs.getBoolean("imported_legacy_database_march_2019", false)) {
                List<ContentValues> contacts = null;

                try {
                    // Fetch the old database
                    final LegacyDatabase legacyDatabase = new LegacyDatabase(this);
                    // Any failure while reading the legacy store is treated as having no legacy
                    // events.
                    contacts = legacyDatabase.readEvents();
                    legacyDatabase.close();
                } catch(final Throwable t) {
                    contacts = null;
                }

                if(contacts != null && !contacts.isEmpty()) {
                    // Copy over to our new database
                    for (final ContentValues values: contacts) {
                        if(values != null) {
                            try {
                                // A row that fails to insert is skipped on its own, so the
                                // remaining rows are still copied.
                                database.insertValues(values);
                            } catch(final Throwable t) {
                                // Ignore
                            }
                        }
                    }
                }

                // Mark that we ran
                final SharedPreferences.Editor editor = defaultPrefs.edit();
                editor.putBoolean("imported_legacy_database_march_2019", true);
                editor.commit();
            }
        } catch(final Throwable t) {
            // We're safe to keep going
        }

        // Load all contacts from the database
        final ArrayList stored = this.database.loadContacts();

        // Columns to pickup
        final String[] projection = {
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Event.START_DATE,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.Event.TYPE,
                ContactsContract.CommonDataKinds.Event.LABEL
        };
        // Get all contacts with an event record
        final String selection = ContactsContract.Data.MIMETYPE + " = ?";
        // Only event rows are returned, one per event, so a contact with two events yields two
        // rows.
        final String[] selectionArgs = {ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};

        // Only query the contacts with permission
        Cursor cursor = null;
        // Without READ_CONTACTS the cursor stays null and only stored events are returned, unless
        // fail asks for a SecurityException instead.
        if(ContextCompat.checkSelfPermission(MyApp.this, android.Manifest.permission.READ_CONTACTS)
           == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            cursor = getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null);
        } else {
            // Missing permission is an error for the caller
            if (fail) {
                throw new SecurityException();
            }
        }

        // Birthdays from the contacts
        final List contacts = new ArrayList((cursor == null) ? 0 : cursor.getCount());

        if(cursor != null) {
            // Parse out all contacts
            while (cursor.moveToNext()) {
                // Lookup value
                final String lookupKey = cursor.getString(0);
                // Column indices follow the projection: 0 lookup key, 1 display name, 2 start
                // date, 3 contact id, 4 event type, 5 label.
                final String startDate = cursor.getString(2);
                final int eventType = cursor.getInt(4);
                // The provider's event type is mapped to the app's own type numbers, and the
                // custom label column is kept only when that mapping gives 3. The photo file,
                // facebook id and muted flag come from the database by lookup key, and they are
                // null or false when the key is null.
                final int legacyType = Birthday.TypeLabels.toLegacyType(eventType);

                // If we have an event, add it.
                contacts.add(new Birthday(lookupKey,
                        cursor.getString(1),
                        parseDate(startDate),
                        cursor.getString(3),
                        (lookupKey == null) ? null : this.database.getPhotoFile(lookupKey),
                        lookupKey,
                        legacyType,
                        startDate,
                        (lookupKey == null) ? null : this.database.getFacebookId(lookupKey),
                        (legacyType != 3) ? null : cursor.getString(5),
                        lookupKey != null && this.database.isMuted(lookupKey)));
            }

            // Close the cursor
            cursor.close();
        }

        // Add the contact birthdays after the stored ones
        stored.addAll(contacts);

        // Eliminate any duplicates that snuck in
        final List<Birthday> ret = mergeDuplicates(stored);

        // A null order or an unknown one keeps the merged order: stored events first, then contact
        // events.
        if(ret != null  && order != null) {
            // Order the list
            if (order.equals("days_left")) {
                // Order in days left
                Collections.sort(ret, Birthday.byDaysUntil);
            } else if (order.equals("name")) {
                Collections.sort(ret, Birthday.byName);
            } else if (order.equals("age")) {
                Collections.sort(ret, Birthday.byDate);
            }
        }

        // Return the list
        return((ArrayList)ret);
    }

    /**
     * Only a null note falls back to displayName, so an empty custom note still replaces the name.
     */
    public String getNameOrDefault(Birthday birthday, String displayName) {
        final String override = database.getCustomNote(birthday);
        if(override != null) {
            return override;
        }

        return displayName;
    }
}
