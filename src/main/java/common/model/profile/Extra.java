/*
 * Immutable pair of a name and a value for the profile; both are stored as given, null included,
 * and nothing here changes them after construction.
 */
package common.model.profile;

import java.io.Serializable;

/** An additional item of the profile (name and value). */
public class Extra implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public Extra(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
