package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;

/**
 * What the host's provider stand-ins share: one table in an in-memory SQLite database, filled from
 * a data file of '|'-separated fields (lines starting with # are comments), and no writes.
 */
abstract class FileTableProvider extends ContentProvider {
    protected SQLiteDatabase db;

    /** Creates the table, then hands each line of the file that has at least minFields fields to addRow. */
    protected void load(String createTable, String file, int minFields) {
        db = SQLiteDatabase.create(null);
        db.execSQL(createTable);
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                final String[] f = line.split("\\|");
                if (line.startsWith("#") || f.length < minFields) continue;
                addRow(f);
            }
        } catch (IOException | ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    protected abstract void addRow(String[] f) throws ParseException;

    @Override
    public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException(); }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { throw new UnsupportedOperationException(); }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { throw new UnsupportedOperationException(); }
}
