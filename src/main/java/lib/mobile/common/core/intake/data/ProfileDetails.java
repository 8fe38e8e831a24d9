/*
 * Carries profile values keyed by registration form field number in a SparseArray, which callers
 * fill and read directly through getValues.
 */
package lib.mobile.common.core.intake.data;

import android.util.SparseArray;

/** What the device profile tells about its owner, as registration form answers by key. */
public class ProfileDetails {

    private final SparseArray<String> values = new SparseArray<>();

    public SparseArray<String> getValues() {
        return values;
    }
}
