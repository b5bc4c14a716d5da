/*
 * An autocomplete text field that shows its suggestions in its own modal ListPopupWindow anchored
 * to itself. The constructor wraps the context with a theme overlay through a_2.a, reads the
 * styled input type and builds the popup, whose item clicks go to an o built with this view. The
 * setAdapter override keeps the popup's adapter matching the view's. showDropDown uses that popup
 * instead of the built-in dropdown when touch exploration is on. getHint, onAttachedToWindow and
 * onMeasure each look up the nearest enclosing TextInputLayout through findTextInputLayout.
 */
package c.d.a.b.y;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.galdenix.videoringtonemaker.R;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class p extends AppCompatAutoCompleteTextView {

    /**
     * Scratch rect that receives the popup background's padding in onMeasure, reused on each
     * measure pass.
     */
    public final Rect popupPadding;
    /**
     * Read in showDropDown, which treats a null manager the same as touch exploration being off.
     */
    public final AccessibilityManager accessibilityManager;
    public final ListPopupWindow popup;

    public p(Context context, AttributeSet attributeSet) {
        // The theme overlay has to be applied inside the super call, before any field is set;
        // a_2.a returns the given context unchanged when no overlay applies.
        super(c.d.a.b.z.a.a_2.a(context, attributeSet, R.attr.autoCompleteTextViewStyle, 0), attributeSet, R.attr.autoCompleteTextViewStyle);
        this.popupPadding = new Rect();
        // getContext() now returns the possibly wrapped context, so the styled attributes, the
        // accessibility lookup and the popup below all see the overlay theme.
        Context context2 = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context2, attributeSet, com.google.android.material.R.styleable.MaterialAutoCompleteTextView, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
        // Only an explicit inputType of TYPE_NULL removes the key listener, so typing no longer
        // edits the text; if the attribute is absent, the listener is kept.
        if (attributes.hasValue(com.google.android.material.R.styleable.MaterialAutoCompleteTextView_android_inputType)
                && attributes.getInt(com.google.android.material.R.styleable.MaterialAutoCompleteTextView_android_inputType, InputType.TYPE_NULL) == InputType.TYPE_NULL) {
            setKeyListener(null);
        }
        this.accessibilityManager = (AccessibilityManager) context2.getSystemService(Context.ACCESSIBILITY_SERVICE);
        ListPopupWindow listPopupWindow = new ListPopupWindow(context2, null, R.attr.listPopupWindowStyle, 0);
        this.popup = listPopupWindow;
        listPopupWindow.setModal(true);
        listPopupWindow.setAnchorView(this);
        // The popup does not interact with the soft keyboard.
        listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        // At this point getAdapter() returns whatever the superclass holds; the setAdapter
        // override keeps the popup in step after construction.
        listPopupWindow.setAdapter(getAdapter());
        listPopupWindow.setOnItemClickListener(new o(this));
        attributes.recycle();
    }

    /**
     * Replaces the text with the item's converted string without running the adapter's filter.
     * From API 17, setText with filter set to false does this directly; before that, the adapter
     * is detached for the setText call and put back afterwards, so the text change finds no filter
     * to run.
     */
    public static void setTextWithoutFiltering(p view, Object item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setText(view.convertSelectionToString(item), false);
        } else {
            ListAdapter adapter = view.getAdapter();
            view.setAdapter(null);
            view.setText(view.convertSelectionToString(item));
            view.setAdapter((ListAdapter & Filterable) adapter);
        }
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout layout = findTextInputLayout();
        // While the enclosing layout provides the hint, the hint comes from the layout rather than
        // from this view.
        if (layout == null || !layout.isProvidingHint()) {
            return super.getHint();
        }
        return layout.getHint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check below calls super.getHint() so it sees this view's own hint, not the layout's
        // hint that the getHint override would return.
        TextInputLayout layout = findTextInputLayout();
        // Only on one manufacturer's devices, and only with no own hint while the layout provides
        // the hint, is an empty hint assigned.
        if (layout != null && layout.isProvidingHint() && super.getHint() == null) {
            // Lowercasing with the English locale keeps the manufacturer comparison independent of
            // the device locale.
            if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
                setHint("");
            }
        }
    }

    /**
     * Only an AT_MOST width spec is adjusted; EXACTLY and UNSPECIFIED specs keep the superclass
     * result.
     */
    @Override
    public void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
        if (View.MeasureSpec.getMode(wSpec) == View.MeasureSpec.AT_MOST) {
            int mw = getMeasuredWidth();
            int w = 0;
            ListAdapter adapter = getAdapter();
            TextInputLayout layout = findTextInputLayout();
            // Without an adapter or an enclosing layout, w stays 0, so the final width is the
            // superclass width capped at the spec size.
            if (adapter != null && layout != null) {
                // Widen to the widest of up to 15 items around the selection, plus popup padding and the end icon.
                int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.UNSPECIFIED);
                // Both specs are UNSPECIFIED, so each item is measured at its natural size rather
                // than squeezed to this view's width.
                int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
                ListPopupWindow listPopupWindow = popup;
                // Example: with 40 items and the popup showing item 30, end is min(40, 45) = 40
                // and the loop covers positions 25 to 39. When the popup is hidden, the position
                // counts as -1, clamped to 0, so end is min(count, 15) and the loop starts at 0.
                int end = Math.min(adapter.getCount(), Math.max(0, !listPopupWindow.isShowing() ? -1 : listPopupWindow.getSelectedItemPosition()) + 15);
                View view = null;
                int lastViewType = 0;
                for (int position = Math.max(0, end - 15); position < end; position++) {
                    int itemViewType = adapter.getItemViewType(position);
                    // A change of item view type drops the recycled view, so getView is never
                    // handed a view built for another type.
                    if (itemViewType != lastViewType) {
                        lastViewType = itemViewType;
                        view = null;
                    }
                    view = adapter.getView(position, view, layout);
                    // Items without layout params get WRAP_CONTENT ones before they are measured.
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    view.measure(makeMeasureSpec, makeMeasureSpec2);
                    w = Math.max(w, view.getMeasuredWidth());
                }
                Drawable background = popup.getBackground();
                if (background != null) {
                    background.getPadding(popupPadding);
                    Rect rect = popupPadding;
                    w += rect.left + rect.right;
                }
                // Adds the end icon's last measured width inside the layout.
                w += layout.findViewById(R.id.text_input_end_icon).getMeasuredWidth();
            }
            // Example: superclass width 200, widest item plus padding and icon 350, spec size 300
            // gives min(max(200, 350), 300) = 300.
            setMeasuredDimension(Math.min(Math.max(mw, w), View.MeasureSpec.getSize(wSpec)), getMeasuredHeight());
        }
    }

    /**
     * Walks up the parent chain and returns the nearest TextInputLayout ancestor, or null when
     * there is none or the view has no parent.
     */
    public final TextInputLayout findTextInputLayout() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }
        return null;
    }

    /**
     * Passing the adapter on keeps the popup listing the same items that the superclass filters.
     */
    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T t) {
        super.setAdapter(t);
        popup.setAdapter(getAdapter());
    }

    /**
     * With touch exploration on, the separate popup is shown in place of the superclass dropdown.
     */
    @Override
    public void showDropDown() {
        AccessibilityManager manager = accessibilityManager;
        if (manager == null || !manager.isTouchExplorationEnabled()) {
            super.showDropDown();
        } else {
            popup.show();
        }
    }
}
