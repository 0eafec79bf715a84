package com.pritevel.birthdaylist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pritevel.birthdaylist.util.Gift;
import com.pritevel.birthdaylist.util.GiftUtil;
import com.pritevel.birthdaylist.util.GiftsCategory;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.squareup.picasso.Picasso;

import host.GiftsServer;
import im.delight.android.baselib.ListEditText;
import im.delight.android.webrequest.WebRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gifts screens, both copies (root and view.activity.gifts), against the gifts server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
    private static final List<Class<? extends Activity>> START = List.of(Gifts.class, com.pritevel.birthdaylist.view.activity.gifts.Gifts.class);
    private static final List<Class<? extends Activity>> LIST = List.of(GiftsList.class, com.pritevel.birthdaylist.view.activity.gifts.GiftsList.class);
    private static final List<Class<? extends Activity>> CONTRIBUTE = List.of(GiftsContribute.class, com.pritevel.birthdaylist.view.activity.gifts.GiftsContribute.class);
    private static final List<Class<? extends Activity>> SINGLE = List.of(GiftsSingle.class, com.pritevel.birthdaylist.view.activity.gifts.GiftsSingle.class);
    private GiftsServer server;
    private String finderId, finderPw;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(GiftsManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(GiftUtil.class, "_config", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        final File images = Files.createTempDirectory("gift-images").toFile();
        Files.copy(new File("src/main/res/drawable/icon_photo.png").toPath(), new File(images, "vase.png").toPath());
        server = new GiftsServer(images);
        server.setExchangeRate("EUR", 0.5f);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("gifts_server", server.getUrl())
                .putString("gifts_user_currency", "EUR").putString("gifts_user_country", "DEU").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A request to the stand-in as another user of the gifts service. */
    private JSONObject post(String... fields) throws Exception {
        final WebRequest request = new WebRequest().post().to(server.getUrl() + "/gifts.php").addParam("appVersion", 1);
        for (int i = 0; i < fields.length; i += 2) request.addParam(fields[i], fields[i + 1]);
        return new JSONObject(request.executeSync());
    }

    /** Gifts found by "Lena", the oldest first, at 10 USD each. */
    private void addGifts(String category, int count) throws Exception {
        if (finderId == null) {
            final JSONObject user = post("changePublicName", "Lena");
            finderId = user.getString("res_user_id");
            finderPw = user.getString("res_user_pw");
        }
        for (int i = 0; i < count; i++) {
            assertEquals("1", post("userID", finderId, "userPW", finderPw, "giftURL", "https://shop.example/" + category + i,
                    "giftTitle", category + " " + i, "giftPrice", "10", "giftCurrency", "USD", "giftCategory", category,
                    "giftPhotoURL", "vase.png").getString("res_status"));
        }
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String toastAfter(int shown) throws InterruptedException {
        until(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    private static GridView grid(Activity list) {
        return list.findViewById(R.id.grid_view);
    }

    /** Long-presses the grid's row and picks the context menu's item; returns the menu's titles. */
    private static String longPress(Activity list, int position, int pick) {
        final GridView grid = grid(list);
        grid.showContextMenuForChild(grid.getChildAt(position - grid.getFirstVisiblePosition()));
        final ContextMenu menu = ReflectionHelpers.getField(list.getWindow(), "mContextMenu");
        final StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) titles.append(menu.getItem(i).getTitle()).append('|');
        if (pick >= 0) menu.performIdentifierAction(pick, 0);
        return titles.toString();
    }

    @Test
    public void startScreenShowsTheDownloadedCountryConfigurationAndOpensItsButtons() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final String config = "{\"_default\":{\"MessageAction\":\"Send a card\",\"MessageButton1\":\"Cards\",\"ActionButton1\":\"https://cards.example/\"},"
                + "\"US\":{\"MessageAction\":\"Send Lena flowers\",\"MessageButton1\":\"Flowers\",\"ActionButton1\":\"https://flowers.example/us\"}}";
        final java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.getUrl() + "/Server/affiliates/android/v1.json").openConnection();
        put.setDoOutput(true);
        put.getOutputStream().write(config.getBytes("UTF-8"));
        assertEquals(200, put.getResponseCode());

        for (Class<? extends Activity> screen : START) {
            final Activity gifts = open(screen, new Intent());
            assertEquals("Send Lena flowers", ((TextView) gifts.findViewById(R.id.lblAction)).getText().toString());
            final Button first = gifts.findViewById(R.id.btnGifts1);
            assertEquals("Flowers", first.getText().toString());
            assertEquals(View.GONE, gifts.findViewById(R.id.btnGifts2).getVisibility());
            first.performClick();
            final Intent opened = shadowOf(gifts).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://flowers.example/us", opened.getDataString());
        }
        // a country the file does not name gets its default
        shadowOf(app().getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("fr");
        final Activity gifts = open(START.get(1), new Intent());
        assertEquals("Send a card", ((TextView) gifts.findViewById(R.id.lblAction)).getText().toString());
        assertEquals("Cards", ((TextView) gifts.findViewById(R.id.btnGifts1)).getText().toString());
    }

    @Test
    public void firstStartAsksForCountryAndCurrencyThenItsButtonsOpenTheLists() throws Exception {
        addGifts("toys", 1);
        addGifts("books", 2);
        shadowOf(app().getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("de");
        for (Class<? extends Activity> screen : START) {
            ReflectionHelpers.setStaticField(GiftsManager.class, "mInstance", null);
            PreferenceManager.getDefaultSharedPreferences(app()).edit().remove("gifts_user_currency").remove("gifts_user_country").commit();
            final Activity gifts = open(screen, new Intent());
            assertEquals(View.GONE, gifts.findViewById(R.id.index).getVisibility());
            final AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
            final ListEditText country = settings.findViewById(R.id.settings_country);
            final ListEditText currency = settings.findViewById(R.id.settings_currency);
            assertEquals("DEU", country.getValue());
            assertEquals("Germany", country.getText().toString());
            assertEquals("EUR", currency.getValue());
            // choosing another country gives its currency
            country.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(Locale.getISOCountries()).indexOf("CH"));
            assertEquals("CHE", country.getValue());
            assertEquals("CHF", currency.getText().toString());
            settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, gifts.findViewById(R.id.index).getVisibility());
            assertEquals("CHF", GiftsManager.getInstance(app()).getCurrency());
            assertEquals("CHE", PreferenceManager.getDefaultSharedPreferences(app()).getString("gifts_user_country", ""));
        }
        // the list opens now, from the index's meta and category buttons
        final Activity gifts = open(START.get(1), new Intent());
        final ViewGroup meta = gifts.findViewById(R.id.categories_meta), categories = gifts.findViewById(R.id.categories_branches);
        assertEquals("Popular gifts\nNew gifts\nMy favourites\n", AppHost.text(meta));
        assertEquals("Books", ((Button) categories.getChildAt(0)).getText().toString());
        meta.getChildAt(1).performClick();
        final Activity newest = open(LIST.get(1), shadowOf(gifts).getNextStartedActivity());
        until(() -> grid(newest).getAdapter().getCount() == 3);
        assertEquals("New gifts", newest.getTitle().toString());
        categories.getChildAt(Arrays.asList(GiftsManager.getCategories(app().getResources())).indexOf(new GiftsCategory(0, "toys", "", 0))).performClick();
        final Activity toys = open(LIST.get(1), shadowOf(gifts).getNextStartedActivity());
        until(() -> grid(toys).getAdapter().getCount() == 1);
        assertEquals("Toys", toys.getTitle().toString());
        assertEquals("toys 0", ((Gift) grid(toys).getAdapter().getItem(0)).getTitle());
        final Activity rootList = open(LIST.get(0), new Intent().putExtra("metaID", 2));
        until(() -> grid(rootList).getAdapter().getCount() == 3);
        // each list's request for its next page ends before the server stops
        for (Activity list : List.of(newest, toys, rootList)) until(() -> list.findViewById(R.id.reloading).getVisibility() == View.GONE);
    }

    @Test
    public void listShowsTheServersGiftsPageByPageWithFavouritesAndSharing() throws Exception {
        addGifts("toys", 1);
        addGifts("books", 24);
        for (Class<? extends Activity> screen : LIST) {
            final Activity newest = open(screen, new Intent().putExtra("title", "New").putExtra("metaID", 2));
            final GridView grid = grid(newest);
            until(() -> grid.getAdapter().getCount() == 20);
            assertEquals("New", newest.getTitle().toString());
            assertEquals("books 23", ((Gift) grid.getAdapter().getItem(0)).getTitle());
            assertEquals("about €5.00\n", AppHost.text(grid.getChildAt(0).findViewById(R.id.textPriceStr)));
            // scrolling to the end loads the next page; an empty page ends the paging
            grid.setSelection(19);
            until(() -> grid.getAdapter().getCount() == 25);
            until(() -> newest.findViewById(R.id.reloading).getVisibility() == View.GONE);
            assertEquals(25, grid.getAdapter().getCount());

            final Activity toys = open(screen, new Intent().putExtra("metaID", 0).putExtra("category", "toys"));
            until(() -> grid(toys).getAdapter().getCount() == 1);
            assertEquals("toys 0", ((Gift) grid(toys).getAdapter().getItem(0)).getTitle());

            // a long press adds to the favourites, which the "mine" list shows, and removes again
            grid.setSelection(0);
            ShadowLooper.idleMainLooper();
            int toasts = ShadowToast.shownToastCount();
            assertEquals("Add to favourites|Share|", longPress(newest, 0, 0));
            assertEquals("Added to your favourites", toastAfter(toasts + 1));
            final Activity mine = open(screen, new Intent().putExtra("metaID", 3));
            until(() -> grid(mine).getAdapter().getCount() == 1);
            assertEquals("books 23", ((Gift) grid(mine).getAdapter().getItem(0)).getTitle());
            toasts = ShadowToast.shownToastCount();
            assertEquals("Remove from favourites|Share|", longPress(newest, 0, 1));
            assertEquals("Removed from your favourites", toastAfter(toasts + 1));

            longPress(newest, 0, 2);
            final Intent chooser = shadowOf(newest).getNextStartedActivity();
            final Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, shared.getAction());
            assertEquals("https://shop.example/books23", shared.getStringExtra(Intent.EXTRA_TEXT));

            // no favourites: the no-results view, whose link opens the public-name screen
            final Activity none = open(screen, new Intent().putExtra("metaID", 3));
            until(() -> none.findViewById(R.id.no_results).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, none.findViewById(R.id.loading).getVisibility());
            none.findViewById(R.id.no_results_contribute).performClick();
            assertEquals(CONTRIBUTE.get(LIST.indexOf(screen)).getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void singleGiftShowsItsDetailsVisitsTheShopAndSavesTheFavourite() throws Exception {
        addGifts("books", 2);
        // the older gift is a favourite of 100 other users
        for (int i = 0; i < 100; i++) post("saveFavorite", "1");
        for (Class<? extends Activity> screen : LIST) {
            final Activity list = open(screen, new Intent().putExtra("metaID", 2));
            until(() -> grid(list).getChildCount() == 2);
            for (int position = 0; position < 2; position++) {
                grid(list).performItemClick(grid(list).getChildAt(position), position, position);
                final Intent card = shadowOf(list).getNextStartedActivity();
                // the intent as the system keeps it, apart from the gift the screen changes
                final Parcel kept = Parcel.obtain();
                card.writeToParcel(kept, 0);
                kept.setDataPosition(0);
                final ActivityController<? extends Activity> controller = Robolectric.buildActivity(SINGLE.get(LIST.indexOf(screen)), card).setup();
                final Activity single = controller.get();
                until(() -> single.findViewById(R.id.textTitle).getVisibility() == View.VISIBLE);
                final Button favourite = single.findViewById(R.id.buttonFavorite);
                if (position == 0) {
                    assertEquals("books 1\nDiscovered by Lena\nshop.example\nabout €5.00\nVisit shop\nSave as favourite\n",
                            AppHost.text((View) single.findViewById(R.id.textTitle).getParent()));
                    single.findViewById(R.id.buttonVisit).performClick();
                    final Intent visit = shadowOf(single).getNextStartedActivity();
                    assertEquals("com.pritevel.birthdaylist.Browser", visit.getComponent().getClassName());
                    assertEquals("https://shop.example/books1", ((Gift) visit.getParcelableExtra("giftObject")).getUrl());
                    assertEquals("Please check the price in the shop before you buy.", visit.getStringExtra("loadingMessage"));
                    favourite.performClick();
                    until(() -> !favourite.getText().toString().equals("..."));
                    assertEquals("Saved as favourite", favourite.getText().toString());
                } else {
                    assertEquals("Save as favourite (100 times)", favourite.getText().toString());
                    favourite.performClick();
                    until(() -> favourite.getText().toString().startsWith("Saved"));
                    assertEquals("Saved as favourite (101 times)", favourite.getText().toString());
                    // turning the phone keeps the saved favourite
                    final Bundle state = new Bundle();
                    controller.saveInstanceState(state);
                    final Activity turned = Robolectric.buildActivity(SINGLE.get(LIST.indexOf(screen)), Intent.CREATOR.createFromParcel(kept)).setup(state).get();
                    assertEquals("Saved as favourite (101 times)", ((Button) turned.findViewById(R.id.buttonFavorite)).getText().toString());
                }
                assertFalse(favourite.isEnabled());
            }
            final GiftsManager user = GiftsManager.getInstance(app());
            final JSONArray popular = post("userID", user.getUserID(), "userPW", user.getUserPW(), "metaID", "1").getJSONArray("res_products");
            assertEquals(101, popular.getJSONObject(0).getInt("favCount"));
            assertTrue(popular.getJSONObject(1).getBoolean("isFavorite"));
            // the next copy starts from gifts that are no favourites
            post("userID", user.getUserID(), "userPW", user.getUserPW(), "deleteFavorite", "1");
            post("userID", user.getUserID(), "userPW", user.getUserPW(), "deleteFavorite", "2");
        }
    }

    @Test
    public void publicNameIsStoredOnTheServerAndInTheSettingsAndLocksTheForm() throws Exception {
        for (Class<? extends Activity> screen : CONTRIBUTE) {
            final Activity contribute = open(screen, new Intent());
            final EditText name = contribute.findViewById(R.id.textPublicName);
            final Button save = contribute.findViewById(R.id.buttonSave);
            int toasts = ShadowToast.shownToastCount();

            // the server refuses an empty name, an old app and while it is down
            name.setText(" ");
            save.performClick();
            assertEquals("Could not reach the server. Please check your internet connection.", toastAfter(toasts));
            server.setMinAppVersion(5);
            name.setText("Lena");
            save.performClick();
            assertEquals("Please update the app to use this service.", toastAfter(toasts + 1));
            assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app()).getInt("latestAppVersionID", 0));
            server.setMinAppVersion(0);
            server.setMaintenance(true);
            save.performClick();
            assertEquals("The service is not available at the moment. Please try again later.", toastAfter(toasts + 2));
            server.setMaintenance(false);
            assertTrue(save.isEnabled() && name.isEnabled() && save.getVisibility() == View.VISIBLE);

            name.setText(" Lena ");
            save.performClick();
            until(() -> !save.isEnabled());
            assertFalse(name.isEnabled());
            assertEquals(View.GONE, contribute.findViewById(R.id.loading).getVisibility());
            assertEquals("Lena", PreferenceManager.getDefaultSharedPreferences(app()).getString("gifts_user_public_name", ""));
            // the name is the user's on the server now: another user can't take it
            assertEquals("0", post("changePublicName", "Lena").getString("res_status"));
        }
        assertEquals("Lena", ((EditText) open(CONTRIBUTE.get(0), new Intent()).findViewById(R.id.textPublicName)).getText().toString());
    }
}
