/*
 * Second hop of a message action result: run from the handler's queue, it forwards the result to
 * MessageResultRunnable through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.services.utils.http.MessageActionResult;

class MessageResultPoster implements Runnable {
    final MessageRequestTask task;
    final MessageActionResult response;

    MessageResultPoster(MessageRequestTask task, MessageActionResult response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        task.activity.runOnUiThread(new MessageResultRunnable(this));
    }
}
