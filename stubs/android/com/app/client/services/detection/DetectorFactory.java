/*
 * Stand-in for the scanning library's detector factory (a device part): a stand-in barcode
 * detector feeding the given processor.
 */
package com.app.client.services.detection;

import android.app.Activity;

import c.b.a.a.g.b_2.b_3;
import c.b.a.a.g.e.a_2;
import c.b.a.a.g.e.b_2;

public final class DetectorFactory {

    private DetectorFactory() {
    }

    public static b_2 createBarcodeDetector(Activity activity, b_3<a_2> processor) {
        return new b_2(processor);
    }
}
