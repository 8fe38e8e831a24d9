/*
 * Owns one list of extras that starts empty; callers add to the list returned by getExtras.
 */
package common.model.response;

import common.model.profile.Extra;

import java.util.ArrayList;

/** The profile's additional items. */
public class ExtrasHolder {

    private final ArrayList<Extra> extras = new ArrayList<>();

    public ArrayList<Extra> getExtras() {
        return extras;
    }
}
