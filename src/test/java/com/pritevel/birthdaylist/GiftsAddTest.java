/*
 * Runs both copies of the GiftsAdd wizard against a GiftsServer and ShopPages served over local
 * HTTP; their addresses are written to the preferences before each test. A plain-text ACTION_SEND
 * link opens a wizard, which moves through the price, category, photo and finished fragments. step
 * idles the looper before it looks up each fragment, toPhotoStep fills in the first two, and
 * finished waits for the post to end and returns the screen's text. waitFor polls with real sleeps
 * because page reading, image loading and server calls answer from other threads. The browser test
 * starts the wizard from Browser's save button instead of from a share.
 */
package com.pritevel.birthdaylist;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pritevel.birthdaylist.util.Gift;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.pritevel.birthdaylist.util.PicassoTarget;

import host.GiftsServer;
import host.ShopPages;
import im.delight.android.baselib.ListEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a gift from a shared link (both copies of the wizard), and the in-app browser's "save as gift". */
@RunWith(RobolectricTestRunner.class)
public class GiftsAddTest {
    /**
     * Each test loops over both wizard classes, so the two must behave the same way.
     */
    private static final List<Class<? extends AppCompatActivity>> WIZARDS =
            List.of(GiftsAdd.class, com.pritevel.birthdaylist.view.activity.gifts.GiftsAdd.class);
    private GiftsServer gifts;
    private ShopPages shop;
    private String page;

    @Before
    public void serve() throws Exception {
        gifts = new GiftsServer(null);
        // Sets the rate used to convert prices: a price of 12.50 entered in EUR is stored as 12.50
        // / 0.8 = 15.625 USD, as the gift list test checks.
        gifts.setExchangeRate("EUR", 0.8f);
        shop = new ShopPages();
        page = shop.getUrl() + "/Server/shop/v1/?fileUploads=1";
        PreferenceManager.getDefaultSharedPreferences(MainActivityTest.app()).edit()
                .putString("gifts_server", gifts.getUrl()).putString("shop_server", shop.getUrl()).commit();
        // GiftsManager keeps a single instance in a static field. Setting it to null lets
        // setUserInfo below start fresh in each test instead of reusing state from a previous one.
        ReflectionHelpers.setStaticField(GiftsManager.class, "mInstance", null);
        // With USD as the user's currency, the wizard's currency field starts on USD.
        GiftsManager.getInstance(MainActivityTest.app()).setUserInfo("USD", "USA", null);
    }

    @After
    public void stop() throws Exception {
        // lets a request still under way (a list asking for its next page) have its answer first
        for (int i = 0; i < 10; i++) {
            // Ten rounds of about 30 ms, so a request still under way is answered before the
            // servers are stopped.
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        gifts.stop();
        shop.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of about 30 ms, roughly nine seconds, before the final assert fails.
        // Each round also moves Robolectric's clock on by 30 ms.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // the clock moves on too, for the delayed work of Picasso's dispatcher
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static AppCompatActivity share(Class<? extends AppCompatActivity> wizard, String link) {
        final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        // setClass sends the share to one wizard class directly instead of letting the system
        // choose between the two.
        return Robolectric.buildActivity(wizard, send.setClass(MainActivityTest.app(), wizard)).setup().get();
    }

    private static Fragment step(AppCompatActivity wizard, int id) {
        // Idling first commits the fragment change posted by the previous click, so
        // findFragmentById finds the new step.
        ShadowLooper.idleMainLooper();
        return wizard.getSupportFragmentManager().findFragmentById(id);
    }

    private static void choose(ListEditText field, int item) {
        field.performClick();
        // Picks a row of the picker dialog: item 1 of the currency list is EUR, and item 0 is the
        // first category.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Price, currency and category given, the wizard on its photo step with the page's photos loaded. */
    private static AppCompatActivity toPhotoStep(Class<? extends AppCompatActivity> wizardClass, String link) throws Exception {
        final AppCompatActivity wizard = share(wizardClass, link);
        final View price = step(wizard, R.id.fragment_gift_price).getView();
        ((EditText) price.findViewById(R.id.input_price)).setText("12,50");
        choose(price.findViewById(R.id.input_currency), 1);
        price.findViewById(R.id.button_submit).performClick();
        final View category = step(wizard, R.id.fragment_gift_title).getView();
        choose(category.findViewById(R.id.input_category), 0);
        category.findViewById(R.id.button_submit).performClick();
        assertTrue(step(wizard, R.id.fragment_gift_photo).isVisible());
        // Waiting for photo_1 means that at least one of the page's images has loaded.
        waitFor(() -> wizard.findViewById(R.id.photo_1).getVisibility() == View.VISIBLE);
        return wizard;
    }

    private static String finished(AppCompatActivity wizard) throws Exception {
        final View view = step(wizard, R.id.fragment_gift_finished).getView();
        // The progress bar is hidden once the post to the gifts server has ended, whatever its
        // outcome.
        waitFor(() -> view.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return AppHost.text(view);
    }

    @Test
    public void addsAGiftFromASharedLinkThatThenShowsInTheGiftList() throws Exception {
        final List<String> targets = new ArrayList<>();
        // Asks the package manager which activities take a plain-text share, to check that the
        // manifest lists both wizards.
        for (android.content.pm.ResolveInfo info : MainActivityTest.app().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, page), 0)) {
            targets.add(info.activityInfo.name);
        }
        final List<String> photos = new ArrayList<>();
        for (Class<? extends AppCompatActivity> wizardClass : WIZARDS) {
            assertTrue(targets.contains(wizardClass.getName()));
            final AppCompatActivity wizard = share(wizardClass, page);
            assertTrue(step(wizard, R.id.fragment_gift_price).isVisible());

            // price and currency: an empty or a bad price is refused
            final View price = step(wizard, R.id.fragment_gift_price).getView();
            final ListEditText currency = price.findViewById(R.id.input_currency);
            assertEquals("USD", currency.getValue());
            // An empty price, a non-number and zero are each refused, with the same toast, and the
            // wizard stays on the price step.
            for (String bad : new String[] {"", "abc", "0"}) {
                ((EditText) price.findViewById(R.id.input_price)).setText(bad);
                price.findViewById(R.id.button_submit).performClick();
                assertEquals("Please enter a valid price.", ShadowToast.getTextOfLatestToast());
                assertTrue(step(wizard, R.id.fragment_gift_price).isVisible());
            }
            ((EditText) price.findViewById(R.id.input_price)).setText("12,50");
            choose(currency, 1);
            assertEquals("EUR", currency.getValue());
            price.findViewById(R.id.button_submit).performClick();

            // category: none chosen is refused
            final View category = step(wizard, R.id.fragment_gift_title).getView();
            assertTrue(step(wizard, R.id.fragment_gift_title).isVisible());
            category.findViewById(R.id.button_submit).performClick();
            assertEquals("Please choose a category.", ShadowToast.getTextOfLatestToast());
            choose(category.findViewById(R.id.input_category), 0);
            category.findViewById(R.id.button_submit).performClick();

            // photo: chosen from the page's images the scraper found
            assertTrue(step(wizard, R.id.fragment_gift_photo).isVisible());
            // Waits until a third photo is shown, so photo_2 already has its image when it is
            // clicked.
            waitFor(() -> wizard.findViewById(R.id.photo_3).getVisibility() == View.VISIBLE);
            final PicassoTarget photo = wizard.findViewById(R.id.photo_2);
            assertTrue(photo.getSourceURL(), photo.getSourceURL().startsWith(shop.getUrl() + "/Server/images/"));
            photo.performClick();
            photos.add(photo.getSourceURL());

            // finished: posted to the gifts server
            assertTrue(step(wizard, R.id.fragment_gift_finished).isVisible());
            assertEquals("Thank you!\nYour gift has been added to the gift ideas.\nClose\n", finished(wizard));
            wizard.findViewById(R.id.button_close).performClick();
            assertTrue(wizard.isFinishing());
        }

        // the list of new gifts shows both, with the page's title and the chosen photo
        final GiftsList list = Robolectric.buildActivity(GiftsList.class,
                new Intent(MainActivityTest.app(), GiftsList.class).putExtra("metaID", 2)).setup().get();
        final GridView grid = list.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // The list holds the newest gift first, so getItem(1 - i) is the gift the wizard added
            // in round i, and it matches photos.get(i).
            final Gift gift = (Gift) grid.getAdapter().getItem(1 - i);
            assertEquals("Personalized gifts", gift.getTitle());
            assertEquals(page, gift.getUrl());
            assertEquals(photos.get(i), gift.getPhotoUrl());
            // Strips the currency sign and keeps digits and the point: 12.50 EUR / 0.8 = 15.625,
            // within 0.01.
            assertEquals(15.625f, Float.parseFloat(gift.getFormattedPrice().replaceAll("[^0-9.]", "")), 0.01f);
        }
    }

    @Test
    public void theServersRefusalsAndAFailedPostGiveTheCodesMessages() throws Exception {
        for (Class<? extends AppCompatActivity> wizardClass : WIZARDS) {
            // A minimum version of 1000, higher than this app's, makes the server refuse the post
            // with the update message.
            gifts.setMinAppVersion(1000);
            AppCompatActivity wizard = toPhotoStep(wizardClass, page);
            wizard.findViewById(R.id.photo_1).performClick();
            assertEquals("Sorry\nPlease update the app to use this service.\nClose\n", finished(wizard));

            gifts.setMinAppVersion(0);
            gifts.setMaintenance(true);
            wizard = toPhotoStep(wizardClass, page);
            wizard.findViewById(R.id.photo_1).performClick();
            assertEquals("Sorry\nThe service is not available at the moment. Please try again later.\nClose\n", finished(wizard));
            gifts.setMaintenance(false);

            // no server: Try again goes back to the first step
            wizard = toPhotoStep(wizardClass, page);
            // The server address is changed only after the photo step has loaded, so page reading
            // succeeds and only the final post fails to connect.
            PreferenceManager.getDefaultSharedPreferences(MainActivityTest.app()).edit().putString("gifts_server", "http://127.0.0.1:1").commit();
            wizard.findViewById(R.id.photo_1).performClick();
            assertEquals("Sorry\nCould not reach the server. Please check your internet connection.\nTry again\n", finished(wizard));
            wizard.findViewById(R.id.button_try_again).performClick();
            // Try again takes the wizard back to its first step; the address is then set back for
            // the next wizard class.
            assertTrue(step(wizard, R.id.fragment_gift_price).isVisible());
            PreferenceManager.getDefaultSharedPreferences(MainActivityTest.app()).edit().putString("gifts_server", gifts.getUrl()).commit();
        }
    }

    @Test
    public void aPageThatCannotBeReadEndsTheWizardWithTheConnectionMessage() throws Exception {
        for (Class<? extends AppCompatActivity> wizardClass : WIZARDS) {
            final String missing = "http://127.0.0.1:1/shop/";
            // The shared link itself cannot be fetched, so the wizard closes with the connection
            // toast before any step is filled in.
            final AppCompatActivity wizard = share(wizardClass, missing);
            waitFor(wizard::isFinishing);
            assertEquals("Could not reach the server. Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void browserOpensTheGiftsOrATypedPageAndSavesItAsAGift() throws Exception {
        // The gift's URL is the shop page, which the browser should load when it opens.
        final Gift gift = new Gift("1", page, null, null, 10f, "USD", "", "Photo mug", "127.0.0.1", 0, false);
        final Browser browser = Robolectric.buildActivity(Browser.class, new Intent(MainActivityTest.app(), Browser.class)
                .putExtra("giftObject", gift).putExtra("loadingMessage", "Opening the shop …")).setup().get();
        final WebView web = browser.findViewById(R.id.webview);
        final ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        // The WebView loads nothing here, so the client's page callbacks are called by hand to
        // drive the loading and success views.
        shadow.getWebViewClient().onPageStarted(web, page, null);
        assertTrue(AppHost.text(browser.findViewById(R.id.webview_loading)).contains("Opening the shop …"));
        shadow.getWebViewClient().onPageFinished(web, page);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.webview_success).getVisibility());
        assertEquals(shop.getUrl().substring("http://".length()), ((TextView) browser.findViewById(R.id.address)).getText().toString());

        browser.findViewById(R.id.save).performClick();
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(GiftsAdd.class.getName(), started.getComponent().getClassName());
        // Save starts GiftsAdd with the page as EXTRA_TEXT, the same form as a shared link.
        assertEquals(page, started.getStringExtra(Intent.EXTRA_TEXT));

        // without a gift: an address typed in the field
        final Browser empty = Robolectric.buildActivity(Browser.class).setup().get();
        final WebView emptyWeb = empty.findViewById(R.id.webview);
        // Without a gift and before any page has loaded, save is disabled.
        assertFalse(empty.findViewById(R.id.save).isEnabled());
        final String cards = shop.getUrl().substring("http://".length()) + "/Server/e-cards/v1/";
        ((TextView) empty.findViewById(R.id.address)).setText(cards);
        empty.findViewById(R.id.go).performClick();
        assertEquals("http://" + cards, shadowOf(emptyWeb).getLastLoadedUrl());
        shadowOf(emptyWeb).getWebViewClient().onPageFinished(emptyWeb, "http://" + cards);
        assertTrue(empty.findViewById(R.id.save).isEnabled());
        empty.findViewById(R.id.save).performClick();
        started = shadowOf(empty).getNextStartedActivity();
        assertEquals("http://" + cards, started.getStringExtra(Intent.EXTRA_TEXT));

        // the wizard it starts reads that page's title and images
        final AppCompatActivity wizard = toPhotoStep(GiftsAdd.class, started.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(((PicassoTarget) wizard.findViewById(R.id.photo_1)).getSourceURL().startsWith(shop.getUrl() + "/Server/images/"));
        // The title the wizard takes from the page is the e-cards page's title, not the one from
        // the shop page.
        assertEquals("E-cards", ((GiftsAdd) wizard).getData_Title());
    }
}
