/*
 * Parses a comma-separated list of option numbers into a set and answers whether a given number is
 * in it; the set is filled once in the constructor and never changed after.
 */
package lib.mobile.common.core.model.settings;

import java.util.HashSet;
import java.util.Set;

/** The options the user has switched on (4: field intake works offline). */
public class UserSettings {

    private final Set<Integer> options = new HashSet<>();

    /** From the stored list, numbers separated by commas. */
    public UserSettings(String stored) {
        // A null list leaves no option on; an empty string also ends up empty, because its single
        // blank part fails to parse and is skipped.
        if (stored == null) {
            return;
        }
        // Parts are trimmed before parsing, so "1, 4,x" gives {1, 4}; repeated numbers collapse in
        // the set.
        for (String part : stored.split(",")) {
            try {
                options.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // not an option number
            }
        }
    }

    public boolean hasOption(int option) {
        return options.contains(option);
    }
}
