/*
 * Click handler on the exit screen that starts the third splash activity and then finishes the
 * exit activity, so going back from the splash does not return to it.
 */
package app.promo;

import android.content.Intent;
import android.view.View;

import com.galdenix.videoringtonemaker.Bits_ExitActivity;
import com.galdenix.videoringtonemaker.Bits_ThirdSplashActivity;

public class ThirdSplashClickListener implements View.OnClickListener {
    public final Bits_ExitActivity activity;

    public ThirdSplashClickListener(Bits_ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent showThirdSplash = new Intent(activity, Bits_ThirdSplashActivity.class);
        activity.startActivity(showThirdSplash);
        activity.finish();
    }
}
