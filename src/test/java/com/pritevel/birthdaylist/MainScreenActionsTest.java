/*
 * Drives the list's user actions and checks the intents, dialogs and stored data they lead to.
 * Helpers tap a row or open its context menu, then find a label in the newest alert dialog and
 * click it. started reads the next launched intent and unwraps a chooser. Contacts are seeded
 * through AppHost, and birthdays, nicknames and photos are stored in the app, so a fresh start()
 * shows whether a change was saved. Photo changes run on a background task that awaitPhoto waits
 * on before the row is read.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.birthday.ui.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static com.pritevel.birthdaylist.MainActivityTest.row;
import static com.pritevel.birthdaylist.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list's actions: the contact options on a tap, the photo menu on a long press. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActionsTest {

    /**
     * Seeds the contact records and grants contact access before starting, so the rows come from
     * contacts.
     */
    private static MainActivity startWith(String... contacts) throws Exception {
        AppHost.contacts(contacts);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return start();
    }

    private static ListView list(MainActivity activity) {
        final ListView list = activity.findViewById(ViewIds.birthdayList);
        // populateItems lays out the child row views, which getChildAt needs; without it the
        // children would be null.
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps the row; the contact options open. */
    private static void tap(MainActivity activity, int position) {
        final ListView list = list(activity);
        // The position doubles as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Long-presses the row; the photo menu opens and the labelled item is chosen. */
    private static void longPress(MainActivity activity, int position, String label) {
        activity.openContextMenu(list(activity).getChildAt(position));
        choose(label);
    }

    /** The labels in the dialog on top. */
    private static List<String> items() {
        final ListAdapter adapter = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        final List<String> items = new ArrayList<>();
        // The labels are read from the adapter's items, so they match the text that choose looks
        // up.
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    private static void choose(String label) {
        final int at = items().indexOf(label);
        // A missing label fails with the labels actually shown, not with an index error.
        assertTrue(label + " in " + items(), at >= 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(at);
    }

    /** The started intent, or the one the started chooser offers. */
    private static Intent started(MainActivity activity) {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        // Website and profile actions may go through a chooser, whose target intent sits in
        // EXTRA_INTENT.
        return Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void contactOptionsStartTheirIntents() throws Exception {
        app().saveFacebookId("anna", "anna.berg");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("congratulationSubject", "For $name$").commit();
        // Anna's birthday is today, so she is row 0 and Dan, three days out, is row 1. Only Anna
        // has phones, an e-mail address and a Facebook id.
        final MainActivity activity = startWith("anna|Anna Berg|birthday|" + AppHost.date(0, 1990),
                "anna|Anna Berg|phone|+49 30 1234567", "anna|Anna Berg|phone|+49 171 555",
                "anna|Anna Berg|email|anna@example.org", "dan|Dan Evans|birthday|" + AppHost.date(3, 1985));

        tap(activity, 1);
        // With no phone, e-mail or Facebook id, Dan's options leave out Call, SMS, e-mail and
        // profile.
        assertEquals(List.of("Visit the website", "Add nickname", "More options"), items());

        tap(activity, 0);
        assertEquals(List.of("Visit the website", "Add nickname", "Call", "Send SMS", "Send e-mail",
                "Open profile", "More options"), items());
        choose("Call");
        // With two numbers a second dialog lists them, and the chosen one goes into the tel: URI.
        choose("+49 171 555");
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:+49 171 555", intent.getDataString());

        tap(activity, 0);
        choose("Send SMS");
        choose("+49 30 1234567");
        intent = started(activity);
        assertEquals("smsto:+49 30 1234567", intent.getDataString());
        // The SMS body uses the congratulation text with Anna's name.
        assertEquals("Happy Birthday, Anna Berg!", intent.getStringExtra("sms_body"));

        tap(activity, 0);
        choose("Send e-mail");
        choose("anna@example.org");
        intent = started(activity);
        assertEquals("mailto:anna@example.org", intent.getDataString());
        // The stored subject "For $name$" has its placeholder replaced with the contact's name.
        assertEquals("For Anna Berg", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Happy Birthday, Anna Berg!", intent.getStringExtra(Intent.EXTRA_TEXT));

        tap(activity, 0);
        choose("Visit the website");
        assertEquals("https://gifts.example/", started(activity).getDataString());

        tap(activity, 0);
        choose("Open profile");
        // The profile URI ends in the Facebook id saved for key anna.
        assertTrue(started(activity).getDataString().endsWith("/anna.berg"));

        tap(activity, 0);
        choose("More options");
        // More options opens the same photo actions as a long press.
        assertEquals(List.of("Choose a photo", "Choose a picture", "Remove photo"), items());
    }

    /** Chooses the nickname option and confirms this text; the field held the one before. */
    private static String setNickname(MainActivity activity, int position, String option, String nickname) {
        tap(activity, position);
        choose(option);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        final EditText input = dialog.findViewById(ViewIds.dialogInput);
        // The text is read before it is overwritten, so the caller can check what the edit dialog
        // was filled with.
        final String before = input.getText().toString();
        input.setText(nickname);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted after the confirm click, so the row shows the new nickname.
        ShadowLooper.idleMainLooper();
        return before;
    }

    @Test
    public void nicknameShowsAtOnceAndIsStored() throws Exception {
        // Sam, stored one day out, is row 0 and Ben, three days out, is row 1, so both a stored
        // entry and a contact take a nickname.
        app().insertBirthday("", "Sam", AppHost.date(1, 1980), 1, "");
        final MainActivity activity = startWith("ben|Ben Carter|birthday|" + AppHost.date(3, 0));
        setNickname(activity, 0, "Add nickname", "Sammy");
        assertTrue(row(activity, 0).startsWith("Sam (Sammy)\n"));
        setNickname(activity, 1, "Add nickname", "Benny");
        assertTrue(row(activity, 1).startsWith("Ben Carter (Benny)\n"));

        // A fresh activity still shows Benny, which proves the nickname was stored. The option now
        // reads Edit nickname and the field is filled with Benny.
        final MainActivity again = start();
        assertTrue(row(again, 1).startsWith("Ben Carter (Benny)\n"));
        assertEquals("Benny", setNickname(again, 1, "Edit nickname", "Ben"));
        assertTrue(row(again, 1).startsWith("Ben Carter (Ben)\n"));
        setNickname(again, 1, "Edit nickname", "");
        // An empty nickname removes the parenthesis from the row.
        assertTrue(row(again, 1).startsWith("Ben Carter\n"));
    }

    private static int photoWidth(MainActivity activity, int position) {
        final ListView list = activity.findViewById(ViewIds.birthdayList);
        final ImageView view = list.getAdapter().getView(position, null, list).findViewById(ViewIds.listPhoto);
        // Renders the row and reads its photo bitmap's width; this needs the photo view to hold a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    private static void awaitPhoto(MainActivity activity) throws Exception {
        // Blocks on the background photo task, then runs the main looper so its result is applied
        // to the list.
        MainActivity.getPhotoTask(activity).get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bundledPictureBecomesThePhotoAndRemovalBringsBackTheDefault() throws Exception {
        final MainActivity activity = startWith("anna|Anna Berg|birthday|" + AppHost.date(3, 1990));
        // The default photo's width is the baseline that removal must bring back.
        final int standard = photoWidth(activity, 0);

        longPress(activity, 0, "Choose a picture");
        assertEquals(List.of("Birthday cake", "Balloons", "Jubilee", "Love", "Wedding", "Candle", "Flowers"), items());
        choose("Flowers");
        awaitPhoto(activity);
        // The bundled Flowers picture is 128 pixels wide, and a new activity shows the same, so
        // the choice was stored.
        assertEquals(128, photoWidth(activity, 0));
        assertEquals(128, photoWidth(start(), 0));

        longPress(activity, 0, "Remove photo");
        assertEquals(standard, photoWidth(activity, 0));
        assertEquals(standard, photoWidth(start(), 0));
    }

    @Test
    public void pickedImageBecomesThePhotoAndWithoutPickerAToast() throws Exception {
        AppHost.contacts();
        app().insertBirthday("", "Sam", AppHost.date(1, 1980), 1, "");
        final MainActivity activity = start();
        final int standard = photoWidth(activity, 0);
        longPress(activity, 0, "Choose a photo");
        final Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());

        final File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60 by 40 PNG is written to a temporary file, and its URI is returned as the
            // picker's result.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        awaitPhoto(activity);
        // A width of 60 shows the picked file became the photo, and a new start shows it was
        // stored.
        assertEquals(60, photoWidth(activity, 0));
        assertEquals(60, photoWidth(start(), 0));

        // Without the contacts permission the removal shows at once and asks for it to reload
        longPress(activity, 0, "Remove photo");
        assertEquals(standard, photoWidth(activity, 0));
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        // The request again uses code 5 with two permissions, the contacts and notification pair.
        assertEquals(2, request.requestedPermissions.length);

        // checkActivities(true) makes an intent with no matching activity fail to start, as on a
        // device with no picker, so the activity must show the toast.
        shadowOf(app()).checkActivities(true);
        longPress(activity, 0, "Choose a photo");
        assertEquals("No app to pick an image is installed.", ShadowToast.getTextOfLatestToast());
    }
}
