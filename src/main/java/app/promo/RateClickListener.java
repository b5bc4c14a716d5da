/*
 * Click handler that opens this app's store details page through a market URI built from the
 * package name, or shows a long toast when nothing can open it.
 */
package app.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.galdenix.videoringtonemaker.Bits_ExitActivity;

public class RateClickListener implements View.OnClickListener {
    public final Bits_ExitActivity activity;

    public RateClickListener(Bits_ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no installed app resolves the
        // intent, and catching it keeps the click from crashing the activity.
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
