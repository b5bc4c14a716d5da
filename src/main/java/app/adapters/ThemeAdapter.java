/*
 * Shows every file in a given asset folder as a rounded thumbnail inside a border in a
 * RecyclerView. The constructor lists the folder once. Each bind loads folder/file through Glide
 * and sizes the views from the screen width. A tap goes through ThemeClickListener to the
 * ThemeSelectListener given at construction, so selection is left to that callback rather than
 * stored here.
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

public class ThemeAdapter extends RecyclerView.Adapter {
    public Context context;
    public String[] files;
    public String folder;
    public ThemeSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        // The thumbnail uses the same 400 by 516 design size as the background grid.
        RelativeLayout.LayoutParams params = AppHelper.createScaledParamsAlt(400, 516, context);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        themeViewHolder.thumb.setLayoutParams(params);


        // files holds names relative to folder, so the folder is joined back in to form the asset
        // URL.
        Glide.with(context).load("file:///android_asset/" + folder + "/" + files[position]).into(themeViewHolder.thumb);
        int width = context.getResources().getDisplayMetrics().widthPixels;

        // With width 1080 the border is exactly 463 by 582 pixels; other widths scale it
        // proportionally, with the result truncated to an integer.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((width * 463) / 1080, (width * 582) / 1080);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);

        themeViewHolder.border.setLayoutParams(params2);
        themeViewHolder.thumb.setCornerRadius((width * 10) / 1080);

        // A new listener per bind fixes the position current at bind time.
        themeViewHolder.thumb.setOnClickListener(new ThemeClickListener(this, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.bits_ad_btn_theme, parent, false));
    }

    /**
     * ThemeClickListener passes an empty string as file, so only pos identifies the tapped item.
     */
    public interface ThemeSelectListener {
        void onThemeSelected(int pos, String file);
    }

    public ThemeAdapter(Context context, String folder, ThemeSelectListener listener) {
        this.context = context;
        this.folder = folder;
        this.listener = listener;
        try {
            // If listing throws, the exception is only printed and files is not assigned.
            files = context.getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public Bits_RoundedImageView thumb;
        public ImageView border;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            border = (ImageView) itemView.findViewById(R.id.img_border);
            thumb = (Bits_RoundedImageView) this.itemView.findViewById(R.id.setthumb);
        }
    }
}
