/*
 * Shows a list of videos, given as URI strings, as rounded cards, each holding one frame that
 * Glide decodes as a bitmap. The ArrayList passed to the constructor backs the ArrayAdapter and is
 * also kept as items, so getView indexes the same data the adapter counts.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import app.promo.AppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;

import com.galdenix.videoringtonemaker.Bits_RoundedImageView;
import com.galdenix.videoringtonemaker.R;

import java.util.ArrayList;

public class ModuleListAdapter extends ArrayAdapter<String> {
    public ArrayList<String> items = new ArrayList<>();


    public Context context;

    public ModuleListAdapter(Context ctx, int resId, ArrayList<String> objects) {
        super(ctx, resId, objects);

        this.context = ctx;
        this.items = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is passed in; otherwise inflates a new one without a
        // parent.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.bits_adapter_module_list, null);

        }
        Bits_RoundedImageView thumb = (Bits_RoundedImageView) row.findViewById(R.id.setimg);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The card uses the createScaledParams helper with 468 by 556 design values, while the
        // theme and background adapters use createScaledParamsAlt.
        RelativeLayout.LayoutParams params = AppHelper.createScaledParams(468, 556, context);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout mainLayout = (RelativeLayout) row.findViewById(R.id.laymain);
        mainLayout.setLayoutParams(params);
        // On a 720-pixel-wide screen the radius is 720*20/1080 = 13 pixels.
        thumb.setCornerRadius((width * 20) / 1080);

        // Load a single video frame as a bitmap thumbnail
        RequestManager requestManager = Glide.with(context);
        // TARGET_FRAME is in microseconds, so 1000*60*1000L = 60,000,000 asks for the frame at the
        // 60-second mark; the long factor makes the product a long.
        requestManager.asBitmap()
                .load(Uri.parse(items.get(position)))
                .apply(new RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000 * 60 * 1000L))
                .into(thumb);

        return row;
    }
}
