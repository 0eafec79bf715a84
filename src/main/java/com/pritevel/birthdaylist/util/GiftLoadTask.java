/*
 * Downloads the gift configuration as JSON on a background thread and hands it to
 * GiftUtil.didRefreshGifts, which stores it with the refresh time and replaces the in-memory
 * config that GiftUtil.getConfig reads. GiftUtil.refreshGifts starts it only when the last refresh
 * is over an hour old or no config is stored. The request address goes through
 * GiftsManager.getServerUrl, so a gifts_server setting can redirect it. Any failure is only
 * logged, so the previous configuration stays in use.
 */
package com.pritevel.birthdaylist.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

class GiftLoadTask extends AsyncTask<Void, Void, Void> {

	private static final String API_CHARSET = "UTF-8";
	/**
	 * Held for the task's whole run; it is needed to reach the preferences and GiftUtil.
	 */
	private Context _context = null;

	public GiftLoadTask(Context context) {
		_context = context;
	}

	@Override
	public Void doInBackground(Void... params) {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(GiftsManager.getServerUrl(_context, "http://203.0.113.10:8080/Server/affiliates/android/v1.json"));
		httpget.setHeader("Accept-Encoding", "gzip, deflate");

		try {
			HttpResponse response = httpclient.execute(httpget);
			// Examine the response status
			StatusLine statusLine = response.getStatusLine();
			// On any status other than 200 nothing is stored and the refresh time is not updated,
			// so a later refreshGifts call tries again.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				// Get hold of the response entity
				HttpEntity entity = response.getEntity();

				// A Simple JSON Response Read
				InputStream instream = entity.getContent();
				Header contentEncoding = response.getFirstHeader("Content-Encoding");

				// A gzip Content-Encoding is unwrapped before reading.
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					instream = new GZIPInputStream(instream);
				}

				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, API_CHARSET));
				StringBuilder sb = new StringBuilder();

				String line = "";
				// readLine drops the line breaks, which does not change the parsed JSON.
				while((line = reader.readLine()) != null) {
				    sb.append(line);
				}
				reader.close();
				// A body that is not a JSON object throws here and ends in the catch below,
				// leaving the old configuration in place.
				JSONObject result = new JSONObject(sb.toString());

				SharedPreferences prefs = _context.getSharedPreferences(GiftUtil.PREFERENCES_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(GiftUtil.SETTING_GIFTCONFIG, result.toString());
				GiftUtil.didRefreshGifts(_context, result);

			} else {
				Log.e(getClass().getName(), "bad status code (" + statusLine.getStatusCode() + ")");
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "refresh failed", e);
		} finally {
			// Runs on success and on failure, so the client's connections are released either way.
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		// no status required
	}

}
