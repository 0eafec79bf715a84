/*
 * Reads the event rows of an older on-device SQLite database and turns each row into a
 * ContentValues under new key names such as "eventType", "birthdayStr" and "phone_contact_id". The
 * constructor opens the database at once and keeps the handle for readEvents. When the file did
 * not exist yet, onCreate makes an empty events table, so readEvents then returns an empty list.
 * Nothing here writes or deletes rows.
 */
package ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Opens "database" at version 1. Upgrades do nothing.
 */
public class LegacyDatabase extends SQLiteOpenHelper {

    /**
     * This handle is kept for the object's whole lifetime; readEvents reuses it and nothing here
     * closes it.
     */
    private final SQLiteDatabase readableDb;

    public LegacyDatabase(final Context context) {
        super(context, "database", null, 1);
        // Opening here runs onCreate on first use, so the events table exists before readEvents.
        readableDb = getReadableDatabase();
    }

    /**
     * Returns one ContentValues per row, with every key always present. Each column falls back to
     * its own default, so one bad value never drops the row.
     */
    public List readEvents() {
        // The column order fixes the indices 0 to 8 used below.
        final String sql = "SELECT `type`, `label`, `name`, `date`, `image_path`, `custom_note`, `muted`, `status`, `contact_id` FROM `events`";
        final Cursor c = readableDb.rawQuery(sql, null);

        // A null cursor gives null rather than an empty list, so a caller has to handle both
        // results.
        if (c == null) return null;

        // The raw List holds only ContentValues, one per row, in cursor order.
        final List events = new LinkedList();
        while (c.moveToNext()) {
            final ContentValues event = new ContentValues();
            try {
                // Known event types are 1 to 3; anything else counts as 1.
                int eventType =
                        !c.isNull(0) && c.getInt(0) >= 1 &&
                                c.getInt(0) <= 3
                                ? c.getInt(0) : 1;
                // For example, a stored type of 5, 0 or null becomes 1, and a type of 2 stays 2.
                event.put("eventType", eventType);
            } catch (Exception e) {
                event.put("eventType", 1);
            }

            try {
                event.put("customLabel", !c.isNull(1) ? c.getString(1) : "");
            } catch (Exception e) {
                event.put("customLabel", "");
            }

            try {
                event.put("name", !c.isNull(2) ? c.getString(2) : "--");
            } catch (Exception e) {
                event.put("name", "--");
            }

            try {
                String date = "1900-01-01";
                // A missing date, or one shorter than 3 characters, becomes "1900-01-01".
                if (!c.isNull(3) && c.getString(3).length() >= 3) {
                    date = c.getString(3);
                }
                // Only the length is checked and not the format, so a value like "12/31/1999" is
                // passed on unchanged.
                event.put("birthdayStr", date);
            } catch (Exception e) {
                event.put("birthdayStr", "1900-01-01");
            }

            try {
                event.put("imageFile", !c.isNull(4) ? c.getString(4) : "");
            } catch (Exception e) {
                event.put("imageFile", "");
            }

            try {
                event.put("customNote", !c.isNull(5) ? c.getString(5) : "");
            } catch (Exception e) {
                event.put("customNote", "");
            }

            try {
                int isMuted =
                        !c.isNull(6) && c.getInt(6) == 1
                                ? 1 : 0;
                // Any value other than 1, including null or 2, counts as not muted.
                event.put("isMuted", isMuted);
            } catch (Exception e) {
                event.put("isMuted", 0);
            }

            try {
                String syncStatus =
                        !c.isNull(7) && c.getString(7).length() == 1
                                ? c.getString(7) : "A";
                // A status of exactly one character is kept; null, empty or longer text such as
                // "AB" becomes "A".
                event.put("sync_status", syncStatus);
            } catch (Exception e) {
                event.put("sync_status", "A");
            }

            try {
                String phoneContactId =
                        !c.isNull(8) && !c.getString(8).equals("-1") && !c.getString(8).equals("0")
                                ? c.getString(8) : "TEXTFILE_NO_ID";
                // getString on the INTEGER column gives its text, so 42 becomes "42", while null,
                // 0 or -1 becomes "TEXTFILE_NO_ID".
                event.put("phone_contact_id", phoneContactId);
            } catch (Exception e) {
                event.put("phone_contact_id", "TEXTFILE_NO_ID");
            }

            // These two keys are always empty for rows from this table.
            event.put("photo_lookup_id", "");
            event.put("facebookID", "");
            events.add(event);
        }

        try {
            // A failure while closing is ignored, because the list is already complete.
            c.close();
        } catch (Exception e) {
        }

        return events;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Of these columns, readEvents reads only type, label, name, date, image_path,
        // custom_note, muted, status and contact_id.
        db.execSQL("CREATE TABLE `events` (`contact_emails` BLOB , `contact_id` INTEGER , `contact_phones` BLOB , `custom_note` VARCHAR , `date` VARCHAR NOT NULL , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `image_id` INTEGER , `image_path` VARCHAR , `label` VARCHAR , `muted` SMALLINT , `name` VARCHAR NOT NULL , `serverId` INTEGER , `status` VARCHAR , `type` INTEGER NOT NULL );");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {}
}
