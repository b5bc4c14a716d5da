package com.galdenix.videoringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void yesClosesNoGoesToStartRateOpensMarket() {
        Bits_ExitActivity exit = Robolectric.buildActivity(Bits_ExitActivity.class).setup().get();
        // checkActivities(true) makes startActivity fail for intents that nothing resolves, so the
        // first rate click takes the toast path.
        shadowOf(app).checkActivities(true);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // A store activity is registered for exactly this market intent, so the second click
        // resolves and starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals(market.getData(), shadowOf(exit).getNextStartedActivity().getData());

        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(Bits_ThirdSplashActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // A new activity is built here because the first one is already finishing.
        Bits_ExitActivity other = Robolectric.buildActivity(Bits_ExitActivity.class).setup().get();
        other.findViewById(R.id.btnYes).performClick();
        assertTrue(other.isFinishing());
    }
}
