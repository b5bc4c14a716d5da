/*
 * Stand-in for the ad network SDK, which no package registry serves: it shows no real ads and
 * makes no network calls, only letting the app's ad code run.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The ad's options control: a plain "AdChoices" label. */
public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
    }
}
