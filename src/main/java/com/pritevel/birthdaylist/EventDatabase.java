/*
 * Stores birthday events and per-person settings in one SQLite table named contacts. Rows with a
 * non-empty birthdayStr are events that loadContacts turns into Birthday objects; the table's own
 * Birthday objects carry the external id "TEXTFILE_NO_ID" and are addressed by _id. Rows with an
 * empty birthdayStr hold a photo file, facebookID, note and mute flag for a person from another
 * source, keyed by name. Updates for such people go through an update-then-insert on (name, ""),
 * which relies on the UNIQUE(name, birthdayStr) constraint. beginTransaction and commitTransaction
 * must be used as a pair around batch inserts.
 */
package com.pritevel.birthdaylist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.pritevel.birthdaylist.util.Birthday;
import com.pritevel.birthdaylist.util.DateParser;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class EventDatabase extends SQLiteOpenHelper {
	/**
	 * SimpleDateFormat is not thread-safe, so formatDate locks on it.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final Context context;
	private final SQLiteDatabase database;
	/**
	 * These three maps are filled only by loadContacts from the settings rows, keyed by name. They
	 * stay stale until the next load.
	 */
	private final HashMap<String, String> photoFiles = new HashMap<String, String>();
	private final HashMap<String, String> facebookIds = new HashMap<String, String>();
	private final HashMap<String, Boolean> mutedByName = new HashMap<String, Boolean>();

	public EventDatabase(Context ctx) {
		super(ctx, "events", null, 5);
		this.context = ctx;
		// The database is opened once here and used by every method. Opening it runs onCreate or
		// onUpgrade when needed.
		this.database = getWritableDatabase();
	}

	private ContentValues defaultValues() {
		return withDefaults(null);
	}

	/**
	 * Supplies a value for every column that has no SQL default, such as name, birthdayStr and
	 * imageFile, so inserts don't fail. putAll runs last so that overrides win.
	 */
	private ContentValues withDefaults(ContentValues overrides) {
		ContentValues values = new ContentValues();
		values.put("eventType", 0);
		values.put("name", "");
		values.put("facebookID", "");
		values.put("customNote", "");
		values.put("birthdayStr", "");
		values.put("imageFile", "");
		values.put("isMuted", Integer.valueOf(0));
		values.put("customLabel", "");
		if (overrides != null) {
			values.putAll(overrides);
		}
		return values;
	}

	public static Date parseDate(String dateString) {
		return (DateParser.getInstance().parse(dateString));
	}

	/**
	 * month is zero-based, so formatYmd(1990, 0, 5) gives "1990-01-05".
	 */
	public static String formatYmd(int year, int month, int day) {
		return String.format(Locale.US, "%04d", year) + "-" + String.format(Locale.US, "%02d", month + 1) + "-" + String.format(Locale.US, "%02d", day);
	}

	public static String formatDate(Date value) {
		if (value == null) {
			return "";
		}

		synchronized (DATE_FORMAT) {
			return (DATE_FORMAT.format(value));
		}
	}

	/**
	 * Rebuilds the settings maps and returns the event rows as Birthday objects. Rows whose
	 * sync_status is 'D' are skipped.
	 */
	protected ArrayList loadContacts() {
		this.photoFiles.clear();
		this.facebookIds.clear();
		this.mutedByName.clear();

		Cursor cursor = this.database
				.rawQuery("SELECT _id, eventType, name, birthdayStr, imageFile, facebookID, isMuted, customLabel FROM contacts WHERE sync_status != 'D'", null);
		ArrayList values = new ArrayList(cursor == null ? 20 : cursor.getCount());
		while (cursor.moveToNext()) {
			// Column order is _id 0, eventType 1, name 2, birthdayStr 3, imageFile 4, facebookID
			// 5, isMuted 6, customLabel 7. An empty birthdayStr marks a settings row, and empty
			// strings in it are stored as null.
			if (cursor.getString(3).equals("")) {
				this.photoFiles.put(cursor.getString(2), cursor.getString(4).equals("") ? null : cursor
						.getString(4));
				this.facebookIds.put(cursor.getString(2), cursor.getString(5).equals("") ? null : cursor
						.getString(5));
				this.mutedByName.put(cursor.getString(2), Boolean.valueOf(cursor.getInt(6) == 1));
				continue;
			}

			Date date = parseDate(cursor.getString(3));
			// The _id becomes the source id and "TEXTFILE_NO_ID" marks the row as table-backed.
			// customLabel is passed only for eventType 3, and isMuted 1 becomes true.
			Birthday birthday = new Birthday(cursor.getString(0), cursor.getString(2), date, "TEXTFILE_NO_ID",
					cursor.getString(4).equals("") ? null : cursor.getString(4), null, cursor
					.getInt(1), cursor.getString(3), cursor.getString(5), cursor.getInt(1) == 3 ? cursor
					.getString(7) : null, cursor.getInt(6) == 1);
			values.add(birthday);
		}
		try {
			cursor.close();
		} catch (Exception ignored) {
		}

		return values;
	}

	/**
	 * A table-backed birthday is looked up by _id; any other is looked up as the settings row
	 * named by its source id. Returns null when no row matches.
	 */
	public String getCustomNote(Birthday birthday) {
		String result = null;
		Cursor cursor;
		if (birthday.getExternalId().equals("TEXTFILE_NO_ID")) {
			cursor = database.rawQuery("SELECT customNote FROM contacts WHERE _id = ?",
					new String[]{birthday.getSourceId()});
		} else {
			cursor = database.rawQuery("SELECT customNote FROM contacts WHERE name = ? AND birthdayStr = ?",
					new String[]{birthday.getSourceId(), ""});
		}

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}

			try {
				cursor.close();
			} catch (Exception e) {
				// ignore
			}
		}

		return (result);
	}

	/**
	 * This getter and the next two answer only from the maps of the last loadContacts. A name
	 * without a settings row gives null (or false for isMuted).
	 */
	public String getFacebookId(String eventName) {
		if (this.facebookIds != null && this.facebookIds.containsKey(eventName)) {
			return this.facebookIds.get(eventName);
		}
		return null;
	}

	public String getPhotoFile(String eventName) {
		if (this.photoFiles != null && this.photoFiles.containsKey(eventName)) {
			return this.photoFiles.get(eventName);
		}
		return null;
	}

	public boolean isMuted(String eventName) {
		if (this.mutedByName != null && this.mutedByName.containsKey(eventName)) {
			return this.mutedByName.get(eventName);
		}
		return false;
	}

	/**
	 * A table-backed birthday is updated by _id. Any other birthday upserts its settings row. The
	 * flag is then mirrored with setVerified, which WidgetRefresh reads to skip the entry.
	 */
	public void setMuted(Birthday target, boolean muted) {
		if (target == null || target.getSourceId() == null) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("isMuted", Integer.valueOf(muted ? 1 : 0));
		if (target.getExternalId().equals("TEXTFILE_NO_ID")) {
			this.database.updateWithOnConflict("contacts", values, "_id = ?",
					new String[]{target.getSourceId()}, SQLiteDatabase.CONFLICT_IGNORE);
			target.setVerified(muted);
			return;
		} else {
			int result = this.database.updateWithOnConflict("contacts", values, "name = ? AND birthdayStr = ?",
					new String[]{target.getSourceId(), ""}, SQLiteDatabase.CONFLICT_IGNORE);
			// A result of 0 means no settings row exists yet. For example, source id "Anna"
			// inserts name "Anna", birthdayStr "", isMuted 1, with defaults elsewhere.
			if (result == 0) {
				values.put("name", target.getSourceId());
				ContentValues newValues = withDefaults(values);
				this.database.insertWithOnConflict("contacts", null, newValues,
						SQLiteDatabase.CONFLICT_IGNORE);
			}
			target.setVerified(muted);
		}
	}

	/**
	 * Uses the same _id versus by-name split and upsert as setMuted, so an unknown person gets a
	 * new settings row holding only the note.
	 */
	public void setCustomNote(Birthday birthday, String note) {
		if (birthday.getExternalId().equals("TEXTFILE_NO_ID")) {
			ContentValues values = new ContentValues();
			values.put("customNote", note);
			database.updateWithOnConflict("contacts", values, "_id = ?",
					new String[]{birthday.getSourceId()}, SQLiteDatabase.CONFLICT_REPLACE);
		} else {
			ContentValues values = new ContentValues();
			values.put("customNote", note);

			int rows = database.updateWithOnConflict("contacts", values, "name = ? AND birthdayStr = ?",
					new String[]{birthday.getSourceId(), ""}, SQLiteDatabase.CONFLICT_REPLACE);
			if (rows == 0) {
				values.put("name", birthday.getSourceId());
				ContentValues newValues = withDefaults(values);
				database.insertWithOnConflict("contacts", null, newValues,
						SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
	}

	/**
	 * Every call must be matched by commitTransaction on the same thread.
	 */
	public void beginTransaction() {
		this.database.beginTransaction();
	}

	/**
	 * Null arguments become empty strings because the columns are not null. source is stored in
	 * the facebookID column. Returns the new row id, or -1 when a row with the same name and
	 * birthdayStr already exists and the insert is ignored.
	 */
	public long insertContact(String source, String name, String birthdayStr, int eventType,
							  String imageFile, String label) {
		if (name == null) {
			name = "";
		}

		if (birthdayStr == null) {
			birthdayStr = "";
		}

		if (imageFile == null) {
			imageFile = "";
		}

		if (label == null) {
			label = "";
		}

		ContentValues values = defaultValues();
		values.put("facebookID", source);
		values.put("eventType", Integer.valueOf(eventType));
		values.put("name", name);
		values.put("birthdayStr", birthdayStr);
		values.put("imageFile", imageFile);
		values.put("customLabel", label);

		return this.database.insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * No defaults are added here, so the caller must supply name, birthdayStr and imageFile, or
	 * the insert fails.
	 */
	public void insertValues(ContentValues values) {
		this.database.insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Works only by _id, so it applies to table-backed birthdays. A null customLabel leaves the
	 * stored label unchanged.
	 */
	public void updateBirthday(Birthday target, String value, String customLabel) {
		if (target == null || value == null || target.getSourceId() == null) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("birthdayStr", value);
		if (customLabel != null) {
			values.put("customLabel", customLabel);
		}
		// If the new birthdayStr would duplicate another row with the same name, CONFLICT_IGNORE
		// skips the update without any error.
		this.database.updateWithOnConflict("contacts", values, "_id = ?",
				new String[]{target.getSourceId()}, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Upserts the settings row for the name in the same way as setMuted.
	 */
	public void setFacebookId(String name, String facebookId) {
		ContentValues values = new ContentValues();
		values.put("facebookID", facebookId);
		int rows = this.database.updateWithOnConflict("contacts", values, "name = ? AND birthdayStr = ?",
				new String[]{name, ""}, SQLiteDatabase.CONFLICT_IGNORE);
		if (rows == 0) {
			values.put("name", name);
			ContentValues newValues = withDefaults(values);
			this.database.insertWithOnConflict("contacts", null, newValues,
					SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	/**
	 * A rename that collides with an existing (name, birthdayStr) pair is ignored.
	 */
	public void renameContact(Birthday target, String name) {
		if (target == null || name == null || target.getSourceId() == null) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("name", name);
		this.database.updateWithOnConflict("contacts", values, "_id = ?",
				new String[]{target.getSourceId()}, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * A null bitmap clears imageFile and deletes the old file. Otherwise the bitmap is written to
	 * a private file named from target.hashCode(), for example "12345.jpg" or "-42.jpg". Returns
	 * that name, or null when there is no bitmap or the write fails.
	 */
	public String savePhoto(Birthday target, Bitmap bitmap, Context ctx) {
		if (target == null || target.getSourceId() == null) {
			return null;
		}

		String fileName = null;
		ContentValues values = new ContentValues();
		if (bitmap == null) {
			values.put("imageFile", "");
			if (!target.getPhotoUriOrEmpty().equals("") && ctx != null) {
				try {
					ctx.deleteFile(target.getPhotoUriOrEmpty());
				} catch (Exception ignored) {
				}
			}
		} else {
			// Only an old .png is deleted first; a .jpg with the same hash-based name is
			// overwritten by openFileOutput.
			if (!target.getPhotoUriOrEmpty().equals("") && target.getPhotoUriOrEmpty().endsWith(".png") && ctx != null) {
				try {
					ctx.deleteFile(target.getPhotoUriOrEmpty());
				} catch (Exception ignored) {
				}
			}

			fileName = String.valueOf(target.hashCode()) + ".jpg";
			try {
				try (FileOutputStream fos = this.context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
					bitmap.compress(MyApp.photoFormat, MyApp.JPEG_QUALITY, fos);
				}
				// If writing fails, imageFile is left out of the values and no file name returned.
				values.put("imageFile", fileName);
			} catch (Exception ignored) {
				fileName = null;
			}
		}

		// Stores the result with the same _id versus by-name upsert used by the other setters.
		if (target.getExternalId().equals("TEXTFILE_NO_ID")) {
			this.database.updateWithOnConflict("contacts", values, "_id = ?",
					new String[]{target.getSourceId()}, SQLiteDatabase.CONFLICT_IGNORE);
		} else {
			int rows = this.database.updateWithOnConflict("contacts", values, "name = ? AND birthdayStr = ?",
					new String[]{target.getSourceId(), ""}, SQLiteDatabase.CONFLICT_IGNORE);
			if (rows == 0) {
				values.put("name", target.getSourceId());
				ContentValues newValues = withDefaults(values);
				this.database.insertWithOnConflict("contacts", null, newValues,
						SQLiteDatabase.CONFLICT_IGNORE);
			}
		}

		return fileName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table-level UNIQUE clause lets by-name upserts and repeated inserts fall back to
		// ignoring duplicates.
		db.execSQL(
				"CREATE TABLE contacts (_id integer primary key autoincrement, eventType int, name text not null, facebookID text not null default '', customNote text not null default '', birthdayStr text not null, imageFile text not null, isMuted int default 0, customLabel text not null default '', server_id int default 0, sync_status text not null default 'A', phone_contact_id int default 'TEXTFILE_NO_ID', rawContactId int default 0, photo_lookup_id text, server_image text not null default '', photoId int default 0, UNIQUE (name, birthdayStr) ON CONFLICT IGNORE);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int version) {
		// The blocks are cumulative, not else-if. For example, oldVersion 3 runs both the <=3 and
		// <=4 steps, so any older schema reaches version 5.
		if (oldVersion <= 1) {
			db.execSQL("ALTER TABLE contacts ADD COLUMN facebookID text not null default ''");
			db.execSQL("ALTER TABLE contacts ADD COLUMN customNote text not null default ''");
		}

		if (oldVersion <= 2) {
			db.execSQL("ALTER TABLE contacts ADD COLUMN isMuted int default 0");
		}
		if (oldVersion <= 3) {
			db.execSQL("ALTER TABLE contacts ADD COLUMN customLabel text not null default ''");
		}

		if (oldVersion <= 4) {
			db.execSQL("ALTER TABLE contacts ADD COLUMN server_id int default 0");
			db.execSQL("ALTER TABLE contacts ADD COLUMN sync_status text not null default 'A'");
			db.execSQL("ALTER TABLE contacts ADD COLUMN phone_contact_id int default 'TEXTFILE_NO_ID'");
			db.execSQL("ALTER TABLE contacts ADD COLUMN rawContactId int default 0");
			db.execSQL("ALTER TABLE contacts ADD COLUMN photo_lookup_id text");
			db.execSQL("ALTER TABLE contacts ADD COLUMN server_image text not null default ''");
			db.execSQL("ALTER TABLE contacts ADD COLUMN photoId int default 0");
		}
	}

	/**
	 * Upserts the settings row for the name with the given file name.
	 */
	public void setPhotoFile(String eventName, String fileName) {
		ContentValues values = new ContentValues();
		values.put("imageFile", fileName);
		int rows = this.database.updateWithOnConflict("contacts", values, "name = ? AND birthdayStr = ?",
				new String[]{eventName, ""}, SQLiteDatabase.CONFLICT_IGNORE);
		if (rows == 0) {
			values.put("name", eventName);
			ContentValues newValues = withDefaults(values);
			this.database.insertWithOnConflict("contacts", null, newValues,
					SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	public void deleteContact(Birthday target) {
		if (target == null || target.getSourceId() == null) {
			return;
		}

		// Removes only the table row with this _id; settings rows keyed by name are not touched.
		this.database.delete("contacts", "_id = ?", new String[]{target.getSourceId()});
	}

	public void commitTransaction() {
		try {
			// The finally block ensures the transaction always ends, even if marking it successful
			// throws.
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}
}
