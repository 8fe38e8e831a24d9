package com.dranetro.gsimobilewslib.search.headers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A colour theme the server offers; one of them is marked as the user's choice. */
public class ThemeHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private boolean selected;

    public ThemeHeader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ThemeHeader fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ThemeHeader theme = new ThemeHeader(json.optString("name", null));
        theme.setSelected(json.optBoolean("selected", false));
        return theme;
    }

    @Override
    public String toString() {
        return "ThemeHeader{name=" + name + ", selected=" + selected + "}";
    }
}
