/*
 * Stand-in for Google Mobile Vision's Detector (barcode scanning), which needs Google Play
 * services: its processor and detections types.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    public interface Processor<T> {

        void release();

        void receiveDetections(Detections<T> detections);
    }

    /**
     * Items only; the real Detections also carries frame metadata.
     */
    public static class Detections<T> {

        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
