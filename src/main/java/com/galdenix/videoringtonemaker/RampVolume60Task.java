package com.galdenix.videoringtonemaker;

import android.media.AudioManager;
import android.os.Handler;

/**
 * Third ramp step; values come from the 20% task through the chain, e.g. 60% of 15 is 9.
 */
public class RampVolume60Task implements Runnable {
    public final RampVolume40Task ramp40;

    public RampVolume60Task(final RampVolume40Task ramp40) {
        this.ramp40 = ramp40;
    }

    @Override
    public void run() {
        // local variable to get volume
        float curVolume = 60 * this.ramp40.ramp20.maxVolume / 100;


        // set current stream volume
        this.ramp40.ramp20.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) curVolume,
                0);

        // post the next volume step with delay of 1 sec
        new Handler().postDelayed(new RampVolume100Task(this), 1000);
    }
}
