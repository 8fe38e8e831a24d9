/*
 * Read-only resume entry that only fromJson fills, from "id", "name" and "active". toString prints
 * the id and name.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A resume of the user (id and name) to apply with; active unless the server says it is not. */
public class ResumeHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private boolean active;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public static ResumeHeader fromJson(JSONObject json) {
        ResumeHeader header = new ResumeHeader();
        header.id = json.optInt("id", -1);
        header.name = json.optString("name", null);
        // Defaults to true, so a resume is inactive only when "active" is present and false. id
        // falls back to -1 and name to null.
        header.active = json.optBoolean("active", true);
        return header;
    }

    @Override
    public String toString() {
        return "ResumeHeader{" + id + ", " + name + "}";
    }
}
