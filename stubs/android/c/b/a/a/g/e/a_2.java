/*
 * Stand-in for the barcode-scanning library's Barcode (its minified name), which needs Google Play
 * services: only the decoded text (c) that the code reads.
 */
package c.b.a.a.g.e;

public class a_2 {

    /** The decoded text. */
    public String c;

    public a_2(String text) {
        c = text;
    }
}
