/*
 * Opens the contact options dialog when the user clicks in an earlier dialog, whichever position
 * was clicked. It takes the contact entries from MyApp.buildContactOptions and surrounds them with
 * fixed entries. It then hands the finished array to ContactOptionSelectListener, which matches
 * clicks against the same labels.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.StringIds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.pritevel.birthdaylist.util.Birthday;

class ContactOptionsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final CharSequence[] phoneNumbers;
    final CharSequence[] emailAddresses;
    final Birthday birthday;
    final String currentNickname;
    final View anchorView;

    ContactOptionsListener(MainActivity mainActivity, CharSequence[] phoneNumbers, CharSequence[] emailAddresses, Birthday birthday, String currentNickname, View view) {
        this.activity = mainActivity;
        this.phoneNumbers = phoneNumbers;
        this.emailAddresses = emailAddresses;
        this.birthday = birthday;
        this.currentNickname = currentNickname;
        this.anchorView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        CharSequence[] contactOptions = MyApp.buildContactOptions(this.phoneNumbers, this.emailAddresses, this.birthday.getNickname(), this.activity.getApplicationContext());
        // Website entry, nickname entry, the contact options and a final entry for more options.
        CharSequence[] items = new CharSequence[(contactOptions.length + 3)];
        items[0] = this.activity.getString(StringIds.visitWebsite);
        // currentNickname must not be null, because equals is called on it; an empty nickname
        // offers adding and any other value offers editing.
        items[1] = this.activity.getString(this.currentNickname.equals("") ? StringIds.addNickname : StringIds.editNickname);
        for (int i = 0; i < contactOptions.length; i++) {
            items[i + 2] = contactOptions[i];
        }
        // Example: with two contact entries the array has five slots: the website at 0, the
        // nickname at 1, the contacts at 2 and 3, and more options at 4.
        items[contactOptions.length + 2] = this.activity.getString(StringIds.moreOptions);
        builder.setTitle(StringIds.contactOptions);
        // The same array is passed along so the select listener can read the clicked label.
        builder.setItems(items, new ContactOptionSelectListener(this, items));
        builder.setNeutralButton(StringIds.neutralLabel, null);
        MainActivity.setCurrentDialog(this.activity, builder.show());
    }
}
