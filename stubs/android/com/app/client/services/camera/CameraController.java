/*
 * Stand-in for the camera controller of the scanning library (a device part): it builds the
 * stand-in camera source and starts and stops its preview.
 */
package com.app.client.services.camera;

import android.app.Activity;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;

public class CameraController {

    private final CameraSource source;

    public CameraController(CameraSource source) {
        this.source = source;
    }

    public static CameraSource createCameraSource(Activity activity, BarcodeDetector detector, int facing, int width, int height) {
        return detector != null ? new CameraSource(detector, facing) : null;
    }

    public CameraSource getCameraSource() {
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
