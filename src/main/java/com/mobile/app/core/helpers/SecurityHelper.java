/*
 * Treats a device as secure exactly when RootDetector doesn't report it as rooted; no other check
 * is made.
 */
package com.mobile.app.core.helpers;

import android.content.Context;

import app.core.common.util.session.RootDetector;

/** Device security checks. */
public final class SecurityHelper {

    private SecurityHelper() {
    }

    /** A device is secure when it is not rooted. */
    public static boolean isDeviceSecure(Context ctx) {
        return !RootDetector.isRooted(ctx);
    }
}
