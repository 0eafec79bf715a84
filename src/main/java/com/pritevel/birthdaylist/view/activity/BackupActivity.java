/*
 * Shows or accepts a code for moving contacts through a remote sync service; the EXTRA_TASK value
 * picks the flow. Send flows upload the encoded contact list or ask the web API for a code, then
 * show the returned code read-only. Receive flows show an editable field and a button whose click
 * starts a task that fetches data with the typed code. Each network call runs in an AsyncTask:
 * onPreExecute shows the spinner through setLoading, and onPostExecute restores the views. It then
 * calls setupViews, launches MainActivity, or shows a toast and finishes. The task, the contact
 * list and the shown code survive recreation through the saved instance state, so a code already
 * on screen is not requested again.
 */
package com.pritevel.birthdaylist.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.BirthdayWebApi;
import com.pritevel.birthdaylist.DatabaseManager;
import com.pritevel.birthdaylist.MainActivity;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.util.SyncEncoder;
import com.pritevel.birthdaylist.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BackupActivity extends AppCompatActivity {
	/**
	 * These keys serve both the launching intent and the saved-instance bundle; EXTRA_SECRET is
	 * read only from the bundle.
	 */
	public static final String EXTRA_EXISTING_CONTACTS = "extra_existing_contacts";
	public static final String EXTRA_TASK = "extra_task";
	public static final String EXTRA_SECRET = "extra_secret";

	/**
	 * These are the values of mTask; any other value makes onCreate throw.
	 */
	public static final int TASK_NONE = 0;
	public static final int TASK_SEND = 1;
	public static final int TASK_RECEIVE = 2;
	public static final int TASK_WEB_ACCESS = 3;
	public static final int TASK_SEND_MIGRATION = 4;
	public static final int TASK_RECEIVE_MIGRATION = 5;

	private static final String DATA_CHARSET = "utf-8";
	/**
	 * Sentinel bodies the sync endpoint may return instead of data. CreateBackupTask treats both
	 * as service unavailable, while LoadBackupTask reads ERROR as an invalid code.
	 */
	private static final String RESPONSE_NOT_AVAILABLE = "NOT_AVAILABLE";
	private static final String RESPONSE_ERROR = "ERROR";

	private ArrayList<Contact> mExistingContacts;

	private CreateBackupTask mCreateBackupTask;
	private LoadBackupTask mLoadBackupTask;
	private RequestWebAccessTask mRequestWebAccessTask;

	private MigrateContactsTask mMigrateContactsTask;
	private RequestMigrationCodeTask mRequestMigrationCodeTask;
	/**
	 * Set from MigrateContactsTask.onPreExecute until the end of its onPostExecute; onKeyDown
	 * swallows the back key while it is set.
	 */
	private boolean isMigrationRunning = false;
	/**
	 * A receive code must have this length after mReceiveClick strips every character other than
	 * ASCII letters and digits.
	 */
	private static final int SECRET_LENGTH = 16;

	private int mTask;

	private TextView mTitle;
	private TextView mMessage;
	private EditText mCode;
	private Button mButton;
	private View mLoading;

	/**
	 * Every menu item, including the home arrow, opens SynchronizationActivity and closes this
	 * screen; the item id is never checked.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(this, SynchronizationActivity.class);
		startActivity(intent);
		finish();
		return true;
	}

	/**
	 * Stores what onCreate reads back. An empty code field stores no secret, and for send flows
	 * that makes onCreate request a fresh code after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mExistingContacts != null)
			outState.putParcelableArrayList(EXTRA_EXISTING_CONTACTS, mExistingContacts);
		outState.putInt(EXTRA_TASK, mTask);
		if (mCode.getText().length() > 0)
			outState.putString(EXTRA_SECRET, mCode.getText().toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		setContentView(R.layout.activity_backup);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String secret = null;
		Intent extra = getIntent();

		mLoading = findViewById(R.id.share_backup_loading);
		mTitle = (TextView) findViewById(R.id.share_backup_title);
		mMessage = (TextView) findViewById(R.id.share_backup_message);
		mCode = (EditText) findViewById(R.id.share_backup_code);
		mCode.getBackground().setColorFilter(Color.rgb(205, 205, 205), PorterDuff.Mode.MULTIPLY);
		mButton = (Button) findViewById(R.id.share_backup_button);

		// Saved state takes precedence over the intent. On a first start secret stays null, so
		// send flows always issue their request.
		if (savedInstanceState != null) {
			mExistingContacts = savedInstanceState.getParcelableArrayList(EXTRA_EXISTING_CONTACTS);
			mTask = savedInstanceState.getInt(EXTRA_TASK, TASK_NONE);
			secret = savedInstanceState.getString(EXTRA_SECRET);
		} else if (extra != null) {
			mExistingContacts = extra.getParcelableArrayListExtra(EXTRA_EXISTING_CONTACTS);
			mTask = extra.getIntExtra(EXTRA_TASK, TASK_NONE);
		}
		// The list is never null afterwards, so saving it and building CreateBackupTask need no
		// further check.
		if (mExistingContacts == null) {
			mExistingContacts = new ArrayList<Contact>();
		}

		// Send flows reuse a saved code or start the request that produces one. Receive flows show
		// the input at once, with an empty field on first start.
		if (mTask == TASK_SEND) {
			setTitle(R.string.sync_sendCode);
			mTitle.setText(R.string.sync_sendCode);

			if (secret != null) {
				setupViews(TASK_SEND, secret);
			} else {
				mCreateBackupTask = new CreateBackupTask(mExistingContacts);
				mCreateBackupTask.execute();
			}
		} else if (mTask == TASK_RECEIVE) {
			setTitle(R.string.sync_receiveCode);
			mTitle.setText(R.string.sync_receiveCode);

			if (secret == null) {
				secret = "";
			}
			setupViews(TASK_RECEIVE, secret);
		} else if (mTask == TASK_SEND_MIGRATION) {
			setTitle(R.string.sync_sendMCode);
			mTitle.setText(R.string.sync_sendMCode);
			if (secret != null) {
				setupViews(TASK_SEND_MIGRATION, secret);
			} else {
				mRequestMigrationCodeTask = new RequestMigrationCodeTask();
				mRequestMigrationCodeTask.execute();
			}
		} else if (mTask == TASK_RECEIVE_MIGRATION) {
			setTitle(R.string.sync_receiveMCode);
			mTitle.setText(R.string.sync_receiveMCode);
			if (secret == null) {
				secret = "";
			}
			setupViews(TASK_RECEIVE_MIGRATION, secret);
		} else if (mTask == TASK_WEB_ACCESS) {
			setTitle(R.string.sync_web_access);
			mTitle.setText(R.string.sync_web_access);

			if (secret != null) {
				setupViews(TASK_WEB_ACCESS, secret);
			} else {
				mRequestWebAccessTask = new RequestWebAccessTask();
				mRequestWebAccessTask.execute();
			}
		} else {
			throw new RuntimeException("Unknown mode ID: " + mTask);
		}
	}

	/**
	 * Fills the code field, then sets message, field and button by mTask. The two receive flows
	 * get an editable field and a visible button with its listener; the others get a read-only
	 * field and a hidden button.
	 */
	private void setupViews(int mode, String secret) {
		mCode.setText(secret);

		if (mTask == TASK_SEND_MIGRATION) {
			mMessage.setText(getText(R.string.sync_sendMCode_details));
			mCode.setEnabled(false);
			mButton.setOnClickListener(null);
			mButton.setVisibility(View.GONE);
		} else if (mTask == TASK_RECEIVE_MIGRATION) {
			mMessage.setText(getText(R.string.sync_receiveMCode_details));
			mCode.setEnabled(true);
			mButton.setOnClickListener(mReceiveMigrationClick);
			mButton.setVisibility(View.VISIBLE);
		} else if (mTask == TASK_WEB_ACCESS) {
			// The formatted message must be at least 48 characters long, or setSpan throws
			// IndexOutOfBoundsException; characters 16 to 47 are set in italics.
			String message = String.format(getResources().getString(R.string.sync_web_access_details), secret);

			SpannableStringBuilder style = new SpannableStringBuilder(message);
			style.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 16, 16 + 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mMessage.setText(style);
			mCode.setEnabled(false);
			mButton.setOnClickListener(null);
			mButton.setVisibility(View.GONE);
		} else if (mTask == TASK_SEND) {
			mMessage.setText(getText(R.string.sync_sendCode_details));
			mCode.setEnabled(false);
			mButton.setOnClickListener(null);
			mButton.setVisibility(View.GONE);
		} else if (mTask == TASK_RECEIVE) {
			mMessage.setText(getText(R.string.sync_receiveCode_details));
			mCode.setEnabled(true);
			mButton.setOnClickListener(mReceiveClick);
			mButton.setVisibility(View.VISIBLE);
		} else {
			throw new RuntimeException("Unknown mode ID: " + mTask);
		}
	}

	/**
	 * Swaps the spinner for the content. When the content returns, the button comes back only for
	 * the two receive flows, matching setupViews.
	 */
	private void setLoading(boolean isLoading) {
		if (isLoading) {
			mMessage.setVisibility(View.GONE);
			mCode.setVisibility(View.GONE);
			mButton.setVisibility(View.GONE);
			mLoading.setVisibility(View.VISIBLE);
		} else {
			mLoading.setVisibility(View.GONE);
			mMessage.setVisibility(View.VISIBLE);
			mCode.setVisibility(View.VISIBLE);
			mButton.setVisibility(mTask == TASK_RECEIVE_MIGRATION || mTask == TASK_RECEIVE ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Cancels any task still running, so its onPostExecute is skipped. Passing true also
	 * interrupts a worker thread that is mid-request.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mRequestMigrationCodeTask != null) {
			mRequestMigrationCodeTask.cancel(true);
			mRequestMigrationCodeTask = null;
		}

		if (mMigrateContactsTask != null) {
			mMigrateContactsTask.cancel(true);
			mMigrateContactsTask = null;
		}

		if (mCreateBackupTask != null) {
			mCreateBackupTask.cancel(true);
			mCreateBackupTask = null;
		}

		if (mLoadBackupTask != null) {
			mLoadBackupTask.cancel(true);
			mLoadBackupTask = null;
		}

		if (mRequestWebAccessTask != null) {
			mRequestWebAccessTask.cancel(true);
			mRequestWebAccessTask = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Disable back button during migration
		if (keyCode == KeyEvent.KEYCODE_BACK && isMigrationRunning) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps only ASCII letters and digits, so a code typed as "ABCD EFGH ..." with spaces
	 * collapses to its bare characters. Only a result of exactly 16 characters starts
	 * LoadBackupTask; anything else shows invalid_code.
	 */
	private View.OnClickListener mReceiveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String secret = mCode.getText().toString();
			if (secret != null) {
				secret = secret.replaceAll("[^A-Za-z0-9]", "");

				if (secret.length() == SECRET_LENGTH) {
					mLoadBackupTask = new LoadBackupTask(secret);
					mLoadBackupTask.execute();
				} else {
					Toast.makeText(BackupActivity.this, R.string.invalid_code, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Passes the field text unchanged to MigrateContactsTask, without the filtering or length
	 * check the backup flow applies.
	 */
	private View.OnClickListener mReceiveMigrationClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String secret = mCode.getText().toString();
			if (secret != null) {
				mMigrateContactsTask = new MigrateContactsTask(secret);
				mMigrateContactsTask.execute();
			}
		}
	};

	/** The given address on the backup server the "backup_server" setting names, if it names one. */
	private String at(String url) {
		final String server = PreferenceManager.getDefaultSharedPreferences(this).getString("backup_server", null);
		// Cuts the built-in scheme, host and port prefix from url and puts the remaining path
		// after the configured server. Every url passed here must start with that exact prefix, or
		// substring keeps the wrong part.
		return server == null ? url : server + url.substring("https://203.0.113.10:8080".length());
	}

	/**
	 * Inserts end before each group of len characters except the first. For example, "ABCDEFGH"
	 * with 4 and " " gives "ABCD EFGH", with no trailing separator; a 16-character code becomes 19
	 * characters with three spaces.
	 */
	private static String chunkSplit(String src, int len, String end) {
		final int srclen = src.length();
		int endlen = srclen / len;
		final StringBuilder sb = new StringBuilder(endlen * end.length() + srclen);

		int p = 0;
		for (int i = 0; i < srclen; ++i, ++p) {
			if (p == len) {
				if (i > 0)
					sb.append(end);
				p = 0;
			}
			sb.append(src.substring(i, i + 1));
		}

		return sb.toString();
	}

	/**
	 * Uploads the encoded contacts as form field "s" and treats a non-empty response body as the
	 * code. Null stands for an encoding failure, any exception during the request or while
	 * reading, or an empty body.
	 */
	private class CreateBackupTask extends AsyncTask<Void, Void, String> {
		private List<Contact> mContacts;

		public CreateBackupTask(List<Contact> contacts) {
			mContacts = contacts;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Run on background thread
			String list = SyncEncoder.encode(mContacts);

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(at("https://203.0.113.10:8080/Server/sync/v1/api.php"));

			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("s", list));

			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, DATA_CHARSET));
			} catch (UnsupportedEncodingException e) {
				return null;
			}

			try {
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity, DATA_CHARSET);

				if (result != null && !result.equals("")) {
					return result; // SECRET
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			setLoading(true);
		}

		@Override
		protected void onPostExecute(String response) {
			setLoading(false);

			if (response != null) {
				if (response.equals(RESPONSE_NOT_AVAILABLE) || response.equals(RESPONSE_ERROR)) {
					Toast.makeText(getApplicationContext(), R.string.service_not_available, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// The server's code is shown in groups of four. mReceiveClick strips those
					// spaces again when the code is typed back in.
					String code = chunkSplit(response, 4, " ");
					setupViews(TASK_SEND, code);
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * Fetches backup data for a cleaned 16-character code passed as query parameter "g". On
	 * success it starts MainActivity in BACKUP_IMPORT mode with the raw body as importData; on any
	 * failure it only toasts and stays open so the user can retry.
	 */
	private class LoadBackupTask extends AsyncTask<Void, Void, String> {
		private String mSecret;

		public LoadBackupTask(String secret) {
			mSecret = secret;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Run on background thread
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(String.format(at("https://203.0.113.10:8080/Server/sync/v1/api.php") + "?g=%s", mSecret));

			try {
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity, DATA_CHARSET);

				if (result != null && !result.equals("")) {
					return result;
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			setLoading(true);
		}

		@Override
		protected void onPostExecute(String response) {
			setLoading(false);

			if (response != null) {
				if (response.equals(RESPONSE_NOT_AVAILABLE))
					Toast.makeText(BackupActivity.this, R.string.service_not_available, Toast.LENGTH_SHORT).show();
				else if (response.equals(RESPONSE_ERROR))
					Toast.makeText(BackupActivity.this, R.string.invalid_code, Toast.LENGTH_SHORT).show();
				else {
					final Intent intent = new Intent(BackupActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("mode", "BACKUP_IMPORT");
					intent.putExtra("importData", response);

					startActivity(intent);
				}
			} else {
				Toast.makeText(BackupActivity.this, R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads the result of fetchAccessCode as a pair: "1" at index 0 means index 1 holds the code
	 * to show. Any other value puts a message for the toast at index 1, and null means the request
	 * failed.
	 */
	private class RequestWebAccessTask extends AsyncTask<Void, Void, String[]> {
		public RequestWebAccessTask() {

		}

		@Override
		protected String[] doInBackground(Void... params) {
			return BirthdayWebApi.fetchAccessCode(Application.getIMEI(BackupActivity.this), Utils.getAppVersion(BackupActivity.this));
		}

		@Override
		protected void onPreExecute() {
			setLoading(true);
		}

		@Override
		protected void onPostExecute(String[] result) {
			setLoading(false);
			if (result != null) {
				if (result[0].equals("1")) {
					setupViews(TASK_WEB_ACCESS, result[1]);
				} else {
					Toast.makeText(getApplicationContext(), result[1], Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * Fetches the records tied to the typed code and inserts each one from the JSON array in
	 * response[1] into the database on the background thread.
	 */
	private class MigrateContactsTask extends AsyncTask<Void, Void, String[]> {
		private String mSecret;

		public MigrateContactsTask(String secret) {
			mSecret = secret;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			String[] response = BirthdayWebApi.getMigratingRecords(Application.getIMEI(BackupActivity.this), mSecret, Utils.getAppVersion(BackupActivity.this));

			try {
				if (response[0].equals("1")) {
					DatabaseManager dbInst = Application.getInstance().getDatabaseInstance();
					if (dbInst != null) {
						JSONArray records = new JSONArray(response[1]);
						for (int i = 0; i < records.length(); ++i) {
							JSONObject record = records.getJSONObject(i);

							// Each JSON record is mapped onto a Contact. A null photoId becomes 0,
							// and any missing field throws into the catch below.
							dbInst.addContactsFromServer(BackupActivity.this, new Contact("", record.getString("firstName"), DatabaseManager.dateFromYYYYMMDDString(record
									.getString("eventDate")), "TEXTFILE_NO_ID", "", "", record.getInt("eventType"), record.getString("eventDate"), record
									.getString("facebookId"), record.getString("eventLabel"), record.getString("customNote"), false, record.getInt("contactId"), record.getString("status"), record
									.getString("imageUrl"), record.isNull("photoId") ? 0 : record.getInt("photoId"), 0));
						}
					}
				}
			} catch (Exception ex) {
				// Any exception, such as bad JSON or a missing field, turns the result into
				// failure code "0" with a retry message, which onPostExecute shows as a toast.
				response[0] = "0";
				response[1] = "Unable to migrate records! Please try again.";

				ex.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPreExecute() {
			setLoading(true);

			isMigrationRunning = true;
		}

		@Override
		protected void onPostExecute(String[] result) {
			setLoading(false);
			if (result != null) {
				if (result[0].equals("1")) {
					// Make sure the MainActivity reloads the adapter
					MainActivity.ACTIVITY_REFRESH_NEEDED = true;

					// Start the MainActivity
					Intent intent = new Intent(BackupActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), result[1], Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
				finish();
			}

			// Cleared after either branch, so the back key works again if the activity is still
			// open.
			isMigrationRunning = false;
		}
	}

	/**
	 * Follows the same "1"-plus-payload contract as RequestWebAccessTask. On success the migration
	 * code is shown read-only, and on any failure the screen closes after a toast.
	 */
	private class RequestMigrationCodeTask extends AsyncTask<Void, Void, String[]> {
		public RequestMigrationCodeTask() {

		}

		@Override
		protected String[] doInBackground(Void... params) {
			return BirthdayWebApi.fetchMigrationCode(Application.getIMEI(BackupActivity.this), Utils.getAppVersion(BackupActivity.this));
		}

		@Override
		protected void onPreExecute() {
			setLoading(true);
		}

		@Override
		protected void onPostExecute(String[] result) {
			setLoading(false);
			if (result != null) {
				if (result[0].equals("1")) {
					setupViews(TASK_SEND_MIGRATION, result[1]);
				} else {
					Toast.makeText(getApplicationContext(), result[1], Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
