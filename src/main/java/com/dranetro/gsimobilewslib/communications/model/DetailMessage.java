/*
 * Message model filled from a JSON object by fromJson, which also keeps the object's serialized
 * text. copy() and parse() rebuild fresh instances from that text, and toJsonText() hands the text
 * out.
 */
package com.dranetro.gsimobilewslib.communications.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One message: sender, subject, date, HTML body and attachments. */
public class DetailMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int messageId;
    private String fromName;
    private String subject;
    private String messageDate;
    private String messageBody;
    private boolean hasAttachment;
    private ArrayList<MessageAttachment> attachments = new ArrayList<>();
    /**
     * Stays "{}" until fromJson replaces it. A message made with the default constructor therefore
     * copies to one with id 0 and empty strings, not to itself.
     */
    private String json = "{}";

    public int getMessageId() {
        return messageId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public boolean hasAttachment() {
        return hasAttachment;
    }

    public List<MessageAttachment> getAttachments() {
        return attachments;
    }

    /**
     * Makes a deep copy by reparsing the stored text, so the copy gets its own attachment list.
     * The message itself is returned only if the text no longer parses.
     */
    public DetailMessage copy() {
        DetailMessage copy = parse(json);
        return copy != null ? copy : this;
    }

    /** The message as the JSON text it was read from. */
    public static String toJsonText(DetailMessage message) {
        // A null message gives "". Otherwise the result is the re-serialized object, which keeps
        // every key it was read with.
        return message != null ? message.json : "";
    }

    /** A message from its JSON text, or null when the text is not a JSON object. */
    public static DetailMessage parse(String text) {
        try {
            // Anything that does not start with '{' after trimming, such as null, blank text or a
            // JSON array, yields null without throwing. Malformed objects are caught below.
            return text != null && text.trim().startsWith("{") ? fromJson(new JSONObject(text)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static DetailMessage fromJson(JSONObject json) {
        DetailMessage message = new DetailMessage();
        message.messageId = json.optInt("messageId", 0);
        message.fromName = json.optString("fromName", "");
        message.subject = json.optString("subject", "");
        message.messageDate = json.optString("messageDate", "");
        // Unlike the other strings, the body stays null when the key is missing or holds JSON
        // null, so callers can tell a missing body from an empty one.
        message.messageBody = json.has("messageBody") && !json.isNull("messageBody") ? json.optString("messageBody") : null;
        message.hasAttachment = json.optBoolean("hasAttachment", false);
        JSONArray files = json.optJSONArray("attachments");
        // Entries that are not JSON objects are skipped: three entries with a number in the middle
        // give two attachments. A missing array leaves the list empty.
        for (int i = 0; files != null && i < files.length(); i++) {
            if (files.optJSONObject(i) != null) {
                message.attachments.add(MessageAttachment.fromJson(files.optJSONObject(i)));
            }
        }
        message.json = json.toString();
        return message;
    }

    @Override
    public String toString() {
        return "DetailMessage{" + messageId + ", " + fromName + ", " + subject + "}";
    }
}
