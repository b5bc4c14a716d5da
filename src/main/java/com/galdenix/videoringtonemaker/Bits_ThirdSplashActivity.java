/*
 * Shows the bits_third_splash layout and sends the user on from there. The start control opens
 * Bits_MainActivity on top of this screen, and back replaces this screen with Bits_ExitActivity.
 */
package com.galdenix.videoringtonemaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen. Its start control opens the home screen; back opens the exit screen.
 */
public class Bits_ThirdSplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bits_third_splash);
        findViewById(R.id.btnstart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays beneath the home screen.
                startActivity(new Intent(Bits_ThirdSplashActivity.this, Bits_MainActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing after starting the exit screen takes this one off the back stack; the exit
        // screen's No control starts it again as a new activity.
        startActivity(new Intent(this, Bits_ExitActivity.class));
        finish();
    }
}
