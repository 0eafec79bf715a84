/*
 * Offers synchronization actions for the contact list, and each one sits behind a warning dialog
 * with Continue and Cancel. The contacts arrive as a parcelable list under EXTRA_CONTACT_LIST, are
 * saved across recreation and fall back to an empty list. Web access, migration send and migration
 * receive pass them to BackupActivity with a task code, and all three first require the "IsReg"
 * preference to be true. SD export encodes the contacts with SyncEncoder and passes the string to
 * the SDBackup service, while import starts that service with no data. The last shown dialog is
 * kept so onDestroy can close it.
 */
package com.pritevel.birthdaylist.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.MainActivity;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.SDBackup;
import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.util.SyncEncoder;
import com.pritevel.birthdaylist.util.Utils;

import im.delight.android.baselib.UI;

import java.util.ArrayList;

/**
 * Displays options to synchronize with remote network
 *
 */
public class SynchronizationActivity extends AppCompatActivity {
	// Needed for going back to parent activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Every options item, not only the up arrow, starts MainActivity and finishes this screen;
    	// returning true marks the selection as handled.
    	Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    	return true;
    }
	
    /**
     * Key used both for the launching intent's extra and for the saved-state bundle, so a caller
     * must put an ArrayList of Contact under this name.
     */
    public static final String EXTRA_CONTACT_LIST = "extra_contact_list";

    /**
     * Non-null once onCreate has run, because a missing list is replaced by an empty one; every
     * action below reads this list.
     */
    private ArrayList<Contact> mExistingContacts;
	
	private SharedPreferences mPrefs;

    private Button mButton_Calendar, mButton_Web_Access,	
    mButton_SendCode, mButton_ReceiveCode, mButton_SendMigrationCode, mButton_ReceiveMigrationCode,
	mButton_ExportSD, mButton_ImportSD;

    /**
     * Holds only the most recent warning dialog, since each showWarningAndExecute call overwrites
     * it; onDestroy closes whatever it points to.
     */
    private AlertDialog mAlertDialog;
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mExistingContacts != null) {
			// Storing the list lets a recreated activity read it from the bundle rather than from
			// the intent.
			outState.putParcelableArrayList(EXTRA_CONTACT_LIST, mExistingContacts);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the layout is inflated only after the language update.
		Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		setContentView(R.layout.activity_synchronization);
		
		// A click on the up arrow is delivered to onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Inside the anonymous listeners below, this refers to the listener, so the activity is
		// captured here for the error dialogs.
		final Activity activity = this;

		// Get the list of existing contacts from the intent; restore from saved state if necessary
		if (savedInstanceState != null) {
			// The bundle is non-null only on recreation; on first creation the list comes from the
			// launching intent, and either source may yield null.
			mExistingContacts = savedInstanceState.getParcelableArrayList(EXTRA_CONTACT_LIST);
		}
		else {
			final Intent intent = this.getIntent();

			if (intent != null) {
				mExistingContacts = intent.getParcelableArrayListExtra(EXTRA_CONTACT_LIST);
			}
		}
			
		if (mExistingContacts == null) {
			// Empty fallback, so SD export encodes an empty list instead of dereferencing null.
			mExistingContacts = new ArrayList<Contact>(0);
		}
		

		
		mButton_Web_Access = (Button)findViewById(R.id.button_web_access);
		mButton_Web_Access.setOnClickListener(new View.OnClickListener() {
			// Only the registered state opens the server dialog; a missing "IsReg" preference
			// reads as false and leads to the not_registered error dialog.
			public void onClick(View v) {
				
				//for initial registration or manual backup/restore from/to online server
				if (mPrefs.getBoolean("IsReg", false) == true) {
					// Getting an object of SpannableStringBuilder and setting the warning message on it
			        final SpannableStringBuilder sb = new SpannableStringBuilder(getResources().getString(R.string.sync_web_access_warning));

			        // Spans to make parts of the text italic
			        sb.setSpan(new StyleSpan(Typeface.ITALIC), 33, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        // Span offsets are fixed character indexes into the resource text: with an
			        // exclusive end, the first range covers characters 33 to 40 and this one 45 to
			        // 63, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
			        // italics.
			        sb.setSpan(new StyleSpan(Typeface.ITALIC), 45, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        
			        // Show Dialog
					showWarningAndExecute(
							R.string.sync_web_access,
							sb,
							new Runnable() {
								// This Runnable runs only after Continue is pressed; Cancel
								// dismisses the dialog without starting anything.
								@Override
								public void run() {
									// Call backup activity
									final Intent intent = new Intent(SynchronizationActivity.this, BackupActivity.class);
									// The three BackupActivity launches differ only in the
									// "extra_task" value: TASK_WEB_ACCESS here, then the two
									// migration tasks below.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The contacts travel under "extra_existing_contacts", a
									// different key from EXTRA_CONTACT_LIST.
									intent.putParcelableArrayListExtra("extra_existing_contacts", mExistingContacts);
									intent.putExtra("extra_task", BackupActivity.TASK_WEB_ACCESS);
									
									// Start another activity
									startActivity(intent);
								}
							}
					);
			        // end dialog
					
				}
				else {
					Utils.showDialog(activity, "err", getResources().getString(R.string.not_registered)).show();
				}
			}
		});
		//end online server dialog

		mButton_SendMigrationCode = (Button)findViewById(R.id.button_sendMCode);
		mButton_SendMigrationCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same registration gate as web access: without the flag the migration dialog is
				// never shown.
				if (mPrefs.getBoolean("IsReg", false) == true) {
					showWarningAndExecute(
						R.string.sync_sendMCode,
						R.string.sync_sendMCode_warning,
						new Runnable() {
							@Override
							public void run() {
								// Call backup activity
								final Intent intent = new Intent(SynchronizationActivity.this, BackupActivity.class);
								// FLAG_ACTIVITY_NEW_TASK is set on each BackupActivity launch in
								// this class, as in the web access handler.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putParcelableArrayListExtra("extra_existing_contacts", mExistingContacts);
								intent.putExtra("extra_task", BackupActivity.TASK_SEND_MIGRATION);
								// Start another activity
								startActivity(intent);
							}
						}
					);
				}
				else {
					Utils.showDialog(activity, "err", getResources().getString(R.string.not_registered)).show();
				}
			}
		});

		mButton_ReceiveMigrationCode = (Button)findViewById(R.id.button_receiveMCode);
		mButton_ReceiveMigrationCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPrefs.getBoolean("IsReg", false) == true) {
					showWarningAndExecute(
						R.string.sync_receiveMCode,
						R.string.sync_receiveMCode_warning,
						new Runnable() {
							@Override
							public void run() {
								// Call backup activity
								final Intent intent = new Intent(SynchronizationActivity.this, BackupActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putParcelableArrayListExtra("extra_existing_contacts", mExistingContacts);
								intent.putExtra("extra_task", BackupActivity.TASK_RECEIVE_MIGRATION);
							
								// Start another activity
								startActivity(intent);
							}
						}
					);
				}
				else {
					Utils.showDialog(activity, "err", getResources().getString(R.string.not_registered)).show();
				}
			}
		});

		//mButton_ExportSD
		
		mButton_ExportSD = (Button)findViewById(R.id.button_exportSD);
		mButton_ExportSD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showWarningAndExecute(
						R.string.sync_exportSD,
						R.string.sync_exportSD_warning,
						new Runnable() {
							@Override
							public void run() {
								// A null or empty encoding counts as failure and shows the
								// export_fail toast instead of starting the service.
								String exportData = SyncEncoder.encode(mExistingContacts);
								if (exportData != null && !exportData.equals("")) {
									
									final Intent intent = new Intent(SynchronizationActivity.this, SDBackup.class);
									// The encoded contacts ride on the "exportData" string extra;
									// the import intent below carries no extras, which is the only
									// difference between the two SDBackup starts here.
									intent.putExtra("exportData", exportData);
									// Start the backup service
									startService(intent);
								}
								else {
									Toast.makeText(SynchronizationActivity.this, getString(R.string.export_fail), Toast.LENGTH_LONG).show();
								}	
							}
						}
				);
			}
		});
		//mButton_ImportSD
		mButton_ImportSD = (Button)findViewById(R.id.button_importSD);
		mButton_ImportSD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showWarningAndExecute(
						R.string.sync_importSD,
						R.string.sync_importSD_warning,
						new Runnable() {
							@Override
							public void run() {		
								final Intent intent = new Intent(SynchronizationActivity.this, SDBackup.class);
								// Start the backup service
								startService(intent);
							}
						}
				);
			}
		});
	}
	
	/** Called to close the dialog when the activity is being destroyed */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		UI.closeDialog(mAlertDialog);
	}

	/**
	 * Shows a dialog whose message is a string resource. The positive button runs okClicked when
	 * it is non-null, while the negative button has no listener and only dismisses. The shown
	 * dialog replaces mAlertDialog.
	 */
	private void showWarningAndExecute(final int titleTextResId, final int messageTextResId, final Runnable okClicked) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleTextResId);
		builder.setMessage(messageTextResId);
		
		builder.setPositiveButton(R.string.continueVerb, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (okClicked != null) {
					okClicked.run();
				}
			}
		});
		
		builder.setNegativeButton(R.string.cancel, null);
		
		mAlertDialog = builder.show();
	}
	
	/**
	 * Same flow as the resource-id overload, but the message is passed as styled text, so spans
	 * such as the web access italics reach the dialog.
	 */
	private void showWarningAndExecute(final int titleTextResId, final SpannableStringBuilder message, final Runnable okClicked) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleTextResId);
		builder.setMessage(message);
		
		builder.setPositiveButton(R.string.continueVerb, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (okClicked != null) {
					okClicked.run();
				}
			}
		});
		
		builder.setNegativeButton(R.string.cancel, null);
		
		mAlertDialog = builder.show();
	}
	
	private ArrayList<String> getAllCalanderAccounts()
    {
		ArrayList<String> arrayCalanderGmailAccount= new ArrayList<String>();
        try
        {
       
            String[] projection = new String[] { "account_name" };

            String selection = "account_name LIKE ? ";
            String selectionArgs[] = { "%@gmail.%" };
            Uri calendars = Uri.parse("content://com.android.calendar/events");
            
            Cursor managedCursor = getContentResolver().query(calendars, projection, 
            		selection, selectionArgs, null);
            
            String accountName = null;
            if (managedCursor != null && managedCursor.getCount() > 0)
            {
                // moveToFirst is called only when rows exist; the loop then reads one row per
                // counted row and advances.
                managedCursor.moveToFirst();
            }
            for (int i = 0; i < managedCursor.getCount(); i++)
            {
                accountName = managedCursor.getString(0);
                // contains keeps the list free of duplicates: rows a, a, b give [a, b], at the
                // cost of a linear scan per row.
                if(arrayCalanderGmailAccount.contains(accountName) == false)
                    arrayCalanderGmailAccount.add(accountName);
                managedCursor.moveToNext();
            }
            managedCursor.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return(arrayCalanderGmailAccount);
    }
}
