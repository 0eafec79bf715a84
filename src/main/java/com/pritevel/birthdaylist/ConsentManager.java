package com.pritevel.birthdaylist;

import consent.BirthdayEvent;
import consent.ConsentDialog;
import consent.ConsentForms;
import consent.ConsentInfo;
import consent.ConsentParams;
import consent.FormLoader;

import android.app.Activity;
import android.content.Context;

/**
 * Lazily created singleton; the Context passed on the first call is the one used.
 */
public class ConsentManager {

	private static ConsentManager instance;
	private final ConsentInfo consentInfo;

	private ConsentManager(Context context) {
		consentInfo = ConsentForms.create(context);
	}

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
		ConsentParams.Builder paramsBuilder = new ConsentParams.Builder();
		// The request uses default parameters.
		ConsentParams params = paramsBuilder.build();

		// After a successful info update the consent form is loaded. A form result and an update
		// failure both reach the same callback.
		consentInfo.requestUpdate(activity, params,
				new ConsentInfo.OnSuccess() {
					@Override
					public void onSuccess() {
						ConsentForms.load(activity, new FormLoader.Listener() {
							@Override
							public void onResult(BirthdayEvent result) {
								callback.onResult(result);
							}
						});
					}
				},
				new ConsentInfo.OnFailure() {
					@Override
					public void onFailure(BirthdayEvent error) {
						callback.onResult(error);
					}
				});
	}

	public boolean isPrivacyOptionsRequired() {
		return consentInfo.getPrivacyOptionsStatus() == ConsentInfo.PrivacyStatus.REQUIRED;
	}

	public void showConsentForm(Activity activity, FormLoader.Listener callback) {
		ConsentForms.show(activity, callback);
	}

	public void showPrivacyOptionsForm(Activity activity, ConsentDialog.OnDismissListener listener) {
		ConsentForms.showPrivacyOptionsForm(activity, listener);
	}

	/**
	 * The event passed back is the form result or the update failure.
	 */
	public interface ConsentCallback {
		void onResult(BirthdayEvent error);
	}
}
