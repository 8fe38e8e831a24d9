/*
 * Wraps one frame's detections unchanged; the array is kept by reference, so later changes to it
 * show through the getter.
 */
package com.scanning.common.util.detection.results;

import android.util.SparseArray;

/** The detections of one camera frame. */
public class DetectionResult {

    private final SparseArray detections;

    public DetectionResult(SparseArray detections) {
        this.detections = detections;
    }

    public SparseArray getDetections() {
        return detections;
    }
}
