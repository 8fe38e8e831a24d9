/*
 * Stand-in for the scanning library's detector factory (a device part): a stand-in barcode
 * detector feeding the given processor.
 */
package com.app.client.services.detection;

import android.app.Activity;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

public final class DetectorFactory {

    private DetectorFactory() {
    }

    public static BarcodeDetector createBarcodeDetector(Activity activity, Detector.Processor<Barcode> processor) {
        return new BarcodeDetector(processor);
    }
}
