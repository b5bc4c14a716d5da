/*
 * Click handler that closes the exit activity, together with the activities beneath it in its task
 * that share its affinity.
 */
package app.promo;

import android.view.View;

import com.galdenix.videoringtonemaker.Bits_ExitActivity;

public class FinishClickListener implements View.OnClickListener {
    public final Bits_ExitActivity activity;

    public FinishClickListener(Bits_ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishAffinity();
    }
}
