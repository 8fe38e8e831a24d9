/*
 * Guards detection sets before use: it reports whether a set holds anything and logs the given
 * name when it does not.
 */
package com.scanning.common.util.detection;

import android.util.SparseArray;

import core.app.common.util.helpers.AppLogger;

/** Checks a detection set before it is used; an empty set is logged under its name. */
public final class Validator {

    private Validator() {
    }

    public static boolean validate(SparseArray detections, String name) {
        // Null counts the same as empty, so callers need no separate null check.
        boolean valid = detections != null && detections.size() > 0;
        if (!valid) {
            AppLogger.getInstance().log("Validator", name + " --- empty");
        }
        return valid;
    }
}
