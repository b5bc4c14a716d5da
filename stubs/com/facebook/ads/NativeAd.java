/*
 * Stand-in for the ad network SDK, which no package registry serves: it shows no real ads and
 * makes no network calls, only letting the app's ad code run.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
