/*
 * Stand-in for Google Mobile Vision's Barcode, which needs Google Play services: only the decoded
 * text (rawValue) that the code reads.
 */
package com.google.android.gms.vision.barcode;

/**
 * Only rawValue here; the real class also has format, displayValue and more.
 */
public class Barcode {

    /** The decoded text. */
    public String rawValue;

    public Barcode(String text) {
        rawValue = text;
    }
}
