package app.promo;

import com.galdenix.videoringtonemaker.Bits_MainActivity;

/**
 * Every path through the interstitial dismisses the loading dialog. Both failure and close lead to
 * navigateToFeature, so the user always moves on.
 */
public class MainInterstitialAdListener implements com.facebook.ads.InterstitialAdListener {

    public final Bits_MainActivity activity;

    public MainInterstitialAdListener(Bits_MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        // Interstitial ad impression logged callback
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        // Interstitial ad clicked callback
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        // Interstitial ad failed to load
        Bits_MainActivity.adDialog.dismiss();
        // A failed load still continues to the feature, just without an ad.
        activity.navigateToFeature();
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        Bits_MainActivity.adDialog.dismiss();
        // Interstitial ad is loaded and ready to be displayed
        if (activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
        }

    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

        Bits_MainActivity.adDialog.dismiss();
        // Interstitial ad displayed callback

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
        Bits_MainActivity.adDialog.dismiss();
        // Navigation waits until the user closes the ad.
        activity.navigateToFeature();
        // Interstitial dismissed callback
    }

}
