package host;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's calendar provider (content://com.android.calendar), which is the host's
 * and not rebuilt here. It serves the events table (calendar_id, title, description, dtstart,
 * dtend, eventLocation, account_name) from a data file, held in an in-memory SQLite table, so that
 * the app's queries run as written.
 *
 * The file is the system property "calendar.file", else stubs/calendar.txt. Each line is
 * "account|title|description|start|end", the dates written yyyy-MM-dd (midnight, local time), an
 * empty description served as none (null), as the host keeps an event without one; lines starting
 * with # are comments.
 */
public class CalendarProvider extends FileTableProvider {
    private final List<String> accounts = new ArrayList<>();
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public boolean onCreate() {
        load("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                + " dtstart INTEGER, dtend INTEGER, eventLocation TEXT, account_name TEXT)",
                System.getProperty("calendar.file", "stubs/calendar.txt"), 5);
        return true;
    }

    @Override
    protected void addRow(String[] f) throws ParseException {
        if (!accounts.contains(f[0])) accounts.add(f[0]);
        final ContentValues row = new ContentValues();
        row.put("calendar_id", accounts.indexOf(f[0]) + 1);
        row.put("account_name", f[0]);
        row.put("title", f[1]);
        row.put("description", f[2].isEmpty() ? null : f[2]);
        row.put("dtstart", day.parse(f[3]).getTime());
        row.put("dtend", day.parse(f[4]).getTime());
        row.put("eventLocation", "");
        db.insert("events", null, row);
    }

    /** The events; other paths have no rows here. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final List<String> path = uri.getPathSegments();
        if (path.isEmpty() || !path.get(0).equals("events")) return null;
        return db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) { return "vnd.android.cursor.dir/event"; }
}
