/*
 * Stand-in for the ad network SDK, which no package registry serves: it shows no real ads and
 * makes no network calls, only letting the app's ad code run.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial that is loaded on the main looper after loadAd; show() reports it displayed and
 * then dismissed, as if the user closed it at once.
 */
public class InterstitialAd implements Ad {
    public interface InterstitialLoadAdConfig {
    }

    /** The builder is itself the config, so callers may either build() it or cast it. */
    public class InterstitialAdLoadConfigBuilder implements InterstitialLoadAdConfig {
        public InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    public InterstitialAdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = ((InterstitialAdLoadConfigBuilder) config).listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }
}
