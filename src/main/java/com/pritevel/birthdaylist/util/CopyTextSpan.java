/*
 * Clickable text span that copies a fixed string to the clipboard when tapped and draws its text
 * in a given color without an underline.
 */
package com.pritevel.birthdaylist.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

public final class CopyTextSpan extends ClickableSpan {
	private final String text;
	private final String toastFormat;
	private final int highlightColor;

	public CopyTextSpan(String text, String toastFormat, int highlightColor) {
	    this.text = text;
	    this.toastFormat = toastFormat;
	    this.highlightColor = highlightColor;
	}

	@Override
	public void onClick(View view) {
	    // With no view or context the click does nothing; the application context is used so the
	    // toast does not depend on the view's lifetime.
	    if (view != null && view.getContext() != null) {
	        Context context = view.getContext().getApplicationContext();
	        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
	            Context.CLIPBOARD_SERVICE);
	        if (clipboard != null) {
	            clipboard.setPrimaryClip(ClipData.newPlainText("Text", text));
	            // From API 33 on no toast is shown, since the platform displays its own clipboard
	            // confirmation there.
	            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
	                // toastFormat receives the copied text as its single format argument; a null
	                // or empty format suppresses the toast.
	                if (toastFormat != null && toastFormat.length() > 0) {
	                    Toast.makeText(
	                        context, String.format(toastFormat, text), Toast.LENGTH_SHORT
	                    ).show();
	                }
	            }
	        }
	    }
	}

	@Override
	public void updateDrawState(TextPaint ds) {
	    // The superclass applies link styling first; both underline and color are then overridden.
	    super.updateDrawState(ds);
	    ds.setUnderlineText(false);
	    ds.setColor(highlightColor);
	}
}
