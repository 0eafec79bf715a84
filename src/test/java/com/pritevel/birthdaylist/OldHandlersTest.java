/*
 * Exercises the app's background handlers under Robolectric: the AlarmSetup reminder reached
 * through SimpleWakefulReceiver, the start-up and boot receivers with the contact observer,
 * ContactsSyncService against a local server, the push and token services, VersionChecker, and the
 * four WidgetProvider classes with WidgetService. setUp seeds four birthdays due in 0, 1, 7 and 30
 * days, grants contact and notification access, and clears the started-service queue so that
 * started() sees only services the test caused. Intent services are run synchronously through
 * handle() or onHandleIntent. Any server a test starts goes into a field, and tearDown stops it.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;

import com.pritevel.birthdaylist.core.service.VersionChecker;
import com.pritevel.birthdaylist.core.service.WidgetService;
import com.pritevel.birthdaylist.core.widget.WidgetProvider_3x1;
import com.pritevel.birthdaylist.core.widget.WidgetProvider_4x1;
import com.pritevel.birthdaylist.core.widget.WidgetProvider_4x2;
import com.pritevel.birthdaylist.core.widget.WidgetProvider_Text;
import com.pritevel.birthdaylist.push.GCMPushReceiverService;
import com.pritevel.birthdaylist.push.GCMRegistrationIntentService;
import com.pritevel.birthdaylist.push.GCMTokenRefreshListenerService;
import com.pritevel.birthdaylist.util.Birthday;
import com.pritevel.birthdaylist.util.Contact;

import com.sun.net.httpserver.HttpServer;

import host.BackupServer;
import host.SyncServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old versions' background handlers: reminder, observer, sync, push, version check, widgets. */
@RunWith(RobolectricTestRunner.class)
public class OldHandlersTest {
    /**
     * Each server field stays null unless a test starts that server; tearDown stops only the
     * non-null ones.
     */
    private SyncServer sync;
    private BackupServer version;
    private HttpServer answering;
    /**
     * Bound once per test instance to the default preferences of the running app, which the
     * handlers read and write.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());

    @Before
    public void setUp() throws Exception {
        // The offsets 0, 1, 7 and 30 days give the reminder test a mix of due and non-due entries:
        // only the 0-day and 7-day ones are notified.
        AppHost.contacts("a|Ann|birthday|" + AppHost.date(0, 1990),
                "b|Ben|birthday|" + AppHost.date(1, 1980),
                "c|Cid|birthday|" + AppHost.date(7, 1985),
                "f|Fay|birthday|" + AppHost.date(30, 1970));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS);
        // Clears the queue of started services, so the first started() call in a test sees the
        // first service the test itself started.
        shadowOf(app()).clearStartedServices();
    }

    @After
    public void tearDown() {
        if (sync != null) sync.stop();
        if (version != null) version.stop();
        // stop(0) shuts the stub HTTP server down without waiting for open exchanges.
        if (answering != null) answering.stop(0);
    }

    static SyncServer startSyncServer() throws Exception {
        final SyncServer server = new SyncServer();
        // Points the "sync_server" setting at the new server's URL, so the sync and web API calls
        // reach it rather than a real host.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("sync_server", server.getUrl()).commit();
        return server;
    }

    /** A sync server that answers every call with these records, as "d":{"data":...}; the sync_server setting points at it. */
    static HttpServer answering(String records) throws Exception {
        // The body has the shape the sync expects: a true status, the records under "d" then
        // "data", and a response date that the sync stores as LastSyncDate.
        final byte[] body = ("{\"status\":true,\"d\":{\"data\":" + records + "},\"webserviceResponseDate\":\"20240102030405\"}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, and that port is written into "sync_server"
        // once the server runs.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so any request gets the same 200 answer; close()
        // ends the exchange.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("sync_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        return server;
    }

    /** A server record without photo or phone contact, whose ids the server gives as JSON null. */
    static final String NULL_IDS = "{\"firstName\":\"%s\",\"eventDate\":\"1995-03-04\",\"eventType\":1,\"facebookId\":\"\",\"eventLabel\":\"\","
            + "\"customNote\":\"\",\"contactId\":%d,\"status\":\"S\",\"imageUrl\":\"\",\"photoId\":null,\"phoneContactId\":null}";

    /** Runs the intent service's work on this thread. */
    static void handle(IntentService service, Intent intent) {
        // onHandleIntent is not public on IntentService, so reflection runs it directly on the
        // test thread instead of the service's worker thread.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
    }

    /** The next service the app started, which must be of the given class. */
    private static Intent started(Class<?> service) {
        // getNextStartedService removes the intent it returns, so each call checks the next
        // service in start order.
        final Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lets the old reminder's alarm fire as the system would, runs the service it starts; the posted notifications. */
    private List<Notification> fireOldReminder() throws Exception {
        final AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        final NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications, so the returned list holds only what this reminder run
        // posted.
        notifications.cancelAll();
        // Arms the reminder's next alarm; its PendingIntent must target SimpleWakefulReceiver.
        AlarmSetup.scheduleNextRun(app(), true);
        // getNextScheduledAlarm takes this alarm out of the list, so the later peek sees only the
        // alarm that handling the run schedules again.
        final PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(SimpleWakefulReceiver.class.getName(), shadowOf(operation).getSavedIntent().getComponent().getClassName());
        // Sending the PendingIntent and idling the looper delivers the broadcast, and the receiver
        // starts AlarmSetup, whose work is then run synchronously.
        operation.send();
        ShadowLooper.idleMainLooper();
        final Intent run = started(AlarmSetup.class);
        Robolectric.buildService(AlarmSetup.class, run).create().get().onHandleIntent(run);
        assertNotEquals(null, shadowOf(alarms).peekNextScheduledAlarm());
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void oldReminderNamesTheEntriesDueAndOpensTheReminderScreen() throws Exception {
        final List<Notification> posted = fireOldReminder();
        assertEquals(1, posted.size());
        final Notification notification = posted.get(0);
        // With entries due in 0, 1, 7 and 30 days, only the 0-day and 7-day ones count, which
        // gives the title "2 birthdays coming up" and the text "Ann, Cid".
        assertEquals("2 birthdays coming up", shadowOf(notification).getContentTitle().toString());
        assertEquals("Ann, Cid", shadowOf(notification).getContentText().toString());

        // The tap intent targets NotificationClick and carries the due entries in "upcomingList",
        // the second of them being the 7-day one.
        final Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationClick.class.getName(), tap.getComponent().getClassName());
        final NotificationClick screen = Robolectric.buildActivity(NotificationClick.class, tap).setup().get();
        final String shown = AppHost.text(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Ann"));
        final ArrayList<Birthday> pages = tap.getParcelableArrayListExtra("upcomingList");
        assertEquals("Cid", pages.get(1).getName());

        // Turning off the "notification_0" and "notification_7" settings leaves nothing due, so a
        // second run posts no notification.
        prefs.edit().putBoolean("notification_0", false).putBoolean("notification_7", false).commit();
        assertTrue(fireOldReminder().isEmpty());
    }

    @Test
    public void startUpAndAlarmReceiverStartTheObserverAndSyncOnceAndAContactsChangeRedrawsTheWidgets() throws Exception {
        // Application start-up must start the observer service and then the registration service,
        // in that order.
        app().onCreate();
        final Intent observer = started(SetObserversService.class);
        started(GCMRegistrationIntentService.class);

        // A boot broadcast starts the sync service and then the observer; the null check proves
        // that nothing else was started.
        new AlarmReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        started(ContactsSyncService.class);
        started(SetObserversService.class);
        assertNull(shadowOf(app()).getNextStartedService());
        // Reports both services as running to the ActivityManager shadow, after which a second
        // boot broadcast must start neither of them.
        final List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> service : new Class<?>[]{ContactsSyncService.class, SetObserversService.class}) {
            final ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), service);
            running.add(info);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        new AlarmReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app()).getNextStartedService());

        // A placed widget gives the contacts change below something to redraw; the queued refresh
        // work is read before the change.
        WidgetsAndUpkeepTest.widgets().createWidget(com.pritevel.birthdaylist.WidgetProvider_4x1.class, R.layout.widget_4x1);
        AppHost.queued(WidgetRefresh.class);
        // Starting the observer service registers its observer, so a notifyChange on the contacts
        // URI, followed by a looper idle, must queue exactly one widget refresh.
        Robolectric.buildService(SetObserversService.class, observer).create().startCommand(0, 1);
        app().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppHost.queued(WidgetRefresh.class).size());
    }

    private static void runSync() {
        // Runs the sync on the test thread, so its effects on the database and the server are
        // visible as soon as it returns.
        Robolectric.buildService(ContactsSyncService.class).create().get().onHandleIntent(new Intent(app(), ContactsSyncService.class));
    }

    @Test
    public void syncWithRegistrationDownloadsTheServersRecordsAndUploadsTheLocalOnes() throws Exception {
        sync = startSyncServer();
        // The static IMEI is the device key under which records are uploaded to and fetched from
        // the server.
        Application.IMEI = "490154203237518";
        // This record is uploaded straight through BirthdayWebApi, so it exists only on the
        // server; the contact added next exists only locally.
        final Contact zoe = new Contact("9", "Zoe", null, DatabaseManager.DB_CONTACT_ID, null, null, Contact.TYPE_BIRTHDAY,
                AppHost.date(3, 1995), null, null, "", false, 0, "A", "", 0, 0);
        BirthdayWebApi.updateRecords(Application.IMEI, zoe, null, "1", app());
        app().addContact("", "Lea", AppHost.date(5, 1991), Contact.TYPE_BIRTHDAY, null, 0, "A", "", 0, null, null, 0);

        // While "IsReg" is unset the sync neither uploads nor downloads: the server still holds
        // one record, the local entry stays pending and the server record is not listed.
        runSync();
        final String since = "19000101000000";
        assertEquals(1, new JSONArray(BirthdayWebApi.getRecords(Application.IMEI, since, "1")[1]).length());
        assertFalse(app().getDatabaseInstance().getPendingContacts().isEmpty());
        assertFalse(MainActivityTest.names(MainActivityTest.start()).contains("Zoe"));

        // Once registered, the sync downloads the server record, uploads the pending local one,
        // clears the pending list and moves LastSyncDate away from `since`.
        prefs.edit().putBoolean("IsReg", true).commit();
        runSync();
        assertTrue(MainActivityTest.names(MainActivityTest.start()).contains("Zoe"));
        assertTrue(app().getDatabaseInstance().getPendingContacts().isEmpty());
        final JSONArray kept = new JSONArray(BirthdayWebApi.getRecords(Application.IMEI, since, "1")[1]);
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) names.add(kept.getJSONObject(i).getString("firstName"));
        Collections.sort(names);
        assertEquals("[Lea, Zoe]", names.toString());
        assertNotEquals(since, prefs.getString("LastSyncDate", since));

        // A third sync must not store the downloaded record a second time.
        runSync();
        assertEquals(1, Collections.frequency(MainActivityTest.names(MainActivityTest.start()), "Zoe"));
    }

    @Test
    public void syncStoresAServerRecordWhosePhotoAndPhoneContactIdsAreNull() throws Exception {
        // The stub serves one record whose photoId and phoneContactId are JSON null; the sync must
        // still store it and take LastSyncDate from the stub's response date.
        answering = answering("[" + String.format(NULL_IDS, "Zoe", 7) + "]");
        prefs.edit().putBoolean("IsReg", true).commit();
        runSync();
        assertTrue(MainActivityTest.names(MainActivityTest.start()).contains("Zoe"));
        assertEquals("20240102030405", prefs.getString("LastSyncDate", ""));
    }

    @Test
    public void aPushUpdatesTheAlarmsAndATokenRefreshRegistersAgain() throws Exception {
        sync = startSyncServer();
        AppHost.queued(NotificationScheduleService.class);
        // A push with a "payload" extra must queue exactly one NotificationScheduleService job.
        Robolectric.buildService(GCMPushReceiverService.class, new Intent().putExtra("payload", "changed")).create().startCommand(0, 1);
        assertEquals(1, AppHost.queued(NotificationScheduleService.class).size());

        // A token refresh starts the registration service; handling it once stores a non-empty
        // "gcmId", and handling it again keeps that same value.
        Robolectric.buildService(GCMTokenRefreshListenerService.class).create().startCommand(0, 1);
        final Intent register = started(GCMRegistrationIntentService.class);
        handle(Robolectric.buildService(GCMRegistrationIntentService.class, register).create().get(), register);
        final String token = prefs.getString("gcmId", "");
        assertFalse(token.isEmpty());
        handle(Robolectric.buildService(GCMRegistrationIntentService.class, register).create().get(), register);
        assertEquals(token, prefs.getString("gcmId", ""));
    }

    private static void runVersionCheck() {
        handle(Robolectric.buildService(VersionChecker.class).create().get(), new Intent(app(), VersionChecker.class));
    }

    /** Waits for the version check's answer, which arrives on the request's own thread. */
    private int latestVersion(int expected) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about 5 seconds, because the answer is written from the
        // request's thread. It returns whatever is stored at the end, so a caller can assert that
        // the expected value never arrived.
        for (int i = 0; i < 50 && prefs.getInt("latestAppVersionID", 0) != expected; i++) Thread.sleep(100);
        return prefs.getInt("latestAppVersionID", 0);
    }

    @Test
    public void oldVersionCheckAsksEveryFiveDaysAndConvertsTheNamedPhotos() throws Exception {
        // The named photo is saved as a real PNG bitmap; "old.jpg" is an empty file that no entry
        // refers to.
        app().addContact("", "Pia", "1990-05-05", Contact.TYPE_BIRTHDAY, "pia.png", null, 0, "A", "", 0, null, null, 0);
        try (FileOutputStream out = app().openFileOutput("pia.png", Context.MODE_PRIVATE)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new FileOutputStream(new File(app().getFilesDir(), "old.jpg")).close();
        // The BackupServer serves the version number passed to it, 42 here, and the
        // "version_server" setting points the check at it.
        version = new BackupServer(42);
        prefs.edit().putString("version_server", version.getUrl()).commit();

        // A first check stores the version, rewrites "pia.png" as "pia.jpg", updates the entry's
        // photo path to match, and deletes "old.jpg".
        runVersionCheck();
        assertEquals(42, latestVersion(42));
        assertFalse(new File(app().getFilesDir(), "pia.png").exists());
        assertTrue(new File(app().getFilesDir(), "pia.jpg").exists());
        assertFalse(new File(app().getFilesDir(), "old.jpg").exists());
        final List<String> photos = new ArrayList<>();
        for (Contact c : app().getContacts(null)) photos.add(c.getPhotoPath());
        assertTrue(photos.toString(), photos.contains("pia.jpg"));

        version.stop();
        version = new BackupServer(43);
        prefs.edit().putString("version_server", version.getUrl()).commit();
        // Right after a check, a new check is skipped, so the stored value stays 42 even after the
        // full wait for 43.
        runVersionCheck();
        assertEquals(42, latestVersion(43));
        // Backdating "lastAppVersionCheck" by 432,000,001 ms, five days of 86,400,000 ms plus one,
        // makes the next check due, which then stores 43.
        prefs.edit().putLong("lastAppVersionCheck", System.currentTimeMillis() - 432000001L).commit();
        runVersionCheck();
        assertEquals(43, latestVersion(43));
    }

    /** Places the old widget as a launcher would and runs the WidgetService it starts. */
    private static View place(Class<? extends AppWidgetProvider> provider, int layout) {
        // Creating the widget calls its provider, which starts WidgetService; that work is run
        // synchronously before the rendered view is read.
        final int id = WidgetsAndUpkeepTest.widgets().createWidget(provider, layout);
        final Intent refresh = started(WidgetService.class);
        handle(Robolectric.buildService(WidgetService.class, refresh).create().get(), refresh);
        return WidgetsAndUpkeepTest.widgets().getViewFor(id);
    }

    @Test
    public void eachOldWidgetShowsTheUpcomingEntriesAndOpensTheMainScreen() throws Exception {
        final int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        final View grid = place(WidgetProvider_4x2.class, R.layout.widget_4x2);
        // The large widget lists the entries in due order with name, age and day, and it also
        // reaches the 30-day entry.
        assertTrue(AppHost.text(grid), AppHost.text(grid).startsWith("Ann\n" + age + "\nToday\nBen\n"));
        assertTrue(AppHost.text(grid).contains("Fay\n"));
        // Only the entry due today is highlighted.
        assertTrue(WidgetsAndUpkeepTest.highlighted(grid, R.id.person1Name));
        assertFalse(WidgetsAndUpkeepTest.highlighted(grid, R.id.person2Name));

        final View pair = place(WidgetProvider_4x1.class, R.layout.widget_4x1);
        assertEquals(AppHost.text(grid), AppHost.text(pair));

        // The 3x1 widget puts the age in parentheses after the name, with the day in its own view.
        final View strip = place(WidgetProvider_3x1.class, R.layout.widget_3x1);
        assertEquals("Ann (" + age + ")", WidgetsAndUpkeepTest.text(strip, R.id.person1Name));
        assertEquals("Today", WidgetsAndUpkeepTest.text(strip, R.id.person1Date));

        final View rows = place(WidgetProvider_Text.class, R.layout.widget_text);
        assertTrue(AppHost.text(rows), AppHost.text(rows).startsWith("Ann (" + age + ")\nToday\nBen ("));

        // Clicking the text widget's container must open MainActivity.
        rows.findViewById(R.id.appWidgetContainerLayout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
