/*
 * Wraps the Google User Messaging Platform consent state behind one lazily created, shared
 * instance. requestConsent first refreshes the consent information. When the refresh succeeds, it
 * loads and shows the consent form only if one is required. The form's dismissal and a failed
 * refresh both report through the same ConsentCallback with a FormError. The other methods read ad
 * eligibility and privacy-options status from the same ConsentInformation, or show a form
 * directly.
 */
package com.pritevel.birthdaylist;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;

public class ConsentManager {

	private static ConsentManager instance;
	private final ConsentInformation consentInfo;

	private ConsentManager(Context context) {
		consentInfo = UserMessagingPlatform.getConsentInformation(context);
	}

	/**
	 * The instance is built from the first context passed in, and later calls ignore their
	 * argument.
	 */
	public static ConsentManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConsentManager(context);
		}
		return instance;
	}

	public boolean canRequestAds() {
		return consentInfo.canRequestAds();
	}

	public void requestConsent(Activity activity, ConsentCallback callback) {
		ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
		ConsentRequestParameters params = paramsBuilder.build();

		consentInfo.requestConsentInfoUpdate(activity, params,
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
					@Override
					public void onConsentInfoUpdateSuccess() {
						// Runs only after a successful refresh, so the form decision uses fresh
						// consent status; the dismissal result is passed straight to the caller.
						UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
							@Override
							public void onConsentFormDismissed(FormError result) {
								callback.onResult(result);
							}
						});
					}
				},
				new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(FormError error) {
						// A failed refresh ends the flow here without any form, reporting the
						// error through the same callback.
						callback.onResult(error);
					}
				});
	}

	public boolean isPrivacyOptionsRequired() {
		return consentInfo.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
	}

	public void showConsentForm(Activity activity, ConsentForm.OnConsentFormDismissedListener callback) {
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, callback);
	}

	public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
	}

	public interface ConsentCallback {
		void onResult(FormError error);
	}
}
