// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks. Fields b and c are the minified target and zoom; static b() is
 * builder(). The Builder's e(float) is zoom and b() is build.
 */
public final class CameraPosition {
    public final LatLng b;
    public final float c;

    private CameraPosition(LatLng target, float zoom) {
        this.b = target;
        this.c = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }

    /** builder */
    public static Builder b() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        CameraPosition other = (CameraPosition) o;
        return Float.compare(c, other.c) == 0 && (b == null ? other.b == null : b.equals(other.b));
    }

    @Override
    public int hashCode() {
        return 31 * (b == null ? 0 : b.hashCode()) + Float.hashCode(c);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + b + ", zoom=" + c + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng location) {
            target = location;
            return this;
        }

        /** zoom */
        public Builder e(float zoomLevel) {
            zoom = zoomLevel;
            return this;
        }

        /** build */
        public CameraPosition b() {
            return new CameraPosition(target, zoom);
        }
    }
}
