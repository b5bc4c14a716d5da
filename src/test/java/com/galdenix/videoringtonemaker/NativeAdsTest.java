/*
 * Checks that each of five screens draws its loaded Facebook native ad into its container: title,
 * body, social context, sponsored label, a visible call-to-action and exactly one AdChoices view.
 * Each screen is built and the main looper idled before its container is inspected. check then
 * gives the screen's own listener an ad created with the id other and expects the container to be
 * hidden.
 */
package com.galdenix.videoringtonemaker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BackgroundPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_SettingPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_VideoSelect;

import app.ads.BackgroundPageAdListener;
import app.ads.SettingPageAdListener;
import app.ads.VideoSelectAdListener;
import app.promo.AppHelper;
import app.promo.ExitNativeAdListener;
import app.promo.MainNativeAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    private static <T extends Activity> T start(Class<T> screen) {
        // setup brings the activity to resumed, and idling runs whatever the screen queued on the
        // main looper before its container is checked.
        T activity = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The loaded ad is drawn into the container; an ad that is not the screen's own hides it. */
    private static void check(Activity screen, int container, NativeAdListener listener) {
        View box = screen.findViewById(container);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("Advertiser", ((TextView) box.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Ad body", ((TextView) box.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("Social context", ((TextView) box.findViewById(R.id.native_ad_social_context)).getText().toString());
        assertEquals("Sponsored", ((TextView) box.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        TextView action = box.findViewById(R.id.native_ad_call_to_action);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Learn More", action.getText().toString());
        // The AdChoices container holds exactly one child.
        assertEquals(1, ((LinearLayout) box.findViewById(R.id.ad_choices_container)).getChildCount());

        // A new listener for the screen receives an ad with the id other, and the screen's
        // container must then switch to GONE.
        listener.onAdLoaded(new NativeAd(screen, "other"));
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void eachScreenRendersItsNativeAd() {
        // The AppHelper is constructed with the application before any screen starts.
        new AppHelper(RuntimeEnvironment.getApplication());
        Bits_MainActivity main = start(Bits_MainActivity.class);
        check(main, R.id.ad_main, new MainNativeAdListener(main));
        Bits_ExitActivity exit = start(Bits_ExitActivity.class);
        check(exit, R.id.ad_exit, new ExitNativeAdListener(exit));
        Bits_BackgroundPage background = start(Bits_BackgroundPage.class);
        // Bits_BackgroundPage and Bits_VideoSelect both use ad_layout; each check searches only
        // that screen's own view tree.
        check(background, R.id.ad_layout, new BackgroundPageAdListener(background));
        Bits_SettingPage settings = start(Bits_SettingPage.class);
        check(settings, R.id.ad_seting, new SettingPageAdListener(settings));
        Bits_VideoSelect videos = start(Bits_VideoSelect.class);
        check(videos, R.id.ad_layout, new VideoSelectAdListener(videos));
    }
}
