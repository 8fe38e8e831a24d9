/*
 * Declares the one call a host activity offers for recording which fragment tag was shown.
 */
package app.util;

/** A host (activity) that records which fragments were shown. */
public interface TraceHost {

    void addTrace(String fragmentTag);
}
