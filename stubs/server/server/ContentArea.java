/*
 * Stand-in server: content pages, privacy page, custom content, feedback, themes and the pass (see StandInServer).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContentArea implements StandInServer.Area {

    /** The privacy statement's path (the app's privacyPolicyUrl setting names it under the server base). */
    static final String PRIVACY_PATH = "/feature/gus2/vos47000000/vosnet/security.aspx";

    @Override
    public void register(StandInServer server) {
        server.on("content", ContentArea::content);
        server.on("content/custom", (s, body) -> page(s, 5));
        server.on(PRIVACY_PATH, (s, body) -> page(s, -1));
        server.on("feedback", ContentArea::feedback);
        server.on("themes", ContentArea::themes);
        server.on("pass", ContentArea::pass);
    }

    /** The page of a content.json row (by source) as HTML; 404 when there is none. */
    private static StandInServer.Reply page(StandInServer server, int source) {
        JSONObject row = server.find("content", "source", String.valueOf(source));
        if (row == null) {
            return StandInServer.Reply.html(404, "<html><body>No such page.</body></html>");
        }
        return StandInServer.Reply.html(200, "<html><head><title>" + row.optString("title") + "</title></head><body>"
                + row.optString("html") + "</body></html>");
    }

    /**
     * A content page by the request's source. Page 8 is the session user's pass (401 without a
     * session, 404 when the user has none).
     */
    private static StandInServer.Reply content(StandInServer server, JSONObject body) throws JSONException {
        int source = body.optInt("requestSource", -1);
        if (source != 8) {
            return page(server, source);
        }
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject pass = server.find("passes", "userId", user.optString("userId"));
        if (pass == null) {
            return StandInServer.Reply.html(404, "<html><body>No pass.</body></html>");
        }
        return StandInServer.Reply.html(200, "<html><head><title>Your pass</title></head><body><h2>"
                + user.optString("name") + "</h2><p>Show this code at the desk:</p><pre>"
                + pass.optString("passCode") + "</pre></body></html>");
    }

    /** The user's pass code (401 without a session, 404 when the user has none). */
    private static StandInServer.Reply pass(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject pass = server.find("passes", "userId", user.optString("userId"));
        if (pass == null) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "No pass for this user."));
        }
        return StandInServer.Reply.ok(new JSONObject().put("passCode", pass.getString("passCode")));
    }

    /**
     * Keeps a feedback entry. A comment is required (400 without one); an e-mail, when given,
     * must look like one.
     */
    private static StandInServer.Reply feedback(StandInServer server, JSONObject body) throws JSONException {
        String comment = body.optString("comment", "").trim();
        String email = body.optString("email", "").trim();
        if (comment.isEmpty() || (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            return StandInServer.Reply.json(400, new JSONObject().put("message", "The feedback is incomplete."));
        }
        JSONArray kept = server.table("feedback");
        synchronized (kept) {
            kept.put(new JSONObject().put("email", email).put("category", body.optString("category", ""))
                    .put("comment", comment).put("replyRequested", body.optBoolean("replyRequested", false)));
        }
        return StandInServer.Reply.ok(new JSONObject().put("received", kept.length()));
    }

    /** The themes offered, from themes.json. */
    private static StandInServer.Reply themes(StandInServer server, JSONObject body) throws JSONException {
        return StandInServer.Reply.ok(new JSONObject().put("themes", server.table("themes")));
    }
}
