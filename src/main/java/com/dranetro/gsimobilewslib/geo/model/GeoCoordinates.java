/*
 * Immutable point whose JSON form is two numbers, "lat" and "lng". Its text form joins them with a
 * comma, such as "40.5,-3.25".
 */
package com.dranetro.gsimobilewslib.geo.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A point given by latitude and longitude in degrees. */
public class GeoCoordinates implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double lat;
    private final double lng;

    public GeoCoordinates(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // put throws for NaN or infinite values; the stack trace is printed, and the object
            // keeps only the keys put before that.
            json.put("lat", lat);
            json.put("lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static GeoCoordinates fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing or non-numeric key reads as 0, so it cannot be told apart from a real 0
        // degrees.
        return new GeoCoordinates(json.optDouble("lat", 0), json.optDouble("lng", 0));
    }

    @Override
    public String toString() {
        return lat + "," + lng;
    }
}
