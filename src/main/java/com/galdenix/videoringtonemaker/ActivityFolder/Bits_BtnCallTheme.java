/*
 * Lists call-button themes in a fullscreen two-column grid and saves the chosen one. ThemeAdapter
 * gets the "callbtns/thumb" thumbnail path and a listener. A tap stores the theme's grid position
 * under "btntheme" in the shared preferences, shows a toast and closes the screen.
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

public class Bits_BtnCallTheme extends AppCompatActivity {
    public ImageView backButton;
    public Context context;
    public Typeface typeface;
    public RecyclerView themeList;
    public TextView titleText;

    public Bits_BtnCallTheme() {
        context = this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bits_btn_call_theme);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.text);
        themeList = findViewById(R.id.recyclerView);

        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        titleText.setTypeface(typeface);
        themeList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // Uses the same width-scaled spacing as the other theme grids: 54 px at 1080 px wide, 36
        // px at 720.
        themeList.addItemDecoration(new SpacingItemDecoration(2, (getResources().getDisplayMetrics().widthPixels * 54) / 1080, true));
        themeList.setAdapter(new ThemeAdapter(this, "callbtns/thumb", new ThemeAdapter.ThemeSelectListener() {
            @Override
            public void onThemeSelected(int pos, String themeName) {
                // Only the grid position is stored; themeName is not saved. A change in thumbnail
                // order therefore changes which theme a stored index points to.
                AppHelper.editor.putInt("btntheme",pos);
                // commit writes synchronously, so the value is stored before finish closes the
                // screen.
                AppHelper.editor.commit();
                AppHelper.showToast(context,"Themse Selected");
                finish();
            }
        }));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bits_BtnCallTheme.this.onBackPressed();
                Bits_BtnCallTheme.this.finish();
            }
        });
    }
}
