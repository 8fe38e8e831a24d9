/*
 * Read-only cover letter entry that only fromJson fills: a missing "id" gives -1 and a missing
 * "name" gives null. toString prints both, for example "CoverLetter{-1, null}" for an empty
 * object.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A cover letter of the user (id and name) to apply with. */
public class CoverLetter implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static CoverLetter fromJson(JSONObject json) {
        CoverLetter c = new CoverLetter();
        c.id = json.optInt("id", -1);
        c.name = json.optString("name", null);
        return c;
    }

    @Override
    public String toString() {
        return "CoverLetter{" + id + ", " + name + "}";
    }
}
