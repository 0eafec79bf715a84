/*
 * Handles a click in the list of bundled pictures that ItemMenuListener opens. The list position
 * becomes a raw resource URI in this app's package. When there is one, a new photo task is started
 * for the chosen birthday with that URI.
 */
package com.pritevel.birthdaylist;

import android.content.DialogInterface;
import android.net.Uri;

/**
 * Maps the chosen list position to a bundled picture and stores it as the entry's photo.
 */
class PictureChoiceListener implements DialogInterface.OnClickListener {
    final ItemMenuListener parent;

    PictureChoiceListener(ItemMenuListener itemMenuListener) {
        this.parent = itemMenuListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Uri uri;
        // Positions 0 through 6 each name one raw resource, seven pictures in all, and the order
        // must match the list shown by ItemMenuListener.
        if (which == 0) {
            uri = Uri.parse("android.resource://com.pritevel.birthdaylist/raw/birthday_1");
        } else if (which == 1) {
            uri = Uri.parse("android.resource://com.pritevel.birthdaylist/raw/birthday_2");
        } else if (which == 2) {
            uri = Uri.parse("android.resource://com.pritevel.birthdaylist/raw/jubilee_1");
        } else if (which == 3) {
            uri = Uri.parse("android.resource://com.pritevel.birthdaylist/raw/love_1");
        } else if (which == 4) {
            uri = Uri.parse("android.resource://com.pritevel.birthdaylist/raw/wedding_1");
        } else if (which == 5) {
            uri = Uri.parse("android.resource://com.pritevel.birthdaylist/raw/death_1");
        } else if (which != 6) {
            uri = null;
        } else {
            uri = Uri.parse("android.resource://com.pritevel.birthdaylist/raw/death_2");
        }
        // A null URI means no picture was matched, so nothing is stored.
        if (uri != null) {
            ItemMenuListener itemMenuListener = this.parent;
            MainActivity mainActivity = itemMenuListener.activity;
            // A fresh task is built for each choice, handed to the activity through setPhotoTask,
            // then read back and run with the single URI.
            MainActivity.setPhotoTask(this.parent.activity, mainActivity.new PhotoTask(itemMenuListener.birthday, mainActivity));
            MainActivity.getPhotoTask(this.parent.activity).execute(new Uri[]{uri});
        }
    }
}
