/*
 * Holds one kiosk configuration as three texts that are never null, built either from plain values
 * or from a JSON object and written back to JSON under the same three keys; only the name decides
 * whether it is valid.
 */
package com.scanning.common.util.scan.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A kiosk configuration: its name and the texts the kiosk shows before and after a scan. */
public class ConfigurationData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String salutation;
    private final String closing;

    /**
     * Null becomes "" for every field, but only the name is trimmed, so "  Lobby " is stored as
     * "Lobby" while the salutation and closing keep their spacing.
     */
    public ConfigurationData(String name, String salutation, String closing) {
        this.name = name != null ? name.trim() : "";
        this.salutation = salutation != null ? salutation : "";
        this.closing = closing != null ? closing : "";
    }

    public ConfigurationData(JSONObject json) {
        this(json.optString("name"), json.optString("salutation"), json.optString("closing"));
    }

    public String getName() {
        return name;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getClosing() {
        return closing;
    }

    /** A configuration needs a name. */
    public boolean isValid() {
        // The constructor trims the name, so a name of only spaces counts as empty here.
        return !name.isEmpty();
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("salutation", salutation).put("closing", closing);
    }

    @Override
    public String toString() {
        return name;
    }
}
