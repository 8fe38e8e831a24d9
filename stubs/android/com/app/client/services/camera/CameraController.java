/*
 * Stand-in for the camera controller of the scanning library (a device part): it builds the
 * stand-in camera source and starts and stops its preview.
 */
package com.app.client.services.camera;

import android.app.Activity;
import android.view.SurfaceHolder;

import c.b.a.a.g.a_2;
import c.b.a.a.g.e.b_2;

public class CameraController {

    private final a_2 source;

    public CameraController(a_2 source) {
        this.source = source;
    }

    public static a_2 createCameraSource(Activity activity, b_2 detector, int facing, int width, int height) {
        return detector != null ? new a_2(detector, facing) : null;
    }

    public a_2 getCameraSource() {
        return source;
    }

    public void startPreview(SurfaceHolder holder) {
        if (source != null) {
            source.start(holder);
        }
    }

    public void stopPreview() {
        if (source != null) {
            source.stop();
        }
    }

    public void release() {
        if (source != null) {
            source.release();
        }
    }
}
