/*
 * Shows backgrounds from BackgroundAdapter in a two-column grid, with a native ad requested above
 * it when a network is up. onCreate binds the views and sets the title font. It then stores this
 * instance in the static activity field and starts the ad load, which passes the page to
 * BackgroundPageAdListener. Finally it gives the adapter a BackgroundSelectHandler that wraps the
 * same page. A failed ad load is printed and swallowed, so the grid is built either way.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.BackgroundAdapter;
import app.ads.BackgroundPageAdListener;
import app.promo.SpacingItemDecoration;

import com.galdenix.videoringtonemaker.R;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

public class Bits_BackgroundPage extends AppCompatActivity {
    /**
     * Static reference to the most recently created page, assigned in onCreate before the ad load
     * starts.
     */
    public static Activity activity;
    public Context context;

    public ImageView backButton;
    public LinearLayout linearLayout;
    public RelativeLayout adLayout;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public RecyclerView recyclerView;
    public TextView titleText;
    public Typeface typeface;

    public Bits_BackgroundPage() {
        context = this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        setContentView(R.layout.bits_background_page);

        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.text);
        recyclerView = findViewById(R.id.recyclerView);

        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        titleText.setTypeface(typeface);

        activity = this;
        // The ad is requested only when a network is up. Any exception from the load is printed
        // and ignored, so the grid setup below still runs.
        if (isNetworkConnected()) {
            try {
                loadNativeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // Spacing scales with screen width from a 1080-pixel design, using integer division. That
        // gives 54 px on a 1080-wide screen and 36 px on a 720-wide one (720*54/1080).
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, (getResources().getDisplayMetrics().widthPixels * 54) / 1080, true));
        // The adapter gets this activity as its context and a handler that holds the same page.
        recyclerView.setAdapter(new BackgroundAdapter(this, new BackgroundSelectHandler(this)));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bits_BackgroundPage.this.onBackPressed();
                Bits_BackgroundPage.this.finish();
            }
        });
    }

    /**
     * The adapter's listener: BackgroundClickListener reaches the page through it to toast and
     * finish.
     */
    public static class BackgroundSelectHandler implements BackgroundAdapter.BackgroundSelectListener {
        /**
         * The page that the adapter's callbacks act on, fixed when the handler is constructed.
         */
        public final Bits_BackgroundPage page;

        public BackgroundSelectHandler(Bits_BackgroundPage page) {
            this.page = page;
        }
    }

    public final void loadNativeAd() {
        // Connectivity is checked again here, so a direct call while offline does nothing;
        // onCreate has already checked before calling.
        if (isNetworkConnected()) {
            adLayout = findViewById(R.id.ad_layout);
            // The ad placement ID is read from the fb_native string resource.
            nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new BackgroundPageAdListener(this)).build());

        }
    }

    public final boolean isNetworkConnected() {
        try {
            // With no active network, getActiveNetworkInfo returns null and the chained call
            // throws, so the catch reports false. A missing service or any other exception also
            // gives false.
            return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception unused) {
            return false;
        }
    }
}
