package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' banner. */
public class AdView extends BaseAdView {
    public AdView(Context context) { super(context); }
}
