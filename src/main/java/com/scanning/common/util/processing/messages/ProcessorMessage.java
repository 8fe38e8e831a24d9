/*
 * Collects what, obj and an active flag and turns them into an android Message for the worker;
 * each call of build gives a new Message.
 */
package com.scanning.common.util.processing.messages;

import android.os.Message;

/** A request for the terminal's worker: what, the request object and the active flag (arg1). */
public class ProcessorMessage {

    private final int what;
    private final Object obj;
    private boolean active = false;

    public ProcessorMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Message build() {
        // Message.obtain takes a Message from the platform's pool instead of allocating one.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        // The flag is encoded as 1 or 0 in arg1.
        message.arg1 = active ? 1 : 0;
        return message;
    }
}
