/*
 * Final UI-thread step of a message action. It hides the progress, lets parseMessageResponse
 * report any error, and on success shows a confirmation and closes the detail and composer
 * modules.
 */
package com.dranetro.common.ui.activities;

import app.StringIds;
import app.core.util.StringResolver;

class MessageResultRunnable implements Runnable {
    final MessageResultPoster poster;

    MessageResultRunnable(MessageResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.task.activity.hideProgress();
        if (poster.task.activity.parseMessageResponse(poster.response)) {
            // A finishing activity shows no confirmation, though the modules below are still
            // dismissed.
            if (!poster.task.activity.isFinishing()
                    && poster.response.getHttpResponse().getStatusCode() == 200) {
                String strSuccessMessage;
                // Text choice: a request source of 1 or 2 takes precedence. Otherwise action 1
                // means sent, 0 means deleted, and anything else, such as the reply action 2, gets
                // the forwarded text.
                if (poster.response.getRequest() != null
                        && (poster.response.getRequest().getRequestSource() == 1
                        || poster.response.getRequest().getRequestSource() == 2)) {
                    strSuccessMessage = StringResolver.getString(poster.task.activity,
                            StringIds.strReplySent);
                } else if (poster.response.getActionType() == 1) {
                    strSuccessMessage = StringResolver.getString(poster.task.activity,
                            StringIds.strMessageSent);
                } else if (poster.response.getActionType() == 0) {
                    strSuccessMessage = StringResolver.getString(poster.task.activity,
                            StringIds.strMessageDeleted);
                } else {
                    strSuccessMessage = StringResolver.getString(poster.task.activity,
                            StringIds.strMessageForwarded);
                }
                // showErrorDialog carries the confirmation; its OK reloads the current box.
                poster.task.activity.showErrorDialog(strSuccessMessage);
            }
            // Both dismissals run whenever parsing succeeded; a blank or absent tag makes either
            // one do nothing.
            poster.task.activity.onDismissFragment("MessageDetailFG");
            poster.task.activity.onDismissFragment("MessageComposerFG");
        }
    }
}
