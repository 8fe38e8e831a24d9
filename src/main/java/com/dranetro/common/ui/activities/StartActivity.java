/*
 * Acts as the main screen and session host: it starts the session, signs the user in, runs the
 * startup job search and turns the results of asynchronous network tasks into shown modules
 * (fragments) and dialogs. Startup runs as a chain: initSession shows the login module, an
 * authentication result leads to callHome, then optionally messages, then getStartupJobs,
 * servicesStartup, findLocationInClientDB and finally the startup search, whose result reaches
 * updateResultsUI. Menu, dialog and module events from the shown modules come back through the
 * overridden host methods and are routed by integer action codes. State is shared through the
 * SessionData and AppConfig singletons, StringResolver.Prefs preferences and fields inherited from
 * SessionActivity, such as initFlags, firstStart, active and the held dialogs. Storage and page
 * work runs on plain threads that post back to the UI thread and first check isSessionGone,
 * because the activity may have ended in the meantime.
 */
package com.dranetro.common.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.StringIds;
import app.ViewIds;
import app.session.SessionActivity;
import com.dranetro.common.ui.activities.auth.CredentialsHolder;
import client.app.main.ui.fragments.HostActivity;
import app.core.common.ui.modules.lists.AppMenuFragment;
import core.modules.app.ui.fragments.history.ResultHistoryFragment;
import app.core.common.ui.modules.lists.SearchOptionsFragment;
import app.core.common.ui.modules.lists.SearchResultListFragment;
import app.intake.locationdetail.SearchResultMapFragment;
import app.core.common.ui.modules.overlay.JobPinDetailFragment;
import app.filebrowser.LoginFragment;
import app.core.common.util.RequestFactory;
import app.core.common.util.network.ConnectivityChecker;
import app.core.common.util.data.DataRequest;
import app.core.common.util.data.auth.Privileges;
import app.core.common.util.data.auth.RememberedLogin;
import app.core.common.util.offline.OfflineStateReader;
import app.core.common.util.offline.OfflineStateRequest;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.common.util.session.DebugTools;
import app.core.common.util.session.LocationUtil;
import app.core.common.util.session.Navigator;
import app.core.common.util.session.RootDetector;
import app.core.common.util.session.SessionData;
import app.core.util.StringResolver;
import app.core.common.util.session.UiUtil;
import app.core.common.util.storage.ClientFilterLoader;
import app.core.common.util.storage.LocalStore;
import app.core.common.util.web.CacheCleaner;
import app.core.common.util.web.PageListener;
import app.core.common.util.web.PageLoader;
import app.core.common.views.dialogs.CredentialMismatchDialog;
import app.core.common.views.dialogs.JobHeaderDialog;
import app.core.common.views.dialogs.RestrictedDialog;
import app.core.common.views.dialogs.SalaryDialog;
import app.core.common.views.dialogs.SessionTimeoutDialog;
import app.core.common.views.dialogs.SupportDialog;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import app.jobapply.view.LayoutFactory;
import app.core.common.views.menu.SearchHistory;
import app.core.common.views.web.WebContentHost;
import app.core.common.views.web.WebDialog;
import app.core.network.apply.tasks.MarkAppliedTask;
import app.core.network.messages.responses.MessagesResponse;
import app.core.network.messages.responses.PostMonitorResponse;
import app.core.network.messages.tasks.MessagesTask;
import app.core.network.messages.tasks.PostMonitorTask;
import app.core.network.search.responses.JobCountResponse;
import app.core.network.search.responses.JobDetailResponse;
import app.core.network.search.responses.JobSearchResponse;
import app.core.network.search.responses.SearchRequestsResponse;
import app.core.network.search.tasks.EmployerInfoTask;
import app.core.network.search.tasks.JobDetailTask;
import app.core.network.search.tasks.JobHeaderActionTask;
import app.core.network.search.tasks.JobSearchTask;
import app.core.network.search.tasks.PreviousSearchesTask;
import app.core.network.search.tasks.QueryValidationTask;
import app.core.network.search.tasks.SystemJobsTask;
import app.core.network.search.tasks.UpdateSearchTask;
import app.core.network.session.config.ServerConfig;
import app.core.network.session.responses.LoginResponse;
import app.core.network.session.responses.PageResponse;
import app.core.network.session.tasks.LoginTask;
import app.core.network.session.tasks.PassTask;
import app.core.network.session.text.TextCheck;
import common.util.date.DateFormatter;

import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;
import com.dranetro.common.services.core.search.QueryValidation;
import lib.mobile.common.core.model.SearchFilter;
import com.dranetro.common.services.core.search.SearchFilterHelper;
import com.dranetro.common.services.core.search.SystemQueryItem;
import com.dranetro.common.services.geography.model.ClientFilter;
import com.dranetro.common.services.geography.model.MapJobPin;
import com.dranetro.common.services.storage.model.JobCount;
import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;
import com.dranetro.gsimobilewslib.search.headers.ThemeHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.search.requests.VosUpdateSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// ------------------------------------------------------------------------------------------------
public class StartActivity extends SessionActivity implements HostActivity, WebContentHost {

    /**
     * Root layout built by LayoutFactory in onCreate and set as the content view there; nothing
     * else in this class reassigns it.
     */
    private RelativeLayout contentLayout;
    /**
     * Set only when request 5110 returns RESULT_OK and consumed in onPostResume, which runs mark
     * complete; onPause and onStop clear it, so the flag only acts on the resume that directly
     * follows that activity result.
     */
    private boolean markCompleteFlag = false;

    // ---------------------------------
    final void applyHeaderResults(JobDetailResponse response) {
        // Progress is hidden before the session check, so the spinner never stays up when the
        // session has already ended. Only an error-free response whose request carries non-blank
        // debug data goes further; that debug data string is what both the modules and the history
        // fragment receive.
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        if (!checkResultError(response, false, true) && response != null && response.getRequest() != null
                && response.getRequest().getDebugData() != null
                && !"".equals(response.getRequest().getDebugData())) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyProcessedHeaderResults --- processResultHeaderAction --- request:" + response.getRequest().toString());
            // monitored requests leave the view results as they are
            if (response.getRequest().getTag() != null && response.getRequest().getTag() instanceof String &&
                    "monitor".equals(((String) response.getRequest().getTag()).toLowerCase(Locale.US).trim())) {
                return;
            }

            // Every shown module is told, with code 13, about the header action, and gets the
            // request's debug data as its payload.
            notifyModules(13, response.getRequest().getDebugData(), false);

            // hasModule only says the history module was shown; the tag lookup can still return
            // null, so the fragment is checked again before it is updated with code 9.
            if (hasModule("ResultHistoryFG")) {
                ResultHistoryFragment hf = (ResultHistoryFragment) getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                if (hf != null) {
                    hf.updateHistory(9, response.getRequest().getDebugData());
                }
            }
        }
    }

    // ---------------------------------

    final void applySearchRequestResults(SearchRequestsResponse r) {
        // Turns a searches response into menu items and hands them, with locally saved searches,
        // to the history module; progress ends before the session check so it never lingers.
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applySearchRequestResults - r:" + (r != null ? r.toString() : ""));
        // An error response ends here, so neither remote nor local searches are shown for it.
        if (checkResultError(r, false, false)) {
            return;
        }

        // The list starts empty and stays empty unless the response qualifies below;
        // gatherPreviousSearchesLocal still runs with it, so local searches are shown even when
        // the server gave none.
        ArrayList<SlideMenuItem> menuItems = new ArrayList<>();

        // system queries, ignore user job searches
        if (r != null && r.getHttpResponse() != null && r.getHttpResponse().getStatusCode() == 200
                && r.getRequest() != null && r.getRequest().getRequestSource() == 6) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applySearchRequestResults --- PREVIOUS_ACTIVITY");
            if (r.getRequests() != null && r.getRequests().size() > 0) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applySearchRequestResults --- PREVIOUS_ACTIVITY has data collection");
                for (VosJobSearchRequest vjs : r.getRequests()) {
                    if (vjs != null) {
                        // Marking each remote search as a system resource makes
                        // onQueryDataSelected skip it for action 45, so a server-side search is
                        // never deleted from local storage. Null entries in the response are
                        // dropped.
                        vjs.setAsSystemResource(true);
                        menuItems.add(new SlideMenuSearchItem(vjs, 0));
                    }
                }
            }
        }

        // set previous searches for retrieval
        SearchHistory history = new SearchHistory();
        // The SearchHistory object here only carries the list; its items are passed on and the
        // history object itself is discarded.
        history.setItems(menuItems);
        gatherPreviousSearchesLocal(history.getItems());
    }

    // ---------------------------------

    private void applyForJob(VosJobDetailHeader vd) {

        // Decides how the user may apply for a job, from the job's apply URL, its preferred flag,
        // the session privileges and two preference flags; each path either opens the URL, shows a
        // dialog or asks the user to sign in.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyServices - START," +
                "detail:" + ((vd != null) ? vd.toString() : ""));

        // With the session gone nothing opens; only the progress indicator is cleared.
        if (isSessionGone()) {
            showProgress(false, false, "");
            return;
        }

        // A null detail, or a missing or blank apply URL, is refused with dialog 30. The held
        // dialog is dismissed first so that activeDialog never points at two open dialogs, and a
        // finishing activity gets no new dialog at all.
        if (vd == null || vd.getApplyURL() == null || "".equals(vd.getApplyURL().trim())) {
            // reject
            dismissDialog(activeDialog);
            showProgress(false, false, "");
            if (isFinishing()) {
                return;
            }
            activeDialog = new ThemedAlertBuilder(this, 30, "<APPLY_UNAVAILABLE>", false).show();
        } else {

            // The detail is stored in the session before any branch, so later steps such as the
            // sign-in prompt or updateSessionHeaders action 37 can read it back.
            SessionData.getInstance().setJobDetail(vd);
            // a privileged staff or employer has to stay within this system
            Privileges privileges = StringResolver.Prefs.getPrivileges(this);
            // Null privileges make all three flags false, so such a session is handled as neither
            // staff nor employer and also not as public. Privilege 2 marks staff, 3 employer and 1
            // public in the names used here.
            boolean isStaffSession = privileges != null && privileges.hasPrivilege(2);
            boolean isEmployerSession = privileges != null && privileges.hasPrivilege(3);
            boolean isPublicSession = privileges != null && privileges.hasPrivilege(1);
            // Example for a non-preferred job: a public session with an id opens the URL at once;
            // a session without privilege 1 and with the continue-without-sign-in flag set opens
            // the stored URL; with that flag off it falls through to the sign-in prompt.
            if (!isStaffSession && !isEmployerSession) {

                if (!vd.isPreferred()) {
                    if (isPublicSession) {
                        // A public session needs a non-blank job id, because that id is sent to
                        // the modules with code 14; without one the method stops quietly after
                        // clearing progress.
                        if (vd.getId() == null || "".equals(vd.getId().trim())) {
                            showProgress(false, false, "");
                            return;
                        }
                        notifyModules(14, vd.getId(), false);
                        openApplyUrl(vd.getApplyURL(), false,
                                LayoutFactory.getHeight(this, ViewIds.header));
                        return;
                    }
                    // has apply URL, only general users or guests may continue
                    SessionData.getInstance().setApplyUrl(vd.getApplyURL());
                    if (StringResolver.Prefs.getFlag(this, StringIds.flag_continue_without_sign_in)) {
                        logAction(true, "|continueWithoutSigningInToURL");
                        openApplyUrl(SessionData.getInstance().getApplyUrl(), false,
                                LayoutFactory.getHeight(this, ViewIds.header));
                        return;
                    }
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyServices - not staff or employer; preferred");
                    // A preferred job goes through applyWithVos only when both the flag_vos_apply
                    // preference and public privilege hold; otherwise the continue-without-sign-in
                    // flag decides whether the URL opens, here with the second argument true.
                    if (StringResolver.Prefs.getFlag(this, StringIds.flag_vos_apply) && isPublicSession) {
                        applyWithVos(vd);
                        return;
                    }

                    if (StringResolver.Prefs.getFlag(this, StringIds.flag_continue_without_sign_in)) {
                        notifyModules(14, vd.getId(), false);
                        openApplyUrl(vd.getApplyURL(), true,
                                LayoutFactory.getHeight(this, ViewIds.header));
                        return;
                    }
                }
                // at this point assume signing in before viewing the apply URL
                promptSignInForApplyURL();

            } else {
                // Staff and employer sessions never open the apply URL; they get a notice dialog
                // instead, 80 for staff and 81 for employer, and staff wins when a session holds
                // both privileges.
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyServices - is staff or employer");
                dismissDialog(activeDialog);
                showProgress(false, false, "");
                if (isFinishing()) {
                    return;
                }
                activeDialog = new ThemedAlertBuilder(this, isStaffSession ? 80 : 81, "", false).show();
            }

        }

    }

    // ---------------------------------
    final void applySessionResourceResult(JobSearchResponse response) {
        // Collects the job ids from a jobs response into the session's favorite ids and then goes
        // on with the location check that leads to the startup search.
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applySessionResourceResult --- START");
        // An error response ends the chain here, so neither the favorites nor the startup search
        // is updated from it.
        if (checkResultError(response, false, false)) {
            return;
        }

        ArrayList<String> lsJobIds = new ArrayList<>();

        if (response != null && response.getHeaders() != null && response.getHeaders().size() > 0) {
            for (VosJobSearchHeader vst : response.getHeaders()) {
                // Null headers and blank ids are skipped, and ids are stored trimmed; example: ids
                // " 12 ", "" and "7" give the list ["12", "7"].
                if (vst != null && vst.getId() != null && !"".equals(vst.getId().trim())) {
                    lsJobIds.add(vst.getId().trim());
                }
            }
        }

        // The whole favorite list is replaced, even by an empty one, so favorites from an earlier
        // response do not remain.
        SessionData.getInstance().setFavoriteIds(lsJobIds);

        // find location
        findLocationInClientDB();
    }

    // ---------------------------------
    final void applyStartupJobSearchResult(JobSearchResponse response) {
        // request is done
        if (initFlags != null && initFlags.length >= 6) {
            // Flag 2 of initFlags marks a job search in flight; the length guard keeps the index
            // in range when the array was replaced by a shorter one.
            initFlags[2] = false;
        }
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyStartupJobSearchResult --- START");

        // The filter is taken from the response before the error check, so even a failed startup
        // search updates it; applyJobSearchResult does this only when the session has no filter
        // yet.
        SearchFilterHelper.applyFilter(this, response);

        if (checkResultError(response, false, false)) {
            setResultState(0);
        } else {
            // Result state 1 marks usable results and 0 an error; here the state is set before the
            // headers are flagged and shown.
            setResultState(1);
            if (response != null) {
                SessionData.getInstance().setStarted(true);
                refreshModule(17);
                // flag favorites on the results
                if (response.getHeaders() != null && response.getHeaders().size() > 0 && SessionData.getInstance().getFavoriteIds() != null && SessionData.getInstance().getFavoriteIds().size() > 0) {
                    for (VosJobSearchHeader vs : response.getHeaders()) {
                        if (vs != null && vs.getId() != null && !"".equals(vs.getId().trim())) {
                            for (String sj : SessionData.getInstance().getFavoriteIds()) {
                                if (sj != null && !"".equals(sj.trim())) {
                                    if (vs.getId().equals(sj)) {
                                        vs.setAsFavorite(true);
                                        vs.setAsSystemResource(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // This is the only caller that passes monitor as true, so post monitoring can start
            // only after a startup search; the map is also centered on the session coordinates.
            updateResultsUI(response, true, true);
        }

    }

    // ---------------------------------

    private void callHome() {
        // Starts the main part of the session: a signed-in user with messages enabled first
        // fetches the message summary, and everyone else goes straight to the startup jobs.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - callHome --- START");

        // The messages request is built with -1 for both numeric arguments and runs through its
        // own callback.
        if (StringResolver.Prefs.isLoggedIn(this) && AppConfig.getInstance().isMessagesEnabled()) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - callHome --- logged in --- get messages");
            new MessagesTask(new DetailsCallback(this)).execute(RequestFactory.messagesRequest(this, -1, -1));
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - callHome --- logged in --- skip messages");
            getStartupJobs();
        }
    }

    // ---------------------------------

    private void requestMessageCount() {
        // The same messages request as in callHome, but with another callback; onActivityResult
        // calls this when the message center returns result 123411.
        new MessagesTask(new JobDetailsCallback(this)).execute(RequestFactory.messagesRequest(this, -1, -1));
    }

    // ---------------------------------

    private void clearSystemJobHeader(int which, VosJobSearchHeader job) {
        // Deletes a favorite (41) or recently viewed job (42) on the server; a null job, a
        // signed-out user or any other code ends the method without a request.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - clearSystemJobHeader --- START");
        // remove server resource
        if (job == null) {
            return;
        }

        if (!StringResolver.Prefs.isLoggedIn(this)) {
            return;
        }

        if (which != 41 && which != 42) {
            return;
        }

        // Code 42 is logged as deleteRecentlyViewed and every other code that got this far, which
        // can only be 41, as deleteFavorite.
        logAction(true, "|" + (which == 42 ? "deleteRecentlyViewed" : "deleteFavorite"));

        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - clearSystemJobHeader --- which" + which + ", system resource:" + job.toString());
        // The delete is sent as a job header action, so its result takes the same route as the
        // other header actions started by processResultHeaderAction.
        processResultHeaderAction(RequestFactory.clearHeaderRequest(
                this, which, job));
    }

    // ---------------------------------

    private void openLoginScreen() {

        // Wires the login activity to this activity and then reads the offline storage state off
        // the UI thread before showing the login screen.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - configureApp --- START");
        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01J");
        // LoginActivity's form signs in here, as the login module does (Skip: the guest, mode 0)
        CredentialsHolder.callback = new CredentialsHolder.CredentialsCallback() {
            @Override
            public void onCredentialsSet(String username, String password, int agencyId, String strAgencyShort) {
                authenticate(username != null ? 1 : 0, username, password);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The offline state stays empty when storage is unavailable, and a null read
                // result is also turned into an empty string below, so onOfflineStateLoaded always
                // receives a non-null value.
                String response = "";

                if (!isStorageUnavailable()) {
                    // determine the state of offline storage
                    OfflineStateRequest data = new OfflineStateRequest("", false);
                    OfflineStateReader tool = new OfflineStateReader(getApplicationContext(), data);
                    response = tool.read();
                }

                // Nothing is posted when the handler is gone or the session has ended, so
                // onOfflineStateLoaded never runs against a closed activity.
                if (handler == null || isSessionGone()) {
                    return;
                }
                final String offlineState = response == null ? "" : response;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01K");
                        onOfflineStateLoaded(offlineState);
                    }
                });
            }
        }).start();
    }

    // ---------------------------------

    private void findLocationInClientDB() {
        // Checks that the active client filter's location exists in the locally stored client
        // list, clears the location when it does not, and then runs the startup search either way.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- START");

        ClientFilter currentFilter = SessionData.getInstance().getClientFilter();
        // With no filter or an inactive one the check is skipped and the startup search runs at
        // once on the UI thread.
        if (currentFilter != null && currentFilter.isActive()) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- details:" + currentFilter.toString());
            int searchType = currentFilter.getType();
            // The filter identifier is resolved to a state name, which every case below uses
            // trimmed, with null turned into an empty string.
            String strLocalAddressData = StringResolver.StateNames.resolve(this, currentFilter.getIdentifier());

            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- identifier:" + (strLocalAddressData != null ? strLocalAddressData.trim() : ""));
            int mode = 10;
            final DetailData data;
            // The filter type picks the value and mode: 2 uses the region value with mode 11, 3
            // the area value with mode 13, 4 the zone value with mode 12, and any other type uses
            // the resolved name twice with mode 10. Example: type 3 builds DetailData(name,
            // areaValue, 13) and a request with mode 13.
            switch (searchType) {
                case 2:
                    data = new DetailData(strLocalAddressData != null ? strLocalAddressData.trim() : "", currentFilter.getRegionValue(), 11);
                    mode = 11;
                    break;
                case 3:
                    data = new DetailData(strLocalAddressData != null ? strLocalAddressData.trim() : "", currentFilter.getAreaValue(), 13);
                    mode = 13;
                    break;
                case 4:
                    data = new DetailData(strLocalAddressData != null ? strLocalAddressData.trim() : "", currentFilter.getZoneValue(), 12);
                    mode = 12;
                    break;
                default:
                    data = new DetailData(strLocalAddressData != null ? strLocalAddressData.trim() : "", strLocalAddressData != null ? strLocalAddressData.trim() : "", 10);
                    break;
            }

            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- data:" + data.toString());

            // The request keeps the raw identifier, not the resolved name, together with the mode
            // chosen above.
            final DataRequest request = new DataRequest(currentFilter.getIdentifier(), false, mode);
            // Progress shows here and is hidden on the UI thread once the lookup has finished.
            showProgress(true, true, "");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isOk = false;

                    // Without data in the DetailData built above there is nothing to compare, isOk
                    // stays false and the location is cleared.
                    if ((data.getData() != null) && !"".equals(data.getData().trim())) {

                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- has value assigned to internal field");

                        DetailDataBundle db;
                        // Unavailable storage gives an empty bundle for the request's source, so
                        // nothing matches and the location is cleared below.
                        if (!isStorageUnavailable()) {
                            db = new ClientFilterLoader(getApplicationContext(), request).load(false);
                        } else {
                            db = new DetailDataBundle(request.getSource());
                        }
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- bundle:" + ((db != null) ? db.toString() : ""));
                        if ((db != null) && db.getKeyValueData() != null && db.getKeyValueData().size() > 0) {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- retrieved filter list");
                            for (DetailData d : db.getKeyValueData()) {
                                if (d != null && d.getData() != null && !"".equals(d.getData().trim())) {
                                    // Both sides are trimmed and lower-cased under Locale.US, so
                                    // "Ohio " matches "ohio"; one match is enough and the loop
                                    // keeps running over the rest.
                                    if (d.getData().toLowerCase(Locale.US).trim().equals(data.getData().toLowerCase(Locale.US).trim())) {
                                        isOk = true;
                                    }
                                }
                            }
                        }
                    }

                    // A gone handler or ended session stops the worker before anything is posted,
                    // so no UI is touched after the activity has ended.
                    if (handler == null || isSessionGone()) {
                        return;
                    }
                    final boolean ok = isOk;
                    // The result goes through the handler and then runOnUiThread; the session is
                    // checked again on the handler side because it can end while the post waits.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isSessionGone()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    if (ok) {
                                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- in client list");
                                    } else {
                                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- NOT in client list");
                                        // unset the filter
                                        LocationUtil.setLocation(StartActivity.this, "", "");
                                    }

                                    // The startup search runs whether or not the location matched;
                                    // only the stored location differs.
                                    runSearch(RequestFactory.startupSearchRequest(StartActivity.this), true);
                                }
                            });
                        }
                    });
                }
            }).start();

        } else {
            runSearch(RequestFactory.startupSearchRequest(this), true);
        }

    }

    // ---------------------------------

    private void gatherPreviousSearchesLocal(ArrayList<SlideMenuItem> items) {
        // Merges the given remote searches with locally saved ones on a worker thread and shows
        // the result in history module 18.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - gatherPreviousSearchesLocal --- START");

        // display progress
        showProgress(true, false, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker stops before any work when the session is gone or the handler was
                // released.
                if (isSessionGone() || StartActivity.this.handler == null) {
                    return;
                }

                ArrayList<SlideMenuItem> list = new ArrayList<>();

                // if there are remote items, then add them to the list
                if (items != null && items.size() > 0) {
                    // Remote items go into the list first, so they come before anything loaded
                    // from local storage; null or empty input just adds nothing.
                    list.addAll(items);
                }

                // Unavailable storage stops here with the progress hidden, and the history module
                // is not shown.
                if (isStorageUnavailable()) {
                    hideProgress();
                    return;
                }
                // The list, already holding any remote items, is handed to LocalStore to load the
                // saved searches with.
                LocalStore.loadPreviousSearches(getApplicationContext(), list);

                final SearchHistory menu = new SearchHistory(list);
                // The SearchHistory built from the merged list also loads its own local data
                // before it is shown.
                menu.loadLocal(getApplicationContext());

                StartActivity.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Progress is hidden before the session check, so it never stays
                                // visible after an ended session.
                                hideProgress();

                                if (isSessionGone()) {
                                    return;
                                }
                                if (menu.getItems() != null) {
                                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - run runOnUiThread r:" + menu.toString());

                                    // Module 18 receives the header height, the items wrapped in a
                                    // SystemQueryItem and bUseDeleteSearches set to true.
                                    Bundle args = new Bundle();
                                    args.putInt("header_height", LayoutFactory.getHeight(StartActivity.this, ViewIds.header));
                                    args.putSerializable("system_query_history", new SystemQueryItem(menu.getItems()));
                                    args.putBoolean("bUseDeleteSearches", true);
                                    showModule(18, args);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    // ---------------------------------

    private void generateJobsNotification() {
        // Builds the jobs notification for module 16: the result count, the sum of positions and a
        // disclaimer height worked out from the view state or from the result list and map
        // layouts.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification --- START");
        // Only an active activity with a live session shows the notification.
        if (!active || isSessionGone()) {
            return;
        }

        Bundle args = new Bundle();
        JobSearchResponse r = SessionData.getInstance().getSearchResponse();
        if (r != null && SessionData.getInstance().getSearchResponse().getHeaders() != null
                && SessionData.getInstance().getSearchResponse().getHeaders().size() > 0) {
            // jobsCount is the header list size, nulls included, while positions adds up only the
            // non-null headers. Example: three headers, one null, with 2 and 5 positions give
            // jobsCount 3 and positions 7.
            int count = 0;
            for (VosJobSearchHeader vr : SessionData.getInstance().getSearchResponse().getHeaders()) {
                if (vr == null) {
                    continue;
                }
                count += vr.getPositions();
            }

            args.putInt("jobsCount", SessionData.getInstance().getSearchResponse().getHeaders().size());
            args.putInt("positions", count);

            // View states 0 to 3 use fixed fractions of the screen height minus the header height.
            // Example with 1800 px and a 150 px header: states 0 and 1 give 1800 - 600 - 150 =
            // 1050, state 2 gives 1650 and state 3 gives 600 - 150 = 450.
            if (SessionData.getInstance().getViewState() >= 0 && SessionData.getInstance().getViewState() <= 3) {
                // use discrete values
                DisplayMetrics displayMetrics = UiUtil.getDisplayMetrics(this);
                if (displayMetrics != null && displayMetrics.heightPixels > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- use metrics based on view state");
                    int targetHeight;
                    switch (SessionData.getInstance().getViewState()) {
                        case 0:
                        case 1:
                            targetHeight = (displayMetrics.heightPixels - (displayMetrics.heightPixels / 3)) - LayoutFactory.getHeight(this, ViewIds.header);
                            args.putInt("disclaimerHeight", targetHeight);
                            break;
                        case 2:
                            targetHeight = displayMetrics.heightPixels - LayoutFactory.getHeight(this, ViewIds.header);
                            args.putInt("disclaimerHeight", targetHeight);
                            break;
                        case 3:
                            targetHeight = (displayMetrics.heightPixels / 3) - LayoutFactory.getHeight(this, ViewIds.header);
                            args.putInt("disclaimerHeight", targetHeight);
                            break;
                        default:
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- something went wrong with the assignment to the bundle");
                            break;
                    }
                } else {
                    // A missing display metric or a zero height gives 0 instead of a negative or
                    // unknown value.
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- use metrics based on view state resulted in 0");
                    args.putInt("disclaimerHeight", 0);
                }
            } else if (!hasModule("SearchResultListFG") || !hasModule("SearchResultMapFG")) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- no dimensions to analyze or parse");
                args.putInt("disclaimerHeight", 0);
            } else {
                SearchResultListFragment sf = (SearchResultListFragment) getSupportFragmentManager().findFragmentByTag("SearchResultListFG");
                SearchResultMapFragment mf = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");

                // A list view that has been laid out with a non-zero height gives the height
                // directly; the layout parameters are consulted only before that first layout.
                if (sf != null && sf.getView() != null && sf.getView().getHeight() > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList will determine disclaimerHeight");
                    args.putInt("disclaimerHeight", sf.getView().getHeight());
                } else {
                    // use the screen height and the layout of the map or the list
                    DisplayMetrics displayMetrics = UiUtil.getDisplayMetrics(this);

                    if (mf != null && mf.getView() != null && mf.getView().findViewById(ViewIds.results_container) != null &&
                            mf.getView().getLayoutParams() != null &&
                            mf.getView().getVisibility() != View.GONE) {
                        // The cast needs the map fragment's view to be laid out inside a
                        // RelativeLayout; a visible map with a fixed height leaves the screen
                        // height minus the map height, e.g. 1800 - 600 = 1200.
                        int height = ((RelativeLayout.LayoutParams) mf.getView().getLayoutParams()).height;
                        // A map filling its parent falls back to the list container: a container
                        // that also fills its parent gives the whole screen height, any fixed
                        // container height is used as it is.
                        if (height == RelativeLayout.LayoutParams.MATCH_PARENT) {
                            if (sf != null && sf.getView() != null && sf.getView().findViewById(ViewIds.results_container) != null &&
                                    sf.getView().findViewById(ViewIds.results_container).getLayoutParams() != null) {
                                int listHeight = ((RelativeLayout.LayoutParams) sf.getView().findViewById(ViewIds.results_container).getLayoutParams()).height;
                                if (listHeight == RelativeLayout.LayoutParams.MATCH_PARENT) {
                                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- MATCH_PARENT, use metrics height pixels value");
                                    args.putInt("disclaimerHeight", displayMetrics == null ? 0 : displayMetrics.heightPixels);
                                } else {
                                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- map layout parameter is MATCH_PARENT, using list height");
                                    args.putInt("disclaimerHeight", listHeight);
                                }
                            } else {
                                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- metric determination resulted in 0");
                                args.putInt("disclaimerHeight", 0);
                            }
                        } else {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- metrics subtract mapHeight");
                            args.putInt("disclaimerHeight", (displayMetrics != null && displayMetrics.heightPixels > 0) ? (displayMetrics.heightPixels - height) : 0);
                        }
                    } else if (sf != null && sf.getView() != null && sf.getView().findViewById(ViewIds.results_container) != null &&
                            sf.getView().findViewById(ViewIds.results_container).getLayoutParams() != null) {
                        // Without a usable map the list container's own layout height is used, and
                        // MATCH_PARENT again means the full screen height, or 0 without display
                        // metrics.
                        int targetHeight = ((RelativeLayout.LayoutParams) sf.getView().findViewById(ViewIds.results_container).getLayoutParams()).height;
                        if (targetHeight != RelativeLayout.LayoutParams.MATCH_PARENT) {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList is not MATCH_PARENT");
                            args.putInt("disclaimerHeight", targetHeight);
                        } else {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList is MATCH_PARENT");
                            args.putInt("disclaimerHeight", displayMetrics == null ? 0 : displayMetrics.heightPixels);
                        }
                    } else {
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- layout params resulted in 0 condition");
                        args.putInt("disclaimerHeight", 0);
                    }
                }
            }
        } else {
            // With no results both counts are 0 and the disclaimerHeight key is not put at all.
            args.putInt("jobsCount", 0);
            args.putInt("positions", 0);
        }
        // The header height is added on every path and module 16 is shown even when the counts are
        // 0.
        args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
        showModule(16, args);

    }

    // ---------------------------------

    private void generateSessionSupportDialog(int which) {
        // Shows one of two session dialogs: code 10 a timeout prompt and code 11 a restricted
        // prompt; each first dismisses the dialog held in its own field, and any other code shows
        // nothing.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateSessionSupportDialog --- START");
        if (isSessionGone()) {
            return;
        }

        SupportDialog dialog;

        switch (which) {
            case 10:
                dismissDialog(sessionDialog);
                // Confirming the timeout prompt calls onMenuItemSelected(0, 1), which clears the
                // session and shows the login module again.
                SessionTimeoutDialog timeoutPrompt = new SessionTimeoutDialog(StartActivity.this, new SessionTimeoutDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        StartActivity.this.onMenuItemSelected(0, 1);
                    }
                });
                dialog = timeoutPrompt;
                sessionDialog = timeoutPrompt;
                break;
            case 11:
                dismissDialog(timeoutDialog);
                // The restricted prompt is kept in timeoutDialog, not sessionDialog, and
                // confirming it validates the location with mode 0 and no coordinates.
                RestrictedDialog restrictedPrompt = new RestrictedDialog(StartActivity.this, new RestrictedDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        StartActivity.this.validateLocation(0, null);
                    }
                });
                dialog = restrictedPrompt;
                timeoutDialog = restrictedPrompt;
                break;
            default:
                return;
        }

        dialog.show();
    }

    // ---------------------------------

    private void getJobHeaderDetail(VosJobSearchHeader job) {
        // Requests a job's details and records the view locally; a null or non-preferable job, or
        // one with a blank preference string, is ignored.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- START");
        if (job == null || !job.isPreferable() || job.toPreferenceString() == null || "".equals(job.toPreferenceString().trim())) {
            return;
        }

        // The job's preference string is saved as the last job before the detail request starts.
        StringResolver.Prefs.putString(this, StringIds.key_last_job,
                job.toPreferenceString());

        // The detail request runs on the thread pool executor, so it does not wait behind other
        // AsyncTasks started with execute.
        new JobDetailTask(new JobHeaderCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                RequestFactory.jobDetailRequest(this, job));
        // Whether the user is a guest is read on the UI thread before the worker starts, and
        // passed to saveRecentUserAction with the job.
        final boolean recent = StringResolver.Prefs.isGuest(this);
        // locally maintained usage information
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isStorageUnavailable()) {
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- run --- saveRecentUserAction");
                LocalStore.saveRecentUserAction(getApplicationContext(), job, recent);
            }
        }).start();

    }

    // ---------------------------------

    private void getLocalDetailWorker() {
        // Saves the stored job detail locally when the user is not signed in; with no stored
        // detail only the action is logged.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - GLDW getLocalDetailWorker --- START --- vosJobDetail:" + ((SessionData.getInstance().getJobDetail() != null) ? SessionData.getInstance().getJobDetail() : ""));

        logAction(true, "|getLocalDetails");

        if (SessionData.getInstance().getJobDetail() != null) {
            final VosJobDetailHeader job = SessionData.getInstance().getJobDetail();
            // SaveFavoriteTask gets this activity and the detail and runs on a plain thread of its
            // own.
            new Thread(new SaveFavoriteTask(this, job)).start();
        }
    }

    // ---------------------------------

    private void getQuickRegData(boolean start) {
        // Gets quick registration data either from local preparation, showing progress while it
        // runs, or by a request built with code 1; the start flag is passed through to the task
        // either way.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- START");
        if (AppConfig.getInstance().hasLocalQuickReg()) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- need a refresh from local data");
            showProgress(true, false, "");
            new Thread(new BackgroundPrepTask(this, start)).start();
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- need a refresh");
            VosUserConnectionRequest r = RequestFactory.quickRegRequest(this, 1);
            new Thread(new QuickRegRequestTask(this, r, start)).start();
        }
    }

    // ---------------------------------

    private void loadJobListResource(int which) {
        // Loads a job list for a signed-in user: 6 gives previous searches, 7 recently viewed
        // jobs, and any other code, such as 5 from processPosts or the favorites menu item, gives
        // favorites. Each list uses its own callback.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - GRUD --- which:" + which);
        // remote call
        switch (which) {
            case 6:
                logAction(true, "|getPreviousSearches");
                VosUserConnectionRequest vosUserConnectionRequest = RequestFactory.previousSearchesRequest(this, which);
                AppLogger.getInstance().info("SAct", "GRUD --- request:" + vosUserConnectionRequest.toString());
                new PreviousSearchesTask(new JobDetailCallback(this))
                        .execute(vosUserConnectionRequest);
                break;
            case 7:
                logAction(true, "|getRecentlyViewed");
                new SystemJobsTask(new AuthResultCallback(this))
                        .execute(RequestFactory.systemJobsRequest(this, which));
                break;
            default:
                logAction(true, "|getFavorites");
                new SystemJobsTask(new SyncResultCallback(this))
                        .execute(RequestFactory.systemJobsRequest(this, which));
                break;
        }
    }

    // ---------------------------------

    private void runSearch(VosJobSearchRequest r, boolean startup) {
        // Starts a job search: the startup search goes through runStartupSearch with its own
        // callback, and a user search first dismisses the modules a search replaces; a null
        // request does nothing.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getSearchWorker --- START -- r:" + (r != null ? r.toString() : ""));
        if (r == null) {
            return;
        }

        if (startup) {
            runStartupSearch(r);
        } else {
            // a search replaces these modules
            dismissModule("EmployerResearchFG");
            dismissModule("ResultHistoryFG");
            // User searches run on the thread pool executor with ReauthCallback, separately from
            // the startup search's LoginResultCallback.
            new JobSearchTask(new ReauthCallback(this))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, r);
        }
    }

    // ---------------------------------
    private void getStartupJobs() {
        // Resolves where the startup search should look and then starts the other startup services
        // in every case.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getStartupJobs --- START");

        // get location based on previous session or internal criteria
        if (LocationUtil.hasLocation() && !LocationUtil.isDefaultLocation(this)) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getStartupJobs --- Has a location and it is not the default --- validate and then Go ahead and search if applicable");
            // A stored non-default location is validated with mode 3 only when the session
            // coordinates are valid; invalid coordinates skip validation but servicesStartup still
            // runs.
            if (LocationUtil.isValid(SessionData.getInstance().getCoordinates())) {
                validateLocation(3, SessionData.getInstance().getCoordinates());
            }
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getStartupJobs --- no location OR default location");
            // No location, or only the default one, is resolved from the login module state or
            // through the restricted prompt.
            resolveStartupLocation();
        }

        servicesStartup();
    }

    // ---------------------------------

    private void promptSignInForApplyURL() {
        // Asks the user to sign in before the apply URL can be seen; the old dialog is dismissed
        // before the session check, so none lingers either way.
        dismissDialog(activeDialog);
        if (isSessionGone()) {
            return;
        }
        logAction(true, "|signInToViewApplyURL");

        showProgress(false, false, "");
        AlertDialog.Builder builder = new ThemedAlertBuilder(this, 37);
        builder.setNegativeButton(
                StringResolver.get(StartActivity.this, StringIds.sign_in),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // onMenuItemSelected(0, 0) reaches the default branch: a guest is signed
                        // in again with authenticate(1, "", ""), any other user gets the mini
                        // login module 5.
                        StartActivity.this.onMenuItemSelected(0, 0);
                        dialog.dismiss();
                    }
                });
        activeDialog = builder.show();
    }

    // ---------------------------------

    private void initSession(boolean startup) {
        // Sets up the session screen: it checks for a rooted device, then either continues a ready
        // session or shows the login module and starts signing in.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- START");

        // initFlags gets six false flags when missing; other methods index it at 1 and 2 behind a
        // length check.
        if (initFlags == null) {
            initFlags = new boolean[]{false, false, false, false, false, false};
        }
        final int spinnerId = ViewIds.startup_spinner;
        if (findViewById(spinnerId) != null) {
            // The startup spinner shows only for a startup call and is hidden at the end of the
            // method if it is still visible.
            findViewById(spinnerId).setVisibility(startup ? View.VISIBLE : View.INVISIBLE);
        }

        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01D");
        // The cache purge and the reset of status codes 13 and 15 run on every call, before any
        // branch.
        CacheCleaner.purge(this);
        resetStatusCode(13);
        resetStatusCode(15);

        // A rooted device gets status alert 120 and the activity finishes after 5000 ms; it does
        // not sign in.
        if (checkRootedDevice()) {

            System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01E");
            AppLogger.getInstance().info("SA", "initSession --- isRootedDevice");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StartActivity.this.finish();
                }
            }, 5000L);

        } else {
            System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01F");

            // A ready, set-up session with valid preferences skips the login: the login module is
            // dismissed and the list modules are told to reset with code 8.
            if (SessionData.getInstance().isDataReady() && SessionData.getInstance().isSetupComplete() && StringResolver.Prefs.isSessionValid(this)) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- no conditions were met, continue with app");
                dismissModule(LoginFragment.class.getName());
                Privileges privileges = StringResolver.Prefs.getPrivileges(this);
                // The message badge stays only for a public session with messages enabled; null
                // privileges also hide it.
                if (privileges == null || !privileges.hasPrivilege(1) || !AppConfig.getInstance().isMessagesEnabled()) {
                    setViewVisibility(ViewIds.message_badge, View.GONE);
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- reset jobs in list");
                notifyModules(8, "", true);

                // Without a network a non-staff session is locked with status 503; staff sessions
                // go on offline.
                if (!hasNetwork && (privileges == null || !privileges.hasPrivilege(2))) {
                    lockForStatus(503, false);
                }
            } else {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- a configuration condition was met");
                notifyModules(8, "", false);

                Bundle args = new Bundle();

                if (!firstStart && AppConfig.getInstance().getConfigState() != 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- isConfigured");
                    if (!hasModule(LoginFragment.class.getName())) {
                        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01G");

                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- generated login screen, access remember me if applicable");
                        args.putBoolean("bMenuSignIn", true);
                        args.putBoolean("bLoginHelp", true);
                        args.putBoolean("bHideCopyright", true);
                        args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                        showModule(0, args);

                        // clean whatever session there may be
                        StringResolver.Prefs.clearSession(this);
                        onLoginStateChanged(false);
                    }
                } else {
                    // A first start, or configuration state 0, shows the plain login module,
                    // clears firstStart so the next call takes the branch above, and calls
                    // onLoginStateChanged(true), which opens the login screen when there is a
                    // network.
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- configured false and first start is true");
                    args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                    showModule(0, args);
                    firstStart = false;
                    onLoginStateChanged(true);
                }
            }
        }
        if (findViewById(spinnerId) != null && findViewById(spinnerId).getVisibility() == View.VISIBLE) {
            findViewById(spinnerId).setVisibility(View.GONE);
        }
    }

    // ---------------------------------

    private void initializeSessionForQuickReg() {
        // Starts a session for quick registration with a login request built from two empty
        // strings, in login mode 1 with its own callback.
        VosUserLoginRequest session = RequestFactory.loginRequest(this, "", "");
        AppLogger.getInstance().info("SA",
                "02-13-2020-T-11:00am - initializeSessionForQuickReg --- data:"
                        + (session != null ? session.toString() : ""));

        new LoginTask(1, new QuickRegSessionCallback(this)).execute(session);
    }

    // ---------------------------------

    private boolean checkRootedDevice() {
        // determine if the device is in an altered state
        boolean rootedDevice = RootDetector.isRooted(this);

        // The root check result is logged; a rooted device also gets status alert 120 here, and
        // initSession then schedules the finish.
        AppLogger.getInstance().info("SA", "isRootedDeviceResult --- isRootedDevice: " + rootedDevice);

        if (rootedDevice) {
            logAction(true, "|isRootedDevice");
            showStatusAlert(120);
        }

        return rootedDevice;
    }

    // ---------------------------------

    private void monitorPosts() {
        // Asks the server about the monitored posts on the thread pool executor; updateResultsUI
        // calls this only after a startup search for a signed-in user with favorites.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - monitorPosts --- START");
        new PostMonitorTask(new IndexCallback(this))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RequestFactory.monitorPostsRequest(this));
    }

    // ---------------------------------

    final void moveToNextQuickReg() {
        // Opens quick registration: the progress shown here is hidden when request 3532 returns. A
        // valid stored stub with connectivity opens it at once; otherwise data is fetched, with
        // start set to true, only when field intake or quick registration on launch is enabled.
        AppLogger.getInstance().info("SA", "moveToNextQuickReg --- START");
        showProgress(true, false, "");
        if (StringResolver.Prefs.hasValidQuickRegStub(this) && ConnectivityChecker.isAvailable(this)) {
            AppLogger.getInstance().info("SA", "moveToNextQuickReg --- showQuickRegUI");
            Navigator.showQuickReg(this, LayoutFactory.getHeight(this, ViewIds.header));
        } else {
            AppLogger.getInstance().info("SA", "moveToNextQuickReg --- no data stored in preferences");
            if (AppConfig.getInstance().isFieldIntakeActive() || AppConfig.getInstance().isUseQuickRegOnLaunch()) {
                getQuickRegData(true);
            }
        }
    }

    // ---------------------------------

    private boolean parseDetailResponse(JobDetailResponse response) {
        // Returns true when the response was fully handled by a blocking alert or by ending the
        // session, so the caller must not go on; false means the caller may still use the
        // response.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - parseDetailResponse --- r:" + (response != null ? response.toString() : ""));
        int alert;
        // Checks run in this order: maintenance, expired app, 401 or 404, 400, then the status
        // range. Example: 502 shows alert 2 and returns false, 503 shows alert 4, 200 shows
        // nothing and returns false, and a missing response or HTTP response shows alert 13.
        if (response != null && response.getHttpResponse() != null) {
            if (response.isAppMaintenance()) {
                showBlockingAlert(response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage()
                                : StringResolver.get(this, StringIds.maintenance_message),
                        StringResolver.get(this, StringIds.app_name) + " " + StringResolver.get(this, StringIds.unavailable_title), false, true);
                return true;
            }
            if (response.getHttpResponse().isAppExpired()) {
                showBlockingAlert(StringResolver.get(this, StringIds.app_expired_message),
                        StringResolver.get(this, StringIds.app_name) + " " + StringResolver.get(this, StringIds.unavailable_title), true, true);
                return true;
            }
            // A 401 or 404 ends the session through the timeout prompt and reports the response as
            // handled.
            if (response.getHttpResponse().getStatusCode() == 401 || response.getHttpResponse().getStatusCode() == 404) {
                stopSession();
                return true;
            }
            if (response.getHttpResponse().getStatusCode() == 400) {
                showStatusAlert(2);
                return false;
            }
            if (response.getHttpResponse().getStatusCode() != 503) {
                if (response.getHttpResponse().getStatusCode() < 500) {
                    return false;
                }
                showStatusAlert(2);
                return false;
            }
            alert = 4;
        } else {
            alert = 13;
        }
        showStatusAlert(alert);
        return false;
    }

    // ---------------------------------

    private void preserveSearchRequest(final VosJobSearchRequest request) {
        // Stores a user search request on a worker thread; unavailable storage skips it and any
        // exception is printed, not passed on.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - preserveSearchRequest --- START");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isStorageUnavailable()) {
                        return;
                    }
                    // The result of request.copy() is what gets stored, not the request object the
                    // caller still holds.
                    LocalStore.saveSearchRequest(getApplicationContext(), request.copy());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // ---------------------------------

    private void processPosts(boolean remove) {
        // Acts on monitored posts: remove true deletes the qualifying posts from the server's
        // favorites, remove false opens the favorites list for review.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - processPosts --- START");
        logAction(true, "|processPosts");
        if (remove && SessionData.getInstance().getMonitorPosts() != null && SessionData.getInstance().getMonitorPosts().size() > 0) {
            ArrayList<VosJobSearchHeader> list = new ArrayList<>();
            for (MonitorPosts posts : SessionData.getInstance().getMonitorPosts()) {
                // A post is collected only when its id and source are non-empty and its status is
                // 1 or its description is "removed".
                if (posts != null && posts.getId() != null && !"".equals(posts.getId()) && posts.getSource() != null
                        && !"".equals(posts.getSource().trim()) && (posts.getPostStatus()
                        == 1 || posts.getPostStatusDescription() != null
                        && "removed".equals(posts.getPostStatusDescription().toLowerCase(Locale.US).trim()))) {
                    // Each qualifying post becomes a job header through obtain(), and the list is
                    // built before any delete request starts.
                    list.add(posts.obtain());
                }
            }
            if (list.size() > 0) {
                AppLogger.getInstance().report("SA", "processPosts --- has daT");
                for (VosJobSearchHeader header : list) {
                    // Every collected header is deleted as a favorite with code 41 through a
                    // server header action.
                    clearSystemJobHeader(41, header);
                }
            }
        } else if (!remove) {
            // A review request loads the favorites list with code 5; a remove request with no
            // stored posts does nothing.
            loadJobListResource(5);
        }
    }

    // ---------------------------------

    private void pushCountToDB(final JobCount count) {
        // Stores a job count on a worker thread; unavailable storage skips it and exceptions are
        // only printed.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - pushCountToDB --- START");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isStorageUnavailable()) {
                        return;
                    }
                    LocalStore.saveJobCount(getApplicationContext(), count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // ---------------------------------

    private void checkSessionThenCallHome() {
        // With direct login enabled, an employer session only finishes the login and a staff
        // session also opens the privileged home; every other case calls callHome. Employer is
        // checked first, so a session with both privileges takes the employer path.
        Privileges privileges = StringResolver.Prefs.getPrivileges(this);
        if (AppConfig.getInstance().isDirectLoginEnabled() && privileges != null && privileges.hasPrivilege(3)) {
            finishLogin(false);
        } else if (AppConfig.getInstance().isDirectLoginEnabled() && privileges != null && privileges.hasPrivilege(2)) {
            finishLogin(false);
            openPrivilegedHome();
        } else {
            callHome();
        }
    }

    // ---------------------------------

    /** Action 200: the session starts again (true = as after a timeout). */
    private void reloadSession(boolean timedOut) {
        restartSession(timedOut);
    }

    // ---------------------------------

    /** A logged-in save (36) goes to the server as a job header action. */
    private void sendDetailRequest(VosJobDetailRequest request) {
        processResultHeaderAction(request);
    }

    // ---------------------------------

    private void restartSession(boolean timedOut) {
        // active is set before anything else, so onPostResume does not start the session a second
        // time.
        active = true;
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - restartSession --- START");
        // A timed-out session is cleared locally and then, like an expired one, loses its stored
        // preferences, authentication and registration, and the started and history-loaded flags.
        if (timedOut) {
            clearSession();
        }
        if (timedOut || StringResolver.Prefs.isExpired(this)) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - restartSession --- isExpired");
            StringResolver.Prefs.clearSession(this);
            AppConfig.getInstance().setAuthenticated(false);
            AppConfig.getInstance().setRegistered(false);
            SessionData.getInstance().setStarted(false).setHistoryLoaded(false);
            // firstStart set to true makes initSession take its first-start branch, which shows
            // the plain login module and opens the login screen.
            firstStart = true;
        }
        initSession(true);
    }

    // ---------------------------------

    private void runStartupSearch(VosJobSearchRequest request) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - runStartupSearch ---- START, data:" + (request != null ? request.toString() : ""));
        // The startup search uses LoginResultCallback on the thread pool executor, apart from the
        // callback used for user searches.
        new JobSearchTask(new LoginResultCallback(this))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    // ---------------------------------

    private void servicesStartup() {
        // Starts the services that follow the startup location check: modules 28 and 18 refresh,
        // favorites or the location check run, and previous searches load.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - servicesStartup --- START");
        refreshModule(28);
        refreshModule(18);
        // A signed-in user requests favorites (source 5) first; a signed-out user goes straight to
        // the location check, and so to the startup search.
        if (StringResolver.Prefs.isLoggedIn(this)) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - servicesStartup --- get registered favorites");
            new SystemJobsTask(new FavoritesCallback(this)).execute(RequestFactory.systemJobsRequest(this, 5));
        } else {
            findLocationInClientDB();
        }
        if (AppConfig.getInstance().isPreviousSearchesEnabled()) {
            logAction(true, "|requestPreviousSearchData");
            // The history is marked loaded before ListLoadTask even runs on its thread, in both
            // branches.
            SessionData.getInstance().setHistoryLoaded(true);
            new Thread(new ListLoadTask(this)).start();
        } else {
            // With previous searches disabled, menu state 3 is turned off and module 17 refreshes
            // at once.
            setMenuState(3, false);
            SessionData.getInstance().setHistoryLoaded(true);
            refreshModule(17);
        }
    }

    // ---------------------------------

    @SuppressLint("InlinedApi")
    final void updateJobCount(List<VosJobSearchRequest> list) {
        // Sends update requests for saved searches; a null or empty request array starts no task,
        // and the task runs on the thread pool executor.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - updateJobCount --- START");
        VosUpdateSearchRequest[] requests = RequestFactory.updateSearchRequests(this, list);
        if (requests != null && requests.length != 0) {
            new UpdateSearchTask(new SilentResultCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requests);
        }
    }

    // ---------------------------------

    private void updateResultsUI(JobSearchResponse response, boolean monitor, boolean centerMap) {
        // Stores the response in the session before the error check, so generateJobsNotification
        // and updateMapData always read the latest response, even a failed one.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - updateResultsUI --- START --- vosJobSearchResponse:" + (response != null ? response.toString() : ""));
        SessionData.getInstance().setSearchResponse(response);
        if (!checkResultError(response, false, true)) {
            setResultState(1);
            // The app menu is dismissed and the notification built before the perspective changes
            // to state 3, which also hands the results to the map.
            dismissModule("AppMenuFG");
            generateJobsNotification();
            onPerspectiveChange(3);
            if (centerMap && hasModule("SearchResultMapFG")) {
                SearchResultMapFragment mapFragment = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
                if (mapFragment != null) {
                    // The map moves to the session coordinates with zoom 10 only when centering
                    // was asked for and the map module is shown.
                    mapFragment.moveCamera(1, SessionData.getInstance().getCoordinates(), true, 10.0F);
                }
            }
            notifyModules(8, "", true);
            if (response != null && response.getHeaders() != null && response.getHeaders().size() > 0) {
                // first result with a position
                VosJobSearchHeader located = null;
                // The first header with both latitude and longitude non-zero is used for location
                // validation with mode 5; a header that lies exactly on the equator or the prime
                // meridian is skipped.
                for (VosJobSearchHeader header : response.getHeaders()) {
                    if (header != null && header.getLongitude() != 0.0F && header.getLatitude() != 0.0F) {
                        located = header;
                        break;
                    }
                }
                if (located != null) {
                    validateLocation(5, new GeoCoordinates(located.getLatitude(), located.getLongitude()));
                }
            }
            // Post monitoring starts only for a signed-in user with stored favorite ids,
            // monitoring enabled and the monitor flag, which only the startup search passes.
            if (monitor && StringResolver.Prefs.isLoggedIn(this) && SessionData.getInstance().getFavoriteIds() != null
                    && SessionData.getInstance().getFavoriteIds().size() > 0
                    && AppConfig.getInstance().isPostMonitoringEnabled()) {
                monitorPosts();
            }
        } else {
            setResultState(0);
        }
    }

    // ---------------------------------

    private void resolveStartupLocation() {
        // With the login module shown, the location is validated with mode 2 and the session
        // coordinates when they are valid, otherwise with mode 0 and none; without the login
        // module the restricted prompt appears only when the location prompt is enabled.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail --- START");
        if (hasModule(LoginFragment.class.getName())) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail - AddressDetails --  splash is visible");
            int mode;
            GeoCoordinates coordinates;
            if (LocationUtil.isValid(SessionData.getInstance().getCoordinates())) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail --- coordinates are acceptable");
                mode = 2;
                coordinates = SessionData.getInstance().getCoordinates();
            } else {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail --- coordinates are a no-go");
                mode = 0;
                coordinates = null;
            }
            validateLocation(mode, coordinates);
        } else if (AppConfig.getInstance().isLocationPromptEnabled()) {
            generateSessionSupportDialog(11);
        }
    }

    // ---------------------------------

    final void applyAltSessionResxResult(JobSearchResponse response) {
        // Shows a favorites (source 5) or recently viewed (source 7) list from the server;
        // favorites are flagged as favorite and system resource, recent jobs as system resource
        // and not favorite. Responses with other sources are ignored.
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData --- FAVORITES");
        if (!checkResultError(response, false, false) && response != null && response.getRequest() != null) {
            ArrayList<VosJobSearchHeader> list = new ArrayList<>();
            if (response.getRequest().getRequestSource() == 5) {
                if (response.getHeaders() != null && response.getHeaders().size() > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData --- FAVORITES");
                    for (VosJobSearchHeader header : response.getHeaders()) {
                        if (header == null) {
                            continue;
                        }
                        header.setAsSystemResource(true);
                        header.setAsFavorite(true);
                        list.add(header);
                    }
                }
                // showJobList runs even with an empty list, so the module still opens when the
                // server returned no jobs.
                showJobList(5, list);
            } else if (response.getRequest().getRequestSource() == 7) {
                if (response.getHeaders() != null && response.getHeaders().size() > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData--- RECENT");
                    for (VosJobSearchHeader header : response.getHeaders()) {
                        if (header == null) {
                            continue;
                        }
                        header.setAsSystemResource(true);
                        header.setAsFavorite(false);
                        list.add(header);
                    }
                }
                showJobList(7, list);
            }
        }
    }

    // ---------------------------------

    final void applyAuthenticationResult(LoginResponse response) {
        // Flag 1 of initFlags marks a login in flight and is cleared before any other check, even
        // when the session has ended.
        if (initFlags != null && initFlags.length >= 6) {
            initFlags[1] = false;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- vosUserLoginResponse:" + (response != null ? response.toString() : ""));
        System.out.println("applyAuthenticationResult --- vosUserLoginResponse:" + (response != null ? response.toString() : ""));
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        // A missing response shows alert 2. Otherwise the checks run in order: maintenance,
        // expired app, platform blocked (alert 23), 401 (auth error 401), then 500 and above.
        if (response != null) {
            if (response.isAppMaintenance()) {
                System.out.println("AuthLog: vosUserLoginResponse.isAppMaintenance()");
                showBlockingAlert(response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage()
                                : StringResolver.get(this, StringIds.maintenance_message),
                        StringResolver.get(this, StringIds.app_name) + " " + StringResolver.get(this, StringIds.unavailable_title), false, true);
            } else if (response.getHttpResponse() != null && response.getHttpResponse().isAppExpired()) {
                System.out.println("AuthLog: vosUserLoginResponse.getHttpResponse().getAppExpired()");
                showBlockingAlert(StringResolver.get(this, StringIds.app_expired_message),
                        StringResolver.get(this, StringIds.app_name) + " " + StringResolver.get(this, StringIds.unavailable_title), true, true);
            } else if (!response.isPlatformBlocked()) {
                if (response.getHttpResponse() == null || response.getHttpResponse().getStatusCode() != 401) {
                    if (response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() >= 500) {
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- GSE");
                        // A 5xx other than 503 shows alert 2, unless its error text contains
                        // "interrupt" or "socket" in any case; those, and 503, show alert 4.
                        // Example: 500 with "Socket closed" gives alert 4.
                        if (response.getHttpResponse().getStatusCode() != 503 && (response.getHttpResponse().getErrorText() == null
                                || !response.getHttpResponse().getErrorText().toLowerCase(Locale.US).contains("interrupt"))
                                && (response.getHttpResponse().getErrorText() == null
                                || !response.getHttpResponse().getErrorText().toLowerCase(Locale.US).contains("socket"))) {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- SLT");
                            showStatusAlert(2);
                        } else {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- STO");
                            showStatusAlert(4);
                        }
                    } else {
                        // A non-blank user id means a successful login: the session is updated,
                        // and a registered user has a non-blank token saved and is stored as login
                        // type 2, a guest as type 1.
                        if (response.getUserId() != null && !"".equals(response.getUserId().trim())) {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- has _id");
                            updateSession(response);
                            if (response.isRegistered()) {
                                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- is registered");
                                System.out.println("AuthLog: applyAuthenticationResult --- is registered");
                                if (response.getToken() != null && !"".equals(response.getToken().trim())) {
                                    AppConfig.getInstance().setUserToken(response.getToken());
                                }
                                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- user type:" + (response.getUserType() != null ? response.getUserType() : ""));
                                StringResolver.Prefs.saveLogin(this, response, System.currentTimeMillis(), 2);
                            } else {
                                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- user type:guest");
                                System.out.println("AuthLog: applyAuthenticationResult --- user type:guest");
                                StringResolver.Prefs.saveLogin(this, response, System.currentTimeMillis(), 1);
                            }
                            // The user type is compared lower-cased and trimmed under
                            // Locale.ENGLISH: "e" marks an employer and "s" staff.
                            boolean isEmployer = response.getUserType() != null && "e".equals(response.getUserType().toLowerCase(Locale.ENGLISH).trim());
                            boolean isStaff = response.getUserType() != null && "s".equals(response.getUserType().toLowerCase(Locale.ENGLISH).trim());
                            if (isStaff) {
                                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- getQuickRegData if needed");
                                System.out.println("applyAuthenticationResult --- getQuickRegData if needed");
                                // Staff fetch quick registration data without starting it, but
                                // only when field intake or quick registration on launch is on and
                                // no valid stub is stored yet.
                                if (AppConfig.getInstance().isFieldIntakeActive() || AppConfig.getInstance().isUseQuickRegOnLaunch()) {
                                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- isFieldIntakeActive, isUseQuickRegOnLaunch");
                                    if (!StringResolver.Prefs.hasValidQuickRegStub(this)) {
                                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- hasValidQuickRegStub");
                                        getQuickRegData(false);
                                    }
                                }
                            }
                            // A session that is already set up only dismisses the mini login and
                            // updates module 1 with code 19; it does not call callHome again.
                            if (SessionData.getInstance().isDataReady() && SessionData.getInstance().isSetupComplete()) {
                                dismissModule("MiniLoginFG");
                                updateModule(1, 19);
                            } else {
                                RememberedLogin remembered = StringResolver.Prefs.getRememberedLogin(this);
                                // Remember-me applies only to registered users with the feature
                                // enabled: with nothing remembered the user is asked to remember
                                // the login, otherwise the remembered login is compared with the
                                // returned credentials, missing ones counting as empty strings.
                                if (response.isRegistered() && AppConfig.getInstance().isRememberMeEnabled()) {
                                    if (remembered == null || !remembered.isRemembered()) {
                                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- no recollection");
                                        System.out.println("AuthLog: applyAuthenticationResult --- no recollection");
                                        promptRememberLogin(response, isEmployer || isStaff);
                                    } else {
                                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- isRemembered");
                                        System.out.println("AuthLog: applyAuthenticationResult --- isRemembered");
                                        String userName;
                                        if (response.getCredentials() != null && response.getCredentials().getUserName() != null) {
                                            userName = response.getCredentials().getUserName();
                                        } else {
                                            userName = "";
                                        }
                                        String credential;
                                        if (response.getCredentials() != null && response.getCredentials().getCredential() != null) {
                                            credential = response.getCredentials().getCredential();
                                        } else {
                                            credential = "";
                                        }
                                        // Different remembered credentials show a mismatch dialog
                                        // whose confirm continues with callHome; matching employer
                                        // or staff credentials with direct login finish the login
                                        // and open the privileged home; any other match calls
                                        // callHome.
                                        if (!remembered.matches(userName, credential)) {
                                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- remembered differently");
                                            System.out.println("AuthLog: applyAuthenticationResult --- remembered differently");
                                            if (!isSessionGone()) {
                                                dismissDialog(credentialDialog);
                                                (credentialDialog = new CredentialMismatchDialog(this, new CredentialMismatchDialog.Listener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        StartActivity.this.callHome();
                                                    }
                                                }, userName, credential, response.getToken())).show();
                                            }
                                        } else if (AppConfig.getInstance().isDirectLoginEnabled() && (isEmployer || isStaff)) {
                                            finishLogin(false);
                                            openPrivilegedHome();
                                        } else {
                                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- call home");
                                            System.out.println("AuthLog: applyAuthenticationResult --- call home");
                                            callHome();
                                        }
                                    }
                                } else {
                                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- gst ch");
                                    System.out.println("AuthLog: applyAuthenticationResult --- gst ch");
                                    callHome();
                                }
                            }
                            notifyModules(8, "", false);
                            refreshModule(20);
                            // The success path returns here, so updateModule(5, 25) at the end
                            // runs only after a failed or refused login.
                            return;
                        }
                        // A failed login without an HTTP response is a bad request, 400; with one,
                        // failure codes 0, 1 and 3 give auth error 401, codes 2, 4 and 5 give
                        // alert 23, and any other code gives 400.
                        if (response.getHttpResponse() == null) {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- bad request");
                            showAuthError(400);
                        } else {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- final condition");
                            int failureCode = response.getFailureCode();
                            if (failureCode == 0 || failureCode == 1) {
                                showAuthError(401);
                            } else if (failureCode == 2) {
                                showStatusAlert(23);
                            } else if (failureCode == 3) {
                                showAuthError(401);
                            } else if (failureCode == 4 || failureCode == 5) {
                                showStatusAlert(23);
                            } else {
                                showAuthError(400);
                            }
                        }
                    }
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- unauthorized");
                    showAuthError(401);
                }
            } else {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- WP");
                showStatusAlert(23);
            }
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- no login response");
            showStatusAlert(2);
        }
        refreshModule(20);
        updateModule(5, 25);
    }

    // ---------------------------------

    final void applyEmployerInfoResult(EmployerInfoResponse response) {
        // Opens employer research module 20 for an error-free 200 response that names a company,
        // unless that module is already shown; a blank company gives alert 2 and any other status
        // gives nothing.
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        if (!checkResultError(response, false, false) && response != null && response.getHttpResponse() != null
                && response.getHttpResponse().getStatusCode() == 200) {
            if (response.getEmployerInfo() != null && response.getEmployerInfo().getCompany() != null
                    && !"".equals(response.getEmployerInfo().getCompany().trim())) {
                if (!hasModule("EmployerResearchFG")) {
                    Bundle args = new Bundle();
                    args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                    args.putSerializable("research_target", response);
                    showModule(20, args);
                }
            } else {
                showStatusAlert(2);
            }
        }
    }

    // ---------------------------------

    final void applyJobCountResult(JobCountResponse response) {
        // Unlike the other result handlers this one does not hide progress; a maintenance or
        // expired response blocks the app and a 401 ends the session.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobCountResult r:" + (response != null ? response.toString() : ""));
        if (isSessionGone()) {
            return;
        }
        if (response != null && response.isAppMaintenance()) {
            showBlockingAlert(response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage() : StringResolver.get(this, StringIds.maintenance_message),
                    StringResolver.get(this, StringIds.app_name) + " " + StringResolver.get(this, StringIds.unavailable_title), false, true);
        } else if (response != null && response.getHttpResponse() != null && response.getHttpResponse().isAppExpired()) {
            showBlockingAlert(StringResolver.get(this, StringIds.app_expired_message), StringResolver.get(this, StringIds.app_name) + " " + StringResolver.get(this, StringIds.unavailable_title), true, true);
        } else if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 401) {
            stopSession();
        } else if (response != null && response.getCounts() != null && response.getCounts().size() > 0 && response.getIds() != null && response.getIds().size() > 0) {
            updateSession(response);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isStorageUnavailable()) {
                        return;
                    }
                    // Each pair with a non-blank id becomes a JobCount dated with format 2 and is
                    // stored; each store has its own try, so one failure does not stop the rest.
                    for (int i = 0; i < response.getCounts().size(); i++) {
                        if (response.getIds().get(i) != null && !"".equals(response.getIds().get(i).trim())) {
                            JobCount count = new JobCount();
                            count.setDate(new DateFormatter().format(2));
                            count.setId(response.getIds().get(i));
                            count.setCount(response.getCounts().get(i));
                            try {
                                LocalStore.updateJobCount(getApplicationContext(), count);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    // ---------------------------------

    final void applyJobDetailTaskResult(JobDetailResponse response) {
        // Shows a job detail after a detail request: an error sets result state 0; on HTTP 200 the
        // detail goes to module 19 unless a job detail module is already shown, and any other
        // status changes nothing further.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- START");
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        if (checkResultError(response, false, true)) {
            setResultState(0);
            return;
        }
        setResultState(1);
        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200) {
            boolean hasHistory = hasModule("ResultHistoryFG");
            VosJobSearchHeader header = null;
            Bundle args;
            // With the history module shown the detail opens over it; without history the list
            // module must be shown, or nothing happens.
            if (hasHistory) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- hasModule: ResultHistoryFG");
                if (response.getDetails() != null && response.getDetails().size() > 0) {
                    if (hasModule("JobDetailFG")) {
                        return;
                    }
                    // the last valid detail is used
                    for (VosJobDetailHeader detail : response.getDetails()) {
                        if (detail == null) {
                            continue;
                        }
                        header = detail;
                    }
                    if (header != null && response.getRequest() != null) {
                        header.setAsFavorite(response.getRequest().getIsFavorite());
                        header.setAsSystemResource(response.getRequest().isSystemResource());
                    }
                    // show_research is true only while no employer research module is shown, so
                    // research is not offered twice.
                    args = new Bundle();
                    args.putSerializable("immediate_details", header);
                    args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                    if (!hasModule("EmployerResearchFG")) {
                        args.putBoolean("show_research", true);
                    } else {
                        args.putBoolean("show_research", false);
                    }
                    showModule(19, args);
                    return;
                }
                // With no details, a header rebuilt from the request is shown in the header
                // dialog; notifyJobDetailsState shows alert 34 when that header is null.
                if (response.getRequest() != null) {
                    header = response.getRequest().regenerate();
                }
            } else {
                if (!hasModule("SearchResultListFG")) {
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- hasModule: SearchResultListFG");
                if (response.getDetails() != null && response.getDetails().size() > 0) {
                    if (hasModule("JobDetailFG")) {
                        return;
                    }
                    for (VosJobDetailHeader detail : response.getDetails()) {
                        if (detail == null) {
                            continue;
                        }
                        header = detail;
                    }
                    if (header != null && response.getRequest() != null) {
                        header.setAsFavorite(response.getRequest().getIsFavorite());
                        header.setAsSystemResource(response.getRequest().isSystemResource());
                    }
                    args = new Bundle();
                    args.putSerializable("immediate_details", header);
                    args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                    if (!hasModule("EmployerResearchFG")) {
                        args.putBoolean("show_research", true);
                    } else {
                        args.putBoolean("show_research", false);
                    }
                    showModule(19, args);
                    return;
                }
                if (response.getRequest() != null) {
                    header = response.getRequest().regenerate();
                }
            }
            notifyJobDetailsState(header);
        }
    }

    // ---------------------------------

    final void applyJobDetailResult(JobDetailResponse response) {
        // Shows the result of a detail request; parseDetailResponse deals with blocking and error
        // statuses, and only a 200 it left unhandled is used.
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        if (!parseDetailResponse(response) && response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200) {
            ArrayList<VosJobDetailHeader> details = response.getDetails();
            VosJobSearchHeader header = null;
            if (details != null && response.getDetails().size() > 0) {
                boolean hasHistory = hasModule("ResultHistoryFG");
                Bundle args;
                int moduleId;
                if (!hasModule("EmployerResearchFG")) {
                    // Without the history or research module the details are wrapped as search
                    // results and shown as the result list, with no post monitoring and no map
                    // centering.
                    if (!hasHistory) {
                        JobSearchResponse searchResponse = new JobSearchResponse();
                        searchResponse.setHttpResponse(response.getHttpResponse());
                        searchResponse.setHeaders(new ArrayList<>(response.getDetails()));
                        updateResultsUI(searchResponse, false, false);
                        return;
                    }
                    // An open detail module is dismissed first, so the new detail replaces it; the
                    // first non-null detail is shown in module 19 with research offered.
                    if (hasModule("JobDetailFG")) {
                        dismissModule("JobDetailFG");
                    }
                    for (VosJobDetailHeader detail : response.getDetails()) {
                        if (detail != null) {
                            header = detail;
                            break;
                        }
                    }
                    if (header != null && response.getRequest() != null) {
                        header.setAsFavorite(response.getRequest().getIsFavorite());
                        header.setAsSystemResource(response.getRequest().isSystemResource());
                    }
                    args = new Bundle();
                    args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                    args.putSerializable("immediate_details", header);
                    args.putBoolean("show_research", true);
                    moduleId = 19;
                } else {
                    // While employer research is shown, its own detail module is replaced and the
                    // detail opens in module 38 without research.
                    if (hasModule("EmployerResearchJobDetailFG")) {
                        dismissModule("EmployerResearchJobDetailFG");
                    }
                    for (VosJobDetailHeader detail : response.getDetails()) {
                        if (detail != null) {
                            header = detail;
                            break;
                        }
                    }
                    if (header != null && response.getRequest() != null) {
                        header.setAsFavorite(response.getRequest().getIsFavorite());
                        header.setAsSystemResource(response.getRequest().isSystemResource());
                    }
                    args = new Bundle();
                    args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                    args.putSerializable("immediate_details", header);
                    args.putBoolean("show_research", false);
                    moduleId = 38;
                }
                showModule(moduleId, args);
            } else {
                // With no details, a header rebuilt from the request, or null, goes to the header
                // dialog; null gives alert 34 there.
                notifyJobDetailsState(response.getRequest() != null ? response.getRequest().regenerate() : header);
            }
        }
    }

    // ---------------------------------

    private void trackMenuSelection(int which, String data) {
        // Only the listed selection codes are tracked; the callers here pass 5 and 6, both listed.
        if (which == 0 || which == 1 || which == 2 || which == 5 || which == 6 || which == 20 || which == 21 || which == 33 || which == 29
                || which == 19) {
            UiUtil.trackSelection(this, true, which, data);
        }
    }

    // ---------------------------------

    final void applyJobSearchResult(JobSearchResponse response) {
        // Handles a user search result: flag 2 is cleared, and errors stop before anything is
        // stored or shown.
        if (initFlags != null && initFlags.length >= 6) {
            initFlags[2] = false;
        }
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        if (checkResultError(response, false, false)) {
            return;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobSearchResult --- START");
        // The filter is taken from the response only when the session has none yet, so a user
        // search never replaces the current filter.
        if (SessionData.getInstance().getFilter() == null) {
            SearchFilterHelper.applyFilter(this, response);
        }
        // A non-startup search with results and a valid search area is saved with its state
        // resolved to a name, and its count is stored; a blank resolved name keeps the state as it
        // was.
        if (response != null && response.getHeaders() != null && response.getHeaders().size() > 0 && response.getRequest() != null
                && response.getRequest().isSearchAreaValid() && !response.getRequest().isStartup()) {
            String state = StringResolver.StateNames.resolve(this, response.getRequest().getState());
            if (state != null && !"".equals(state.trim())) {
                response.getRequest().setState(state);
            }
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobSearchResult --- has search request:" + response.getRequest().toString());
            preserveSearchRequest(response.getRequest());
            pushCountToDB(JobCount.from(response));
        }
        // User results center the map but never start post monitoring.
        updateResultsUI(response, false, true);
    }

    // ---------------------------------

    final void applyMessagesResult(MessagesResponse response, boolean startup) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyMessagesResult --- bStartup:" + startup
                + ",response:" + (response != null ? response.toString() : ""));
        // The unread count is 0 when the summary is missing; the stored count changes only when a
        // summary exists.
        int unreadCount = response != null && response.getSummary() != null ? response.getSummary().getUnreadCount() : 0;
        if (response != null && response.getSummary() != null) {
            SessionData.getInstance().setMessageCount(response.getSummary().getUnreadCount());
        }
        boolean loggedIn = StringResolver.Prefs.isLoggedIn(this);
        // The badge is set before the session check, so it shows only for a signed-in user with at
        // least one unread message, even if the session then ends.
        setViewVisibility(ViewIds.message_badge, !loggedIn || unreadCount <= 0 ? View.GONE : View.VISIBLE);
        if (isSessionGone()) {
            return;
        }
        // On startup the chain goes on to the startup jobs; otherwise a ready session dismisses
        // the login module and any other refreshes module 17.
        if (startup) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyMessagesResult --- start up path");
            getStartupJobs();
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyMessagesResult --- not startup, check if conditions are right");
            if (SessionData.getInstance().isDataReady() && SessionData.getInstance().isSetupComplete() && StringResolver.Prefs.isSessionValid(this)) {
                dismissModule(LoginFragment.class.getName());
            } else {
                refreshModule(17);
            }
        }
        // An open app menu is refreshed last, so it shows the new message state.
        if (hasModule("AppMenuFG")) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyMessagesResult ---has menu");
            AppMenuFragment menuFragment = (AppMenuFragment) getSupportFragmentManager().findFragmentByTag("AppMenuFG");
            if (menuFragment != null) {
                menuFragment.refreshMenu();
            }
        }
    }

    // ---------------------------------

    final void applyPostMonitoringResult(PostMonitorResponse response) {
        // updateSession runs before the status check, so even a failed monitoring response updates
        // the session.
        hideProgress();
        if (isSessionGone()) {
            return;
        }
        updateSession(response);
        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult ope vmr:" + response.toString());
            // The stored posts are replaced on each 200 response, and a null post list becomes an
            // empty one.
            SessionData.getInstance().setMonitorPosts(response.getPosts() != null ? response.getPosts() : new ArrayList<>());
            if (response.getHttpResponse().getStatusCode() != 200) {
                return;
            }
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- OK");
            if (SessionData.getInstance().getMonitorPosts() != null && SessionData.getInstance().getMonitorPosts().size() > 0) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- > 0");
                int removedCount = 0;
                int modifiedCount = 0;
                // A post counts only with a non-blank id, source and status description; "removed"
                // and "modified" are compared trimmed and lower-cased, and continue keeps a post
                // from counting twice.
                for (MonitorPosts posts : SessionData.getInstance().getMonitorPosts()) {
                    if (posts != null && posts.getId() != null && !"".equals(posts.getId().trim())
                            && posts.getSource() != null && !"".equals(posts.getSource().trim())
                            && posts.getPostStatusDescription() != null
                            && !"".equals(posts.getPostStatusDescription().trim())) {
                        if (posts.getId() != null && !"".equals(posts.getId().trim())
                                && "removed".equals(posts.getPostStatusDescription().toLowerCase(Locale.US).trim())) {
                            removedCount++;
                            continue;
                        }
                        if (posts.getId() != null && !"".equals(posts.getId().trim())
                                && "modified".equals(posts.getPostStatusDescription().toLowerCase(Locale.US).trim())) {
                            modifiedCount++;
                        }
                    }
                }
                // With nothing removed or modified no dialog appears.
                if (removedCount == 0 && modifiedCount == 0) {
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- tallied up");
                StringBuilder message = new StringBuilder();
                if (modifiedCount > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- md");
                    // Each paragraph is the count followed by a format filled with the singular or
                    // plural words, the action word and the verb form. Example: 1 modified and 3
                    // removed give a singular paragraph, a blank line and a plural paragraph.
                    String format = modifiedCount + " " + StringResolver.get(this, StringIds.posts_changed_format);
                    message.append(modifiedCount == 1
                            ? MessageFormat.format(format, StringResolver.get(this, StringIds.job_singular), StringResolver.get(this, StringIds.modified),
                            StringResolver.get(this, StringIds.verb_singular))
                            : MessageFormat.format(format, StringResolver.get(this, StringIds.job_plural), StringResolver.get(this, StringIds.modified),
                            StringResolver.get(this, StringIds.verb_plural)));
                    message.append("\n\n");
                }
                if (removedCount > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- rmd");
                    String format = removedCount + " " + StringResolver.get(this, StringIds.posts_changed_format);
                    message.append(removedCount == 1
                            ? MessageFormat.format(format, StringResolver.get(this, StringIds.job_singular), StringResolver.get(this, StringIds.removed),
                            StringResolver.get(this, StringIds.verb_singular))
                            : MessageFormat.format(format, StringResolver.get(this, StringIds.job_plural), StringResolver.get(this, StringIds.removed),
                            StringResolver.get(this, StringIds.verb_plural)));
                }
                dismissDialog(activeDialog);
                if (isSessionGone()) {
                    return;
                }
                AlertDialog.Builder builder = new ThemedAlertBuilder(this, -1, StringResolver.get(this, StringIds.post_updates_title), message.toString(), false);
                builder.setPositiveButton(StringResolver.get(this, StringIds.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- mdt act");
                // Review opens the favorites list through processPosts(false); the remove button
                // is only added when at least one post was removed, and calls processPosts(true).
                builder.setNegativeButton(StringResolver.get(this, StringIds.review), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        StartActivity.this.processPosts(false);
                    }
                });
                if (removedCount > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- rmt act");
                    builder.setNeutralButton(StringResolver.get(this, StringIds.remove), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            StartActivity.this.processPosts(true);
                        }
                    });
                }
                activeDialog = builder.show();
            }
        }
    }

    // ---------------------------------

    @Override
    public void updateMapData() {
        // update any information on the map if there is a reference
        if (hasModule("SearchResultMapFG")) {
            // The map gets copy() of every non-null header of the stored response; with no results
            // it gets an empty list and clears its pins.
            ArrayList<VosJobSearchHeader> jobSearches = new ArrayList<>();

            if (SessionData.getInstance().getSearchResponse() != null &&
                    SessionData.getInstance().getSearchResponse().getHeaders() != null &&
                    SessionData.getInstance().getSearchResponse().getHeaders().size() > 0) {
                for (VosJobSearchHeader j : SessionData.getInstance().getSearchResponse().getHeaders()) {
                    if (j == null) {
                        continue;
                    }
                    jobSearches.add(j.copy());
                }
            }
            SearchResultMapFragment smf = ((SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG"));
            if (smf != null) {
                smf.setResults(jobSearches);
            }
        }
    }

    // ---------------------------------

    @Override
    public void onQueryValidated(QueryValidation result) {
        // A valid query of type 1, 2 or 3 starts a validation request and closes both search
        // option modules; other valid types are only logged. An invalid query shows module 34 with
        // its type.
        if (result == null) {
            return;
        }
        if (result.isValid()) {
            final int filterType = result.getType();
            switch (filterType) {
                case 1:
                case 2:
                case 3:
                    new QueryValidationTask(new SearchCallback(this))
                            .execute(RequestFactory.validationRequest(this, result.getType()));
                    // dismiss other modules when searching
                    dismissModule("SmartSearchOptionsFG");
                    dismissModule("SearchOptionsFG");
                    break;
                default:
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - queryValidation --- unsupported");
                    break;
            }

        } else {
            Bundle args = new Bundle();
            args.putInt("validation_type", result.getType());
            showModule(34, args);
        }
    }

    // ---------------------------------

    @Override
    public void onJobHeaderIntent(int action, VosJobSearchHeader job) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobHeaderIntent --- START");
        // performAction is false here, so codes 41 and 42 are cleared locally instead of on the
        // server.
        updateSessionHeaders(action, job, false);
    }

    // ---------------------------------

    @Override
    public void stopSession() {
        // Ending the session only shows the timeout prompt; the actual reset happens when the user
        // confirms it.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - stopSession --- START");
        generateSessionSupportDialog(10);
    }

    // ---------------------------------

    /** A 401 on a later request ends the session as a timeout does: the prompt signs in again. */
    @Override
    protected void handleUnauthorized() {
        StringResolver.Prefs.clearSession(this);
        AppConfig.getInstance().setAuthenticated(false);
        stopSession();
    }

    // ---------------------------------

    @Override
    public void requestSessionAction(int actionId, String data) {
        // A null payload does nothing for every action, so callers without data pass "" instead,
        // as the menu does for action 56.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction - START mode:" + actionId + ", strData:" + (data != null ? data : ""));
        if (data == null) {
            return;
        }

        switch (actionId) {
            case 4:
                logAction(true, "|openRegistration");
                Navigator.openRegistration(this, LayoutFactory.getHeight(this, ViewIds.header));
                break;

            case 5:
                logAction(true, "|openUserSupport");
                Navigator.openUserSupport(this, LayoutFactory.getHeight(this, ViewIds.header));
                break;

            case 7:
            case 9:
            case 10:
                notifyModules(actionId, data, false);
                break;

            case 56:
                // Only public sessions can open the pass: a stored non-blank pass code opens
                // content 8 at once, otherwise the code is requested first; other sessions get
                // nothing.
                Privileges privileges = StringResolver.Prefs.getPrivileges(this);
                if (privileges != null && privileges.hasPrivilege(1)) {
                    if (privileges.getPassCode() != null && !"".equals(privileges.getPassCode().trim())) {
                        openContent(8);
                        return;
                    }
                    new PassTask(new PassCallback(this))
                            .execute(RequestFactory.passRequest(this));
                }
                break;

            case 72:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction --- daT:" + data);
                // Non-blank data becomes the first line, followed by the hours notice. Example:
                // "Closed" gives "Closed\n" and the notice; "" gives only the notice.
                String message = (!"".equals(data.trim()) ? data + "\n" : "") + StringResolver.get(this, StringIds.hours_notice);
                logAction(true, "|checkHours");
                dismissDialog(activeDialog);
                if (isSessionGone()) {
                    return;
                }
                activeDialog = new ThemedAlertBuilder(this, 72, message, false).show();
                break;

            case 200:
                reloadSession(true);
                break;

            case 411:
                // With quick registration on launch, the stored session is cleared and a new quick
                // registration session starts; otherwise the call repeats itself with 101, which
                // opens registration.
                if (AppConfig.getInstance().isUseQuickRegOnLaunch()) {
                    StringResolver.Prefs.clearSession(this);
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction --- 2 initializeSessionForQuickReg");
                    initializeSessionForQuickReg();
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction --- no quick registration on launch");
                    requestSessionAction(101, "");
                }
                break;

            case 53:
            case 54:
                // Loaded themes are marked from the stored theme's name, case-insensitive, and
                // applied; a stored theme with a blank name leaves the marks as they were but
                // still applies. Without loaded themes they are requested.
                if (SessionData.getInstance().getThemes() != null && SessionData.getInstance().getThemes().getItems() != null &&
                        SessionData.getInstance().getThemes().getItems().size() > 0) {
                    // mark the stored theme as selected
                    ThemeHeader selectedTheme = StringResolver.Prefs.getTheme(this);
                    if (selectedTheme != null && selectedTheme.getName() != null &&
                            !"".equals(selectedTheme.getName().trim())) {
                        for (ThemeHeader theme : SessionData.getInstance().getThemes().getItems()) {
                            if (theme == null) {
                                continue;
                            }

                            if (theme.getName() != null && !"".equals(theme.getName().trim())) {
                                theme.setSelected(theme.getName().equalsIgnoreCase(selectedTheme.getName().trim()));
                            } else {
                                theme.setSelected(false);
                            }
                        }
                    }
                    applyTheme();
                } else {
                    requestThemes(actionId);
                }
                break;

            case 99:
                if (hasModule("AppFeedbackFG")) {
                    dismissModule("AppFeedbackFG");
                }
                break;

            case 100:
                openContent(0);
                break;

            case 101:
                onDialogIntentRequest(4);
                break;

            default:
                break;
        }
    }

    // ---------------------------------

    public void clearLocalJobHeader(int which, VosJobSearchHeader job) {
        // remove local resource
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - clearLocalJobHeader --- START, which:"
                + which);
        // Removes a job header from local storage on a worker thread; a null job does nothing, and
        // code 44 is logged as recently viewed while every other code is logged as a favorite.
        if (job == null) {
            return;
        }

        logAction(true, "|" + (which == 44 ? "clearLocalRecentlyViewed" : "clearLocalFavorite"));

        // display results after
        showProgress(true, false, "");

        new Thread(new ClearHeaderTask(this, which, job)).start();
    }

    // ---------------------------------

    @Override
    public void onPerspectiveChange(int viewState) {
        // The map gets fresh data before the superclass changes the perspective, so the map view
        // shows current results when state 3 appears.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onPerspectiveChange --- TOP");
        if (viewState == 3) {
            updateMapData();
        }
        super.onPerspectiveChange(viewState);
    }

    // ---------------------------------

    @Override
    public void onServiceDataRequested(int resource, ThemeHeader service, boolean notifyModule) {
        // Saves and marks the selected theme, only for resource 50 and a theme with a non-blank
        // name.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onServiceDataRequested --- header:" +
                ((service != null) ? service.toString() : ""));

        if (service != null && service.getName() != null && !"".equals(service.getName().trim()) && resource == 50) {
            StringResolver.Prefs.saveTheme(this, service);
            // set the instance data
            if (SessionData.getInstance().getThemes() != null && SessionData.getInstance().getThemes().getItems() != null &&
                    SessionData.getInstance().getThemes().getItems().size() > 0 && service.getName() != null && !"".equals(service.getName().trim())) {
                // The matching theme, by trimmed and case-insensitive name, is marked selected and
                // every other theme unselected; null entries are skipped.
                for (ThemeHeader theme : SessionData.getInstance().getThemes().getItems()) {
                    if (theme == null) {
                        continue;
                    }

                    if (theme.getName() != null && !"".equals(theme.getName().trim()) && service.getName().trim().equalsIgnoreCase(theme.getName().trim())) {
                        theme.setSelected(true);
                        continue;
                    }
                    theme.setSelected(false);
                }
            }

            if (notifyModule) {
                updateModule(1, 18);
            }
        }
    }

    // ---------------------------------

    @Override
    public void requestJobHeaderData(int action, VosJobSearchHeader job) {
        // Action 39 loads the details and records the view; action 40 loads details for the
        // employer view, but only for a preferable job. Both need a non-null job.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestJobHeaderData --- mode:" + action);
        switch (action) {
            case 39:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobHeaderDataRequested --- VosJobSearchHeader --- JOB_HEADER_GET_DETAILS --- header:" + job.toString());
                getJobHeaderDetail(job);
                break;
            case 40: // response to be processed by employer view
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobHeaderDataRequested --- VosJobSearchHeader --- JOB_HEADER_GET_DETAILS_EMP");
                if (!job.isPreferable()) {
                    return;
                }
                new JobDetailTask(new StartupErrorCallback(this))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                RequestFactory.employerJobDetailRequest(this, job));
                break;
            default:
                break;
        }
    }

    // ---------------------------------

    @Override
    public void onDialogEventResult(int which, int data) {
        // Code 10 marks the application complete only with a marked application and the feature
        // enabled; code 11 shows dialog 83.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogEventResult --- START");
        switch (which) {
            case 10:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark complete");
                if (SessionData.getInstance().getMarkedApplication() != null && AppConfig.getInstance().isMarkCompleteEnabled()) {
                    markApplicationComplete();
                }
                break;
            case 11:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark incomplete");
                activeDialog = new ThemedAlertBuilder(StartActivity.this, 83, false).show();
                break;

            case 47:
                logAction(true, "|sortSelection");
                // A shown search options module applies the sort itself; otherwise only the
                // session's sort order changes. Either way the modules get code 11 with the value
                // as a string.
                if (hasModule("SearchOptionsFG")) {
                    SearchOptionsFragment f = ((SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG"));
                    if (f != null) {
                        f.applySortSelection(which, data);
                    }
                } else {
                    SessionData.getInstance().setSortOrder(data);
                }
                notifyModules(11, String.valueOf(data), false);
                break;

            case 51:
                // Notice 51 always dismisses the held dialog, but a new one opens only when both
                // title and text are non-blank.
                String noticeTitle = AppConfig.getInstance().getNoticeTitle();
                String noticeText = AppConfig.getInstance().getNoticeText();
                dismissDialog(activeDialog);
                if (isSessionGone()) {
                    return;
                }
                if (noticeTitle != null && noticeText != null && !"".equals(noticeTitle.trim()) && !"".equals(noticeText.trim())) {
                    activeDialog = new ThemedAlertBuilder(StartActivity.this, 38, noticeTitle, noticeText, false).show();
                }
                break;

            default:
                break;
        }
    }

    // ---------------------------------

    @Override
    public void onJobDetailOptionsSelected(int which, VosJobDetailHeader job) {
        // Action 38 stores the job both as detail and as marked application before sending the
        // mark-applied request; onDialogEventResult code 10 later completes it.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobDetailOptionsSelected --- START");
        switch (which) {
            case 37:
                applyForJob(job);
                break;

            case 38:
                if (isSessionGone() || !StringResolver.Prefs.isLoggedIn(this)) {
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobDetailOptionsSelected --- Session.IEventFilters.MARK_TO_APPLY");
                SessionData.getInstance().setJobDetail(job);
                SessionData.getInstance().setMarkedApplication(job);
                new MarkAppliedTask().execute(RequestFactory.markAppliedRequest(this, job));
                break;

            case 35:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - useJobHeader --- Share");
                logAction(true, "|shareJob");
                Navigator.shareJob(this, job);
                break;

            case 20:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - useJobHeader --- vd: " + ((job != null) ? job.toString() : ""));
                // Employer research needs a job with a non-blank id and the feature enabled;
                // otherwise nothing is requested.
                if (job != null && job.getId() != null && !"".equals(job.getId().trim()) &&
                        AppConfig.getInstance().isEmployerResearchEnabled()) {
                    logAction(true, "|getEmployerInfo");
                    new EmployerInfoTask(new EmployerInfoCallback(this)).execute(RequestFactory.employerInfoRequest(this, job.getId()));
                }
                break;

            default:
                break;
        }
    }

    // ---------------------------------

    @Override
    protected void onLoginStateChanged(boolean initLogin) {
        // With a network, a first login opens the login screen and reads the offline state, and
        // any other login shows the login screen; without a network the superclass decides.
        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01I");
        if (hasNetwork) {
            if (initLogin) {
                System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01J");
                openLoginScreen();
            } else {
                showLoginScreen();
            }
        } else {
            super.onLoginStateChanged(initLogin);
        }
    }

    // ---------------------------------

    @Override
    public void navigateToModule(String dismissTag, int navTo) {
        // The given module is dismissed first, and a null tag is passed when nothing is to be
        // dismissed; search options open only when not already shown, and target 10 opens the
        // location filter through getSearchFilterData(16).
        dismissModule(dismissTag);
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - navigateToModule --- strDismissTag:" +
                ((dismissTag != null) ? dismissTag : "") + ", moduleCode:" + navTo);
        Bundle args = new Bundle();
        args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
        switch (navTo) {
            case 2:
                if (!hasModule("SearchOptionsFG")) {
                    showModule(2, args);
                }
                break;
            case 13:
                openContent(4);
                break;
            case 7:
                showModule(7, args);
                break;
            case 8:
                showModule(8, args);
                break;
            case 9:
                showModule(9, args);
                break;
            case 10:
                getSearchFilterData(16);
                break;
            default:
                break;
        }
    }

    // ---------------------------------

    /** Back closes the top open module through its own back button; with none, the activity's default. */
    @Override
    public void onBackPressed() {
        // Fragments are tried from the last in the manager's list backward; a fragment without a
        // view, or whose back button is not shown, is skipped.
        List<androidx.fragment.app.Fragment> open = getSupportFragmentManager().getFragments();
        for (int i = open.size() - 1; i >= 0; i--) {
            View back = open.get(i).getView() != null ? open.get(i).getView().findViewById(ViewIds.backButton) : null;
            if (back != null && back.isShown()) {
                back.performClick();
                return;
            }
        }
        super.onBackPressed();
    }

    // ---------------------------------

    @Override
    public void onMenuItemSelected(int which, int data) {
        // Routes app menu selections by code; 13 and 25 are only logged.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - type:" + which + ", actionCode:" + data);
        switch (which) {
            case 13:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - WEARABLE - not currently implemented, possibly in the future...");
                break;
            case 25:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - OFFLINE_DOCS - show view with update docs details");
                break;

            case 24:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - FIELD_INTAKE");
                logAction(true, "|showFieldIntake");
                // With a valid quick registration stub field intake opens at once; otherwise the
                // data is fetched without starting.
                if (StringResolver.Prefs.hasValidQuickRegStub(this)) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - VALID QR");
                    ConnectivityChecker.isAvailable(this);
                    Navigator.openFieldIntake(this, LayoutFactory.getHeight(this, ViewIds.header));
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - INVALID - alert or fetch new");
                    getQuickRegData(false);
                }
                break;

            case 0:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.LOGIN_ALTERNATIVE");
                System.out.println("AuthLog: LOGIN_ALTERNATIVE AND actionCode = " + data);
                switch (data) {
                    case 1:
                        System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: case 1");
                        // Code 0 with data 1 fully resets the session: modules are closed, stored
                        // and in-memory sign-in state cleared, the badge hidden, and
                        // initSession(false) then shows the plain login module because firstStart
                        // is true.
                        removeModules(new String[]{
                                "AppMenuFG",
                                "ResultHistoryFG",
                                "SearchHistoryFG",
                                "SearchOptionsFG"
                        });
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - OMIS - init");
                        StringResolver.Prefs.clearSession(this);
                        AppConfig.getInstance().setAuthenticated(false);
                        AppConfig.getInstance().setRegistered(false);
                        SessionData.getInstance().setStarted(false).setHistoryLoaded(false);
                        setViewVisibility(ViewIds.message_badge, View.GONE);
                        firstStart = true;
                        logAction(true, "|LoginFG");
                        initSession(false);
                        break;
                    case 3:
                        System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: case 3");
                        dismissDialog(activeDialog);
                        if (isSessionGone()) {
                            return;
                        }
                        // Data 3 asks whether to sign in again; its button repeats this method
                        // with data 1.
                        AlertDialog.Builder builder = new ThemedAlertBuilder(this, 42);
                        builder.setNegativeButton(
                                StringResolver.get(StartActivity.this, StringIds.sign_in_again),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        StartActivity.this.onMenuItemSelected(0, 1);
                                        dialog.dismiss();
                                    }
                                });
                        activeDialog = builder.show();
                        break;
                    default:
                        System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default");
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - reset");
                        // Any other data signs a guest in again with mode 1 and empty credentials,
                        // and shows mini login module 5 to other users.
                        if (StringResolver.Prefs.isGuest(this)) {
                            System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default ... if");
                            authenticate(1, "", "");
                            break;
                        }
                        System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default ... else");
                        Bundle args = new Bundle();
                        args.putInt("header_height", LayoutFactory.getHeight(StartActivity.this, ViewIds.header));
                        showModule(5, args);
                        break;
                }
                break;

            case 14:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - CUSTOM_CONTENT");
                openContent(5);
                break;

            case 11:
                logAction(true, "|showContactsSelected");
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.CONTACTS");
                // Contacts and certification open wrapped views with request codes 6111 and 1007;
                // a 1007 RESULT_OK later runs the wrapped search in onActivityResult.
                Navigator.openWrappedView(this, "VOS_WC_JOB_CONTACTS", 6111, LayoutFactory.getHeight(this, ViewIds.header), true);
                break;

            case 12:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - CERT");
                logAction(true, "|showCertificationSelected");
                Navigator.openWrappedView(this, "FILE_CLAIM", 1007, LayoutFactory.getHeight(this, ViewIds.header), false);
                break;

            case 2:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.QR_PASS");
                logAction(true, "|ScanCardSelected");
                // The pass is opened through requestSessionAction 56 with "" as data, because null
                // data would be ignored.
                requestSessionAction(56, "");
                break;

            case 3:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - TERM");
                logAction(true, "|showTerminalSelected");
                // When it is not granted yet, the camera permission is
                // requested with code 6868 and nothing opens yet.
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    Navigator.openTerminal(this, LayoutFactory.getHeight(this, ViewIds.header));
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{"android.permission.CAMERA"},
                            6868);
                }
                break;

            case 22:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.SOSA");
                logAction(true, "|ResumeSelected");
                // The profile needs both a signed-in user and profile access; otherwise nothing
                // opens.
                if (StringResolver.Prefs.isLoggedIn(this) && StringResolver.Access.isProfileEnabled(this)) {
                    Navigator.openProfile(this, LayoutFactory.getHeight(this, ViewIds.header));
                }
                break;

            case 1:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.RESUMES");
                logAction(true, "|ResumeSelected");
                if (StringResolver.Prefs.isLoggedIn(this)) {
                    // Signed-in users get the in-app resumes when that feature is on, otherwise
                    // the external resumes; signed-out users get nothing.
                    if (AppConfig.getInstance().isVosResumesEnabled()) {
                        Navigator.openResumes(this, LayoutFactory.getHeight(this, ViewIds.header));
                    } else {
                        Navigator.openExternalResumes(this, LayoutFactory.getHeight(this, ViewIds.header), true);
                    }
                }
                break;

            case 10:
                logAction(true, "|FeedbackSelected");
                {
                    Bundle args = new Bundle();
                    args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                    showModule(21, args);
                }
                break;

            case 6:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.PREVIOUS_ACTIVITY");
                logAction(true, "|PreviousSearchesSelected");
                trackMenuSelection(which, "");
                // Signed-in users load previous searches from the server and then merge them with
                // local ones; others see only local searches.
                if (StringResolver.Prefs.isLoggedIn(this)) {
                    loadJobListResource(which);
                } else {
                    // populate from local resource
                    gatherPreviousSearchesLocal(null);
                }
                break;

            case 21:
                logAction(true, "|ManageEmployerJobsSelected");
                Navigator.openEmployerJobs(this);
                break;

            case 16:
                logAction(true, "|MessageCenterSelected");
                Navigator.openMessageCenter(this);
                break;

            case 5:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.FAVORITES");
                logAction(true, "|FavoritesSelected");
                trackMenuSelection(which, "");
                // Favorites and recently viewed come from the server when signed in; otherwise
                // showJobList gets null and fills the list from local storage.
                if (StringResolver.Prefs.isLoggedIn(this)) {
                    loadJobListResource(which);
                } else {
                    // populate from local resource
                    showJobList(which, null);
                }
                break;

            case 7:
                logAction(true, "|RecentlyViewedSelected");
                if (StringResolver.Prefs.isLoggedIn(this)) {
                    loadJobListResource(which);
                } else {
                    // populate from local resource
                    showJobList(which, null);
                }
                break;

            case 4:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.TWITTER");
                openContent(6);
                break;

            case 8:
                openContent(9);
                break;

            case 9:
                openContent(7);
                break;

            default:
                break;
        }
    }

    // ---------------------------------

    public void notifyJobDetailsState(VosJobSearchHeader vjs) {
        // Shows the header dialog for a job whose details could not be shown; a null header gives
        // alert 34 even after the session has ended.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - notifyJobDetailsState --- START");
        if (vjs == null) {
            showStatusAlert(34);
            return;
        }
        if (isSessionGone()) {
            return;
        }

        logAction(true, "|showJobHeaderAlert");

        new JobHeaderDialog(this, vjs, 0, 0,
                (dialog, which) -> {
                    // The delete choice picks the list from the favorite flag, 41 or 42, and local
                    // or server deletion from the system resource flag; non-favorites are logged
                    // as both deleteFavorite and deleteRecentlyViewed.
                    if (dialog instanceof JobHeaderDialog && ((JobHeaderDialog) dialog).getHeader() != null) {
                        // determine type of deletion
                        JobHeaderDialog df = ((JobHeaderDialog) dialog);
                        logAction(true, "|deleteFavorite");
                        if (df.getHeader().isFavorite()) {
                            if (!df.getHeader().isSystemResource()) {
                                clearLocalJobHeader(41, df.getHeader());
                            } else {
                                clearSystemJobHeader(41, df.getHeader());
                            }
                        } else {
                            logAction(true, "|deleteRecentlyViewed");
                            if (!df.getHeader().isSystemResource()) {
                                clearLocalJobHeader(42, df.getHeader());
                            } else {
                                clearSystemJobHeader(42, df.getHeader());
                            }
                        }
                    }
                    dialog.dismiss();
                })
                .show();
    }

    // ---------------------------------

    @Override
    public void showDialogProgressUI(int which) {
        // Codes 98 and 99 dismiss the mini login and feedback modules, 201 hides and 205 shows
        // progress; other codes do nothing.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - showDialogProgressUI --- START");
        String target;
        switch (which) {
            case 98:
                target = "MiniLoginFG";
                break;
            case 99:
                target = "AppFeedbackFG";
                break;
            case 201:
                hideProgress();
                return;
            case 205:
                showProgress(true, false, "");
                return;
            default:
                return;
        }

        dismissModule(target);
    }

    // ---------------------------------

    @Override
    public void onDialogNavSupportSelected(int which, String link) {
        // Routes support navigation from dialogs; code 2 loads a non-blank custom content link on
        // a worker thread with progress shown.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- START");

        switch (which) {
            case 2:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- SLIDE_MENU_SHOW_CUSTOM_CONTENT");
                if (link != null && !"".equals(link.trim())) {
                    DataRequest request = new DataRequest(link, false, 0);
                    showProgress(true, false, "");
                    new Thread(new CssMenuLoadTask(this, request)).start();
                }
                break;

            case 6:
                checkSessionThenCallHome();
                break;

            case 9:
                // The occupation module opens when it is not shown, and otherwise gets update code
                // 17 in place.
                if (!hasModule("OccupationDetailFG")) {
                    navigateToModule(null, 9);
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- update data in this container");
                    updateModule(9, 17);
                }
                break;

            case 14:
                getSearchFilterData(14);
                break;

            case 21:
                dismissModule("AppFeedbackFG");
                break;

            case 31:
                if (StringResolver.Prefs.isLoggedIn(this)) {
                    logAction(true, "|openResumesFromMarkToApplyBrowser (Legacy Resumes)");
                    Navigator.openLegacyResumes(this, LayoutFactory.getHeight(this, ViewIds.header));
                }
                break;

            case 401:
                // Code 401 opens mini login module 5 with mode 401, or passes 401 as the update
                // code when that module is already shown.
                if (!hasModule("MiniLoginFG")) {
                    Bundle args = new Bundle();
                    args.putInt("header_height", LayoutFactory.getHeight(StartActivity.this, ViewIds.header));
                    args.putInt("mode", 401);
                    showModule(5, args);
                } else {
                    updateModule(5, which);
                }
                break;

            case 9999:
                // Code 9999 logs the link text itself as the action name, and only when it is
                // non-blank.
                if (link != null && !"".equals(link.trim())) {
                    logAction(true, link);
                }
                break;

            default:
                break;
        }
    }

    // ---------------------------------

    public void onSearchValidationResult(int which) {

        // Codes 1, 2, 3 and 8 show a validation dialog, 2002 for code 8 and 2001 for the rest; 4
        // opens the salary dialog and 5 to 7 the location filter.
        switch (which) {
            case 1:
            case 2:
            case 3:
            case 8:
                dismissDialog(activeDialog);
                if (!isSessionGone()) {
                    activeDialog = new ThemedAlertBuilder(this, which == 8 ? 2002 : 2001).show();
                }
                break;

            case 4:
                logAction(true, "|salaryFilterSelected|selectSalaryRange");
                dismissDialog(salaryDialog);
                (salaryDialog = new SalaryDialog(StartActivity.this)).show();
                break;

            case 5:
            case 6:
            case 7:
                showFilterModule(13, StringResolver.get(StartActivity.this, StringIds.location_hint), true);
                break;

            default:
                break;
        }

        // dismiss the module
        dismissModule("SmartSearchValidationFG");
    }

    // ---------------------------------

    @Override
    public void updateSessionHeaders(int which, VosJobSearchHeader job, boolean performAction) {

        // Routes job header actions from modules; performAction decides whether 41 and 42 go to
        // the server.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - updateSessionHeaders --- START --- which:" + which +
                ", header:" + ((job != null) ? job.toString() : "no good, this header is incomplete"));

        switch (which) {

            case 35:
                // Sharing uses the stored job detail, not the header passed in.
                Navigator.shareJob(this, SessionData.getInstance().getJobDetail());
                break;

            case 36:
                // A save needs a preferable header; a signed-in user saves on the server, anyone
                // else saves the stored detail locally.
                if (job == null || !job.isPreferable()) {
                    return;
                }

                if (StringResolver.Prefs.isLoggedIn(this)) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - updateSessionHeaders --- check system");
                    sendDetailRequest(RequestFactory.localDetailRequest(this, job));
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - updateSessionHeaders --- local");
                    getLocalDetailWorker();
                }
                break;

            case 37:
                applyForJob(SessionData.getInstance().getJobDetail());
                break;

            case 41:
            case 42:
                // Codes 41 and 42 with a job and performAction go to the server; otherwise they
                // fall through to the local clear with 43 and 44.
                if (job != null && performAction) {
                    clearSystemJobHeader(which, job);
                    break;
                }
                // otherwise handled as a local header
            case 43:
            case 44:
                clearLocalJobHeader(which, job);
                break;

            default:
                break;
        }
    }

    // ---------------------------------

    @Override
    public void search(boolean areaFilter, VosJobSearchRequest source, boolean showLoadingUI) {
        // Builds and starts a user job search, either from the given request or, when none is
        // given, as an area search from the session filter.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - search --- START, stamp:" + StringResolver.Prefs.getStamp(this));

        // A given request is prepared and tagged "UserJobSearch", and the keyword placeholder
        // "no_keyword" is replaced with an empty string.
        if (source != null) {
            RequestFactory.prepareSearch(this, source);
            source.setDebugData("UserJobSearch");
            if (source.getKeywords() != null &&
                    "no_keyword".equals(source.getKeywords().trim())) {
                source.setKeywords("");
            }
        } else {
            // Without a request the filter must have a location and a search type of 2, 3 or 4;
            // anything else shows alert 40. Example: type 1 is logged as a state search and still
            // shows alert 40.
            int searchSource = (SessionData.getInstance().getFilter() != null) ? SessionData.getInstance().getFilter().getSearchType() : 0;
            if (SessionData.getInstance().getFilter() == null || SessionData.getInstance().getFilter().getLocation(false) == null ||
                    searchSource < 2 || searchSource > 4) {
                if (searchSource == 1) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - search --- state search configuration");
                }
                showStatusAlert(40);
                return;
            }

            source = RequestFactory.areaSearchRequest(this, areaFilter);
            source.setRadiusSearch(false);
        }

        SearchFilter filter = SessionData.getInstance().getFilter();

        // assign the time, use default
        if (filter != null && filter.getJobTime() != null && !"".equals(filter.getJobTime().trim())) {
            // The job time comes from a non-blank filter value, otherwise it is ""; a job type of
            // 0 or less is sent as 0.
            source.setJobTime(filter.getJobTime());
        } else {
            source.setJobTime("");
        }

        source.setJobType((filter != null && filter.getJobType() > 0) ? filter.getJobType() : 0);

        // salary range converted to an integer value
        String salaryRange;
        // A numeric salary above 20 is divided by 5 with integer division, others are kept as
        // text. Example: "50" becomes "10", "15" stays "15", and a missing or non-numeric salary
        // becomes "00".
        if (filter != null && filter.getSalary() != null && TextCheck.isNumeric(filter.getSalary().trim())) {
            int salary = Integer.valueOf(filter.getSalary().trim());
            salaryRange = salary > 20 ? String.valueOf(salary / 5) : filter.getSalary();
        } else {
            salaryRange = "00";
        }

        source.setSalaryRange(salaryRange);

        // A selected resume's id is sent; without a selection the id is 0.
        if (filter != null && filter.getResumeSelection() != null && filter.getResumeSelection().isSelected()) {
            source.setResumeId(filter.getResumeSelection().getId());
        } else {
            source.setResumeId(0);
        }

        // the picked county and occupations
        RequestFactory.applyPicks(source, filter);

        // The loading UI notifies modules with code 1001 and closes the options and menu modules
        // before the request starts.
        if (showLoadingUI) {
            notifyModules(1001, "",
                    false);
            dismissModule("SearchOptionsFG");
            dismissModule("AppMenuFG");
        }

        // The URL is the server base URL, "vosAPI/", the API version and "/jobs", with 30000 and
        // 15000 as the request's two time values.
        String url = ServerConfig.getBaseUrl(this) + "vosAPI/" + RequestFactory.apiVersion(this) + "/jobs";
        source.setBaseHttpRequest(
                new BaseHttpRequest(
                        url, 30000, 15000
                ));

        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - search --- valid request:" + source.toString());

        runSearch(source, false);
    }

    // ---------------------------------

    @Override
    public void onDialogPrivacyRequest() {

        // Shows the privacy statement in a web dialog; on a test server a fixed address is used,
        // otherwise the configured policy URL.
        String address;

        if (AppConfig.getInstance().isTestServer()) {
            address = "https://test-server.example/feature/gus2/vos47000000/vosnet/security.aspx";
        } else {
            // a relative address is under the server base URL
            address = ServerConfig.resolve(this, AppConfig.getInstance().getPrivacyPolicyUrl());
        }

        if (address != null && !"".equals(address.trim())) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected --- GUS TEST:"
                    + AppConfig.getInstance().isTestServer() + ", strPrivacyPolicy:" + address);
            // Only an address containing "vosnet/security" or "feature/gus2", compared lower-case,
            // is loaded; any other non-blank address gives alert 65.
            if (!address.toLowerCase(Locale.US).contains("vosnet/security") && !address.toLowerCase(Locale.US).contains("feature/gus2")) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- strPrivacyPolicy is not a security aspx page");
                showStatusAlert(65);
            } else {

                showProgress(true, false, "");
                final DataRequest request = new DataRequest(address, true, 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Unavailable storage ends the load with progress hidden and no dialog.
                        if (isStorageUnavailable()) {
                            hideProgress();
                            return;
                        }
                        final PageResponse result = new PageLoader(getApplicationContext(), request).load();

                        if (handler == null || isSessionGone()) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // show security details
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();

                                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- RESULT:" + ((result != null) ? result.toString() : "NULL"));
                                        // A result with a non-blank URL and a body opens the
                                        // dialog; any other result only hides progress.
                                        if (result != null && result.getUrl() != null && !"".equals(result.getUrl().trim()) &&
                                                result.getHttpResponse() != null && result.getHttpResponse().getBody() != null) {
                                            if (isSessionGone()) {
                                                return;
                                            }
                                            dismissDialog(privacyDialog);
                                            logAction(true, "|displayPrivacyStatement");
                                            privacyDialog = new WebDialog(StartActivity.this,
                                                    new PageListener() {
                                                        @Override
                                                        public void onUnavailable(String data) {
                                                            // An unavailable page shows dialog 2; a selected
                                                            // link is sent to the host with request 3000.
                                                            dismissDialog(activeDialog);
                                                            activeDialog = new ThemedAlertBuilder(StartActivity.this, 2, false).show();
                                                        }

                                                        @Override
                                                        public void onLinkSelected(String data) {
                                                            sendHostRequest(3000, data);
                                                        }
                                                    }, true, false, true, false);
                                            // hide the page header and navigation
                                            privacyDialog.loadContent("#gui_header, #gui_nav_header, #contentinfo{display:none}  " + result.getHttpResponse().getBody(), true, result.getUrl());
                                            privacyDialog.show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).start();

            }
        }
    }

    // ---------------------------------

    @Override
    public void getSearchFilterData(int type) {
        // Opens the filter module for a type with its current value: 15 uses the military branch
        // name, 17 the selected occupation, any other type the location text or hint.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getSearchFilterData --- START, type:" + type);
        String value;
        switch (type) {
            case 15:
                logAction(true, "|getMOC");
                // MOC 15 opens only when the filter has a MOC; a null branch name is shown as "".
                if (SessionData.getInstance().getFilter() != null && SessionData.getInstance().getFilter().getMoc() != null) {
                    value = SessionData.getInstance().getFilter().getMoc().getBranchName() != null ?
                            SessionData.getInstance().getFilter().getMoc().getBranchName() :
                            "";
                    showFilterModule(type, value, false);
                }
                break;

            case 17:
                logAction(true, "|getOnet");
                // O*NET 17 opens only when a selection is marked and holds valid data; otherwise
                // nothing opens.
                if (SessionData.getInstance().getFilter() == null ||
                        SessionData.getInstance().getFilter().getOnetSelection() == null ||
                        !SessionData.getInstance().getFilter().getOnetSelection().isSelected()) {
                    return;
                }

                DetailData d = SessionData.getInstance().getFilter().getOnetSelection().getData();
                if (d == null || !d.isValid()) {
                    // no value selected yet
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getSearchFilterData --- filter data:" + d.getData().trim());
                value = d.getData().trim();
                showFilterModule(type, value, false);
                break;

            default:
                // The location text is used when non-blank; otherwise the hint text is shown as
                // the value.
                value = SessionData.getInstance().getFilter() != null && SessionData.getInstance().getFilter().getLocationText() != null
                        && !"".equals(SessionData.getInstance().getFilter().getLocationText().trim()) ? SessionData.getInstance().getFilter().getLocationText()
                        : StringResolver.get(this, StringIds.location_hint);
                showFilterModule(type, value, false);
                break;
        }
    }

    // ---------------------------------

    /** The camera permission asked by the terminal menu item (6868): once granted, the terminal opens. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers a request that returns no results, which Android reports with an
        // empty array.
        if (requestCode == 6868 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Navigator.openTerminal(this, LayoutFactory.getHeight(this, ViewIds.header));
        }
    }

    /**
     * Handles results of started activities: keyguard confirm 31131 and register 7777 come first,
     * then session timeouts, then the other request codes; the superclass is always called last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("AuthLog: int requestCode = " + requestCode + " , int resultCode = " + resultCode);
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onActivityResult --- rc1:" + requestCode + ", rc2:" + resultCode);
        // the progress that moveToNextQuickReg showed ends with the quick registration it opened
        if (requestCode == 3532) {
            hideProgress();
        }

        if (requestCode == 31131) {
            System.out.println("rp_lgn: StartActivity::onActivityResult --- KEYGUARD_CONFIRM_REQUEST_CODE");
            System.out.println("AuthLog: StartActivity::onActivityResult --- KEYGUARD_CONFIRM_REQUEST_CODE");
            // A confirmed keyguard finishes the login; a cancelled one shows auth failure 1125.
            if (resultCode == RESULT_OK) {
                finishLogin(true);
            } else {
                showAuthFailure(1125);
            }
        } else if (requestCode == 7777) {
            System.out.println("AuthLog: if(requestCode == KEYGUARD_REGISTER_REQUEST_CODE)");
            checkSessionThenCallHome();
        } else if (resultCode != 10010 && requestCode != 50507) {
            if (requestCode == 9123) {
                System.out.println("AuthLog: if(requestCode == MSG_CENTER_REQUEST_CODE)");
                if (resultCode == 123411) {
                    System.out.println("AuthLog: if(requestCode == GET_MESSAGE_COUNT)");
                    requestMessageCount();
                }
            } else if (requestCode == 3532 && resultCode == RESULT_OK) {
                System.out.println("AuthLog: if(requestCode == REQUEST_CODE_REGISTRATION)");
                onDialogIntentRequest(4);
            } else if (requestCode == 1007 && resultCode == RESULT_OK) {
                System.out.println("AuthLog: if(requestCode == REQUEST_CODE_UI_SEARCH)");
                VosJobSearchRequest r;
                // The wrapped view's search is run without loading UI; a null request makes search
                // fall back to an area search from the filter, or alert 40.
                if (SessionData.getInstance().getWrappedSearch() != null) {
                    r = SessionData.getInstance().getWrappedSearch();
                } else {
                    logAction(true, "|WrappedView search");
                    r = null;
                }
                search(true, r, false);
            } else if (requestCode == 5110 && resultCode == RESULT_OK) {
                System.out.println("AuthLog: if(requestCode == REQUEST_CODE_MARKED)");
                // The flag is consumed in onPostResume, which follows this call before any pause.
                markCompleteFlag = true;
            } else if (requestCode == 9696 && resultCode == RESULT_OK) {
                System.out.println("AuthLog: if(requestCode == REQUEST_CODE_BARCODE)");
                try {
                    Uri dataSource;

                    // The barcode source comes from the returned intent, or from the session when
                    // no intent came back; it is only logged.
                    if (data != null) {
                        dataSource = data.getData();
                    } else {
                        dataSource = SessionData.getInstance().getBarcodeData();
                    }

                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - oar --- ds:" + ((dataSource != null) ? dataSource.toString() : ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            System.out.println("AuthLog: if(requestCode == SESSION_TIMEOUT_RESULT_CODE)");
            restartSession(true);
        }

        System.out.println("AuthLog: if(requestCode == outside the realm)");
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ---------------------------------

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logAction(true, "|configurationChanged");

        // cachedViewState is reset before the stored view state is applied again after the
        // configuration change.
        cachedViewState = -1;
        onPerspectiveChange(SessionData.getInstance().getViewState());
    }

    // ---------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle(1);

        // Accessibility with touch exploration selects view state 2 as the default; otherwise the
        // default is 0.
        AccessibilityManager am = (AccessibilityManager) getSystemService("accessibility");

        boolean isAccessibilityEnabled = am.isEnabled();
        boolean isExploreByTouchEnabled = am.isTouchExplorationEnabled();

        // accessibility mode selects a different default view state
        int viewState = isAccessibilityEnabled && isExploreByTouchEnabled ? 2 : 0;
        boolean bStartSearch;
        boolean bCanSearch;

        // A restored state brings back the search flags, the location with missing values as "",
        // the view state (with the default above as fallback) and the session id.
        if (savedInstanceState != null) {
            System.out.println("AuthLog: StartActivity OnCreate... savedInstanceState!=null");
            bStartSearch = savedInstanceState.getBoolean("bStartSearch", false);
            bCanSearch = savedInstanceState.getBoolean("bStartSearchUpdates", false);
            String strLatitude = savedInstanceState.getString("Latitude");

            if (strLatitude == null) {
                strLatitude = "";
            }
            String strLongitude = savedInstanceState.getString("Longitude");
            if (strLongitude == null) {
                strLongitude = "";
            }
            LocationUtil.setLocation(
                    StartActivity.this,
                    strLatitude, strLongitude
            );
            SessionData
                    .getInstance()
                    .setViewState(savedInstanceState.getInt("view_state", viewState))
                    .setSessionId(savedInstanceState.getString("strSID"))
                    .setSearchFlags(bStartSearch, bCanSearch);
        } else {
            // A fresh start clears the location, the session id and both search flags.
            LocationUtil.setLocation(
                    StartActivity.this,
                    "", "");
            SessionData
                    .getInstance()
                    .setViewState(viewState)
                    .setSessionId(null)
                    .setSearchFlags(false, false);
            bStartSearch = false;
            bCanSearch = false;
        }
        // initFlags is reset on every create, whatever was restored.
        initFlags = new boolean[]{false, false, false, false, false, false};

        initServices();
        if (AppConfig.getInstance().isDebugEnabled()) {
            DebugTools.setDebugFlags(new boolean[]{true, true, true});
        }
        contentLayout = LayoutFactory.createRootLayout(this, StartActivity.this);

        setContentView(contentLayout);

        Bundle args = new Bundle();
        args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
        // Module 3 is always shown; the login module 0 is added unless both restored search flags
        // were true. Example: bStartSearch true and bStartSearchUpdates false still show it.
        showModule(3, args);

        if (!bStartSearch || !bCanSearch) {
            args = new Bundle();
            args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
            showModule(0, args);
        }
    }

    // ---------------------------------

    @Override
    protected void onPause() {
        // Clearing here limits the mark-complete flag to the resume right after its activity
        // result.
        markCompleteFlag = false;
        super.onPause();
    }

    // ---------------------------------

    @Override
    protected void onPostResume() {

        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onPostResume --- START");

        super.onPostResume();
        // An inactive activity restarts its session here without the timeout reset; restartSession
        // sets active first.
        if (!active) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onPostResume --- now active");
            restartSession(false);
        }
        // A pending mark complete runs as dialog event 10 and the flag is cleared.
        if (markCompleteFlag) {
            logAction(true, "|Mark Complete");
            onDialogEventResult(10, 0);
            markCompleteFlag = false;
        }
    }

    // ---------------------------------

    @Override
    protected void onResume() {
        super.onResume();
    }

    // ---------------------------------

    @Override
    protected void onStart() {
        super.onStart();

        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onStart --- START");

        // Only an active activity rebuilds its session on start: stale modules are cleared, a
        // first start also clears the session, and initSession runs with the spinner.
        if (active) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onStart --- active");
            clearStaleModules();
            if (firstStart) {
                clearSession();
            }
            initSession(true);
        }
    }

    // ---------------------------------

    @Override
    protected void onStop() {
        // The mark-complete flag is cleared on stop too, so a flag set before stopping never runs
        // later.
        markCompleteFlag = false;
        super.onStop();
    }

    // ---------------------------------

    @Override
    public void onDialogTriggeredUpdate(int which) {
        // Codes 1 and 3 show custom content dialogs 25 and 24, whose close button also dismisses
        // the custom content dialog.
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- START");

        switch (which) {
            case 1:
            case 3:
                dismissDialog(activeDialog);
                if (isSessionGone()) {
                    return;
                }
                AlertDialog.Builder builder = new ThemedAlertBuilder(this, which == 1 ? 25 : 24);
                builder.setNegativeButton(
                        StringResolver.get(this, StringIds.close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                logAction(true, "|dismissCustomContent");
                                dismissDialog(customContentDialog);
                                dialog.dismiss();
                            }
                        });
                activeDialog = builder.show();
                break;

            case 49:
                callHome();
                break;

            case 55:
                onMenuItemSelected(9, -1);
                break;

            case 57:
                logAction(true, "|hideKeyboard");
                UiUtil.hideKeyboard(this);
                break;

            case 98:
                // Code 98 with direct login marks both search flags, clears firstStart, shows
                // module 1 and closes the login module; without direct login it calls callHome.
                if (AppConfig.getInstance().isDirectLoginEnabled()) {
                    SessionData.getInstance().setSearchFlags(true, true);
                    firstStart = false;
                    showModule(1, null);
                    dismissModule(LoginFragment.class.getName());
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- call home");
                callHome();
                break;

            default:
                break;
        }
    }

    // ---------------------------------

    @Override
    public void processResultHeaderAction(VosJobDetailRequest request) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - processResultHeaderAction --- START");
        // Every header action runs through a task in mode 0 with ProfileCallback.
        new JobHeaderActionTask(0, new ProfileCallback(this)).execute(request);
    }

    // ---------------------------------

    @Override
    public void requestUserNotification(int filter) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestUserNotification --- START");

        // Filter 0 opens content 2, filter 1 shows alert 35, and any other value is shown as the
        // alert code itself.
        if (filter != 0) {
            showStatusAlert(filter == 1 ? 35 : filter);
        } else {
            openContent(2);
        }
    }

    // ---------------------------------

    @Override
    public void authenticate(int whichMode, String strName, String strValue) {
        // The superclass runs first. A trimmed, lower-cased name "qikkey", or "qikkey ucon" with
        // value "testing", applies a DebugTools key and refreshes modules 20 and 5 instead of
        // signing in.
        super.authenticate(whichMode, strName, strValue);
        System.out.println("AuthLog: authWhich = " + whichMode);
        System.out.println("AuthLog: strKey = " + strName);
        System.out.println("AuthLog: strSign = " + (strValue != null ? "***" : "null"));

        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - StartActivity --- START");
        if (strName == null || !"qikkey".equals(strName.toLowerCase(Locale.US).trim())) {
            if (strName != null && "qikkey ucon".equals(strName.toLowerCase(Locale.US).trim()) &&
                    strValue != null &&
                    "testing".equals(strValue.toLowerCase(Locale.US).trim())) {
                DebugTools.applyKey(this, "qikkey ucon", "testing");
                logAction(true, "|snazzyQwikKey OR snazzyQwikLogs");
                refreshModule(20);
                updateModule(5, 25);
                return;
            }
            System.out.println("AuthLog: strSign = " + (strValue != null ? "***" : "null"));
            // Without a network, offline login is used when the OFFLINE_ENABLED preference is
            // true; otherwise the app locks with status 503.
            if (!hasNetwork) {
                System.out.println("AuthLog: !bHasNetworkConnection = " + (!hasNetwork));
                if (StringResolver.Prefs.getBoolean(this, "OFFLINE_ENABLED", false)) {
                    System.out.println("AuthLog: OFFLINE_PREF_KEY");
                    loginOffline(strName, strValue);
                    return;
                }
                System.out.println("AuthLog: MAINTENANCE");
                lockForStatus(503, true);
                return;
            }
            VosUserLoginRequest request = RequestFactory.loginRequest(this, strName, strValue);
            AppLogger.getInstance().info("SA",
                    "02-13-2020-T-11:00am - StartActivity --- data:"
                            + (request != null ? request.toString() : ""));
            // With a network the login request runs in mode 1 with LoginCallback; a null name from
            // the guest path also ends here.
            new LoginTask(1, new LoginCallback(this)).execute(request);
            return;
        }

        DebugTools.applyKey(this, "qikkey", strValue);
        logAction(true, "|snazzyQwikKey OR snazzyQwikLogs");
        System.out.println("AuthLog: qikkey");
        refreshModule(20);
        updateModule(5, 25);
    }

    // ---------------------------------

    @Override
    public void onQueryDataSelected(int action, VosJobSearchRequest searchRequest) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onQueryDataSelected --- START");
        switch (action) {

            // System searches are never deleted locally; other searches are deleted on a worker
            // thread when storage is available.
            case 45:
                if (searchRequest.isSystemResource()) {
                    return;
                }
                logAction(true, "|deleteLocalSearch");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (isStorageUnavailable()) {
                            return;
                        }
                        LocalStore.deleteSearch(
                                StartActivity.this, searchRequest);
                    }
                }).start();
                break;

            case 52:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onQueryDataSelected --- sdat0:" +
                        ((SessionData.getInstance().getFilter() != null) ? SessionData.getInstance().getFilter().toString() : ""));

                // The chosen search is stored in the session before it runs with the loading UI.
                SessionData.getInstance().setSelectedSearch(searchRequest);

                search(false, searchRequest, true);
                break;

            default:
                break;
        }
    }

    // ---------------------------------

    @Override
    public void onDialogIntentRequest(int action) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogIntentRequest --- START");
        // Code 4 opens registration and 5 user support, as requestSessionAction does, but without
        // that method's null data check.
        switch (action) {

            case 4:
                logAction(true, "|openRegistration");
                Navigator.openRegistration(this, LayoutFactory.getHeight(this, ViewIds.header));
                break;

            case 5:
                logAction(true, "|openUserSupport");
                Navigator.openUserSupport(this, LayoutFactory.getHeight(this, ViewIds.header));
                break;

            default:
                break;
        }
    }

    // ---------------------------------

    @Override
    public void displayData(ArrayList<MapJobPin> pins) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - displayData --- START");
        // Only the first pin is shown, and only when it has jobs; an open pin module is updated,
        // otherwise module 6 opens with the pin and its job count.
        if (pins == null) {
            return;
        }

        if (pins.size() > 0 && pins.get(0) != null && pins.get(0).getJobs() != null && pins.get(0).getJobs().size() > 0) {
            if (hasModule("JobPinDetailFG")) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - displayData --- found instance");
                JobPinDetailFragment dif = (JobPinDetailFragment) getSupportFragmentManager().findFragmentByTag("JobPinDetailFG");
                if (dif != null) {
                    dif.showPin(pins.get(0));
                }
            } else {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - displayData --- found no active instance on the stack");
                Bundle args = new Bundle();
                args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                args.putSerializable("MapJobPin", pins.get(0));

                args.putInt("pinCount", (pins.get(0) != null && pins.get(0).getJobs() != null) ? pins.get(0).getJobs().size() : 0);
                showModule(6, args);
            }
        }
    }
}
