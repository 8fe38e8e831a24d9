// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps;

/** Receives the map once SupportMapFragment has its view. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
