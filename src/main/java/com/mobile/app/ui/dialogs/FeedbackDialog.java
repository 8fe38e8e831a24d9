/*
 * Confirmation dialog that lists the e-mail and category when they aren't blank, then the comment.
 * Send passes the four values as received to Callback.onSubmit, and Cancel only closes the dialog.
 */
package com.mobile.app.ui.dialogs;

import android.content.Context;

import app.StringIds;

/**
 * Shows the feedback about to be sent (e-mail, category, comment) and sends it on confirm.
 */
public class FeedbackDialog extends DialogBase {

    public interface Callback {
        void onSubmit(String strEmail, String strCategory, String strComment, boolean bReplyRequest);
    }

    public FeedbackDialog(Context context, final Callback callback, final boolean bReplyRequest,
                          final String strEmail, final String strCategory, final String strComment) {
        super(context);
        setTitleText(text(StringIds.feedbackConfirmTitle));
        if (strEmail != null && !strEmail.trim().isEmpty()) {
            addMessage(strEmail);
        }
        if (strCategory != null && !strCategory.trim().isEmpty()) {
            addMessage(strCategory);
        }
        // The comment line is always added, showing empty text for a null comment, while blank
        // e-mail or category lines are left out.
        addMessage(strComment != null ? strComment : "");
        addButton(text(StringIds.cancelLabel), null);
        addButton(text(StringIds.send), new Runnable() {
            @Override
            public void run() {
                // The values are passed untrimmed, and a null comment is still passed as null
                // here.
                callback.onSubmit(strEmail, strCategory, strComment, bReplyRequest);
            }
        });
    }
}
