/*
 * Exercises the app's older screens under Robolectric: the backup screen's upload, download and
 * migration codes against local backup and sync servers, the device registration that the sync hub
 * needs, the hub's warning dialogs, the reminder pager and the calendar import. The server fields
 * are filled lazily by servers() and stopped by tearDown. A test that reinstalls calls servers()
 * again so the fresh settings point at the still-running servers and their stored data. Static
 * helpers such as backup, enter, hub, pager and entries build each screen from an Intent carrying
 * the extras the app reads, then idle the main looper. Tests pick the timing of AsyncTask work by
 * running it inline or by queueing it.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pritevel.birthdaylist.push.GCMRegistrationIntentService;
import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.util.SyncEncoder;
import com.pritevel.birthdaylist.view.activity.BackupActivity;
import com.pritevel.birthdaylist.view.activity.NotificationActivity;
import com.pritevel.birthdaylist.view.activity.SynchronizationActivity;

import com.sun.net.httpserver.HttpServer;

import host.BackupServer;
import host.SyncServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static com.pritevel.birthdaylist.NotificationClickTest.choose;
import static com.pritevel.birthdaylist.NotificationClickTest.click;
import static com.pritevel.birthdaylist.NotificationClickTest.current;
import static com.pritevel.birthdaylist.NotificationClickTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old versions' screens: the calendar import, the reminder pager, the backup and sync screens. */
@RunWith(RobolectricTestRunner.class)
public class OldSyncReminderCalendarTest {
    /**
     * Fixed device id given to AppHost.device; the same id is used to query BirthdayWebApi and to
     * ask the sync server whether it knows the device.
     */
    private static final String DEVICE = "358240051111110";
    /**
     * Kept across BackupTest.reinstall() within one test, so a code uploaded before the reinstall
     * can still be downloaded after it.
     */
    private BackupServer backupServer;
    private SyncServer syncServer;
    /**
     * HTTP server from OldHandlersTest.answering with a fixed reply; only the migration-records
     * test sets it.
     */
    private HttpServer answering;

    @After
    public void tearDown() {
        // A server is stopped only if the test created it; stop(0) closes the HttpServer without
        // waiting for open exchanges.
        if (backupServer != null) backupServer.stop();
        if (syncServer != null) syncServer.stop();
        if (answering != null) answering.stop(0);
    }

    /** The backup and sync servers' stand-ins and the settings that point at them; background work runs at once. */
    void servers() throws Exception {
        // Created only when absent, so the second call after a reinstall reuses the same servers
        // instead of starting empty ones.
        if (backupServer == null) backupServer = new BackupServer(1);
        if (syncServer == null) syncServer = new SyncServer();
        // commit() writes synchronously, so a screen built right after this already reads both
        // URLs.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("backup_server", backupServer.getUrl())
                .putString("sync_server", syncServer.getUrl()).commit();
        // Runs each AsyncTask's background work on the calling thread, so network calls finish
        // before the test's next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The old backup screen with its task, as the sync hub opens it. */
    static BackupActivity backup(int task, ArrayList<Contact> list) {
        // extra_task selects what the screen does; the contact list is attached only when a caller
        // passes one, which the tests do for uploads and pass null for downloads.
        final Intent intent = new Intent(app(), BackupActivity.class).putExtra("extra_task", task);
        if (list != null) intent.putParcelableArrayListExtra("extra_existing_contacts", list);
        // setup() runs create, start and resume; idling the looper then delivers results posted by
        // the inline background work, such as the shown code.
        final BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static String code(BackupActivity activity) {
        // The same field shows the code on sending tasks and takes the typed code on receiving
        // tasks, as enter uses it.
        return ((TextView) activity.findViewById(R.id.share_backup_code)).getText().toString();
    }

    /** Types the code and presses the button; the screen it then starts, or null. */
    static Intent enter(BackupActivity activity, String code) {
        // Clears earlier starts so the returned Intent is the one this click caused; null then
        // means the click started nothing.
        shadowOf(activity).clearNextStartedActivities();
        ((EditText) activity.findViewById(R.id.share_backup_code)).setText(code);
        activity.findViewById(R.id.share_backup_button).performClick();
        // Lets the posted result of the inline download reach the screen before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backupUploadGivesACodeWhoseDownloadBringsTheSameEntriesIntoAFreshInstall() throws Exception {
        AppHost.contacts();
        BackupTest.store();
        servers();
        // Entries as the main screen lists them before the upload, later compared with the
        // restored list.
        final List<String> before = BackupTest.entries(MainActivityTest.start());
        final BackupActivity upload = backup(BackupActivity.TASK_SEND, app().getContacts("days_left"));
        final String code = code(upload);
        // A backup code is four groups of four upper-case letters or digits joined by single
        // spaces, 19 characters in all.
        assertTrue(code, code.matches("([A-Z0-9]{4} ){3}[A-Z0-9]{4}"));
        // The sending screen hides the submit button that a receiving screen uses for a typed
        // code.
        assertEquals(View.GONE, upload.findViewById(R.id.share_backup_button).getVisibility());

        BackupTest.reinstall();
        // Writes the server URLs into the reinstalled app's settings again.
        servers();
        final Intent restore = enter(backup(BackupActivity.TASK_RECEIVE, null), code);
        // The download hands its data to the main screen in BACKUP_IMPORT mode; BackupTest.main
        // builds that screen from this Intent.
        assertEquals("BACKUP_IMPORT", restore.getStringExtra("mode"));
        assertEquals(before, BackupTest.entries(BackupTest.main(restore)));
    }

    @Test
    public void backupBringsBackNamesWithASlashOrASemicolon() throws Exception {
        AppHost.contacts();
        // Names holding a slash or a semicolon must come back whole; the restored list is compared
        // with the original as a whole.
        app().insertBirthday("", "Mum/Dad", "1980-06-07", 2, "");
        app().insertBirthday("", "Tom; Tim", "1999-02-03", 1, "");
        servers();
        final List<String> before = BackupTest.entries(MainActivityTest.start());
        final String code = code(backup(BackupActivity.TASK_SEND, app().getContacts("days_left")));

        BackupTest.reinstall();
        servers();
        assertEquals(before, BackupTest.entries(BackupTest.main(enter(backup(BackupActivity.TASK_RECEIVE, null), code))));
    }

    @Test
    public void aTurnWhileACodeLoadsFetchesItForTheNewScreen() throws Exception {
        AppHost.contacts();
        BackupTest.store();
        servers();
        AppHost.device(DEVICE);
        final List<Runnable> waiting = new ArrayList<>();
        // Queues background work instead of running it, so each screen can be recreated before its
        // code arrives.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        // The three tasks that fetch a code as the screen opens: upload, web access and sending a
        // migration.
        for (int task : new int[]{BackupActivity.TASK_SEND, BackupActivity.TASK_WEB_ACCESS, BackupActivity.TASK_SEND_MIGRATION}) {
            final Intent intent = new Intent(app(), BackupActivity.class).putExtra("extra_task", task)
                    .putParcelableArrayListExtra("extra_existing_contacts", app().getContacts("days_left"));
            final ActivityController<BackupActivity> screen = Robolectric.buildActivity(BackupActivity.class, intent).setup();
            // The first instance is destroyed while its work is still queued; the fetched code
            // must still appear on the new instance.
            screen.recreate(); // while the code loads
            // Iterates over a copy so work added while running cannot break the loop.
            for (Runnable work : new ArrayList<>(waiting)) work.run();
            waiting.clear();
            ShadowLooper.idleMainLooper();
            assertFalse(code(screen.get()).isEmpty());
        }
    }

    @Test
    public void aMigrationTakesTheRecordsWhosePhotoIdIsNull() throws Exception {
        AppHost.contacts();
        servers();
        // The answering server replies with a JSON array of two records built from the NULL_IDS
        // template, one per name and id.
        answering = OldHandlersTest.answering("[" + String.format(OldHandlersTest.NULL_IDS, "Ada", 7) + ","
                + String.format(OldHandlersTest.NULL_IDS, "Bo", 8) + "]");
        // A code in the 16-character migration format; the records in the reply should end up on
        // the main screen.
        final Intent main = enter(backup(BackupActivity.TASK_RECEIVE_MIGRATION, null), "ABCDEFGHJKLMNPQR");
        assertEquals(List.of("Ada", "Bo"), MainActivityTest.names(BackupTest.main(main)));
    }

    @Test
    public void backupDownloadGivesTheMessagesOfAnUnknownCodeAndOfAWrongLength() throws Exception {
        AppHost.contacts();
        servers();
        final BackupActivity download = backup(BackupActivity.TASK_RECEIVE, null);
        // A well-formed 19-character code the backup server does not know brings the service
        // message and starts nothing.
        assertNull(enter(download, "ABCD EFGH JKLM NPQR"));
        assertEquals(app().getString(R.string.service_not_available), ShadowToast.getTextOfLatestToast());
        // Dropping the last character leaves 18 characters, which brings the invalid-code message
        // instead.
        assertNull(enter(download, "ABCD EFGH JKLM NPQ"));
        assertEquals(app().getString(R.string.invalid_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupGetsTheWebAccessAndMigrationCodesAndAMigrationBringsTheServersRecords() throws Exception {
        AppHost.contacts();
        servers();
        AppHost.device(DEVICE);
        final BackupActivity web = backup(BackupActivity.TASK_WEB_ACCESS, null);
        final String access = code(web);
        // fetchAccessCode returns an array whose index 1 holds the code; the screen must show the
        // code the sync server holds for this device.
        assertEquals(BirthdayWebApi.fetchAccessCode(DEVICE, "1")[1], access);
        assertTrue(AppHost.text(web.findViewById(R.id.share_backup_message)).contains(access));

        // This phone's records, as its sync has uploaded them
        BirthdayWebApi.updateRecords(DEVICE, new Contact("7", "Ada", null, DatabaseManager.DB_CONTACT_ID, null, null,
                Contact.TYPE_BIRTHDAY, "1990-03-04", null, null, "", false, 0, "A", "", 0, 0), null, "1", app());
        // Type 2 and a name with an ampersand, both expected back unchanged in the migrated
        // entries.
        BirthdayWebApi.updateRecords(DEVICE, new Contact("8", "Bo & Cy", null, DatabaseManager.DB_CONTACT_ID, null, null,
                2, "2001-06-30", null, null, "", false, 0, "A", "", 0, 0), null, "1", app());
        final String migration = code(backup(BackupActivity.TASK_SEND_MIGRATION, null));
        // Migration codes are 16 upper-case letters or digits with no spaces, unlike backup codes.
        assertTrue(migration, migration.matches("[A-Z0-9]{16}"));

        // The new phone: a wrong code gets the server's message, the right one its records
        BackupTest.reinstall();
        servers();
        final BackupActivity wrong = backup(BackupActivity.TASK_RECEIVE_MIGRATION, null);
        // An unknown migration code shows the server's own text, starts nothing and closes the
        // receiving screen.
        assertNull(enter(wrong, "ABCDEFGHJKLMNPQR"));
        assertEquals("Invalid migration code", ShadowToast.getTextOfLatestToast());
        assertTrue(wrong.isFinishing());
        final Intent main = enter(backup(BackupActivity.TASK_RECEIVE_MIGRATION, null), migration);
        // A successful migration leaves the main screen's static refresh flag set.
        assertTrue(MainActivity.ACTIVITY_REFRESH_NEEDED);
        // Compared as sets, so the order the server returns records in does not matter; each entry
        // reads name, date, type and a last field, here null.
        assertEquals(Set.of("Ada 1990-03-04 1 null", "Bo & Cy 2001-06-30 2 null"), Set.copyOf(BackupTest.entries(BackupTest.main(main))));
    }

    /** Runs the registration that the app's start asked for; whether it asked for one. */
    static boolean runRegistration() {
        // Takes started services off the queue until the registration service appears, runs its
        // intent through OldHandlersTest.handle and returns true; services before it are removed
        // too, and false means the queue ran out without one.
        for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(GCMRegistrationIntentService.class.getName())) {
                OldHandlersTest.handle(Robolectric.buildService(GCMRegistrationIntentService.class, service).create().get(), service);
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFreshStartRegistersTheDeviceSoTheHubShowsTheWebAccessCodeAndTheSyncRuns() throws Exception {
        AppHost.contacts();
        servers();
        // Empties the queue so a registration found next was asked for after the device id is set.
        shadowOf(app()).clearStartedServices();
        AppHost.device(DEVICE);
        assertTrue(runRegistration());
        // Registration must both reach the sync server and set the registration flag in the
        // settings.
        assertTrue(syncServer.knows(DEVICE));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(Application.KEY_IS_REG, false));
        app().onCreate();
        // A second app start with the flag set asks for no new registration.
        assertFalse(runRegistration());

        final SynchronizationActivity hub = hub(app().getContacts("days_left"));
        hub.findViewById(R.id.button_web_access).performClick();
        // Accepts the warning dialog the button opened; only then does the hub start the backup
        // screen.
        BackupTest.confirm();
        // Builds the backup screen from the Intent the hub started, so it gets the hub's task and
        // contact list.
        final BackupActivity web = Robolectric.buildActivity(BackupActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The hub's web access screen shows the same code the server gives for this device.
        assertEquals(BirthdayWebApi.fetchAccessCode(DEVICE, "1")[1], code(web));

        app().addContact("", "Lea", "1991-05-06", Contact.TYPE_BIRTHDAY, null, 0, "A", "", 0, null, null, 0);
        // Runs the sync service's handler directly after adding a local contact; the server's
        // records for this device must then contain the new name.
        Robolectric.buildService(ContactsSyncService.class).create().get().onHandleIntent(new Intent(app(), ContactsSyncService.class));
        assertTrue(BirthdayWebApi.getRecords(DEVICE, "19000101000000", "1")[1].contains("Lea"));
    }

    @Test
    public void aRefusedOrUnreachableRegistrationLeavesTheDeviceUnregistered() throws Exception {
        AppHost.contacts();
        servers();
        // The first run has an empty device id; the second has a real id but a stopped sync
        // server, so neither may register the device.
        AppHost.device("");
        assertTrue(runRegistration());
        syncServer.stop();
        AppHost.device(DEVICE);
        assertTrue(runRegistration());
        assertFalse(syncServer.knows(DEVICE));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(Application.KEY_IS_REG, false));
        final SynchronizationActivity hub = hub(app().getContacts("days_left"));
        hub.findViewById(R.id.button_web_access).performClick();
        // Without the flag, the web access button only shows the not-registered notice.
        assertEquals(hub.getString(R.string.not_registered), message());
    }

    static SynchronizationActivity hub(ArrayList<Contact> list) {
        // The hub takes the list under extra_contact_list and passes it on to each task under
        // extra_existing_contacts, as the hub test checks.
        final Intent intent = new Intent(app(), SynchronizationActivity.class).putParcelableArrayListExtra("extra_contact_list", list);
        return Robolectric.buildActivity(SynchronizationActivity.class, intent).setup().get();
    }

    static String message() {
        // Text of the latest dialog; the hub's warnings and the not-registered notice all arrive
        // as dialogs.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void syncHubWarnsBeforeEachTaskStartsItOnContinueAndNeedsTheRegistrationForTheServer() throws Exception {
        AppHost.contacts();
        BackupTest.store();
        final ArrayList<Contact> list = app().getContacts("days_left");
        final int[] serverButtons = {R.id.button_web_access, R.id.button_sendMCode, R.id.button_receiveMCode};
        final SynchronizationActivity unregistered = hub(list);
        // Without the flag, each of the three server buttons shows the notice and starts nothing.
        for (int id : serverButtons) {
            unregistered.findViewById(id).performClick();
            assertEquals(unregistered.getString(R.string.not_registered), message());
            assertNull(shadowOf(unregistered).getNextStartedActivity());
        }

        // Sets the registration flag directly rather than running a registration.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("IsReg", true).commit();
        final SynchronizationActivity hub = hub(list);
        // Warnings in the same order as serverButtons.
        final int[] warnings = {R.string.sync_web_access_warning, R.string.sync_sendMCode_warning, R.string.sync_receiveMCode_warning};
        for (int i = 0; i < serverButtons.length; i++) {
            hub.findViewById(serverButtons[i]).performClick();
            assertEquals(hub.getString(warnings[i]), message());
            // The negative button dismisses the warning without a task; the second click then
            // confirms it.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertNull(shadowOf(hub).getNextStartedActivity());
            hub.findViewById(serverButtons[i]).performClick();
            BackupTest.confirm();
            final Intent task = shadowOf(hub).getNextStartedActivity();
            assertEquals(BackupActivity.class.getName(), task.getComponent().getClassName());
            // Task ids follow the button order: web access, sending and receiving a migration code
            // are TASK_WEB_ACCESS plus 0, 1 and 2.
            assertEquals(BackupActivity.TASK_WEB_ACCESS + i, task.getIntExtra("extra_task", 0));
            assertEquals(list.size(), task.getParcelableArrayListExtra("extra_existing_contacts").size());
        }

        // The backup folder: the export writes the list there, the import reads it back
        hub.findViewById(R.id.button_exportSD).performClick();
        assertEquals(hub.getString(R.string.sync_exportSD_warning), message());
        BackupTest.confirm();
        // BackupTest.runSdBackup carries out the folder work and returns the Intent for the main
        // screen, here in export mode.
        assertEquals("BACKUP_EXPORT", BackupTest.runSdBackup(hub).getStringExtra("mode"));
        hub.findViewById(R.id.button_importSD).performClick();
        assertEquals(hub.getString(R.string.sync_importSD_warning), message());
        BackupTest.confirm();
        final Intent imported = BackupTest.runSdBackup(hub);
        assertEquals("BACKUP_IMPORT", imported.getStringExtra("mode"));
        // The import reads back what the export wrote, so its data equals SyncEncoder's encoding
        // of the same list apart from surrounding whitespace.
        assertEquals(SyncEncoder.encode(list).trim(), imported.getStringExtra("importData").trim());
    }

    /** The rows of a tab's list: name and date of each event. */
    static List<String> rows(Fragment page) {
        // Builds each row's view from the adapter with no recycled view and reads its text,
        // joining lines with spaces, so a title line and a date line become one string such as
        // "Title 2015-06-12".
        final ListView list = page.getView().findViewById(R.id.list);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(AppHost.text(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        return rows;
    }

    static Fragment tab(CalanderEventActivity activity, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches the tab's fragment by the title argument it was created with; no match fails
            // the test.
            if (title.equals(f.getArguments().getString("title"))) return f;
        }
        throw new AssertionError("no tab " + title);
    }

    /** Anna's birthday is today (phone contact 1, with phone and e-mail), Ben's in 5 days, Carla's anniversary in 9. */
    static ArrayList<Contact> entries() throws Exception {
        // Contact rows in AppHost's pipe format: key, name, kind, value. AppHost.date(d, y) gives
        // the date d days from today in year y, as the pager's "Today" and "5 days left" show.
        AppHost.contacts("a|Anna|birthday|" + AppHost.date(0, 1990), "a|Anna|phone|+49 30 1", "a|Anna|email|anna@example.org",
                "b|Ben|birthday|" + AppHost.date(5, 1985),
                "c|Carla|anniversary|" + AppHost.date(9, 2010));
        // Grants the permission the app checks before reading phone contacts.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return app().getContacts("days_left");
    }

    /** Opens the old reminder pager with the entries in "upcomingList", photos off unless asked. */
    static NotificationActivity pager(ArrayList<Contact> list, boolean photos) {
        // Written before the activity starts, so the pager reads the chosen photo setting on
        // creation.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("show_photos", photos).commit();
        final Intent intent = new Intent(app(), NotificationActivity.class).putParcelableArrayListExtra("upcomingList", list);
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    @Test
    public void reminderPagerShowsTheEntriesWithTheirDaysLeftPagesAndCloses() throws Exception {
        final NotificationActivity activity = pager(entries(), true);
        // Age is the current year minus the birth year used in entries().
        final int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        final String first = AppHost.text(page(activity));
        // Page text joins the views' texts with newlines: name, Today, the age line and the
        // position 1 of 3.
        assertTrue(first, first.startsWith("Anna\n") && first.contains("Today\nTurns " + age + "\n") && first.contains("1 of 3\n"));
        final View photo = page(activity).findViewById(R.id.photo);
        // The photo appears asynchronously: up to 100 polls 50 ms apart, about five seconds,
        // idling the looper each time.
        for (int i = 0; i < 100 && photo.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The back arrow is invisible on the first page, as the forward arrow is on the last.
        assertEquals(View.INVISIBLE, page(activity).findViewById(R.id.notification_back).getVisibility());

        click(activity, R.id.notification_forward);
        final String second = AppHost.text(page(activity));
        assertTrue(second, second.startsWith("Ben\n") && second.contains("5 days left\n") && second.contains("2 of 3\n"));
        // The second entry's congratulate button is hidden entirely.
        assertEquals(View.GONE, page(activity).findViewById(R.id.congratulate).getVisibility());
        click(activity, R.id.notification_forward);
        assertTrue(AppHost.text(page(activity)).contains("9 days left\nAnniversary\n"));
        assertEquals(View.INVISIBLE, page(activity).findViewById(R.id.notification_forward).getVisibility());
        click(activity, R.id.notification_back);
        // current gives the zero-based page index, so going back from the third page gives 1.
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
        // Picks the third delay; the alarm must fall 21,600,000 ms (six hours) after the choice,
        // bounded by clock readings taken just before and after it.
        choose(2);
        final long after = System.currentTimeMillis();
        assertEquals(activity.getString(R.string.notification_planned_new), ShadowToast.getTextOfLatestToast());
        // Once planned, remind-later stays disabled on the current page and also on the next one.
        assertFalse(page(activity).findViewById(R.id.remind_later).isEnabled());
        click(activity, R.id.notification_forward);
        assertFalse(page(activity).findViewById(R.id.remind_later).isEnabled());

        final NotificationScheduleService service = Robolectric.buildService(NotificationScheduleService.class).create().get();
        // Runs the queued schedule work by hand; the service then sets the alarm read below.
        service.onHandleWork(AppHost.queued(NotificationScheduleService.class).get(0));
        final AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        final long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertTrue(at >= before + 21_600_000 && at <= after + 21_600_000);
    }

    /**
     * The pager with Anna as a caller that knows her phone contact gives her: the stored rows of
     * Application.getContacts all carry the database's id, which has no numbers or addresses.
     */
    private static NotificationActivity pagerWithAnnasPhoneContact() throws Exception {
        final ArrayList<Contact> list = entries();
        final Contact stored = list.get(0);
        // Rebuilds the first entry from its stored fields with "1" and "a" in place of the
        // database id, the values of the phone contact entries() created with its number and
        // address.
        list.set(0, new Contact(stored.getLookupID(), stored.getName(), stored.getBirthday(), "1", null, "a",
                stored.getType(), stored.getRawBirthdayString(), "", null, false));
        return pager(list, false);
    }

    @Test
    public void reminderPagerCongratulatesByPhoneSmsAndEmailWithTheTemplate() throws Exception {
        // Templates with $event$ and $name$ placeholders; for the first entry the text becomes
        // "Happy Birthday, Anna!" and the subject "For Anna".
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("congratulationText", "Happy $event$, $name$!").putString("congratulationSubject", "For $name$").commit();
        final NotificationActivity activity = pagerWithAnnasPhoneContact();
        click(activity, R.id.congratulate);
        // Each congratulation takes two choices: the channel (0 call, 1 SMS, 2 e-mail), then the
        // first number or address.
        choose(0);
        choose(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:+49 30 1", intent.getDataString());

        click(activity, R.id.congratulate);
        choose(1);
        choose(0);
        // SMS and e-mail intents arrive wrapped under EXTRA_INTENT, as a chooser delivers them, so
        // the inner intent is read.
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
    public void reminderPagerEmailsWithoutASubjectWhileNoneIsSaved() throws Exception {
        final NotificationActivity activity = pagerWithAnnasPhoneContact();
        click(activity, R.id.congratulate);
        choose(2);
        choose(0);
        final Intent intent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no saved subject the e-mail still carries an empty subject extra, while the default
        // text gives the same message as the saved template above.
        assertEquals("", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Happy Birthday, Anna!", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void calendarImportListsTheAccountsBirthdaysAndAnniversariesAndAddsTheChosenOne() throws Exception {
        // Calendar events as account, title, description, start and end; the listed rows show
        // which of them the screen keeps for the first account.
        AppHost.contacts("a|Anna|birthday|" + AppHost.date(3, 1990));
        AppHost.calendar("me@gmail.com|Gustav Hahn birthday|Birthday of Gustav|1979-10-08|1979-10-09",
                "me@gmail.com|Eva Fischer birthday|Birthday|1992-04-21|1992-04-22",
                "me@gmail.com|Ida and Jon anniversary|Wedding anniversary|2015-06-12|2015-06-13",
                "me@gmail.com|Dentist|Check-up|2024-02-02|2024-02-02",
                "other@gmail.com|Olaf birthday|Birthday|2000-01-01|2000-01-02");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Before the import, the main list holds only the phone contact.
        assertEquals(List.of("Anna"), MainActivityTest.names(main.get()));

        final Intent intent = new Intent(app(), CalanderEventActivity.class).putExtra("account_name", "me@gmail.com");
        final CalanderEventActivity activity = Robolectric.buildActivity(CalanderEventActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        final TabLayout tabs = activity.findViewById(R.id.tabs);
        // Two tabs, Birthday first, then Anniversary.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Birthday", tabs.getTabAt(0).getText());
        assertEquals("Anniversary", tabs.getTabAt(1).getText());
        // Each row reads the event title followed by its start date; the event from the other
        // account and the one without birthday or anniversary wording are absent.
        assertEquals(List.of("Eva Fischer birthday 1992-04-21", "Gustav Hahn birthday 1979-10-08"), rows(tab(activity, "Birthday")));
        assertEquals(List.of("Ida and Jon anniversary 2015-06-12"), rows(tab(activity, "Anniversary")));

        // Nothing checked: nothing added
        final View page = tab(activity, "Birthday").getView();
        page.findViewById(R.id.done).performClick();
        // Done with nothing checked only shows a toast.
        assertEquals("nothing selected", ShadowToast.getTextOfLatestToast());

        final ListView list = page.findViewById(R.id.list);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.eventCheckBox)).setChecked(true);
        page.findViewById(R.id.done).performClick();
        assertEquals("Added", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming reloads the main list, which then holds the phone contact and the
        // added calendar entry; the refresh flag stays false.
        main.pause().resume();
        final List<String> names = MainActivityTest.names(main.get());
        assertTrue(names.toString(), names.size() == 2 && names.contains("Eva Fischer birthday"));
        assertFalse(MainActivity.ACTIVITY_REFRESH_NEEDED);
    }

    @Test
    public void calendarImportBearsNoCalendarAndEventsWithoutDescriptionAndKeepsToTheAccount() throws Exception {
        final Intent intent = new Intent(app(), CalanderEventActivity.class).putExtra("account_name", "me@gmail.com");
        Robolectric.buildActivity(CalanderEventActivity.class, intent).setup();
        // With no calendar events the screen only shows a toast.
        assertEquals("no events found in calander ", ShadowToast.getTextOfLatestToast());

        // An event under this account with an empty description, and an anniversary under another
        // account.
        AppHost.calendar("me@gmail.com|Olaf birthday||2000-01-01|2000-01-02",
                "other@gmail.com|Ida and Jon anniversary|Wedding anniversary|2015-06-12|2015-06-13");
        final CalanderEventActivity activity = Robolectric.buildActivity(CalanderEventActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), rows(tab(activity, "Birthday")));
        // The other account's event is left out, and the event with an empty description is listed
        // under Anniversary, not Birthday.
        assertEquals(List.of("Olaf birthday 2000-01-01"), rows(tab(activity, "Anniversary")));
    }
}
