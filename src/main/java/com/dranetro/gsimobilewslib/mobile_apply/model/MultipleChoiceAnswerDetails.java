/*
 * Read-only choice entry that only fromJson fills, from the keys "id" and "item". A missing id
 * reads as -1 and a missing item as null. The JSON object passed in must not be null.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One choice of a multiple-choice question. */
public class MultipleChoiceAnswerDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String item;

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public static MultipleChoiceAnswerDetails fromJson(JSONObject json) {
        MultipleChoiceAnswerDetails d = new MultipleChoiceAnswerDetails();
        d.id = json.optInt("id", -1);
        d.item = json.optString("item", null);
        return d;
    }
}
