/*
 * Stand-in for the barcode-scanning library's CameraSource (its minified name): there is no
 * camera here. While started, it hands its detector the texts a try or a test shows it
 * (show(text)), one frame each, as the real source does with the codes in front of the lens.
 */
package c.b.a.a.g;

import android.view.SurfaceHolder;

import c.b.a.a.g.e.b_2;

public class a_2 {

    /** The source that is previewing now, if any. */
    private static a_2 running;

    private final b_2 detector;
    private final int facing;

    public a_2(b_2 detector, int facing) {
        this.detector = detector;
        this.facing = facing;
    }

    /** getCameraFacing. */
    public int a() {
        return facing;
    }

    public void start(SurfaceHolder holder) {
        running = this;
    }

    public void stop() {
        if (running == this) {
            running = null;
        }
    }

    public void release() {
        stop();
        detector.a();
    }

    /** Holds a code with text in front of the running camera; false when no camera is running. */
    public static boolean show(String text) {
        a_2 source = running;
        if (source == null) {
            return false;
        }
        source.detector.receiveFrame(text);
        return true;
    }
}
