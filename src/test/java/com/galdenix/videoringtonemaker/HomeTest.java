/*
 * Robolectric tests for Bits_MainActivity. They cover a first launch with permissions missing, a
 * launch with everything granted, feature buttons that go through an interstitial ad dialog before
 * opening their screen, and a picked video that resolves through the media provider into
 * PreviewPage. Host.AppOps shadows checkOp, so the overlay mode set by setOverlayOp is the one the
 * activity reads. startHome builds and settles the activity, then clears the starts it made by
 * itself, so each test sees only the starts its clicks cause.
 */
package com.galdenix.videoringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BackgroundPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BtnCallTheme;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_ContactBlockPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_ProfileThemeList;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_SettingPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_VideoSelect;
import com.galdenix.videoringtonemaker.AdapterFol.PreviewPage;

import app.promo.MainInterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.AppOps.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Bits_MainActivity startHome() {
        // setup runs create, start and resume, and idling the looper lets posted work finish
        // before the starts are cleared.
        Bits_MainActivity main = Robolectric.buildActivity(Bits_MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private String nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void setupStoresConsentStartsServiceAndAsksForWhatIsMissing() {
        // The overlay mode is denied so that onCreate asks for it.
        Host.setOverlayOp(app, AppOpsManager.MODE_IGNORED);
        Bits_MainActivity main = Robolectric.buildActivity(Bits_MainActivity.class).setup().get();
        // Consent is recorded in consentpreff even while permissions are missing.
        assertTrue(app.getSharedPreferences("consentpreff", 0).getBoolean("isDone", false));
        // ServiceAllOn is started at launch, so the call receiver is registered.
        assertEquals(ServiceAllOn.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the most recent first: onResume's, then onCreate's permission request and overlay
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), overlay.getData());
        assertEquals("Need to Give Permission", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Six permissions are requested together under code 100, the code passed back to
        // onRequestPermissionsResult.
        assertEquals(100, request.requestCode);
        assertEquals(6, request.requestedPermissions.length);

        // A single denial among the six results, here the third, is enough to finish the activity.
        main.onRequestPermissionsResult(100, main.permissions, new int[]{0, 0, -1, 0, 0, 0});
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantedHomeAsksForNothing() {
        Host.setOverlayOp(app, AppOpsManager.MODE_ALLOWED);
        // A separate instance is built only to supply its permissions array.
        shadowOf(app).grantPermissions(new Bits_MainActivity().permissions);
        // This lists ServiceDemo as an enabled notification listener, in package/class form, so no
        // listener settings page is opened.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + ServiceDemo.class.getName());
        Bits_MainActivity main = Robolectric.buildActivity(Bits_MainActivity.class).setup().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertNull(shadowOf(main).getNextStartedActivity());
        // All zeros means every permission was granted, and the activity stays open.
        main.onRequestPermissionsResult(100, main.permissions, new int[]{0, 0, 0, 0, 0, 0});
        assertFalse(main.isFinishing());
    }

    @Test
    public void featureButtonsShowTheAdThenOpenTheirScreen() {
        Bits_MainActivity main = startHome();
        // buttons and screens are parallel arrays: button i has to open screens[i].
        int[] buttons = {R.id.selectbtns, R.id.btncontactblock, R.id.btnbackground, R.id.offlinevideo, R.id.selecttheme};
        Class<?>[] screens = {Bits_BtnCallTheme.class, Bits_ContactBlockPage.class, Bits_BackgroundPage.class,
                Bits_VideoSelect.class, Bits_ProfileThemeList.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // A click shows the ad dialog first and starts nothing yet.
            assertTrue(Bits_MainActivity.adDialog.isShowing());
            assertNull(shadowOf(main).getNextStartedActivity());
            // Idling lets the ad flow finish: the dialog closes, and only then does the screen
            // start.
            ShadowLooper.idleMainLooper();
            assertFalse(Bits_MainActivity.adDialog.isShowing());
            assertEquals(screens[i].getName(), nextActivity(main));
        }
        // an interstitial that fails to load leads on all the same
        main.findViewById(R.id.selecttheme).performClick();
        // onError on a new MainInterstitialAdListener for the activity's interstitial closes the
        // dialog and opens the waiting screen anyway.
        new MainInterstitialAdListener(main).onError(main.interstitialAd, null);
        assertFalse(Bits_MainActivity.adDialog.isShowing());
        assertEquals(Bits_ProfileThemeList.class.getName(), nextActivity(main));

        // Settings opens straight from the click, with no looper idle in between.
        main.findViewById(R.id.btnsettings).performClick();
        assertEquals(Bits_SettingPage.class.getName(), nextActivity(main));
    }

    @Test
    public void pickedVideoGoesToPreview() {
        // The media provider answers any /external/video path with one _data row that holds the
        // file path.
        FakeProvider.register("media").put("/external/video", new Object[]{"_data"}, new Object[]{"/storage/emulated/0/Movies/a.mp4"});
        Bits_MainActivity main = startHome();
        main.findViewById(R.id.btnselectvideo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // The returned content URI is resolved through the provider to a file path, which reaches
        // PreviewPage as the selvideo extra.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewPage.class.getName(), preview.getComponent().getClassName());
        assertEquals("/storage/emulated/0/Movies/a.mp4", preview.getStringExtra("selvideo"));

        // A result with the pick code and null data produces the error toast instead of a preview.
        main.onActivityResult(main.pickVideoRequestCode, Activity.RESULT_OK, null);
        assertEquals("Issue in Video Please Select Another Video", ShadowToast.getTextOfLatestToast());

        // an item the provider has no row for opens no preview
        FakeProvider.register("media").put("/external/video", new Object[]{"_data"});
        ShadowToast.reset();
        // Earlier starts are cleared, so the null check below means this result opened nothing.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/8")));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Issue in Video Please Select Another Video", ShadowToast.getTextOfLatestToast());
    }
}
