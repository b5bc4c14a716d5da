/*
 * Final step of the volume ramp: sets the music stream to its full maximum, read back through the
 * chain from the 20% step, and posts no further step.
 */
package com.galdenix.videoringtonemaker;

import android.media.AudioManager;

public class RampVolume100Task implements Runnable {

    public final RampVolume60Task ramp60;

    public RampVolume100Task(final RampVolume60Task ramp60) {
        this.ramp60 = ramp60;
    }

    /**
     * 100 * maxVolume / 100 equals maxVolume, e.g. 15.0 sets 15.
     */
    @Override
    public void run() {

        // local variable to get volume
        float curVolume = 100 * this.ramp60.ramp40.ramp20.maxVolume / 100;


        // set current stream volume
        this.ramp60.ramp40.ramp20.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) curVolume, 0);
    }
}
