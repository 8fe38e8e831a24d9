/*
 * Builds the typed request objects the app sends, each bound to a URL and fixed timeouts and, for
 * most, the stored session token. Every URL is built fresh from the server base, the API version
 * setting and an endpoint path, so a changed setting applies to the next request. Most public
 * methods delegate to three helpers: connection for source-plus-data requests, search for job
 * searches that also carry the session's coordinates, and detail for requests about one job.
 * Requests built from the search criteria read SessionData at build time, so they reflect whatever
 * the session holds then.
 */
package app.core.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosResumeDocumentRequest;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.search.requests.VosUpdateSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.RemoteAppConfigRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;

import java.util.ArrayList;
import java.util.List;

import app.core.common.util.session.SessionData;
import lib.mobile.common.core.model.SearchFilter;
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
 *   messages           message summary (MessagesTask, source -1), a box's messages (source 0-4)
 *                      or one message (source 5, its id as data) (GetMessagesTask)
 *   messages/delete    delete a message (MessageCenterActivity, action 0)
 *   messages/send      send a new message with its attachments (action 1)
 *   messages/reply     reply to a message (action 2)
 *   messages/attachment  the content of a message's attachment (AttachmentUriBuilder)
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
 *   content            a content page by source, HTML (openContent); content/custom the menu's
 *                      custom content (CssContentLoader, GET)
 *   themes             the colour themes offered (requestThemes)
 *   feedback           the user's feedback (FeedbackTask)
 *   apply/detail       how the user can apply for a job (ApplicationDetailTask)
 *   apply/coverletters the user's cover letters (FetchCoverLettersCallback)
 *   apply/coverletters/upload  a new cover letter (UploadCoverLetterCallback)
 *   apply/resumes      the user's resumes to apply with (RequestResumeListCallback) or to
 *                      match a search to (ResumeRetrievalTask)
 *   apply/submit       send the application (ProcessFinishedCallback)
 *   apply/details      details of one of the user's applications (AppDetailsCallback)
 *   apply/appdata      the user's applications (AppDataLoader)
 *   apply/profile      the profile-based application's detail (ConnectionClient.requestDetail)
 *   apply/profile/send send the profile-based application (ConnectionClient.sendRequest)
 *   apply/pdf          the profile-based application as a PDF page (PdfUriBuilder; opened outside)
 *   resumes            the user's resumes (ResumeTask); resumes/get one resume, resumes/section
 *                      one section, resumes/detail[/new|/save|/update] its details,
 *                      resumes/upload a file, resumes/attachment the uploaded file
 *                      (AttachmentDownloader), resumes/document the resume as a document
 *                      (DocumentApi), resumes/connect and resumes/connections linked accounts
 *                      (ConnectionService), resumes/apply[/result] an application with a resume
 *   registrations      a registration form (FormSubmitTask)
 * </pre>
 */
public final class RequestFactory {

    /** Setting (default shared preferences) for the server API version. */
    public static final String KEY_API_VERSION = "server_api_version";
    /**
     * Used both when the setting is absent and when it is stored blank.
     */
    public static final String DEFAULT_API_VERSION = "v1";

    /**
     * Milliseconds given to every BaseHttpRequest built here: 30 s to connect and 15 s to read.
     */
    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int READ_TIMEOUT_MS = 15000;

    /**
     * Not meant to be instantiated; every member is static.
     */
    private RequestFactory() {
    }

    /** The API version of the server URLs (a setting, default "v1"). */
    public static String apiVersion(Context ctx) {
        String v = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext())
                .getString(KEY_API_VERSION, DEFAULT_API_VERSION);
        // Surrounding whitespace is dropped, so " v2 " gives "v2", while a stored blank or a null
        // falls back to "v1".
        return v == null || v.trim().isEmpty() ? DEFAULT_API_VERSION : v.trim();
    }

    private static BaseHttpRequest endpoint(Context ctx, String path) {
        // No slash is added after the base, so it must end with one. A base ending in "/", version
        // "v1" and path "jobs" give base + "vosAPI/v1/jobs".
        return new BaseHttpRequest(ServerConfig.getBaseUrl(ctx) + "vosAPI/" + apiVersion(ctx) + "/" + path,
                CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS);
    }

    private static String token(Context ctx) {
        // Read on every build rather than cached, so requests built after sign-in carry the new
        // token.
        return StringResolver.Prefs.getSessionToken(ctx);
    }

    // ---------------------------------------------------------------- session

    /** Sign-in with user name and password (both "" for the quick-reg session). */
    public static VosUserLoginRequest loginRequest(Context ctx, String userName, String password) {
        // Null credentials become "". This request and configRequest get no session token, unlike
        // those built by the helpers.
        VosUserLoginRequest r = new VosUserLoginRequest(userName != null ? userName : "",
                password != null ? password : "");
        r.setBaseHttpRequest(endpoint(ctx, "login"));
        return r;
    }

    /** The app's remote configuration for a system (the platform the app runs on). */
    public static RemoteAppConfigRequest configRequest(Context ctx, String system) {
        RemoteAppConfigRequest r = new RemoteAppConfigRequest(system);
        r.setBaseHttpRequest(endpoint(ctx, "config"));
        return r;
    }

    /** Quick-registration stub request (mode 1 = start a registration). */
    public static VosUserConnectionRequest quickRegRequest(Context ctx, int mode) {
        // Built through connection, so it carries whatever token is stored.
        return connection(ctx, mode, "quickreg");
    }

    /** A registration form (Registrant JSON) to store; staff send it with their session. */
    public static VosUserConnectionRequest registrationRequest(Context ctx, String data) {
        // Sent with source 9 and the form JSON as its data.
        VosUserConnectionRequest r = connection(ctx, 9, "registrations");
        r.setData(data);
        return r;
    }

    /** The user's QR pass (source 56, the pass action). */
    public static VosUserConnectionRequest passRequest(Context ctx) {
        return connection(ctx, 56, "pass");
    }

    /** A content page by source (help 0, terms 7, ...; 8 is the user's pass page). */
    public static VosUserConnectionRequest contentRequest(Context ctx, int source) {
        return connection(ctx, source, "content");
    }

    /** Address of the custom content page the menu shows (CssContentLoader GETs it). */
    public static String customContentUrl(Context ctx) {
        // Only the URL is used; the request object built by endpoint is discarded.
        return endpoint(ctx, "content/custom").getUrl();
    }

    /** The colour themes the server offers. */
    public static VosUserConnectionRequest themesRequest(Context ctx) {
        return connection(ctx, 50, "themes");
    }

    /** The user's feedback (FeedbackTask). */
    public static com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest feedbackRequest(Context ctx,
            String email, String category, String comment, boolean replyRequested) {
        com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest r =
                new com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest(email, category, comment, replyRequested);
        // This request type is built directly rather than through a helper, so the token and URL
        // are set by hand.
        r.setSessionToken(token(ctx));
        r.setBaseHttpRequest(endpoint(ctx, "feedback"));
        return r;
    }

    // ---------------------------------------------------------------- messages

    /** Messages of a mailbox and page; -1, -1 asks the summary of all boxes. */
    public static VosUserConnectionRequest messagesRequest(Context ctx, int box, int page) {
        VosUserConnectionRequest r = connection(ctx, box, "messages");
        // The box becomes the source and the page its data text, so page 2 is sent as "2", and -1,
        // -1 sends source -1 with data "-1".
        r.setData(String.valueOf(page));
        return r;
    }

    /** Deletes a message (data: messageId and the box form it was opened from). */
    public static VosUserConnectionRequest deleteMessageRequest(Context ctx, String data) {
        // Delete, send and attachment all use source 0, so only the path tells them apart.
        VosUserConnectionRequest r = connection(ctx, 0, "messages/delete");
        r.setData(data);
        return r;
    }

    /** Sends a new message (data: recipient, subject, body, flags and attachments). */
    public static VosUserConnectionRequest sendMessageRequest(Context ctx, String data) {
        VosUserConnectionRequest r = connection(ctx, 0, "messages/send");
        r.setData(data);
        return r;
    }

    /** Replies to a message (source 1, a reply; data: messageId, body, flags and attachments). */
    public static VosUserConnectionRequest replyMessageRequest(Context ctx, String data) {
        VosUserConnectionRequest r = connection(ctx, 1, "messages/reply");
        r.setData(data);
        return r;
    }

    /** The content of a message's attachment (its id as data). */
    public static VosUserConnectionRequest attachmentRequest(Context ctx, String attachmentId) {
        VosUserConnectionRequest r = connection(ctx, 0, "messages/attachment");
        r.setData(attachmentId);
        return r;
    }

    /** Which saved jobs (source 5, favorites) changed or were removed on the server. */
    public static VosUserConnectionRequest monitorPostsRequest(Context ctx) {
        return connection(ctx, 5, "posts/monitor");
    }

    // ---------------------------------------------------------------- searches

    /** Startup search around the session's coordinates (none = the server's default area). */
    public static VosJobSearchRequest startupSearchRequest(Context ctx) {
        // Sets only the startup flag on top of the token, coordinates and URL; no filter fields
        // are filled.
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
        // A null request is ignored. The token and URL are replaced, so a request kept from an
        // earlier session or API version goes out with the current ones, while its coordinates are
        // left as they were.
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
        // the query is the session's search criteria (keywords, place, job time and type)
        SearchFilter f = SessionData.getInstance().getFilter();
        if (f != null) {
            r.setKeywords(f.getQuery());
            String place = f.getLocation(true);
            // Five digits such as "12345" are sent as the zip, and any two-character text such as
            // "NY" as the state. Anything else sets neither, and the city is set from the filter
            // either way.
            if (place != null && place.trim().matches("[0-9]{5}")) {
                r.setZip(place.trim());
            } else if (place != null && place.trim().length() == 2) {
                r.setState(place.trim());
            }
            r.setCity(f.getCity());
            r.setJobTime(f.getJobTime());
            r.setJobType(f.getJobType());
        }
        // Also runs when f is null, so the county and occupations are still set, to empty values.
        applyPicks(r, f);
        return r;
    }

    /**
     * The picks of the search criteria (f, null = none) that narrow a search beyond its place:
     * the county, the SOC groups and O*NET titles (their codes) and the military occupation.
     */
    public static void applyPicks(VosJobSearchRequest r, SearchFilter f) {
        // Picks are joined with commas and no trailing one: "11" and "13" give "11,13", and no
        // picks give "".
        StringBuilder soc = new StringBuilder();
        StringBuilder onet = new StringBuilder();
        // The null checks sit in the loop condition, so a missing filter or selection runs zero
        // times. SOC picks give their data and O*NET picks their key, each trimmed.
        for (int i = 0; f != null && f.getSocSelection() != null && i < f.getSocSelection().getSelectedItems().size(); i++) {
            soc.append(i > 0 ? "," : "").append(f.getSocSelection().getSelectedItems().get(i).getData().trim());
        }
        for (int i = 0; f != null && f.getOnetSelection() != null && i < f.getOnetSelection().getSelectedItems().size(); i++) {
            onet.append(i > 0 ? "," : "").append(f.getOnetSelection().getSelectedItems().get(i).getKey().trim());
        }
        // a branch alone (type 14) is no military occupation yet
        boolean moc = f != null && f.getMoc() != null && f.getMoc().getType() == 15 && f.getMoc().isValid();
        // "" without a filter; otherwise the filter's county passes through as it is.
        r.setCounty(f != null ? f.getCounty() : "");
        r.setOccupations(soc.toString(), onet.toString(), moc ? f.getMoc().getKey() : "");
    }

    /** A user's stored job list: 5 = favorites, 7 = recently viewed. */
    public static VosJobSearchRequest systemJobsRequest(Context ctx, int which) {
        // Every value other than 7 goes to favorites, including 5 and any unknown value.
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
            // The URL object and the token are built once and set on every request in the batch.
            BaseHttpRequest http = endpoint(ctx, "searches/counts");
            String token = token(ctx);
            for (VosJobSearchRequest s : searches) {
                // Null entries are skipped, so three searches with one null give an array of two.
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
        // Same endpoint as jobDetailRequest; only the tag differs.
        r.setTag("employer");
        return r;
    }

    /** Saves a job to the signed-in user's favorites. */
    public static VosJobDetailRequest localDetailRequest(Context ctx, VosJobSearchHeader job) {
        return detail(ctx, job, "favorites/add");
    }

    /** Marks a job applied. */
    public static VosJobDetailRequest markAppliedRequest(Context ctx, VosJobDetailHeader job) {
        // Passing a VosJobDetailHeader to detail compiles only because it is a VosJobSearchHeader.
        return detail(ctx, job, "jobs/applied");
    }

    /**
     * Removes a job from a stored list: 41 = favorites, 42 = recently viewed. The job id goes
     * in the debug data, which the result handler shows on success.
     */
    public static VosJobDetailRequest clearHeaderRequest(Context ctx, int which, VosJobSearchHeader job) {
        // Every value other than 42, not only 41, removes from favorites.
        VosJobDetailRequest r = detail(ctx, job, which == 42 ? "recent/remove" : "favorites/remove");
        r.setDebugData(job != null && job.getId() != null ? job.getId().trim() : "");
        return r;
    }

    /** Employer information of a job (source 20, the job id as data). */
    public static VosUserConnectionRequest employerInfoRequest(Context ctx, String jobId) {
        VosUserConnectionRequest r = connection(ctx, 20, "employers/info");
        // A null id is sent as ""; any other id is trimmed.
        r.setData(jobId != null ? jobId.trim() : "");
        return r;
    }

    // ---------------------------------------------------------------- resumes

    /** A resume request to path (see the list above); data is the request's JSON text or an id. */
    public static VosUserConnectionRequest resumeRequest(Context ctx, String path, String data) {
        // Every resume path uses source 0. The data is passed as given, without the null check
        // that applyRequest makes.
        VosUserConnectionRequest r = connection(ctx, 0, path);
        r.setData(data);
        return r;
    }

    /** A resume written out as a document. */
    public static VosResumeDocumentRequest resumeDocumentRequest(Context ctx, int resumeId) {
        VosResumeDocumentRequest r = new VosResumeDocumentRequest(resumeId);
        r.setSessionToken(token(ctx));
        r.setBaseHttpRequest(endpoint(ctx, "resumes/document"));
        return r;
    }

    // ---------------------------------------------------------------- apply in the app

    /** How the user can apply for a job (its numeric id, -1 when unknown). */
    public static com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest applicationDetailRequest(Context ctx, int jobId) {
        com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest r =
                new com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest(jobId);
        r.setSessionToken(token(ctx));
        r.setBaseHttpRequest(endpoint(ctx, "apply/detail"));
        return r;
    }

    /** A request of the apply screens to path, with data (JSON text or an id) for the server. */
    public static VosUserConnectionRequest applyRequest(Context ctx, String path, String data) {
        // Every apply path uses source 14, and null data becomes "".
        VosUserConnectionRequest r = connection(ctx, 14, path);
        r.setData(data != null ? data : "");
        return r;
    }

    /** The address of a stand-alone apply page (path) of the signed-in user, e.g. the PDF. */
    public static String applyPageUrl(Context ctx, String path) {
        // Returns only the URL, which contains no session token.
        return endpoint(ctx, path).getUrl();
    }

    // ---------------------------------------------------------------- helpers

    private static VosUserConnectionRequest connection(Context ctx, int source, String path) {
        // Shared by all source-plus-data requests: the source goes to the constructor, then the
        // current token and URL are set.
        VosUserConnectionRequest r = new VosUserConnectionRequest(source);
        r.setSessionToken(token(ctx));
        r.setBaseHttpRequest(endpoint(ctx, path));
        return r;
    }

    private static VosJobSearchRequest search(Context ctx, String path) {
        VosJobSearchRequest r = new VosJobSearchRequest();
        r.setSessionToken(token(ctx));
        // The coordinates are copied from SessionData when the request is built, so a search built
        // earlier keeps the area it had then.
        r.setCoordinates(SessionData.getInstance().getCoordinates());
        r.setBaseHttpRequest(endpoint(ctx, path));
        return r;
    }

    private static VosJobDetailRequest detail(Context ctx, VosJobSearchHeader job, String path) {
        // A null job still gets a request. Only the favorite and system-resource flags are
        // skipped, which leaves the request's own defaults.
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
