package com.pritevel.birthdaylist;

import android.Manifest;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * What the start and the tests share: the host's contacts, the work the app enqueues, dates, the
 * screen's text and picture.
 */
public class AppHost {

    /** Keeps the work the app enqueues, which Robolectric's JobScheduler drops (robolectric.properties). */
    @Implements(JobWorkItem.class)
    public static class QueuedWork {
        static final List<Intent> work = new ArrayList<>();
        @RealObject JobWorkItem real;

        @Implementation
        protected void __constructor__(Intent intent) {
            work.add(intent);
            Shadow.invokeConstructor(JobWorkItem.class, real, ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        }

        @Resetter
        public static void reset() {
            work.clear();
        }
    }

    /** Takes the work enqueued for the service since the test began, oldest first. */
    public static List<Intent> queued(Class<?> service) {
        final List<Intent> taken = new ArrayList<>();
        for (Intent intent : new ArrayList<>(QueuedWork.work)) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                taken.add(intent);
                QueuedWork.work.remove(intent);
            }
        }
        return taken;
    }

    /** Serves the given "lookup|name|kind|value" lines as the phone's contacts. */
    public static void contacts(String... lines) throws Exception {
        final File file = File.createTempFile("contacts", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), String.join("\n", lines).getBytes("UTF-8"));
        contactsFile(file.getPath());
    }

    public static void contactsFile(String path) {
        System.setProperty("contacts.file", path);
        Robolectric.setupContentProvider(host.ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Serves the given "account|title|description|start|end" lines as the phone's calendar events. */
    public static void calendar(String... lines) throws Exception {
        final File file = File.createTempFile("calendar", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), String.join("\n", lines).getBytes("UTF-8"));
        System.setProperty("calendar.file", file.getPath());
        Robolectric.setupContentProvider(host.CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    /** Gives the phone this device id and starts the app again, as it reads the id when it starts. */
    public static void device(String id) {
        final MyApp app = MainActivityTest.app();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(id);
        app.onTerminate();
        app.onCreate();
    }

    /** The date this many days from today, in the given year or, with year 0, without one. */
    public static String date(int days, int year) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        if (year != 0) c.set(Calendar.YEAR, year);
        return new SimpleDateFormat(year == 0 ? "--MM-dd" : "yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        final StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Draws a window's view into a PNG file. */
    public static File shot(View root, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
