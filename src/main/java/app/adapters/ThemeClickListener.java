/*
 * Forwards a thumbnail tap to the theme adapter's listener with the position fixed at bind time
 * and an empty file name.
 */
package app.adapters;

import android.view.View;

public class ThemeClickListener implements View.OnClickListener {
    public final ThemeAdapter adapter;
    public final int position;

    public ThemeClickListener(ThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onThemeSelected(position, "");
    }
}
