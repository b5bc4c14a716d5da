package com.galdenix.videoringtonemaker;

import android.media.AudioManager;
import android.os.Handler;

/**
 * First step of the volume ramp, run 500 ms after prepare. With a maximum of 15 the stream goes 0,
 * 3, 6, 9, 15 at 0, 0.5, 1.5, 2.5 and 3.5 seconds.
 */
public class RampVolume20Task implements Runnable {

    public final float maxVolume;
    public final AudioManager audioManager;

    public RampVolume20Task(final VolumeOnPreparedListener volumeOnPreparedListener,
                            final float maxVolume,
                            final AudioManager audioManager) {
        this.maxVolume = maxVolume;
        this.audioManager = audioManager;
    }

    @Override
    public void run() {

        // local variable to get volume
        float curVolume = 20 * maxVolume / 100;

        // The int cast truncates, e.g. 20% of 7 is 1.4 and sets 1.

        // set current stream volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) curVolume, 0);

        // post the next volume step with delay of 1 sec
        new Handler().postDelayed(new RampVolume40Task(this), 1000);
    }
}
