/*
 * Inflates the login screen for the Facebook import and configures its login button, which other
 * code can press through clickLogin.
 */
package com.pritevel.birthdaylist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

public class FBImport_Unauthorized extends SherlockFragment {
	
	private LoginButton loginButton = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fb_import_unauthorized, container, false);
		loginButton = (LoginButton) rootView.findViewById(R.id.button_login);
		// Requests the same permissions that FBImport_Authorized later requires the session to
		// hold before it starts an import.
		loginButton.setReadPermissions(Arrays.asList(FBImport.permissions));

		return rootView;
	}
	
	/**
	 * Triggers a click on the login button
	 */
	public void clickLogin() {
		// loginButton stays null until onCreateView runs, so calling this earlier throws a
		// NullPointerException.
		loginButton.performClick();
	}
	
}
