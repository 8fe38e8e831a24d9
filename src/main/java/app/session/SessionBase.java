/*
 * Underlies the session activities with shared state and helpers: a main-thread handler for
 * background results, busy flags, named dialog slots, one reusable progress dialog, status and
 * notice alerts, an action history and module management. A module is a fragment identified by an
 * integer id. moduleTag and moduleClass map the id to a tag and a class name, and showModule
 * builds the class through the FragmentManager's factory and adds it to the module container,
 * replacing one open under the same tag. Background work in openContent and requestThemes runs on
 * plain threads, posts back through handler and checks isClosing before touching the UI. Location
 * picking runs from validateLocation through showLocationPicker and the subclass's
 * showFilterModule to applyLocationSelection, which updates AppHolder, the location detail and the
 * session's SearchFilter.
 */
package app.session;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.StringIds;
import app.ViewIds;
import app.core.common.util.RequestFactory;
import app.core.common.util.data.auth.Privileges;
import app.core.common.util.session.LocationUtil;
import app.core.common.util.session.Navigator;
import app.core.common.util.session.SessionData;
import app.core.network.apply.tasks.MarkAppliedTask;
import app.jobapply.view.LayoutFactory;
import app.core.common.util.network.ConnectivityChecker;
import app.core.common.views.web.WebDialog;
import app.core.common.util.web.PageListener;
import app.core.service.api.client.HttpTask;
import app.core.service.api.response.HttpResponse;
import client.app.main.ui.fragments.HostActivity;
import com.dranetro.gsimobilewslib.search.headers.ThemeHeader;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.core.service.api.response.HttpResult;
import app.core.util.StringResolver;
import app.filebrowser.LoginFragment;
import app.intake.locationdetail.SearchResultMapFragment;
import c.a.a.j.l.AppConfig;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.utils.app.UrlOpener;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.common.services.core.search.SearchDataFactory;
import com.dranetro.common.services.core.search.SearchLocation;
import com.dranetro.common.services.core.search.SearchSelection;
import app.intake.locationdetail.LocationDetailFragment;
import app.job.util.AppHolder;
import lib.mobile.common.core.model.SearchFilter;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

import java.util.ArrayList;

/**
 * Base of the session activities: the main-thread handler, the session flags, the dialog slots,
 * progress, alerts, the action history and the modules (fragments shown in the root layout's
 * module container, looked up by tag).
 * <p>
 * Callers use several names for the same job; the second names are one-line hand-ons.
 */
public abstract class SessionBase extends AppCompatActivity {

    /**
     * Events that an attached module (fragment) can receive from the activity through
     * updateModule and notifyModules.
     */
    public interface ModuleEvents {
        /**
         * code selects the event; data and flag are optional. updateModule always passes null and
         * false.
         */
        void onModuleEvent(int code, String data, boolean flag);
    }

    private static final String TAG = "SB";

    /**
     * Posts results to the main thread; null once the activity is destroyed, so late results
     * are dropped.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Busy flags (6 slots): 0 = config request, 1 = login running, 2 = search running,
     * 5 = application check.
     */
    public boolean[] initFlags = new boolean[]{false, false, false, false, false, false};

    /** True once the session was started (restartSession); false until the first resume. */
    protected boolean active = false;
    /** True until the first login screen was opened. */
    protected boolean firstStart = true;
    /** Network state, read on create and on every start. */
    protected boolean hasNetwork = false;
    /** Last view state applied by onPerspectiveChange; -1 forces a re-apply. */
    protected int cachedViewState = -1;
    /** Outcome of the last request: 0 = failed, 1 = succeeded. */
    protected int resultState = 0;
    /** True between onStop and onStart; workers stop early then. */
    private boolean stopped = false;

    // dialog slots
    public Dialog activeDialog = null;
    public Dialog infoDialog = null;
    public Dialog statusDialog = null;
    public Dialog sessionDialog = null;
    public Dialog timeoutDialog = null;
    public Dialog credentialDialog = null;
    public Dialog salaryDialog = null;
    public WebDialog privacyDialog = null;
    /** A content page (openContent). */
    public WebDialog contentDialog = null;
    public Dialog customContentDialog = null;
    public Dialog rememberMeDialog = null;
    public Dialog fallbackDialog = null;
    public Dialog fingerprintDialog = null;
    public Dialog loginOptionsDialog = null;
    public Dialog endpointDialog = null;
    /** True while a login goes to the server rather than to the stored credentials. */
    protected boolean onlineLogin = true;

    /**
     * Created on the first showProgress and then reused. hideProgress only dismisses it.
     */
    private ProgressDialog progressDialog = null;
    /** Status id of the alert in statusDialog, or 0. */
    private int statusCode = 0;
    /**
     * Grows with each appended entry, and recordHistory with append false empties it, as
     * initServices does.
     */
    private final StringBuilder history = new StringBuilder();
    /**
     * Menu items never set read as enabled, because isMenuEnabled defaults to true.
     */
    private final SparseBooleanArray menuState = new SparseBooleanArray();

    // ------------------------------------------------------------------ lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved remote configuration (switches) before anything reads them.
        AppConfig.getInstance().load(this);
        // Read here and again on every onStart, so the value reflects the last start, not live
        // connectivity changes.
        hasNetwork = ConnectivityChecker.isAvailable(this);
    }

    /** The stored theme is applied once the screen is built. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyTheme();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared first, so isStorageUnavailable returns false again once the activity is started.
        stopped = false;
        hasNetwork = ConnectivityChecker.isAvailable(this);
    }

    @Override
    protected void onStop() {
        // Set before super.onStop, so checks made during the rest of stopping already see the
        // activity as stopped.
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Progress and every dialog slot are dismissed before destruction, so no dialog window
        // outlives the activity.
        hideProgress();
        hideAllDialogs();
        if (handler != null) {
            // Pending posts are removed and the field is set to null. Workers that read handler
            // afterwards find null and skip their UI step.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ state

    /** True when the activity is finishing or destroyed; results must not touch the UI then. */
    public boolean isClosing() {
        // isSessionGone, rejectAction and isActivityDone below all return this same value.
        return isFinishing() || isDestroyed();
    }

    public boolean isSessionGone() {
        return isClosing();
    }

    public boolean rejectAction() {
        return isClosing();
    }

    public boolean isActivityDone() {
        return isClosing();
    }

    /** True when background work must not read or write local storage: stopped or closing. */
    public boolean isStorageUnavailable() {
        // Broader than isClosing: also true between onStop and onStart.
        return stopped || isClosing();
    }

    /**
     * isStopped and isWorkerCancelled return the broader isStorageUnavailable, not only the
     * stopped flag.
     */
    public boolean isStopped() {
        return isStorageUnavailable();
    }

    public boolean isWorkerCancelled() {
        return isStorageUnavailable();
    }

    public void setResultState(int state) {
        resultState = state;
    }

    /** Stores the server's answer on the session: a 401 means the user is no longer signed in. */
    public void updateUserSession(HttpResult response) {
        // Only a 401 changes anything. Other statuses, a null result and a null inner response
        // leave authentication as it is.
        if (response != null && response.getHttpResponse() != null
                && response.getHttpResponse().getStatusCode() == 401) {
            AppConfig.getInstance().setAuthenticated(false);
        }
    }

    public void updateSession(HttpResult response) {
        updateUserSession(response);
    }

    /** Sets one busy flag (see initFlags). */
    public void updateConfigState(int index, boolean busy) {
        // Out-of-range indexes are ignored; for example, index 6 on the six-slot array does
        // nothing.
        if (initFlags != null && index >= 0 && index < initFlags.length) {
            initFlags[index] = busy;
        }
    }

    /** Hook: a remote configuration was applied. */
    protected void onConfigurationApplied() {
    }

    /** Hook: the session is ready for login. */
    protected void onSessionReady() {
    }

    /** Hardware and lifecycle setup done once in onCreate. */
    protected void initServices() {
        hasNetwork = ConnectivityChecker.isAvailable(this);
        recordHistory(false, "|initServices");
    }

    /** Forgets the in-memory and stored session (search flags, session id, login). */
    protected void clearSession() {
        // The setters chain, so the session id and both search flags are reset in memory before
        // the stored session is cleared.
        SessionData.getInstance().setSessionId(null).setSearchFlags(false, false);
        StringResolver.Prefs.clearSession(this);
    }

    /** After a direct login: staff go to field intake, employers to their jobs. */
    protected void openPrivilegedHome() {
        // Privilege 2 is checked first, so a user with both 2 and 3 goes to field intake. A user
        // with neither, or with no stored privileges, is not moved.
        Privileges p = StringResolver.Prefs.getPrivileges(this);
        int headerHeight = LayoutFactory.getHeight(this, ViewIds.header);
        if (p != null && p.hasPrivilege(2)) {
            Navigator.openFieldIntake(this, headerHeight);
        } else if (p != null && p.hasPrivilege(3)) {
            Navigator.openEmployerJobs(this);
        }
    }

    /** Opens a job's apply page outside the app. */
    protected void openApplyUrl(String url, boolean preferred, int headerHeight) {
        // Null, blank and whitespace-only URLs are ignored, as is any call while the activity is
        // closing. The URL is trimmed before it opens.
        if (url == null || "".equals(url.trim()) || isClosing()) {
            return;
        }
        // The history records which variant was requested before the URL is handed on.
        recordHistory(true, preferred ? "|openPreferredApplyURL" : "|openApplyURL");
        UrlOpener.open(this, url.trim());
    }

    /** Tells the server that the job marked for application was applied to. */
    protected void markApplicationComplete() {
        VosJobDetailHeader job = SessionData.getInstance().getMarkedApplication();
        // Nothing is sent when no job is marked.
        if (job == null) {
            return;
        }
        new MarkAppliedTask().execute(RequestFactory.markAppliedRequest(this, job));
    }

    /**
     * Opens a content page: 5 is the menu's custom content (title and HTML in the content
     * dialog, onDialogNavSupportSelected 2); the others are loaded from the server (8 is the
     * user's pass page) and shown in the web dialog. A page that can't be had shows alert 2.
     */
    public void openContent(final int which) {
        if (isClosing()) {
            return;
        }
        recordHistory(true, "|openContent" + which);
        // Page 5 never goes to the server. It is handed to HostActivity with the custom content
        // URL, and any other activity type does nothing.
        if (which == 5) {
            if (this instanceof HostActivity) {
                ((HostActivity) this).onDialogNavSupportSelected(2, RequestFactory.customContentUrl(this));
            }
            return;
        }
        final VosUserConnectionRequest request = RequestFactory.contentRequest(this, which);
        // Progress is shown without cancel before the worker starts. showContent hides it when the
        // result comes back.
        showProgress(true, false, "");
        // Each call starts its own thread. Nothing cancels it; the handler check decides whether
        // its result is used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking post on the worker thread, so the UI thread is not held while the
                // page loads.
                final HttpResponse page = HttpTask.post(request.getUrl(), request.toJson(),
                        request.getConnectTimeout(), request.getReadTimeout());
                // handler is read once into a local because onDestroy may set the field to null.
                // With null the result is dropped, and onDestroy has already hidden the progress
                // dialog.
                Handler h = handler;
                if (h != null) {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            showContent(page, request.getUrl());
                        }
                    });
                }
            }
        }).start();
    }

    private void showContent(HttpResponse page, String address) {
        // Progress is hidden first, even when the activity is closing, so it never stays up after
        // a result.
        hideProgress();
        if (isClosing()) {
            return;
        }
        // A 401 is checked before the body and ends the session with status 1 instead of showing
        // the page.
        if (page.getStatusCode() == 401) {
            handleUnauthorized();
            return;
        }
        // Any status other than 200, or a missing body, shows status 2.
        if (page.getStatusCode() != 200 || page.getBody() == null) {
            showStatusMessage(2);
            return;
        }
        // An older content dialog is closed before the slot is replaced, so only one page shows at
        // a time.
        dismissDialog(contentDialog);
        contentDialog = new WebDialog(this, new PageListener() {
            @Override
            public void onUnavailable(String data) {
                showStatusMessage(2);
            }

            @Override
            public void onLinkSelected(String data) {
                // A link chosen in the page goes to sendHostRequest with code 3000, which opens it
                // outside the app.
                sendHostRequest(3000, data);
            }
        }, true, false, true, false);
        contentDialog.loadContent(page.getBody(), false, address);
        contentDialog.show();
    }

    /**
     * Applies the selected theme (without one, the stored one): its colour goes to the header,
     * then the open menu shows the selection.
     */
    protected void applyTheme() {
        // The stored theme is the fallback. The first theme marked selected in SessionData's list
        // overrides it.
        ThemeHeader theme = StringResolver.Prefs.getTheme(this);
        SessionData.ThemeList themes = SessionData.getInstance().getThemes();
        if (themes != null) {
            for (ThemeHeader t : themes.getItems()) {
                if (t != null && t.isSelected()) {
                    theme = t;
                    break;
                }
            }
        }
        // A theme with no colour leaves the header as it is, but the menu update below still runs.
        if (theme != null && theme.getColor() != null) {
            try {
                // parseColor throws IllegalArgumentException for an unknown colour string. That is
                // logged, the previous header colour stays, and the stored theme colour is not
                // changed.
                int color = Color.parseColor(theme.getColor().trim());
                AppConfig.getInstance().setThemeColor(color);
                View header = findViewById(ViewIds.header);
                if (header != null) {
                    header.setBackgroundColor(color);
                }
            } catch (IllegalArgumentException e) {
                AppLogger.getInstance().info(TAG, "applyTheme --- bad colour " + theme.getColor());
            }
        }
        // Event 18 reaches module 1, the side menu, only when it is open and takes module events.
        updateModule(1, 18);
    }

    /** Loads the themes the server offers, then runs the session action (53/54) again with them. */
    protected void requestThemes(final int actionId) {
        // The request is built on the UI thread before the worker starts.
        final VosUserConnectionRequest request = RequestFactory.themesRequest(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse answer = HttpTask.post(request.getUrl(), request.toJson(),
                        request.getConnectTimeout(), request.getReadTimeout());
                final ArrayList<ThemeHeader> list = new ArrayList<>();
                // Only a 200 with a body is parsed. A missing themes array gives an empty list.
                if (answer.getStatusCode() == 200 && answer.getBody() != null) {
                    try {
                        JSONArray items = new JSONObject(answer.getBody()).optJSONArray("themes");
                        for (int i = 0; items != null && i < items.length(); i++) {
                            // Entries that fromJson turns into null are skipped.
                            ThemeHeader t = ThemeHeader.fromJson(items.optJSONObject(i));
                            if (t != null) {
                                list.add(t);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is logged. Themes parsed before the error stay in the
                        // list.
                        AppLogger.getInstance().info(TAG, "requestThemes --- " + e.getMessage());
                    }
                }
                // Same handler check as in openContent: with a null handler the themes are
                // dropped.
                Handler h = handler;
                if (h == null) {
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isClosing()) {
                            return;
                        }
                        // An empty list, whether from a failed request or from a server offering
                        // none, shows status 2 and keeps the current themes.
                        if (list.isEmpty()) {
                            showStatusMessage(2);
                            return;
                        }
                        // The new list replaces SessionData's themes before the action runs again,
                        // so the second run sees them.
                        SessionData.getInstance().setThemes(new SessionData.ThemeList(list));
                        // Only a HostActivity re-runs the action. Other subclasses just keep the
                        // new themes.
                        if (SessionBase.this instanceof HostActivity) {
                            ((HostActivity) SessionBase.this).requestSessionAction(actionId, "");
                        }
                    }
                });
            }
        }).start();
    }

    /** The side menu (module 1) opens, or closes when open. */
    public void toggleMenu() {
        // An open menu is removed. Otherwise module 1 opens with the header height as its only
        // argument.
        if (hasModule("AppMenuFG")) {
            dismissModule("AppMenuFG");
            return;
        }
        Bundle args = new Bundle();
        args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
        showModule(1, args);
    }

    /**
     * Keeps valid coordinates as the session location (5: the results' place, 4: the map camera's).
     * Without coordinates (mode 0, e.g. after the restricted-area prompt) the user picks the place
     * in the location detail (module 28).
     */
    public void validateLocation(int mode, GeoCoordinates coordinates) {
        AppLogger.getInstance().info(TAG, "validateLocation --- mode:" + mode);
        // Coordinates are stored only when present and valid for LocationUtil. Null or invalid
        // ones fall through to the mode-0 branch.
        if (coordinates != null && LocationUtil.isValid(coordinates)) {
            // The map at its default view (4) shows no place: startup takes the default as none.
            if (mode == 4 && String.valueOf(coordinates.getLat()).equals(getString(StringIds.defaultLatitude))
                    && String.valueOf(coordinates.getLng()).equals(getString(StringIds.defaultLongitude))) {
                // Returning here leaves the previously stored session location untouched.
                return;
            }
            // Each coordinate is stored as its String.valueOf form.
            LocationUtil.setLocation(this, String.valueOf(coordinates.getLat()), String.valueOf(coordinates.getLng()));
            // 5: the place of the results; the results map centres on it
            Fragment map = getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
            // Only mode 5 moves the results map, and only when that fragment is open.
            if (mode == 5 && map instanceof SearchResultMapFragment) {
                ((SearchResultMapFragment) map).moveCamera(1, coordinates, true, 10.0F);
            }
        } else if (mode == 0 && !hasModule(LoginFragment.class.getName())) {
            // Mode 0 without valid coordinates opens the location detail through
            // showLocationPicker(0), unless the login module is open. Other modes do nothing.
            showLocationPicker(0);
        }
    }

    /**
     * The location detail's rows: type 10 (state), 11 (city), 12 (county) or 13 (ZIP) loads its
     * list, cities, counties and ZIP codes for the state picked; any other type opens the detail.
     */
    public void showLocationPicker(int type) {
        // Types outside 10 to 13 open the location detail (module 28). If it is already open,
        // nothing happens.
        if (type < 10 || type > 13) {
            if (!hasModule("LocationDetailFG")) {
                Bundle args = new Bundle();
                args.putInt("header_height", LayoutFactory.getHeight(this, ViewIds.header));
                showModule(28, args);
            }
            return;
        }
        SearchLocation location = AppHolder.getInstance().getLocation();
        // A state list (10) is queried with an empty string. City, county and ZIP lists use the
        // held state code, or an empty string when no location is held. For example, type 11 with
        // state code TX queries TX.
        showFilterModule(type, type != 10 && location != null ? location.getStateCode() : "", false);
    }

    /** Loads the list of a filter type (10-17) and shows it (SessionActivity). */
    protected abstract void showFilterModule(int iType, String strQuery, boolean smartSearch);

    /** The location detail's name for dismissModule. */
    public void closeFragment(String tag) {
        dismissModule(tag);
    }

    /**
     * A picked place (10 state, 11 city, 12 county, 13 ZIP) becomes the search location: kept in
     * AppHolder, shown in the location detail and set as the session's search place.
     */
    protected void applyLocationSelection(SearchSelection selection) {
        // Only types 10 to 13 are handled. A null selection or any other type changes nothing and
        // leaves the selection list open.
        if (selection == null || selection.getBundleType() < 10 || selection.getBundleType() > 13) {
            return;
        }
        // The selection list closes before the location changes.
        dismissModule("LocationSelectionFG");
        // The held location is edited in place, or a new one is made when none is held. Either way
        // it is stored back below.
        SearchLocation location = AppHolder.getInstance().getLocation() != null ? AppHolder.getInstance().getLocation() : new SearchLocation();
        // A pick clears the other fields: a state clears city, county and ZIP; a city clears
        // county and ZIP; a county clears city and ZIP; a ZIP clears city and county.
        switch (selection.getBundleType()) {
            case 10:
                location.setState(selection.getCode(), selection.getText());
                location.setCity("");
                location.setCounty("");
                location.setZip("");
                break;
            case 11:
                location.setCity(selection.getText());
                location.setCounty("");
                location.setZip("");
                break;
            case 12:
                location.setCounty(selection.getText());
                location.setCity("");
                location.setZip("");
                break;
            // Reached only for 13, since the range check above excludes every other type.
            default:
                location.setZip(selection.getText());
                location.setCity("");
                location.setCounty("");
                break;
        }
        AppHolder.getInstance().setLocation(location);
        Fragment detail = getSupportFragmentManager().findFragmentByTag("LocationDetailFG");
        // The detail's text updates only when the detail fragment is open.
        if (detail instanceof LocationDetailFragment) {
            ((LocationDetailFragment) detail).setLocationText(selection.getBundleType(), selection.getText());
        }
        SearchFilter filter = SessionData.getInstance().getFilter();
        // A session without a filter gets a new one from SearchDataFactory, so the picked place is
        // still kept.
        if (filter == null) {
            filter = SearchDataFactory.create(this);
            SessionData.getInstance().setFilter(filter);
        }
        // The second argument prefers the ZIP and falls back to the state code. For example, ZIP
        // 12345 wins over state TX, while an empty ZIP sends TX.
        filter.setLocation(location.toText(), !"".equals(location.getZip()) ? location.getZip() : location.getStateCode());
        filter.setCity(location.getCity());
        filter.setCounty(location.getCounty());
    }

    /** Request 3000 from a web page: the selected link opens outside the app. */
    public void sendHostRequest(int requestCode, String data) {
        // Only code 3000 with non-blank data is acted on. Other codes are ignored.
        if (requestCode == 3000 && data != null && !"".equals(data.trim()) && !isClosing()) {
            UrlOpener.open(this, data.trim());
        }
    }

    /** A 401 ends the stored session and tells the user to sign in again (status 1). */
    protected void handleUnauthorized() {
        // The stored session and the authenticated flag are both cleared before the status 1 alert
        // shows.
        StringResolver.Prefs.clearSession(this);
        AppConfig.getInstance().setAuthenticated(false);
        showStatusMessage(1);
    }

    // ------------------------------------------------------------------ progress and dialogs

    /** Shows (show = true) or hides the progress dialog. */
    public void showProgress(boolean show, boolean cancelable, String message) {
        if (!show) {
            hideProgress();
            return;
        }
        // Hiding always proceeds, but a closing activity never gets a new progress dialog.
        if (isClosing()) {
            return;
        }
        // Created once and reused. Each call refreshes cancelability and message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message != null ? message : "");
        // If the dialog is already showing, only the settings above change.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Goes through dismissDialog, so a null or hidden progress dialog is ignored.
        dismissDialog(progressDialog);
    }

    public void dismissProgress() {
        hideProgress();
    }

    public void dismissDialog(Dialog dialog) {
        // Null and hidden dialogs are skipped. The catch covers a dismiss after the window is
        // already gone.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the window was already detached
        }
    }

    private void hideAllDialogs() {
        // Every dialog slot must be listed here for onDestroy to close it, so a new slot needs
        // adding too. progressDialog is closed separately by hideProgress.
        Dialog[] slots = {activeDialog, infoDialog, statusDialog, sessionDialog, timeoutDialog, credentialDialog,
                salaryDialog, privacyDialog, contentDialog, customContentDialog, rememberMeDialog, fallbackDialog,
                fingerprintDialog, loginOptionsDialog, endpointDialog};
        for (Dialog d : slots) {
            dismissDialog(d);
        }
    }

    /** Shows the alert for a status id (its text comes from ThemedAlertBuilder). */
    public void showStatusMessage(int status) {
        // The previous status alert closes even when the activity is closing. The new alert's id
        // is remembered for resetStatusCode.
        dismissDialog(statusDialog);
        if (isClosing()) {
            return;
        }
        statusCode = status;
        statusDialog = new ThemedAlertBuilder(this, status).show();
    }

    public void showStatusAlert(int status) {
        showStatusMessage(status);
    }

    public void showError(int status, String message) {
        showStatusMessage(status);
    }

    /** Closes the status alert if it shows this status id. */
    public void resetStatusCode(int status) {
        // The alert closes only when the remembered id matches, so an alert of another status
        // stays up. For example, resetStatusCode(2) does nothing while status 1 shows.
        if (statusCode == status) {
            dismissDialog(statusDialog);
            statusCode = 0;
        }
    }

    /**
     * An alert with its own message and title, e.g. maintenance or app expired. cancelable: the
     * back key closes it; closeButton: it has a close button.
     */
    public void showNoticeAlert(String message, String title, boolean cancelable, boolean closeButton) {
        // Uses the activeDialog slot, so a new notice replaces the previous one.
        dismissDialog(activeDialog);
        if (isClosing()) {
            return;
        }
        // The builder gets -1 as its status, together with the caller's title and message.
        ThemedAlertBuilder builder = new ThemedAlertBuilder(this, -1, title, message, false);
        builder.setCancelable(cancelable);
        if (closeButton) {
            // Without closeButton the alert has no button. With cancelable false as well, the user
            // cannot close it, as for an app-expired notice.
            builder.setPositiveButton(StringResolver.get(this, StringIds.close), null);
        }
        activeDialog = builder.show();
    }

    public void showBlockingAlert(String message, String title, boolean cancelable, boolean closeButton) {
        showNoticeAlert(message, title, cancelable, closeButton);
    }

    // ------------------------------------------------------------------ history

    /** Adds an entry to the action history (append = false starts a new history). */
    public void recordHistory(boolean append, String entry) {
        if (!append) {
            // With append false the history is emptied first, so the entry starts a new trail.
            history.setLength(0);
        }
        history.append(entry);
        // Each entry is also logged on its own.
        AppLogger.getInstance().info(TAG, "history: " + entry);
    }

    public void logAction(boolean append, String entry) {
        recordHistory(append, entry);
    }

    public void logLifecycle(int stage) {
        // For example, stage 3 records |lifecycle 3.
        recordHistory(true, "|lifecycle " + stage);
    }

    public void trackScreen(String tag) {
        recordHistory(true, "|" + tag);
    }

    // ------------------------------------------------------------------ views

    public void setViewVisibility(int viewId, int visibility) {
        View v = findViewById(viewId);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /** Records the view state (0 list, 2 accessible list, 3 map); state 3 opens the results map. */
    public void onPerspectiveChange(int viewState) {
        // The view state is stored both locally and in SessionData before the map check.
        cachedViewState = viewState;
        SessionData.getInstance().setViewState(viewState);
        // Only state 3 adds the map, once, and not while the activity is closing. Other states
        // change nothing on screen here.
        if (viewState == 3 && !hasModule("SearchResultMapFG") && !isClosing()) {
            // the map asks for the results itself once it is ready (onMapLoaded)
            FragmentManager fm = getSupportFragmentManager();
            // Falls back to the window content when the layout has no module container.
            int containerId = findViewById(ViewIds.relFragmentHolder) != null ? ViewIds.relFragmentHolder : android.R.id.content;
            commit(fm, fm.beginTransaction().add(containerId, new SearchResultMapFragment(), "SearchResultMapFG"));
        }
    }

    // ------------------------------------------------------------------ modules

    /** Tag of a module id, or null for an unknown id. */
    protected static String moduleTag(int module) {
        // 7, 8 and 9 share one tag, so only one of them can be open at a time and hasModule cannot
        // tell them apart. Module 0 uses LoginFragment's class name as its tag.
        switch (module) {
            case 0: return LoginFragment.class.getName();
            case 1: return "AppMenuFG";
            case 2: return "SearchOptionsFG";
            case 3: return "SearchResultListFG";
            case 5: return "MiniLoginFG";
            case 6: return "JobPinDetailFG";
            case 7:
            case 8:
            case 9: return "OccupationDetailFG";
            case 16: return "JobsNoticeFG";
            case 17: return "ResultHistoryFG";
            case 18: return "SearchHistoryFG";
            case 19: return "JobDetailFG";
            case 20: return "EmployerResearchFG";
            case 21: return "AppFeedbackFG";
            case 22: return "SearchFilterValuesFG";
            case 23: return "LocationSelectionFG";
            case 24: return "MocSelectionFG";
            case 25: return "OnetSelectionFG";
            case 26: return "SocSelectionFG";
            case 27: return "MocBranchFG";
            case 28: return "LocationDetailFG";
            case 34: return "SmartSearchValidationFG";
            case 38: return "EmployerResearchJobDetailFG";
            default: return null;
        }
    }

    /** Fragment class of a module id, or null when the module has no class yet. */
    protected static String moduleClass(int module) {
        // Ids 24, 25 and 27 share BaseDetailFragment but keep separate tags. Ids 5, 7, 8 and 9
        // have tags but no class, so showModule skips them.
        switch (module) {
            case 0: return LoginFragment.class.getName();
            case 1: return "app.core.common.ui.modules.lists.AppMenuFragment";
            case 2: return "app.core.common.ui.modules.lists.SearchOptionsFragment";
            case 3: return "app.core.common.ui.modules.lists.SearchResultListFragment";
            case 6: return "app.core.common.ui.modules.overlay.JobPinDetailFragment";
            case 16: return "app.core.common.ui.modules.overlay.JobsNoticeFragment";
            case 17: return "core.modules.app.ui.fragments.history.ResultHistoryFragment";
            case 18: return "app.jobdetail.SearchHistoryFragment";
            case 19: return "app.jobdetail.JobDetailFragment";
            case 20: return "app.core.common.ui.modules.lists.EmployerResearchFragment";
            case 21: return "app.core.common.ui.modules.overlay.AppFeedbackFragment";
            case 22: return "app.jobdetail.SearchFilterValuesFragment";
            case 23: return "app.jobdetail.LocationSelectionFragment";
            case 24:
            case 25:
            case 27: return "app.jobdetail.BaseDetailFragment";
            case 26: return "com.mobile.app.session.screens.search.SocSelectionFragment";
            case 28: return "app.intake.locationdetail.LocationDetailFragment";
            case 34: return "app.core.common.ui.modules.overlay.SmartSearchValidationFragment";
            case 38: return "app.jobdetail.EmployerResearchJobDetailFragment";
            default: return null;
        }
    }

    /**
     * Shows a module: its fragment is created with args and added to the module container under
     * the module's tag; an open one is replaced. Modules without a class are logged and skipped.
     */
    public void showModule(int module, Bundle args) {
        String tag = moduleTag(module);
        String className = moduleClass(module);
        // A module needs both a tag and a class. For example, module 5 has a tag but no class and
        // is only logged.
        if (tag == null || className == null) {
            AppLogger.getInstance().info(TAG, "showModule --- no fragment for module " + module + ", skipped");
            return;
        }
        if (isClosing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        try {
            // The factory builds the fragment from its class name. If the class cannot be found or
            // built, the InstantiationException is logged and nothing is shown.
            fragment = fm.getFragmentFactory().instantiate(getClassLoader(), className);
        } catch (Fragment.InstantiationException e) {
            AppLogger.getInstance().info(TAG, "showModule --- module " + module + " not available: " + e.getMessage());
            return;
        }
        // args may be null, as when openFragment calls this.
        fragment.setArguments(args);
        int containerId = findViewById(ViewIds.relFragmentHolder) != null ? ViewIds.relFragmentHolder : android.R.id.content;
        FragmentTransaction ft = fm.beginTransaction();
        // An open module under the same tag is removed in the same transaction, so the new one
        // replaces it without both being present at once.
        Fragment open = fm.findFragmentByTag(tag);
        if (open != null) {
            ft.remove(open);
        }
        ft.add(containerId, fragment, tag);
        // Committed through commit so the fragment can be found by its tag as soon as this
        // returns.
        commit(fm, ft);
    }

    public void showFragment(int module, Bundle args) {
        showModule(module, args);
    }

    /** Shows the module with this tag (LoginActivity's name for showModule). */
    public void openFragment(String tag) {
        // Tries ids 0 to 39 in order and opens the first whose tag matches. The tag shared by 7, 8
        // and 9 resolves to 7, which has no class and is skipped. Unknown tags do nothing.
        for (int module = 0; module < 40; module++) {
            if (tag != null && tag.equals(moduleTag(module))) {
                showModule(module, null);
                return;
            }
        }
    }

    public boolean hasModule(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    public boolean hasFragment(String tag) {
        return hasModule(tag);
    }

    public void dismissModule(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(tag);
        // Only isDestroyed is checked, so an activity that is finishing but not yet destroyed
        // still removes the fragment.
        if (f == null || isDestroyed()) {
            return;
        }
        commit(fm, fm.beginTransaction().remove(f));
    }

    public void removeFragment(String tag) {
        dismissModule(tag);
    }

    public void removeModules(String[] tags) {
        if (tags == null) {
            return;
        }
        // Each tag is removed in its own transaction. Unknown tags are skipped.
        for (String tag : tags) {
            dismissModule(tag);
        }
    }

    /** Removes modules whose view is gone (left over from an earlier start). */
    public void clearStaleModules() {
        FragmentManager fm = getSupportFragmentManager();
        // Iterates over a copy because dismissModule changes the manager's fragment list.
        for (Fragment f : new ArrayList<>(fm.getFragments())) {
            // Untagged fragments are left alone, since dismissModule finds fragments only by tag.
            if (f != null && f.getTag() != null && (f.isDetached() || f.getView() == null)) {
                dismissModule(f.getTag());
            }
        }
    }

    /** Sends an event code to one module, if it is open and takes events. */
    public void updateModule(int module, int code) {
        String tag = moduleTag(module);
        // Unknown ids and closed modules are ignored.
        Fragment f = tag != null ? getSupportFragmentManager().findFragmentByTag(tag) : null;
        if (f instanceof ModuleEvents) {
            ((ModuleEvents) f).onModuleEvent(code, null, false);
        }
    }

    public void notifyFragment(int module, int code) {
        updateModule(module, code);
    }

    /** Sends an event with data to every open module that takes events. */
    public void notifyModules(int code, String data, boolean flag) {
        // Iterates over a copy, so a module that adds or removes fragments in response does not
        // disturb the loop. Untagged fragments receive the event too.
        for (Fragment f : new ArrayList<>(getSupportFragmentManager().getFragments())) {
            if (f instanceof ModuleEvents) {
                ((ModuleEvents) f).onModuleEvent(code, data, flag);
            }
        }
    }

    public void recordJobAction(int code, String data, boolean flag) {
        notifyModules(code, data, flag);
    }

    public void updateHeaderState(int code, String data, boolean flag) {
        notifyModules(code, data, flag);
    }

    /** Turns a menu entry on or off and rebuilds an open menu. */
    public void setMenuState(int item, boolean enabled) {
        menuState.put(item, enabled);
    }

    public boolean isMenuEnabled(int item) {
        return menuState.get(item, true);
    }

    private void commit(FragmentManager fm, FragmentTransaction ft) {
        // commitNow keeps findFragmentByTag in step with showModule and dismissModule
        try {
            // commitNow throws once the state is saved, so that case uses the state-loss variant.
            // If a synchronous commit still fails, the catch falls back to an asynchronous commit,
            // and the tag is found only after that transaction runs.
            if (fm.isStateSaved()) {
                ft.commitNowAllowingStateLoss();
            } else {
                ft.commitNow();
            }
        } catch (IllegalStateException e) {
            // called while the manager runs another transaction
            ft.commitAllowingStateLoss();
        }
    }
}
