/*
 * On every broadcast it receives, this starts the contacts sync service and the observer-setting
 * service through startServiceIfNotRunning. That helper reads the running services from
 * ActivityManager and calls startService only when none of them has the intent's component class
 * name. Any exception is caught and printed, so the broadcast never fails.
 */
package com.pritevel.birthdaylist;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.context = context.getApplicationContext();
            startServiceIfNotRunning(this.context,
                    new Intent(this.context, ContactsSyncService.class));
            startServiceIfNotRunning(this.context,
                    new Intent(this.context, SetObserversService.class));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void startServiceIfNotRunning(Context context, Intent intent) {
        boolean isServiceRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matching is by fully qualified class name only, so the intent must name an explicit
            // component; getComponent returns null for an implicit intent.
            if (intent.getComponent().getClassName().equals(service.service.getClassName())) {
                isServiceRunning = true;
            }
        }
        if (!isServiceRunning) {
            context.startService(intent);
        }
    }
}
