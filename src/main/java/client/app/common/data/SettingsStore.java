/*
 * Supplies label lists for settings; every list is empty and the context is not kept.
 */
package client.app.common.data;

import android.content.Context;

/** Label lists of the app's settings. */
public class SettingsStore {

    public SettingsStore(Context context) {
    }

    /**
     * The labels of a list (1: the location filter's choices) in a language (DebugFlags.languageIndex()).
     * The app ships no such list: empty.
     */
    public String[] getLabels(int list, int language) {
        // Returns a new empty array rather than null, so callers can iterate without a check.
        return new String[0];
    }
}
