/*
 * Shows a fixed notice that Facebook birthday import is no longer available, rendered as HTML
 * because isHtmlContent returns true.
 */
package com.pritevel.birthdaylist;

import android.content.Intent;
import android.view.MenuItem;

import com.pritevel.birthdaylist.util.TextInfoActivity;

public class FBImport extends TextInfoActivity {
	
	@Override
	public boolean isHtmlContent(){
		return true;
	}
	
	@Override
	public CharSequence getContent() {
		return "<b>Unfortunately, Facebook has discontinued support for this feature.</b><br /><br />" +
				"As of April 30, 2015, it isn't possible anymore to get all your friends' birthdays from Facebook.<br /><br />" +
				"This restriction affects all applications and not just this one. We're sorry!<br /><br />" +
				"While an automatic import is not possible anymore, you may view the events on Facebook manually and copy them to this app.";
	}
	
	/**
	 * Any menu item, including Up, returns to SyncOverview and closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, SyncOverview.class));
		finish();
		
		return true;
	}
	
}
