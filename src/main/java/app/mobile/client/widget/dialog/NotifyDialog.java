/*
 * A plain AlertDialog built on context, with no behaviour of its own.
 */
package app.mobile.client.widget.dialog;

import android.content.Context;
import android.app.AlertDialog;

/** A notice shown over the composer. */
public class NotifyDialog extends AlertDialog {

    public NotifyDialog(Context context) {
        super(context);
    }
}
