/*
 * Stand-in for the barcode-scanning library's BarcodeDetector (its minified name), which needs
 * Google Play services: it "decodes" a frame whose text it is given and hands the result to its
 * processor, as the real detector does with each camera frame.
 */
package c.b.a.a.g.e;

import android.util.SparseArray;

import c.b.a.a.g.b_2.b_3;

public class b_2 {

    private b_3<a_2> processor;

    public b_2(b_3<a_2> processor) {
        this.processor = processor;
    }

    /** isOperational. */
    public boolean b() {
        return true;
    }

    /** A frame showing a code with text: its detections go to the processor. */
    public void receiveFrame(String text) {
        if (processor != null) {
            SparseArray<a_2> items = new SparseArray<>();
            items.put(0, new a_2(text));
            processor.b(new c.b.a.a.g.b_2.a_2<>(items));
        }
    }

    /** release: the processor is told and dropped. */
    public void a() {
        if (processor != null) {
            processor.a();
            processor = null;
        }
    }
}
