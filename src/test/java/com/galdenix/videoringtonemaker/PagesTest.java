/*
 * Robolectric tests that drive the app's picker and settings screens and check what each one
 * writes to the shared preferences behind AppHelper. Each test builds a fresh activity, taps real
 * views, then reads AppHelper.prefs, the latest toast or the next started intent to see the
 * outcome. setUp constructs an AppHelper on the test application before every test, and the tests
 * then seed values through AppHelper.editor and read them back through AppHelper.prefs. tapCell is
 * shared by the three grid pages, which differ only in the image id tapped, the toast and the
 * preference written.
 */
package com.galdenix.videoringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BackgroundPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BtnCallTheme;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_ContactBlockPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_ProfileThemeList;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_SettingPage;
import com.galdenix.videoringtonemaker.ActivityFolder.Bits_VideoSelect;
import com.galdenix.videoringtonemaker.AdapterFol.PreviewPage;

import app.promo.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.AppOps.class)
public class PagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new AppHelper(app);
    }

    /** Taps the grid cell at position; the page stores its choice, toasts and closes. */
    private static void tapCell(Activity page, int position, int imageId, String toast) {
        // Without idling, the RecyclerView may not have laid out and bound its view holders yet,
        // so findViewHolderForAdapterPosition would return null and the click line would throw.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // The tapped image differs per page: setthumb on the two theme grids, setbg on the
        // background grid.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(imageId).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void themeAndBackgroundGridsStoreTheTappedCell() {
        Bits_BtnCallTheme buttons = Robolectric.buildActivity(Bits_BtnCallTheme.class).setup().get();
        // The button theme grid has two cells, so position 1 is the last one; tapping it must
        // store exactly 1 under btntheme.
        assertEquals(2, ((RecyclerView) buttons.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tapCell(buttons, 1, R.id.setthumb, "Themse Selected");
        assertEquals(1, AppHelper.prefs.getInt("btntheme", -1));

        Bits_ProfileThemeList profiles = Robolectric.buildActivity(Bits_ProfileThemeList.class).setup().get();
        assertEquals(3, ((RecyclerView) profiles.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tapCell(profiles, 2, R.id.setthumb, "Profile Theme Changed");
        assertEquals(2, AppHelper.prefs.getInt("profiletheme", -1));

        // Unlike the theme grids, the background grid stores a file name rather than a position:
        // tapping position 1 must store "w2.png" under bg.
        Bits_BackgroundPage backgrounds = Robolectric.buildActivity(Bits_BackgroundPage.class).setup().get();
        assertEquals(3, ((RecyclerView) backgrounds.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tapCell(backgrounds, 1, R.id.setbg, "Change Background");
        assertEquals("w2.png", AppHelper.prefs.getString("bg", null));
    }

    @Test
    public void settingsShowAndFlipTheFourFlags() {
        // bsilent is seeded on before the page opens, while onoff is not seeded yet is expected
        // checked, giving the expected states true, false, true, false.
        AppHelper.editor.putBoolean("bsilent", true).commit();
        Bits_SettingPage page = Robolectric.buildActivity(Bits_SettingPage.class).setup().get();
        int[] buttons = {R.id.btnonoff, R.id.btnflash, R.id.btnsilent, R.id.btnautovol};
        String[] keys = {"onoff", "flash", "bsilent", "bauto"};
        boolean[] shown = {true, false, true, false};
        for (int i = 0; i < 4; i++) {
            ImageView box = page.findViewById(buttons[i]);
            // getCreatedFromResId names the drawable resource the ImageView was given, so the
            // check is on which checkbox image is shown, not on any view state.
            assertEquals(shown[i] ? R.drawable.checkbox_press : R.drawable.checkbox_unpress, shadowOf(box.getDrawable()).getCreatedFromResId());
            box.performClick();
            // The default passed to getBoolean is the old state, so the check passes only if the
            // click wrote the key: for flash, an unwritten key would read false against an
            // expected true.
            assertEquals(!shown[i], AppHelper.prefs.getBoolean(keys[i], shown[i]));
            assertEquals(shown[i] ? R.drawable.checkbox_unpress : R.drawable.checkbox_press, shadowOf(box.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void bundledVideosOpenThePreviewOnceTheOverlayIsAllowed() {
        Bits_VideoSelect page = Robolectric.buildActivity(Bits_VideoSelect.class).setup().get();
        // Six bundled videos; item 5, the last, must be R.raw.v6 as an android.resource URI built
        // from the package name and the raw resource id.
        assertEquals(6, page.moduleGrid.getAdapter().getCount());
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.v6, page.moduleGrid.getAdapter().getItem(5));

        // With the overlay op ignored, clicking a video must open the overlay permission settings
        // for this package instead of the preview.
        Host.setOverlayOp(app, AppOpsManager.MODE_IGNORED);
        // Position 2 is the third video, which the allowed click below must turn into R.raw.v3.
        page.moduleGrid.performItemClick(null, 2, 2);
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());

        // After allowing the overlay, the same click must start PreviewPage with the chosen URI in
        // the selvideo extra.
        Host.setOverlayOp(app, AppOpsManager.MODE_ALLOWED);
        page.moduleGrid.performItemClick(null, 2, 2);
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(PreviewPage.class.getName(), preview.getComponent().getClassName());
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.v3, preview.getStringExtra("selvideo"));
    }

    @Test
    public void blockListAddsPickedNumbersAndRemovesAfterConfirming() {
        // Rows are registered under the contacts authority: a display name for phone_lookup,
        // contact 5 with has_phone_number 1 for contacts, and one number for data/phones.
        FakeProvider contacts = FakeProvider.register("com.android.contacts")
                .put("/phone_lookup", new Object[]{"display_name"}, new Object[]{"Ann"})
                .put("/contacts", new Object[]{"_id", "has_phone_number"}, new Object[]{"5", "1"})
                .put("/data/phones", new Object[]{"data1"}, new Object[]{"+91 (98) 765-43210"});
        // The block list is kept as a count under csize plus numbers under c0 to c(csize-1); two
        // numbers are seeded before the page opens.
        AppHelper.editor.putInt("csize", 2).putString("c0", "1112223333").putString("c1", "4445556666").commit();
        Bits_ContactBlockPage page = Robolectric.buildActivity(Bits_ContactBlockPage.class).setup().get();
        assertEquals(2, page.blockList.getAdapter().getCount());
        View row = page.blockList.getAdapter().getView(1, null, page.blockList);
        // Row 1 must show the name from the phone_lookup row, Ann, beside its stored number
        // 4445556666.
        assertEquals("Ann", ((TextView) row.findViewById(R.id.setName)).getText().toString());
        assertEquals("4445556666", ((TextView) row.findViewById(R.id.settxt)).getText().toString());

        // the same number again, then with a trunk zero, is a repeat
        String[] numbers = {"+91 (98) 765-43210", "+91 (98) 765-43210", "0 98765 43210"};
        // Three picks of contact 5: the first adds a third entry, the second repeats the same raw
        // number and the third writes it with a leading 0, so both repeats toast and csize stays
        // 3.
        for (int i = 0; i < 3; i++) {
            contacts.put("/data/phones", new Object[]{"data1"}, new Object[]{numbers[i]});
            page.addContactButton.performClick();
            Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
            // The returned URI names contact 5, matching the _id row, so each pick reads whichever
            // number data/phones holds at that moment.
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/5")));
        }
        assertEquals("Already In Block List...", ShadowToast.getTextOfLatestToast());
        assertEquals(3, AppHelper.prefs.getInt("csize", 0));
        // "+91 (98) 765-43210" must be stored as 9876543210, with the +91 prefix, spaces, brackets
        // and dashes gone.
        assertEquals("9876543210", AppHelper.prefs.getString("c2", null));
        assertEquals(3, page.blockList.getAdapter().getCount());

        // Row 0 holds 1112223333, the first seeded number.
        row = page.blockList.getAdapter().getView(0, null, page.blockList);
        row.findViewById(R.id.btndelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets anything the dialog button posted run before the preferences are read.
        ShadowLooper.idleMainLooper();
        // The negative button must leave all three entries in place.
        assertEquals(3, AppHelper.prefs.getInt("csize", 0));
        row.findViewById(R.id.btndelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button removes row 0 and shifts the rest down, c1 to c0 and c2 to c1, so
        // the keys stay numbered from 0 with no gap.
        assertEquals(2, AppHelper.prefs.getInt("csize", 0));
        assertEquals("4445556666", AppHelper.prefs.getString("c0", null));
        assertEquals("9876543210", AppHelper.prefs.getString("c1", null));
        assertEquals(2, page.blockList.getAdapter().getCount());
    }
}
