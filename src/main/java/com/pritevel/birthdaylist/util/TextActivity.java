/*
 * Builds a full-screen page in code that shows white text on a light blue background inside a
 * ScrollView, so long text can scroll. Subclasses supply only isHTML and getContentText, and
 * onCreate calls each of them once. Any options item, including the action bar home button, opens
 * PreferencesActivity and closes this page.
 */
package com.pritevel.birthdaylist.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritevel.birthdaylist.PreferencesActivity;
import com.pritevel.birthdaylist.R;

public abstract class TextActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Resources resources = getResources();

        // layout
        final LinearLayout linearLayout = new LinearLayout(this);
        final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        linearLayout.setBackgroundColor(resources.getColor(R.color.blue_light));

        // ScrollView
        final ScrollView scrollView = new ScrollView(this);
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        linearLayout.addView(scrollView);

        // TextView
        final TextView textView = new TextView(this);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textLayoutParams);
        int padding_lr = resources.getDimensionPixelSize(R.dimen.content_padding_lr);
        int padding_tb = resources.getDimensionPixelSize(R.dimen.content_padding_tb);
        textView.setPadding(padding_lr, padding_tb, padding_lr, padding_tb);
        // The dimension is read in pixels, so the size is set in pixel units to keep it from being
        // scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.TextView_FontSize_Basic));
        textView.setTextColor(Color.WHITE);
        scrollView.addView(textView);

        // Text
        final CharSequence text = getContentText();
        // Html.fromHtml only takes a String, so any other CharSequence, such as already styled
        // text, is shown as given even when isHTML returns true.
        if (isHTML() && text instanceof String) {
            //noinspection deprecation
            textView.setText(Html.fromHtml((String) text));
        } else {
            textView.setText(text);
        }

        // layout parameters
        setContentView(linearLayout, linearLayoutParams);

        // action bar home button
        ActionBar actionBar = getActionBar();
        // The up arrow arrives in onOptionsItemSelected, which handles every item the same way.
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    public abstract boolean isHTML();
    public abstract CharSequence getContentText();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final Intent intent = new Intent(this, PreferencesActivity.class);
        startActivity(intent);

        // Finishing this page means that pressing back in the preferences screen does not return
        // here.
        finish();

        return true;
    }
}
