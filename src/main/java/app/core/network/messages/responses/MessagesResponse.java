package app.core.network.messages.responses;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import app.core.service.api.response.HttpResult;

/** Answer to a messages request; "summary" carries the mailbox counts. */
public class MessagesResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private Summary summary;

    public Summary getSummary() {
        return summary;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        JSONObject s = json.optJSONObject("summary");
        summary = s != null ? new Summary(s.optInt("unreadCount", 0), s.optInt("totalCount", 0)) : null;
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
