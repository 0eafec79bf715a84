/*
 * Hub screen for backups: upload and download through ShareBackup, export to and import from a
 * file through the SDBackup service, and a shortcut to the app's system settings page. It gets the
 * birthday list from an Intent extra or from the static weak reference, using the same 250-entry
 * limit that decides whether ShareBackup gets the list as an extra or through its stash. On
 * Android 11 and later, export and import open the system file picker, and onActivityResult passes
 * the chosen Uri to SDBackup. On older versions a confirmation dialog checks storage permission
 * first, and onRequestPermissionsResult presses the same button again once permission is granted.
 * Back and up both lead to MainActivity, which is asked to refresh if the settings page was
 * opened.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.ItemLayoutIds;
import app.birthday.ui.StringIds;
import app.birthday.ui.ViewIds;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import im.delight.android.baselib.UI;

import com.pritevel.birthdaylist.util.BirthdayListCodec;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import storage.BackupStorage;

public class SyncOverview extends Activity {
	/**
	 * Lists with more entries than this are handed over through a static reference instead of a Parcel.
	 */
	private static final int MAX_PARCEL_CONTACTS = 250;
	
	/**
	 * Entries that are exported or handed to ShareBackup; after onCreate it is never null.
	 */
	private ArrayList contacts;
	private static WeakReference pendingContacts;
	private AlertDialog dialog;
	/**
	 * Set when the settings page is opened and read once by returnToMain.
	 */
	private boolean refreshNeeded;
	private Button exportButton;
	private Button importButton;
	/**
	 * WRITE_REQUEST_CODE and READ_REQUEST_CODE tell the two file-picker results apart in
	 * onActivityResult.
	 */
	private static final int WRITE_REQUEST_CODE = 764006705;

	/**
	 * Code for the import permission request; the export request uses the literal 1, and
	 * onRequestPermissionsResult handles both.
	 */
	private static final int REQUEST_READ_EXTERNAL_STORAGE = 2;

	private static final int READ_REQUEST_CODE = 764006706;

	/**
	 * Gives names shaped like Birthdays_yyyy-MM-dd_HH-mm-ss.txt. Locale.US keeps the digits ASCII
	 * whatever the device language.
	 */
	private static String buildExportFileName() {
		Locale locale = Locale.US;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH-mm-ss", locale);
		return String.format("Birthdays_%1$s_%2$s.txt", dateFormat.format(new Date()), timeFormat.format(new Date()));
	}

	/**
	 * Points the picker at the Documents folder of primary external storage. Any failure returns
	 * null, and the picker then opens where it chooses.
	 */
	private static Uri buildDocumentsUri() {
		try {
			return DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Documents");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
		// The list is encoded only after the user has picked a target, then sent to SDBackup with
		// that Uri. A cancelled picker returns another result code, so nothing happens.
		if (requestCode == WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (intentData != null && intentData.getData() != null) {
				Uri targetUri = intentData.getData();
				String exportData = BirthdayListCodec.formatEntries(contacts);
				Intent serviceIntent = new Intent(SyncOverview.this, SDBackup.class);
				serviceIntent.putExtra("exportData", exportData);
				serviceIntent.setData(targetUri);
				startService(serviceIntent);
			}
		} else if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (intentData != null && intentData.getData() != null) {
				Uri sourceUri = intentData.getData();
				// The import passes only the source Uri, with no "exportData" extra.
				Intent serviceIntent = new Intent(SyncOverview.this, SDBackup.class);
				serviceIntent.setData(sourceUri);
				startService(serviceIntent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		returnToMain();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.applyLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		setContentView(ItemLayoutIds.syncOverview);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Saved state is the only source here; the Intent and the stash are checked only on a
		// fresh start.
		if (savedInstanceState != null) {
			// Restored from saved state
			contacts = savedInstanceState.getParcelableArrayList("extra_contact_list");
		} else {
			// We need to fetch some parameters from an Intent
			Intent startIntent = getIntent();
			if (startIntent != null) {
				contacts = startIntent.getParcelableArrayListExtra("extra_contact_list");
			}

			// Read once and cleared, so the stashed list belongs to this start only.
			if (contacts == null && pendingContacts != null) {
				contacts = (ArrayList) pendingContacts.get();
				pendingContacts = null;
			}
		}

		if (contacts == null)
			contacts = new ArrayList(0);

		findViewById(ViewIds.uploadBackup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SyncOverview.this.showConfirmDialog(
						StringIds.uploadBackupTitle,
						SyncOverview.this.getString(StringIds.uploadBackupConfirm),
						new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(SyncOverview.this, ShareBackup.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

								// Null and large lists go through ShareBackup's weak-reference
								// stash; smaller ones are sent as a parcelable extra under the key
								// ShareBackup reads.
								if (SyncOverview.this.contacts == null ||
										SyncOverview.this.contacts.size() >= MAX_PARCEL_CONTACTS)
									ShareBackup.stashContacts(SyncOverview.this.contacts);
								else
									intent.putParcelableArrayListExtra("extra_existing_contacts", SyncOverview.this.contacts);

								// 1 is ShareBackup's TASK_UPLOAD.
								intent.putExtra("extra_task", 1);
								SyncOverview.this.startActivity(intent);
							}
						});
			}
		});

		findViewById(ViewIds.downloadBackup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SyncOverview.this.showConfirmDialog(
						StringIds.downloadBackupTitle,
						SyncOverview.this.getString(StringIds.downloadBackupConfirm),
				new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(SyncOverview.this, ShareBackup.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						if (SyncOverview.this.contacts == null ||
								SyncOverview.this.contacts.size() >= MAX_PARCEL_CONTACTS)
							ShareBackup.stashContacts(SyncOverview.this.contacts);
						else
							intent.putParcelableArrayListExtra("extra_existing_contacts", SyncOverview.this.contacts);
							
						// 2 is ShareBackup's TASK_DOWNLOAD.
						intent.putExtra("extra_task", 2);
						SyncOverview.this.startActivity(intent);
					}
				});
			}
		});

		exportButton = (Button) findViewById(ViewIds.exportBackup);
		exportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int sdkVersion = android.os.Build.VERSION.SDK_INT;

				// For Android 11
				if (sdkVersion >= Build.VERSION_CODES.R) {
					String exportData = BirthdayListCodec.formatEntries(SyncOverview.this.contacts);

					// An empty encoding means there is nothing to save, so a toast replaces the
					// picker.
					if (exportData == null || exportData.equals("")) {
						Toast.makeText(SyncOverview.this, SyncOverview.this.getString(StringIds.exportEmpty), Toast.LENGTH_LONG).show();
					} else {
						// the SAF approach. Pops a file picker

						Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TITLE, buildExportFileName());

						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							// Makes the picker open in the Documents folder from
							// buildDocumentsUri.
							intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, buildDocumentsUri());
						}

						startActivityForResult(intent, WRITE_REQUEST_CODE);
					}
				} else {

					SyncOverview.this.showConfirmDialog(StringIds.exportTitle,
						SyncOverview.this.getString(StringIds.exportConfirm, BackupStorage.getDisplayPath()),
						new Runnable() {
							@Override
							public void run() {
								// Legacy path: the permission is checked only after the user
								// confirms. If it is missing, the request uses code 1, and a grant
								// presses exportButton again to repeat this flow.
								if (ContextCompat.checkSelfPermission(SyncOverview.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
										== PackageManager.PERMISSION_GRANTED) {
									String exportData = BirthdayListCodec.formatEntries(SyncOverview.this.contacts);

									if (exportData == null || exportData.equals("")) {
										Toast.makeText(SyncOverview.this, SyncOverview.this.getString(StringIds.exportEmpty), Toast.LENGTH_LONG).show();
									} else {
										Intent intent = new Intent(SyncOverview.this, SDBackup.class);
										intent.putExtra("exportData", exportData);
										try {
											// An IllegalStateException from starting the service
											// is swallowed, and the user sees no message.
											startService(intent);
										} catch (IllegalStateException e) {
											// Service could not be started; the user can retry
										}
									}
								} else {
									ActivityCompat.requestPermissions(SyncOverview.this,
											new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
											1);
								}
							}
						});
				}
			}
		});

		importButton = (Button) findViewById(ViewIds.importBackup);
		importButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final int sdkVersion = android.os.Build.VERSION.SDK_INT;

				// For Android 11
				if (sdkVersion >= Build.VERSION_CODES.R) {
					// the SAF approach. Pops a file picker
					Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("text/plain");
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, buildDocumentsUri());
					}

					startActivityForResult(intent, READ_REQUEST_CODE);
				} else {

				SyncOverview.this.showConfirmDialog(
						StringIds.importTitle,
						SyncOverview.this.getString(StringIds.importConfirm, BackupStorage.getDisplayPath()),
				new Runnable() {
					@Override
					public void run() {
						if (ContextCompat.checkSelfPermission(SyncOverview.this, Manifest.permission.READ_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED) {
							// The legacy import starts SDBackup with no data and no Uri.
							Intent intent = new Intent(SyncOverview.this, SDBackup.class);

							try {
								startService(intent);
							} catch (IllegalStateException e) {
								// Service could not be started; the user can retry
							}
						} else {
							ActivityCompat.requestPermissions(SyncOverview.this,
									new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
									REQUEST_READ_EXTERNAL_STORAGE);
						}
					}
				} );
				}
			}
		});

		findViewById(ViewIds.appSettings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SyncOverview.this.showConfirmDialog(
						StringIds.permissionsTitle, 
						SyncOverview.this.getString(StringIds.permissionsConfirm, SyncOverview.this.getString(StringIds.appName)),
				new Runnable() {
					@Override
					public void run() {
						// Set before leaving so that returnToMain later asks MainActivity to
						// refresh, for example after permissions were changed in settings.
						SyncOverview.this.refreshNeeded = true;
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// Opens the system detail page for this app's package name.
						Uri uri = Uri.fromParts("package", "com.pritevel.birthdaylist", null);
						intent.setData(uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						try {
							SyncOverview.this.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							
						}
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the most recent dialog from showConfirmDialog is kept, so this closes that one.
		UI.closeDialog(dialog);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		returnToMain();
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only grantResults[0] is checked. Export asks for WRITE first and import asks for READ
		// first, so the first entry is the permission each flow needs.
		switch (requestCode) {
		case 1:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 &&
			grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				exportButton.performClick();
			}
			break;
		case REQUEST_READ_EXTERNAL_STORAGE:
			if (grantResults.length > 0 &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				importButton.performClick();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, so a permission granted in the settings page hides the warning
		// as soon as the user returns.
		boolean contactsDenied = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) !=
				PackageManager.PERMISSION_GRANTED);
		View warningBox = this.findViewById(ViewIds.contactsWarning);
		warningBox.setVisibility(contactsDenied ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Large lists are not saved, and after recreation the screen starts with an empty list.
		if (contacts != null && contacts.size() < MAX_PARCEL_CONTACTS)
			outState.putParcelableArrayList("extra_contact_list", contacts);
	}

	/**
	 * Starts MainActivity, adding "REFRESH" once if settings were visited, then finishes this
	 * screen.
	 */
	private void returnToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		if (refreshNeeded) {
			intent.putExtra("mode", "REFRESH");
			refreshNeeded = false;
		}
		startActivity(intent);
		finish();
	}

	/**
	 * The callback runs only on the positive button; the negative button just dismisses. The
	 * dialog is stored so onDestroy can close it.
	 */
	private void showConfirmDialog(int titleId, String message, final Runnable callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId);
		builder.setMessage(message);
		builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null)
					callback.run();
			}
		});
		builder.setNegativeButton(StringIds.cancel, null);
		dialog = builder.show();
	}

	/**
	 * Lets a caller pass a list too large for an Intent; onCreate reads it only when the Intent
	 * has no "extra_contact_list".
	 */
	public static void stashContacts(ArrayList contacts) {
		pendingContacts = new WeakReference(contacts);
	}
}
