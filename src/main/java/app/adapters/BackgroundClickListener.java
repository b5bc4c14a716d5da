/*
 * Handles a tap on a background thumbnail by recording the file at its stored position as the
 * adapter's selection, saving that name under the "bg" key through AppHelper's shared editor,
 * showing a toast and finishing the page. The adapter's listener is cast to
 * Bits_BackgroundPage.BackgroundSelectHandler, so it must be one.
 */
package app.adapters;

import android.view.View;

import app.promo.AppHelper;

import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BackgroundPage;

public class BackgroundClickListener implements View.OnClickListener {
    public final BackgroundAdapter adapter;

    public final int position;

    public BackgroundClickListener(BackgroundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String file = adapter.selected = adapter.files[position];
        Bits_BackgroundPage.BackgroundSelectHandler listener = (Bits_BackgroundPage.BackgroundSelectHandler) adapter.listener;
        // Save the chosen background and close the page
        AppHelper.editor.putString("bg", file);
        // The page is finished only after the commit call returns.
        AppHelper.editor.commit();
        AppHelper.showToast(listener.page.activity, "Change Background");
        listener.page.finish();
    }
}
