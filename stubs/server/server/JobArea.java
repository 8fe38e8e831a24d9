/*
 * Stand-in server: job detail, employer info, saved and recent jobs, previous searches, header actions and post monitoring (see StandInServer).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works over jobs.json (jobs with their detail fields; "postStatus" active, modified or removed),
 * employers.json, and the per-user lists favorites.json, recent.json, applied.json (rows
 * {userId, jobId}) and searches.json (rows {userId, keywords, city, state, zip}).
 */
final class JobArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.on("jobs/detail", JobArea::detail);
        server.on("jobs/applied", (s, body) -> add(s, body, "applied"));
        server.on("favorites", (s, body) -> list(s, body, "favorites", 5));
        server.on("favorites/add", (s, body) -> add(s, body, "favorites"));
        server.on("favorites/remove", (s, body) -> remove(s, body, "favorites"));
        server.on("recent", (s, body) -> list(s, body, "recent", 7));
        server.on("recent/remove", (s, body) -> remove(s, body, "recent"));
        server.on("searches", JobArea::searches);
        server.on("employers/info", JobArea::employerInfo);
        server.on("posts/monitor", JobArea::monitor);
    }

    /**
     * Keeps a user's search among their previous searches (the job search endpoint calls this for
     * a signed-in user's own searches); the same keywords and place are kept once.
     */
    static synchronized void rememberSearch(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null || body.optBoolean("startup") || body.optBoolean("systemResource")) {
            return;
        }
        JSONObject row = new JSONObject().put("userId", user.getString("userId"));
        for (String key : new String[]{"keywords", "city", "state", "zip"}) {
            row.put(key, body.optString(key, "").trim());
        }
        JSONArray rows = server.table("searches");
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject r = rows.getJSONObject(i);
            if (r.toString().equalsIgnoreCase(row.toString())) {
                rows.remove(i);
            }
        }
        rows.put(row);
    }

    /** A job's details: 404 for an unknown job, none for a removed one; a token must be open (401). */
    private static StandInServer.Reply detail(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null && !body.optString("sessionToken", "").isEmpty()) {
            return StandInServer.unauthorized();
        }
        JSONObject job = server.find("jobs", "id", body.optString("jobId", "").trim());
        if (job == null) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "No such job."));
        }
        JSONArray details = new JSONArray();
        if (!"removed".equals(job.optString("postStatus"))) {
            JSONObject detail = new JSONObject(job.toString());
            if (user != null) {
                detail.put("systemFavorite", indexOf(server, "favorites", user, job.getString("id")) >= 0);
                put(server, "recent", user, job.getString("id"));
            }
            details.put(detail);
        }
        return StandInServer.Reply.ok(new JSONObject().put("details", details));
    }

    /** A user's saved (5) or recently viewed (7) jobs, newest first; removed jobs stay listed. */
    private static StandInServer.Reply list(StandInServer server, JSONObject body, String table, int source) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONArray headers = new JSONArray();
        JSONArray rows = server.table(table);
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject r = rows.getJSONObject(i);
            JSONObject job = server.find("jobs", "id", r.optString("jobId"));
            if (user.getString("userId").equals(r.optString("userId")) && job != null) {
                headers.put(new JSONObject(job.toString()).put("favorite", source == 5).put("systemResource", true));
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("headers", headers).put("requestSource", source));
    }

    /** Adds the request's job to a user list (save, mark applied); an unknown job is 404. */
    private static StandInServer.Reply add(StandInServer server, JSONObject body, String table) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject job = server.find("jobs", "id", body.optString("jobId", "").trim());
        if (job == null) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "No such job."));
        }
        put(server, table, user, job.getString("id"));
        return StandInServer.Reply.ok(new JSONObject().put("details", new JSONArray().put(new JSONObject(job.toString()))));
    }

    /** Removes the request's job from a user list; 404 when it is not on it. */
    private static synchronized StandInServer.Reply remove(StandInServer server, JSONObject body, String table) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        int i = indexOf(server, table, user, body.optString("jobId", "").trim());
        if (i < 0) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "The job is not on the list."));
        }
        server.table(table).remove(i);
        return StandInServer.Reply.ok(new JSONObject().put("details", new JSONArray()));
    }

    /** A user's previous searches (source 6), newest first. */
    private static StandInServer.Reply searches(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONArray requests = new JSONArray();
        JSONArray rows = server.table("searches");
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject r = rows.getJSONObject(i);
            if (user.getString("userId").equals(r.optString("userId"))) {
                JSONObject search = new JSONObject(r.toString());
                search.remove("userId");
                requests.put(search.put("requestSource", 0).put("systemResource", true));
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("requests", requests));
    }

    /** The employer of a job (data = job id) and its other open jobs; 404 for an unknown job. */
    private static StandInServer.Reply employerInfo(StandInServer server, JSONObject body) throws JSONException {
        JSONObject job = server.find("jobs", "id", body.optString("data", "").trim());
        if (job == null) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "No such job."));
        }
        JSONObject employer = server.find("employers", "company", job.optString("employer"));
        if (employer == null) {
            return StandInServer.Reply.ok(new JSONObject());
        }
        JSONArray jobs = new JSONArray();
        JSONArray all = server.table("jobs");
        for (int i = 0; i < all.length(); i++) {
            JSONObject j = all.getJSONObject(i);
            if (employer.getString("company").equals(j.optString("employer")) && !"removed".equals(j.optString("postStatus"))) {
                jobs.put(j);
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("employerInfo", employer).put("jobs", jobs));
    }

    /** The user's saved jobs that were modified (status 2) or removed (status 1) since saved. */
    private static StandInServer.Reply monitor(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONArray posts = new JSONArray();
        JSONArray rows = server.table("favorites");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            JSONObject job = server.find("jobs", "id", r.optString("jobId"));
            String status = job != null ? job.optString("postStatus") : "removed";
            if (user.getString("userId").equals(r.optString("userId")) && !"active".equals(status)) {
                posts.put(new JSONObject().put("id", r.optString("jobId")).put("source", "5")
                        .put("postStatus", "removed".equals(status) ? 1 : 2).put("postStatusDescription", status)
                        .put("jobTitle", job != null ? job.optString("jobTitle") : ""));
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("posts", posts));
    }

    private static synchronized int indexOf(StandInServer server, String table, JSONObject user, String jobId) throws JSONException {
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (user.getString("userId").equals(r.optString("userId")) && jobId.equals(r.optString("jobId"))) {
                return i;
            }
        }
        return -1;
    }

    /** Puts a job on a user list once, as the newest entry. */
    private static synchronized void put(StandInServer server, String table, JSONObject user, String jobId) throws JSONException {
        int i = indexOf(server, table, user, jobId);
        if (i >= 0) {
            server.table(table).remove(i);
        }
        server.table(table).put(new JSONObject().put("userId", user.getString("userId")).put("jobId", jobId));
    }
}
