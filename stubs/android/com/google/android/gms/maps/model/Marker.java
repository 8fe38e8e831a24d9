// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps.model;

/** A marker on the map. */
public final class Marker {
    private final String id;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String snippet;
    private final String title;

    /**
     * Fixed once built: unlike Google Maps' Marker, this one has no setters and no remove().
     */
    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.snippet = options.getSnippet();
        this.title = options.getTitle();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + ", title=" + title + ", snippet=" + snippet + "}";
    }
}
