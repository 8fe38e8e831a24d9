/*
 * Builds light-themed alert dialogs. Each constructor calls the simpler one and then overrides
 * what it set, so the defaults come first and the caller's values win.
 */
package core.app.common.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import app.StringIds;

/**
 * An AlertDialog.Builder for the app's numbered alerts. The alert code picks the message: the
 * string resource named "alert_<code>" (code -1 has none; the caller's text is used). The title
 * is the app name unless the caller gives one. A blocking alert cannot be cancelled with back or
 * a tap outside; callers add the buttons.
 */
public class ThemedAlertBuilder extends AlertDialog.Builder {

    private final int alertCode;

    public ThemedAlertBuilder(Context context) {
        this(context, -1);
    }

    public ThemedAlertBuilder(Context context, int alertCode) {
        super(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this.alertCode = alertCode;
        // The app name is always set first; only the five-argument constructor can replace it, and
        // only with a non-blank title.
        setTitle(context.getString(StringIds.app_name));
        String message = alertMessage(context, alertCode);
        // With no matching resource the message stays unset, so such a code shows no message
        // unless the caller passes text.
        if (message != null) {
            setMessage(message);
        }
    }

    public ThemedAlertBuilder(Context context, int alertCode, boolean blocking) {
        this(context, alertCode);
        setCancelable(!blocking);
    }

    /** The given message replaces the alert's own when it is not blank. */
    public ThemedAlertBuilder(Context context, int alertCode, String message, boolean blocking) {
        this(context, alertCode, blocking);
        // A null or blank message keeps the message that came from the code.
        if (message != null && !message.trim().isEmpty()) {
            setMessage(message);
        }
    }

    /** The given title and message replace the alert's own when they are not blank. */
    public ThemedAlertBuilder(Context context, int alertCode, String title, String message, boolean blocking) {
        this(context, alertCode, message, blocking);
        if (title != null && !title.trim().isEmpty()) {
            setTitle(title);
        }
    }

    public int getAlertCode() {
        return alertCode;
    }

    /** The text of string resource "alert_<code>", or null when there is none. */
    private static String alertMessage(Context context, int alertCode) {
        // Negative codes, including the default -1, skip the lookup, so no name such as "alert_-1"
        // is ever tried.
        if (alertCode < 0) {
            return null;
        }
        // getIdentifier returns 0 when no resource matches; code 12 looks up "alert_12".
        int id = context.getResources().getIdentifier("alert_" + alertCode, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }
}
