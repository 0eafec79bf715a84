package com.pritevel.birthdaylist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.Request;
import com.facebook.Session;

import im.delight.android.baselib.Dialogs;

import java.util.Arrays;

public class FBImport_Authorized extends SherlockFragment {
	
	private ProgressDialog progressDialog;

	String[] friendData = {};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.fb_import_authorized, container, false);
		rootView.findViewById(R.id.button_start).setOnClickListener(new StartImportClickListener(this));
		rootView.findViewById(R.id.button_logout).setOnClickListener(new LogoutClickListener(this));
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Dismisses any open progress dialog as the view goes away.
		setProgressVisible(false);
	}
	
	/**
	 * Starts importing the friends' birthdays if there is a valid session
	 */
	public void startImport() {
		final Session session = Session.getActiveSession();
		
		// The import runs only when the session is open and holds every permission in
		// FBImport.permissions; any other state ends in a toast, shown only while attached.
		if (session != null && session.isOpened() && session.getPermissions().containsAll(Arrays.asList(FBImport.permissions))) {
			setProgressVisible(true);
			
			// Request the list of friends with names and birthdays
			requestFriends(session);
		}
		else {
			// There is no valid session
			
			if (isAdded()) {
				showToast(getString(R.string.something_went_wrong));
			}
		}
	}
	
	private void setProgressVisible(final boolean inVisibility) {
		if (inVisibility) {
			final FragmentActivity activity = getActivity();

			if (activity != null && isAdded()) {
				// Indeterminate and not cancelable, so it stays until setProgressVisible(false)
				// dismisses it.
				progressDialog = ProgressDialog.show(activity, getString(R.string.pleaseWait), getString(R.string.importing_facebook), true, false);
			}
		}
		else {
			// Only dismiss the dialog while the fragment is attached
			if (isAdded())
				Dialogs.dismiss(progressDialog);
		}
	}
	
	private void showToast(String inMessage) {
		final Context activity = getActivity();
		
		if (activity != null) {
			Toast.makeText(activity.getApplicationContext(), inMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Requests the list of friends from Facebook
	 */
	private void requestFriends(final Session inSession) {
		final String accessToken = inSession.getAccessToken();

		// Asks for up to 2500 friends in a single call; the token is also handed to the callback
		// so it can be passed on to MainActivity.
		Request.newGraphPathRequest(
				inSession,
				String.format("me/friends/?access_token=%1$s&fields=id,name,birthday&limit=2500", accessToken),
				new FriendsRequestCallback(this, accessToken)
		).executeAsync();
	}
	
	/**
	 * Left-pads the string with zeros up to the given length
	 */
	static String padLeft(String birthday, int Length) {
		// Recurses one zero at a time, e.g. padLeft("7", 2) gives "07"; strings already at or
		// above Length come back unchanged.
		if (birthday.length() < Length)
			return padLeft("0" + birthday, Length);
		else
			return birthday;
	}
	
	/**
	 * Prepares the intent for the main activity to import the birthdays
	 */
	final void startMainWithImport(String importData, String inAccessToken) {
		FragmentActivity activity = getActivity();
		
		if (activity != null) {
			// Prepare the intent for the main activity with special flags and data
			// to initiate the import of the birthdays
			Intent nextIntent = new Intent(activity, MainActivity.class);
			nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			nextIntent.putExtra("mode", "BACKUP_IMPORT");
			nextIntent.putExtra("importData", importData);
			nextIntent.putExtra("importIsFacebook", true);
			nextIntent.putExtra("facebookAccessToken", inAccessToken);

			// Pass the result message to display
			nextIntent.putExtra("resultMessage", importData == null ? getString(R.string.fbLoad_fail) : getString(R.string.fbLoad_success));
			
			startActivity(nextIntent);
		}
		else {
			if (isAdded()) {
				showToast(getString(R.string.something_went_wrong));
			}
		}
	}

	/**
	 * Sets the friend list to a new value
	 * 
	 * @param inDataArray The array with the friend data to set
	 */
	public void setFriendData(String[] inDataArray) {
		// Null is ignored, so friendData is never null.
		if (inDataArray != null)
			friendData = inDataArray;
	}

}
