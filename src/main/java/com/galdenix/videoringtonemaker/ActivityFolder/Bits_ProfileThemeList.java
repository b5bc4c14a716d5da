/*
 * Lets the user pick a profile theme from a fullscreen two-column grid, with thumbnails taken by
 * ThemeAdapter from "profiletheme/thumb". The chosen index is saved under "profiletheme" in the
 * shared preferences, a toast confirms it, and the screen closes.
 */
package com.galdenix.videoringtonemaker.ActivityFolder;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.ThemeAdapter;
import app.promo.AppHelper;
import app.promo.SpacingItemDecoration;

import com.galdenix.videoringtonemaker.R;

public class Bits_ProfileThemeList extends AppCompatActivity {
    public ImageView backButton;
    public Context context;
    public Typeface typeface;
    public RecyclerView themeList;
    public TextView titleText;

    public Bits_ProfileThemeList() {
        context = this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bits_profile_theme_list);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.text);
        themeList = (RecyclerView) findViewById(R.id.recyclerView);

        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        titleText.setTypeface(typeface);
        themeList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // Spacing is 54/1080 of the screen width; on a 1440-wide screen that is 72 px
        // (1440*54/1080).
        themeList.addItemDecoration(new SpacingItemDecoration(2, (getResources().getDisplayMetrics().widthPixels * 54) / 1080, true));
        themeList.setAdapter(new ThemeAdapter(this.context, "profiletheme/thumb", new ThemeAdapter.ThemeSelectListener() {
            @Override
            public void onThemeSelected(int pos, String category) {
                // Stores the grid position only; the category argument is not used.
                AppHelper.editor.putInt("profiletheme",pos);
                // The synchronous commit writes the value before finish runs.
                AppHelper.editor.commit();
                AppHelper.showToast(context,"Profile Theme Changed");
                finish();
            }
        }));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow runs the normal back handling and then closes this screen.
                Bits_ProfileThemeList.this.onBackPressed();
                Bits_ProfileThemeList.this.finish();
            }
        });
    }
}
