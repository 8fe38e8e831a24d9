// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps.model;

/** What a new marker shows. The minified setters: l icon, q snippet, r title. */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String snippet;
    private String title;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    /** icon */
    public MarkerOptions l(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    /** snippet */
    public MarkerOptions q(String text) {
        snippet = text;
        return this;
    }

    /** title */
    public MarkerOptions r(String text) {
        title = text;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }
}
