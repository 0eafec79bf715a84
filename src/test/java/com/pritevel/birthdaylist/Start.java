package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.view.View;

import host.BackupServer;
import host.GiftsServer;
import host.ShopPages;
import host.SyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (./start): runs the app in Robolectric as Android would, with MyApp from the
 * manifest and the launcher activity (or the screen the "screen" property names, with its text
 * extras), the contacts permission granted, the contacts from the "contacts.file" property (the
 * calendar from "calendar.file"), a device id, a SIM country and the backup, gifts and sync
 * servers' and the shop's stand-ins on this machine, and the work its start gave its intent
 * services done; prints the screen's text and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppHost.contactsFile(System.getProperty("contacts.file", "stubs/contacts.txt"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(host.CalendarProvider.class, CalendarContract.AUTHORITY);
        final BackupServer backup = new BackupServer(1);
        final GiftsServer gifts = new GiftsServer(null);
        final ShopPages shop = new ShopPages();
        final SyncServer sync = new SyncServer();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("backup_server", backup.getUrl())
                .putString("gifts_server", gifts.getUrl()).putString("shop_server", shop.getUrl())
                .putString("sync_server", sync.getUrl()).commit();
        AppHost.device("358240051111110");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        // the work the app's start asked of its intent services (the device's registration), as Android runs it
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            final Class<?> type = Class.forName(service.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                OldHandlersTest.handle(Robolectric.buildService(type.asSubclass(IntentService.class), service).create().get(), service);
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // A screen that no menu reaches, opened by the intent that names it, with its extras
            launch = new Intent().setClassName(app, app.getPackageName() + "." + screen);
            for (String extra : System.getProperty("extras", "").split(" ")) {
                if (!extra.contains("=")) continue;
                final String name = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                // name:int=value gives a number
                if (name.endsWith(":int")) launch.putExtra(name.substring(0, name.length() - 4), Integer.parseInt(value));
                else launch.putExtra(name, value);
            }
        }
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (int i = 0; i < 10; i++) { // what the screen loads in the background
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== " + app.getClass().getSimpleName() + " / " + activity.getClass().getSimpleName());
        View shown = activity.getWindow().getDecorView();
        System.out.print(AppHost.text(shown));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            // a dialog the screen opened, over it
            shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            System.out.print("== dialog\n" + AppHost.text(shown));
        }
        System.out.println("== screenshot: " + AppHost.shot(shown, new File("target/start.png")).getAbsolutePath());
        backup.stop();
        gifts.stop();
        shop.stop();
        sync.stop();
    }
}
