/*
 * Reports the device's total RAM in gigabytes, read through ActivityManager's memory info.
 */
package com.mobile.app.core.helpers;

import android.app.ActivityManager;
import android.content.Context;

/** Device memory. */
public final class MemoryInfo {

    private MemoryInfo() {
    }

    /** Total RAM in gigabytes (0 when unknown). */
    public static double getTotalRam(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the activity service the method returns 0 instead of failing.
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem is in bytes, and dividing by 1024³ gives binary gigabytes: 4,294,967,296 bytes
        // gives 4.0.
        return mi.totalMem / (1024.0 * 1024.0 * 1024.0);
    }
}
