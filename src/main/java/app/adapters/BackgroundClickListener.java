package app.adapters;

import android.view.View;

import app.promo.AppHelper;

import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BackgroundPage;

public class BackgroundClickListener implements View.OnClickListener {
    public final BackgroundAdapter folder;

    public final int position;

    public BackgroundClickListener(BackgroundAdapter folder, int position) {
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String file = folder.selected = folder.files[position];
        // The adapter's listener must be a BackgroundSelectHandler, or this cast throws
        // ClassCastException.
        Bits_BackgroundPage.BackgroundSelectHandler listener = (Bits_BackgroundPage.BackgroundSelectHandler) folder.listener;
        // Save the chosen background and close the page
        AppHelper.editor.putString("bg", file);
        // Committed before finish() so the choice is written before the page closes.
        AppHelper.editor.commit();
        AppHelper.showToast(listener.this$0.activity, "Change Background");
        listener.this$0.finish();
    }
}
