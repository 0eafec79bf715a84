/*
 * Shows the about text as HTML, formatting the aboutText string with a privacy address as its
 * single argument.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.StringIds;

import com.pritevel.birthdaylist.util.TextInfoActivity;

public class About extends TextInfoActivity {
    @Override
    public CharSequence getContent() {
        return getString(StringIds.aboutText, "www.calendar-app.example/privacy");
    }

    @Override
    public boolean isHtmlContent() {
        return true;
    }
}
