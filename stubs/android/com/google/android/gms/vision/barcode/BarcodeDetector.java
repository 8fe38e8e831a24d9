/*
 * Stand-in for Google Mobile Vision's BarcodeDetector, which needs Google Play services: it
 * "decodes" a frame whose text it is given and hands the result to its processor, as the real
 * detector does with each camera frame.
 */
package com.google.android.gms.vision.barcode;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {

    private Processor<Barcode> processor;

    public BarcodeDetector(Processor<Barcode> processor) {
        this.processor = processor;
    }

    /**
     * Always true here, while the real detector returns false until its native library is ready.
     */
    public boolean isOperational() {
        return true;
    }

    /** A frame showing a code with text: its detections go to the processor. */
    public void receiveFrame(String text) {
        if (processor != null) {
            SparseArray<Barcode> items = new SparseArray<>();
            items.put(0, new Barcode(text));
            processor.receiveDetections(new Detections<>(items));
        }
    }

    /** The processor is told and dropped. */
    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }
}
