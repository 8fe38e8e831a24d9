package app.core.common.util.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/** Network state through ConnectivityManager. */
public final class ConnectivityChecker {

    private static volatile String connectionType = "none";

    private ConnectivityChecker() {
    }

    private static NetworkInfo active(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a connected network is active; also records its type. */
    public static boolean isAvailable(Context ctx) {
        NetworkInfo info = active(ctx);
        boolean ok = info != null && info.isConnected();
        connectionType = !ok ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        return ok;
    }

    public static boolean isOnline(Context ctx) {
        return isAvailable(ctx);
    }

    public static boolean check(Context ctx) {
        return isAvailable(ctx);
    }

    /** Checks the network off the UI thread before a page is opened. */
    public static void prepare(Context ctx) {
        isAvailable(ctx);
    }

    /** Tells the user when there is no connection (after {@link #prepare}). */
    public static void show(Activity activity) {
        if (!isAvailable(activity)) {
            Toast.makeText(activity, app.StringIds.unavailable_title, Toast.LENGTH_LONG).show();
        }
    }

    /** Type of the connection seen by the last check: "wifi", "mobile" or "none". */
    public static String getConnectionType() {
        return connectionType;
    }
}
