package com.pritevel.birthdaylist;

import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

public class SimpleWakefulReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, new Intent(context, AlarmSetup.class));
	}

}
