/*
 * A long-running service whose only job is to hold a Bits_CallReceiver for PHONE_STATE broadcasts
 * from onCreate to onDestroy. It cannot be bound and asks to be restarted if killed.
 */
package com.galdenix.videoringtonemaker;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a Bits_CallReceiver registered for phone state changes while it runs, so incoming calls
 * reach CallStateListener.
 */
public class ServiceAllOn extends Service {
    public Bits_CallReceiver callReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        callReceiver = new Bits_CallReceiver();
        // The receiver is registered at runtime, so it lives only as long as this service.
        registerReceiver(callReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers a new receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate and must get that same receiver instance.
        unregisterReceiver(callReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
