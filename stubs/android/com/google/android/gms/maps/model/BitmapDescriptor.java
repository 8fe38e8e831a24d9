// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps.model;

/** A marker image, kept as the drawable resource id it was made from. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
