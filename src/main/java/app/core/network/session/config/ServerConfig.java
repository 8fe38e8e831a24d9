/*
 * Reads the server base URL from the default shared preferences and joins relative addresses onto
 * it. Both methods are static, take a Context and keep no state.
 */
package app.core.network.session.config;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Where the app's server is: a setting (default shared preferences, key "server_base_url"),
 * never an address in the code paths. The default is the local server stand-in.
 */
public final class ServerConfig {

    public static final String KEY_BASE_URL = "server_base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";

    private ServerConfig() {
    }

    /** The server base URL, always ending in "/". */
    public static String getBaseUrl(Context context) {
        // The application context is used, so the same default preferences are read whichever
        // Context is passed.
        String url = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(KEY_BASE_URL, DEFAULT_BASE_URL);
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** An address from the configuration: a relative one is under the server base URL. */
    public static String resolve(Context context, String address) {
        // Anything containing "://" counts as absolute and comes back untouched, as do null and
        // blank input.
        if (address == null || address.trim().isEmpty() || address.contains("://")) {
            return address;
        }
        String a = address.trim();
        // One leading slash is dropped because the base already ends in one; for example, "/jobs"
        // becomes the base followed by "jobs".
        return getBaseUrl(context) + (a.startsWith("/") ? a.substring(1) : a);
    }
}
