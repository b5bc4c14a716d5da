package com.galdenix.videoringtonemaker;

import android.media.AudioManager;
import android.os.Handler;

/**
 * Second ramp step, one second after the first. Maximum volume and AudioManager are read through
 * ramp20.
 */
public class RampVolume40Task implements Runnable {

    public final RampVolume20Task ramp20;

    public RampVolume40Task(final RampVolume20Task ramp20) {
        this.ramp20 = ramp20;
    }

    @Override
    public void run() {

        // local variable to get volume
        float curVolume = 40 * this.ramp20.maxVolume / 100;


        // set current stream volume
        this.ramp20.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) curVolume, 0);

        // post the next volume step with delay of 1 sec
        new Handler().postDelayed(new RampVolume60Task(this), 1000);
    }
}
