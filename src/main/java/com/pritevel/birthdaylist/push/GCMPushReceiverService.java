/*
 * Logs the "payload" entry of each incoming push message and then reschedules the app's alarms
 * through Utils.scheduleAlarm, so every push refreshes the alarms.
 */
package com.pritevel.birthdaylist.push;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.pritevel.birthdaylist.util.Utils;

public class GCMPushReceiverService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d("receivePush", String.valueOf(data.getString("payload")));

        // Update alarms when new push arrives
        Utils.scheduleAlarm(getApplicationContext(), true, false);
    }

}
