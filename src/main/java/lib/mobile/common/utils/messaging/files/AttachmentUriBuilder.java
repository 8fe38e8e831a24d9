/*
 * Produces a file Uri for an attachment by decoding its Base64 content into the app cache. The
 * content comes from the attachment itself. When the attachment has no content but has an id, it
 * comes from a server request built by RequestFactory instead. Any failure on the way gives null
 * rather than an exception, whether a missing body, bad Base64 or a write error.
 */
package lib.mobile.common.utils.messaging.files;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.dranetro.gsimobilewslib.communications.model.FileAttachment;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.common.util.RequestFactory;
import app.core.service.api.client.HttpTask;
import app.core.service.api.response.HttpResponse;

/**
 * Writes an attachment to the app's cache so a viewer app can open it: its own content, or the
 * content the server gives for its id (messages/attachment). Blocking: run it off the main thread.
 */
public class AttachmentUriBuilder {

    private final Context context;
    private final String title;
    private final FileAttachment attachment;

    public AttachmentUriBuilder(Context context, String title, FileAttachment attachment) {
        this.context = context;
        this.title = title;
        this.attachment = attachment;
    }

    /** The file's Uri, or null when there is no content to write. */
    public Uri build() {
        // Content already on the attachment is used first; the server is asked only when that
        // content is null and the id is non-empty.
        String content = attachment.getContent();
        if (content == null && attachment.getAttachmentId() != null && !attachment.getAttachmentId().isEmpty()) {
            VosUserConnectionRequest request = RequestFactory.attachmentRequest(context, attachment.getAttachmentId());
            HttpResponse response = HttpTask.post(request.getUrl(), request.toJson(),
                    request.getConnectTimeout(), request.getReadTimeout());
            // Any reply other than status 200 with a body leaves content null, so build returns
            // null.
            if (response.getStatusCode() == 200 && response.getBody() != null) {
                try {
                    // optString with a null fallback gives null when the key is missing, which
                    // also ends in null below.
                    content = new JSONObject(response.getBody()).optString("content", null);
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        if (content == null) {
            return null;
        }
        // The trimmed file name is used; a blank or missing name falls back to the title passed
        // in.
        String name = attachment.getFileName() != null && !attachment.getFileName().trim().isEmpty()
                ? attachment.getFileName().trim() : title;
        File dir = new File(context.getCacheDir(), "attachments");
        // Slashes and backslashes become underscores, so "a/b.pdf" is written as "a_b.pdf" inside
        // the attachments folder.
        File file = new File(dir, name.replaceAll("[\\\\/]", "_"));
        try {
            // The result of mkdirs is not checked; a folder that cannot be made shows up as an
            // IOException when the stream is opened.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // FileOutputStream replaces any file of the same name; bad Base64 throws
                // IllegalArgumentException, which is caught below.
                out.write(Base64.decode(content, Base64.DEFAULT));
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
