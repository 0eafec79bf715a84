/*
 * Tests both shop activity classes, the one in this package and the one in view.activity, against
 * a local ShopPages server. The server's address goes into the shop_server preference before each
 * test, and the server is stopped after. Each test builds a shop with a mode extra, where 0 is the
 * gifts page and 1 the e-cards page, and reads what its AdvancedWebView loaded through the
 * Robolectric shadow. The view.activity class's Mode helper is also driven through its selection
 * dialog and a button group, and each must start that class with the chosen mode.
 */
package com.pritevel.birthdaylist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import host.ShopPages;
import im.delight.android.webview.AdvancedWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop, both copies: its modes' pages, the mode chooser and button group, the error view. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private ShopPages pages;

    @Before
    public void serve() throws Exception {
        pages = new ShopPages();
        // Points the shop at the local server so that loaded URLs can be fetched back over HTTP.
        PreferenceManager.getDefaultSharedPreferences(MainActivityTest.app()).edit().putString("shop_server", pages.getUrl()).commit();
    }

    @After
    public void stop() {
        // Stops the server started for this test.
        pages.stop();
    }

    private static Activity shop(Class<? extends Activity> copy, int mode) {
        // Starts the given shop class with the mode as an int extra.
        return Robolectric.buildActivity(copy, new Intent(MainActivityTest.app(), copy).putExtra("mode", mode)).setup().get();
    }

    private static ShadowWebView web(Activity shop) {
        return shadowOf((AdvancedWebView) shop.findViewById(R.id.webview));
    }

    /**
     * Fetches a URL with java.net and decodes the body as UTF-8, to check what the server actually
     * serves at the address the shop loaded.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void eachModeLoadsItsPageFromTheShopServer() throws Exception {
        for (Class<? extends Activity> copy : java.util.List.of(ShopActivity.class, com.pritevel.birthdaylist.view.activity.ShopActivity.class)) {
            final Activity gifts = shop(copy, 0);
            assertEquals("Personalized gifts", gifts.getTitle().toString());
            // Mode 0 appends fileUploads=1 to the shop path, and its served page contains a file
            // input.
            assertEquals(pages.getUrl() + "/Server/shop/v1/?fileUploads=1", web(gifts).getLastLoadedUrl());
            // The load also sends an X-Requested-With header whose value begins with the Google
            // Play web address.
            assertTrue(web(gifts).getLastAdditionalHttpHeaders().get("X-Requested-With").startsWith("https://play.google.com/"));
            assertTrue(read(web(gifts).getLastLoadedUrl()).contains("<input type='file'"));

            final Activity cards = shop(copy, 1);
            assertEquals("E-cards", cards.getTitle().toString());
            assertEquals(pages.getUrl() + "/Server/e-cards/v1/", web(cards).getLastLoadedUrl());
            assertTrue(read(web(cards).getLastLoadedUrl()).contains("<h1>E-cards</h1>"));
        }
    }

    @Test
    public void modeChooserAndButtonGroupStartTheShopInTheChosenMode() {
        // A plain activity hosts the dialog and buttons, so started intents are read from its
        // shadow.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.pritevel.birthdaylist.view.activity.ShopActivity.Mode.showSelectionDialog(host);
        final AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the chooser is labelled E-cards, and clicking it starts the shop in mode 1.
        assertEquals("E-cards", chooser.getListView().getAdapter().getItem(1).toString());
        shadowOf(chooser).clickOnItem(1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(com.pritevel.birthdaylist.view.activity.ShopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("mode", -1));

        // The group is built by hand with only the two mode buttons whose ids setUpButtonGroup
        // wires up.
        final LinearLayout group = new LinearLayout(host);
        for (int id : new int[] {R.id.btnShopModePersonalizedGifts, R.id.btnShopModeEcards}) {
            final Button button = new Button(host);
            button.setId(id);
            group.addView(button);
        }
        com.pritevel.birthdaylist.view.activity.ShopActivity.Mode.setUpButtonGroup(host, group);
        // Each button starts the shop with its own mode.
        group.findViewById(R.id.btnShopModeEcards).performClick();
        assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("mode", -1));
        group.findViewById(R.id.btnShopModePersonalizedGifts).performClick();
        started = shadowOf(host).getNextStartedActivity();
        assertEquals(com.pritevel.birthdaylist.view.activity.ShopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("mode", -1));
    }

    @Test
    public void aLoadErrorShowsTheErrorViewWhoseTryAgainReloads() {
        // the public shop, which isn't reached here, over https
        PreferenceManager.getDefaultSharedPreferences(MainActivityTest.app()).edit().remove("shop_server").commit();
        for (Class<? extends Activity> copy : java.util.List.of(ShopActivity.class, com.pritevel.birthdaylist.view.activity.ShopActivity.class)) {
            final Activity shop = shop(copy, 0);
            // Without the preference, the shop loads its default server address with the gifts
            // path.
            assertEquals("https://203.0.113.10:8080/Server/shop/v1/?fileUploads=1", web(shop).getLastLoadedUrl());
            final AdvancedWebView webView = shop.findViewById(R.id.webview);
            final View error = shop.findViewById(R.id.error);
            assertEquals(View.GONE, error.getVisibility());

            // A name-resolution error, code -2, reported to the web view client makes the error
            // view visible with its message and Try again text.
            web(shop).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", web(shop).getLastLoadedUrl());
            assertEquals(View.VISIBLE, error.getVisibility());
            assertTrue(AppHost.text(shop.getWindow().getDecorView()).contains("The page could not be loaded.\nTry again\n"));

            // Try again reloads exactly once, and a page start followed by a finish hides the
            // error view again.
            shop.findViewById(R.id.tryAgain).performClick();
            assertEquals(1, web(shop).getReloadInvocations());
            web(shop).getWebViewClient().onPageStarted(webView, web(shop).getLastLoadedUrl(), null);
            web(shop).getWebViewClient().onPageFinished(webView, web(shop).getLastLoadedUrl());
            assertEquals(View.GONE, error.getVisibility());
        }
    }
}
