package formatting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Composes an e-mail in the user's mail app, through a chooser titled titleRes.
 */
public abstract class BirthdayFormatter {

    public static void applyTemplate(String address, String subject, String text, int titleRes, Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(titleRes)));
        } catch (ActivityNotFoundException e) {
            // No mail app: nothing to do
        }
    }
}
