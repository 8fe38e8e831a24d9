// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Makes CameraUpdates. d(float) is the minified name the app calls for zoomTo. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition.b, cameraPosition.c);
    }

    /** zoomTo: keeps the target, sets the zoom. */
    public static CameraUpdate d(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
