/*
 * Robolectric tests for the classes p and a_2, run inside a set-up Bits_ThirdSplashActivity.
 * dropdown creates a p, gives it a three-item adapter whose item 1 is much longer than the others,
 * adds it to a parent, sets that parent as the activity's content and idles. widthAtMost measures
 * a view under an AT_MOST width. The first test checks the hint, key listener, measured width and
 * popup of a p with and without a TextInputLayout around it; the second checks the context a_2.a
 * returns for several attribute sets, compared through colorForeground.
 */
package com.galdenix.videoringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.textfield.TextInputLayout;

import c.d.a.b.y.p;
import c.d.a.b.z.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Bits_ThirdSplashActivity.class).setup().get();

    private p dropdown(AttributeSet attrs, ViewGroup parent) {
        p field = new p(activity, attrs);
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "a much longer item than the field shows", "b"}));
        parent.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each call replaces the activity's previous content view with the new parent.
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        return field;
    }

    private static int widthAtMost(View view, int most) {
        // Width is bounded by AT_MOST while height is UNSPECIFIED, so only the width limit affects
        // the result.
        view.measure(View.MeasureSpec.makeMeasureSpec(most, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    @Test
    public void dropdownInATextInputLayout() {
        TextInputLayout layout = new TextInputLayout(activity);
        layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
        layout.setHint("Pick one");
        p field = dropdown(null, layout);
        assertEquals("Pick one", field.getHint().toString());
        assertNotNull(field.getKeyListener());

        // widened to the widest item plus the end icon, capped at the spec
        View item = field.getAdapter().getView(1, null, layout);
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int icon = layout.findViewById(R.id.text_input_end_icon).getMeasuredWidth();
        assertTrue(widthAtMost(field, 5000) >= item.getMeasuredWidth() + icon);
        // Under a 40 px limit the measured width must be exactly 40.
        assertEquals(40, widthAtMost(field, 40));
        p plain = dropdown(null, new FrameLayout(activity));
        plain.setText(field.getText());
        // The same text in a p without a TextInputLayout must measure narrower than the long item.
        assertTrue(widthAtMost(plain, 5000) < item.getMeasuredWidth());

        // choosing an item in its own popup sets the text, hands the click on and closes
        final List<Integer> clicked = new ArrayList<>();
        field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        AccessibilityManager accessibility = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration is switched on before showDropDown, so the popup checks below run with
        // that accessibility state set.
        shadowOf(accessibility).setTouchExplorationEnabled(true);
        field.showDropDown();
        assertTrue(field.popup.isShowing());
        // Position 2 is "b"; the field text, the listener's recorded position and both popup
        // states are checked after it.
        field.popup.performItemClick(2);
        assertEquals("b", field.getText().toString());
        assertEquals(2, (int) clicked.get(0));
        assertFalse(field.popup.isShowing());
        assertFalse(field.isPopupShowing());

        // Once the layout's hint is turned off, the field must keep a hint set on it directly.
        layout.setHintEnabled(false);
        field.setHint("Own");
        assertEquals("Own", field.getHint().toString());
        // With inputType none given as an attribute, the key listener must be null, unlike the
        // earlier field built with no attributes.
        assertNull(dropdown(Robolectric.buildAttributeSet().addAttribute(android.R.attr.inputType, "none").build(),
                new TextInputLayout(activity)).getKeyListener());
    }

    /**
     * Reads colorForeground from a context's theme so each case can be compared as one int;
     * resolveRefs true follows attribute references to the final value.
     */
    private int foreground(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, value, true);
        return value.data;
    }

    @Test
    public void themeOverlayWrapsOnlyWhenTheStyleNamesOne() {
        // With no overlay attribute, the very same context must come back.
        assertSame(activity, a_2.a(activity, Robolectric.buildAttributeSet().build(), 0, 0));

        AttributeSet dark = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context wrapped = a_2.a(activity, dark, 0, 0);
        // A dark overlay must give a ContextThemeWrapper with that style id, whose foreground
        // reads 0xffffffff.
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertEquals(0xffffffff, foreground(wrapped));
        // Passing the wrapped context again must return it unchanged rather than another wrapper.
        assertSame(wrapped, a_2.a(wrapped, dark, 0, 0));

        // app:theme goes over the overlay, and android:theme over app:theme
        assertEquals(0xff000000, foreground(a_2.a(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build(), 0, 0)));
        // Light overlay and light app:theme with a dark android:theme must read 0xffffffff.
        assertEquals(0xffffffff, foreground(a_2.a(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Light")
                .addAttribute(R.attr.theme, "@style/ThemeOverlay.AppCompat.Light")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Dark").build(), 0, 0)));
    }
}
