/*
 * Base activity that shows subclass-supplied text in a full-screen scrolling view built in code.
 * Subclasses implement getContent and isHtmlContent; onCreate stacks a LinearLayout, ScrollView
 * and TextView, renders the content as HTML only when flagged and it is a String, and enables the
 * action bar's up button. Any options item then opens PreferencesActivity and closes this
 * activity.
 */
package com.pritevel.birthdaylist.util;

import app.birthday.ui.ColorIds;
import app.birthday.ui.DimenIds;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritevel.birthdaylist.PreferencesActivity;

public abstract class TextInfoActivity extends Activity {

    /**
     * Read once in onCreate; later changes are not shown until the activity is recreated.
     */
    abstract public CharSequence getContent();
    abstract public boolean isHtmlContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Resources resources = getResources();

        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setBackgroundColor(resources.getColor(ColorIds.colorPrimary));

        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Both paddings and the text size come from dimension resources already converted to
        // pixels, hence the pixel unit for setTextSize.
        final int sidePadding = resources.getDimensionPixelSize(DimenIds.dimenMedium);
        final int verticalPadding = resources.getDimensionPixelSize(DimenIds.dimenLarge);

        textView.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(DimenIds.dimenSmall));
        textView.setTextColor(0xffffffff);

        final CharSequence content = getContent();

        // A non-String CharSequence, such as a Spanned, is set as is even when isHtmlContent is
        // true, keeping its existing spans.
        if (isHtmlContent() && content instanceof String) {
            textView.setText(Html.fromHtml((String) content));
        } else {
            textView.setText(content);
        }

        scrollView.addView(textView);

        linearLayout.addView(scrollView);
        setContentView(linearLayout, linearLayoutParams);

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so up and any other menu item all lead to the preferences
        // screen.
        Intent preferencesIntent = new Intent(this, PreferencesActivity.class);
        startActivity(preferencesIntent);

        this.finish();
        return true;
    }
}
