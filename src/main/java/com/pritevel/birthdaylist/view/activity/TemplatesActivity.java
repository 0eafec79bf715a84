/*
 * Lets the user edit and store two message templates, a congratulation text and a subject, in the
 * default shared preferences. Each editor shows the $name$ and $event$ placeholders as images,
 * applied after loading and again after each insertion from the placeholder dialog. A save button
 * writes the field's string under its preference key. The static getCongratulation methods read
 * those same keys and, only on the day of a contact's event, replace the placeholders with the
 * contact's name and event type.
 */
package com.pritevel.birthdaylist.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.Contact;

import im.delight.android.baselib.UI;

/**
 * Activity to manage templates such as congratulation SMS/email
 *
 */
public class TemplatesActivity extends AppCompatActivity {

	/**
	 * Preference keys shared by the editors here and by getCongratulation, so renaming one leaves
	 * any saved template unreachable.
	 */
	private static final String PREF_CONGRATULATION_TEXT = "congratulationText";
	private static final String PREF_CONGRATULATION_SUBJECT = "congratulationSubject";
	
	public static final String PLACEHOLDER_NAME = "$name$";
	public static final String PLACEHOLDER_EVENT = "$event$";
	
	/**
	 * Parallel arrays: the text at index i is shown as the drawable at index i, so both must keep
	 * the same order and length.
	 */
	private static final String[] SEARCH_TEXTS = new String[] { PLACEHOLDER_NAME, PLACEHOLDER_EVENT };
	private static final int[] REPLACEMENT_IMAGES = new int[] { R.drawable.placeholder_name, R.drawable.placeholder_event };
		
	private SharedPreferences prefs;

	private EditText mCongratulationText;
	private Button mSaveCongratulationText;
	private Button mPlaceholderCongratulationText;
	private EditText mCongratulationSubject;
	private Button mSaveCongratulationSubject;
	private Button mPlaceholderCongratulationSubject;

    private AlertDialog mAlertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_templates);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The text uses the same resource default as getCongratulation, so an unsaved template
		// shows what would be sent. The subject starts out empty, as getCongratulation's default.
		final String savedText = prefs.getString(PREF_CONGRATULATION_TEXT, getString(R.string.congratulationSMS));
		final String savedSubject = prefs.getString(PREF_CONGRATULATION_SUBJECT, "");
		
		// Congratulation text
		mCongratulationText = (EditText)findViewById(R.id.congratulationText);
		// The text is set before the placeholder images are applied, so the images are applied to
		// the loaded template.
		initText(mCongratulationText, savedText, this);
		
		mSaveCongratulationText = (Button)findViewById(R.id.saveCongratulationText);
		mSaveCongratulationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Saves the editor's current string under the text key; the subject editor has its
				// own key and save button.
				saveTextPreference(PREF_CONGRATULATION_TEXT, mCongratulationText.getText().toString());
				// Hides the keyboard for the edited field, then confirms with a short toast.
				UI.setKeyboardVisibility(TemplatesActivity.this, mCongratulationText, false);
				Toast.makeText(getApplicationContext(), R.string.changes_saved, Toast.LENGTH_SHORT).show();
			}
		});
		
		mPlaceholderCongratulationText = (Button)findViewById(R.id.placeholderCongratulationText);
		mPlaceholderCongratulationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				addPlaceholderToText(mCongratulationText);
			}
		});
		
		// Congratulation subject
		mCongratulationSubject = (EditText)findViewById(R.id.congratulationSubject);
		initText(mCongratulationSubject, savedSubject, this);
		
		mSaveCongratulationSubject = (Button)findViewById(R.id.saveCongratulationSubject);
		mSaveCongratulationSubject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				saveTextPreference(PREF_CONGRATULATION_SUBJECT, mCongratulationSubject.getText().toString());
				UI.setKeyboardVisibility(TemplatesActivity.this, mCongratulationSubject, false);
				Toast.makeText(getApplicationContext(), R.string.changes_saved, Toast.LENGTH_SHORT).show();
			}
		});
		
		mPlaceholderCongratulationSubject = (Button)findViewById(R.id.placeholderCongratulationSubject);
		mPlaceholderCongratulationSubject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				addPlaceholderToText(mCongratulationSubject);
			}
		});
	}
	
	/**
	 * Every options item, the up arrow included, opens PreferencesActivity and finishes this
	 * screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final Intent intent = new Intent(this, PreferencesActivity.class);
		startActivity(intent);
		finish();
		return true;
	}
	
	/**
	 * Lists the two placeholder choices. The picked index maps by position, 0 to $name$ and 1 to
	 * $event$, so the items array and the switch must stay in the same order.
	 */
	private void addPlaceholderToText(final EditText textView) {
		final CharSequence[] items = { getString(R.string.nameOfPerson), getString(R.string.enter_event_type) };
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.add_placeholder);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				switch (which) {
					case 0:	
						UI.insertTextAtCursorPosition(textView, PLACEHOLDER_NAME);
						// After inserting at the cursor, image replacement runs again over the
						// whole field so the new placeholder is shown as an image too.
						setImagesForPlaceholders(textView, TemplatesActivity.this);
						
						break;
					case 1:
						UI.insertTextAtCursorPosition(textView, PLACEHOLDER_EVENT);
						setImagesForPlaceholders(textView, TemplatesActivity.this);
						
						break;
				}
			}
		});
		// Cancel sits on the neutral button and only dismisses the list.
		builder.setNeutralButton(R.string.cancel, null);
		
		mAlertDialog = builder.show();
	}
	
	private static void initText(final EditText editText, final String text, final Context context) {
		editText.setText(text);
		setImagesForPlaceholders(editText, context);
	}
	
	private static void setImagesForPlaceholders(final EditText editText, final Context context) {
		UI.replaceTextsWithImages(context, editText, SEARCH_TEXTS, REPLACEMENT_IMAGES);
	}
	
	/**
	 * apply writes asynchronously and exists from Gingerbread (API 9) on, so older releases fall
	 * back to the blocking commit; the runtime check is why the NewApi lint warning is suppressed.
	 */
	@SuppressLint("NewApi")
	private void saveTextPreference(final String key, final String text) {
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, text);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			edit.apply();
		}
		else {
			edit.commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mAlertDialog != null) {
			UI.closeDialog(mAlertDialog);
		}
	}

	/**
	 * Returns the template stored under the specified preference key with its placeholders filled in,
	 * or an empty string if the contact's event is not today
	 */
	public static String getCongratulation(final String preference, final Context context, final SharedPreferences prefs, final Contact contact) {
		final int daysTillBirthday = contact.getDaysUntilBirthday();
		
		// Only a contact whose event is today gets a message. The text template defaults to the
		// congratulationSMS resource and the subject to an empty string, the same defaults
		// onCreate uses.
		if ( daysTillBirthday == 0 ) {
			// Get the congratulation template
			final String congrats = prefs.getString(preference, preference.equals(PREF_CONGRATULATION_SUBJECT) ? "" : context.getString(R.string.congratulationSMS));
			
			// Replace all occurrencies of certain placeholders within the congratulation template
			final String processedCongrats = congrats.replace(PLACEHOLDER_NAME, contact.getName()).replace(PLACEHOLDER_EVENT, contact.getTypeString(context));
			
			// String.replace swaps every literal occurrence: "Happy $event$, $name$!" for a
			// contact named Anna whose type string is birthday gives "Happy birthday, Anna!".
			return processedCongrats;
		}
		
		// Any other day, for example a contact one day away, yields an empty string rather than
		// null.
		return "";
	}
	
	/**
	 * Wrapper that binds the text key; getCongratulationSubject does the same for the subject key.
	 */
	public static String getCongratulationText(final Context context, final SharedPreferences prefs, final Contact contact) {
		return getCongratulation(PREF_CONGRATULATION_TEXT, context, prefs, contact);
	}
	
	public static String getCongratulationSubject(final Context context, final SharedPreferences prefs, final Contact contact) {
		return getCongratulation(PREF_CONGRATULATION_SUBJECT, context, prefs, contact);
	}
}
