package consent;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the consent SDK's entry point: with no consent required here, every form closes at
 * once without an error.
 */
public class ConsentForms {
    public static ConsentInfo create(Context context) { return new ConsentInfo(); }

    public static void load(Activity activity, FormLoader.Listener listener) { listener.onResult(null); }

    public static void show(Activity activity, FormLoader.Listener listener) { listener.onResult(null); }

    public static void showPrivacyOptionsForm(Activity activity, ConsentDialog.OnDismissListener listener) {
        listener.onDismissed(null);
    }
}
