/*
 * Keeps one process-wide set of logging switches and passes every call on to android.util.Log. The
 * info-level aliases (i, log, notice) go through info, and warnings go through report; both stay
 * silent while logging is off. debug and trace need logging and debug both on, while e writes
 * whatever the flags say. A null tag becomes "App" and a null message becomes an empty string
 * before anything reaches Log, so callers may pass either. The flags are volatile, so a setFlags
 * call on one thread is seen by loggers on other threads, but the three are not changed as one
 * unit.
 */
package core.app.common.util.helpers;

import android.util.Log;

/**
 * App-wide logger. Every level writes to android.util.Log; debug output and the detail switches
 * follow the flags set through {@link #setFlags(boolean, boolean, boolean)}.
 */
public final class AppLogger {

    private static final AppLogger INSTANCE = new AppLogger();

    /**
     * Until setFlags is called, info and warnings are written, debug and trace are not, and
     * details are off.
     */
    private volatile boolean enabled = true;
    private volatile boolean debugEnabled = false;
    private volatile boolean expandedDetails = false;

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    /** Sets logging on/off, debug-level output and the expanded detail views. */
    public void setFlags(boolean logging, boolean debug, boolean details) {
        enabled = logging;
        debugEnabled = debug;
        expandedDetails = details;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isExpandedDetails() {
        return expandedDetails;
    }

    /**
     * Reports the same flag as isExpandedDetails; nothing in this class changes its output because
     * of it.
     */
    public boolean showDetails() {
        return expandedDetails;
    }

    public void info(String tag, String msg) {
        if (enabled) Log.i(tag(tag), text(msg));
    }

    public void i(String tag, String msg) {
        info(tag, msg);
    }

    public void log(String tag, String msg) {
        info(tag, msg);
    }

    public void notice(String tag, String msg) {
        info(tag, msg);
    }

    public void report(String tag, String msg) {
        if (enabled) Log.w(tag(tag), text(msg));
    }

    /**
     * Errors skip the enabled check, so they are still written after setFlags(false, ...).
     */
    public void e(String tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    public void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), text(msg), t);
    }

    public void d(String tag, String msg) {
        if (enabled && debugEnabled) Log.d(tag(tag), text(msg));
    }

    public void debug(String tag, String msg) {
        d(tag, msg);
    }

    public void trace(String tag, String msg) {
        if (enabled && debugEnabled) Log.v(tag(tag), text(msg));
    }

    public void verbose(String tag, String msg) {
        trace(tag, msg);
    }

    private static String tag(String tag) {
        return tag == null ? "App" : tag;
    }

    private static String text(String msg) {
        return msg == null ? "" : msg;
    }
}
