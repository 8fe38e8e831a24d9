/*
 * Stand-in server: resumes (see StandInServer). Each user's resumes are the rows of resumes.json
 * whose "user" is the user's id; connected accounts and applications are kept the same way in
 * the tables connections and resumeapplications (ApplyArea's "applications" holds each job's apply settings). What a request writes stays for the life of the server.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

final class ResumeArea implements StandInServer.Area {

    /** The sections a section request may name; the first two are lists of entries. */
    private static final List<String> SECTIONS = Arrays.asList("education", "records", "skills", "summary",
            "template", "links", "work", "document");

    @Override
    public void register(StandInServer server) {
        server.on("resumes", (s, body) -> signedIn(s, body, ResumeArea::list));
        server.on("resumes/get", (s, body) -> signedIn(s, body, ResumeArea::get));
        server.on("resumes/section", (s, body) -> signedIn(s, body, ResumeArea::section));
        server.on("resumes/detail", (s, body) -> signedIn(s, body, ResumeArea::detail));
        server.on("resumes/detail/new", (s, body) -> signedIn(s, body, ResumeArea::newDetail));
        server.on("resumes/detail/save", (s, body) -> signedIn(s, body, ResumeArea::saveDetail));
        server.on("resumes/detail/update", (s, body) -> signedIn(s, body, ResumeArea::saveDetail));
        server.on("resumes/upload", (s, body) -> signedIn(s, body, ResumeArea::upload));
        server.on("resumes/attachment", (s, body) -> signedIn(s, body, ResumeArea::attachment));
        server.on("resumes/document", (s, body) -> signedIn(s, body, ResumeArea::document));
        server.on("resumes/connect", (s, body) -> signedIn(s, body, ResumeArea::connect));
        server.on("resumes/connections", (s, body) -> signedIn(s, body, ResumeArea::connections));
        server.on("resumes/apply", (s, body) -> signedIn(s, body, ResumeArea::apply));
        server.on("resumes/apply/result", (s, body) -> signedIn(s, body, ResumeArea::applyResult));
    }

    private interface UserEndpoint {
        StandInServer.Reply handle(StandInServer server, JSONObject user, JSONObject body) throws JSONException;
    }

    private static StandInServer.Reply signedIn(StandInServer server, JSONObject body, UserEndpoint endpoint)
            throws JSONException {
        JSONObject user = server.user(body);
        return user == null ? StandInServer.unauthorized() : endpoint.handle(server, user, body);
    }

    private static StandInServer.Reply fail(int status, String message) throws JSONException {
        return StandInServer.Reply.json(status, new JSONObject().put("message", message).put("count", 1));
    }

    /** The request's data as JSON (an object, or a bare id as {"id": ...}). */
    private static JSONObject data(JSONObject body) throws JSONException {
        String text = body.optString("data", "").trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
        return new JSONObject().put("id", text);
    }

    /** The user's resume of id, or null (also the resume a job search is matched to). */
    static JSONObject resume(StandInServer server, JSONObject user, int id) throws JSONException {
        JSONArray rows = server.table("resumes");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optInt("id") == id && row.optString("user").equals(user.getString("userId"))) {
                return row;
            }
        }
        return null;
    }

    private static StandInServer.Reply noResume() throws JSONException {
        return fail(404, "There is no such resume.");
    }

    /** The resume as sent: all but the file's content. */
    private static JSONObject shown(JSONObject row, String only) throws JSONException {
        JSONObject out = new JSONObject().put("id", row.getInt("id")).put("title", row.optString("title"));
        for (java.util.Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("user") && !key.equals("document") && (only == null || key.equals(only))) {
                out.put(key, row.get(key));
            }
        }
        JSONObject document = row.optJSONObject("document");
        if (document != null && (only == null || only.equals("document"))) {
            out.put("document", new JSONObject().put("name", document.optString("name")).put("type", document.optString("type")));
        }
        return out;
    }

    private static StandInServer.Reply list(StandInServer server, JSONObject user, JSONObject body) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray rows = server.table("resumes");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("user").equals(user.getString("userId"))) {
                out.put(new JSONObject().put("id", row.getInt("id")).put("title", row.optString("title")));
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("resumes", out));
    }

    private static StandInServer.Reply get(StandInServer server, JSONObject user, JSONObject body) throws JSONException {
        JSONObject row = resume(server, user, data(body).optInt("id"));
        return row == null ? noResume() : StandInServer.Reply.ok(new JSONObject().put("resume", shown(row, null)));
    }

    /** One section: education and records as entries, the others inside the resume. */
    private static StandInServer.Reply section(StandInServer server, JSONObject user, JSONObject body) throws JSONException {
        JSONObject data = data(body);
        String section = data.optString("section");
        if (!SECTIONS.contains(section)) {
            return fail(400, "There is no section " + section + ".");
        }
        JSONObject row = resume(server, user, data.optInt("id"));
        if (row == null) {
            return noResume();
        }
        Object value = row.opt(section);
        int count = value instanceof JSONArray ? ((JSONArray) value).length() : value == null || "".equals(value) ? 0 : 1;
        JSONObject out = new JSONObject().put("count", count);
        if (SECTIONS.indexOf(section) < 2) {
            out.put("section", section).put("entries", value instanceof JSONArray ? value : new JSONArray());
        } else {
            out.put("resume", shown(row, section));
        }
        return StandInServer.Reply.ok(out);
    }

    private static JSONObject detailOf(JSONObject row) throws JSONException {
        return new JSONObject().put("id", row.optInt("id")).put("title", row.optString("title"))
                .put("name", row.optString("name")).put("email", row.optString("email")).put("phone", row.optString("phone"));
    }

    private static StandInServer.Reply detail(StandInServer server, JSONObject user, JSONObject body) throws JSONException {
        JSONObject row = resume(server, user, data(body).optInt("id"));
        return row == null ? noResume() : StandInServer.Reply.ok(new JSONObject().put("detail", detailOf(row)));
    }

    /** A new resume's details start from the user's account. */
    private static StandInServer.Reply newDetail(StandInServer server, JSONObject user, JSONObject body) throws JSONException {
        JSONObject detail = new JSONObject().put("id", 0).put("title", "").put("name", user.optString("name"))
                .put("email", user.optString("email")).put("phone", "");
        return StandInServer.Reply.ok(new JSONObject().put("detail", detail));
    }

    /** Saves details: id 0 makes a new resume, another id updates that resume of the user. */
    private static synchronized StandInServer.Reply saveDetail(StandInServer server, JSONObject user, JSONObject body)
            throws JSONException {
        JSONObject data = data(body);
        if (data.optString("title").trim().isEmpty()) {
            return fail(400, "Enter a title for the resume.");
        }
        JSONObject row;
        if (data.optInt("id") == 0) {
            JSONArray rows = server.table("resumes");
            int id = 0;
            for (int i = 0; i < rows.length(); i++) {
                id = Math.max(id, rows.getJSONObject(i).optInt("id"));
            }
            row = new JSONObject().put("id", id + 1).put("user", user.getString("userId")).put("summary", "")
                    .put("template", "Classic").put("skills", new JSONArray()).put("links", new JSONArray())
                    .put("work", new JSONArray()).put("education", new JSONArray()).put("records", new JSONArray());
            rows.put(row);
        } else {
            row = resume(server, user, data.optInt("id"));
            if (row == null) {
                return noResume();
            }
        }
        for (String key : new String[]{"title", "name", "email", "phone"}) {
            row.put(key, data.optString(key).trim());
        }
        return StandInServer.Reply.ok(new JSONObject().put("detail", detailOf(row)));
    }

    /** Keeps an uploaded file (Base64 content) as the resume's document. */
    private static StandInServer.Reply upload(StandInServer server, JSONObject user, JSONObject body) throws JSONException {
        JSONObject data = data(body);
        JSONObject row = resume(server, user, data.optInt("id"));
        if (row == null) {
            return noResume();
        }
        if (data.optString("content").isEmpty() || data.optString("name").trim().isEmpty()) {
            return fail(400, "The file is empty.");
        }
        row.put("document", new JSONObject().put("name", data.optString("name").trim())
                .put("type", data.optString("type", "application/octet-stream")).put("content", data.optString("content")));
        return StandInServer.Reply.ok(new JSONObject().put("count", 1).put("resume", shown(row, "document")));
    }

    private static StandInServer.Reply attachment(StandInServer server, JSONObject user, JSONObject body) throws JSONException {
        JSONObject row = resume(server, user, data(body).optInt("id"));
        if (row == null) {
            return noResume();
        }
        JSONObject document = row.optJSONObject("document");
        return document == null ? fail(404, "No file was uploaded for this resume.") : StandInServer.Reply.ok(document);
    }

    /** Writes the resume out as a text document. */
    private static StandInServer.Reply document(StandInServer server, JSONObject user, JSONObject body) throws JSONException {
        if (!"text".equals(body.optString("format"))) {
            return fail(400, "Documents are written as text only.");
        }
        JSONObject row = resume(server, user, body.optInt("resumeId"));
        if (row == null) {
            return noResume();
        }
        StringBuilder text = new StringBuilder(row.optString("title")).append('\n');
        for (String key : new String[]{"name", "email", "phone"}) {
            if (!row.optString(key).isEmpty()) {
                text.append(row.optString(key)).append('\n');
            }
        }
        text.append('\n').append(row.optString("summary")).append('\n');
        for (String key : new String[]{"work", "education", "records", "skills", "links"}) {
            JSONArray items = row.optJSONArray(key);
            if (items == null || items.length() == 0) {
                continue;
            }
            text.append('\n').append(Character.toUpperCase(key.charAt(0))).append(key.substring(1)).append('\n');
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                text.append("- ").append(item == null ? items.optString(i)
                        : item.optString("title") + ", " + item.optString("place") + " (" + item.optString("years") + ")").append('\n');
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("name", row.optString("title") + ".txt").put("content", text.toString()));
    }

    /** Connects an account once per user. */
    private static synchronized StandInServer.Reply connect(StandInServer server, JSONObject user, JSONObject body)
            throws JSONException {
        String account = body.optString("data", "").trim();
        if (account.isEmpty()) {
            return fail(400, "Enter the account to connect.");
        }
        JSONArray rows = server.table("connections");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("user").equals(user.getString("userId")) && row.optString("account").equalsIgnoreCase(account)) {
                return fail(409, "The account " + account + " is already connected.");
            }
        }
        rows.put(new JSONObject().put("user", user.getString("userId")).put("account", account)
                .put("date", LocalDate.now().toString()));
        return StandInServer.Reply.ok(new JSONObject().put("count", 0));
    }

    private static StandInServer.Reply connections(StandInServer server, JSONObject user, JSONObject body) throws JSONException {
        JSONArray entries = new JSONArray();
        JSONArray rows = server.table("connections");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("user").equals(user.getString("userId"))) {
                entries.put(new JSONObject().put("account", row.optString("account")).put("date", row.optString("date")));
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("result", new JSONObject().put("entries", entries)));
    }

    /** Takes an application for a job with one of the user's resumes. */
    private static synchronized StandInServer.Reply apply(StandInServer server, JSONObject user, JSONObject body)
            throws JSONException {
        JSONObject data = data(body);
        JSONObject row = resume(server, user, data.optInt("resumeId"));
        if (row == null) {
            return noResume();
        }
        if (data.optString("jobId").trim().isEmpty()) {
            return fail(400, "Enter the job to apply to.");
        }
        JSONArray rows = server.table("resumeapplications");
        JSONObject application = new JSONObject().put("id", rows.length() + 1).put("user", user.getString("userId"))
                .put("jobId", data.optString("jobId").trim()).put("resumeTitle", row.optString("title")).put("status", "received");
        rows.put(application);
        return StandInServer.Reply.ok(new JSONObject().put("application", application));
    }

    /** The outcome of an application: a received one is submitted to the employer. */
    private static synchronized StandInServer.Reply applyResult(StandInServer server, JSONObject user, JSONObject body)
            throws JSONException {
        int id = data(body).optInt("id");
        JSONArray rows = server.table("resumeapplications");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optInt("id") == id && row.optString("user").equals(user.getString("userId"))) {
                row.put("status", "submitted");
                return StandInServer.Reply.ok(new JSONObject().put("application", row));
            }
        }
        return fail(404, "There is no such application.");
    }
}
