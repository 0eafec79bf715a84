package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' initialization result. */
public class InitializationStatus {
}
