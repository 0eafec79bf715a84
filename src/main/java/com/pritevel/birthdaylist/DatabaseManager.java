/*
 * Keeps birthday and event entries in one SQLite table, "contacts", and reads them back as Contact
 * objects. The table holds two kinds of rows: dated entries, and settings rows for phone contacts,
 * which have an empty birthdayStr and the contact's lookup ID in the name column. Methods that
 * take a Contact test whether getID() equals DB_CONTACT_ID. If it does, they address the row whose
 * _id is getLookupID(). If not, they update the settings row and insert one when none exists.
 * getContacts fills the in-memory maps that the phone-contact getters read, so it must run before
 * them. Sync columns are read by getPendingContacts and written back by updateSyncState.
 */
package com.pritevel.birthdaylist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.pritevel.birthdaylist.util.Contact;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Owns the "events" database file; the helper creates or upgrades the schema when the constructor
 * first opens it.
 */
public class DatabaseManager extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "events";
  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade, which must add the columns of the
   * new version.
   */
  private static final int DATABASE_VERSION = 5;

  private static final String TABLE_CONTACTS = "contacts";

  /**
   * Opened once in the constructor and shared by every method, so the transaction calls and all
   * reads and writes use the same connection.
   */
  private final SQLiteDatabase mDB;

  /**
   * SimpleDateFormat is not thread-safe, so every use of these two shared instances is wrapped in
   * synchronized on that instance.
   */
  private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
  private static final SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

  /**
   * The UNIQUE (name, birthdayStr) ON CONFLICT IGNORE clause makes a second row with the same name
   * and date be skipped. It also allows only one settings row per lookup ID, because those rows
   * all have an empty birthdayStr.
   */
  private static final String CREATE_CONTACTS =
      "CREATE TABLE " + TABLE_CONTACTS + " (_id integer primary key autoincrement, eventType int, name text not null, facebookID text not null default \'\', customNote text not null default \'\', birthdayStr text not null, imageFile text not null, isMuted int default 0, customLabel text not null default \'\', server_id int default 0, sync_status text not null default 'A', phone_contact_id int default 'TEXTFILE_NO_ID', rawContactId int default 0, photo_lookup_id text, server_image text not null default '', photoId int default 0, UNIQUE (name, birthdayStr) ON CONFLICT IGNORE);";

  // Photo, Facebook ID and mute setting stored for phone contacts, keyed by lookup ID.
  private final HashMap<String, String> mPhoneContactPhotos = new HashMap<>();
  /**
   * These maps are filled only by getContacts and stay empty until it runs.
   */
  private final HashMap<String, String> mPhoneContactFacebook = new HashMap<>();
  private final HashMap<String, Boolean> mPhoneContactMute = new HashMap<>();

  /**
   * Marks a Contact as built from this table (see getContacts), as opposed to a phone contact; the
   * branches below compare getID() against it.
   */
  public final static String DB_CONTACT_ID = "TEXTFILE_NO_ID";

  private final Context ctx;

  /**
   * Opening the writable database here runs onCreate or onUpgrade immediately when needed, so
   * later calls never trigger schema work.
   */
  public DatabaseManager(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.ctx = context;
    mDB = getWritableDatabase();
  }

  // Normalizes several date notations to yyyy-MM-dd (or a full timestamp) and parses them.
  public static Date dateFromYYYYMMDDString(String strDate) {
    // A null input gives null, the same result as an unparseable one.
    if (strDate == null)
      return null;
    try {
      // Yearless "--12-25" becomes "1900-12-25": "1900" is joined to the string minus its first
      // hyphen.
      if (strDate.length() == 7) // was missing the starting year (like --12-25); assume it's 1900
      {
        if (strDate.startsWith("--"))
          strDate = "1900" + strDate.substring(1);
      } else if (strDate.length() == 6) // was missing the year, with a single hyphen: -12-25
      {
        // Yearless "-12-25" becomes "1900-12-25" by prefixing the year.
        if (strDate.startsWith("-"))
          strDate = "1900" + strDate;
      } else if (strDate.length() == 5) // probably '10-24'...
        strDate = "1900-" + strDate;

      // "23.09.1949" is reordered by fixed substring positions into "1949-09-23"; the slash form
      // below is handled the same way.
      if (strDate.matches("[0-9]{2}\\.[0-9]{2}\\.[0-9]{4}")) // found dd.mm.yyyy format, flip it to yyyy-mm-dd
        strDate = strDate.substring(6, 10) + "-" + strDate.substring(3, 5) + "-" + strDate.substring(0, 2);
      else if (strDate.matches("[0-9]{2}/[0-9]{2}/[0-9]{4}")) // found dd/mm/yyyy format, flip it to yyyy-mm-dd
        strDate = strDate.substring(6, 10) + "-" + strDate.substring(3, 5) + "-" + strDate.substring(0, 2);
      else if (strDate.matches("[0-9]{8}")) // found 19490923 format, flip it to yyyy-mm-dd
        strDate = strDate.substring(0, 4) + "-" + strDate.substring(4, 6) + "-" + strDate.substring(6, 8);

      // A zero year is replaced, so "0000-05-01" becomes "1900-05-01".
      if (strDate.startsWith("0000")) // had null year
        strDate = "1900" + strDate.substring(4);

      // Strings of 20 or more characters are treated as timestamps. A trailing Z becomes +0000,
      // and a space at index 10 becomes the T separator. If the timestamp pattern still fails, for
      // example for "2019-03-05 10:00:00" without milliseconds, the fallback parses strDate with
      // the date pattern. That pattern reads only the leading "2019-03-05" and ignores the rest.
      if (strDate.length() >= 20) {
        // Sometimes we have a Z on the date instead of a UTC offset...replace it with +0000
        String buildStr = strDate.trim();
        if (buildStr.endsWith("Z"))
          buildStr = strDate.substring(0, buildStr.length() - 1) + "+0000";

        // Sometimes it'll be in this format, with no T separating..
        if (buildStr.charAt(10) == ' ')
          buildStr = buildStr.substring(0, 10) + "T" + buildStr.substring(11);

        try {
          synchronized (mDateTimeFormat)
          { return mDateTimeFormat.parse(buildStr); }
        } catch (Exception e) {
          synchronized (mDateFormat)
          { return mDateFormat.parse(strDate); }
        }
      } else {
        synchronized (mDateFormat) {
          return mDateFormat.parse(strDate);
        }
      }
    } catch (Exception e) {
      // Any parse failure gives null, so callers must accept a null Date for a malformed
      // birthdayStr.
      return null;
    }
  }

  /**
   * The month is zero-based and 1 is added to it, so (2000, 0, 5) gives "2000-01-05". Each part is
   * zero-padded in Locale.US, so the digits stay ASCII whatever the device locale.
   */
  public static String formatYYYYMMDD(int year, int month, int day) {
    return String.format(Locale.US, "%04d", year) + "-" + String.format(Locale.US, "%02d", (month + 1)) + "-" + String.format(Locale.US, "%02d", day);
  }

  /**
   * A null date gives an empty string rather than null.
   */
  public static String formatYYYYMMDD(Date theDate) {
    if (theDate == null)
      return "";
    synchronized (mDateFormat) {
      return mDateFormat.format(theDate);
    }
  }

  private ContentValues makeFullDatabaseRecord() {
    return makeFullDatabaseRecord(null);
  }

  // To ensure all our required field values are present in our new database rows...
  private ContentValues makeFullDatabaseRecord(ContentValues vals) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("eventType", 0);
    contentValues.put("name", "");
    contentValues.put("facebookID", "");
    contentValues.put("customNote", "");
    contentValues.put("birthdayStr", "");
    contentValues.put("imageFile", "");
    contentValues.put("isMuted", 0);
    contentValues.put("customLabel", "");
    if (vals != null) {
      contentValues.putAll(vals);
    }
    return contentValues;
  }

  /**
   * Null strings are replaced with "" so that the NOT NULL name, birthdayStr, imageFile and
   * customLabel columns accept the row.
   */
  public long addContact(String facebookID, String name, String birthdayStr, int eventType, String pathStr, String customLabel) {
    if (name == null)
      name = "";
    if (birthdayStr == null)
      birthdayStr = "";
    if (pathStr == null)
      pathStr = "";

    if (customLabel == null)
      customLabel = "";

    ContentValues contentValues = makeFullDatabaseRecord();
    contentValues.put("facebookID", facebookID);
    contentValues.put("eventType", eventType);
    contentValues.put("name", name);
    contentValues.put("birthdayStr", birthdayStr);
    contentValues.put("imageFile", pathStr);
    contentValues.put("customLabel", customLabel);

    // Returns the new _id, or -1 when a row with the same name and birthdayStr already exists.
    return mDB.insertWithOnConflict(TABLE_CONTACTS, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
  }

  /**
   * The same row with its sync columns: the server's ids and image, the sync status ("A" added,
   * "U" updated) and the phone contact it was imported from. Returns -1 for a duplicate.
   */
  public long addContact(String facebookID, String name, String birthdayStr, int eventType, String pathStr, String customLabel,
                         int serverId, String status, String serverImage, int photoId, String phoneContactId, String lookupKey, int rawContactId) {
    // The base row is inserted first, and the sync columns are written by a separate update keyed
    // on the new _id. A duplicate (-1) leaves the existing row untouched.
    long id = addContact(facebookID, name, birthdayStr, eventType, pathStr, customLabel);
    if (id != -1) {
      ContentValues contentValues = new ContentValues();
      contentValues.put("server_id", serverId);
      contentValues.put("sync_status", status);
      contentValues.put("server_image", serverImage == null ? "" : serverImage);
      contentValues.put("photoId", photoId);
      contentValues.put("phone_contact_id", phoneContactId);
      contentValues.put("photo_lookup_id", lookupKey);
      contentValues.put("rawContactId", rawContactId);
      mDB.update(TABLE_CONTACTS, contentValues, "_id = ?", new String[]{String.valueOf(id)});
    }
    return id;
  }

  /**
   * A record from the sync server: it updates the row holding its server id, else it is added.
   */
  public void addContactsFromServer(Context context, Contact c) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("name", c.getName());
    contentValues.put("birthdayStr", c.getRawBirthdayString());
    contentValues.put("eventType", c.getType());
    contentValues.put("facebookID", c.getFacebookID() == null ? "" : c.getFacebookID());
    contentValues.put("customLabel", c.getCustomLabel() == null ? "" : c.getCustomLabel());
    contentValues.put("customNote", c.getCustomNote() == null ? "" : c.getCustomNote());
    contentValues.put("server_id", c.getServerId());
    contentValues.put("sync_status", c.getStatus());
    contentValues.put("server_image", c.getServerImage() == null ? "" : c.getServerImage());
    contentValues.put("photoId", c.getPhotoId());
    contentValues.put("phone_contact_id", c.getID());
    if (c.getServerId() == 0 || mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "server_id = ?",
        new String[]{String.valueOf(c.getServerId())}, SQLiteDatabase.CONFLICT_IGNORE) == 0) {
      contentValues.put("imageFile", "");
      mDB.insertWithOnConflict(TABLE_CONTACTS, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
    }
  }

  /**
   * The entries not yet synced with the server (status "A" added, "U" updated or "D" deleted).
   */
  public ArrayList<Contact> getPendingContacts() {
    // Excludes synced ('S') rows and phone-contact settings rows, which have an empty birthdayStr,
    // so only dated entries waiting for sync are returned.
    Cursor cursor = mDB.rawQuery("SELECT _id, name, birthdayStr, phone_contact_id, imageFile, photo_lookup_id, eventType, facebookID, customLabel, customNote, isMuted, server_id, sync_status, server_image, photoId, rawContactId FROM "
        + TABLE_CONTACTS + " WHERE sync_status != 'S' AND birthdayStr != ''", null);
    ArrayList<Contact> list = new ArrayList<>();
    while (cursor.moveToNext()) {
      // Column 2 is passed twice: once parsed to a Date, possibly null, and once as the raw
      // string.
      list.add(new Contact(cursor.getString(0), cursor.getString(1), dateFromYYYYMMDDString(cursor.getString(2)), cursor.getString(3),
          cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getString(2), cursor.getString(7), cursor.getString(8),
          cursor.getString(9), cursor.getInt(10) == 1, cursor.getInt(11), cursor.getString(12), cursor.getString(13), cursor.getInt(14), cursor.getInt(15)));
    }
    cursor.close();
    return list;
  }

  /**
   * Marks the row with _id id as synced with the server's ids and image.
   */
  public void updateSyncState(String id, String status, String serverId, String serverImage, String photoId) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("sync_status", status);
    contentValues.put("server_id", serverId);
    contentValues.put("server_image", serverImage);
    contentValues.put("photoId", photoId);
    mDB.update(TABLE_CONTACTS, contentValues, "_id = ?", new String[]{id});
  }

  /**
   * Updates the row imported from the phone's raw contact rawContactId.
   */
  public void updateContact(String facebookID, String customNote, String name, String birthdayStr, int eventType, String pathStr,
                            String customLabel, String status, String phoneContactId, String lookupKey, int rawContactId) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("facebookID", facebookID == null ? "" : facebookID);
    contentValues.put("customNote", customNote == null ? "" : customNote);
    contentValues.put("name", name == null ? "" : name);
    contentValues.put("birthdayStr", birthdayStr == null ? "" : birthdayStr);
    contentValues.put("eventType", eventType);
    contentValues.put("imageFile", pathStr == null ? "" : pathStr);
    contentValues.put("customLabel", customLabel == null ? "" : customLabel);
    contentValues.put("sync_status", status);
    contentValues.put("phone_contact_id", phoneContactId);
    contentValues.put("photo_lookup_id", lookupKey);
    mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "rawContactId = ?", new String[]{String.valueOf(rawContactId)}, SQLiteDatabase.CONFLICT_IGNORE);
  }

  /**
   * Expects rows shaped by LegacyDatabaseMarch2019.fetchAllEvents; rows whose name and birthdayStr
   * already exist are dropped.
   */
  public void addRowFromLegacyDatabase(ContentValues vals) {
    mDB.insertWithOnConflict(TABLE_CONTACTS, null, vals, SQLiteDatabase.CONFLICT_IGNORE);
  }

  /**
   * Repoints every row that referenced oldPath, not just one.
   */
  public void batchUpdateImagePath(String oldPath, String newPath) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("imageFile", newPath);
    mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "imageFile = ?", new String[]{oldPath}, SQLiteDatabase.CONFLICT_IGNORE);
  }

  /**
   * For a dated entry, getLookupID() holds the row's _id. A null contact, date or id returns
   * without writing.
   */
  public void changeDate(Contact toSearch, String newDate, String customLabel) {
    if (toSearch == null || newDate == null || toSearch.getLookupID() == null)
      return;

    ContentValues contentValues = new ContentValues();
    if (newDate != null)
      contentValues.put("birthdayStr", newDate);
    if (customLabel != null)
      contentValues.put("customLabel", customLabel);

    // Only update the one specific row for this row ID of this contact.
    mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "_id = ?", new String[]{toSearch.getLookupID()}, SQLiteDatabase.CONFLICT_IGNORE);
  }

  /**
   * The settings row for a phone contact is the one whose name is lookupID and whose birthdayStr
   * is empty. If the update touched no row, a complete record with that name and the empty date is
   * inserted instead.
   */
  public void changeFacebookIDForPhoneContact(String lookupID, String facebookID) {
    // Check if there is an entry for this lookup ID already...
    ContentValues contentValues = new ContentValues();
    contentValues.put("facebookID", facebookID);
    int ret = mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "name = ? AND birthdayStr = ?", new String[]{lookupID, ""}, SQLiteDatabase.CONFLICT_IGNORE);
    if (ret == 0) {
      contentValues.put("name", lookupID);
      contentValues = makeFullDatabaseRecord(contentValues);
      mDB.insertWithOnConflict(TABLE_CONTACTS, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
    }
  }

  /**
   * Renames only the row with _id equal to getLookupID(); a clash with an existing name and date
   * pair is skipped.
   */
  public void changeName(Contact toSearch, String newName) {
    if (toSearch == null || newName == null || toSearch.getLookupID() == null)
      return;

    ContentValues contentValues = new ContentValues();
    contentValues.put("name", newName);

    // Only update the one specific row for this row ID of this contact.
    mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "_id = ?", new String[]{toSearch.getLookupID()}, SQLiteDatabase.CONFLICT_IGNORE);
  }

  /**
   * Writes the bitmap to app-private storage as "fb_<dbID>.jpg", so dbID 42 gives "fb_42.jpg",
   * then stores that path on the row. ROWID is SQLite's alias for the integer primary key _id. A
   * null bitmap returns null without changes. A write failure shows a toast and returns null.
   */
  public String changePhoto(long dbID, Bitmap newBitmap) {
    if (newBitmap != null) {
      final String pathStr = "fb_" + dbID + ".jpg";
      try {
        FileOutputStream fos = ctx.openFileOutput(pathStr, Context.MODE_PRIVATE);
        // The finally block closes the stream even when compress throws, and the exception then
        // reaches the catch below.
        try { newBitmap.compress(MyApp.IMAGE_FORMAT, MyApp.JPEG_QUALITY, fos); } finally { fos.close(); }

        // Record this new path to the row.
        ContentValues contentValues = new ContentValues();
        contentValues.put("imageFile", pathStr);

        // Only update the one specific row for this row ID of this contact.
        mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "ROWID = ?", new String[]{String.valueOf(dbID)}, SQLiteDatabase.CONFLICT_IGNORE);

        return pathStr;
      } catch (Exception e) {
        Toast.makeText(ctx.getApplicationContext(), "Error: Could not save image file!", Toast.LENGTH_LONG).show();
      }
    }
    return null;
  }

  /**
   * A null bitmap clears imageFile and deletes the old file, then returns null. Otherwise the file
   * is named from toSearch.hashCode(), and the new path is returned, or null if writing it fails.
   */
  public String changePhoto(Contact toSearch, Bitmap newBitmap, Context context) {
    if (toSearch == null || toSearch.getLookupID() == null)
      return null;

    ContentValues contentValues = new ContentValues();
    String pathStr = null;
    if (newBitmap == null) // Then we're deleting it
    {
      contentValues.put("imageFile", "");     // Erase the path attributes
      if (!toSearch.getPhotoPath().equals("") && context != null) {
        try {
          context.deleteFile(toSearch.getPhotoPath());
        } catch (Exception e) {
        }
      }
    } else {
      // Delete the old image file, if necessary.
      if (!toSearch.getPhotoPath().equals("") && toSearch.getPhotoPath().endsWith(".png") && context != null) {
        try {
          context.deleteFile(toSearch.getPhotoPath());
        } catch (Exception e) {
        }
      }
      // The file name comes from the Contact's hashCode, so the same object always maps to the
      // same file name.
      pathStr = String.valueOf(toSearch.hashCode()) + ".jpg";
      try {
        FileOutputStream fos = ctx.openFileOutput(pathStr, Context.MODE_PRIVATE);
        try { newBitmap.compress(MyApp.IMAGE_FORMAT, MyApp.JPEG_QUALITY, fos); } finally { fos.close(); }

        // Record this new path to the row.
        contentValues.put("imageFile", pathStr);
      } catch (Exception e) {
        // A write failure returns before any row is changed, so the row keeps its old path,
        // although an old .png may already have been deleted.
        return null;
      }
    }

    // Only update the one specific row for this row ID of this contact.
    if (toSearch.getID().equals(DB_CONTACT_ID)) {
      mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "_id = ?", new String[]{toSearch.getLookupID()}, SQLiteDatabase.CONFLICT_IGNORE);
    } else {
      // Check if there is an entry for this lookup ID already...
      int ret = mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "name = ? AND birthdayStr = ?",
          new String[]{toSearch.getLookupID(), ""}, SQLiteDatabase.CONFLICT_IGNORE);
      if (ret == 0) {
        contentValues.put("name", toSearch.getLookupID());
        contentValues = makeFullDatabaseRecord(contentValues);
        mDB.insertWithOnConflict(TABLE_CONTACTS, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
      }
    }

    return pathStr;
  }

  /**
   * Chooses the custom-entry or phone-contact path by the same DB_CONTACT_ID test as the other
   * methods.
   */
  public void changePhotoPath(Contact contact, String newPhotoPath) {
    if (contact.getID().equals(DB_CONTACT_ID))
      changePhotoPathForCustomEntry(contact.getLookupID(), newPhotoPath);
    else
      changePhotoPathForPhoneContact(contact.getLookupID(), newPhotoPath);
  }

  public void changePhotoPathForCustomEntry(String dbID, String newPhotoPath) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("imageFile", newPhotoPath);

    mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "_id = ?", new String[]{dbID}, SQLiteDatabase.CONFLICT_IGNORE);
  }

  public void changePhotoPathForPhoneContact(String lookupID, String photoPathString) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("imageFile", photoPathString);

    // Check if there is an entry for this lookup ID already...
    int ret = mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "name = ? AND birthdayStr = ?", new String[]{lookupID, ""}, SQLiteDatabase.CONFLICT_IGNORE);
    if (ret == 0) {
      contentValues.put("name", lookupID);
      contentValues = makeFullDatabaseRecord(contentValues);
      mDB.insertWithOnConflict(TABLE_CONTACTS, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
    }
  }

  /**
   * Deletes only by _id, so the settings row of a phone contact, found by name, is not matched.
   */
  public void deleteContact(Contact toSearch) {
    if (toSearch == null || toSearch.getLookupID() == null)
      return;

    mDB.delete(TABLE_CONTACTS, "_id = ?", new String[]{toSearch.getLookupID()});
  }

  /**
   * Must follow startTransaction on the same connection. Marking success before endTransaction
   * commits the changes, and endTransaction runs even if marking fails.
   */
  public void finishTransaction() {
    try {
      mDB.setTransactionSuccessful();
    } finally {
      mDB.endTransaction();
    }
  }

  // Returns all non-deleted custom events and caches the stored settings of phone contacts.
  protected ArrayList<Contact> getContacts() {
    mPhoneContactPhotos.clear();
    mPhoneContactFacebook.clear();
    mPhoneContactMute.clear();

    String cols[] = {"_id", "eventType", "name", "birthdayStr", "imageFile", "facebookID", "isMuted", "customLabel"};
    Cursor cursor = mDB.rawQuery("SELECT " + cols[0] + ", " + cols[1] + ", " + cols[2] + ", " + cols[3] + ", " + cols[4] + ", " + cols[5] + ", " + cols[6]
        + ", " + cols[7] + " FROM " + TABLE_CONTACTS + " WHERE sync_status != 'D'", null);

    // The row count is used as the initial capacity.
    ArrayList<Contact> list = new ArrayList<>(cursor == null ? 20 : cursor.getCount());

    while (cursor.moveToNext()) {
      // If the birthdayStr is a blank string, then this just holds the image/facebook/mute values for a phone contact.
      if (cursor.getString(3).equals("")) {
        mPhoneContactPhotos.put(cursor.getString(2), cursor.getString(4).equals("") ? null : cursor.getString(4));
        mPhoneContactFacebook.put(cursor.getString(2), cursor.getString(5).equals("") ? null : cursor.getString(5));
        mPhoneContactMute.put(cursor.getString(2), cursor.getInt(6) == 1);
      } else {
        Date date = dateFromYYYYMMDDString(cursor.getString(3));

        // The Contact gets _id as its lookup ID and DB_CONTACT_ID as its ID, which routes later
        // edits by _id. customLabel is kept only for TYPE_CUSTOM events.
        list.add(new Contact(cursor.getString(0), cursor.getString(2), date,
            DB_CONTACT_ID, cursor.getString(4).equals("") ? null : cursor.getString(4),
            null,
            cursor.getInt(1), cursor.getString(3), cursor.getString(5), cursor.getInt(1) == Contact.TYPE_CUSTOM ? cursor.getString(7) : null, cursor.getInt(6) == 1));

      }
    }

    if (cursor != null) {
      try {
        cursor.close();
      } catch (Exception e) {
      }
    }

    return list;
  }

  // Grab the custom note for the entry, if available.
  public String getCustomNote(Contact toSearch) {
    Cursor cursor;
    if (toSearch.getID().equals(DB_CONTACT_ID)) {
      cursor = mDB.rawQuery("SELECT customNote FROM " + TABLE_CONTACTS + " WHERE _id = ?", new String[]{toSearch.getLookupID()});
    } else {
      cursor = mDB.rawQuery("SELECT customNote FROM " + TABLE_CONTACTS + " WHERE name = ? AND birthdayStr = ?", new String[]{toSearch.getLookupID(), ""});
    }
    String note = null;

    if (cursor != null) {
      if (cursor.moveToFirst()) {
        note = cursor.getString(0);
      }
      try {
        cursor.close();
      } catch (Exception e) {
      }
    }

    return note;
  }

  /**
   * Returns null for an unknown lookup ID, or for one whose stored Facebook ID was empty.
   */
  public String getPhoneContactFacebookID(String lookupID) {
    return mPhoneContactFacebook != null && mPhoneContactFacebook.containsKey(lookupID) ? mPhoneContactFacebook.get(lookupID) : null;
  }

  /**
   * Returns null for an unknown lookup ID, or for one whose stored image path was empty.
   */
  public String getPhoneContactPhoto(String lookupID) {
    return mPhoneContactPhotos != null && mPhoneContactPhotos.containsKey(lookupID) ? mPhoneContactPhotos.get(lookupID) : null;
  }

  /**
   * An unknown lookup ID counts as not muted.
   */
  public boolean isPhoneContactMuted(String lookupID) {
    return mPhoneContactMute != null && mPhoneContactMute.containsKey(lookupID) ? mPhoneContactMute.get(lookupID) : false;
  }

  /**
   * Runs only when the database file does not exist yet, and creates the table with the current
   * schema.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    // Create our record table
    db.execSQL(CREATE_CONTACTS);
  }

  // Adds the columns introduced by each later schema version.
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The checks are independent, so older files run every later block in order. For example,
    // oldVersion 3 runs the <=3 and <=4 blocks and gains customLabel and then the sync columns.
    if (oldVersion <= 1) {
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN facebookID text not null default \'\'");
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN customNote text not null default \'\'");
    }
    if (oldVersion <= 2) {
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN isMuted int default 0");
    }
    if (oldVersion <= 3) {
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN customLabel text not null default \'\'");
    }
    if (oldVersion <= 4) {
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN server_id int default 0");
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN sync_status text not null default 'A'");
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN phone_contact_id int default \'TEXTFILE_NO_ID\'");
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN rawContactId int default 0");
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN photo_lookup_id text");
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN server_image text not null default ''");
      db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN photoId int default 0");
    }
  }

  /**
   * Also updates the Contact object itself, so callers see the new state without reloading. A
   * phone contact without a settings row gets one created.
   */
  public void setContactMuted(Contact toSearch, boolean mute) {
    if (toSearch == null || toSearch.getLookupID() == null)
      return;

    ContentValues contentValues = new ContentValues();
    contentValues.put("isMuted", (mute ? 1 : 0));

    if (toSearch.getID().equals(DB_CONTACT_ID)) {
      mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "_id = ?", new String[]{toSearch.getLookupID()}, SQLiteDatabase.CONFLICT_IGNORE);
      toSearch.setMuted(mute);
    } else {
      // Check if there is an entry for this lookup ID already...
      int ret = mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "name = ? AND birthdayStr = ?", new String[]{toSearch.getLookupID(), ""}, SQLiteDatabase.CONFLICT_IGNORE);
      if (ret == 0) {
        contentValues.put("name", toSearch.getLookupID());
        contentValues = makeFullDatabaseRecord(contentValues);
        mDB.insertWithOnConflict(TABLE_CONTACTS, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
      }
      toSearch.setMuted(mute);
    }
  }

  /**
   * Assumes a non-null Contact. A phone contact without a settings row gets one inserted, with the
   * note as its only non-default value.
   */
  public void setCustomNote(Contact toSearch, String customNote) {
    if (toSearch.getID().equals(DB_CONTACT_ID)) {
      ContentValues contentValues = new ContentValues();
      contentValues.put("customNote", customNote);

      mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "_id = ?", new String[]{toSearch.getLookupID()}, SQLiteDatabase.CONFLICT_REPLACE);
    } else {
      // Check if there is an entry for this lookup ID already...
      ContentValues contentValues = new ContentValues();
      contentValues.put("customNote", customNote);
      int ret = mDB.updateWithOnConflict(TABLE_CONTACTS, contentValues, "name = ? AND birthdayStr = ?", new String[]{toSearch.getLookupID(), ""}, SQLiteDatabase.CONFLICT_REPLACE);
      if (ret == 0) {
        contentValues.put("name", toSearch.getLookupID());
        contentValues = makeFullDatabaseRecord(contentValues);
        mDB.insertWithOnConflict(TABLE_CONTACTS, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
      }
    }
  }

  /**
   * Pairs with finishTransaction; writes made between the two are committed together.
   */
  public void startTransaction() {
    mDB.beginTransaction();
  }
}
