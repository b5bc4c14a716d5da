/*
 * Stand-in for the ad network SDK, which no package registry serves: it shows no real ads and
 * makes no network calls, only letting the app's ad code run.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A native ad whose texts are plain placeholder words; loadAd answers on the main looper. */
public class NativeAdBase implements Ad {
    public interface NativeLoadAdConfig {
    }

    /** The builder is itself the config, so callers may either build() it or cast it. */
    public class NativeAdLoadConfigBuilder implements NativeLoadAdConfig {
        public NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }

    public NativeAdListener listener;

    public NativeAdBase(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = ((NativeAdLoadConfigBuilder) config).listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(NativeAdBase.this);
            }
        });
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdBodyText() {
        return "Ad body";
    }

    public String getAdSocialContext() {
        return "Social context";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public void registerViewForInteraction(View adView, MediaView media, MediaView icon, List<View> views) {
    }

    public void unregisterView() {
    }
}
