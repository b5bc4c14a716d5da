package com.galdenix.videoringtonemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.telecom.TelecomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowTelecomManager;

/** Host-side settings that the app reads but cannot set itself. */
public class Host {
    /**
     * Robolectric's AppOpsManager leaves the hidden checkOp(int, int, String) unshadowed, so it
     * answers 0 (allowed) whatever the mode; tests that use this shadow get the mode set with
     * setMode instead.
     */
    @Implements(AppOpsManager.class)
    public static class AppOps extends ShadowAppOpsManager {
        @Implementation
        protected int checkOp(int op, int uid, String packageName) {
            return checkOpNoThrow(op, uid, packageName);
        }
    }

    /** Counts the calls ended through TelecomManager, where Robolectric's answers false and keeps no count. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        public static int ended;

        @Implementation
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    public static void setOverlayOp(Context context, int mode) {
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(24, Process.myUid(), context.getPackageName(), mode);
    }
}
