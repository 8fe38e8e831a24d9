/*
 * Holds two process-wide debug switches in volatile fields, so a value written by set on one
 * thread is seen by readers on any other. isEnabled widens isDebug with the logger's own debug
 * setting. The language helpers read the default Locale on every call, so they follow a locale
 * change.
 */
package app.core.util;

import java.util.Locale;

import core.app.common.util.helpers.AppLogger;

/** Read-only view of the debug switches (set through DebugTools.setDebugFlags). */
public final class DebugFlags {

    private static volatile boolean debug = false;
    private static volatile boolean showRequirements = false;

    private DebugFlags() {
    }

    /** Called by DebugTools. */
    public static void set(boolean isDebug, boolean alwaysShowRequirements) {
        debug = isDebug;
        showRequirements = alwaysShowRequirements;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        // True when either switch is on: the flag from set, or the logger's debug setting.
        return debug || AppLogger.getInstance().isDebugEnabled();
    }

    public static boolean alwaysShowRequirements() {
        return showRequirements;
    }

    /** True when the device language is Spanish. */
    public static boolean isSpanish() {
        return "es".equals(Locale.getDefault().getLanguage());
    }

    /** Language flag as an index: 1 for Spanish, 0 otherwise. */
    public static int languageIndex() {
        return isSpanish() ? 1 : 0;
    }
}
