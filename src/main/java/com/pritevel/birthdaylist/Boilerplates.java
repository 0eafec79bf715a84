/*
 * Lets the user edit and save the congratulation text and subject templates, and builds the
 * filled-in messages that other screens send. onCreate loads both templates from the default
 * preferences into two editors and shows the placeholder tokens there as icons. It also wires a
 * save button and an insert button for each editor. Saving writes the editor text under the same
 * key buildMessage later reads. The two keys and their defaults (an empty subject and the
 * defaultCongratulationText string) appear both in onCreate and in the build methods, so any
 * change must be made in both places.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.DrawableIds;
import app.birthday.ui.ItemLayoutIds;
import app.birthday.ui.StringIds;
import app.birthday.ui.ViewIds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import im.delight.android.baselib.UI;

import com.pritevel.birthdaylist.util.Birthday;

public class Boilerplates extends Activity {
    // Placeholder tokens and the icons shown for them inside the editors.
    private static final String[] PLACEHOLDERS = {"$name$", "$event$"};
    /**
     * These run parallel to PLACEHOLDERS: index i of each array pairs a token with its icon, so
     * both arrays must keep the same length and order.
     */
    private static final int[] PLACEHOLDER_LABELS = {DrawableIds.iconPhoto, DrawableIds.iconShare};
    /**
     * Holds the last dialog opened by showInsertMenu so onDestroy can close it; only the most
     * recent dialog is kept.
     */
    private AlertDialog dialog;
    private EditText subjectField;
    private EditText textField;
    /**
     * Set in onCreate, which must therefore run before saveSetting.
     */
    private SharedPreferences prefs;

    /**
     * These static helpers forward to private members, and the anonymous listeners in onCreate and
     * showInsertMenu reach the editors and methods through them.
     */
    static EditText getSubjectField(Boilerplates boilerplates) {
        return boilerplates.subjectField;
    }

    static EditText getTextField(Boilerplates boilerplates) {
        return boilerplates.textField;
    }

    static void openInsertMenu(Boilerplates boilerplates, EditText editText) {
        boilerplates.showInsertMenu(editText);
    }

    static void persistSetting(Boilerplates boilerplates, String key, String value) {
        boilerplates.saveSetting(key, value);
    }

    static void applyPlaceholders(EditText editText, Context context) {
        attachPlaceholders(editText, context);
    }

    /**
     * Offers the two placeholders; list position 0 inserts the name token and position 1 the event
     * token at the cursor of the given editor.
     */
    private void showInsertMenu(EditText editText) {
        CharSequence[] items = {getString(StringIds.placeholderName), getString(StringIds.placeholderEvent)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringIds.insertPlaceholder);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == 0) {
                    UI.insertTextAtCursorPosition(editText, "$name$");
                    // The inserted token is plain text until the icons are applied again, so both
                    // branches rerun the replacement over the whole editor.
                    Boilerplates.applyPlaceholders(editText, Boilerplates.this);
                } else if (which == 1) {
                    UI.insertTextAtCursorPosition(editText, "$event$");
                    Boilerplates.applyPlaceholders(editText, Boilerplates.this);
                }
            }
        });
        // A null listener means the button only dismisses the dialog.
        builder.setNeutralButton(StringIds.neutralLabel, null);
        this.dialog = builder.show();
    }

    /**
     * Returns an empty string unless the birthday is today. String.replace swaps every occurrence.
     * For example, "Happy $event$, $name$!" becomes the filled-in message. A template never saved
     * is the given fallback, as the editor shows it.
     */
    private static String buildMessage(String key, String fallback, Context context, SharedPreferences sharedPreferences, Birthday birthday) {
        if (birthday.getDaysUntilBirthday() == 0) {
            return sharedPreferences.getString(key, fallback).replace("$name$", birthday.getName()).replace("$event$", birthday.getTypeLabel(context));
        }
        return "";
    }

    /**
     * The subject default is empty, so if nothing was saved the subject is empty even on the
     * birthday itself.
     */
    public static String buildCongratulationSubject(Context context, SharedPreferences sharedPreferences, Birthday birthday) {
        return buildMessage("congratulationSubject", "", context, sharedPreferences, birthday);
    }

    /**
     * Example: with no saved text and a birthday today, the defaultCongratulationText string is
     * filled in with the name and the type label.
     */
    public static String buildCongratulationText(Context context, SharedPreferences sharedPreferences, Birthday birthday) {
        return buildMessage("congratulationText", context.getString(StringIds.defaultCongratulationText), context, sharedPreferences, birthday);
    }

    /**
     * The text is set first because the icon replacement works on the text the editor already
     * holds.
     */
    private static void setTextAndAttach(EditText editText, String text, Context context) {
        editText.setText(text);
        attachPlaceholders(editText, context);
    }

    private void saveSetting(String key, String value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // buildMessage sees the new value right away.
        edit.apply();
    }

    private static void attachPlaceholders(EditText editText, Context context) {
        UI.replaceTextsWithImages(context, editText, PLACEHOLDERS, PLACEHOLDER_LABELS);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: prefs must be set before the reads below and before any save click, and
        // each field is assigned before the listeners that read it are attached.
        super.onCreate(bundle);
        setContentView(ItemLayoutIds.boilerplates);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String text = this.prefs.getString("congratulationText", getString(StringIds.defaultCongratulationText));
        String subject = this.prefs.getString("congratulationSubject", "");
        EditText editText = (EditText) findViewById(ViewIds.congratulationText);
        this.textField = editText;
        setTextAndAttach(editText, text, this);
        findViewById(ViewIds.saveText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boilerplates boilerplates = Boilerplates.this;
                // Stores the editor's current string under the key buildMessage reads for the
                // text, then hides the keyboard and confirms with a short toast.
                Boilerplates.persistSetting(boilerplates, "congratulationText", Boilerplates.getTextField(boilerplates).getText().toString());
                UI.setKeyboardVisibility(boilerplates, Boilerplates.getTextField(boilerplates), false);
                Toast.makeText(Boilerplates.this.getApplicationContext(), StringIds.saved, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(ViewIds.insertIntoText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boilerplates boilerplates = Boilerplates.this;
                Boilerplates.openInsertMenu(boilerplates, Boilerplates.getTextField(boilerplates));
            }
        });
        EditText subjectEditText = (EditText) findViewById(ViewIds.congratulationSubject);
        this.subjectField = subjectEditText;
        setTextAndAttach(subjectEditText, subject, this);
        findViewById(ViewIds.saveSubject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boilerplates boilerplates = Boilerplates.this;
                // Does the same for the subject, under the key buildCongratulationSubject reads.
                Boilerplates.persistSetting(boilerplates, "congratulationSubject", Boilerplates.getSubjectField(boilerplates).getText().toString());
                UI.setKeyboardVisibility(boilerplates, Boilerplates.getSubjectField(boilerplates), false);
                Toast.makeText(Boilerplates.this.getApplicationContext(), StringIds.saved, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(ViewIds.insertIntoSubject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boilerplates boilerplates = Boilerplates.this;
                Boilerplates.openInsertMenu(boilerplates, Boilerplates.getSubjectField(boilerplates));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is still null if the insert menu was never opened, and in that case there is
        // nothing to close.
        if (this.dialog != null) {
            UI.closeDialog(this.dialog);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, including the up button that onCreate enables, opens
        // PreferencesActivity and finishes this screen, so going back does not return here.
        startActivity(new Intent(this, PreferencesActivity.class));
        finish();
        return true;
    }
}
