/*
 * Wraps a context in a ContextThemeWrapper that carries the materialThemeOverlay resolved for a
 * view, then layers the view's own theme attribute on top. The input context comes back unchanged
 * when no overlay is set, or when it is already a wrapper built with that same overlay.
 */
package c.d.a.b.z.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.galdenix.videoringtonemaker.R;

public class a_2 {
    public static final int[] THEME_ATTRS;
    public static final int[] OVERLAY_ATTRS;

    static {
        THEME_ATTRS = new int[] {android.R.attr.theme, R.attr.theme};
        OVERLAY_ATTRS = new int[] {R.attr.materialThemeOverlay};
    }

    public static Context a(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // The overlay is looked up through the view's attributes, then defStyleAttr and
        // defStyleRes; a result of 0 means none was set.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = attributes.getResourceId(0,0);
        attributes.recycle();
        // Returning an existing wrapper with the same theme resource keeps repeated calls from
        // stacking wrappers.
        boolean alreadyWrapped = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == resourceId;
        if (resourceId == 0 || alreadyWrapped) {
            return context;
        }
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, resourceId);
        // The theme attributes are read from the original context and the view's attributes only,
        // with no default style.
        TypedArray themeAttributes = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int resourceId2 = themeAttributes.getResourceId(0,0);
        int resourceId3 = themeAttributes.getResourceId(1,0);
        themeAttributes.recycle();
        // android:theme takes precedence over app:theme
        if (resourceId2 != 0) {
            resourceId3 = resourceId2;
        }
        if (resourceId3 != 0) {
            // applyStyle with force set to true lets the view's theme override values that the
            // overlay set.
            wrapper.getTheme().applyStyle(resourceId3, true);
        }
        return wrapper;
    }
}
