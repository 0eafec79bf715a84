/*
 * Lets the user change their public name on the gifts server. The save button trims the text
 * field, hides the form behind a progress view and posts the name along with the stored
 * credentials. The asynchronous callback always hides the progress view again, then either shows
 * an error toast or, on success, stores any returned credentials and the new name and locks the
 * form. The UI helpers post their work to the UI thread so that the request callback can call them
 * whatever thread it runs on.
 */
package com.pritevel.birthdaylist.view.activity.gifts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.Browser;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.pritevel.birthdaylist.MainActivity;

import im.delight.android.webrequest.WebRequest;

import org.json.JSONObject;

public class GiftsContribute extends AppCompatActivity {
	private GiftsManager mGiftsManager;
	private Button mButtonSave;
	private EditText mPublicName;
	private View mLoading;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The add action opens the browser and keeps this screen; any other item, including the
		// home arrow, returns to the main screen and finishes this one.
		if(item!=null && item.getItemId() == R.id.mode_add) {
			startActivity(new Intent(this, Browser.class));
			return true;
		}
		startActivity(new Intent(this, MainActivity.class));
		finish();
		return true;
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set the correct language
		Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		
		setContentView(R.layout.gifts_contribute);
		
		// Display back arrow in upper left corner
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Restore the last session data
		mGiftsManager = GiftsManager.getInstance(this);
		
		// References to views
		mPublicName = (EditText) findViewById(R.id.textPublicName);
		// Prefills the field with the name stored by the manager, so an unchanged save resends the
		// current name.
		mPublicName.setText(mGiftsManager.getPublicName());
		mLoading = findViewById(R.id.loading);
		mButtonSave = (Button) findViewById(R.id.buttonSave);
		
		mButtonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get the public name that should be set
				String newPublicName = mPublicName.getText().toString().trim();
				
				// show the progress view
				setLoading(true);
				
				// deploy the request
				changeName(newPublicName);
			}
		});
	}
	
	private void setLoading(final boolean isLoading) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The form and the progress view are always shown exclusively: while loading, only
				// the spinner is visible.
				mPublicName.setVisibility(isLoading ? View.GONE : View.VISIBLE);
				mButtonSave.setVisibility(isLoading ? View.GONE : View.VISIBLE);
				mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			}
		});
	}
	
	private void setError(final int resID) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GiftsContribute.this, resID, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void disableEditControls() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPublicName.setEnabled(false);
				mButtonSave.setEnabled(false);
			}
		});
	}
	
	private void changeName(final String newPublicName) {
		// create a callback for the web request
		WebRequest.Callback callback = new WebRequest.Callback() {
			@Override
			public void onSuccess(String responseText) {
				try {
					// parse the response JSON made of key-value-pairs
					JSONObject dataObject = new JSONObject(responseText);
					
					// get the status
					int status = Integer.parseInt(dataObject.getString("res_status"));
					
					// Each known status is matched against the manager's constants; any other
					// value falls to the final branch and shows the generic connection error.
					if(status == GiftsManager.SERVICE_AVAILABILITY_APP_NEEDS_UPDATE) {
						// Update needed
						
						int latestAppVersion = Integer.parseInt(dataObject.getString("res_min_app_version"));
						mGiftsManager.setLatestAppVersion(latestAppVersion);
						
						setLoading(false);
						setError(R.string.app_needs_update);
					}
					else if(status == GiftsManager.SERVICE_AVAILABILITY_MAINTENANCE) {
						// Service not available
						
						setLoading(false);
						setError(R.string.service_not_available);
					}
					else if(status == GiftsManager.SERVICE_AVAILABILITY_OK) {
						// OK. Data was loaded.
						
						// save the new credentials if present
						if(dataObject.has("res_user_id") && dataObject.has("res_user_pw")) {
							String userID = dataObject.getString("res_user_id");
							String userPW = dataObject.getString("res_user_pw");
							mGiftsManager.setUserCredentials(userID, userPW);
						}
						
						// The name is saved locally only after the server reports OK, so a failed
						// or rejected request leaves the stored name unchanged.
						mGiftsManager.setUserInfo(null, null, newPublicName);
						
						setLoading(false);
						// After a successful change the field and button stay disabled for the
						// rest of this screen's life, so the name cannot be sent twice.
						disableEditControls(); // Disable edit controls on success
					}
					else {
						// result status undefined. Just do the fallback.
						
						setLoading(false);
						setError(R.string.checkInternetConnection);
					}
				} catch(Exception e) {
					// not JSON or no network
					// just do the fallback
					
					setLoading(false);
					setError(R.string.checkInternetConnection);
				}
			}
			
			@Override
			public void onError() {
				setLoading(false);
				setError(R.string.checkInternetConnection);
			}
		};
		
		// executeAsync returns at once; the progress view stays up until one of the callback
		// branches calls setLoading(false).
		WebRequest wr = new WebRequest()
				.post()
				.to(GiftsManager.getServerUrl(this, "https://gifts.example/gifts.php"))
				.addParam("appVersion", mGiftsManager.getAppVersion())
				.addParam("userID", mGiftsManager.getUserID())
				.addParam("userPW", mGiftsManager.getUserPW())
				.addParam("changePublicName", newPublicName);
		
		wr.executeAsync(callback);
	}
}
