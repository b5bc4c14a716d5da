/*
 * Robolectric test of the start and back flow: the splash's start control must launch
 * Bits_MainActivity, back from main must return to the splash and finish, and back from the splash
 * must open Bits_ExitActivity and finish.
 */
package com.galdenix.videoringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startControlOpensHomeAndBackGoesToExit() {
        ActivityController<Bits_ThirdSplashActivity> splash = Robolectric.buildActivity(Bits_ThirdSplashActivity.class).setup();
        splash.get().findViewById(R.id.btnstart).performClick();
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Bits_MainActivity.class.getName(), home.getComponent().getClassName());

        Bits_MainActivity main = Robolectric.buildActivity(Bits_MainActivity.class, home).setup().get();
        // Idling runs work that main posted during setup before back is pressed.
        ShadowLooper.idleMainLooper();
        main.onBackPressed();
        assertEquals(Bits_ThirdSplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The splash controller from the start is reused, so its back press is checked after the
        // home round trip.
        splash.get().onBackPressed();
        assertEquals(Bits_ExitActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
