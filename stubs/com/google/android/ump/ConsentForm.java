package com.google.android.ump;

/** Stand-in for the User Messaging Platform SDK's consent form, of which the app uses its dismissal callback. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }
}
