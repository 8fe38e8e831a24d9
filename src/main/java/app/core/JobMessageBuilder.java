/*
 * Packs a job header action into an android Message: what holds the action code and obj holds the
 * job.
 */
package app.core;

import android.content.Context;
import android.os.Message;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

/**
 * Builds the message a job screen hands to its host for a header action on a job (e.g. 41 =
 * remove a saved job on the server): what = the action, obj = the job.
 */
public final class JobMessageBuilder {

    private JobMessageBuilder() {
    }

    public static Message buildJobMessage(Context ctx, int action, VosJobDetailHeader job) {
        // Message.obtain takes a message from the platform's shared pool instead of allocating a
        // new one.
        Message message = Message.obtain();
        message.what = action;
        message.obj = job;
        return message;
    }
}
