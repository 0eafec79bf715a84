/*
 * Background job that does two housekeeping steps. If contacts permission is granted, it deletes
 * .jpg and .png files in the app's files directory that no loaded birthday's photo URI refers to.
 * Then, no more than once every five days, it fetches version JSON from the sync server and stores
 * its "version" number and the check time in the default shared preferences. Work is queued
 * through enqueueCheck with job id 4.
 */
package com.pritevel.birthdaylist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.pritevel.birthdaylist.util.Birthday;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import androidx.core.app.JobIntentService;

import net.WebFetch;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

public class VersionChecker extends JobIntentService {
	
	public static void enqueueCheck(Context context, Intent intent) {
		enqueueWork(context, VersionChecker.class, 4, intent);
	}

	@Override
	protected void onHandleWork(Intent intent) {
		MyApp myApp = MyApp.getInstance();
		// Without the application instance there is no way to load birthdays, so the job does
		// nothing.
		if (myApp == null)
			return;

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			Set activeUris = new HashSet();

			// Collect the photo files still referenced by birthdays
			for (Object entry : myApp.loadBirthdays("days_left", true)) {
				Birthday birthday = (Birthday) entry;
				// Names are compared with the stored photo value as plain strings, so a file is
				// kept only if some birthday's value equals its bare file name.
				if (!birthday.getPhotoUriOrEmpty().equals(""))
					activeUris.add(birthday.getPhotoUriOrEmpty());
			}

			File filesDir = getFilesDir();
			File[] files = null;

			if (filesDir != null && (files = filesDir.listFiles()) != null) {
				for (File file : files) {
					// Delete abandoned cache photos
					if (file != null && file.getName() != null && (file.getName().endsWith(".jpg") || file.getName().endsWith(".png"))) {
						if (!activeUris.contains(file.getName()))
							try {
								deleteFile(file.getName());
							} catch (Exception e) {

							}
					}
				}
			}
		}

		// Check for a newer app version at most every five days
		if (prefs.getLong("lastAppVersionCheck", 0l) < System.currentTimeMillis() - 432000000L) {
			WebFetch.Listener listener = new WebFetch.Listener() {
				@Override
				public void onError() {
				}

				@Override
				public void onResponse(String responseText) {
					// The version number and the check time are committed together, and only when
					// the reply parses as JSON with an integer "version".
					SharedPreferences.Editor prefsEditor = prefs.edit();

					try {
						JSONObject json = new JSONObject(responseText);
						prefsEditor.putInt("latestAppVersionID", json.getInt("version"));
						prefsEditor.putLong("lastAppVersionCheck", System.currentTimeMillis());
						prefsEditor.commit();
					} catch (Exception e) {

					}
				}
			};
			new WebFetch()
			.get()
			.url(MyApp.getServerUrl(this) + "/version/android/v1.json")
			.start(listener);
		}
	}

}
