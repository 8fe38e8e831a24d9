/*
 * Formats the current wall-clock time as a 24-hour string in a time zone fixed at construction.
 */
package com.mobile.services.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Current date/time as text in a time zone (null = the device's zone). */
public class DateHelper {

    private final TimeZone timeZone;

    public DateHelper(TimeZone timeZone) {
        // A null zone falls back to the device default, read once here, so later changes to the
        // default are not seen.
        this.timeZone = timeZone != null ? timeZone : TimeZone.getDefault();
    }

    /** The current time as "HH:mm:ss" (ASCII digits). */
    public String getCurrentTime() {
        // Locale.US keeps the digits ASCII, and a new formatter on each call avoids sharing a
        // SimpleDateFormat between threads.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date());
    }
}
