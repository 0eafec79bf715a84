package im.delight.android.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Stand-in for the delight.im SimpleProgressDialog, which no registry serves: a dialog with only a
 * spinning progress indicator, no title and no frame.
 */
public class SimpleProgressDialog extends Dialog {

    public SimpleProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static SimpleProgressDialog show(Context context) {
        final SimpleProgressDialog dialog = new SimpleProgressDialog(context);
        dialog.show();
        return dialog;
    }
}
