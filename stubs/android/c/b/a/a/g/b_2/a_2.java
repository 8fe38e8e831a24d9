/*
 * Stand-in for the barcode-scanning library's Detector.Detections (its minified name).
 */
package c.b.a.a.g.b_2;

import android.util.SparseArray;

public class a_2<T> {

    private final SparseArray<T> items;

    public a_2(SparseArray<T> items) {
        this.items = items;
    }

    /** getDetectedItems. */
    public SparseArray<T> a() {
        return items;
    }
}
