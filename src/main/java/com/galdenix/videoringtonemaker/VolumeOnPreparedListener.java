package com.galdenix.videoringtonemaker;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import app.promo.AppHelper;

/**
 * Sets volume and starts looping the video once the player is prepared.
 */
public class VolumeOnPreparedListener implements MediaPlayer.OnPreparedListener {

    public final Bits_MyCallScreenService service;

    public VolumeOnPreparedListener(final Bits_MyCallScreenService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // bsilent mutes only this player. Otherwise the media stream volume is changed
        // device-wide: straight to its maximum, or, with bauto, to 0 and then stepped up by
        // RampVolume20Task.
        if (AppHelper.prefs.getBoolean("bsilent", false)) {
            mp.setVolume(0.0f, 0.0f);
        } else {
            // initialize audioManager as AudioManager and access system service function
            AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);

            // local variable storing max volume
            float maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // if autoIncrease preference selected
            if (AppHelper.prefs.getBoolean("bauto", false)) {

                // local variable to get volume
                float curVolume = 0 * maxVolume / 100;


                // set current stream with volume
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) curVolume, 0);

                // post the next volume step with delay of 500 milli seconds
                new Handler().postDelayed(new RampVolume20Task(this, maxVolume, audioManager), 500);
            }
            // else set volume stream with max volume
            else {
                float curVolume = 100 * maxVolume / 100;


                // set current stream with volume
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) curVolume, 0);
            }
        }

        // Looping keeps the video repeating until the service is destroyed.
        service.videoView.start();
        mp.setLooping(true);
    }
}
