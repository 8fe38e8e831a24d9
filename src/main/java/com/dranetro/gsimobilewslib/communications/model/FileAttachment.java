/*
 * Attachment model that extends CommunicationModel with an id, an extension and Base64 content. It
 * converts to and from a flat JSON object in which the key "id" holds attachmentId.
 */
package com.dranetro.gsimobilewslib.communications.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An attached file: name, extension and either its content (Base64, a file picked on the device)
 * or the server id it is fetched by (an attachment of a received message).
 */
public class FileAttachment extends CommunicationModel {

    private static final long serialVersionUID = 1L;

    private String attachmentId;
    private String extension;
    private String content;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** The file's bytes in Base64, or null when only the server has them. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Every null is written as "", so the object always has all four keys. fromJson reads a
     * missing key the same way.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", attachmentId != null ? attachmentId : "")
                .put("fileName", getFileName() != null ? getFileName() : "")
                .put("extension", extension != null ? extension : "")
                .put("content", content != null ? content : "");
    }

    public static FileAttachment fromJson(JSONObject json) {
        FileAttachment file = new FileAttachment();
        file.setAttachmentId(json.optString("id", ""));
        file.setFileName(json.optString("fileName", ""));
        file.setExtension(json.optString("extension", ""));
        String content = json.optString("content", "");
        // Empty content turns back into null, but the other fields keep "". A file with a null id
        // and null content, after toJson and fromJson, has id "" and content null.
        file.setContent(content.isEmpty() ? null : content);
        return file;
    }

    @Override
    public String toString() {
        // Content is left out of this text, however large it is.
        return "FileAttachment{" + getFileName() + ", " + extension + "}";
    }
}
