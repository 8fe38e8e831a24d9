/*
 * Stand-in for the scanning library's camera check (a device part): the stand-in camera is
 * always there.
 */
package com.app.client.services.camera;

import android.app.Activity;

import com.app.client.services.camera.components.CameraFeatures;

public final class CameraSupport {

    private CameraSupport() {
    }

    public static CameraFeatures getCameraFeatures(Activity activity) {
        return new CameraFeatures(activity != null);
    }
}
