/*
 * Immutable mailbox record that fromJson builds from a JSON object, turning each missing key into
 * "". getEmail pulls the address out of the description.
 */
package com.dranetro.gsimobilewslib.communications.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A mailbox a message can be sent to: its display name, id and description
 * ("Display Name <e-mail>", which Recipient.fromStrings reads).
 */
public class MailBox implements Serializable {

    private static final long serialVersionUID = 1L;

    private String displayName;
    private String mailBoxId;
    private String description;

    public MailBox(String displayName, String mailBoxId, String description) {
        this.displayName = displayName;
        this.mailBoxId = mailBoxId;
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMailBoxId() {
        return mailBoxId;
    }

    public String getDescription() {
        return description;
    }

    /** The e-mail part of the description, or "" when it has none. */
    public String getEmail() {
        // Needs a '<' somewhere and a '>' as the last non-blank character. A null description, or
        // one like "Name", gives "".
        if (description == null || description.indexOf('<') < 0 || !description.trim().endsWith(">")) {
            return "";
        }
        // Takes the text between the first '<' and the last '>' and trims it: "Name < x >" gives
        // "x" and "Name <>" gives "". The check above puts that '>' after the first '<', so
        // substring cannot throw.
        return description.substring(description.indexOf('<') + 1, description.lastIndexOf('>')).trim();
    }

    public static MailBox fromJson(JSONObject json) {
        return new MailBox(json.optString("displayName", ""), json.optString("mailBoxId", ""),
                json.optString("description", ""));
    }

    @Override
    public String toString() {
        return "MailBox{" + displayName + ", " + mailBoxId + "}";
    }
}
