/*
 * Holds int constants that copy array resource ids from the app's R class; the private constructor
 * prevents instances.
 */
package com.app.main;

import app.mobile.jobapply.R;

/** Array resource ids under the names the code uses (R.array). */
public final class ResourceArrays {
    public static final int loginBackgrounds = R.array.loginBackgrounds;
    public static final int occupationPriority = R.array.occupationPriority;

    private ResourceArrays() {
    }
}
