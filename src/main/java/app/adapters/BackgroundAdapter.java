/*
 * Shows every file in the app's "bg" asset folder as a rounded thumbnail inside a border in a
 * RecyclerView. The constructor reads the file names once, and getItemCount reports how many there
 * are. Each bind loads the matching asset through Glide, sizes the thumbnail and border from the
 * screen width, and attaches a BackgroundClickListener that holds the row position. On a tap, that
 * listener reads files, selected and listener back from this adapter's public fields.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.promo.AppHelper;

import com.bumptech.glide.Glide;

import com.galdenix.videoringtonemaker.Bits_RoundedImageView;
import com.galdenix.videoringtonemaker.R;

import java.io.IOException;

public class BackgroundAdapter extends RecyclerView.Adapter {

    public Context context;
    public String[] files;
    /**
     * Overwritten on every bind with the file being drawn, so between taps it holds the last bound
     * name rather than a user choice; BackgroundClickListener sets it again on a tap.
     */
    public String selected;
    public BackgroundSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;
        RelativeLayout.LayoutParams params = AppHelper.createScaledParamsAlt(400, 516, context);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolder.thumb.setLayoutParams(params);


        // The name is relative to the bg asset folder, which is why the asset URL prefix and
        // folder are prepended for Glide.
        selected = files[position];
        Glide.with(context).load("file:///android_asset/bg/" + selected).into(viewHolder.thumb);
        int width = context.getResources().getDisplayMetrics().widthPixels;

        // Sizes scale from a 1080-pixel-wide design: on a 720-pixel screen the border is
        // 720*463/1080 = 308 by 720*582/1080 = 388 pixels, and multiplying before dividing keeps
        // integer precision.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((width * 463) / 1080, (width * 582) / 1080);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);

        viewHolder.border.setLayoutParams(params2);
        viewHolder.thumb.setCornerRadius((width * 10) / 1080);

        // A new listener per bind fixes the position current at bind time.
        viewHolder.thumb.setOnClickListener(new BackgroundClickListener(this, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.bits_ad_bg, parent, false));
    }

    public interface BackgroundSelectListener {
    }

    public BackgroundAdapter(Context context, BackgroundSelectListener listener) {
        this.context = context;
        this.listener = listener;
        try {
            // Fills files with the names listed under the bg asset folder; the IOException is only
            // printed, so files is assigned only if listing succeeds.
            files = context.getAssets().list("bg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {

        public Bits_RoundedImageView thumb;
        public ImageView border;

        public BackgroundViewHolder(View itemView) {
            super(itemView);

            border = (ImageView) itemView.findViewById(R.id.img_border);
            thumb = (Bits_RoundedImageView) this.itemView.findViewById(R.id.setbg);
        }
    }
}
