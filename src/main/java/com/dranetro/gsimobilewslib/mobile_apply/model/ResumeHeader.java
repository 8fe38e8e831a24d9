package com.dranetro.gsimobilewslib.mobile_apply.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A resume of the user (id and name) to apply with. */
public class ResumeHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static ResumeHeader fromJson(JSONObject json) {
        ResumeHeader c = new ResumeHeader();
        c.id = json.optInt("id", -1);
        c.name = json.optString("name", null);
        return c;
    }

    @Override
    public String toString() {
        return "ResumeHeader{" + id + ", " + name + "}";
    }
}
