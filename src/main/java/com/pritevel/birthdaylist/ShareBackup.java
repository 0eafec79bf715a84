/*
 * Runs one sync-server exchange for the birthday list: it either uploads the list and shows the
 * code the server returns, or takes a code from the user and downloads the matching backup.
 * onCreate picks the mode from saved state or the start Intent, with download as the default. It
 * reads the list from an Intent extra, or else from the static weak reference set by
 * stashContacts. Each request runs in an AsyncTask whose onPreExecute hides the form behind the
 * progress view and whose onPostExecute restores it through updateVisibility before acting on the
 * reply. The text in the code field is saved with the instance state, so a recreated upload screen
 * shows the code it already received instead of uploading again.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.ItemLayoutIds;
import app.birthday.ui.StringIds;
import app.birthday.ui.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.util.BirthdayListCodec;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ShareBackup extends Activity {
	/**
	 * Values 1 and 2 match the "extra_task" numbers SyncOverview puts in its Intents; 0 means
	 * unset and is turned into TASK_DOWNLOAD in onCreate.
	 */
	private static final int TASK_UPLOAD = 1;
	private static final int TASK_DOWNLOAD = 2;
	
	/**
	 * Entries to upload; onCreate replaces null with an empty list, so later code does not see
	 * null here.
	 */
	private ArrayList contacts;
	private int mode;
	private EditText secretField;
	private TextView statusText;
	private Button actionButton;
	private View progressView;
	/**
	 * Kept so onDestroy can cancel a request that is still running.
	 */
	private UploadBackupTask uploadTask;
	private DownloadBackupTask downloadTask;
	/**
	 * Handoff for lists too large to send in an Intent; onCreate clears it after reading it once,
	 * so a later start does not pick up an old list.
	 */
	private static WeakReference pendingContacts;

	/**
	 * With true only the progress view is visible; with false the status text and field return,
	 * and the button comes back only in download mode, where it submits the code.
	 */
	private void updateVisibility(boolean loadingOn) {
		if (loadingOn) {
			statusText.setVisibility(View.GONE);
			secretField.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			secretField.setVisibility(View.VISIBLE);
			actionButton.setVisibility((mode == TASK_DOWNLOAD) ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Puts the text into the field and then sets it up by mode: upload shows a read-only code with
	 * no button, and download makes the field editable and wires restoreClickListener. Any other
	 * mode throws.
	 */
	private void showSecret(String secret) {
		secretField.setText(secret);

		if (mode == TASK_UPLOAD) {
			statusText.setText(getText(StringIds.uploadCodeHint));
			secretField.setEnabled(false);
			actionButton.setOnClickListener(null);
			actionButton.setVisibility(View.GONE);
		} else if (mode == TASK_DOWNLOAD) {
			statusText.setText(getText(StringIds.enterCodeHint));
			secretField.setEnabled(true);
			actionButton.setOnClickListener(restoreClickListener);
			actionButton.setVisibility(View.VISIBLE);
		} else {
			throw new RuntimeException("Unknown mode ID: " + mode);
		}
	}

	/**
	 * Callers use this before starting the activity, instead of the "extra_existing_contacts"
	 * extra; see SyncOverview for the size rule.
	 */
	public static void stashContacts(ArrayList contacts) {
		pendingContacts = new WeakReference(contacts);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.applyLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		setContentView(ItemLayoutIds.shareBackup);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Intent startIntent = getIntent();
		progressView = findViewById(ViewIds.shareProgress);
		TextView topText = (TextView) findViewById(ViewIds.shareTitle);
		statusText = (TextView)findViewById(ViewIds.shareStatus);
		secretField = (EditText)findViewById(ViewIds.shareSecret);
		// Tints the field background light grey by multiplying its colours.
		secretField.getBackground().setColorFilter(Color.rgb(0xCD, 0xCD, 0xCD), PorterDuff.Mode.MULTIPLY);
		String initialValue = null;
		actionButton = (Button)findViewById(ViewIds.shareAction);

		// Saved state wins over the Intent, so a recreated screen keeps the mode and field text it
		// had, even if the original Intent is redelivered.
		if (savedInstanceState != null) {
			// Restored from saved state
			contacts = savedInstanceState.getParcelableArrayList("extra_existing_contacts");
			mode = savedInstanceState.getInt("extra_task", 0);
			initialValue = savedInstanceState.getString("extra_secret");
		} else if (startIntent != null) {
			// We need to fetch some parameters from an Intent
			if ( (contacts = startIntent.getParcelableArrayListExtra("extra_existing_contacts")) == null ) {
				// Used only when the Intent carried no list. get() can return null if the list was
				// already collected, and then the empty-list fallback below applies.
				if (pendingContacts != null) {
					contacts = (ArrayList) pendingContacts.get();
					pendingContacts = null;
				}
			}
			mode = startIntent.getIntExtra("extra_task", 0);
		}

		if (contacts == null)
			contacts = new ArrayList();

		// A start without "extra_task" lands here with 0 and opens the download form.
		if (mode == 0)
			mode = TASK_DOWNLOAD;
		
		if (mode == TASK_UPLOAD) {
			setTitle(StringIds.uploadBackupTitle);
			topText.setText(StringIds.uploadBackupTitle);

			// After recreation the received code is shown again instead of uploading a second
			// time. An empty code means the upload was still running, so it starts again.
			if (initialValue != null && !initialValue.equals("")) {
				showSecret(initialValue);
			} else {
				uploadTask = new UploadBackupTask(contacts);
				uploadTask.execute();
			}
		} else if (mode == TASK_DOWNLOAD) {
			setTitle(StringIds.downloadBackupTitle);
			topText.setText(StringIds.downloadBackupTitle);
			// An empty field in download mode waits for the user to type a code.
			showSecret((initialValue == null) ? "" : initialValue);
		} else {
			throw new RuntimeException("Unknown mode ID: " + mode);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// cancel(true) makes AsyncTask skip onPostExecute, so no toast, finish() or view change
		// runs against a destroyed activity.
		if (uploadTask != null) {
			uploadTask.cancel(true);
			uploadTask = null;
		}

		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the up arrow, leads back to SyncOverview and closes this
		// screen.
		Intent intent = new Intent(this, SyncOverview.class);
		startActivity(intent);
		finish();
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Lists of 250 or more entries are left out. After recreation they come back as null and
		// become an empty list in onCreate.
		if (contacts != null && contacts.size() < 250)
			outState.putParcelableArrayList("extra_existing_contacts", contacts);
		outState.putInt("extra_task", mode);
		// In upload mode this is the received code that onCreate checks. An empty string means no
		// code had arrived yet, so the upload starts again.
		outState.putString("extra_secret", secretField.getText().toString());
	}
	
	/**
	 * Puts the separator before every index that is a multiple of interval, except index 0, so
	 * none is added at the end. For example "ABCDEFGHIJKLMNOP" with 4 and " " gives "ABCD EFGH
	 * IJKL MNOP". interval must be positive because it is used as a divisor.
	 */
	private static String insertSeparators(String str, int interval, String separator) {
		int len = str.length(),
			nSeparators = len / interval,
			newLen = (len + nSeparators * separator.length()),
			i = 0;

        StringBuilder newSB = new StringBuilder(newLen);

        while (i < len) {
        	if ( (i % interval == 0) && (i > 0) )
        		newSB.append(separator);
        	newSB.append(str.substring(i, i+1));
        	i++;
		}
        return newSB.toString();
	}
	
	/**
	 * The code is shown grouped with spaces, so the listener strips every character outside A-Z,
	 * a-z and 0-9. "abcd efgh-ijkl mnop" becomes 16 characters and is accepted, while 15 or 17
	 * characters show an error toast instead of a request.
	 */
	private final View.OnClickListener restoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String codeString = secretField.getText().toString();
			
			if (codeString != null) {
				// Strip out all non-alphanumeric characters
				codeString = codeString.replaceAll("[^A-Za-z0-9]", "");
			
				if (codeString.length() == 16) {
					downloadTask = new DownloadBackupTask(codeString);
					downloadTask.execute();
				} else {
					// Show error
					Toast.makeText(ShareBackup.this, StringIds.invalidBackupCode, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Posts the encoded list and hands the server's reply, or null on any failure, to
	 * onUploadResult on the UI thread.
	 */
	private class UploadBackupTask extends AsyncTask<Void, Void, String> {
		private final List contacts;
		
		public UploadBackupTask(List contacts) {
			this.contacts = contacts;
		}
		
		@Override
		protected void onPreExecute() {
			updateVisibility(true);
		}
		
		@Override
	    protected String doInBackground(Void... params) {
			// Encodes the list with the shared codec; the download side passes the same kind of
			// text on to MainActivity.
			String backupData = BirthdayListCodec.formatEntries(this.contacts);

	    	HttpClient httpclient = new DefaultHttpClient();
	    	HttpPost httppost = new HttpPost(MyApp.getServerUrl(ShareBackup.this) + "/sync/v1/api.php");
	    	List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
	    	// The whole backup goes in one form field named "s", UTF-8 URL-encoded below.
	    	pairs.add(new BasicNameValuePair("s", backupData));
	    	try {
	    	    try {
					httppost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					return null;
				}
	    	    HttpResponse response = httpclient.execute(httppost);
	    	    String codeStr = EntityUtils.toString(response.getEntity(), "utf-8");
	    	    // An empty or missing body counts as failure and ends as null, the same as an
	    	    // exception.
	    	    if (codeStr != null && !codeStr.equals("")) {
	    	    	return codeStr;
				}
	    	} catch (Exception t) {
	    	    // Request failed; reported as a missing result
	    	} finally {
	    	    // Runs on every exit, including the early return for an unsupported encoding, so
	    	    // the client's connections are released.
	    	    httpclient.getConnectionManager().shutdown();
	    	}
	    	return null;
	    }
		
		@Override
		protected void onPostExecute(String result) {
			onUploadResult(result);
		}
		
		/**
		 * Null means a network failure: a toast is shown and the screen closes. "NOT_AVAILABLE" or
		 * "ERROR" also closes it, with a not-available message. Any other text is taken as the
		 * code, grouped in fours and shown read-only.
		 */
		protected void onUploadResult(String codeStr) {
			updateVisibility(false);
			if (codeStr != null) {
				if (codeStr.equals("NOT_AVAILABLE") || codeStr.equals("ERROR")) {
					Toast.makeText(getApplicationContext(), StringIds.backupNotAvailable, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					codeStr = ShareBackup.insertSeparators(codeStr, 4, " ");
					ShareBackup.this.showSecret(codeStr);
				}
			} else {
				// There was a network error
				Toast.makeText(getApplicationContext(), StringIds.networkError, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		
	}
	
	/**
	 * Fetches the backup for a 16-character alphanumeric code and hands the body, or null, to
	 * onDownloadResult.
	 */
	private class DownloadBackupTask extends AsyncTask<Void, Void, String> {
		private final String secret;
		
		public DownloadBackupTask(String secret) {
			this.secret = secret;
		}

		@Override
		protected void onPreExecute() {
			updateVisibility(true);
		}
		
		@Override
	    protected String doInBackground(Void... params) {
	    	HttpClient httpclient = new DefaultHttpClient();
	    	// The code goes in as query parameter "g". After the filter in restoreClickListener it
	    	// holds only letters and digits.
	    	HttpGet httpget = new HttpGet(String.format("%1$s/sync/v1/api.php?g=%2$s", MyApp.getServerUrl(ShareBackup.this), this.secret));
	    	try {
	    	    HttpResponse response = httpclient.execute(httpget);
	    	    String backupData = EntityUtils.toString(response.getEntity(), "utf-8");
	    	    if (backupData != null && !backupData.equals("")) {
	    	    	return backupData;
				}
	    	} catch (Exception t) {
	    	    // Request failed; reported as a missing result
	    	} finally {
	    	    httpclient.getConnectionManager().shutdown();
	    	}
	    	return null;
	    }
		
		@Override
		protected void onPostExecute(String result) {
			onDownloadResult(result);
		}
		
		/**
		 * Unlike the upload, failures keep the screen open so the user can correct the code and
		 * retry. "NOT_AVAILABLE" and "ERROR" get different messages. Any other body is treated as
		 * backup data and sent to MainActivity as "importData" with mode "BACKUP_IMPORT"; this
		 * activity is not finished here.
		 */
		protected void onDownloadResult(String result) {
			updateVisibility(false);
			if (result != null) {
				if (result.equals("NOT_AVAILABLE")) {
					Toast.makeText(ShareBackup.this, StringIds.backupNotAvailable, Toast.LENGTH_SHORT).show();
				} else if (result.equals("ERROR")) {
					// Server returned an error message
					Toast.makeText(ShareBackup.this, StringIds.invalidBackupCode, Toast.LENGTH_SHORT).show();
				} else {
					// We received a valid backup string
					Intent intent = new Intent(ShareBackup.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("mode", "BACKUP_IMPORT");
					intent.putExtra("importData", result);
					ShareBackup.this.startActivity(intent);
		    	}
			} else {
				// There was a network error
				Toast.makeText(ShareBackup.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
