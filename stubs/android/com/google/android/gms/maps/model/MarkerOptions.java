// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps.model;

/** What a new marker shows. */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String snippet;
    private String title;

    public MarkerOptions position(LatLng latLng) {
        // A null position is stored; Google Maps' MarkerOptions throws IllegalArgumentException
        // for it.
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions snippet(String text) {
        snippet = text;
        return this;
    }

    public MarkerOptions title(String text) {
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
