/*
 * Drives the app's backup hub (SyncOverview) from end to end: a list is stored through
 * MyApp.insertBirthday, then saved to a picked file, to Documents/BirthdayList or to a
 * BackupServer. reinstall then wipes the app, and the restored list is compared entry by entry
 * with the one saved. The static helpers chain together: openHub starts the hub from the main
 * menu, click and confirm press buttons and accept dialogs, runSdBackup runs the SDBackup service
 * by hand, main builds the MainActivity it hands on, and entries reads that screen's list. Tests
 * that force an older SDK_INT or start a server rely on tearDown to undo both.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.birthday.ui.ViewIds;

import com.pritevel.birthdaylist.util.Birthday;

import host.BackupServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Read once when the class loads, so tearDown can put back the real level after a test forces
     * Android 10 through reflection.
     */
    private static final int SDK = Build.VERSION.SDK_INT;
    /**
     * Stays null until useServer creates it; the download test stops it and sets it back to null
     * itself, so tearDown skips it.
     */
    private BackupServer server;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
        if (server != null) server.stop();
    }

    /** The hub as the main screen's menu opens it. */
    static ActivityController<SyncOverview> openHub(MainActivity main) {
        // Menu item 1 opens the hub. The started intent is taken and cleared so that a later
        // getNextStartedActivity on the same main screen does not return it again.
        main.onOptionsItemSelected(new RoboMenuItem(1));
        final Intent intent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(SyncOverview.class, intent).setup();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void confirm() {
        // Only the newest dialog is pressed; idling the main looper then runs whatever the
        // positive button posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the SDBackup job the activity started and returns the intent it hands to MainActivity. */
    static Intent runSdBackup(Activity activity) {
        Intent job; // the application has started its contacts observer before
        do {
            // Started services queue up in order, so the loop discards the others, such as the
            // contacts observer, until it reaches the SDBackup job.
            job = shadowOf(activity).getNextStartedService();
        } while (!job.getComponent().getClassName().equals(SDBackup.class.getName()));
        final SDBackup service = Robolectric.buildService(SDBackup.class, job).create().get();
        // onHandleIntent is called directly on the test thread, so the backup or restore has
        // finished before the activity it started is read back.
        service.onHandleIntent(job);
        return shadowOf(service).getNextStartedActivity();
    }

    static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The listed entries as "name date type note". */
    static List<String> entries(MainActivity main) {
        final List<String> out = new ArrayList<>();
        for (Object o : MainActivity.getContacts(main)) {
            final Birthday b = (Birthday) o;
            // As the first test's assertion shows, an empty note reads back as "null" and a
            // year-less "--12-01" is formatted as 1900-12-01.
            out.add(b.getName() + " " + MyApp.formatDate(b.getBirthdate()) + " " + b.getType() + " " + b.getNote());
        }
        return out;
    }

    static void store() {
        MainActivityTest.app().insertBirthday("", "Sam", "1980-03-15", 1, "");
        MainActivityTest.app().insertBirthday("", "Ann & Bo", "2001-06-30", 2, "");
        // The three entries use types 1 to 3, and the last one has no year and a note, so a round
        // trip must keep each of these.
        MainActivityTest.app().insertBirthday("", "Rex", "--12-01", 3, "Dog day");
    }

    /** A fresh install: the app's databases and settings are gone; its main screen lists nothing. */
    static MainActivity reinstall() {
        final MyApp app = MainActivityTest.app();
        // The app is terminated before its databases are deleted and created again afterwards, so
        // it reopens with empty storage. Clearing the preferences also drops backup_server, which
        // is why tests call useServer again after a reinstall.
        app.onTerminate();
        for (String name : app.databaseList()) app.deleteDatabase(name);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.onCreate();
        final MainActivity fresh = MainActivityTest.start();
        assertEquals(List.of(), entries(fresh));
        return fresh;
    }

    /** The backup server's stand-in, with the app's setting pointing at it. */
    void useServer() throws Exception {
        // Created only once per test, so the code uploaded before a reinstall can still be found
        // on the same server afterwards.
        if (server == null) server = new BackupServer(1);
        PreferenceManager.getDefaultSharedPreferences(MainActivityTest.app()).edit()
                .putString("backup_server", server.getUrl()).commit();
        // AsyncTask work now runs at once on the calling thread, so a click followed by idling the
        // looper completes a whole upload or download.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Confirms the hub's upload or download entry and builds the ShareBackup screen it starts. */
    static ShareBackup share(Activity hub, int entry) {
        click(hub, entry);
        confirm();
        // The hub only starts ShareBackup after the dialog is confirmed. Idling afterwards lets
        // the new screen's first task post its result, which is the upload code.
        final ShareBackup share = Robolectric.buildActivity(ShareBackup.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return share;
    }

    /** Enters the code and returns what the download hands on, or null. */
    static Intent download(ShareBackup share, String code) {
        ((TextView) share.findViewById(ViewIds.shareSecret)).setText(code);
        click(share, ViewIds.shareAction);
        ShadowLooper.idleMainLooper();
        // Returns null when the download fails, because then ShareBackup starts no activity.
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void exportToPickedFileImportsIntoFreshInstall() throws Exception {
        AppHost.contacts();
        store();
        final MainActivity main = MainActivityTest.start();
        final List<String> before = entries(main);
        final SyncOverview hub = openHub(main).get();
        click(hub, ViewIds.exportBackup);
        final Intent create = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        final File file = File.createTempFile("backup", ".txt");
        // Delivers the temp file's URI as if the user had picked it in the document picker; the
        // export then writes to that file.
        shadowOf(hub).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        main(runSdBackup(hub));
        assertEquals("The backup was saved to " + file.getName() + ".", ShadowToast.getTextOfLatestToast());

        final SyncOverview freshHub = openHub(reinstall()).get();
        click(freshHub, ViewIds.importBackup);
        final Intent open = shadowOf(freshHub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(freshHub).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        final MainActivity after = main(runSdBackup(freshHub));
        assertEquals("The backup from " + file.getName() + " was restored.", ShadowToast.getTextOfLatestToast());
        // Checks that the list saved matches what store inserted, so that the final comparison
        // cannot pass on two empty lists.
        assertEquals(Set.of("Sam 1980-03-15 1 null", "Ann & Bo 2001-06-30 2 null", "Rex 1900-12-01 3 Dog day"), Set.copyOf(before));
        assertEquals(before, entries(after));
    }

    /** Android 10 and earlier: the hub works with the backup folder and asks for storage access. */
    @Test
    public void backupFolderBeforeAndroid11AsksPermissionFailsWhenEmptyAndRestoresNewest() throws Exception {
        // Build.VERSION_CODES.Q is Android 10. At that level the hub uses the fixed folder and
        // asks for storage permission instead of opening the document picker.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        AppHost.contacts();
        MainActivityTest.app().insertBirthday("", "Sam", "1980-03-15", 1, "");
        final MainActivity main = MainActivityTest.start();
        final SyncOverview hub = openHub(main).get();
        click(hub, ViewIds.importBackup);
        assertEquals("Restore the list from the newest backup in Documents/BirthdayList?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        final String[] asked = shadowOf(hub).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        shadowOf(MainActivityTest.app()).grantPermissions(asked);
        hub.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the permission is granted the hub asks again, so a second confirm is needed before
        // the job starts.
        confirm();
        assertEquals(List.of("Sam 1980-03-15 1 null"), entries(main(runSdBackup(hub))));
        // The folder holds nothing yet, so the list stays as it was and the toast reports that no
        // backup could be read.
        assertEquals("No backup could be read from Documents/BirthdayList.", ShadowToast.getTextOfLatestToast());

        click(hub, ViewIds.exportBackup);
        confirm();
        main(runSdBackup(hub));
        assertEquals("The backup was saved to Documents/BirthdayList.", ShadowToast.getTextOfLatestToast());
        // reinstall clears the databases and preferences but not Documents/BirthdayList, so the
        // backup saved just before is still there to restore.
        final SyncOverview freshHub = openHub(reinstall()).get();
        click(freshHub, ViewIds.importBackup);
        confirm();
        assertEquals(List.of("Sam 1980-03-15 1 null"), entries(main(runSdBackup(freshHub))));
    }

    @Test
    public void uploadGivesCodeThatRestoresIntoFreshInstall() throws Exception {
        AppHost.contacts();
        store();
        useServer();
        final MainActivity main = MainActivityTest.start();
        final List<String> before = entries(main);
        final ShareBackup upload = share(openHub(main).get(), ViewIds.uploadBackup);
        final String code = ((TextView) upload.findViewById(ViewIds.shareSecret)).getText().toString();
        // The code is four groups of four capital letters or digits separated by single spaces,
        // for example "AB12 CD34 EF56 GH78".
        assertTrue(code, code.matches("([A-Z0-9]{4} ){3}[A-Z0-9]{4}"));

        final MainActivity fresh = reinstall();
        // The server object is kept because it is not null; only the preference that reinstall
        // cleared is written again.
        useServer();
        final ShareBackup download = share(openHub(fresh).get(), ViewIds.downloadBackup);
        assertEquals(before, entries(main(download(download, code))));
    }

    @Test
    public void slashesAndSemicolonsInNamesAndNotesComeBackWithTheBackup() throws Exception {
        AppHost.contacts();
        MainActivityTest.app().insertBirthday("", "Ann/Bo", "2001-06-30", 2, "");
        // A slash and a semicolon in a note, together with the slash in the name above, must
        // survive being encoded for the server and decoded again.
        MainActivityTest.app().insertBirthday("", "Rex", "--12-01", 3, "Walk; treat/toy");
        useServer();
        final MainActivity main = MainActivityTest.start();
        final List<String> before = entries(main);
        final String code = ((TextView) share(openHub(main).get(), ViewIds.uploadBackup).findViewById(ViewIds.shareSecret)).getText().toString();
        final MainActivity fresh = reinstall();
        useServer();
        assertEquals(before, entries(main(download(share(openHub(fresh).get(), ViewIds.downloadBackup), code))));
    }

    @Test
    public void uploadStillRunningWhenTheScreenTurnsUploadsAgain() throws Exception {
        AppHost.contacts();
        store();
        useServer();
        final List<Runnable> running = new ArrayList<>();
        // Background tasks are now collected instead of run, so the upload is still pending when
        // the screen is recreated.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        final SyncOverview hub = openHub(MainActivityTest.start()).get();
        click(hub, ViewIds.uploadBackup);
        confirm();
        final ActivityController<ShareBackup> upload =
                Robolectric.buildActivity(ShareBackup.class, shadowOf(hub).getNextStartedActivity()).setup();
        upload.recreate();
        // Iterates over a copy because a running task may queue further tasks into the list.
        for (Runnable task : new ArrayList<>(running)) task.run();
        ShadowLooper.idleMainLooper();
        final String code = ((TextView) upload.get().findViewById(ViewIds.shareSecret)).getText().toString();
        assertTrue(code, code.matches("([A-Z0-9]{4} ){3}[A-Z0-9]{4}"));
    }

    @Test
    public void downloadRefusesBadCodesAndReportsFailures() throws Exception {
        AppHost.contacts();
        useServer();
        final ShareBackup download = share(openHub(MainActivityTest.start()).get(), ViewIds.downloadBackup);
        // A well-formed code that the server does not know: the request is made and fails with "no
        // backup".
        assertNull(download(download, "ABCD EFGH JKLM NPQR"));
        assertEquals("There is no backup for this code.", ShadowToast.getTextOfLatestToast());
        // Only 15 characters, so the code is refused before any request is made.
        assertNull(download(download, "ABCD EFGH JKLM NPQ"));
        assertEquals("The backup code is not valid.", ShadowToast.getTextOfLatestToast());
        server.stop();
        server = null;
        // Sixteen characters without spaces pass the check, which is why this request reaches the
        // network and then fails because the server is stopped.
        assertNull(download(download, "ABCDEFGHJKLMNPQR"));
        assertEquals("The backup server could not be reached.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hubWarnsWithoutContactsAndOpensAppSettings() throws Exception {
        AppHost.contacts();
        final ActivityController<SyncOverview> controller = openHub(MainActivityTest.start());
        final SyncOverview hub = controller.get();
        // READ_CONTACTS has not been granted, so the warning is shown. The list is also empty, so
        // export reports that there is nothing to export and starts nothing.
        assertEquals(View.VISIBLE, hub.findViewById(ViewIds.contactsWarning).getVisibility());
        click(hub, ViewIds.exportBackup);
        assertEquals("There is nothing to export.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        click(hub, ViewIds.appSettings);
        confirm();
        final Intent settings = shadowOf(hub).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pritevel.birthdaylist", settings.getDataString());
        shadowOf(MainActivityTest.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Pausing and resuming makes the hub check the permission again, and the warning is then
        // hidden.
        controller.pause().resume();
        assertEquals(View.GONE, hub.findViewById(ViewIds.contactsWarning).getVisibility());
        hub.onBackPressed();
        // Going back starts the main screen with mode REFRESH, so it reloads its list.
        assertEquals("REFRESH", shadowOf(hub).getNextStartedActivity().getStringExtra("mode"));
    }
}
