/*
 * An exit-confirmation screen. When a network is available, it loads a Facebook Audience Network
 * native ad whose results go to an ExitNativeAdListener. The yes, no and privacy-policy views each
 * get a click listener built with this activity. Pressing back opens Bits_ThirdSplashActivity and
 * closes this screen. Each onCreate stores the new instance in the static activity field.
 */
package com.galdenix.videoringtonemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.promo.ExitNativeAdListener;
import app.promo.FinishClickListener;
import app.promo.RateClickListener;
import app.promo.ThirdSplashClickListener;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

public class Bits_ExitActivity extends AppCompatActivity {
    public RelativeLayout adContainer;
    public LinearLayout adLayout;
    public TextView noButton;
    public TextView yesButton;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    /**
     * Set to the latest instance in onCreate and never cleared in this class.
     */
    public static Activity activity;
    public LinearLayout privacyPolicyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bits_activity_exit);
        activity = this;

        // Any exception from ad setup is printed, and the buttons are still wired below.
        if (isNetworkAvailable()) {
            try {
                loadNativeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        noButton = findViewById(R.id.btnNo);
        yesButton = findViewById(R.id.btnYes);
        yesButton.setOnClickListener(new FinishClickListener(this));
        privacyPolicyView = findViewById(R.id.txtPrivacyPolicy);
        privacyPolicyView.setOnClickListener(new RateClickListener(this));
        noButton.setOnClickListener(new ThirdSplashClickListener(this));
    }
    /**
     * Checks connectivity again, looks up the ad container and starts loading a native ad with the
     * fb_native placement string.
     */
    public final void loadNativeAd() {
        if (isNetworkAvailable()) {
            adContainer = findViewById(R.id.ad_exit);
            nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            NativeAdListener nativeAdListener = new ExitNativeAdListener(this);
            nativeAd.loadAd(
                    (NativeAdBase.NativeLoadAdConfig) nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener));
        }
    }


    /**
     * finish removes this screen after the splash activity is started, so back does not return
     * here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Bits_ThirdSplashActivity.class));
        finish();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active; the resulting exception, like
     * any other, is caught and reported as false.
     */
    public final boolean isNetworkAvailable() {
        try {
            return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception unused) {
            return false;
        }
    }
}
