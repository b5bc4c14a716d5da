/*
 * Robolectric tests for PreviewPage, the screen opened with a selvideo extra that shows a video on
 * a mock call screen and applies it. open builds the page with that extra; shownColour waits for
 * an ImageView to receive its image and samples one pixel, so a test can tell which themed image
 * was drawn. The first test checks playback, the images chosen from the btntheme, profiletheme and
 * bg preferences, the apply button and the video-or-GIF switch. The second drives the
 * particular-contact pick and checks the psize, pcN and indN preferences.
 */
package com.galdenix.videoringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import com.galdenix.videoringtonemaker.AdapterFol.PreviewPage;

import app.promo.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same URI form as the video grid passes for the bundled v3 video.
     */
    private final String bundled = "android.resource://" + app.getPackageName() + "/" + R.raw.v3;

    @Before
    public void setUp() {
        new AppHelper(app);
    }

    private PreviewPage open(String video) {
        return Robolectric.buildActivity(PreviewPage.class, new Intent(app, PreviewPage.class).putExtra("selvideo", video)).setup().get();
    }

    /** The colour at the top middle of what Glide drew into the view, once it has. */
    static int shownColour(ImageView view) throws InterruptedException {
        // The image arrives asynchronously, so this polls up to 200 times 20 ms apart, about 4
        // seconds, idling the main looper each time; if it is still null, the next lines throw.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Drawable drawable = view.getDrawable();
        // getCurrent unwraps a drawable that wraps another, and the result must be a
        // BitmapDrawable or the cast fails.
        Bitmap bitmap = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
        // clear of the word on a call button
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 5);
    }

    @Test
    public void playsTheVideoOnAMockCallScreenAndApplies() throws Exception {
        // Button theme 1, profile theme 0 and background w2.png are seeded so the four colour
        // checks below know which images to expect.
        AppHelper.editor.putInt("btntheme", 1).putInt("profiletheme", 0).putString("bg", "w2.png").commit();
        PreviewPage page = open(bundled);
        assertEquals(View.VISIBLE, page.videoView.getVisibility());
        assertEquals(View.GONE, page.gifView.getVisibility());
        assertEquals(bundled, shadowOf(page.videoView).getVideoPath());
        // Playback must not begin until the prepared callback, which the test fires itself with a
        // fresh MediaPlayer.
        assertFalse(page.videoView.isPlaying());
        MediaPlayer player = new MediaPlayer();
        shadowOf(page.videoView).getOnPreparedListener().onPrepared(player);
        // The prepared listener must turn looping on and start the video view.
        assertTrue(player.isLooping());
        assertEquals(ShadowVideoView.START, shadowOf(page.videoView).getCurrentVideoState());
        assertEquals(Color.parseColor("#4A148C"), shownColour(page.backgroundView));
        assertEquals(Color.parseColor("#66BB6A"), shownColour(page.recordImage));
        assertEquals(Color.parseColor("#EF5350"), shownColour(page.endImage));
        assertEquals(Color.parseColor("#F9A825"), shownColour(page.profileImage));

        // Apply must store the selvideo value under sel and close the page.
        page.applyButton.performClick();
        assertEquals(bundled, AppHelper.prefs.getString("sel", null));
        assertTrue(page.isFinishing());

        // a storage path is a video too; a resource whose name starts with "g" is a GIF
        assertEquals(View.VISIBLE, open("/storage/emulated/0/a.mp4").videoView.getVisibility());
        PreviewPage gif = open("android.resource://" + app.getPackageName() + "/" + R.id.glide_custom_view_target_tag);
        assertEquals(View.GONE, gif.videoView.getVisibility());
        assertEquals(View.VISIBLE, gif.gifView.getVisibility());
    }

    /**
     * Checks that the particular-contact button opens a picker on
     * ContactsContract.Contacts.CONTENT_URI, then returns contact 5 as the chosen result.
     */
    private void pick(PreviewPage page) {
        page.particularButton.performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/5")));
    }

    @Test
    public void particularContactGetsThisVideo() {
        FakeProvider contacts = FakeProvider.register("com.android.contacts")
                .put("/contacts", new Object[]{"_id", "has_phone_number"}, new Object[]{"5", "1"})
                .put("/data/phones", new Object[]{"data1"}, new Object[]{"+91 98765-43210"});
        // Per-contact videos are kept as a count under psize with pairs pcN (number) and indN
        // (video); one pair is seeded.
        AppHelper.editor.putInt("psize", 1).putString("pc0", "1112223333").putString("ind0", "first").commit();
        PreviewPage page = open(bundled);
        pick(page);
        // The new contact is appended at index 1: psize becomes 2, pc1 holds 9876543210 with +91
        // and the dash gone, and ind1 holds the video.
        assertEquals(2, AppHelper.prefs.getInt("psize", 0));
        assertEquals("9876543210", AppHelper.prefs.getString("pc1", null));
        assertEquals(bundled, AppHelper.prefs.getString("ind1", null));
        assertEquals("Set For Individual Contact...", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        // the same contact again, its number written with a trunk zero, keeps its slot
        contacts.put("/data/phones", new Object[]{"data1"}, new Object[]{"098765-43210"});
        // "098765-43210" must match the stored 9876543210, so slot 1 is overwritten with the new
        // video instead of a third slot being added, and slot 0 is untouched.
        pick(open("/storage/emulated/0/b.mp4"));
        assertEquals(2, AppHelper.prefs.getInt("psize", 0));
        assertEquals("/storage/emulated/0/b.mp4", AppHelper.prefs.getString("ind1", null));
        assertEquals("first", AppHelper.prefs.getString("ind0", null));

        // a contact without a phone number changes nothing
        contacts.put("/contacts", new Object[]{"_id", "has_phone_number"}, new Object[]{"6", "0"});
        PreviewPage none = open(bundled);
        pick(none);
        assertEquals(2, AppHelper.prefs.getInt("psize", 0));
        // With nothing stored, the page must stay open.
        assertFalse(none.isFinishing());
    }
}
