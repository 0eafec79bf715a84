package com.pritevel.birthdaylist;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

/**
 * Watches the phone's contacts for SetObserversService: a change redraws the placed widgets, so
 * they show the contacts' new names and dates.
 */
public class ContactsObserverFactory extends ContentObserver {

    public static final Uri OBSERVED_URI = ContactsContract.Contacts.CONTENT_URI;

    private final Context context;

    private ContactsObserverFactory(Context context) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context.getApplicationContext();
    }

    public static ContactsObserverFactory create(Context context) {
        return new ContactsObserverFactory(context);
    }

    @Override
    public void onChange(boolean selfChange) {
        MyApp.updateAllWidgets(context);
    }
}
