/*
 * Exercises StartActivity's side menu and the dialogs and wrapped pages it opens, plus
 * LoginActivity's support link, under Robolectric against a StandInServer started fresh for each
 * test. Tests act through the StandIn helpers or call the activity's callbacks directly. They read
 * results from the activity's dialog fields, the fragment manager, stored preferences, the
 * SessionData singleton or the server's tables. AppConfig and the debug flags outlive a test, so
 * setUp marks the config unconfigured and tearDown resets the switches and texts these tests
 * change. The helpers find the menu fragment, walk a view tree for its first WebView and fetch
 * served pages over HTTP.
 */
package com.dranetro.common.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.ViewIds;
import app.core.common.ui.dialog.ContentDialog;
import app.core.common.util.session.DebugTools;
import app.core.common.views.dialogs.RestrictedDialog;
import app.core.common.views.dialogs.SessionTimeoutDialog;
import app.core.network.session.config.ServerConfig;
import com.dranetro.common.ui.activities.auth.LoginActivity;
import mobile.shared.app.view.dialog.InfoDialog;
import app.core.util.StringResolver;
import app.filebrowser.LoginFragment;
import c.a.a.j.l.AppConfig;
import com.dranetro.gsimobilewslib.search.headers.ThemeHeader;
import server.StandInServer;
import testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.clickText;
import static testsupport.StandIn.find;
import static testsupport.StandIn.showing;
import static testsupport.StandIn.text;

/** The side menu, content pages, privacy, custom content, feedback, themes and the pass, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuContentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(context, 0);
        // With the flag cleared, waits on isConfigured only end once the newly built activity has
        // loaded its configuration, not on a state left from the last test.
        AppConfig.getInstance().setConfigured(false);
    }

    @After
    public void tearDown() {
        server.stop();
        // the switches and texts these tests configure stay in the shared AppConfig otherwise
        AppConfig.getInstance().apply("{\"locationPromptEnabled\": false, \"noticeText\": \"\", \"serverUrl\": \"\", "
                + "\"supportUrl\": \"\", \"debugEndpoints\": \"\"}");
        DebugTools.setDebugFlags(null);
    }

    @Test
    public void menuOpensShowsTheItemsOfTheStateAndCloses() {
        StartActivity activity = start();
        activity.findViewById(ViewIds.menu_button).performClick();
        View menu = menu(activity);
        assertNotNull(find(menu, "Sign in"));
        // Signed out, the menu offers Sign in and no pass item; after signing in below, the pass
        // and Sign out entries appear.
        assertNull(find(menu, "My pass"));

        find(menu, "Terms of use").performClick();
        StandIn.waitUntil(() -> showing(activity.contentDialog));
        assertTrue(page(activity.contentDialog).contains("Terms of use"));

        activity.findViewById(ViewIds.menu_button).performClick();
        // A second tap on the menu button closes the menu, so the AppMenuFG lookup in menu()
        // returns null.
        assertNull(menu(activity));

        signIn(activity, "jsmith", "Spring2026!");
        activity.findViewById(ViewIds.menu_button).performClick();
        assertNotNull(find(menu(activity), "My pass"));
        assertNotNull(find(menu(activity), "Sign out"));
    }

    @Test
    public void passIsFetchedKeptAndShown() {
        StartActivity activity = start();
        signIn(activity, "jsmith", "Spring2026!");
        activity.onMenuItemSelected(2, 0);
        StandIn.waitUntil(() -> showing(activity.contentDialog));
        // The pass code is checked both where it is kept, the privileges preference, and in the
        // HTML the dialog shows.
        assertEquals("PASS-1001-7QK4", StringResolver.Prefs.getPrivileges(context).getPassCode());
        assertTrue(page(activity.contentDialog).contains("PASS-1001-7QK4"));
    }

    @Test
    public void privacyStatementLoadsFromTheSettingAndOtherAddressesShowAlert65() {
        StartActivity activity = start();
        StandIn.waitUntil(() -> AppConfig.getInstance().isConfigured());
        activity.onDialogPrivacyRequest();
        StandIn.waitUntil(() -> showing(activity.privacyDialog));
        assertTrue(page(activity.privacyDialog).contains("Privacy statement"));
        assertTrue(page(activity.privacyDialog).contains("#gui_header"));

        // Pointing privacyPolicyUrl at another host makes the same request end in the status
        // dialog's not-available text instead of the privacy dialog.
        AppConfig.getInstance().apply("{\"privacyPolicyUrl\": \"http://elsewhere.example/page.html\"}");
        activity.onDialogPrivacyRequest();
        // No wait here: the status dialog text is read right after the call returns.
        assertTrue(text(activity.statusDialog).contains("privacy statement is not available"));
    }

    @Test
    public void customContentShowsTheServersTitleAndHtml() {
        StartActivity activity = start();
        activity.onMenuItemSelected(14, 0);
        StandIn.waitUntil(() -> showing(activity.customContentDialog));
        assertTrue(activity.customContentDialog instanceof ContentDialog);
        // The title is looked up as view text in the dialog's decor view, while the body is
        // checked in the HTML its web view was given.
        assertNotNull(find(activity.customContentDialog.getWindow().getDecorView(), "Workshops this month"));
        assertTrue(page(activity.customContentDialog).contains("Resume writing"));
    }

    @Test
    public void feedbackIsConfirmedSentAndAnEmptyCommentFails() {
        StartActivity activity = start();
        activity.onMenuItemSelected(10, 0);
        View form = fragment(activity, "AppFeedbackFG").getView();
        ((EditText) form.findViewById(ViewIds.feedbackEmail)).setText("jsmith@example.org");
        ((EditText) form.findViewById(ViewIds.feedbackComment)).setText("Great app");
        form.findViewById(ViewIds.feedbackSend).performClick();
        // The form's send button opens a confirmation dialog; only its Send button goes on to post
        // the feedback.
        clickText(ShadowDialog.getLatestDialog(), "Send");
        StandIn.waitUntil(() -> showing(activity.statusDialog));
        assertTrue(text(activity.statusDialog).contains("feedback was sent"));
        // Exactly one row in the server's feedback table shows the send happened once.
        assertEquals(1, server.table("feedback").length());
        assertNull(fragment(activity, "AppFeedbackFG"));

        // The status dialog is dismissed first, so the following wait waits for a new showing
        // rather than the old one.
        activity.dismissDialog(activity.statusDialog);
        // sendFeedback is called directly with blank strings and then confirmed the same way,
        // which must end in the could-not-be-sent text.
        activity.sendFeedback("", "General", "   ", false);
        clickText(ShadowDialog.getLatestDialog(), "Send");
        StandIn.waitUntil(() -> showing(activity.statusDialog));
        assertTrue(text(activity.statusDialog).contains("could not be sent"));
    }

    @Test
    public void themesAreFetchedAChosenOneSavedAndAppliedAtStart() {
        StartActivity activity = start();
        activity.requestSessionAction(53, "");
        // The themes are requested and awaited in the session singleton before the menu is opened.
        StandIn.waitUntil(() -> app.core.common.util.session.SessionData.getInstance().getThemes() != null);
        activity.findViewById(ViewIds.menu_button).performClick();
        find(menu(activity), "Themes").performClick();
        // The label must match exactly, including the leading spaces of the indented submenu
        // entry; once chosen, the entry reads with a check mark prefix instead.
        find(menu(activity), "    Forest").performClick();
        ThemeHeader stored = StringResolver.Prefs.getTheme(context);
        assertEquals("Forest", stored.getName());
        assertNotNull(find(menu(activity), "\u2713 Forest"));

        // With the session's themes cleared, the second start must take its header colour from the
        // saved theme; the expected colour is an opaque ARGB value.
        app.core.common.util.session.SessionData.getInstance().setThemes(null);
        StartActivity again = start();
        assertEquals(0xFF2E7D32, ((ColorDrawable) again.findViewById(ViewIds.header).getBackground()).getColor());
    }

    @Test
    public void supportPromptsAskForTheLocationAndToSignInAgain() throws Exception {
        // The server's config row is edited before start so the activity loads with
        // locationPromptEnabled true; tearDown switches it off again in AppConfig.
        server.table("config").getJSONObject(0).getJSONObject("configuration").put("locationPromptEnabled", true);
        StartActivity activity = start();
        // Skipping sign-in removes the LoginFragment, which the prompt below needs gone.
        fragment(activity, LoginFragment.class.getName()).getView().findViewById(ViewIds.skipButton).performClick();
        StandIn.waitUntil(() -> fragment(activity, LoginFragment.class.getName()) == null);
        // the signed-in home loads again (49): with no location and the sign-in screen gone, the prompt asks
        app.core.common.util.session.LocationUtil.setLocation(activity, "", "");
        activity.onDialogTriggeredUpdate(49);
        StandIn.waitUntil(() -> showing(activity.timeoutDialog));
        assertTrue(activity.timeoutDialog instanceof RestrictedDialog);
        clickText(activity.timeoutDialog, "OK");
        // The location prompt is a RestrictedDialog, and OK closes it.
        assertFalse(activity.timeoutDialog.isShowing());

        activity.stopSession();
        // Stopping the session shows a SessionTimeoutDialog whose Sign in again button brings the
        // LoginFragment back.
        assertTrue(activity.sessionDialog instanceof SessionTimeoutDialog);
        clickText(activity.sessionDialog, "Sign in again");
        StandIn.waitUntil(() -> fragment(activity, LoginFragment.class.getName()) != null);
    }

    @Test
    public void loginOptionsShowTheSupportPageInTheInfoDialog() {
        String support = server.baseUrl() + "content?page=support";
        // serverUrl and supportUrl are set before LoginActivity is built, with the support page
        // served by the same server.
        AppConfig.getInstance().apply("{\"serverUrl\": \"" + server.baseUrl() + "\", \"supportUrl\": \"" + support + "\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(ViewIds.loginOptionsLink).performClick();
        clickText(ShadowDialog.getLatestDialog(), "Support page");
        assertTrue(login.infoDialog instanceof InfoDialog && login.infoDialog.isShowing());
        // The info dialog's web view must have loaded the configured support URL as given.
        assertEquals(support, shadowOf(webView(login.infoDialog.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void menuShowsHoursAndTheConfiguredNoticeAndTheSortIsKept() {
        StartActivity activity = start();
        activity.findViewById(ViewIds.menu_button).performClick();
        // No Notice entry while noticeText is empty, which is how tearDown leaves it.
        assertNull(find(menu(activity), "Notice"));
        find(menu(activity), "Support hours").performClick();
        assertTrue(text(activity.activeDialog).contains("Monday to Friday"));

        AppConfig.getInstance().apply("{\"noticeTitle\": \"Holiday hours\", \"noticeText\": \"Offices close at noon.\"}");
        activity.dismissDialog(activity.activeDialog);
        // Dismissing the dialog may leave the menu open; the extra tap closes it, so the next tap
        // reopens the menu built with the new notice.
        if (menu(activity) != null) {
            activity.findViewById(ViewIds.menu_button).performClick();
        }
        activity.findViewById(ViewIds.menu_button).performClick();
        find(menu(activity), "Notice").performClick();
        assertTrue(text(activity.activeDialog).contains("Offices close at noon."));

        // the results list's sort choice, with no options module open: kept in the session
        activity.onDialogEventResult(47, 2);
        assertEquals(2, app.core.common.util.session.SessionData.getInstance().getSortOrder());
    }

    @Test
    public void debugKeyOffersTheEndpointsAtTheNextStart() throws Exception {
        // debugEndpoints is a pipe-separated list, here beginning with the server's own base URL.
        server.table("config").getJSONObject(0).getJSONObject("configuration")
                .put("debugEndpoints", server.baseUrl() + "|http://a.example/|http://b.example/|http://c.example/");
        StartActivity activity = start();
        StandIn.waitUntil(() -> AppConfig.getInstance().isConfigured());
        // Without the debug sign-in, no endpoint dialog is offered.
        assertNull(activity.endpointDialog);
        StandIn.signIn(activity, "qikkey ucon", "testing");

        // The sign-in with these credentials only shows its effect at a later start, hence the
        // second activity.
        StartActivity again = start();
        StandIn.waitUntil(() -> showing(again.endpointDialog));
        clickText(again.endpointDialog, "http://b.example/");
        // Choosing an entry in the endpoint dialog becomes the base URL stored by ServerConfig.
        assertEquals("http://b.example/", ServerConfig.getBaseUrl(context));
    }

    @Test
    public void jobContactsShowsItsPageWithItsHeaderAndReturnsToTheJobsScreen() throws Exception {
        StartActivity activity = start();
        signIn(activity, "jsmith", "Spring2026!");
        MobileAppActivity host = wrappedView(activity, "Job contacts");
        String url = shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl();
        // show_header=true in the requested URL goes with a page that carries the header markup.
        assertTrue(url.startsWith(server.baseUrl() + "pages/VOS_WC_JOB_CONTACTS?show_header=true"));
        assertTrue(served(url).contains("<header><h1>Job contacts</h1></header>"));

        ShadowDialog.getLatestDialog().findViewById(ViewIds.backButton).performClick();
        assertTrue(host.isFinishing());
        // The back button finishes the wrapped view with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(host).getResultCode());
    }

    @Test
    public void fileClaimShowsItsPageWithoutHeaderAndItsReturnRunsTheWrappedSearch() throws Exception {
        StartActivity activity = start();
        signIn(activity, "jsmith", "Spring2026!");
        MobileAppActivity host = wrappedView(activity, "File a claim");
        String url = shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl() + "pages/FILE_CLAIM?show_header=false"));
        assertFalse(served(url).contains("<header>"));

        ShadowDialog.getLatestDialog().findViewById(ViewIds.backButton).performClick();
        // Robolectric does not pass results between activities by itself, so the host's intent and
        // result code are handed to StartActivity by hand.
        shadowOf(activity).receiveResult(host.getIntent(), shadowOf(host).getResultCode(), null);
        // the search without a wrapped search or a chosen location asks for one (alert 40)
        StandIn.waitUntil(() -> text(activity.statusDialog).contains("Choose a location to search in."));
    }

    @Test
    public void employersManageMyJobsShowsTheEmployersJobsPage() throws Exception {
        StartActivity activity = start();
        signIn(activity, "employer1", "Dock-4455");
        wrappedView(activity, "Manage my jobs");
        String url = shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl() + "pages/EMPLOYER_JOBS"));
        String page = served(url);
        assertTrue(page.contains("Jobs of Harbor Logistics"));
        assertTrue(page.contains("Warehouse Associate (MD700101)"));
        // The page lists only the signed-in employer's jobs: one of its own appears, a job not
        // under this employer does not.
        assertFalse(page.contains("Registered Nurse"));
    }

    // ------------------------------------------------------------------ helpers

    /** The wrapped view that the menu item starts, up with its page shown. */
    private static MobileAppActivity wrappedView(StartActivity activity, String item) {
        activity.findViewById(ViewIds.menu_button).performClick();
        find(menu(activity), item).performClick();
        android.content.Intent next;
        // getNextStartedActivity removes intents from the queue in order, so intents started
        // before MobileAppActivity are skipped and dropped.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (!MobileAppActivity.class.getName().equals(next.getComponent().getClassName()));
        // The host is built from the captured intent so it gets the extras the menu item set.
        MobileAppActivity host = Robolectric.buildActivity(MobileAppActivity.class, next).setup().get();
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof c.a.a.k.l.WebPageDialog && showing(ShadowDialog.getLatestDialog()));
        return host;
    }

    /** The page the server stand-in serves at url. */
    private static String served(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // The response body is read whole and decoded as UTF-8.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Settling lets the work queued during start run before the test acts.
        StandIn.settle();
        return activity;
    }

    /** Signs in a registered user, declines remember-me and waits for the home screen. */
    private static void signIn(StartActivity activity, String name, String password) {
        StandIn.signIn(activity, name, password);
        StandIn.declineRememberMe(activity);
        // The login fragment being gone is taken as the home screen having appeared.
        StandIn.waitUntil(() -> fragment(activity, LoginFragment.class.getName()) == null);
        StandIn.settle();
    }

    private static Fragment fragment(StartActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View menu(StartActivity activity) {
        Fragment f = fragment(activity, "AppMenuFG");
        // Null when the menu is closed, which tests use to check open and closed states.
        return f != null ? f.getView() : null;
    }

    /** The HTML a dialog's web view was given. */
    private static String page(Dialog dialog) {
        WebView web = webView(dialog.getWindow().getDecorView());
        // This reads HTML passed to loadDataWithBaseURL only; pages loaded by URL are checked
        // through getLastLoadedUrl instead.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
