/*
 * Robolectric tests for the main birthday list, built on a shared set of static helpers that the
 * actions test also imports. Each test seeds contacts through AppHost, grants or withholds the
 * contacts permission, starts the activity and then reads the list adapter back. The tests cover
 * sorting by days left or by name, the day kept for a date at offset zero, the stored entries
 * shown before permission is granted, and a single import of legacy events.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.ListView;

import app.birthday.ui.ViewIds;
import ui.LegacyDatabase;

import com.pritevel.birthdaylist.util.Birthday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The cast assumes the test application is MyApp; the helpers that store birthdays, Facebook
     * ids and photos live there.
     */
    static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    static MainActivity start() {
        // setup() drives the activity through create, start and resume, so the list is already
        // filled when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads the names from the adapter's items, not from the rendered rows, so it shows order and
     * membership only.
     */
    static List<String> names(MainActivity activity) {
        final ListView list = activity.findViewById(ViewIds.birthdayList);
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Birthday) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    static String row(MainActivity activity, int position) {
        final ListView list = activity.findViewById(ViewIds.birthdayList);
        // Passing a null convertView makes the adapter inflate a fresh row, which AppHost.text
        // flattens into one string.
        return AppHost.text(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void listsContactsByDaysLeftOrByName() throws Exception {
        // The records use the form key|name|type|value, and days ahead sets the order: Zoe 5, Adam
        // 30, Mia 60, No Key 90. The entry with an empty key must still be listed.
        AppHost.contacts("z|Zoe|birthday|" + AppHost.date(5, 0),
                "a|Adam|birthday|" + AppHost.date(30, 1990),
                "m|Mia|anniversary|" + AppHost.date(60, 2000),
                "|No Key|birthday|" + AppHost.date(90, 1999));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);

        final MainActivity activity = start();
        assertEquals(List.of("Zoe", "Adam", "Mia", "No Key"), names(activity));
        final String zoe = row(activity, 0);
        // Zoe's year is 0, so her row must not show a 1900 year, while Adam's row shows 1990.
        assertTrue(zoe, zoe.startsWith("Zoe\n") && zoe.endsWith("in 5 days\n") && !zoe.contains("1900"));
        assertTrue(row(activity, 1).contains("1990"));

        // commit() writes the preference at once, so the next start() sorts by name: Adam, Mia, No
        // Key, Zoe.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("sort_by", "name").commit();
        assertEquals(List.of("Adam", "Mia", "No Key", "Zoe"), names(start()));
    }

    @Test
    public void dateTimeAtOffsetZeroKeepsItsDay() throws Exception {
        final TimeZone zone = TimeZone.getDefault();
        // In UTC, midnight at +0000 must stay on May 20; the month reads as 4 because the month is
        // zero-based.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            AppHost.contacts("e|Eva|birthday|1992-05-20T00:00:00.000+0000");
            shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
            final Birthday eva = (Birthday) MainActivity.getContacts(start()).get(0);
            assertEquals(20, eva.getDayOfMonth());
            assertEquals(4, eva.getMonth());
        } finally {
            // Restoring the zone in finally keeps it from leaking into later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withoutPermissionShowsStoredEntriesAndAsks() throws Exception {
        AppHost.contacts("a|Adam|birthday|" + AppHost.date(30, 1990));
        // Sam is stored in the app itself, not read from contacts, so he shows even without
        // permission.
        app().insertBirthday("", "Sam", AppHost.date(10, 1980), 1, "");

        final MainActivity activity = start();
        assertEquals(List.of("Sam"), names(activity));
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 5 asks for contacts first and adds the notification permission.
        assertEquals(5, request.requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Once the grant arrives, the list reloads in place and Adam at 30 days follows Sam at 10.
        activity.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("Sam", "Adam"), names(activity));
    }

    @Test
    public void importsLegacyEventsOnce() throws Exception {
        AppHost.contacts();
        final LegacyDatabase legacy = new LegacyDatabase(app());
        final String insert = "INSERT INTO events (type, name, date) VALUES (?, ?, ?)";
        // A row written straight into the legacy events table is imported on the first start.
        legacy.getWritableDatabase().execSQL(insert, new Object[]{1, "Olga", AppHost.date(3, 1970)});

        final MainActivity activity = start();
        assertEquals(List.of("Olga"), names(activity));

        legacy.getWritableDatabase().execSQL(insert, new Object[]{1, "Later", AppHost.date(4, 1970)});
        // The second row must not show after a reload, so the import runs only once.
        activity.reloadContacts(false);
        assertEquals(List.of("Olga"), names(activity));
    }
}
