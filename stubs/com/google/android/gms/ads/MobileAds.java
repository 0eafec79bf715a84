package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads (not served here): keeps the settings the app gives and reports
 * an initialization that serves no ads.
 */
public class MobileAds {
    private static float volume = 1.0f;
    private static boolean muted;
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setAppVolume(float value) { volume = value; }

    public static void setAppMuted(boolean value) { muted = value; }

    public static void setRequestConfiguration(RequestConfiguration value) { configuration = value; }

}
