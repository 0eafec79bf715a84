package im.delight.android.baselib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the delight.im baselib's Social, which no registry serves: a contact's phone
 * numbers and e-mail addresses by lookup key, a composed e-mail, and the profile page an entry
 * links to.
 */
public abstract class Social {

    public static CharSequence[] getContactPhone(String lookupKey, Context context) {
        return query(context, Phone.CONTENT_URI, Phone.NUMBER, lookupKey);
    }

    public static CharSequence[] getContactEmail(String lookupKey, Context context) {
        return query(context, Email.CONTENT_URI, Email.ADDRESS, lookupKey);
    }

    /** The column's distinct values in the contact's rows; none without a key or on failure. */
    private static CharSequence[] query(Context context, Uri uri, String column, String lookupKey) {
        final List<CharSequence> values = new ArrayList<>();
        if (lookupKey != null) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column},
                    Phone.LOOKUP_KEY + " = ?", new String[]{lookupKey}, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    if (cursor.getString(0) != null && !values.contains(cursor.getString(0))) {
                        values.add(cursor.getString(0));
                    }
                }
            } catch (RuntimeException e) {
                // No contacts access: nothing to offer
            }
        }
        return values.toArray(new CharSequence[0]);
    }

    /** Composes an e-mail in the user's mail app, through a chooser titled titleRes. */
    public static void sendMail(String address, String subject, String text, int titleRes, Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(titleRes)));
    }

    /** Opens the profile page of the entry's linked id. */
    public static void openFacebookProfile(Activity activity, String id) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + id)));
        } catch (ActivityNotFoundException e) {
            // No browser
        }
    }
}
