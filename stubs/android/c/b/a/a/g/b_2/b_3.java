/*
 * Stand-in for the barcode-scanning library's Detector.Processor (its minified name).
 */
package c.b.a.a.g.b_2;

public interface b_3<T> {

    /** release. */
    void a();

    /** receiveDetections. */
    void b(a_2<T> detections);
}
