/*
 * Stand-in server: the message center (see StandInServer). Messages are kept per user (the
 * "owner" of each row, a userId) in boxes 0 inbox, 1 drafts, 2 sent, 3 deleted, 4 junk; a sent
 * message is stored twice: in the recipient's inbox and the sender's sent box.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class MessageArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.on("messages", MessageArea::messages);
        server.on("messages/delete", MessageArea::delete);
        server.on("messages/send", MessageArea::send);
        server.on("messages/reply", MessageArea::reply);
        server.on("messages/attachment", MessageArea::attachment);
    }

    /** Source -1: the inbox counts; 0-4: that box's messages; 5: the message whose id is the data. */
    private static StandInServer.Reply messages(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        String owner = user.getString("userId");
        int source = body.optInt("requestSource", -1);
        JSONArray rows = server.table("messages");
        if (source == -1) {
            int unread = 0;
            int total = 0;
            for (int i = 0; i < rows.length(); i++) {
                JSONObject m = rows.getJSONObject(i);
                if (owner.equals(m.optString("owner")) && m.optInt("box") == 0) {
                    total++;
                    unread += m.optBoolean("read") ? 0 : 1;
                }
            }
            return StandInServer.Reply.ok(new JSONObject().put("summary",
                    new JSONObject().put("unreadCount", unread).put("totalCount", total)));
        }
        JSONArray list = new JSONArray();
        if (source == 5) {
            JSONObject m = own(rows, owner, parseId(body.optString("data")));
            if (m != null) {
                m.put("read", true);
                list.put(view(m, true));
            }
        } else {
            for (int i = rows.length() - 1; i >= 0; i--) {
                JSONObject m = rows.getJSONObject(i);
                if (owner.equals(m.optString("owner")) && m.optInt("box") == source) {
                    list.put(view(m, false));
                }
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("boxType", source).put("messages", list)
                .put("mailBoxes", mailBoxes(server, owner)));
    }

    /** Moves a message to the deleted box; one already there is removed for good. */
    private static StandInServer.Reply delete(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject data = new JSONObject(body.optString("data", "{}"));
        JSONArray rows = server.table("messages");
        JSONObject m = own(rows, user.getString("userId"), data.optInt("messageId"));
        if (m == null) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "No such message."));
        }
        if (m.optInt("box") == 3) {
            for (int i = 0; i < rows.length(); i++) {
                if (rows.get(i) == m) {
                    rows.remove(i);
                    break;
                }
            }
        } else {
            m.put("box", 3);
        }
        return StandInServer.Reply.ok(new JSONObject().put("messageId", data.optInt("messageId")));
    }

    /** A new message to the mailbox (a userId) named in the data. */
    private static StandInServer.Reply send(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject data = new JSONObject(body.optString("data", "{}"));
        JSONObject to = server.find("users", "userId", data.optString("mailBoxId"));
        if (to == null || data.optString("subject").trim().isEmpty() || data.optString("body").trim().isEmpty()) {
            return StandInServer.Reply.json(400, new JSONObject().put("message", "Recipient, subject and message are required."));
        }
        return deliver(server, user, to, data.optString("subject"), data.optString("body"), data.optJSONArray("attachments"));
    }

    /** A reply to the sender of one of the user's messages. */
    private static StandInServer.Reply reply(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject data = new JSONObject(body.optString("data", "{}"));
        JSONObject original = own(server.table("messages"), user.getString("userId"), data.optInt("messageId"));
        JSONObject to = original != null ? server.find("users", "userId", original.optString("fromUserId")) : null;
        if (to == null || data.optString("body").trim().isEmpty()) {
            return StandInServer.Reply.json(400, new JSONObject().put("message", "This message cannot be answered."));
        }
        String subject = original.optString("subject");
        return deliver(server, user, to, subject.startsWith("RE: ") ? subject : "RE: " + subject,
                data.optString("body"), data.optJSONArray("attachments"));
    }

    /** The content of one of the user's attachments (its id as data). */
    private static StandInServer.Reply attachment(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONArray rows = server.table("messages");
        String id = body.optString("data");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject m = rows.getJSONObject(i);
            JSONArray files = m.optJSONArray("attachments");
            for (int f = 0; files != null && user.getString("userId").equals(m.optString("owner")) && f < files.length(); f++) {
                if (id.equals(files.getJSONObject(f).optString("id"))) {
                    return StandInServer.Reply.ok(new JSONObject().put("content", files.getJSONObject(f).optString("content")));
                }
            }
        }
        return StandInServer.Reply.json(404, new JSONObject().put("message", "No such attachment."));
    }

    private static synchronized StandInServer.Reply deliver(StandInServer server, JSONObject from, JSONObject to, String subject,
                                                            String text, JSONArray attachments) throws JSONException {
        JSONArray rows = server.table("messages");
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        int inboxId = nextId(rows);
        rows.put(row(inboxId, to.getString("userId"), 0, from, to, subject, text, date, attachments));
        rows.put(row(inboxId + 1, from.getString("userId"), 2, from, to, subject, text, date, attachments));
        return StandInServer.Reply.ok(new JSONObject().put("messageId", inboxId + 1));
    }

    private static JSONObject row(int id, String owner, int box, JSONObject from, JSONObject to, String subject, String text,
                                  String date, JSONArray attachments) throws JSONException {
        JSONArray files = new JSONArray();
        for (int f = 0; attachments != null && f < attachments.length(); f++) {
            JSONObject a = attachments.getJSONObject(f);
            files.put(new JSONObject().put("id", id + "-" + f).put("fileName", a.optString("fileName"))
                    .put("extension", a.optString("extension")).put("content", a.optString("content")));
        }
        // The body is shown as HTML: the text is escaped and its lines kept.
        String html = "<p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</p>";
        return new JSONObject().put("messageId", id).put("owner", owner).put("box", box)
                .put("fromUserId", from.getString("userId")).put("fromName", from.getString("name"))
                .put("toName", to.getString("name")).put("subject", subject).put("messageDate", date)
                .put("messageBody", html).put("read", box != 0).put("attachments", files);
    }

    /** What the app gets of a message: the body and attachment names only when whole. */
    private static JSONObject view(JSONObject m, boolean whole) throws JSONException {
        JSONArray files = m.optJSONArray("attachments");
        JSONObject v = new JSONObject().put("messageId", m.getInt("messageId")).put("fromName", m.optString("fromName"))
                .put("subject", m.optString("subject")).put("messageDate", m.optString("messageDate"))
                .put("hasAttachment", files != null && files.length() > 0);
        if (whole) {
            JSONArray list = new JSONArray();
            for (int f = 0; files != null && f < files.length(); f++) {
                JSONObject a = files.getJSONObject(f);
                list.put(new JSONObject().put("file", new JSONObject().put("id", a.optString("id"))
                        .put("fileName", a.optString("fileName")).put("extension", a.optString("extension"))));
            }
            v.put("messageBody", m.optString("messageBody")).put("attachments", list);
        }
        return v;
    }

    /** Every other user, as a mailbox: display name, id and "name <e-mail>". */
    private static JSONArray mailBoxes(StandInServer server, String owner) throws JSONException {
        JSONArray boxes = new JSONArray();
        JSONArray users = server.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (!owner.equals(u.optString("userId"))) {
                boxes.put(new JSONObject().put("displayName", u.optString("name")).put("mailBoxId", u.optString("userId"))
                        .put("description", u.optString("name") + " <" + u.optString("email") + ">"));
            }
        }
        return boxes;
    }

    private static JSONObject own(JSONArray rows, String owner, int id) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject m = rows.getJSONObject(i);
            if (m.optInt("messageId") == id && owner.equals(m.optString("owner"))) {
                return m;
            }
        }
        return null;
    }

    private static int nextId(JSONArray rows) throws JSONException {
        int max = 0;
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.getJSONObject(i).optInt("messageId"));
        }
        return max + 1;
    }

    private static int parseId(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
