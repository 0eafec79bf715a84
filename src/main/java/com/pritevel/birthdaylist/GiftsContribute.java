/*
 * Lets the user change the public name kept on the gift server. onCreate fills the text field from
 * the GiftsManager singleton and wires the save button. The button trims the input, swaps the form
 * for a loading view and posts the name with the stored credentials. The request callback restores
 * the form and then shows a toast for a failure or server status. On success it instead stores any
 * new credentials and the name locally and disables the form. The three view helpers post their
 * work with runOnUiThread, so the callback can call them.
 */
package com.pritevel.birthdaylist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritevel.birthdaylist.util.GiftsManager;

import im.delight.android.webrequest.WebRequest;

import org.json.JSONObject;

public class GiftsContribute extends androidx.appcompat.app.AppCompatActivity {
	
	/**
	 * The add item opens the Browser on top of this screen. Every other item, including the up
	 * arrow, opens MainActivity and finishes this one. True is returned for every item, so none
	 * falls through to default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && item.getItemId() == R.id.mode_add) {
			this.startActivity(new Intent(this, Browser.class));
		}
		else {
			this.startActivity(new Intent(this, MainActivity.class));
			finish();
		}

		return true;
	}
	
	private GiftsManager settings;
	private EditText nameField;
	private Button saveButton;
	private View loadingView;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApp.applyLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		
		setContentView(R.layout.gifts_contribute);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		settings = GiftsManager.getInstance(this);
		
		nameField = (EditText) findViewById(R.id.textPublicName);
		nameField.setText(settings.getPublicName());
		
		loadingView = findViewById(R.id.loading);
		
		saveButton = (Button) findViewById(R.id.buttonSave);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A blank field is sent as an empty string, because nothing checks the input
				// before the request.
				String publicName = nameField.getText().toString().trim();
				setLoading(true);
				savePublicName(publicName);
			}
		});
	}
	
	/**
	 * Passing true hides the field and button and shows the spinner; false reverses all three.
	 */
	private void setLoading(final boolean loading) {
		runOnUiThread(new Runnable() {
			public void run() {
				nameField.setVisibility(loading ? View.GONE : View.VISIBLE);
				saveButton.setVisibility(loading ? View.GONE : View.VISIBLE);
				loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
			}
		});
	}
	
	private void showMessage(final int messageId) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(GiftsContribute.this, messageId, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Runs after setLoading(false) on success, so the form is visible again but disabled and the
	 * name cannot be resubmitted from this screen.
	 */
	private void lockForm() {
		runOnUiThread(new Runnable() {
			public void run() {
				nameField.setEnabled(false);
				saveButton.setEnabled(false);
			}
		});
	}
	
	private void savePublicName(final String publicName) {
		final WebRequest.Callback callback = new WebRequest.Callback() {
			public void onSuccess(String html) {
				try {
					JSONObject response = new JSONObject(html);
					// res_status picks the branch. A missing key or a non-numeric value throws,
					// and the catch below then shows the connection message.
					int resultStatus = Integer.parseInt(response.getString("res_status"));
					if (resultStatus == 2) {
						int resMinAppVersion = Integer.parseInt(response.getString("res_min_app_version"));
						// The server's minimum app version is stored before the update message
						// appears.
						settings.setLatestAppVersion(resMinAppVersion);
						setLoading(false);
						showMessage(R.string.app_needs_update);
						
					}
					else if (resultStatus == 3) {
						setLoading(false);
						showMessage(R.string.service_not_available);
						
					}
					else if (resultStatus == 1) {
						// in case our user id or password changed, this code replaces the old credentials
						if (response.has("res_user_id") && response.has("res_user_pw")) {
							String userID = response.getString("res_user_id");
							String userPW = response.getString("res_user_pw");
							settings.setUserCredentials(userID, userPW);
						}
						
						// The local name changes only after the server confirmed it, and it is
						// passed as the third argument with nulls for the other two.
						settings.setUserInfo(null, null, publicName);
						
						setLoading(false);
						lockForm();
						
					}
					else {
						setLoading(false);
						showMessage(R.string.checkInternetConnection);
						
					}
				}
				catch (Exception e) {
					setLoading(false);
					showMessage(R.string.checkInternetConnection);
					
				}
			}
			
			public void onError() {
				setLoading(false);
				showMessage(R.string.checkInternetConnection);
			}
		};
		
		String url = GiftsManager.getServerUrl(this, "https://gifts-service.example/gifts.php");
		final WebRequest request = new WebRequest().post().to(url);
		
		request.addParam("appVersion", settings.getAppVersion());
		request.addParam("userID", settings.getUserID());
		request.addParam("userPW", settings.getUserPW());
		request.addParam("changePublicName", publicName);
		
		// executeAsync returns at once. The callback above is what undoes the loading state on
		// every outcome.
		request.executeAsync(callback);
	}

}
