/*
 * Handles the confirm button of the nickname dialog. It hides the keyboard, saves the typed text
 * as the birthday's nickname through the app object, and reloads the contact list with true. It
 * reaches the activity and the birthday through two parent links back to ContactOptionsListener.
 */
package com.pritevel.birthdaylist;

import android.content.DialogInterface;
import android.widget.EditText;

import im.delight.android.baselib.UI;

class EditFieldConfirmListener implements DialogInterface.OnClickListener {
    final ContactOptionSelectListener parent;
    final EditText editText;

    EditFieldConfirmListener(ContactOptionSelectListener contactOptionSelectListener, EditText editText) {
        this.parent = contactOptionSelectListener;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        UI.setKeyboardVisibility(this.parent.parent.activity, this.editText, false);
        // The text is saved exactly as typed, including when the field is empty.
        MainActivity.getApp(this.parent.parent.activity).setBirthdayNickname(this.parent.parent.birthday, this.editText.getText().toString());
        MainActivity.reloadContacts(this.parent.parent.activity, true);
    }
}
