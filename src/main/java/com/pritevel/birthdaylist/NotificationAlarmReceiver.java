/*
 * Forwards every received broadcast to NotificationDisplayService as queued work with a new intent
 * that has no extras, and ignores an IllegalStateException from enqueueWork so the receiver itself
 * never fails.
 */
package com.pritevel.birthdaylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent notify = new Intent(context, NotificationDisplayService.class);

        try {
            NotificationDisplayService.enqueueWork(context, notify);
        } catch(final IllegalStateException e) {
            // We don't want this one screwing us in any way
        }
    }
}
