/*
 * The app's main menu screen. Each onCreate marks the consent flag done and starts ServiceAllOn.
 * It loads a native ad when online and opens the overlay settings unless a reflective app-op check
 * confirms the grant. It then requests runtime permissions and wires seven buttons. Picking a
 * video goes through startActivityForResult and onActivityResult to PreviewPage. Five other
 * buttons store the clicked view in clickedView and call showAdDialog; navigateToFeature later
 * maps that view's id to a screen. Each onResume checks that this app is an enabled notification
 * listener and otherwise opens that settings page.
 */
package com.galdenix.videoringtonemaker;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.promo.AppHelper;
import app.promo.MainInterstitialAdListener;
import app.promo.MainNativeAdListener;

import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BackgroundPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BtnCallTheme;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_ContactBlockPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_ProfileThemeList;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_SettingPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_VideoSelect;
import com.galdenix.videoringtonemaker.AdapterFol.PreviewPage;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

public class Bits_MainActivity extends AppCompatActivity {
    public ImageView backgroundButton;
    public ImageView callThemeButton;
    public ImageView contactBlockButton;
    public Context context;
    public ImageView offlineVideoButton;
    /**
     * Request code for the video picker, matched again in onActivityResult.
     */
    public int pickVideoRequestCode = 1;
    public String[] permissions;
    public ImageView selectThemeButton;
    public ImageView selectVideoButton;
    public ImageView settingsButton;
    /**
     * Static reference to the latest instance, set in onCreate.
     */
    public static Activity activity;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public RelativeLayout adContainer;
    public LinearLayout adLayout;
    /**
     * Static, so each showAdDialog call replaces the dialog held from an earlier call.
     */
    public static Dialog adDialog;
    public InterstitialAd interstitialAd;
    /**
     * Null until one of the five ad-gated buttons is clicked; navigateToFeature reads its id.
     */
    public View clickedView;

    /**
     * All six permissions (five before Android 8.0, which has no ANSWER_PHONE_CALLS) are requested
     * together whenever any of the four checked in onCreate is not granted.
     */
    public Bits_MainActivity() {
        // Example: on API 26 the array has six entries, with ANSWER_PHONE_CALLS last; on API 25 it
        // has five and index 5 is never written.
        String[] str = new String[Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 6 : 5];
        str[0] = "android.permission.CALL_PHONE";
        str[1] = "android.permission.READ_PHONE_STATE";
        str[2] = "android.permission.READ_CONTACTS";
        str[3] = "android.permission.READ_EXTERNAL_STORAGE";
        str[4] = "android.permission.CAMERA";
        if (str.length > 5) {
            str[5] = "android.permission.ANSWER_PHONE_CALLS";
        }
        this.permissions = str;
        // The context field is this activity itself; later toasts and intents use it.
        this.context = this;
    }

    /**
     * Shows a dialog that cannot be cancelled by back or an outside touch, and this method never
     * dismisses it. It then builds a new interstitial with the fb_inter placement string and loads
     * it. The load results go to a MainInterstitialAdListener built with the activity.
     */
    public static void showAdDialog(final Bits_MainActivity activity) {
        adDialog = new Dialog(activity);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setContentView(R.layout.ads_dialog_layout);
        adDialog.setCancelable(false);
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adDialog.show();

        activity.interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_inter));
        InterstitialAdListener interstitialAdListener = new MainInterstitialAdListener(activity);

        activity.interstitialAd.loadAd(
                (InterstitialAd.InterstitialLoadAdConfig) activity.interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path comes from the "_data" column of the first row. A null result
        // intent, or a pick that yields no path, only shows a toast.
        if (resultCode == RESULT_OK && requestCode == this.pickVideoRequestCode) {
            if (data != null) {
                Uri videoUri = data.getData();
                // Queries only the _data column of the picked video's content URI.
                Cursor query = getContentResolver().query(videoUri, new String[]{"_data"}, null, null, null);
                String videoPath;
                if (query == null) {
                    videoPath = null;
                } else {
                    int columnIndex = query.getColumnIndex("_data");
                    // An empty cursor (moveToFirst false) or a provider without a _data column
                    // (index -1) leaves the path null, which falls through to the toast.
                    videoPath = columnIndex >= 0 && query.moveToFirst() ? query.getString(columnIndex) : null;
                    query.close();
                }
                if (videoPath != null) {
                    Intent intent = new Intent(this.context, PreviewPage.class);
                    // PreviewPage receives the file path under the "selvideo" extra.
                    intent.putExtra("selvideo", videoPath);
                    startActivity(intent);
                    return;
                }
            }
            AppHelper.showToast(this.context, "Issue in Video Please Select Another Video");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bits_activity_main);

        // The isDone flag in the consentpreff preferences is set to true on every onCreate; apply
        // writes it asynchronously.
        SharedPreferences sh = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
        activity=this;
        if (isNetworkAvailable()) {
            try {
                loadNativeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // ServiceAllOn is started again on every onCreate.
        startService(new Intent(this, ServiceAllOn.class));
        // Check the overlay ("draw over other apps") app-op through reflection
        boolean granted = false;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // Op 24 is the overlay op. Any reflection failure
            // leaves granted false, which opens the overlay settings.
            if (((Integer) AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{24, Binder.getCallingUid(), getApplicationContext().getPackageName()})).intValue() == AppOpsManager.MODE_ALLOWED) {
                granted = true;
            }
        } catch (Exception e) {
        }
        if (!granted) {
            // Opens the overlay settings page for this package, chosen with a package: URI; this
            // happens on each onCreate until the check passes.
            startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getApplicationContext().getPackageName())));
        }
        // Runtime permission checks run only from Android 6.0; below that, no request is made
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A single missing permission triggers the full request.
            if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 is the one onRequestPermissionsResult acts on.
                requestPermissions(this.permissions, 100);
            }
        }
        new AppHelper(this);
        this.selectVideoButton = (ImageView) findViewById(R.id.btnselectvideo);
        this.selectThemeButton = (ImageView) findViewById(R.id.selecttheme);
        this.callThemeButton = (ImageView) findViewById(R.id.selectbtns);
        this.settingsButton = (ImageView) findViewById(R.id.btnsettings);
        this.contactBlockButton = (ImageView) findViewById(R.id.btncontactblock);
        this.backgroundButton = (ImageView) findViewById(R.id.btnbackground);
        this.offlineVideoButton = (ImageView) findViewById(R.id.offlinevideo);
        this.selectVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external video collection; the result returns with
                // pickVideoRequestCode.
                Bits_MainActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI), Bits_MainActivity.this.pickVideoRequestCode);
            }
        });

        this.offlineVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is stored before the dialog is shown so navigateToFeature can later
                // tell which button started the flow.
                clickedView = v;
                showAdDialog(Bits_MainActivity.this);
            }
        });

        this.callThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedView = v;
                showAdDialog(Bits_MainActivity.this);
            }
        });

        this.selectThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedView = v;
                showAdDialog(Bits_MainActivity.this);
            }
        });

        this.backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedView = v;
                showAdDialog(Bits_MainActivity.this);
            }
        });

        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens directly, without the ad dialog.
                startActivity(new Intent(Bits_MainActivity.this, Bits_SettingPage.class));
            }
        });

        this.contactBlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedView = v;
                showAdDialog(Bits_MainActivity.this);
            }
        });
    }



    /**
     * Checks connectivity again, looks up the main ad container and starts a native ad load; the
     * results go to a MainNativeAdListener built with this activity.
     */
    public final void loadNativeAd() {
        if (isNetworkAvailable()) {
            adContainer = findViewById(R.id.ad_main);
            nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            NativeAdListener nativeAdListener = new MainNativeAdListener(this);
            nativeAd.loadAd(
                    (NativeAdBase.NativeLoadAdConfig) nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener));
        }
    }

    /**
     * Maps the stored view's id to a screen, for example selectbtns to Bits_BtnCallTheme; an id
     * outside the five listed starts nothing.
     */
    public void navigateToFeature() {
        if (clickedView.getId() == R.id.selectbtns) {
            startActivity(new Intent(this, Bits_BtnCallTheme.class));
        } else if (clickedView.getId() == R.id.btncontactblock) {
            startActivity(new Intent(this, Bits_ContactBlockPage.class));
        } else if (clickedView.getId() == R.id.btnbackground) {
            startActivity(new Intent(this, Bits_BackgroundPage.class));
        } else if (clickedView.getId() == R.id.offlinevideo) {
            startActivity(new Intent(this, Bits_VideoSelect.class));
        } else if (clickedView.getId() == R.id.selecttheme) {
            startActivity(new Intent(this, Bits_ProfileThemeList.class));
        }
    }


    @Override
    public void onBackPressed() {
        // finish removes the menu after the splash activity is started, so back does not return
        // here.
        startActivity(new Intent(this, Bits_ThirdSplashActivity.class));
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions2, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions2, grantResults);
        // An empty grantResults array, as when the request is interrupted, finishes nothing and
        // keeps the activity open.
        if (requestCode == 100) {
            // Any result other than PERMISSION_GRANTED finishes the activity and stops the loop.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    return;
                }
            }
        }
    }

    public final boolean isNetworkAvailable() {
        try {
            // getActiveNetworkInfo returns null when no network is active; the resulting
            // exception, like any other, is caught and reported as false.
            return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean notificationListenerRunning = false;
        try {
            // The secure setting lists enabled notification listener components; a substring match
            // on the package name counts as enabled.
            String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            if (flat != null) {
                if (flat.contains(getPackageName())) {
                    notificationListenerRunning = true;
                }
            }
        } catch (Exception e) {
        }
        // Because this runs on every resume, coming back from settings without enabling the
        // listener shows the toast and opens the page again.
        if (!notificationListenerRunning) {
            AppHelper.showToast(this, "Need to Give Permission");
            Intent notificationIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(notificationIntent);
        }
    }
}
