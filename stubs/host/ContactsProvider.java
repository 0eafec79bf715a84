package host;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider, which is the host's and not rebuilt here. It serves
 * ContactsContract.Data rows (one raw contact per contact; names, birthday and anniversary events, phone numbers, e-mail
 * addresses) from a data file, held in an in-memory SQLite table with the provider's column names,
 * so that the app's queries run as written.
 *
 * The file is the system property "contacts.file", else stubs/contacts.txt. Each line is
 * "lookup key|display name|kind|value", kind being birthday, anniversary, phone or email; lines
 * starting with # are comments.
 */
public class ContactsProvider extends FileTableProvider {
    private final List<String> keys = new ArrayList<>();

    @Override
    public boolean onCreate() {
        load("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, lookup TEXT,"
                + " display_name TEXT, mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT)",
                System.getProperty("contacts.file", "stubs/contacts.txt"), 4);
        return true;
    }

    @Override
    protected void addRow(String[] f) {
        if (!keys.contains(f[0])) keys.add(f[0]);
        final ContentValues row = new ContentValues();
        row.put("contact_id", keys.indexOf(f[0]) + 1);
        row.put("raw_contact_id", keys.indexOf(f[0]) + 1);
        row.put("lookup", f[0].isEmpty() ? null : f[0]);
        row.put("display_name", f[1]);
        row.put("data1", f[3]);
        switch (f[2]) {
            case "birthday": row.put("mimetype", Event.CONTENT_ITEM_TYPE); row.put("data2", Event.TYPE_BIRTHDAY); break;
            case "anniversary": row.put("mimetype", Event.CONTENT_ITEM_TYPE); row.put("data2", Event.TYPE_ANNIVERSARY); break;
            case "phone": row.put("mimetype", Phone.CONTENT_ITEM_TYPE); row.put("data2", Phone.TYPE_MOBILE); break;
            default: row.put("mimetype", Email.CONTENT_ITEM_TYPE); row.put("data2", Email.TYPE_HOME); break;
        }
        db.insert("data", null, row);
    }

    /** data, data/phones and data/emails; other paths have no rows here. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final List<String> path = uri.getPathSegments();
        if (path.isEmpty() || !path.get(0).equals("data")) return null;
        String where = selection;
        final List<String> args = new ArrayList<>();
        if (selectionArgs != null) args.addAll(List.of(selectionArgs));
        if (path.size() > 1) {
            where = "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")");
            args.add(0, path.get(1).equals("phones") ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE);
        }
        return db.query("data", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) { return ContactsContract.Data.CONTENT_TYPE; }
}
