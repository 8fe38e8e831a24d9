/*
 * Wrapper for one entry of a message's attachment array. Its only content is an optional
 * FileAttachment read from the entry's "file" object.
 */
package com.dranetro.gsimobilewslib.communications.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One attachment entry of a message; the file is null when the server has none for it. */
public class MessageAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    private FileAttachment file;

    public FileAttachment getFile() {
        return file;
    }

    public static MessageAttachment fromJson(JSONObject json) {
        MessageAttachment attachment = new MessageAttachment();
        JSONObject file = json.optJSONObject("file");
        // A missing "file" key, or a value that is not an object, leaves file null, and toString
        // then prints null.
        attachment.file = file != null ? FileAttachment.fromJson(file) : null;
        return attachment;
    }

    @Override
    public String toString() {
        return "MessageAttachment{" + file + "}";
    }
}
