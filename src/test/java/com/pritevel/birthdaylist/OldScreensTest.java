/*
 * Exercises the Application class, the about, translation, templates and settings screens, the
 * FBImport notice, and the text-file parsers ContactManager, ContactActions and EventTextStore
 * under Robolectric. Each test seeds entries through app() or writes a file, then checks what the
 * screen shows, what it starts, or what the parsers return. contactNames and screenText reduce
 * results to plain strings for comparison. started checks the class of the next launched screen
 * and that the current one is finishing. Two PreferencesActivity classes appear: the one in this
 * package, and the one in view.activity, which is always written fully qualified.
 */
package com.pritevel.birthdaylist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.pritevel.birthdaylist.util.Birthday;
import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.view.activity.AboutActivity;
import com.pritevel.birthdaylist.view.activity.TemplatesActivity;
import com.pritevel.birthdaylist.view.activity.TranslationActivity;

import app.birthday.ui.EventTextStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static com.pritevel.birthdaylist.MainActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older versions' application, text, templates and settings screens, notice and parsers. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Keeps the list's order, so comparisons also check sorting.
     */
    private static List<String> contactNames(List<Contact> contacts) {
        final List<String> names = new ArrayList<>();
        for (Contact contact : contacts) names.add(contact.getName());
        return names;
    }

    /**
     * Collects the text of the whole window, including its toolbar.
     */
    private static String screenText(android.app.Activity activity) {
        return AppHost.text(activity.getWindow().getDecorView());
    }

    /** The screen the activity started, checked for its class; the activity has finished. */
    private static Intent started(android.app.Activity activity, Class<?> screen) {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Every screen tested here finishes itself when it opens the next one.
        assertTrue(activity.isFinishing());
        return intent;
    }

    @Test
    public void theOldApplicationIsTheRunningAppAndItsDatabaseReadsTheListedEntries() {
        app().insertBirthday("", "Sam", AppHost.date(10, 1980), 1, "");
        app().insertBirthday("", "Lea", AppHost.date(20, 1990), 2, "");
        final MainActivity main = MainActivityTest.start();

        // The running app is the same object as Application.getInstance(), and its database
        // returns the entries in the same order the main list shows them.
        assertSame(app(), Application.getInstance());
        assertEquals(names(main), contactNames(Application.getInstance().getDatabaseInstance().getContacts()));
    }

    @Test
    public void theOldApplicationSortsByAgeOldestFirst() {
        // Sorting by "age" puts the earliest birth year first, whatever the insertion order: 1980,
        // 1990 and 2000 give Sam, Lea, Tom.
        app().insertBirthday("", "Lea", AppHost.date(20, 1990), 1, "");
        app().insertBirthday("", "Sam", AppHost.date(10, 1980), 1, "");
        app().insertBirthday("", "Tom", AppHost.date(5, 2000), 1, "");
        assertEquals(List.of("Sam", "Lea", "Tom"), contactNames(Application.getInstance().getContacts("age")));
    }

    @Test
    public void aPhotoTheOldApplicationCannotWriteIsNotRecorded() {
        app().insertBirthday("", "Sam", AppHost.date(10, 1980), 1, "");
        final Contact sam = Application.getInstance().getDatabaseInstance().getContacts().get(0);
        // The photo's file name is taken, by a folder
        assertTrue(new File(app().getFilesDir(), sam.hashCode() + ".jpg").mkdirs());
        assertNull(Application.getInstance().changePhoto(sam, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), app()));
        assertEquals("", Application.getInstance().getDatabaseInstance().getContacts().get(0).getPhotoPath());
    }

    @Test
    public void theOldImportOfThePhonesEventsKeepsADateWithoutAYearWithoutOne() throws Exception {
        // The "--07-02" date has no year, and the import stores it with the year 1900, while the
        // dated entry keeps 1990; sorting by name puts that entry first.
        AppHost.contacts("ben|Ben Carter|birthday|--07-02", "anna|Anna Berg|birthday|1990-03-14");
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        final List<Contact> imported = Application.getInstance().getContacts("name");
        assertEquals("Anna Berg", imported.get(0).getName());
        assertEquals(1990, imported.get(0).getBirthdayYear());
        assertEquals(1900, imported.get(1).getBirthdayYear());
    }

    @Test
    public void aboutAndTranslationShowTheirTextsAndUpOpensTheSettings() {
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(screenText(about).contains(about.getString(R.string.credits)));
        // The unqualified PreferencesActivity here is the one in this package.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        started(about, PreferencesActivity.class);

        final TranslationActivity translation = Robolectric.buildActivity(TranslationActivity.class).setup().get();
        final String text = screenText(translation);
        // The translation text is HTML rendered to plain text: its paragraph break becomes a blank
        // line and no literal tag remains.
        assertTrue(text, text.contains("translate this app to your language.\n\nWe appreciate"));
        assertTrue(text, text.contains("www.app-site.example/translate") && !text.contains("<b>"));
        translation.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        started(translation, PreferencesActivity.class);
    }

    /** Types the text, then inserts the placeholder (0 name, 1 event) through the screen's dialog. */
    private static void type(TemplatesActivity templates, EditText field, int button, String text, int placeholder) {
        // The cursor is moved to the end so the placeholder is inserted after the typed text; item
        // 0 inserts the name placeholder, item 1 the event placeholder.
        field.append(text);
        field.setSelection(field.length());
        templates.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(placeholder);
    }

    @Test
    public void templatesAreEditedWithPlaceholdersKeptAndFilledInOnTheDayOnly() {
        // One entry is due today and one in 3 days; only the first gets filled-in templates.
        app().insertBirthday("", "Tom", AppHost.date(0, 1990), 1, "");
        app().insertBirthday("", "Lea", AppHost.date(3, 1990), 2, "");
        final Context context = app();
        final android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        TemplatesActivity templates = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        EditText text = templates.findViewById(R.id.congratulationText);
        EditText subject = templates.findViewById(R.id.congratulationSubject);
        // The default text holds two placeholders, each shown as an ImageSpan, while the
        // underlying text keeps the "$name$" and "$event$" tokens.
        assertEquals("Happy $event$, $name$!", text.getText().toString());
        assertEquals(2, text.getText().getSpans(0, text.length(), ImageSpan.class).length);
        assertEquals("", subject.getText().toString());

        // Starting from an empty field, the two calls build "Dear $name$, all the best for your
        // $event$"; the subject calls build "$event$ of $name$".
        text.setText("");
        type(templates, text, R.id.placeholderCongratulationText, "Dear ", 0);
        type(templates, text, R.id.placeholderCongratulationText, ", all the best for your ", 1);
        templates.findViewById(R.id.saveCongratulationText).performClick();
        assertEquals(templates.getString(R.string.changes_saved), ShadowToast.getTextOfLatestToast());
        type(templates, subject, R.id.placeholderCongratulationSubject, "", 1);
        type(templates, subject, R.id.placeholderCongratulationSubject, " of ", 0);
        templates.findViewById(R.id.saveCongratulationSubject).performClick();
        templates.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // From the templates screen, up leads to the view.activity PreferencesActivity.
        started(templates, com.pritevel.birthdaylist.view.activity.PreferencesActivity.class);

        // A fresh instance reads the saved strings back and again shows the placeholders of the
        // subject as two spans.
        templates = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        text = templates.findViewById(R.id.congratulationText);
        subject = templates.findViewById(R.id.congratulationSubject);
        assertEquals("Dear $name$, all the best for your $event$", text.getText().toString());
        assertEquals("$event$ of $name$", subject.getText().toString());
        assertEquals(2, subject.getText().getSpans(0, subject.length(), ImageSpan.class).length);

        final List<Contact> entries = Application.getInstance().getDatabaseInstance().getContacts();
        // Sorting by days left puts today's entry first, so the first entry gets the filled
        // templates and the second gets empty strings.
        java.util.Collections.sort(entries, Contact.sortByDaysLeft);
        assertEquals("Dear Tom, all the best for your Birthday", TemplatesActivity.getCongratulationText(context, prefs, entries.get(0)));
        assertEquals("Birthday of Tom", TemplatesActivity.getCongratulationSubject(context, prefs, entries.get(0)));
        assertEquals("", TemplatesActivity.getCongratulationText(context, prefs, entries.get(1)));
        assertEquals("", TemplatesActivity.getCongratulationSubject(context, prefs, entries.get(1)));
    }

    private static com.pritevel.birthdaylist.view.activity.PreferencesActivity openOldSettings() {
        // Opens the view.activity PreferencesActivity with an explicit intent, so it is the screen
        // under test.
        return Robolectric.buildActivity(com.pritevel.birthdaylist.view.activity.PreferencesActivity.class,
                new Intent(app(), com.pritevel.birthdaylist.view.activity.PreferencesActivity.class)).setup().get();
    }

    @Test
    public void oldSettingsShowSummariesReArmTheReminderAndReturnWithTheirMode() throws Exception {
        // Due in 5 and 30 days, so the days-left order and the name order of the two entries
        // differ.
        app().insertBirthday("", "Zoe", AppHost.date(5, 1990), 1, "");
        app().insertBirthday("", "Adam", AppHost.date(30, 1990), 1, "");
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.queued(NotificationScheduleService.class);

        com.pritevel.birthdaylist.view.activity.PreferencesActivity settings = openOldSettings();
        // one bar, the toolbar with the screen's title
        final String shown = screenText(settings);
        // The title appears only once, at the start of the window's text, so the screen shows one
        // bar.
        assertTrue(shown, shown.startsWith("Settings\nSort by") && !shown.substring(1).contains("Settings"));
        // Each pair is a preference key and its default summary.
        final String[][] summaries = {{"sort_by", "Days left"}, {"show_zodiac_type", "None"},
                {"language_selection", "Device language"}, {"notification_time", "08:00"}};
        for (String[] summary : summaries) {
            assertEquals(summary[1], settings.findPreference(summary[0]).getSummary().toString());
        }
        // Picking 6:45 must update the time summary and arm the reminder for that time.
        assertEquals("06:45", SettingsAndMenuTest.chooseReminderTime(settings, 6, 45).getSummary());
        SettingsAndMenuTest.assertReminderArmedAt(6, 45);

        ((ListPreference) settings.findPreference("sort_by")).setValue("name");
        assertEquals("Name", settings.findPreference("sort_by").getSummary());
        settings.onBackPressed();
        Intent back = started(settings, MainActivity.class);
        assertEquals("REFRESH", back.getStringExtra("mode"));
        main.newIntent(back);
        assertEquals(List.of("Adam", "Zoe"), names(main.get()));

        settings = openOldSettings();
        ((ListPreference) settings.findPreference("language_selection")).setValue("de");
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        back = started(settings, MainActivity.class);
        assertEquals("RESTART", back.getStringExtra("mode"));
        final MainActivity before = main.get();
        main.newIntent(back);
        ShadowLooper.idleMainLooper();
        assertTrue(main.get() != before);
        assertEquals("de", main.get().getResources().getConfiguration().locale.getLanguage());

        settings = openOldSettings();
        // Leaving without changes returns to MainActivity with no "mode" extra at all.
        settings.onBackPressed();
        assertFalse(started(settings, MainActivity.class).hasExtra("mode"));
    }

    @Test
    public void theFacebookNoticeTellsOfTheEndAndItsButtonOpensTheBackupHub() {
        final FBImport notice = Robolectric.buildActivity(FBImport.class).setup().get();
        final String text = screenText(notice);
        // The notice's text must be shown, and up leads to SyncOverview, which must actually
        // display.
        assertTrue(text, text.contains("Unfortunately, Facebook has discontinued support for this feature.\n\nAs of April 30, 2015"));
        notice.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        final Intent hub = started(notice, SyncOverview.class);
        assertTrue(Robolectric.buildActivity(SyncOverview.class, hub).setup().get().getWindow().getDecorView().isShown());
    }

    @Test
    public void bothParsersReadTheEventsOfATextFileAndSkipABadLine() throws Exception {
        try (FileOutputStream out = app().openFileOutput("birthdays.txt", Context.MODE_PRIVATE)) {
            // Each record ends with "|" and a newline. The first line is a dated birthday with a
            // photo field, the second has no recognisable record and must be skipped, and the
            // third is an anniversary without a year.
            out.write(("BIRTH$$$Anna Berg;1990-03-14;FILE$$$anna.jpg|\n"
                    + "no date on this line|\n"
                    + "ANNIV$$$Ben & Carla;--09-25|\n").getBytes("UTF-8"));
        }
        // The id passed to both parsers becomes the ID of every contact they read.
        final ContactManager manager = new ContactManager(app(), "TEXTFILE_NO_ID");
        final ContactActions actions = new ContactActions(app(), "TEXTFILE_NO_ID");
        manager.readContactsFromTextFile("birthdays.txt");
        actions.readContactsFromTextFile("birthdays.txt");
        // The parser also keeps the file's raw text, starting with the first record.
        assertTrue(manager.getTextfileContentRaw().startsWith("BIRTH$$$Anna Berg;"));
        for (List<Contact> contacts : List.of(manager.getContacts("name"), actions.getContacts("name"))) {
            assertEquals(List.of("Anna Berg", "Ben & Carla"), contactNames(contacts));
            final Contact anna = contacts.get(0), ben = contacts.get(1);
            assertEquals(Contact.TYPE_BIRTHDAY, anna.getType());
            assertEquals("1990-03-14", DatabaseManager.formatYYYYMMDD(anna.getBirthday()));
            assertEquals("anna.jpg", anna.getPhotoPath());
            assertEquals("TEXTFILE_NO_ID", anna.getID());
            assertEquals(64, anna.getLookupID().length());
            assertEquals(Contact.TYPE_ANNIVERSARY, ben.getType());
            // The yearless anniversary is stored with the year 1900, and without a photo field its
            // photo path is empty.
            assertEquals("1900-09-25", DatabaseManager.formatYYYYMMDD(ben.getBirthday()));
            assertEquals("", ben.getPhotoPath());
        }

        // Deleting the file does not clear what was already parsed; deleteOldTextFileContent does,
        // leaving no contacts.
        manager.deleteTextfile("birthdays.txt");
        assertFalse(app().getFileStreamPath("birthdays.txt").exists());
        manager.deleteOldTextFileContent();
        assertTrue(manager.getContacts("name").isEmpty());
    }

    @Test
    public void theParsersKeepTheCharactersThatCrossTheirReadChunks() throws Exception {
        final StringBuilder text = new StringBuilder();
        // Over 1 KB, a two-byte character across the end of its first 1024 bytes
        for (int i = 2; i < 40; i++) text.append("BIRTH$$$Jos\u00e9 Pe\u00f1a ").append(i).append(";1990-03-14|\n");
        try (FileOutputStream out = app().openFileOutput("birthdays.txt", Context.MODE_PRIVATE)) {
            out.write(text.toString().getBytes("UTF-8"));
        }
        final ContactManager manager = new ContactManager(app(), "TEXTFILE_NO_ID");
        final ContactActions actions = new ContactActions(app(), "TEXTFILE_NO_ID");
        // EventTextStore reads the same file; its getSortedEvents returns plain objects that are
        // cast to Birthday.
        final EventTextStore store = new EventTextStore(app(), "TEXTFILE_NO_ID");
        manager.readContactsFromTextFile("birthdays.txt");
        actions.readContactsFromTextFile("birthdays.txt");
        store.loadFile("birthdays.txt");
        final List<String> names = new ArrayList<>();
        for (Object event : store.getSortedEvents("name")) names.add(((Birthday) event).getName());
        // All three parsers must return 38 names, and each must match the full accented pattern; a
        // character split across two reads would break the match.
        for (List<String> parsed : List.of(contactNames(manager.getContacts("name")), contactNames(actions.getContacts("name")), names)) {
            assertEquals(38, parsed.size());
            for (String name : parsed) assertTrue(name, name.matches("Jos\u00e9 Pe\u00f1a \\d+"));
        }
    }
}
