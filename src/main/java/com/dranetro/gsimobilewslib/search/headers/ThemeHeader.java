/*
 * Holds a theme's name, colour and selected flag and converts it to and from JSON. fromJson
 * reverses toJson: a missing name or colour comes back as null, and a missing flag as false.
 */
package com.dranetro.gsimobilewslib.search.headers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A colour theme the server offers; one of them is marked as the user's choice. */
public class ThemeHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private boolean selected;
    /** The theme's colour, "#RRGGBB" (null when the server gives none). */
    private String color;

    public ThemeHeader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("selected", selected);
            // org.json removes a key that is put with a null value, so a theme without a colour
            // has no "color" key, and fromJson reads that back as null.
            json.put("color", color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ThemeHeader fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // name is the only constructor argument; selected and color are set afterwards through the
        // setters.
        ThemeHeader theme = new ThemeHeader(json.optString("name", null));
        theme.setSelected(json.optBoolean("selected", false));
        theme.setColor(json.optString("color", null));
        return theme;
    }

    @Override
    public String toString() {
        return "ThemeHeader{name=" + name + ", color=" + color + ", selected=" + selected + "}";
    }
}
