/*
 * A settings screen with four checkbox toggles stored as booleans under "onoff", "flash",
 * "bsilent" and "bauto" in the shared preferences. onCreate sets the font and requests a native ad
 * when online. It sizes the four checkbox images with one shared set of layout params, then reads
 * the stored values into fields and paints each checkbox to match. Each click handler works in the
 * same order: repaint from the old value, flip the field, write it under its key and commit. After
 * each tap the field, the image and the stored value agree.
 */
package com.galdenix.videoringtonemaker.ActivityFolder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.SettingPageAdListener;
import app.promo.AppHelper;

import com.galdenix.videoringtonemaker.R;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

public class Bits_SettingPage extends AppCompatActivity {
    /**
     * Static reference to the most recently created settings page, set in onCreate before the ad
     * load starts.
     */
    public static Activity activity;
    /**
     * Each boolean field caches its preference, so click handlers flip it without reading storage
     * again.
     */
    public boolean autoVolumeEnabled;
    public TextView autoStatusText;
    public ImageView autoVolumeButton;
    public ImageView backButton;
    public RelativeLayout adLayout;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public Context context;
    public RelativeLayout.LayoutParams iconLayoutParams;
    public LinearLayout linearLayout;
    public ImageView silentButton;
    public TextView silentStatusText;
    public TextView flashStatusText;
    public ImageView flashButton;
    public boolean flashEnabled;
    public ImageView onOffButton;
    public boolean onOffEnabled;
    public boolean silentEnabled;
    public TextView titleText;
    public Typeface typeface;
    public TextView serviceStatusText;

    public Bits_SettingPage() {
        context = this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        setContentView(R.layout.bits_setting_page);
        onOffButton = (ImageView) findViewById(R.id.btnonoff);
        flashButton = (ImageView) findViewById(R.id.btnflash);
        silentButton = (ImageView) findViewById(R.id.btnsilent);
        autoVolumeButton = (ImageView) findViewById(R.id.btnautovol);
        backButton = (ImageView) findViewById(R.id.back);
        RelativeLayout row1 = (RelativeLayout) findViewById(R.id.r1);
        RelativeLayout row2 = (RelativeLayout) findViewById(R.id.r2);
        RelativeLayout row3 = (RelativeLayout) findViewById(R.id.r3);
        RelativeLayout row4 = (RelativeLayout) findViewById(R.id.r4);
        ImageView flashIcon = (ImageView) findViewById(R.id.flash);
        ImageView volumeIcon = (ImageView) findViewById(R.id.volume);
        ImageView silentIcon = (ImageView) findViewById(R.id.silent);
        ImageView serviceIcon = (ImageView) findViewById(R.id.service);
        titleText = (TextView) findViewById(R.id.text);
        serviceStatusText = (TextView) findViewById(R.id.servieon);
        flashStatusText = (TextView) findViewById(R.id.flashonoff);
        silentStatusText = (TextView) findViewById(R.id.Silent);
        autoStatusText = (TextView) findViewById(R.id.auto);


        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        titleText.setTypeface(typeface);
        serviceStatusText.setTypeface(typeface);
        flashStatusText.setTypeface(typeface);
        silentStatusText.setTypeface(typeface);
        autoStatusText.setTypeface(typeface);


        activity = this;
        if (isNetworkConnected()) {
            try {
                loadNativeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One LayoutParams instance is shared by all four checkbox images, so a later change to it
        // affects all of them.
        iconLayoutParams = AppHelper.createScaledParams(65, 65, context);
        // Each box sits at the right edge of its row, vertically centred.
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        onOffButton.setLayoutParams(iconLayoutParams);
        flashButton.setLayoutParams(iconLayoutParams);
        silentButton.setLayoutParams(iconLayoutParams);
        autoVolumeButton.setLayoutParams(iconLayoutParams);
        // An AppHelper is constructed just before the static prefs are read below; the instance
        // itself is not kept.
        new AppHelper(context);
        autoVolumeEnabled = AppHelper.prefs.getBoolean("bauto", false);
        silentEnabled = AppHelper.prefs.getBoolean("bsilent", false);
        // When nothing is stored yet, "onoff" defaults to true and the other three keys default to
        // false.
        onOffEnabled = AppHelper.prefs.getBoolean("onoff", true);
        flashEnabled = AppHelper.prefs.getBoolean("flash", false);
        // checkbox_press marks an enabled option and checkbox_unpress a disabled one.
        autoVolumeButton.setImageResource(autoVolumeEnabled ? R.drawable.checkbox_press : R.drawable.checkbox_unpress);
        silentButton.setImageResource(silentEnabled ? R.drawable.checkbox_press : R.drawable.checkbox_unpress);
        flashButton.setImageResource(flashEnabled ? R.drawable.checkbox_press : R.drawable.checkbox_unpress);
        onOffButton.setImageResource(onOffEnabled ? R.drawable.checkbox_press : R.drawable.checkbox_unpress);

        onOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is chosen from the value before the flip. For example, when
                // onOffEnabled is true the box turns unpressed, then the field becomes false and
                // false is saved.
                Bits_SettingPage.this.onOffButton.setImageResource(Bits_SettingPage.this.onOffEnabled ? R.drawable.checkbox_unpress : R.drawable.checkbox_press);
                Bits_SettingPage.this.onOffEnabled = !Bits_SettingPage.this.onOffEnabled;
                AppHelper.editor.putBoolean("onoff", Bits_SettingPage.this.onOffEnabled);
                // commit writes synchronously before the handler returns, so the stored value
                // matches the field.
                AppHelper.editor.commit();
            }
        });


        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same repaint, flip and save order as the on/off toggle, stored under
                // "flash".
                Bits_SettingPage.this.flashButton.setImageResource(Bits_SettingPage.this.flashEnabled ? R.drawable.checkbox_unpress : R.drawable.checkbox_press);
                Bits_SettingPage.this.flashEnabled = !Bits_SettingPage.this.flashEnabled;
                AppHelper.editor.putBoolean("flash", flashEnabled);
                AppHelper.editor.commit();
            }
        });
        this.silentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle order, stored under "bsilent", which starts false when unset.
                Bits_SettingPage.this.silentButton.setImageResource(Bits_SettingPage.this.silentEnabled ? R.drawable.checkbox_unpress : R.drawable.checkbox_press);
                Bits_SettingPage.this.silentEnabled = !Bits_SettingPage.this.silentEnabled;
                AppHelper.editor.putBoolean("bsilent", Bits_SettingPage.this.silentEnabled);
                AppHelper.editor.commit();
            }
        });
        this.autoVolumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle order, stored under "bauto", which starts false when unset.
                Bits_SettingPage.this.autoVolumeButton.setImageResource(Bits_SettingPage.this.autoVolumeEnabled ? R.drawable.checkbox_unpress : R.drawable.checkbox_press);
                Bits_SettingPage.this.autoVolumeEnabled = !Bits_SettingPage.this.autoVolumeEnabled;
                AppHelper.editor.putBoolean("bauto", Bits_SettingPage.this.autoVolumeEnabled);
                AppHelper.editor.commit();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bits_SettingPage.this.onBackPressed();
                Bits_SettingPage.this.finish();
            }
        });
    }

    public final void loadNativeAd() {
        // Connectivity is rechecked here, so the method does nothing offline even when called
        // directly.
        if (isNetworkConnected()) {
            // The ad container on this page has the ID ad_seting, whereas the other pages use
            // ad_layout.
            adLayout = findViewById(R.id.ad_seting);
            nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            // The ad listener is given this page.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new SettingPageAdListener(this)).build());

        }
    }

    public final boolean isNetworkConnected() {
        try {
            // Returns false when there is no active network, because the null result makes the
            // chained call throw and the catch handles it.
            return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception unused) {
            return false;
        }
    }
}
