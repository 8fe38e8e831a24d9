/*
 * Holds one immutable value under its form key, together with a country and a state. The
 * three-argument constructor leaves the state as an empty string, and toString lists all four
 * fields.
 */
package app.client.main.core.fieldintake.model;

/** A form or detail value under its key; country and state keys fill their own slot. */
public class FormEntryOption {

    private final int key;
    private final String country;
    private final String state;
    private final String value;

    public FormEntryOption(int key, String country, String value) {
        this(key, country, "", value);
    }

    public FormEntryOption(int key, String country, String state, String value) {
        this.key = key;
        this.country = country;
        this.state = state;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Null fields come out as the text "null" through string concatenation.
        return "FormEntryOption{key=" + key + ", country=" + country + ", state=" + state + ", value=" + value + "}";
    }
}
