/*
 * Holds one title, place and years triple read from JSON, each defaulting to "", and formats it
 * for display.
 */
package com.dranetro.gsimobilewslib.resumes.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** One entry of a resume section (a job, a school, a licence...): what, where and when. */
public class ResumeEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String title;
    private final String place;
    private final String years;

    /**
     * toString calls isEmpty on place and years and starts its builder from title, so none of the
     * three may be null; fromJson always passes strings.
     */
    public ResumeEntry(String title, String place, String years) {
        this.title = title;
        this.place = place;
        this.years = years;
    }

    public String getTitle() {
        return title;
    }

    public String getPlace() {
        return place;
    }

    public String getYears() {
        return years;
    }

    public static ResumeEntry fromJson(JSONObject json) throws JSONException {
        return new ResumeEntry(json.optString("title", ""), json.optString("place", ""), json.optString("years", ""));
    }

    /** "title, place (years)", leaving out the blank parts. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(title);
        if (!place.isEmpty()) {
            // The comma is added only after a non-empty title: title "", place "Acme", years
            // "2019" gives "Acme (2019)", while "Clerk", "Acme", "" gives "Clerk, Acme".
            out.append(out.length() > 0 ? ", " : "").append(place);
        }
        if (!years.isEmpty()) {
            out.append(" (").append(years).append(")");
        }
        return out.toString();
    }
}
