/*
 * Drives the app's home-screen widgets and its background upkeep in Robolectric, with four
 * contacts' birthdays set up before each test. Widgets are created through the shadow
 * AppWidgetManager and get their content when refreshWidgets runs the queued WidgetRefresh work,
 * so a test must call it after placing a widget or changing a setting. upkeep runs queued
 * VersionChecker work in the same way, and each upkeep call in the tests follows a start of the
 * main screen. The tests read widget state back through text, highlighted and picture.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.birthday.ui.ColorIds;
import app.birthday.ui.ItemLayoutIds;
import app.birthday.ui.ViewIds;

import com.pritevel.birthdaylist.util.Birthday;

import host.BackupServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsAndUpkeepTest {

    /** Runs the queued WidgetRefresh work. */
    static void refreshWidgets() {
        // Each queued intent goes straight to onHandleWork of a newly created WidgetRefresh, so
        // the work runs synchronously on the test thread, in the order AppHost.queued gives it.
        for (Intent intent : AppHost.queued(WidgetRefresh.class)) {
            Robolectric.buildService(WidgetRefresh.class).create().get().onHandleWork(intent);
        }
    }

    /** Runs the queued VersionChecker work. */
    static void upkeep() {
        for (Intent intent : AppHost.queued(VersionChecker.class)) {
            Robolectric.buildService(VersionChecker.class).create().get().onHandleWork(intent);
        }
    }

    /**
     * The shadow of the app's AppWidgetManager, through which the tests create widgets and get the
     * views those widgets were given.
     */
    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    /**
     * Returns the view only after the queued refresh has run, so it already holds the entries; the
     * tests rely on later refreshes updating this same view object.
     */
    static View place(Class<? extends AppWidgetProvider> provider, int layout) {
        final int id = widgets().createWidget(provider, layout);
        refreshWidgets();
        return widgets().getViewFor(id);
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * The cast throws ClassCastException for any background that is not a ColorDrawable, so call
     * this only on ids whose background is a plain color.
     */
    static boolean highlighted(View widget, int id) {
        final ColorDrawable background = (ColorDrawable) widget.findViewById(id).getBackground();
        return background.getColor() == app().getResources().getColor(ColorIds.colorText);
    }

    /** The resource the photo view shows, or -1 for a photo. */
    static int picture(View widget, int id) {
        final ImageView view = widget.findViewById(id);
        // A hidden photo view fails the test here, before the drawable is read.
        assertEquals(View.VISIBLE, view.getVisibility());
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Finds the contact by name among the loaded birthdays and saves a blank 4x4 bitmap as its
     * photo; the upkeep test treats the returned value as a file name in the files dir. An unknown
     * name fails the test with that name as the message.
     */
    static String savePhoto(String name) {
        for (Object o : app().loadBirthdays("days_left", false)) {
            if (((Birthday) o).getName().equals(name)) {
                return app().saveBirthdayPhoto((Birthday) o, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), app());
            }
        }
        throw new AssertionError(name);
    }

    @Before
    public void setUp() throws Exception {
        // Tina and Uwe share offset 0, and Lars and Mia follow at 3 and 10, which is the order the
        // widget test expects; Uwe was born ten years before Tina.
        AppHost.contacts("t|Tina|birthday|" + AppHost.date(0, 1990),
                "u|Uwe|birthday|" + AppHost.date(0, 1980),
                "l|Lars|birthday|" + AppHost.date(3, 1970),
                "m|Mia|birthday|" + AppHost.date(10, 2000));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void eachWidgetShowsTheUpcomingEntriesAndOpensTheMainScreen() throws Exception {
        savePhoto("Tina");
        // Tina's age this year; Uwe, born ten years earlier, shows age + 10.
        final int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        // The placeholder resource that a contact without a saved photo shows.
        final int none = MyApp.defaultPhoto;

        // Only Tina has a saved photo, so her slot gives -1 while slots 1 and 3 show the
        // placeholder. The two entries due today are highlighted and Lars in slot 2 is not.
        final View grid = place(WidgetProvider_4x2.class, ItemLayoutIds.widget4x2);
        assertTrue(AppHost.text(grid), AppHost.text(grid).startsWith("Tina\n" + age + "\nToday\nUwe\n" + (age + 10) + "\nToday\nLars\n"));
        assertTrue(AppHost.text(grid).contains("Mia\n"));
        assertTrue(highlighted(grid, ViewIds.rowName) && highlighted(grid, ViewIds.slot1Name));
        assertFalse(highlighted(grid, ViewIds.slot2Name));
        assertEquals(-1, picture(grid, ViewIds.photoSlot0));
        assertEquals(none, picture(grid, ViewIds.photoSlot1));
        assertEquals(none, picture(grid, ViewIds.photoSlot3));

        // The 4x1 widget shows exactly the same text as the grid.
        final View pair = place(WidgetProvider_4x1.class, ItemLayoutIds.widget4x1);
        assertEquals(AppHost.text(grid), AppHost.text(pair));
        assertEquals(-1, picture(pair, ViewIds.photoSlot0));
        assertEquals(none, picture(pair, ViewIds.photoSlot1));

        // The strip shows a single entry; its age field counts the other entries due today, here
        // only Uwe, as "+ 1 more".
        final View strip = place(WidgetProvider_3x1.class, ItemLayoutIds.widget3x1);
        assertEquals("Tina (" + age + ")", text(strip, ViewIds.rowName));
        assertEquals("+ 1 more", text(strip, ViewIds.rowAge));
        assertEquals("Today", text(strip, ViewIds.daysUntilText));
        assertTrue(highlighted(strip, ViewIds.rowName) && highlighted(strip, ViewIds.rowAge));
        assertEquals(-1, picture(strip, ViewIds.photoSlot0));

        final View rows = place(WidgetProvider_Text.class, ItemLayoutIds.textLayout);
        assertTrue(AppHost.text(rows), AppHost.text(rows).startsWith("Tina (" + age + ")\nToday\nUwe ("));
        assertTrue(AppHost.text(rows).contains("Mia"));

        // The new setting reaches placed widgets only after updateAllWidgets queues a refresh and
        // refreshWidgets runs it; the photo slot then becomes GONE while the strip's text stays.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("show_photos", false).commit();
        MyApp.updateAllWidgets(app());
        refreshWidgets();
        assertEquals(View.GONE, pair.findViewById(ViewIds.photoSlot0).getVisibility());
        assertEquals("+ 1 more", text(strip, ViewIds.rowAge));

        // A click on the text widget's root starts MainActivity.
        rows.findViewById(ViewIds.rootView).performClick();
        final Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPhotoPickedInTheAppReachesAPlacedWidget() throws Exception {
        // Without a saved photo the strip starts on the placeholder.
        final View strip = place(WidgetProvider_3x1.class, ItemLayoutIds.widget3x1);
        assertEquals(MyApp.defaultPhoto, picture(strip, ViewIds.photoSlot0));

        final MainActivity activity = MainActivityTest.start();
        // The test treats menu item 0 as picking a photo: it starts an activity whose result is
        // fed back below with a PNG file's uri.
        new ItemMenuListener(activity, (Birthday) MainActivity.getContacts(activity).get(0)).onClick(null, 0);
        final File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Waiting on the photo task and then idling the main looper lets the save and its
        // main-thread follow-up finish; the widget shows the photo only after the next
        // refreshWidgets.
        MainActivity.getPhotoTask(activity).get();
        ShadowLooper.idleMainLooper();

        refreshWidgets();
        assertEquals(-1, picture(strip, ViewIds.photoSlot0));
    }

    @Test
    public void upkeepRemovesUnusedPhotosAndAsksForTheVersionEveryFiveDays() throws Exception {
        // Lars's photo is in use, while old.jpg is an empty file that no contact points at.
        final String used = savePhoto("Lars");
        final File unused = new File(app().getFilesDir(), "old.jpg");
        new FileOutputStream(unused).close();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // Stopping the server right after it is built leaves backup_server pointing at an address
        // that no longer answers.
        final BackupServer down = new BackupServer(41);
        prefs.edit().putString("backup_server", down.getUrl()).commit();
        down.stop();

        // Without the contacts no photo counts as unused; without the server nothing is stored.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_CONTACTS);
        MainActivityTest.start();
        upkeep();
        assertTrue(unused.exists());
        assertEquals(0, prefs.getLong("lastAppVersionCheck", 0));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final BackupServer server = new BackupServer(42);
        prefs.edit().putString("backup_server", server.getUrl()).commit();
        // With the contacts readable and a live server, upkeep deletes old.jpg, keeps Lars's
        // photo, stores version 42 and stamps the check time within the last minute.
        MainActivityTest.start();
        upkeep();
        assertTrue(new File(app().getFilesDir(), used).exists());
        assertFalse(unused.exists());
        assertEquals(42, prefs.getInt("latestAppVersionID", 0));
        final long checked = prefs.getLong("lastAppVersionCheck", 0);
        assertTrue(System.currentTimeMillis() - checked < 60000);
        server.stop();

        final BackupServer newer = new BackupServer(43);
        prefs.edit().putString("backup_server", newer.getUrl()).commit();
        // The last check is less than five days old, so the newer server is not asked and 42
        // stays.
        MainActivityTest.start();
        upkeep();
        assertEquals(42, prefs.getInt("latestAppVersionID", 0));

        // 432000000 ms is five days (5 × 86400000), so moving the stamp back one millisecond more
        // puts it just past that; the next upkeep then asks and stores 43.
        prefs.edit().putLong("lastAppVersionCheck", checked - 432000001L).commit();
        MainActivityTest.start();
        upkeep();
        assertEquals(43, prefs.getInt("latestAppVersionID", 0));
        newer.stop();
    }
}
