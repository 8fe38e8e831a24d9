package app.core.common.util.session;

import android.content.Context;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;

/** The device location last given to the app (latitude/longitude as text). */
public final class LocationUtil {

    private static String latitude = "";
    private static String longitude = "";

    private LocationUtil() {
    }

    public static synchronized void setLocation(Context ctx, String lat, String lng) {
        latitude = lat == null ? "" : lat.trim();
        longitude = lng == null ? "" : lng.trim();
        // the session's coordinates are this location (searches and the map read them there)
        SessionData.getInstance().setCoordinates(hasLocation()
                ? new GeoCoordinates(parse(latitude, 90), parse(longitude, 180)) : null);
    }

    /** True when both values are set and parse as a valid coordinate pair. */
    public static synchronized boolean hasLocation() {
        return parse(latitude, 90) != null && parse(longitude, 180) != null;
    }

    /** True when the location equals the app's default map location (string resources). */
    public static synchronized boolean isDefaultLocation(Context ctx) {
        Double lat = parse(latitude, 90);
        Double lng = parse(longitude, 180);
        Double dLat = parse(ctx.getString(app.StringIds.defaultLatitude), 90);
        Double dLng = parse(ctx.getString(app.StringIds.defaultLongitude), 180);
        return lat != null && lng != null && lat.equals(dLat) && lng.equals(dLng);
    }

    /** Non-null coordinates within range and not both zero. */
    public static boolean isValid(GeoCoordinates c) {
        if (c == null) {
            return false;
        }
        double lat = c.getLat();
        double lng = c.getLng();
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0);
    }

    private static Double parse(String s, double limit) {
        if (s == null || "".equals(s.trim())) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return Math.abs(d) <= limit ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
