/*
 * Lets the user pick a video and opens PreviewPage with the choice in the "selvideo" extra. A
 * video can come from a grid of six bundled clips, or from a result delivered to onActivityResult
 * under request code 1. Opening a bundled clip requires the draw-over-other-apps app op; without
 * it, a tap opens the system overlay-permission screen for this package instead. onCreate also
 * starts ServiceAllOn, scales the back button to the screen and requests a native ad when online.
 */
package com.galdenix.videoringtonemaker.ActivityFolder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.VideoSelectAdListener;
import app.adapters.ModuleListAdapter;
import app.promo.AppHelper;

import com.galdenix.videoringtonemaker.AdapterFol.PreviewPage;
import com.galdenix.videoringtonemaker.R;
import com.galdenix.videoringtonemaker.ServiceAllOn;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Bits_VideoSelect extends AppCompatActivity {
   public static Activity activity;
    public Context context;
    public GridView moduleGrid;
    /**
     * Holds the bundled clip URIs in grid order; the clicked position indexes directly into this
     * list.
     */
    public ArrayList<String> moduleUris = new ArrayList();
    /**
     * The request code that onActivityResult accepts for a returned video.
     */
    public int requestCode = 1;

    public ImageView backButton;
    public LinearLayout linearLayout;
    public RelativeLayout adLayout;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public ModuleListAdapter moduleAdapter;
    public TextView titleText;
    public Typeface typeface;

    public Bits_VideoSelect() {
        context = this;
    }

    // Checks app op 24 (draw over other apps) for this package via reflection.
    @SuppressLint("NewApi")
    public static boolean isOverlayPermissionGranted(Context context) {
        try {

            Class cls = AppOpsManager.class;
            // checkOp is looked up by reflection with parameters (int op, int uid, String
            // package).
            Method checkMethod = cls.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Outside a binder call, Binder.getCallingUid returns this app's own uid. Any lookup,
            // invoke or cast failure is caught and counts as not granted.
            if (((Integer) checkMethod.invoke(appOpsManager, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getApplicationContext().getPackageName()})).intValue() == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        } catch (Exception unused) {
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with this screen's request code is handled.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            String videoPath = null;
            if (data != null) {
                Uri videoUri = data.getData();
                // Turns the returned content URI into a file path by reading its "_data" column.
                Cursor query = getContentResolver().query(videoUri, new String[]{"_data"}, null, null, null);
                if (query != null) {
                    query.moveToFirst();
                    videoPath = query.getString(query.getColumnIndexOrThrow("_data"));
                }
                // If the query returned no cursor, videoPath stays null and is passed to
                // PreviewPage as it is.
                Intent previewIntent = new Intent(this.context, PreviewPage.class);
                previewIntent.putExtra("selvideo", videoPath);
                startActivity(previewIntent);
                return;
            }
            // Reached only when the result is OK but carries no intent.
            AppHelper.showToast(this.context, "Issue in Video Please Select Another Video");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = this;
        setContentView(R.layout.bits_theme_lay);
        moduleGrid = findViewById(R.id.grid);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.text);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        titleText.setTypeface(typeface);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The back button size scales from a 1080x1920 design, with integer division truncating.
        // That gives 70x70 px on such a screen and 46x46 px on a 720x1280 screen (50400/1080 and
        // 89600/1920).
        int sw = (getResources().getDisplayMetrics().widthPixels * 70) / 1080;
        int sh = getResources().getDisplayMetrics().heightPixels * 70 / 1920;


        RelativeLayout.LayoutParams param_back = new RelativeLayout.LayoutParams(sw, sh);
        param_back.addRule(RelativeLayout.CENTER_VERTICAL);
        // The left margin is 40 px on a 1080-wide screen and 26 px on a 720-wide one.
        param_back.setMargins((getResources().getDisplayMetrics().widthPixels * 40) / 1080, 0, 0, 0);
        backButton.setLayoutParams(param_back);

        activity = this;
        if (isNetworkConnected()) {
            try {
                loadNativeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ServiceAllOn is started every time this screen is created.
        startService(new Intent(this.context, ServiceAllOn.class));
        new AppHelper(this.context);
        this.moduleUris.clear();
        this.moduleUris.add("android.resource://" + context.getPackageName() + "/" + R.raw.v1);
        this.moduleUris.add("android.resource://" + context.getPackageName() + "/" + R.raw.v2);
        this.moduleUris.add("android.resource://" + context.getPackageName() + "/" + R.raw.v3);
        this.moduleUris.add("android.resource://" + context.getPackageName() + "/" + R.raw.v4);
        this.moduleUris.add("android.resource://" + context.getPackageName() + "/" + R.raw.v5);
        this.moduleUris.add("android.resource://" + context.getPackageName() + "/" + R.raw.v6);


        this.moduleAdapter = new ModuleListAdapter(this.context, R.layout.bits_adapter_module_list, this.moduleUris);
        this.moduleGrid.setAdapter(this.moduleAdapter);
        this.moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With the overlay op allowed, the clicked clip's URI goes to PreviewPage.
                // Otherwise the user is sent to this app's overlay settings and the clip is not
                // opened.
                if (Bits_VideoSelect.isOverlayPermissionGranted(Bits_VideoSelect.this.context)) {
                    Intent intent = new Intent(Bits_VideoSelect.this.context, PreviewPage.class);
                    intent.putExtra("selvideo", Bits_VideoSelect.this.moduleUris.get(position));
                    Bits_VideoSelect.this.startActivity(intent);


                } else if (!Bits_VideoSelect.isOverlayPermissionGranted(Bits_VideoSelect.this.context)) {
                    Bits_VideoSelect.this.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + Bits_VideoSelect.this.context.getPackageName())));
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bits_VideoSelect.this.onBackPressed();
                Bits_VideoSelect.this.finish();
            }
        });
    }

    public final void loadNativeAd() {
        if (isNetworkConnected()) {
            adLayout = findViewById(R.id.ad_layout);
            // This page uses the fb_native1 placement string, while the other pages use fb_native.
            nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native1));
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new VideoSelectAdListener(this)).build());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime to collect garbage; it does not force a collection.
        System.gc();
    }

    public final boolean isNetworkConnected() {
        try {
            // Returns false when there is no active network, or on any exception raised while
            // checking.
            return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception unused) {
            return false;
        }
    }
}
