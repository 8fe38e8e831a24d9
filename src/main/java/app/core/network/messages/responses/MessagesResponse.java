/*
 * Parses the JSON answer to a messages request into four parts: a summary of counts, a box type, a
 * list of messages and a list of mailboxes. parseBody refills every field from the body on each
 * call, and callers read the fields through the getters. setBoxType lets a caller override the
 * parsed box type.
 */
package app.core.network.messages.responses;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import com.dranetro.gsimobilewslib.communications.model.DetailMessage;
import com.dranetro.gsimobilewslib.communications.model.MailBox;

import app.core.service.api.response.HttpResult;

/**
 * Answer to a messages request; "summary" carries the mailbox counts, "boxType", "messages" and
 * "mailBoxes" a box's (or one message's) contents.
 */
public class MessagesResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private Summary summary;
    private int boxType;
    private ArrayList<DetailMessage> messages;
    private ArrayList<MailBox> mailBoxes;

    public Summary getSummary() {
        return summary;
    }

    /** The box answered: 0-4, or 5 for a single message. */
    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public ArrayList<DetailMessage> getMessages() {
        return messages;
    }

    /** The mailboxes messages can be sent to. */
    public ArrayList<MailBox> getMailBoxes() {
        return mailBoxes;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        JSONObject s = json.optJSONObject("summary");
        // A missing "summary" object leaves summary null, while a present one with missing counts
        // reads each count as 0.
        summary = s != null ? new Summary(s.optInt("unreadCount", 0), s.optInt("totalCount", 0)) : null;
        // A missing "boxType" reads as 0, the same value as box 0.
        boxType = json.optInt("boxType", 0);
        // Both lists are parsed by the shared optList helper, with each model's fromJson reading
        // the elements.
        messages = optList(json, "messages", DetailMessage::fromJson);
        mailBoxes = optList(json, "mailBoxes", MailBox::fromJson);
    }

    /** Message counts of the user's mailboxes. */
    public static class Summary implements Serializable {

        private static final long serialVersionUID = 1L;

        private final int unreadCount;
        private final int totalCount;

        public Summary(int unreadCount, int totalCount) {
            this.unreadCount = unreadCount;
            this.totalCount = totalCount;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
