/*
 * Acts on the photo menu for one birthday entry. Position 0 lets the user pick an image from the
 * device through the system. Position 1 opens a list of bundled pictures handled by
 * PictureChoiceListener. Any other position removes the stored photo and reloads the contacts. It
 * reads and writes the activity's contact list, current dialog and photo index.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.LayoutIds;
import app.birthday.ui.StringIds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pritevel.birthdaylist.util.Birthday;

class ItemMenuListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final Birthday birthday;

    ItemMenuListener(MainActivity mainActivity, Birthday birthday) {
        this.activity = mainActivity;
        this.birthday = birthday;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent;
        if (which == 0) {
            // If the entry is no longer in the activity's contact list, indexOf returns -1 and the
            // click does nothing.
            int contactIndex = MainActivity.getContacts(this.activity).indexOf(this.birthday);
            if (contactIndex > -1) {
                // Android 13 and later use the photo picker action, and older versions fall back
                // to a generic content request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent = new Intent("android.provider.action.PICK_IMAGES");
                } else {
                    intent = new Intent("android.intent.action.GET_CONTENT");
                }
                // The index is stored before the launch, so it is already set when the result for
                // request code 234 arrives.
                MainActivity.setCurrentPhotoIndex(this.activity, contactIndex);
                intent.setType("image/*");
                // setFlags replaces any flags already on the intent, leaving only
                // FLAG_ACTIVITY_NEW_DOCUMENT.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    this.activity.startActivityForResult(intent, 234);
                } catch (Exception e) {
                    Toast.makeText(this.activity, this.activity.getString(StringIds.noImagePicker), Toast.LENGTH_LONG).show();
                }
            }
        } else if (which == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(StringIds.choosePicture);
            // The picture names come from the array resource passed to setItems, and their
            // positions must match the order PictureChoiceListener maps.
            builder.setItems(LayoutIds.fragmentLayout, new PictureChoiceListener(this));
            builder.setNeutralButton(StringIds.neutralLabel, null);
            MainActivity.setCurrentDialog(this.activity, builder.show());
        } else {
            // Saving null clears the photo, and the shown photo is refreshed before the contacts
            // reload.
            MainActivity.getApp(this.activity).saveBirthdayPhoto(this.birthday, null, this.activity);
            MainActivity.refreshPhoto(this.activity, this.birthday);
            // Without the contacts permission, both contact permissions are requested with request
            // code 5.
            if (ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                MainActivity.reloadContacts(this.activity, true);
            } else {
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, 5);
            }
        }
    }
}
