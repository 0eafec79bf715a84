package com.pritevel.birthdaylist;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old versions' screens: the calendar import, the reminder pager, the backup and sync screens. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /** The rows of a tab's list: name and date of each event. */
    static List<String> rows(Fragment page) {
        final ListView list = page.getView().findViewById(R.id.list);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(AppHost.text(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        return rows;
    }

    static Fragment tab(CalanderEventActivity activity, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (title.equals(f.getArguments().getString("title"))) return f;
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void calendarImportListsTheAccountsBirthdaysAndAnniversariesAndAddsTheChosenOne() throws Exception {
        AppHost.contacts("a|Anna|birthday|" + AppHost.date(3, 1990));
        AppHost.calendar("me@gmail.com|Gustav Hahn birthday|Birthday of Gustav|1979-10-08|1979-10-09",
                "me@gmail.com|Eva Fischer birthday|Birthday|1992-04-21|1992-04-22",
                "me@gmail.com|Ida and Jon anniversary|Wedding anniversary|2015-06-12|2015-06-13",
                "me@gmail.com|Dentist|Check-up|2024-02-02|2024-02-02",
                "other@gmail.com|Olaf birthday|Birthday|2000-01-01|2000-01-02");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of("Anna"), MainActivityTest.names(main.get()));

        final Intent intent = new Intent(app(), CalanderEventActivity.class).putExtra("account_name", "me@gmail.com");
        final CalanderEventActivity activity = Robolectric.buildActivity(CalanderEventActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        final TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Birthday", tabs.getTabAt(0).getText());
        assertEquals("Anniversary", tabs.getTabAt(1).getText());
        assertEquals(List.of("Eva Fischer birthday 1992-04-21", "Gustav Hahn birthday 1979-10-08"), rows(tab(activity, "Birthday")));
        assertEquals(List.of("Ida and Jon anniversary 2015-06-12"), rows(tab(activity, "Anniversary")));

        // Nothing checked: nothing added
        final View page = tab(activity, "Birthday").getView();
        page.findViewById(R.id.done).performClick();
        assertEquals("nothing selected", ShadowToast.getTextOfLatestToast());

        final ListView list = page.findViewById(R.id.list);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.eventCheckBox)).setChecked(true);
        page.findViewById(R.id.done).performClick();
        assertEquals("Added", ShadowToast.getTextOfLatestToast());

        main.pause().resume();
        final List<String> names = MainActivityTest.names(main.get());
        assertTrue(names.toString(), names.size() == 2 && names.contains("Eva Fischer birthday"));
        assertFalse(MainActivity.ACTIVITY_REFRESH_NEEDED);
    }
}
