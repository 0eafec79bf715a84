/*
 * Gives TextActivity the credits string resource as its content and marks it as plain text rather
 * than HTML.
 */
package com.pritevel.birthdaylist.view.activity;

import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.TextActivity;

public class AboutActivity extends TextActivity {

	@Override
	public CharSequence getContentText() {
		return getText(R.string.credits);
	}

	@Override
	public boolean isHTML() {
		return false;
	}

}
