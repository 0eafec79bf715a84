package com.pritevel.birthdaylist.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Stores, per action key, the time the action was last allowed under "time_based_" plus the key,
 * in a private preferences file.
 */
public abstract class Throttler {

	/**
	 * Name of the preferences storage file
	 */
	private static final String PREFERENCES_FILE = "im.delight.android.throttler";

	/**
	 * Checks whether the specified action (identified by its key) is allowed or has been throttled within the specified `time`
	 * @param context the context to use
	 * @param actionKey the key which identifies the action to throttle
	 * @param time the number of time units during which to throttle the action
	 * @param unit the unit of time for the `time` parameter
	 * @param defaultAllowed whether the action is allowed when accessed for the first time or after a reset of the preferences
	 * @return whether the action is allowed to happen (if `true`, the key has also been updated in the preferences)
	 */
    public static synchronized boolean allowAction(final Context context, final String actionKey,
                                                   long time, final TimeUnit unit, final boolean defaultAllowed) {
        final long currentTimeMs = System.currentTimeMillis();
        final long timeMs = unit.toMillis(time);

        final SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        final String timeBasedKey = "time_based_" + actionKey;

        final long prevTime = sharedPreferences.getLong(timeBasedKey, 0);

        // With defaultAllowed false the first call starts the period and refuses, so the first
        // allowed call comes one full period later.
        if (prevTime == 0 && !defaultAllowed) {
            sharedPreferences.edit().putLong(timeBasedKey, currentTimeMs).apply();
            return false;
        }

        // Refused only while prev <= now < prev + time, e.g. prev 10:00 and one hour refuses until
        // 11:00. A stored time in the future allows and resets. Refusals leave the stored time
        // unchanged.
        if (currentTimeMs < prevTime + timeMs && prevTime <= currentTimeMs) {
            return false;
        } else {
            sharedPreferences.edit().putLong(timeBasedKey, currentTimeMs).apply();
            return true;
        }
    }

}
