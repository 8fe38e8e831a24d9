// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps.model;

/** A point on the map. Fields b and c are the minified latitude and longitude. */
public final class LatLng {
    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude) {
        this.b = latitude;
        this.c = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(b, other.b) == 0 && Double.compare(c, other.c) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(b) + Double.hashCode(c);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + b + "," + c + ")";
    }
}
