package app.core.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.search.requests.VosUpdateSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;

import java.util.ArrayList;
import java.util.List;

import app.core.common.util.session.SessionData;
import app.core.network.session.config.ServerConfig;
import app.core.util.StringResolver;

/**
 * Builds every request the session screens send. Each gets its URL
 * {@code <base>vosAPI/<apiVersion>/<endpoint>} (base from {@link ServerConfig}) with 30 s
 * connect / 15 s read timeouts, and the stored session token where the user is signed in.
 * All requests are POSTs of the request's JSON. Endpoints (the server stand-in serves exactly
 * these):
 * <pre>
 *   login              sign in (LoginTask; also the empty quick-reg session sign-in)
 *   messages           message summary (MessagesTask)
 *   posts/monitor      changed/removed saved jobs (PostMonitorTask)
 *   jobs               job search, startup and user (JobSearchTask)
 *   jobs/validate      validated smart-search query (QueryValidationTask)
 *   jobs/detail        job details (JobDetailTask)
 *   jobs/applied       mark a job applied (MarkAppliedTask)
 *   favorites          saved jobs, source 5 (SystemJobsTask)
 *   favorites/add      save a job (localDetailRequest)
 *   favorites/remove   remove a saved job (JobHeaderActionTask)
 *   recent             recently viewed jobs, source 7 (SystemJobsTask)
 *   recent/remove      remove a recently viewed job (JobHeaderActionTask)
 *   searches           previous searches, source 6 (PreviousSearchesTask)
 *   searches/counts    job counts of saved searches (UpdateSearchTask)
 *   employers/info     employer information of a job (EmployerInfoTask)
 *   quickreg           quick-registration stub (UserConnectionService.requestQuickReg)
 *   pass               the user's QR pass (PassTask)
 * </pre>
 */
public final class RequestFactory {

    /** Setting (default shared preferences) for the server API version. */
    public static final String KEY_API_VERSION = "server_api_version";
    public static final String DEFAULT_API_VERSION = "v1";

    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int READ_TIMEOUT_MS = 15000;

    private RequestFactory() {
    }

    /** The API version of the server URLs (a setting, default "v1"). */
    public static String apiVersion(Context ctx) {
        String v = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext())
                .getString(KEY_API_VERSION, DEFAULT_API_VERSION);
        return v == null || v.trim().isEmpty() ? DEFAULT_API_VERSION : v.trim();
    }

    private static BaseHttpRequest endpoint(Context ctx, String path) {
        return new BaseHttpRequest(ServerConfig.getBaseUrl(ctx) + "vosAPI/" + apiVersion(ctx) + "/" + path,
                CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS);
    }

    private static String token(Context ctx) {
        return StringResolver.Prefs.getSessionToken(ctx);
    }

    // ---------------------------------------------------------------- session

    /** Sign-in with user name and password (both "" for the quick-reg session). */
    public static VosUserLoginRequest loginRequest(Context ctx, String userName, String password) {
        VosUserLoginRequest r = new VosUserLoginRequest(userName != null ? userName : "",
                password != null ? password : "");
        r.setBaseHttpRequest(endpoint(ctx, "login"));
        return r;
    }

    /** Quick-registration stub request (mode 1 = start a registration). */
    public static VosUserConnectionRequest quickRegRequest(Context ctx, int mode) {
        return connection(ctx, mode, "quickreg");
    }

    /** The user's QR pass (source 56, the pass action). */
    public static VosUserConnectionRequest passRequest(Context ctx) {
        return connection(ctx, 56, "pass");
    }

    // ---------------------------------------------------------------- messages

    /** Messages of a mailbox and page; -1, -1 asks the summary of all boxes. */
    public static VosUserConnectionRequest messagesRequest(Context ctx, int box, int page) {
        VosUserConnectionRequest r = connection(ctx, box, "messages");
        r.setData(String.valueOf(page));
        return r;
    }

    /** Which saved jobs (source 5, favorites) changed or were removed on the server. */
    public static VosUserConnectionRequest monitorPostsRequest(Context ctx) {
        return connection(ctx, 5, "posts/monitor");
    }

    // ---------------------------------------------------------------- searches

    /** Startup search around the session's coordinates (none = the server's default area). */
    public static VosJobSearchRequest startupSearchRequest(Context ctx) {
        VosJobSearchRequest r = search(ctx, "jobs");
        r.setStartup(true);
        return r;
    }

    /**
     * Search of the current area: the session's coordinates, which the map and the location
     * filter both keep up to date, so areaFilter needs no separate handling here. The caller
     * fills the filter fields (time, type, salary, resume).
     */
    public static VosJobSearchRequest areaSearchRequest(Context ctx, boolean areaFilter) {
        VosJobSearchRequest r = search(ctx, "jobs");
        r.setStartup(false);
        return r;
    }

    /** Readies a search built elsewhere (options, history) to be sent by the current user. */
    public static void prepareSearch(Context ctx, VosJobSearchRequest request) {
        if (request == null) {
            return;
        }
        request.setStartup(false);
        request.setSessionToken(token(ctx));
        request.setBaseHttpRequest(endpoint(ctx, "jobs"));
    }

    /** A validated smart-search query of type 1-3 over the current area. */
    public static VosJobSearchRequest validationRequest(Context ctx, int type) {
        VosJobSearchRequest r = search(ctx, "jobs/validate");
        r.setStartup(false);
        r.setRequestSource(type);
        return r;
    }

    /** A user's stored job list: 5 = favorites, 7 = recently viewed. */
    public static VosJobSearchRequest systemJobsRequest(Context ctx, int which) {
        VosJobSearchRequest r = search(ctx, which == 7 ? "recent" : "favorites");
        r.setRequestSource(which);
        r.setAsSystemResource(true);
        return r;
    }

    /** The user's previous searches (source 6). */
    public static VosUserConnectionRequest previousSearchesRequest(Context ctx, int which) {
        return connection(ctx, which, "searches");
    }

    /** One count request per saved search; an empty array for none. */
    public static VosUpdateSearchRequest[] updateSearchRequests(Context ctx, List<VosJobSearchRequest> searches) {
        List<VosUpdateSearchRequest> out = new ArrayList<>();
        if (searches != null) {
            BaseHttpRequest http = endpoint(ctx, "searches/counts");
            String token = token(ctx);
            for (VosJobSearchRequest s : searches) {
                if (s == null) {
                    continue;
                }
                VosUpdateSearchRequest r = new VosUpdateSearchRequest(s);
                r.setSessionToken(token);
                r.setBaseHttpRequest(http);
                out.add(r);
            }
        }
        return out.toArray(new VosUpdateSearchRequest[0]);
    }

    // ---------------------------------------------------------------- job details

    /** Details of a job from the results or history. */
    public static VosJobDetailRequest jobDetailRequest(Context ctx, VosJobSearchHeader job) {
        return detail(ctx, job, "jobs/detail");
    }

    /** Details of a job for the employer research view. */
    public static VosJobDetailRequest employerJobDetailRequest(Context ctx, VosJobSearchHeader job) {
        VosJobDetailRequest r = detail(ctx, job, "jobs/detail");
        r.setTag("employer");
        return r;
    }

    /** Saves a job to the signed-in user's favorites. */
    public static VosJobDetailRequest localDetailRequest(Context ctx, VosJobSearchHeader job) {
        return detail(ctx, job, "favorites/add");
    }

    /** Marks a job applied. */
    public static VosJobDetailRequest markAppliedRequest(Context ctx, VosJobDetailHeader job) {
        return detail(ctx, job, "jobs/applied");
    }

    /**
     * Removes a job from a stored list: 41 = favorites, 42 = recently viewed. The job id goes
     * in the debug data, which the result handler shows on success.
     */
    public static VosJobDetailRequest clearHeaderRequest(Context ctx, int which, VosJobSearchHeader job) {
        VosJobDetailRequest r = detail(ctx, job, which == 42 ? "recent/remove" : "favorites/remove");
        r.setDebugData(job != null && job.getId() != null ? job.getId().trim() : "");
        return r;
    }

    /** Employer information of a job (source 20, the job id as data). */
    public static VosUserConnectionRequest employerInfoRequest(Context ctx, String jobId) {
        VosUserConnectionRequest r = connection(ctx, 20, "employers/info");
        r.setData(jobId != null ? jobId.trim() : "");
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private static VosUserConnectionRequest connection(Context ctx, int source, String path) {
        VosUserConnectionRequest r = new VosUserConnectionRequest(source);
        r.setSessionToken(token(ctx));
        r.setBaseHttpRequest(endpoint(ctx, path));
        return r;
    }

    private static VosJobSearchRequest search(Context ctx, String path) {
        VosJobSearchRequest r = new VosJobSearchRequest();
        r.setSessionToken(token(ctx));
        r.setCoordinates(SessionData.getInstance().getCoordinates());
        r.setBaseHttpRequest(endpoint(ctx, path));
        return r;
    }

    private static VosJobDetailRequest detail(Context ctx, VosJobSearchHeader job, String path) {
        VosJobDetailRequest r = new VosJobDetailRequest(job);
        if (job != null) {
            r.setIsFavorite(job.isFavorite());
            r.setAsSystemResource(job.isSystemResource());
        }
        r.setSessionToken(token(ctx));
        r.setBaseHttpRequest(endpoint(ctx, path));
        return r;
    }
}
