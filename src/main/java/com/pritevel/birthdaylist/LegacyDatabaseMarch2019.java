/*
 * Opens an older database file, "database", through its own helper and converts each row of its
 * `events` table into ContentValues keyed by the columns of the current contacts table.
 * DatabaseManager.addRowFromLegacyDatabase can insert these rows. If the file does not exist,
 * onCreate makes an empty table, so fetchAllEvents returns an empty list.
 */
package com.pritevel.birthdaylist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class LegacyDatabaseMarch2019 extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "database";
  private static final int DATABASE_VERSION = 1;

  private static final String SCHEMA_EVENTS = "CREATE TABLE `events` (`contact_emails` BLOB , `contact_id` INTEGER , `contact_phones` BLOB , `custom_note` VARCHAR , `date` VARCHAR NOT NULL , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `image_id` INTEGER , `image_path` VARCHAR , `label` VARCHAR , `muted` SMALLINT , `name` VARCHAR NOT NULL , `serverId` INTEGER , `status` VARCHAR , `type` INTEGER NOT NULL );";

  private final SQLiteDatabase mDb;

  public LegacyDatabaseMarch2019 ( Context context )
  {
    super ( context, DATABASE_NAME, null, DATABASE_VERSION );
    mDb = getReadableDatabase();
  }

  // Reads every event row, mapped to the columns of the current contacts table.
  public List<ContentValues> fetchAllEvents()
  {
    // Selects only the columns that have a counterpart in the contacts table; the column order
    // sets the indexes read below.
    Cursor cursor = mDb.rawQuery ( "SELECT `type`, `label`, `name`, `date`, `image_path`, `custom_note`, `muted`, `status`, `contact_id` FROM `events`", null );

    // Returns null instead of a list when the query gives no cursor.
    List<ContentValues> list = cursor == null ? null : new LinkedList<>();

    if ( list != null )
    {
      while ( cursor.moveToNext() )
      {
        // Each field is read in its own try block, so a bad value only falls back to its default
        // and the row is still kept. A type outside 1 to 3 becomes 1.
        ContentValues vals = new ContentValues();

        // eventType, customLabel, name, birthdayStr, imageFile, customNote, isMuted, sync_status, phone_contact_id

        try { vals.put ( "eventType", ( cursor.isNull ( 0 ) || cursor.getInt ( 0 ) < 1 || cursor.getInt ( 0 ) > 3 ) ? 1 : cursor.getInt ( 0 ) ); }
        catch ( Exception e ) { vals.put ( "eventType", 1 ); }

        try { vals.put ( "customLabel", cursor.isNull ( 1 ) ? "" : cursor.getString ( 1 ) ); } catch ( Exception e ) { vals.put ( "customLabel", "" ); }
        // A missing name becomes "--" because the target name column is NOT NULL.
        try { vals.put ( "name", cursor.isNull ( 2 ) ? "--" : cursor.getString ( 2 ) ); } catch ( Exception e ) { vals.put ( "name", "--" ); }
        // Dates shorter than 3 characters become "1900-01-01". This keeps birthdayStr non-empty,
        // so getContacts never reads an imported row as a phone-contact settings row.
        try { vals.put ( "birthdayStr", cursor.isNull ( 3 ) || cursor.getString ( 3 ).length() < 3 ? "1900-01-01" : cursor.getString ( 3 ) ); } catch ( Exception e ) { vals.put ( "birthdayStr", "1900-01-01" ); }
        try { vals.put ( "imageFile", cursor.isNull ( 4 ) ? "" : cursor.getString ( 4 ) ); } catch ( Exception e ) { vals.put ( "imageFile", "" ); }
        try { vals.put ( "customNote", cursor.isNull ( 5 ) ? "" : cursor.getString ( 5 ) ); } catch ( Exception e ) { vals.put ( "customNote", "" ); }
        try { vals.put ( "isMuted", ( cursor.isNull ( 6 ) || cursor.getInt ( 6 ) != 1 ) ? 0 : 1 ); } catch ( Exception e ) { vals.put ( "isMuted", 0 ); }
        // A status that is not exactly one character becomes "A", which marks the row as added and
        // waiting for sync.
        try { vals.put ( "sync_status", cursor.isNull ( 7 ) || cursor.getString ( 7 ).length() != 1 ? "A" : cursor.getString ( 7 ) ); } catch ( Exception e ) { vals.put ( "sync_status", "A" ); }
        // A missing, -1 or 0 contact id becomes "TEXTFILE_NO_ID", the same marker as
        // DatabaseManager.DB_CONTACT_ID.
        try { vals.put ( "phone_contact_id", cursor.isNull ( 8 ) || cursor.getString ( 8 ).equals ( "-1" ) || cursor.getString ( 8 ).equals ( "0" ) ? "TEXTFILE_NO_ID" : cursor.getString ( 8 ) ); } catch ( Exception e ) { vals.put ( "phone_contact_id", "TEXTFILE_NO_ID" ); }

        vals.put ( "photo_lookup_id", "" );
        vals.put ( "facebookID", "" );

        list.add ( vals );
      }

      try { cursor.close(); } catch (Exception e) {}
    }

    return list;
  }

  @Override
  public void onCreate ( SQLiteDatabase db )
  {
    // Create our record table
    db.execSQL ( SCHEMA_EVENTS );
  }

  /**
   * Left empty because version 1 is the only schema this helper knows.
   */
  @Override
  public void onUpgrade ( SQLiteDatabase db, int oldVersion, int newVersion )
  {
  }
}
