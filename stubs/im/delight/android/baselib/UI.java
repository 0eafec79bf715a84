package im.delight.android.baselib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Stand-in for the delight.im baselib's UI, which no registry serves: closes dialogs, shows or
 * hides the keyboard, inserts text at the cursor and shows placeholders as images.
 */
public abstract class UI {

    public static void setKeyboardVisibility(Context context, View view, boolean visible) {
        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;
        if (visible) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Dismisses a dialog that may be null or already gone. */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Its window is already gone
            }
        }
    }

    /** Replaces the selection, or inserts at the cursor. */
    public static void insertTextAtCursorPosition(EditText editText, String text) {
        final int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        final int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editText.getText().replace(start, end, text);
    }

    /** Shows each occurrence of placeholders[i] in the field as the drawable icons[i]. */
    public static void replaceTextsWithImages(Context context, EditText editText, String[] placeholders, int[] icons) {
        final Editable text = editText.getText();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.removeSpan(span);
        }
        final int size = (int) (editText.getTextSize() * 1.2f);
        for (int i = 0; i < placeholders.length; i++) {
            for (int at = text.toString().indexOf(placeholders[i]); at >= 0;
                 at = text.toString().indexOf(placeholders[i], at + placeholders[i].length())) {
                final Drawable icon = context.getResources().getDrawable(icons[i]);
                icon.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(icon), at, at + placeholders[i].length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
