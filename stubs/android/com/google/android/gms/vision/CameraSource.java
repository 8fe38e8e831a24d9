/*
 * Stand-in for Google Mobile Vision's CameraSource (barcode scanning): there is no camera here.
 * While started, it hands its detector the texts a try or a test shows it (show(text)), one frame
 * each, as the real source does with the codes in front of the lens.
 */
package com.google.android.gms.vision;

import android.view.SurfaceHolder;

import com.google.android.gms.vision.barcode.BarcodeDetector;

public class CameraSource {

    /** The source that is previewing now, if any. */
    private static CameraSource running;

    private final BarcodeDetector detector;
    private final int facing;

    public CameraSource(BarcodeDetector detector, int facing) {
        this.detector = detector;
        this.facing = facing;
    }

    public int getCameraFacing() {
        return facing;
    }

    public void start(SurfaceHolder holder) {
        // The holder is ignored and no camera opens, unlike Mobile Vision, whose start opens the
        // camera and shows the preview there.
        running = this;
    }

    public void stop() {
        if (running == this) {
            running = null;
        }
    }

    public void release() {
        stop();
        detector.release();
    }

    /** Holds a code with text in front of the running camera; false when no camera is running. */
    public static boolean show(String text) {
        CameraSource source = running;
        if (source == null) {
            return false;
        }
        source.detector.receiveFrame(text);
        return true;
    }
}
