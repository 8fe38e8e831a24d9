/*
 * Stand-in server: job search, filters, saved-search counts and query validation (see StandInServer).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class JobSearchArea implements StandInServer.Area {

    /** Radius (miles) of a search around a point when the request names none. */
    private static final int DEFAULT_RADIUS = 25;

    private static final Pattern MONEY = Pattern.compile("\\$([0-9][0-9,]*(?:\\.[0-9]+)?)");

    @Override
    public void register(StandInServer server) {
        server.on("jobs", JobSearchArea::search);
        server.on("jobs/validate", JobSearchArea::search);
        server.on("searches/counts", JobSearchArea::counts);
    }

    /** The jobs of jobs.json that match the search, with the search echoed back. */
    private static StandInServer.Reply search(StandInServer server, JSONObject body) throws JSONException {
        JSONArray headers = matches(server, body, server.user(body));
        JobArea.rememberSearch(server, body);
        return StandInServer.Reply.ok(new JSONObject().put("headers", headers).put("request", body));
    }

    /** The current count of each saved search: {"searches":[{id, search}]} in, ids and counts out. */
    private static StandInServer.Reply counts(StandInServer server, JSONObject body) throws JSONException {
        JSONArray searches = body.optJSONArray("searches");
        JSONArray ids = new JSONArray();
        JSONArray counts = new JSONArray();
        for (int i = 0; searches != null && i < searches.length(); i++) {
            JSONObject s = searches.optJSONObject(i);
            if (s == null || s.optJSONObject("search") == null) {
                continue;
            }
            // the count is the open positions of the jobs found, as the app counts a search
            JSONArray jobs = matches(server, s.getJSONObject("search"), server.user(body));
            int positions = 0;
            for (int k = 0; k < jobs.length(); k++) {
                positions += jobs.getJSONObject(k).optInt("positions", 0);
            }
            ids.put(s.optString("id", ""));
            counts.put(positions);
        }
        return StandInServer.Reply.ok(new JSONObject().put("ids", ids).put("counts", counts));
    }

    /**
     * The open jobs that match the search; with a resume of the signed-in user (resumeId), only
     * those whose title has a word of the resume's title or skills. Another resume id is ignored.
     */
    private static JSONArray matches(StandInServer server, JSONObject search, JSONObject user) throws JSONException {
        JSONObject resume = user != null ? ResumeArea.resume(server, user, search.optInt("resumeId", 0)) : null;
        Set<String> resumeWords = null;
        if (resume != null) {
            resumeWords = words(resume.optString("title"));
            JSONArray skills = resume.optJSONArray("skills");
            for (int i = 0; skills != null && i < skills.length(); i++) {
                resumeWords.addAll(words(skills.optString(i)));
            }
        }
        // a military occupation stands for the civilian occupations of its crosswalk (moc.json)
        String mocCode = search.optString("mocCode", "").trim();
        JSONObject moc = mocCode.isEmpty() ? null : server.find("moc", "moc", mocCode);
        Set<String> mocTitles = codes(moc != null ? moc.optJSONArray("onetCodes").join(",").replace("\"", "") : "");
        JSONArray jobs = server.table("jobs");
        JSONArray out = new JSONArray();
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.optJSONObject(i);
            if (job != null && !"removed".equals(job.optString("postStatus")) && matches(job, search, server)
                    && (mocCode.isEmpty() || mocTitles.contains(job.optString("onetCode")))
                    && (resumeWords == null || !Collections.disjoint(resumeWords, words(job.optString("jobTitle"))))) {
                out.put(job);
            }
        }
        return out;
    }

    /** The words of three letters or more, in lower case. */
    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase(Locale.US).split("[^a-z]+")));
        words.removeIf(w -> w.length() < 3);
        return words;
    }

    /**
     * Every given criterion must hold: all keywords in the title, employer or description; the
     * ZIP, city, county and state (its code or its name, as the app sends either); the occupation
     * picked; a point (startup or radius search) within the radius; job time and type; the salary
     * range (code x $5,000 a year) at or below the job's top pay.
     */
    private static boolean matches(JSONObject job, JSONObject s, StandInServer server) {
        String text = (job.optString("jobTitle") + " " + job.optString("employer") + " "
                + job.optString("description")).toLowerCase(Locale.US);
        for (String word : s.optString("keywords", "").toLowerCase(Locale.US).trim().split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        if (!same(s.optString("zip"), job.optString("zip")) || !same(s.optString("city"), job.optString("city"))
                || !same(s.optString("county"), job.optString("county"))
                || !same(s.optString("state"), job.optString("state")) && !same(s.optString("state"), stateName(server, job))
                || !occupation(job.optString("onetCode"), codes(s.optString("socCodes")), codes(s.optString("onetCodes")))) {
            return false;
        }
        double lat = s.optDouble("latitude", 0);
        double lng = s.optDouble("longitude", 0);
        if ((s.optBoolean("startup") || s.optBoolean("radiusSearch")) && lat != 0 && lng != 0) {
            int radius = s.optInt("radius", 0) > 0 ? s.optInt("radius") : DEFAULT_RADIUS;
            if (miles(lat, lng, job.optDouble("latitude"), job.optDouble("longitude")) > radius) {
                return false;
            }
        }
        String jobTime = s.optString("jobTime", "").trim();
        if (!jobTime.isEmpty() && !jobTime.equals(job.optString("jobTime"))) {
            return false;
        }
        if (s.optInt("jobType", 0) > 0 && s.optInt("jobType") != job.optInt("jobType")) {
            return false;
        }
        int range = toInt(s.optString("salaryRange", ""));
        return range <= 0 || yearlyPay(job.optString("salary", "")) >= range * 5000.0;
    }

    /**
     * With SOC groups or O*NET titles picked, the job's O*NET code must be a title picked in its
     * group, or, with none picked there, its group must be picked.
     */
    private static boolean occupation(String onetCode, Set<String> groups, Set<String> titles) {
        String group = onetCode.split("-")[0];
        for (String title : titles) {
            if (title.startsWith(group + "-")) {
                return titles.contains(onetCode);
            }
        }
        return (groups.isEmpty() && titles.isEmpty()) || groups.contains(group + "-0000");
    }

    /** The codes of a comma-separated list. */
    private static Set<String> codes(String list) {
        Set<String> codes = new HashSet<>(Arrays.asList(list.trim().split("\\s*,\\s*")));
        codes.remove("");
        return codes;
    }

    /** The name of the job's state (states.json), or its code when the table has none. */
    private static String stateName(StandInServer server, JSONObject job) {
        JSONObject state = server.find("states", "code", job.optString("state"));
        return state != null ? state.optString("name") : job.optString("state");
    }

    /** A blank criterion matches anything; otherwise the same text, ignoring case. */
    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.trim().isEmpty() || wanted.trim().equalsIgnoreCase(value.trim());
    }

    /** The top of the pay given ("$19.00 - $21.00 an hour", "$52,000 a year") as a year's pay; 0 if none. */
    static double yearlyPay(String salary) {
        double top = 0;
        Matcher m = MONEY.matcher(salary);
        while (m.find()) {
            top = Math.max(top, Double.parseDouble(m.group(1).replace(",", "")));
        }
        return salary.contains("hour") ? top * 2080 : top;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3959 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
