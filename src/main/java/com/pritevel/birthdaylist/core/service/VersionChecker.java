/*
 * Cleans the contact photo cache and checks for a newer app version, running once per handled
 * intent. It compares every .jpg or .png file in the app's private files directory with the photo
 * names of the current contacts. Unreferenced files are deleted, and referenced PNGs are re-saved
 * as JPEG. If the stored last-check time is more than five days old, it then fetches a version
 * JSON asynchronously and stores the version and check time in the default shared preferences.
 */
package com.pritevel.birthdaylist.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.util.Contact;

import im.delight.android.webrequest.WebRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/*
Application core service used for Version Checking (newer app update checks)
and sweeps/cleanups of photo cache.
 */

public class VersionChecker extends IntentService
{

    public VersionChecker()
    {
        super("VersionChecker");
    }

    protected void onHandleIntent(Intent intent)
    {
        final Application app = Application.getInstance();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        /** Sweep/Clean contact photo cache **/
        List<Contact> contacts = app.getContacts("days_left");
        // Holds the photo file names of contacts that have a photo; a cached file survives the
        // sweep only if its name is listed here.
        List<String> imgNames = new LinkedList<String>();
        //Gather Current Contact Photo list
        for(Contact c: contacts)
            if(!c.getPhotoPath().equals(""))
                imgNames.add(c.getPhotoPath());

        //Upgrade existing Contact Photos from Lossless png to compressed jpeg
        File[] files = null;
        File localDir = getFilesDir();
        // Either the directory or its listing may be null, and then the sweep is skipped while the
        // version check still runs.
        if(localDir != null) {
            files = localDir.listFiles();
            if(files != null) {
                for (File f : files) {
                    if ((f != null && f.getName().endsWith(".jpg"))
                            || f.getName().endsWith(".png")) {
                        // Example: a file x.png that no contact points to is deleted, while a
                        // referenced x.png is converted instead.
                        if (!imgNames.contains(f.getName())) {
                            //Delete no longer referenced photo cache files
                            try {
                                deleteFile(f.getName());
                            } catch (Exception e) {
                            }
                        } else if (f.getName().endsWith(".png")) {
                            //Convert old PNG photos of contacts to JPEG
                            Bitmap img = Application.getPhotoFromInternalPath(f.getName(), this);
                            // String.replace swaps every occurrence, so x.png becomes x.jpg.
                            String jpgName = f.getName().replace(".png", ".jpg");
                            // Contact paths are switched and the PNG is deleted only after the
                            // JPEG is written, so a failed save leaves the PNG and its references
                            // in place.
                            if (saveCompressedImage(img, jpgName, this)) {
                                app.batchUpdateImagePath(f.getName(), jpgName, 0);
                                try {
                                    deleteFile(f.getName());
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        }

        /** Look for app update if last check time > 5 days old **/
        final long checkLength = 432000000L; //Five Days in ms
        // An unset time defaults to 0, so the first run always checks; because the time is stored
        // only after a parsed success, failures retry on the next run.
        if(prefs.getLong("lastAppVersionCheck",0) < System.currentTimeMillis() - checkLength) {

            WebRequest.Callback callback = new WebRequest.Callback() {
                @Override
                public void onSuccess(String body) {
                    SharedPreferences.Editor edit = prefs.edit();
                    try {
                        // A body that is not JSON or has no integer version throws here, is
                        // swallowed, and leaves both preferences unchanged.
                        JSONObject json = new JSONObject(body);
                        int verInt = json.getInt("version");
                        edit.putInt("latestAppVersionID", verInt);
                        edit.putLong("lastAppVersionCheck", System.currentTimeMillis());
                        edit.commit();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError() {
                }
            };

            // The "version_server" setting names the server, by default the given one.
            WebRequest wr = (new WebRequest()).get().to(prefs.getString("version_server", "http://203.0.113.58:8080/Server") + "/version/android/v1.json");
            wr.executeAsync(callback);
        }
    }

    /** Saves image to cache with JPEG compression - returns success **/
    private boolean saveCompressedImage(Bitmap image, String filename, Context c)
    {
        // Returns false for a null context or filename, a failed open, or a null image; otherwise
        // it returns the result of compress, and close errors are ignored.
        if(c == null || filename == null)
            return false;

        FileOutputStream fos;
        boolean success = false;
        try
        {
            fos = c.openFileOutput(filename, Context.MODE_PRIVATE);

            if(image != null)
                success = (image.compress(Bitmap.CompressFormat.JPEG, Application.JPEG_QUALITY, fos));
            else
                return false;

            try
            {
                fos.close();
            }
            catch (Exception e) { }
        }
        catch (Exception e) { return false; }

        return success;
    }

}
