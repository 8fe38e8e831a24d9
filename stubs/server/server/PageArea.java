/*
 * Stand-in server: the pages the app shows in its wrapped view (see StandInServer), as small HTML
 * pages under <base>pages/<name>: the named pages of pages.json and the signed-in employer's jobs.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PageArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        JSONArray pages = server.table("pages");
        for (int i = 0; i < pages.length(); i++) {
            final JSONObject row = pages.optJSONObject(i);
            server.on("/pages/" + row.optString("page"), (s, body) -> page(body, row.optString("title"), row.optString("html")));
        }
        server.on("/pages/EMPLOYER_JOBS", PageArea::employerJobs);
    }

    /** The page; its header (the title bar) unless the address says show_header=false. */
    private static StandInServer.Reply page(JSONObject body, String title, String html) {
        String header = "false".equals(body.optString("show_header")) ? "" : "<header><h1>" + title + "</h1></header>";
        return StandInServer.Reply.html(200, "<html><head><title>" + title + "</title></head><body>" + header + html + "</body></html>");
    }

    /** The jobs of the session's employer (jobs.json rows whose employer is the user's company); 401 without an employer session. */
    private static StandInServer.Reply employerJobs(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null || !"e".equals(user.optString("type"))) {
            return StandInServer.Reply.html(401, "<html><body>Sign in as an employer to manage your jobs.</body></html>");
        }
        StringBuilder list = new StringBuilder("<ul>");
        JSONArray jobs = server.table("jobs");
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (user.optString("company").equals(job.optString("employer"))) {
                list.append("<li>").append(job.optString("jobTitle")).append(" (").append(job.optString("displayId")).append(")</li>");
            }
        }
        return page(body, "Jobs of " + user.optString("company"), list.append("</ul>").toString());
    }
}
