/*
 * Exercises the main screen's options menu and the screens it opens. It checks the store link and
 * its fallback toast, and how sort, language and reminder-time changes return to the main screen
 * as an intent whose mode extra is REFRESH or RESTART. It also covers the help, about and
 * translate texts, the congratulation template editor and the zodiac display. Settings are opened
 * as the menu opens them: selecting the item with id 0, then building the activity from the intent
 * the main screen started. back() asserts that the settings finished and started the main screen.
 * chooseReminderTime and assertReminderArmedAt are package-private static helpers.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TimePicker;

import app.birthday.ui.StringIds;
import app.birthday.ui.ViewIds;
import storage.BackupStorage;

import com.pritevel.birthdaylist.util.Birthday;
import com.pritevel.birthdaylist.util.TimePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static com.pritevel.birthdaylist.MainActivityTest.names;
import static com.pritevel.birthdaylist.MainActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndMenuTest {

    /**
     * Also grants the contacts permission so the main screen can load the entries.
     */
    private static void contacts(String... lines) throws Exception {
        AppHost.contacts(lines);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static void zoeAndAdam() throws Exception {
        // By days left the 5-day entry comes before the 30-day one; by name the order flips, which
        // the sort test relies on.
        contacts("z|Zoe|birthday|" + AppHost.date(5, 0), "a|Adam|birthday|" + AppHost.date(30, 1990));
    }

    /** Settings as the main screen's menu opens them. */
    private static ActivityController<PreferencesActivity> openSettings(MainActivity main) {
        // Selecting an item with id 0 is what makes the main screen start the settings activity.
        main.onOptionsItemSelected(new RoboMenuItem(0));
        return Robolectric.buildActivity(PreferencesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The intent the settings hand back to the main screen, checked for its screen. */
    private static Intent back(PreferencesActivity settings) {
        // Settings leave by starting the main screen and finishing themselves; both are checked
        // before the intent is returned.
        final Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        return intent;
    }

    @Test
    public void menuOpensEachScreenAndRateOpensTheStoreOrSaysThereIsNone() throws Exception {
        zoeAndAdam();
        final MainActivity main = MainActivityTest.start();
        final RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The first six menu items start these screens in this order. Each screen is built from
        // its started intent and must show its window.
        final Class<? extends Activity>[] screens = new Class[]{PreferencesActivity.class, SyncOverview.class,
                Boilerplates.class, Help.class, About.class, Translate.class};
        for (int i = 0; i < screens.length; i++) {
            main.onOptionsItemSelected(menu.getItem(i));
            final Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue(Robolectric.buildActivity(screens[i], intent).setup().get().getWindow().getDecorView().isShown());
        }
        // The seventh item starts a view intent for the app's store page.
        main.onOptionsItemSelected(menu.getItem(6));
        final Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pritevel.birthdaylist", store.getDataString());

        // With checkActivities on, Robolectric resolves only intents that some activity handles.
        // The store intent finds none here, so the same item shows the store error toast instead.
        shadowOf(app()).checkActivities(true);
        main.onOptionsItemSelected(menu.getItem(6));
        assertEquals(main.getString(StringIds.store_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortChosenInSettingsReordersTheListOnBack() throws Exception {
        zoeAndAdam();
        // The default sort is by days left, so the nearer entry comes first.
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of("Zoe", "Adam"), names(main.get()));
        final PreferencesActivity settings = openSettings(main.get()).get();
        final ListPreference sortBy = (ListPreference) settings.findPreference("sort_by");
        assertEquals("Days left", sortBy.getSummary());

        // Setting the value updates the summary to the matching label at once.
        sortBy.setValue("name");
        assertEquals("Name", sortBy.getSummary());
        settings.onBackPressed();
        final Intent intent = back(settings);
        // A sort change asks for REFRESH; delivering the intent to the running main screen
        // reorders it alphabetically.
        assertEquals("REFRESH", intent.getStringExtra("mode"));
        main.newIntent(intent);
        assertEquals(List.of("Adam", "Zoe"), names(main.get()));
    }

    @Test
    public void languageChosenBeforeLeavingTheSettingsAWhileStillRestartsTheMainScreen() throws Exception {
        zoeAndAdam();
        final ActivityController<PreferencesActivity> controller = openSettings(MainActivityTest.start());
        ((ListPreference) controller.get().findPreference("language_selection")).setValue("de");
        // Pausing and resuming settings after the change, as when the user leaves for a while,
        // must not lose the restart request made on back.
        controller.pause().resume();
        controller.get().onBackPressed();
        assertEquals("RESTART", back(controller.get()).getStringExtra("mode"));
    }

    @Test
    public void languageChosenInSettingsRecreatesTheMainScreenInItAndBack() throws Exception {
        zoeAndAdam();
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final Calendar adam = Calendar.getInstance();
        adam.add(Calendar.DAY_OF_YEAR, 30);
        adam.set(Calendar.YEAR, 1990);
        // Switches to German and then to the empty value, which the test expects to give US
        // English, so both directions are checked.
        for (String language : new String[]{"de", ""}) {
            final ActivityController<PreferencesActivity> controller = openSettings(main.get());
            final PreferencesActivity settings = controller.get();
            ((ListPreference) settings.findPreference("language_selection")).setValue(language);
            // The up button leaves the same way as back.
            settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            final Intent intent = back(settings);
            assertEquals("RESTART", intent.getStringExtra("mode"));
            final MainActivity before = main.get();
            // Settings are paused before the intent is delivered, and the looper is idled so the
            // main screen can recreate itself; the instance must then differ from the one before.
            controller.pause();
            main.newIntent(intent);
            ShadowLooper.idleMainLooper();
            controller.stop().destroy();
            assertTrue(main.get() != before);
            final Locale locale = language.equals("") ? Locale.US : Locale.GERMAN;
            assertEquals(locale.getLanguage(), main.get().getResources().getConfiguration().locale.getLanguage());
            // The second row is the 30-day entry, and it must show its birth date in the new
            // locale's default date format.
            assertTrue(row(main.get(), 1).contains(DateFormat.getDateInstance(DateFormat.DEFAULT, locale).format(adam.getTime())));
        }
    }

    /**
     * Depth-first search of the view tree for the first TimePicker; returns null when there is
     * none.
     */
    private static TimePicker picker(View view) {
        if (view instanceof TimePicker) return (TimePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final TimePicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the one scheduling the settings queued; the next alarm is at this time. */
    static void assertReminderArmedAt(int hour, int minute) {
        // Exactly one scheduling intent may be queued when this runs; it is handed to a new
        // service instance.
        final List<Intent> work = AppHost.queued(NotificationScheduleService.class);
        assertEquals(1, work.size());
        Robolectric.buildService(NotificationScheduleService.class).create().get().onHandleWork(work.get(0));
        final Calendar at = Calendar.getInstance();
        // Hour and minute are read through Calendar, so they are in the default time zone.
        at.setTimeInMillis(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }

    /** Opens the reminder time's dialog on the settings screen, picks the time and confirms it. */
    static TimePreference chooseReminderTime(android.preference.PreferenceActivity settings, int hour, int minute) {
        // Finds the preference's position in the screen's root adapter and clicks that position as
        // a tap would. It then sets the picker found in the dialog and presses OK; idling the
        // looper lets the change take effect.
        final TimePreference time = (TimePreference) settings.findPreference("notification_time");
        final ListAdapter items = settings.getPreferenceScreen().getRootAdapter();
        int position = 0;
        while (items.getItem(position) != time) position++;
        settings.getPreferenceScreen().onItemClick(null, null, position, 0);
        final AlertDialog dialog = (AlertDialog) time.getDialog();
        final TimePicker picker = picker(dialog.getWindow().getDecorView());
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return time;
    }

    @Test
    public void reminderTimeShowsInItsSummaryAndMovesTheNextAlarm() throws Exception {
        zoeAndAdam();
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.queued(NotificationScheduleService.class);
        final PreferencesActivity settings = openSettings(main.get()).get();
        // The reminder time starts at 08:00.
        assertEquals("08:00", settings.findPreference("notification_time").getSummary());

        assertEquals("06:45", chooseReminderTime(settings, 6, 45).getSummary());
        settings.onBackPressed();
        // After the new time is stored and the main screen receives the returned intent, one
        // scheduling intent is expected, and the alarm it sets must be at 06:45.
        main.newIntent(back(settings));

        assertReminderArmedAt(6, 45);
    }

    @Test
    public void helpAboutAndTranslateShowTheirTextsAndTheirMenuOpensSettings() {
        final Help help = Robolectric.buildActivity(Help.class).setup().get();
        final String text = AppHost.text(help.getWindow().getDecorView());
        // All six help questions, and answer 4 formatted with the backup path, must appear in the
        // help screen's text.
        for (int q : new int[]{StringIds.helpQuestion1, StringIds.helpQuestion2, StringIds.helpQuestion3,
                StringIds.helpQuestion4, StringIds.helpQuestion5, StringIds.helpQuestion6}) {
            assertTrue(text, text.contains(help.getString(q)));
        }
        assertTrue(text, text.contains(help.getString(StringIds.helpAnswer4, BackupStorage.getDisplayPath())));
        // Up on help opens settings and finishes help.
        help.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(PreferencesActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());

        final String about = AppHost.text(Robolectric.buildActivity(About.class).setup().get().getWindow().getDecorView());
        // About and Translate are each checked for a fixed link text.
        assertTrue(about, about.contains("Privacy policy: www.calendar-app.example/privacy"));
        final String translate = AppHost.text(Robolectric.buildActivity(Translate.class).setup().get().getWindow().getDecorView());
        assertTrue(translate, translate.contains("go.translations.example/translate"));
    }

    @Test
    public void savedTemplateIsFilledInOnTheDayOnlyAndTheDefaultStandsWithoutOne() throws Exception {
        // One entry is due today and one in three days; the template test compares the greeting
        // each gets.
        contacts("t|Tom|birthday|" + AppHost.date(0, 1990), "l|Lea|birthday|" + AppHost.date(3, 1990));
        MainActivity main = MainActivityTest.start();
        Birthday tom = (Birthday) MainActivity.getContacts(main).get(0);
        // With no saved template, the default greeting contains the name.
        assertEquals("Happy Birthday, Tom!", Boilerplates.buildCongratulationText(main, MainActivity.getPrefs(main), tom));

        final Boilerplates templates = Robolectric.buildActivity(Boilerplates.class).setup().get();
        final EditText field = templates.findViewById(ViewIds.congratulationText);
        // The cursor is put at the end so the inserted placeholder follows the typed text.
        field.setText("Dear ");
        field.setSelection(field.length());
        templates.findViewById(ViewIds.insertIntoText).performClick();
        // Item 0 of the insert dialog puts $name$ at the cursor; item 1 later puts $event$.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        field.append(", all the best for your ");
        field.setSelection(field.length());
        templates.findViewById(ViewIds.insertIntoText).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Dear $name$, all the best for your $event$", field.getText().toString());
        // Each placeholder is shown as an ImageSpan, two in all.
        assertEquals(2, field.getText().getSpans(0, field.length(), ImageSpan.class).length);
        templates.findViewById(ViewIds.saveText).performClick();
        assertEquals(templates.getString(StringIds.saved), ShadowToast.getTextOfLatestToast());

        // A fresh start reads the saved template, and the entry due today gets its placeholders
        // filled with its name and event label.
        main = MainActivityTest.start();
        tom = (Birthday) MainActivity.getContacts(main).get(0);
        assertEquals("Dear Tom, all the best for your Birthday",
                Boilerplates.buildCongratulationText(main, MainActivity.getPrefs(main), tom));
        // The entry three days out gets an empty text, not the default greeting.
        assertEquals("", Boilerplates.buildCongratulationText(main, MainActivity.getPrefs(main),
                (Birthday) MainActivity.getContacts(main).get(1)));
    }

    /** The sign each row shows after its date, "" for none. */
    private static List<String> signs(String type) {
        // Each call stores the zodiac type and starts a fresh main screen. The second line of each
        // of the first four rows is the date line, and whatever follows " · " is taken as the
        // sign.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("show_zodiac_type", type).commit();
        final MainActivity main = MainActivityTest.start();
        final List<String> signs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            final String date = row(main, i).split("\n")[1];
            signs.add(date.contains(" · ") ? date.substring(date.indexOf(" · ") + 3) : "");
        }
        return signs;
    }

    @Test
    public void zodiacSettingShowsTheSignsOfTheBirthDateAndNoChineseOneWithoutAYear() throws Exception {
        // Sorted by name, the rows are A, B, C and D. D has no year, so only a western sign can be
        // shown for it.
        contacts("a|A|birthday|2021-02-20", "b|B|birthday|1984-02-01", "c|C|birthday|2016-03-01",
                "d|D|birthday|--07-30");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("sort_by", "name").commit();
        assertEquals(List.of("", "", "", ""), signs("none"));
        // B's 1 February 1984 falls before that year's Chinese New Year, so it counts as the year
        // before: Pig, and Water in the element line.
        assertEquals(List.of("Ox", "Pig", "Monkey", ""), signs("chinese"));
        assertEquals(List.of("Metal", "Water", "Fire", ""), signs("element"));
        assertEquals(List.of("Pisces", "Aquarius", "Pisces", "Leo"), signs("western"));
    }
}
