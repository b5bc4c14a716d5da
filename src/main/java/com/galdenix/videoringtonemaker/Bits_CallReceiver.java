package com.galdenix.videoringtonemaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.promo.AppHelper;

public class Bits_CallReceiver extends BroadcastReceiver {
    // One listener for every broadcast, so a repeated listen updates it instead of adding another.
    public Bits_MyCallScreenService.CallStateListener callStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Built before AppHelper.prefs is read on the next line.
        new AppHelper(context);
        boolean onOff = AppHelper.prefs.getBoolean("onoff", true);
        if (callStateListener == null) {
            callStateListener = new Bits_MyCallScreenService.CallStateListener(context);
        }
        // "onoff" defaults to true. When it is off, the listener stops hearing call-state changes.
        if (onOff) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
