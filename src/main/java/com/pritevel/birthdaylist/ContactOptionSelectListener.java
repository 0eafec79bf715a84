/*
 * Carries out the action chosen in the contact options list that ContactOptionsListener builds. It
 * picks the action by comparing the clicked entry's text with string resources instead of by
 * position, because the number of contact entries in the middle varies. The birthday, phone
 * numbers, email addresses, nickname and anchor view all come from the parent listener.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.ItemLayoutIds;
import app.birthday.ui.StringIds;
import app.birthday.ui.ViewIds;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import im.delight.android.baselib.Social;
import im.delight.android.baselib.UI;

class ContactOptionSelectListener implements DialogInterface.OnClickListener {
    final ContactOptionsListener parent;
    final CharSequence[] options;

    ContactOptionSelectListener(ContactOptionsListener contactOptionsListener, CharSequence[] options) {
        this.parent = contactOptionsListener;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Guards against positions outside the list; a position whose label matches none of the
        // checks below does nothing.
        if (which < this.options.length) {
            MainActivity mainActivity = this.parent.activity;
            // Built before the branches so the SMS and email actions can share it; it is empty
            // unless the birthday is today.
            String congratulationText = Boilerplates.buildCongratulationText(mainActivity, MainActivity.getPrefs(mainActivity), this.parent.birthday);
            // Labels are checked in this order, so if two entries had the same text, the earlier
            // branch would win.
            if (this.options[which].equals(this.parent.activity.getString(StringIds.visitWebsite))) {
                try {
                    this.parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.parent.activity.getString(StringIds.websiteUrl))));
                } catch (ActivityNotFoundException e) {
                    // No app is available to open the link.
                }
            } else if (this.options[which].equals(this.parent.activity.getString(StringIds.addNickname)) || this.options[which].equals(this.parent.activity.getString(StringIds.editNickname))) {
                View inflate = MainActivity.getDialogInflater(this.parent.activity).inflate(ItemLayoutIds.editDialog, null);
                EditText editText = (EditText) inflate.findViewById(ViewIds.dialogInput);
                // The dialog opens prefilled with the current nickname, with the cursor placed
                // after it and the keyboard shown.
                editText.setText(this.parent.currentNickname);
                editText.setSelection(editText.getText().length());
                UI.setKeyboardVisibility(this.parent.activity, editText, true);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity);
                builder.setTitle(this.parent.birthday.getName());
                builder.setView(inflate);
                // Confirming hands the editor to EditFieldConfirmListener, which stores the text;
                // the negative button only dismisses the dialog.
                builder.setPositiveButton(StringIds.confirm, new EditFieldConfirmListener(this, editText));
                builder.setNegativeButton(StringIds.neutralLabel, null);
                MainActivity.setCurrentDialog(this.parent.activity, builder.show());
            } else if (this.options[which].equals(this.parent.activity.getString(StringIds.shareLabel))) {
                MyApp.showPhoneDialog(this.parent.phoneNumbers, this.parent.activity);
            } else if (this.options[which].equals(this.parent.activity.getString(StringIds.sendSms))) {
                MyApp.showSmsChooser(this.parent.phoneNumbers, this.parent.activity, congratulationText);
            } else if (this.options[which].equals(this.parent.activity.getString(StringIds.sendEmail))) {
                // The subject is built only here, because email is the one action that uses it.
                String congratulationSubject = Boilerplates.buildCongratulationSubject(mainActivity, MainActivity.getPrefs(mainActivity), this.parent.birthday);
                MyApp.showTemplateDialog(this.parent.emailAddresses, this.parent.activity, congratulationText, congratulationSubject);
            } else if (this.options[which].equals(this.parent.activity.getString(StringIds.openEntry))) {
                Social.openFacebookProfile(this.parent.activity, this.parent.birthday.getNickname());
            } else if (this.options[which].equals(this.parent.activity.getString(StringIds.moreOptions))) {
                // Shows the context menu for the view held as anchorView in the parent listener.
                this.parent.activity.openContextMenu(this.parent.anchorView);
            }
        }
    }
}
