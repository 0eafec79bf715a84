package consent;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent information (the SDK and its server are not served):
 * here no consent is required, so ads may be requested and no privacy options are needed.
 */
public class ConsentInfo {
    public enum PrivacyStatus { UNKNOWN, REQUIRED, NOT_REQUIRED }

    public interface OnSuccess { void onSuccess(); }

    public interface OnFailure { void onFailure(BirthdayEvent error); }

    public void requestUpdate(Activity activity, ConsentParams params, OnSuccess onSuccess, OnFailure onFailure) {
        onSuccess.onSuccess();
    }

    public boolean canRequestAds() { return true; }

    public PrivacyStatus getPrivacyOptionsStatus() { return PrivacyStatus.NOT_REQUIRED; }
}
