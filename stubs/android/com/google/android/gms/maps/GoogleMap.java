// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the markers and the camera the app sets, and hands taps and camera moves to the app's
 * listeners. Nothing is drawn. The app calls most members by their minified names: b animateCamera,
 * c clear, d getCameraPosition, e getUiSettings, f moveCamera, g a map flag, i/j/k/l the camera-idle,
 * info-window-click, map-click and long-press listeners. A test drives user input through the
 * perform* methods.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    /** Camera idle listener. */
    public interface a {
        void a();
    }

    /** Info window click listener. */
    public interface b {
        void a(Marker marker);
    }

    /** Map click listener. */
    public interface c {
        void a(LatLng latLng);
    }

    /** Map long click listener. */
    public interface d {
        void a(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean flagG;
    private int nextMarkerId;
    private a cameraIdleListener;
    private b infoWindowClickListener;
    private c mapClickListener;
    private d mapLongClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /** Minified map flag; only recorded. */
    public void g(boolean enabled) {
        flagG = enabled;
    }

    public boolean isFlagG() {
        return flagG;
    }

    /** getUiSettings */
    public UiSettings e() {
        return uiSettings;
    }

    /** getCameraPosition */
    public CameraPosition d() {
        return camera;
    }

    /** animateCamera: with no renderer the camera lands at once. */
    public void b(CameraUpdate update) {
        settle(update.applyTo(camera));
    }

    /** moveCamera */
    public void f(CameraUpdate update) {
        settle(update.applyTo(camera));
    }

    /** clear: removes every marker. */
    public void c() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** setOnCameraIdleListener */
    public void i(a listener) {
        cameraIdleListener = listener;
    }

    /** setOnInfoWindowClickListener */
    public void j(b listener) {
        infoWindowClickListener = listener;
    }

    /** setOnMapClickListener */
    public void k(c listener) {
        mapClickListener = listener;
    }

    /** setOnMapLongClickListener */
    public void l(d listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on a marker; returns true when the app's listener consumed it. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A tap on a marker's info window. */
    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.a(marker);
        }
    }

    /** A tap on the map away from any marker. */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.a(latLng);
        }
    }

    /** A long press on the map. */
    public void performMapLongClick(LatLng latLng) {
        if (mapLongClickListener != null) {
            mapLongClickListener.a(latLng);
        }
    }

    /** The user pans or zooms the map to this camera. */
    public void performCameraMove(CameraPosition position) {
        settle(position);
    }

    /** Sets the camera; the idle listener hears of it when the camera really changed. */
    private void settle(CameraPosition position) {
        boolean changed = !position.equals(camera);
        camera = position;
        if (changed && cameraIdleListener != null) {
            cameraIdleListener.a();
        }
    }
}
