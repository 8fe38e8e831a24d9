/*
 * Read-only apply option. Its fields are private with no setters, so only fromJson fills them,
 * each from the JSON key of the same name.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One way to apply for a job (method id, e.g. 14 = SOSA) and whether the user already used it. */
public class AllowedApplyOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String methodDescription;
    private String longDescription;
    private boolean alreadyApplied;
    private String appliedDate;
    private String disclaimerMessage;

    public int getId() {
        return id;
    }

    public String getMethodDescription() {
        return methodDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public boolean getAlreadyApplied() {
        return alreadyApplied;
    }

    public String getAppliedDate() {
        return appliedDate;
    }

    public String getDisclaimerMessage() {
        return disclaimerMessage;
    }

    public static AllowedApplyOptions fromJson(JSONObject json) {
        AllowedApplyOptions o = new AllowedApplyOptions();
        // Missing keys give id -1, alreadyApplied false and null for every text field. appliedDate
        // is therefore null both when nothing was applied and when the key is absent.
        o.id = json.optInt("id", -1);
        o.methodDescription = json.optString("methodDescription", null);
        o.longDescription = json.optString("longDescription", null);
        o.alreadyApplied = json.optBoolean("alreadyApplied", false);
        o.appliedDate = json.optString("appliedDate", null);
        o.disclaimerMessage = json.optString("disclaimerMessage", null);
        return o;
    }

    @Override
    public String toString() {
        // For example, id 3 with description "Email" and alreadyApplied true prints
        // "AllowedApplyOptions{id=3, Email, applied}"; without the flag the last part is dropped.
        return "AllowedApplyOptions{id=" + id + ", " + methodDescription + (alreadyApplied ? ", applied" : "") + "}";
    }
}
