/*
 * Keeps the simple class name of the last resumed activity, logs each resume and pause, and clears
 * the name on pause. All three methods synchronize on the class, so reads and writes of the shared
 * name don't interleave.
 */
package com.mobile.app.core.helpers;

import android.app.Activity;

import core.app.common.util.helpers.AppLogger;

/** Tracks which screen is in front (for the usage log). */
public final class ScreenTracker {

    private static String current;

    private ScreenTracker() {
    }

    public static synchronized void startTracking(Activity activity) {
        current = activity.getClass().getSimpleName();
        AppLogger.getInstance().info("ScreenTracker", "resume " + current);
    }

    public static synchronized void pauseTracking(Activity activity) {
        AppLogger.getInstance().info("ScreenTracker", "pause " + activity.getClass().getSimpleName());
        // Any pause clears the name, whichever activity it is, so getCurrent returns null until
        // the next startTracking.
        current = null;
    }

    public static synchronized String getCurrent() {
        return current;
    }
}
