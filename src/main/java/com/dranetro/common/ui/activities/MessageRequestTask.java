/*
 * Body of the thread started by initiateMessageAction. It executes the delete, send or reply
 * request through MessageActionRunner, empties the pending attachments, and posts the result to
 * the main looper as a MessageResultPoster. Validity is checked again after the call, since the
 * activity may have become invalid while the request ran.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.common.utils.messaging.MessageUtils;
import lib.mobile.common.utils.messaging.PendingShareStore;
import lib.mobile.services.utils.http.MessageActionResult;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

class MessageRequestTask implements Runnable {
    final MessageCenterActivity activity;
    final int actionType;
    final VosUserConnectionRequest request;

    MessageRequestTask(MessageCenterActivity activity, int actionType, VosUserConnectionRequest request) {
        this.activity = activity;
        this.actionType = actionType;
        this.request = request;
    }

    @Override
    public void run() {
        if (activity.isActivityInvalid()) {
            return;
        }

        MessageActionResult response = MessageUtils.MessageActionRunner.execute(actionType, request);

        // Emptied after every action, whatever the outcome.
        PendingShareStore.getInstance().setAttachments(new ArrayList<>());

        if (activity.handler != null
                && !activity.isActivityInvalid()) {
            activity.handler.post(new MessageResultPoster(this, response));
        }
    }
}
