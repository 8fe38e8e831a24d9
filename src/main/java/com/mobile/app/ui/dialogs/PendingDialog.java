/*
 * A non-cancelable dialog holding only an indeterminate spinner. With no buttons, it closes only
 * when code calls dismiss.
 */
package com.mobile.app.ui.dialogs;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request is pending; it cannot be cancelled by the user.
 */
public class PendingDialog extends DialogBase {

    public PendingDialog(Context context) {
        super(context);
        setCancelable(false);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addContent(spinner);
    }
}
