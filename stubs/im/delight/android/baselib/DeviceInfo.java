package im.delight.android.baselib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Stand-in for the delight.im BaseLib's DeviceInfo, which no registry serves: the members this app
 * calls, read from the device.
 */
public class DeviceInfo {

    /** The SIM's or else the network's country as an upper-case two-letter code, or null. */
    public static String getCountryISO2(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return null;
        String country = tm.getSimCountryIso();
        if (country == null || country.length() != 2) country = tm.getNetworkCountryIso();
        return (country == null || country.length() != 2) ? null : country.toUpperCase();
    }

    /** The app's version code, 0 when the package can't be read. */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The screen's width and height in pixels. */
    public static Point getScreenSize(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
