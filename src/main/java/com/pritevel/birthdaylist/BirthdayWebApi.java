/*
 * Wraps the sync server's JSON-over-HTTP device API: device registration, fetching an access code,
 * pulling and pushing contact records, and a two-step migration (fetch a code, then pull the
 * data). Each public method builds a JSON body that includes the app version and POSTs it to a URL
 * that at() builds from the "sync_server" setting plus path segments. It then reads a JSON reply
 * whose boolean "status" decides the outcome. Results come back as a String array: index 0 is "1"
 * on success or "0" on failure, index 1 holds the payload or error text, and index 2, where
 * present, holds an extra field. Every call blocks on the network until a reply arrives or a
 * client timeout fires.
 */
package com.pritevel.birthdaylist;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayWebApi 
{	
	
	/**
	 * Every endpoint constant below starts with this exact prefix, because at() cuts off
	 * SERVER_PATH.length() characters and puts the configured server in their place.
	 */
	public static final String SERVER_PATH 			= "https://sync-server.example/";
	public static final String SERVER_API_PATH 		= SERVER_PATH + "api";
	public static final String REG_URL 				= SERVER_API_PATH + "/device/register";
	public static final String ACCESS_CODE_URL 			= SERVER_API_PATH + "/device/serverAccessCode/";
	public static final String GET_RECORD_URL 			= SERVER_API_PATH + "/device/sync/get/";
	public static final String UPDATE_RECORD_URL 		= SERVER_API_PATH + "/device/sync/updateContact/";
	public static final String MIGRATION_GET_CODE_URL	= SERVER_API_PATH + "/device/migration/accessCode/";
	public static final String MIGRATION_RECIEVE_DATA_URL	= SERVER_API_PATH + "/device/migration/";
	
	/**
	 * Fixed texts placed in index 1 when a request fails in transport or its reply cannot be
	 * parsed as expected.
	 */
	public static final String NETWORK_ERR 				= "Unable to connect to server!\nPlease try again";
	public static final String PARSING_ERR 				= "Server response error!";
	
	private static Logger Log = Logger.getInstance();
	
	/** The url on the server the "sync_server" setting names, by default SERVER_PATH. */
	private static String at(String url)
	{
		return PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).getString("sync_server", SERVER_PATH) + url.substring(SERVER_PATH.length());
	}
	
	// Creates and returns a new instance of an HttpClient.
	private static HttpClient getHttpClient(int iTimeout) 
	{
		
		BasicHttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, iTimeout);
		// Connect and read timeouts share one value; for example, 60000 ms allows up to one minute
		// for each phase.
		HttpConnectionParams.setConnectionTimeout(httpParameters, iTimeout);

		// A new client is built for every request, so no connection state carries over between
		// calls.
		return new DefaultHttpClient(httpParameters);
	}
	
	// For device Registration
	public static String[] registerDevice( String strImei, String strOSVersion, String strModel, int iVersion, String strGCMID, String strVersion)
	{
		HttpResponse response;
		String[] strReturn = new String[3];
		// The log tag is the path after "/device", here "/register".
		String shortURL = REG_URL.substring((SERVER_API_PATH + "/device").length());
		
		// Success is assumed up front; every failure path below overwrites index 0 with "0".
		strReturn[0] = "1";
		
		boolean bResult = true;
		HttpClient httpclient = getHttpClient(60000);
		HttpPost httppost = new HttpPost(at(REG_URL));
		try 
		{
			JSONObject json = new JSONObject();
			json.put("imei", strImei);
			json.put("osVersion",iVersion);
			json.put("gmcId", strGCMID);
			json.put("menuName",strOSVersion);
			json.put("modelName",strModel);
			json.put("appVersion", strVersion);
			
			Log.e(shortURL, json.toString());		

			StringEntity stringEntity = new StringEntity(json.toString());
			httppost.setEntity(stringEntity);
			httppost.addHeader("Content-Type", "application/json");				
			
			// Blocks until the reply arrives; a timeout or I/O error skips the parsing and lands
			// in the generic Exception branch.
			response = httpclient.execute(httppost);
			String strResp = EntityUtils.toString(response.getEntity());
			
			Log.e(shortURL, "Replaced Response : " + strResp);
			
			JSONObject jsonResp = new JSONObject(strResp);
			// getBoolean throws JSONException when "status" is missing or not a boolean, which
			// yields PARSING_ERR.
			bResult = jsonResp.getBoolean("status");
			
			if(bResult){
				// On success, index 1 stays null and index 2 carries syncInterval as text.
				strReturn[2] = jsonResp.getString("syncInterval");
			}else{
				strReturn[0] = "0";
				strReturn[1] = jsonResp.getString("message");
			}
			
		}catch(JSONException e){
			// JSONException is caught before Exception, so a malformed or incomplete reply reports
			// PARSING_ERR, while transport failures report NETWORK_ERR.
			strReturn[0] = "0";
			strReturn[1] = PARSING_ERR;
			Log.e(shortURL, e.getMessage());
		}catch (Exception e) {
			strReturn[0] = "0";
			strReturn[1] = NETWORK_ERR;
			Log.e(shortURL, e.getMessage());
		}
		
		return strReturn;
	}
	
	//Functions for Fetching the accessCode from server
		public static String[] fetchAccessCode( String strImei, String strVersion)
		{
			HttpResponse response;
			String[] strReturn = new String[2];
			String shortURL = ACCESS_CODE_URL.substring((SERVER_API_PATH + "/device").length());
			JSONObject jsonResp;
			
			strReturn[0] = "1";
						
			boolean bResult = false;
			HttpClient httpclient = getHttpClient(60000);
			// The IMEI goes after the URL's trailing slash, giving ".../serverAccessCode/<imei>".
			HttpPost httppost = new HttpPost(at(ACCESS_CODE_URL) + strImei);
			try 
			{
				JSONObject json = new JSONObject();
				json.put("appVersion", strVersion);
				
				Log.e(shortURL, json.toString());		

				StringEntity stringEntity = new StringEntity(json.toString());
				httppost.setEntity(stringEntity);
				httppost.addHeader("Content-Type", "application/json");				
				
				response = httpclient.execute(httppost);
				String strResp = EntityUtils.toString(response.getEntity());
				
				// The response carries the access code, so it is not logged
				Log.e(shortURL, "Replaced Response received");
				
				JSONObject jsonResp1 = new JSONObject(strResp);
				bResult = jsonResp1.getBoolean("status");
				
				if(bResult){
					// "d" holds a string that is itself JSON, so it is parsed a second time to
					// reach serverAccessCode.
					jsonResp = new JSONObject(jsonResp1.getString("d"));
					strReturn[1] = jsonResp.getString("serverAccessCode");
				}else{
					strReturn[0] = "0";
					strReturn[1] = jsonResp1.getString("message");
				}
				
			}catch(JSONException e){
				strReturn[0] = "0";
				strReturn[1] = PARSING_ERR;
				Log.e(shortURL, e.getMessage());
			}catch (Exception e) {
				strReturn[0] = "0";
				strReturn[1] = NETWORK_ERR;
				Log.e(shortURL, e.getMessage());
			}
			
			return strReturn;
		}
		
		public static String[] getRecords(String strCode, String strHashToken, String strVersion)
		{
			HttpResponse response;
			String[] strReturn = new String[3];
			String shortURL = GET_RECORD_URL.substring((SERVER_API_PATH + "/device").length());  
			// Path order is code, then hash token: ".../sync/get/<code>/<token>".
			String getUrl = at(GET_RECORD_URL) + strCode + "/" + strHashToken;
			
			strReturn[0] = "1";
			
			boolean bResult = true;
			// Record transfers get 180000 ms (three minutes) per phase, against one minute for the
			// small code requests.
			HttpClient httpclient = getHttpClient(180000);
			HttpPost httppost = new HttpPost(getUrl );
			try 
			{
				JSONObject json = new JSONObject();
				json.put("appVersion", strVersion);
				
				Log.e(shortURL, json.toString());		

				StringEntity stringEntity = new StringEntity(json.toString());
				httppost.setEntity(stringEntity);
				httppost.addHeader("Content-Type", "application/json");				
				
				response = httpclient.execute(httppost);
				String strResp = EntityUtils.toString(response.getEntity());
				
				Log.e(shortURL, "Replaced Response : " + strResp);
				
				JSONObject jsonResp1 = new JSONObject(strResp);
				bResult = jsonResp1.getBoolean("status");
				
				if(bResult){
					JSONObject jsonResp = new JSONObject(jsonResp1.getString("d"));
					strReturn[1] = jsonResp.getString("data");
					// The response date is read from the top level, beside "d", not from inside
					// it.
					strReturn[2] = jsonResp1.getString("webserviceResponseDate");
				}else{
					strReturn[0] = "0";
					strReturn[1] = jsonResp1.getString("message");
				}
				
			}catch(JSONException e){
				strReturn[0] = "0";
				strReturn[1] = PARSING_ERR;
				Log.e(shortURL, e.getMessage());
			}catch (Exception e) {
				strReturn[0] = "0";
				strReturn[1] = NETWORK_ERR;
				Log.e(shortURL, e.getMessage());
			}
			
			return strReturn;
		}
		
		public static String[] updateRecords(String strCode, Contact updatedContact, byte[] imageBytes, String strVersion, Context context) 
		{
		   
			HttpResponse response;
			String[] strReturn = new String[2];
			String shortURL = UPDATE_RECORD_URL.substring((SERVER_API_PATH + "/device").length());  
			String getUrl = at(UPDATE_RECORD_URL) + strCode;
			
			strReturn[0] = "1";
			
			boolean bResult = true;
			HttpClient httpclient = getHttpClient(180000);
			HttpPost httppost = new HttpPost( getUrl );
			try 
			{
				JSONObject json = new JSONObject();
				json.put("appVersion", strVersion);
				json.put("lookupId", updatedContact.getLookupID());
				// A null Facebook id is sent as an empty string rather than left out.
				json.put("facebookId", (updatedContact.getFacebookID() == null)? "" : updatedContact.getFacebookID());
				json.put("firstName", updatedContact.getName());
				json.put("eventDate", Application.getValidFormat(updatedContact.getRawBirthdayString(), context)); 
				json.put("eventType", updatedContact.getType());
				json.put("eventLabel", updatedContact.getCustomLabel());
				json.put("customNote", updatedContact.getCustomNote());
				// With Android's JSONObject, putting null removes the key, so contactId is omitted
				// when the server id is 0; photoId below behaves the same way when it is 0.
				json.put("contactId", (updatedContact.getServerId() == 0) ? null : Integer.valueOf(updatedContact.getServerId()));
				json.put("status", updatedContact.getStatus());  
				json.put("photoId", updatedContact.getPhotoId() != 0? Integer.valueOf(updatedContact.getPhotoId()) : null);
				json.put("phoneContactId", updatedContact.getID()); 
				if(imageBytes!= null)
				{
					// NO_WRAP keeps the Base64 text on one line, without the line breaks the
					// default flag would add.
					String imageString = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
					json.put("fileString", imageString);
				}
				else
				{
					// Without an image, fileString is still sent, as an empty string.
					json.put("fileString", "");
				}			
				
				Log.e(shortURL, json.toString());		
				
				// The explicit UTF-8 charset encodes the names, labels and notes in this body as
				// UTF-8, while the other requests use the entity's default charset.
				StringEntity stringEntity = new StringEntity(json.toString(),"UTF-8");
				httppost.setEntity(stringEntity);
				httppost.addHeader("Content-Type", "application/json");				
				
				response = httpclient.execute(httppost);
				String strResp = EntityUtils.toString(response.getEntity());
				
				Log.e(shortURL, "Replaced Response : " + strResp);
				
				JSONObject jsonResp1 = new JSONObject(strResp);
				bResult = jsonResp1.getBoolean("status");
				
				if(bResult){
					JSONObject jsonResp = new JSONObject(jsonResp1.getString("d"));
					// Only the "data" field of the nested object is returned, so the array has two
					// slots.
					strReturn[1] = jsonResp.getString("data");
				}else{
					strReturn[0] = "0";
					strReturn[1] = jsonResp1.getString("message");
				}
				
			}catch(JSONException e){
				strReturn[0] = "0";
				strReturn[1] = PARSING_ERR;
				Log.e(shortURL, e.getMessage());
			}catch (Exception e) {
				strReturn[0] = "0";
				strReturn[1] = NETWORK_ERR;
				Log.e(shortURL, e.getMessage());
			}			
			
			return strReturn;
		}
				
		//Fetch the code for migration
		public static String[] fetchMigrationCode( String strImei, String strVersion)
		{
			HttpResponse response;
			String[] strReturn = new String[2];
			// The log tag here is "/migration/accessCode/".
			String shortURL = MIGRATION_GET_CODE_URL.substring((SERVER_API_PATH + "/device").length());
			JSONObject jsonResp;
			
			strReturn[0] = "1";
						
			boolean bResult = false;
			HttpClient httpclient = getHttpClient(60000);
			HttpPost httppost = new HttpPost(at(MIGRATION_GET_CODE_URL) + strImei);
			try 
			{
				JSONObject json = new JSONObject();
				json.put("appVersion", strVersion);
				
				Log.e(shortURL, json.toString());		

				StringEntity stringEntity = new StringEntity(json.toString());
				httppost.setEntity(stringEntity);
				httppost.addHeader("Content-Type", "application/json");				
				
				response = httpclient.execute(httppost);
				String strResp = EntityUtils.toString(response.getEntity());
				
				// The response carries the migration code, so it is not logged
				Log.e(shortURL, "Replaced Response received");
				
				JSONObject jsonResp1 = new JSONObject(strResp);
				bResult = jsonResp1.getBoolean("status");
				
				if(bResult){
					jsonResp = new JSONObject(jsonResp1.getString("d"));
					// Unlike fetchAccessCode, the code is read from the nested object's "data"
					// field.
					strReturn[1] = jsonResp.getString("data");
				}else{
					strReturn[0] = "0";
					strReturn[1] = jsonResp1.getString("message");
				}
				
			}catch(JSONException e){
				strReturn[0] = "0";
				strReturn[1] = PARSING_ERR;
				Log.e(shortURL, e.getMessage());
			}catch (Exception e) {
				strReturn[0] = "0";
				strReturn[1] = NETWORK_ERR;
				Log.e(shortURL, e.getMessage());
			}
			
			return strReturn;
		}	
						
		// Get the Records for Migration
		public static String[] getMigratingRecords(String strCode, String strHashToken, String strVersion)
		{
			HttpResponse response;
			String[] strReturn = new String[2];
			// The log tag is "/migration/".
			String shortURL = MIGRATION_RECIEVE_DATA_URL.substring((SERVER_API_PATH + "/device").length());    
			// Path order here is hash token, then code, the reverse of getRecords.
			String getUrl = at(MIGRATION_RECIEVE_DATA_URL) + strHashToken + "/" + strCode;
			
			strReturn[0] = "1";
			
			boolean bResult = true;
			HttpClient httpclient = getHttpClient(180000);
			HttpPost httppost = new HttpPost(getUrl );
			try 
			{
				JSONObject json = new JSONObject();
				json.put("appVersion", strVersion);
				
				Log.e(shortURL, json.toString());		

				StringEntity stringEntity = new StringEntity(json.toString());
				httppost.setEntity(stringEntity);
				httppost.addHeader("Content-Type", "application/json");				
				
				response = httpclient.execute(httppost);
				String strResp = EntityUtils.toString(response.getEntity());
				
				Log.e(shortURL, "Replaced Response : " + strResp);
				
				JSONObject jsonResp1 = new JSONObject(strResp);
				bResult = jsonResp1.getBoolean("status");
				
				if(bResult){
					JSONObject jsonResp = new JSONObject(jsonResp1.getString("d"));
					// Only the payload is returned; no response date is read.
					strReturn[1] = jsonResp.getString("data");
				}else{
					strReturn[0] = "0";
					strReturn[1] = jsonResp1.getString("message");
				}
				
			}catch(JSONException e){
				strReturn[0] = "0";
				strReturn[1] = PARSING_ERR;
				Log.e(shortURL, e.getMessage());
			}catch (Exception e) {
				strReturn[0] = "0";
				strReturn[1] = NETWORK_ERR;
				Log.e(shortURL, e.getMessage());
			}
			
			return strReturn;
		}
	
}
