/*
 * Two-way sync of birthday contacts with a web service, run on the IntentService worker thread.
 * When the device is registered and the database is available, it calls getRecords with the stored
 * LastSyncDate marker and saves each returned record through addContactsFromServer. It then
 * uploads every pending local contact with an optional JPEG photo and records the server's answer
 * locally. syncStatus tracks the run as "S", "C" or "E". The update broadcast is sent unless an
 * exception was thrown, and the alarm is rescheduled afterwards.
 */
package com.pritevel.birthdaylist;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsSyncService extends IntentService {
	public ContactsSyncService() {
		super("ContactsSyncService");
	}
	
	private Context context;
	private String syncStatus;
	private SharedPreferences preferences;
	@Override
	protected void onHandleIntent(Intent intent) {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		MyApp app = MyApp.getInstance();
    	context = this;
        syncStatus = "S";
        try {
        	// Nothing is synced unless the "IsReg" preference is true; unregistered runs still
        	// send the broadcast and reschedule the alarm.
        	if (preferences.getBoolean("IsReg", false) && app != null) {
        		syncStatus = "C";
        		
        		// get the database
        		DatabaseManager database = null;
            	database = app.getDatabaseInstance();
            	if (database != null) {
            		// The stored marker is sent with the request, and the server's third result
            		// element replaces it once all records are stored.
            		String lastSyncDate = preferences.getString("LastSyncDate","19000101000000");
            		String[] itemResult = BirthdayWebApi.getRecords(Application.getIMEI(this),lastSyncDate, Application.getIMEI(context));
            		// Element 0 equal to "1" marks success; element 1 holds a JSON array of
            		// records.
            		if (itemResult[0].equals("1")) {
            			JSONArray array = new JSONArray(itemResult[1]);
            			for (int i = 0; i < array.length(); i++) {
            				JSONObject record = array.getJSONObject(i);
            				
            				// A null phoneContactId or photoId falls back to "TEXTFILE_NO_ID" or
            				// 0; any other missing key throws JSONException and aborts the rest of
            				// the run.
            				Contact c = new Contact("", record.getString("firstName"), DatabaseManager.dateFromYYYYMMDDString(record.getString("eventDate")), record.isNull("phoneContactId")? "TEXTFILE_NO_ID" : record.getString("phoneContactId"), "", "", record.getInt("eventType"), record.getString("eventDate"), record.getString("facebookId"), record.getString("eventLabel"), record.getString("customNote"), false, record.getInt("contactId"), record.getString("status"), record.getString("imageUrl"), record.isNull("photoId") ? 0 : record.getInt("photoId"), 0);
            				
            				database.addContactsFromServer(context,c);
            			}
            			preferences.edit().putString("LastSyncDate", itemResult[2]).commit();
            		}
            		
            		ArrayList<Contact> contacts = database.getPendingContacts();
            		if (contacts.size() > 0) {
            			for (Contact c : contacts) {
            				byte[] imgBytes = null;
            				// Photo bytes are sent only for contacts whose photo id is 0: a stored
            				// file path is tried first, otherwise the phone contact's photo,
            				// encoded as JPEG at quality 100.
            				if (c.getPhotoId() == 0) {
	            				Bitmap img = null;
	            				if (c.getPhotoPath() != null && !c.getPhotoPath().equals("")) {
	            					img = MyApp.loadBitmapFile(c.getPhotoPath(),context);
	            				} else {
	            					if (c.getPhoneContactId() != null) {
	            						img = MyApp.loadContactPhoto(context, c.getPhoneContactId());
	            					}
	            				}
	            				if (img != null) {
	            					ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	            					img.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	            					imgBytes = baos.toByteArray();
	            				}
            				}
            				
            				String[] res = BirthdayWebApi.updateRecords(Application.getIMEI(this),c, imgBytes, Application.getIMEI(context), context);
            				// A contact marked "D" is removed locally once the server accepts it,
            				// and any other contact is marked "S" with the server's contactId,
            				// imageUrl and photoId ("0" when null). A rejected contact sets "E",
            				// but the loop carries on with the next one.
            				if (res[0].equals("1")) {
            					JSONObject serverRecord = new JSONObject(res[1]);
            					if (c.getStatus().equalsIgnoreCase("D")) {
            						database.deleteContact(c);
            					} else {
            						database.updateSyncState(c.getLookupID(), "S", serverRecord.getString("contactId"), serverRecord.getString("imageUrl"), serverRecord.isNull("photoId")? "0" : serverRecord.getString("photoId"));
            					}
            				} else {
            					syncStatus = "E";
            				}
			    		}
            		}
            		
            		
            	} else {
            		// database error
            		syncStatus = "E";
            	}
        	}
            
            Intent broadCastIntent = new Intent("com.pritevel.birthdaylist.update");
            sendBroadcast(broadCastIntent);
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        	syncStatus = "E";
		}
        // This runs after success or after a caught exception, so AlarmSet is cleared and, with
        // alarms enabled, the next alarm is scheduled either way.
        preferences.edit().putBoolean("AlarmSet", false).commit();
        if (MyApp.alarmEnabled) {
        	Utils.scheduleAlarm(context, false, false);
        }
        
    }
}
