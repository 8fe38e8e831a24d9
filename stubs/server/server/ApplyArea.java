/*
 * Stand-in server: applying in the app (see StandInServer). Data: applications.json (per job:
 * whether one can apply, the apply options, the questions and the next steps), coverletters.json,
 * resumes.json (read only) and profiles.json; sent applications are kept in memory ("submitted").
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ApplyArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.on("apply/detail", ApplyArea::detail);
        server.on("apply/coverletters", ApplyArea::coverLetters);
        server.on("apply/coverletters/upload", ApplyArea::uploadCoverLetter);
        server.on("apply/resumes", ApplyArea::resumes);
        server.on("apply/submit", ApplyArea::submit);
        server.on("apply/details", ApplyArea::details);
        server.on("apply/appdata", ApplyArea::appData);
        server.on("apply/profile", ApplyArea::profile);
        server.on("apply/profile/send", ApplyArea::sendProfile);
        server.on("apply/pdf", ApplyArea::pdf);
    }

    /** How the signed-in user can apply for job "id": options (marked when already used) and questions. */
    private static StandInServer.Reply detail(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject job = server.find("applications", "jobId", body.optString("id"));
        if (job == null) {
            return StandInServer.Reply.ok(new JSONObject().put("canApply", false)
                    .put("cantApplyReason", "This job does not take applications in the app."));
        }
        JSONObject out = new JSONObject(job.toString());
        JSONArray options = out.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            JSONObject sent = submitted(server, user, job.optInt("jobId"), option.optInt("id"));
            option.put("alreadyApplied", sent != null);
            if (sent != null) {
                option.put("appliedDate", sent.optString("date"));
            }
        }
        out.put("applyOptions", options != null ? options : new JSONArray());
        out.put("questionSet", job.optJSONArray("questions") != null ? job.optJSONArray("questions") : new JSONArray());
        return StandInServer.Reply.ok(out);
    }

    private static StandInServer.Reply coverLetters(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        return user == null ? StandInServer.unauthorized()
                : StandInServer.Reply.ok(new JSONObject().put("coverLetters", ofUser(server, "coverletters", user, "name")));
    }

    /** Adds a cover letter ({name, text} in data) to the user's list. */
    private static StandInServer.Reply uploadCoverLetter(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject data = new JSONObject(body.optString("data", "{}"));
        String name = data.optString("name", "").trim();
        if (name.isEmpty() || data.optString("text", "").trim().isEmpty()) {
            return StandInServer.Reply.json(400, new JSONObject().put("message", "A cover letter needs a name and a text."));
        }
        JSONArray letters = server.table("coverletters");
        int id = 1;
        for (int i = 0; i < letters.length(); i++) {
            id = Math.max(id, letters.getJSONObject(i).optInt("id") + 1);
        }
        letters.put(new JSONObject().put("id", id).put("user", user.getString("userId")).put("name", name)
                .put("text", data.optString("text")));
        return StandInServer.Reply.ok(new JSONObject().put("id", id));
    }

    private static StandInServer.Reply resumes(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        return user == null ? StandInServer.unauthorized()
                : StandInServer.Reply.ok(new JSONObject().put("resumes", ofUser(server, "resumes", user, "title")));
    }

    /**
     * Sends an application (data: jobId, method, resumeId, coverLetterId, answers): the resume
     * must be the user's, and every required question of the job answered.
     */
    private static StandInServer.Reply submit(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject data = new JSONObject(body.optString("data", "{}"));
        JSONObject job = server.find("applications", "jobId", data.optString("jobId"));
        if (job == null || !job.optBoolean("canApply")) {
            return StandInServer.Reply.json(400, new JSONObject().put("message", "This job does not take applications in the app."));
        }
        JSONObject resume = server.find("resumes", "id", data.optString("resumeId"));
        if (resume == null || !user.getString("userId").equals(resume.optString("user"))) {
            return StandInServer.Reply.json(400, new JSONObject().put("message", "Please choose one of your resumes."));
        }
        JSONArray questions = job.optJSONArray("questions");
        JSONArray answers = data.optJSONArray("answers");
        for (int i = 0; questions != null && i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (q.optBoolean("questionRequired") && !answered(answers, q.optInt("id"))) {
                return StandInServer.Reply.json(400, new JSONObject().put("message", "Please answer: " + q.optString("question")));
            }
        }
        JSONObject title = server.find("jobs", "id", job.optString("jobId"));
        JSONArray sent = server.table("submitted");
        JSONObject row = new JSONObject().put("id", String.valueOf(sent.length() + 1))
                .put("user", user.getString("userId")).put("jobId", job.optInt("jobId"))
                .put("method", data.optInt("method")).put("resumeId", data.optInt("resumeId"))
                .put("coverLetterId", data.optInt("coverLetterId")).put("answers", answers != null ? answers : new JSONArray())
                .put("jobTitle", title != null ? title.optString("jobTitle") : "")
                .put("employer", title != null ? title.optString("employer") : "")
                .put("date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()))
                .put("status", "Submitted").put("nextSteps", job.optString("nextSteps", ""));
        sent.put(row);
        return StandInServer.Reply.ok(new JSONObject().put("id", row.getString("id")).put("nextSteps", row.getString("nextSteps")));
    }

    /** One of the user's applications (data = its id): what happens next. */
    private static StandInServer.Reply details(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject row = server.find("submitted", "id", body.optString("data"));
        if (row == null || !user.getString("userId").equals(row.optString("user"))) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "No such application."));
        }
        String steps = row.optString("nextSteps");
        return StandInServer.Reply.ok(new JSONObject().put("nextSteps", row.optString("jobTitle") + " - "
                + row.optString("status") + " " + row.optString("date") + (steps.isEmpty() ? "" : "\n" + steps)));
    }

    /** The user's applications; data "status|jobId" filters them (blank = all). */
    private static StandInServer.Reply appData(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        String[] filter = (body.optString("data", "") + "|").split("\\|", -1);
        JSONArray out = new JSONArray();
        JSONArray sent = server.table("submitted");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject row = sent.getJSONObject(i);
            if (user.getString("userId").equals(row.optString("user"))
                    && (filter[0].isEmpty() || filter[0].equalsIgnoreCase(row.optString("status")))
                    && (filter[1].isEmpty() || filter[1].equals(row.optString("jobId")))) {
                out.put(row);
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("applications", out));
    }

    /** The profile the profile-based application would send. */
    private static StandInServer.Reply profile(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject profile = server.find("profiles", "user", user.getString("userId"));
        if (profile == null) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "You have no profile yet."));
        }
        return StandInServer.Reply.ok(new JSONObject().put("detail", profile));
    }

    /** Sends the profile for job (data): items still missing from the profile stop it. */
    private static StandInServer.Reply sendProfile(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject profile = server.find("profiles", "user", user.getString("userId"));
        JSONArray missing = profile != null ? profile.optJSONArray("missing") : null;
        if (profile == null || (missing != null && missing.length() > 0)) {
            return StandInServer.Reply.ok(new JSONObject().put("items", missing != null ? missing : new JSONArray().put("Profile")));
        }
        JSONObject job = server.find("applications", "jobId", body.optString("data"));
        JSONObject title = server.find("jobs", "id", body.optString("data"));
        server.table("submitted").put(new JSONObject().put("id", String.valueOf(server.table("submitted").length() + 1))
                .put("user", user.getString("userId")).put("jobId", body.optInt("data")).put("method", 14)
                .put("jobTitle", title != null ? title.optString("jobTitle") : "")
                .put("employer", title != null ? title.optString("employer") : "")
                .put("date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()))
                .put("status", "Submitted").put("nextSteps", job != null ? job.optString("nextSteps", "") : ""));
        return StandInServer.Reply.ok(new JSONObject().put("items", new JSONArray()));
    }

    /** The PDF page is opened outside the app; the stand-in answers with a plain page. */
    private static StandInServer.Reply pdf(StandInServer server, JSONObject body) {
        return StandInServer.Reply.html(200, "<html><body>Application</body></html>");
    }

    private static JSONArray ofUser(StandInServer server, String table, JSONObject user, String nameField) throws JSONException {
        JSONArray rows = server.table(table);
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (user.getString("userId").equals(row.optString("user"))) {
                out.put(new JSONObject().put("id", row.optInt("id")).put("name", row.optString(nameField)));
            }
        }
        return out;
    }

    private static JSONObject submitted(StandInServer server, JSONObject user, int jobId, int method) {
        JSONArray sent = server.table("submitted");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject row = sent.optJSONObject(i);
            if (row != null && user.optString("userId").equals(row.optString("user"))
                    && row.optInt("jobId") == jobId && row.optInt("method") == method) {
                return row;
            }
        }
        return null;
    }

    private static boolean answered(JSONArray answers, int questionId) {
        for (int i = 0; answers != null && i < answers.length(); i++) {
            JSONObject a = answers.optJSONObject(i);
            if (a != null && a.optInt("questionId") == questionId && !a.optString("answer").trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
