/*
 * Static helpers that read the device id and build the app's requests. Most calls pass straight to
 * RequestFactory. The message delete, reply and send helpers first put their arguments into a JSON
 * text, writing null strings as "". Reply and send also add the file attachments pending in
 * PendingShareStore as an array. These three return null when building the JSON throws, so their
 * callers must check for null.
 */
package com.mobile.app.core;

import android.content.Context;
import android.provider.Settings;

import app.core.util.StringResolver;
import app.session.SessionActivity;

import com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;
import com.dranetro.gsimobilewslib.services.requests.RemoteAppConfigRequest;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

/** Device identity and the requests built from it. */
public final class DeviceInfo {

    /**
     * Private, so the class is used only through its static methods.
     */
    private DeviceInfo() {
    }

    /** The request that sends a registration form's JSON. */
    public static com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest createRequest(Context ctx, String json) {
        return app.core.common.util.RequestFactory.registrationRequest(ctx, json);
    }

    /** The Android id of this device/app pair. */
    public static String getDeviceId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id is returned as "", so callers always get a string.
        return id == null ? "" : id;
    }

    public static VosUserFeedbackRequest buildFeedbackRequest(Context ctx, String email, String category,
                                                              String comment, boolean replyRequested) {
        return app.core.common.util.RequestFactory.feedbackRequest(ctx, email, category, comment, replyRequested);
    }

    public static RemoteAppConfigRequest buildConfigRequest(Context ctx, String system) {
        return app.core.common.util.RequestFactory.configRequest(ctx, system);
    }

    /** The user's resumes (apply/resumes); resumeId -1 asks for all of them, all the server sends. */
    public static com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest buildResumeRequest(Context ctx, int resumeId) {
        return app.core.common.util.RequestFactory.applyRequest(ctx, "apply/resumes", "");
    }

    /**
     * Asks how the signed-in user can apply for the job: the job's numeric id (-1 when the
     * header has none) with the stored session token.
     */
    public static VosUserApplicationDetailRequest buildApplicationRequest(SessionActivity activity,
                                                                          VosJobDetailHeader header) {
        // A null header and a null id both give "", which then fails to parse.
        String id = header != null && header.getId() != null ? header.getId().trim() : "";
        int jobId;
        try {
            // Example: " 42 " is trimmed to "42" and gives 42; "" or "A42" throw
            // NumberFormatException and give -1.
            jobId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            jobId = -1;
        }
        return app.core.common.util.RequestFactory.applicationDetailRequest(activity, jobId);
    }

    /** A box's messages (box 0-4, msgId 0) or one message (box 5, its id). */
    public static com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest buildMessagesRequest(Context ctx, int box, int msgId) {
        return app.core.common.util.RequestFactory.messagesRequest(ctx, box, msgId);
    }

    /** Deletes message msgId, opened from the box form. */
    public static com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest buildDeleteRequest(Context ctx, int msgId, String form) {
        try {
            // The payload is {"messageId": msgId, "form": form}, with a null form sent as "".
            return app.core.common.util.RequestFactory.deleteMessageRequest(ctx, new org.json.JSONObject()
                    .put("messageId", msgId).put("form", form != null ? form : "").toString());
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** Replies to msgId with body and the pending attachments. */
    public static com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest buildReplyRequest(Context ctx, int msgId, String body,
                                                                                                          boolean bcc, boolean notifyMeSent) {
        try {
            // A null body is sent as ""; attachments are read from the store at the moment the
            // request is built.
            return app.core.common.util.RequestFactory.replyMessageRequest(ctx, new org.json.JSONObject()
                    .put("messageId", msgId).put("body", body != null ? body : "").put("bcc", bcc)
                    .put("notifyMeSent", notifyMeSent).put("attachments", pendingAttachments()).toString());
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** A new message to the mailbox mailBoxId (display name to) with the pending attachments. */
    public static com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest buildSendRequest(Context ctx, boolean bcc, boolean notifyMeSent,
                                                                                                         String mailBoxId, String to, String subject,
                                                                                                         String body, String cc) {
        try {
            // Every null string argument is sent as "", so the payload always holds all eight
            // keys.
            return app.core.common.util.RequestFactory.sendMessageRequest(ctx, new org.json.JSONObject()
                    .put("mailBoxId", mailBoxId != null ? mailBoxId : "").put("to", to != null ? to : "")
                    .put("subject", subject != null ? subject : "").put("body", body != null ? body : "")
                    .put("cc", cc != null ? cc : "").put("bcc", bcc).put("notifyMeSent", notifyMeSent)
                    .put("attachments", pendingAttachments()).toString());
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private static org.json.JSONArray pendingAttachments() throws org.json.JSONException {
        // An empty store gives an empty array, so "attachments" is always present.
        org.json.JSONArray files = new org.json.JSONArray();
        // Iterates over a copy of the store's list and sends only FileAttachment entries, skipping
        // other CommunicationModel types; nothing is removed from the store here.
        for (com.dranetro.gsimobilewslib.communications.model.CommunicationModel model
                : new java.util.ArrayList<>(lib.mobile.common.utils.messaging.PendingShareStore.getInstance().getAttachments())) {
            if (model instanceof com.dranetro.gsimobilewslib.communications.model.FileAttachment) {
                files.put(((com.dranetro.gsimobilewslib.communications.model.FileAttachment) model).toJson());
            }
        }
        return files;
    }
}
