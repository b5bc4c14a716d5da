/*
 * Robolectric tests for the incoming-call path. ServiceAllOn's receiver hears a ring and uses
 * stored preferences to decide whether to block the caller through TelecomManager or start
 * Bits_MyCallScreenService. The call screen then shows the caller, theme colours and a video,
 * changes the ringer mode, torch and volume, and ends or answers the call. Each test starts with
 * listen(), which builds the service and drains the effects of the first idle state, and then
 * drives call states through the shadow TelephonyManager's listener. Static call-screen state and
 * Host.Telecom.ended outlive a test, so setUp resets them and refills the contacts lookup.
 */
package com.galdenix.videoringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import app.promo.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.Telecom.class)
public class CallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    /**
     * This is set by listen(), so listen must run before callState or any setCallState call.
     */
    private TelephonyManager phone;

    @Before
    public void setUp() {
        // The AppHelper is constructed with the application first, because the tests write
        // preferences through the static AppHelper.editor.
        new AppHelper(app);
        // Every phone_lookup query answers one row with display_name Bob, which the call screen
        // shows as the caller name.
        FakeProvider.register("com.android.contacts").put("/phone_lookup", new Object[]{"display_name"}, new Object[]{"Bob"});
        // These statics survive between tests, so each is put back to the state of a first ring.
        Bits_MyCallScreenService.firstRing = true;
        Bits_MyCallScreenService.torchOn = false;
        Host.Telecom.ended = 0;
    }

    /** ServiceAllOn runs and a phone state broadcast reaches its receiver. */
    private ServiceController<ServiceAllOn> listen() {
        ServiceController<ServiceAllOn> service = Robolectric.buildService(ServiceAllOn.class).create().startCommand(0, 1);
        phone = service.get().getSystemService(TelephonyManager.class);
        // as on a phone, a new listener first hears the idle state with an empty number
        ReflectionHelpers.setField(shadowOf(phone), "incomingPhoneNumber", "");
        // The broadcast lets the receiver attach its listener to the TelephonyManager. Idling the
        // main looper runs the receiver before getListener is used.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        ShadowLooper.idleMainLooper();
        // Each getNextStoppedService call removes one recorded stop, so the empty loop drains them
        // all and later assertions see only stops the test caused.
        while (shadowOf(app).getNextStoppedService() != null) {
            // the idle state at registration stopped a call screen that was not running
        }
        return service;
    }

    /** Outside ringing Android passes an empty number, where Robolectric's setCallState passes null. */
    private void callState(int state) {
        shadowOf(phone).getListener().onCallStateChanged(state, "");
    }

    private String startedService() {
        // Each call removes the intent it returns, so two calls in a row show whether a second
        // service was started.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void ringingShowsTheCallScreenAndIdleStopsIt() {
        AppHelper.editor.putBoolean("flash", true).commit();
        // Vibrate is chosen so the saved mode can be told apart from both the silent mode set by
        // the ring and the normal default.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        listen();
        // a second broadcast adds no second listener: one ring starts one call screen
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        ShadowLooper.idleMainLooper();
        // This clears starts made during setup, so the next check sees only the start caused by
        // the ring.
        shadowOf(app).clearStartedServices();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+91 98765-43210");
        assertEquals(Bits_MyCallScreenService.class.getName(), startedService());
        assertNull(startedService());
        assertEquals("+91 98765-43210", Bits_MyCallScreenService.phoneNumber);
        assertEquals("Bob", Bits_MyCallScreenService.callerName);
        // Ringing silences the ringer and records the previous mode, vibrate here, so that mode
        // can be restored when the screen goes away.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, Bits_MyCallScreenService.savedRingerMode);
        // The torch is checked after 500 ms of main-looper time, which lets delayed work posted by
        // the ring run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(Bits_MyCallScreenService.torchOn);

        // a second ring keeps the mode saved at the first
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+91 98765-43210");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, Bits_MyCallScreenService.savedRingerMode);

        // The idle state is sent with an empty number, as on a device. It clears the flash flag
        // and stops the call screen.
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(Bits_MyCallScreenService.flashActive);
        assertEquals(Bits_MyCallScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Two seconds of looper time let the delayed torch work finish before torchOn is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(Bits_MyCallScreenService.torchOn);
        // Going off-hook, as happens when a call is answered, also stops the call screen.
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(Bits_MyCallScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void blockedNumbersAndTheOffSwitchShowNoScreen() {
        // This sets up one blocked contact: csize gives the count and c0 the digits, with no
        // country code or separators.
        AppHelper.editor.putInt("csize", 1).putString("c0", "9876543210").commit();
        listen();
        shadowOf(app).clearStartedServices();
        // The ringing number carries +91 and dashes yet still matches c0, so the numbers are
        // compared in a normalised form.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+91-98765-43210");
        assertNull(startedService());
        // Blocking ends the call through TelecomManager, which the Host.Telecom shadow counts. It
        // starts no screen and leaves the ringer at normal.
        assertEquals(1, Host.Telecom.ended);
        assertEquals(Bits_MyCallScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // the same number with a trunk zero is blocked too
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0 98765 43210");
        assertEquals(2, Host.Telecom.ended);

        // Setting onoff to false turns the feature off: even a number that is not blocked gets no
        // screen and no ringer change.
        AppHelper.editor.putBoolean("onoff", false).commit();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001111");
        assertNull(startedService());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    /** Rings from the given number and creates the call screen that the ring started. */
    private Bits_MyCallScreenService ring(String number) {
        // Each ring runs listen again, so every call gets a new ServiceAllOn with its stop records
        // drained.
        listen();
        shadowOf(app).clearStartedServices();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        // The call screen is built from the same intent the ring started, so it sees whatever the
        // ring put into that intent.
        return Robolectric.buildService(Bits_MyCallScreenService.class, shadowOf(app).getNextStartedService()).create().get();
    }

    private static MediaPlayer prepare(Bits_MyCallScreenService screen) {
        MediaPlayer player = new MediaPlayer();
        // This fires the video view's prepared listener with a new player, as a device does once
        // the video loads; the screen has to turn looping on at that point.
        shadowOf(screen.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        return player;
    }

    @Test
    public void callScreenShowsTheCallerAndTheChosenVideo() throws Exception {
        String bundled = "android.resource://" + app.getPackageName() + "/" + R.raw.v2;
        // btntheme and profiletheme pick the button and profile colours, bg picks a background
        // image and sel the global video; psize, pc0 and ind0 give one contact its own video.
        AppHelper.editor.putInt("btntheme", 0).putInt("profiletheme", 1).putString("bg", "w3.png").putString("sel", bundled)
                .putInt("psize", 1).putString("pc0", "9876543210").putString("ind0", "/storage/emulated/0/mine.mp4").commit();
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The ring comes from the contact's number in another format, so the per-contact video has
        // to be matched after normalising.
        Bits_MyCallScreenService screen = ring("+91 98765-43210");
        ShadowLooper.idleMainLooper();
        assertEquals(0, Host.Telecom.ended);
        assertTrue(screen.rootView.isAttachedToWindow());
        assertEquals("Bob", screen.nameText.getText().toString());
        assertEquals(View.VISIBLE, screen.nameText.getVisibility());
        assertEquals("+91 98765-43210", screen.numberText.getText().toString());
        // The per-contact video takes priority over sel because the ringing number matches pc0.
        assertEquals("/storage/emulated/0/mine.mp4", shadowOf(screen.videoView).getVideoPath());
        assertEquals(Color.parseColor("#1B5E20"), PreviewTest.shownColour(screen.backgroundImage));
        assertEquals(Color.parseColor("#00838F"), PreviewTest.shownColour(screen.profileImage));
        assertEquals(Color.parseColor("#2E7D32"), PreviewTest.shownColour(screen.answerImage));
        assertEquals(Color.parseColor("#C62828"), PreviewTest.shownColour(screen.endImage));
        prepare(screen);
        // Once the video is prepared, the music stream is raised to its maximum.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        screen.endCallButton.performClick();
        assertEquals(1, Host.Telecom.ended);
        assertEquals(Bits_MyCallScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // onDestroy is called by hand to run the teardown: the view leaves its window and the
        // saved vibrate mode comes back.
        screen.onDestroy();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.rootView.isAttachedToWindow());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // another caller gets the global video; with a name equal to the number the name is hidden
        FakeProvider.register("com.android.contacts").put("/phone_lookup", new Object[]{"display_name"});
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        screen = ring("5550001111");
        // The saved mode follows this call's normal mode, not the vibrate saved for the earlier
        // call.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, Bits_MyCallScreenService.savedRingerMode);
        assertEquals(View.GONE, screen.nameText.getVisibility());
        assertEquals(bundled, shadowOf(screen.videoView).getVideoPath());
        // bsilent is read when the video is prepared, so setting it after the ring still takes
        // effect.
        AppHelper.editor.putBoolean("bsilent", true).commit();
        MediaPlayer silent = prepare(screen);
        assertEquals(0f, shadowOf(silent).getLeftVolume(), 0f);

        // with no video chosen the bundled v1 plays, its volume ramped up
        AppHelper.editor.remove("sel").putBoolean("bsilent", false).putBoolean("bauto", true).commit();
        screen = ring("5550001111");
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.v1, shadowOf(screen.videoView).getVideoPath());
        prepare(screen);
        // The expected volume at each step is 0, then 20, 40 and 60 percent of max using integer
        // division, then max. With a max of 15 that gives 0, 3, 6, 9 and 15.
        int[] steps = {0, max * 20 / 100, max * 40 / 100, max * 60 / 100, max};
        for (int i = 0; i < steps.length; i++) {
            assertEquals(steps[i], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            // After the 0 check the looper moves 500 ms to reach 20%, then 1 s for each later
            // step, so max is reached at 3.5 s.
            ShadowLooper.idleMainLooper(i == 0 ? 500 : 1000, TimeUnit.MILLISECONDS);
        }

        // a resource whose name starts with "g" is a GIF, without the button images
        AppHelper.editor.putString("sel", "android.resource://" + app.getPackageName() + "/" + R.id.glide_custom_view_target_tag).commit();
        screen = ring("5550001111");
        assertEquals(View.VISIBLE, screen.gifImage.getVisibility());
        assertEquals(View.GONE, screen.videoView.getVisibility());
        assertEquals(View.GONE, screen.answerImage.getVisibility());
        assertEquals(View.GONE, screen.endImage.getVisibility());
    }

    @Test
    public void answerPressesHeadsetHookOnTheTelecomSession() throws Exception {
        // The binder proxy fills this list, and the presses may arrive after the click returns,
        // which is why the test polls below.
        final List<Integer> keys = new ArrayList<>();
        // the telecom session, reached through a controller whose binder records the button presses
        ISessionController session = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    // hashCode is answered by identity, because returning null for an int method
                    // would throw on unboxing.
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    if (method.getName().equals("sendMediaButton")) {
                        // args[1] is the KeyEvent: the keycode is checked and the action recorded.
                        KeyEvent event = (KeyEvent) args[1];
                        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, event.getKeyCode());
                        keys.add(event.getAction());
                    }
                    return method.getReturnType() == boolean.class ? (Object) true : null;
                });
        // The token wraps the proxy under this process's uid, so the controller's calls reach the
        // handler above.
        MediaController telecom = new MediaController(app, new MediaSession.Token(Process.myUid(), session));
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        // The controller is added to the shadow MediaSessionManager so that getActiveSessions
        // returns it.
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(telecom);
        Bits_MyCallScreenService screen = ring("5550001111");
        screen.answerButton.performClick();
        // The loop polls up to 100 × 20 ms = 2 s for both key events.
        for (int i = 0; i < 100 && keys.size() < 2; i++) {
            Thread.sleep(20);
        }
        // The answer is a single press: DOWN followed by UP.
        assertEquals(KeyEvent.ACTION_DOWN, (int) keys.get(0));
        assertEquals(KeyEvent.ACTION_UP, (int) keys.get(1));
    }
}
