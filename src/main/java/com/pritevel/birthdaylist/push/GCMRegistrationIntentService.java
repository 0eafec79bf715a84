package com.pritevel.birthdaylist.push;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.BirthdayWebApi;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.Utils;

import im.delight.android.baselib.DeviceInfo;

public class GCMRegistrationIntentService extends IntentService {

    private SharedPreferences prefs;

    /**
     * The worker thread name passed to the superclass is empty.
     */
    public GCMRegistrationIntentService(){
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        fetchToken();

    }

    /**
     * Requests a token for the configured sender ID and stores it under "gcmId" in default
     * preferences, then registers the device with that token and, when the server accepts it,
     * sets "IsReg". On any failure nothing is written, so an earlier stored token stays.
     */
    private void fetchToken(){
        try{
            InstanceID iid = InstanceID.getInstance(getApplicationContext());
            String token = iid.getToken(
                    getString(R.string.gcm_defaultSenderId),
                    "GCM",
                    null
            );
            Log.w("GCMRegIntentService", "token received");

            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // commit() writes synchronously, which is acceptable here because onHandleIntent runs
            // on the service's worker thread.
            prefs.edit().putString("gcmId", token).commit();

            // registers the device with the sync server, which the sync and the web access need
            String[] result = BirthdayWebApi.registerDevice(Application.getIMEI(this), Build.VERSION.RELEASE, Build.MODEL,
                    DeviceInfo.getAppVersion(this), token, Utils.getAppVersion(this));
            if ("1".equals(result[0])) {
                prefs.edit().putBoolean(Application.KEY_IS_REG, true).commit();
            }
        } catch (Exception ex){
            Log.w("GCMRegIntentService", "Registration error");
            Intent reg = new Intent("RegistrationError");
            sendBroadcast(reg);
        }
    }
}
