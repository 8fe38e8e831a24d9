package app.core.common.util.session;

import android.content.Context;

import app.core.util.DebugFlags;
import core.app.common.util.helpers.AppLogger;

/** Debug switches and the hidden "quick key" sign-in names. */
public final class DebugTools {

    public static final String PREFS_NAME = "debug_tools";

    private DebugTools() {
    }

    /**
     * flags[0] = debug mode, flags[1] = debug-level logging, flags[2] = expanded detail views.
     * Missing entries count as false.
     */
    public static void setDebugFlags(boolean[] flags) {
        boolean debug = flags != null && flags.length > 0 && flags[0];
        boolean logs = flags != null && flags.length > 1 && flags[1];
        boolean details = flags != null && flags.length > 2 && flags[2];
        DebugFlags.set(debug, details);
        AppLogger.getInstance().setFlags(true, logs, details);
    }

    /**
     * Applies a quick key typed into the sign-in form: "qikkey ucon" turns debug logging on;
     * "qikkey" stores its value as the debug key. Both are kept in the debug preferences.
     */
    public static void applyKey(Context ctx, String name, String value) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(name == null ? "" : name.trim(), value == null ? "" : value)
                .apply();
        if ("qikkey ucon".equals(name)) {
            setDebugFlags(new boolean[]{true, true, false});
        }
    }
}
