/*
 * Exercises the job detail module and the saved, recent and monitored job features end to end
 * under Robolectric, against a StandInServer whose tables the tests read back. start builds
 * StartActivity, starts the server on it and signs in unless a guest is asked for. open then
 * requests a job by id and waits for the JobDetailFG fragment's view. The view helpers find
 * controls by predicate or by contained text, and listed checks a server table for a user and job
 * pair. Each test taps detail controls, then waits for the server, LocalStore or the fragment
 * manager to reflect the tap.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.ViewIds;
import app.core.common.util.session.SessionData;
import app.core.common.util.storage.LocalStore;
import app.core.util.StringResolver;
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

    /**
     * Set only inside start, after the activity is built, so stop skips it when start did not get
     * that far.
     */
    private StandInServer server;
    private StartActivity activity;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** The app started against the stand-in; signed in as jsmith unless guest. */
    private void start(boolean guest) throws Exception {
        // The activity is built before the server starts, and it is passed as the server's
        // context. StandIn.settle runs before any sign-in.
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        server = StandIn.start(activity, 0);
        StandIn.settle();
        if (!guest) {
            // The sign-in goes straight through authenticate rather than the login screen. The
            // wait on isLoggedIn and the settle keep a test from opening a job before the
            // signed-in state is stored.
            activity.authenticate(1, "jsmith", "Spring2026!");
            StandIn.waitUntil(() -> StringResolver.Prefs.isLoggedIn(activity));
            StandIn.settle();
        }
    }

    /** Opens a job as a result header does and waits for the detail module. */
    private View open(String jobId) {
        // Only the id is set on the header, so the job text the detail screen shows must come from
        // the server's answer, not from the header.
        VosJobSearchHeader header = new VosJobSearchHeader();
        header.setId(jobId);
        activity.requestJobHeaderData(39, header);
        // The fragment is looked up again on each poll, since it is added only once the detail has
        // arrived. The view check gives the tests' findViewById calls something to search.
        StandIn.waitUntil(() -> module("JobDetailFG") != null && module("JobDetailFG").getView() != null);
        return module("JobDetailFG").getView();
    }

    private Fragment module(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Pre-order depth-first search: the view itself is tested before its children, and the first
     * match in child order wins. Returns null when nothing in the tree matches.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View text(View root, String s) {
        // Matches any TextView whose text contains s, so a longer line holding s also counts; the
        // first such view in tree order is returned.
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(s));
    }

    private static boolean listed(StandInServer server, String table, String jobId) {
        // A row counts only when its userId is "1001" and its jobId matches. optString returns an
        // empty string for a missing field, so a row lacking either never matches.
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if ("1001".equals(rows.optJSONObject(i).optString("userId")) && jobId.equals(rows.optJSONObject(i).optString("jobId"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openJobShowsDetailAndRemembersIt() throws Exception {
        start(true);
        View screen = open("700101");
        // The shown id is the requested id with an MD prefix: a header carrying just 700101 yields
        // MD700101.
        assertEquals("MD700101", ((TextView) screen.findViewById(ViewIds.jobIdText)).getText().toString());
        assertTrue(((TextView) screen.findViewById(ViewIds.salaryText)).getText().toString().contains("$17.50"));
        assertTrue(((TextView) screen.findViewById(ViewIds.descriptionText)).getText().toString().contains("Harbor Logistics"));
        // Opening a job writes it to shared preferences under key_last_job and adds it to
        // LocalStore's recent list. The recent entry is waited for rather than asserted at once.
        assertTrue(activity.getSharedPreferences(StringResolver.PREFS_NAME, 0)
                .getString(activity.getString(app.StringIds.key_last_job), "").contains("700101"));
        StandIn.waitUntil(() -> !LocalStore.loadHeaders(activity, LocalStore.KIND_RECENT).isEmpty());

        // a requirement icon explains itself
        View icon = find(screen, v -> v.getTag() instanceof String && v.getContentDescription() != null && v.isClickable());
        // The icon is the first clickable view with a String tag and a content description. Its
        // tap must show an alert whose message is exactly that tag.
        icon.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(icon.getTag(), shadowOf(alert).getMessage().toString());
    }

    @Test
    public void signedInSaveAndRemoveOnServer() throws Exception {
        start(false);
        View screen = open("700103");
        // For a signed-in user the favorite tap goes to the server, so success is read from its
        // favorites table rather than from local storage.
        screen.findViewById(ViewIds.favoriteIcon).performClick();
        StandIn.waitUntil(() -> listed(server, "favorites", "700103"));

        // After navigateToModule the second job is opened. 700102 must start out saved on the
        // server, since the same tap then removes it.
        activity.navigateToModule("JobDetailFG", -1);
        screen = open("700102");
        screen.findViewById(ViewIds.favoriteIcon).performClick();
        StandIn.waitUntil(() -> !listed(server, "favorites", "700102"));
        // The first job, opened earlier in this test, must also be in the server's recent table.
        assertTrue("viewed jobs are kept as recent", listed(server, "recent", "700103"));
    }

    @Test
    public void guestSavesAndRemovesLocally() throws Exception {
        start(true);
        View screen = open("700104");
        // As a guest, the favorite is kept in LocalStore's favorite list instead of on the server.
        screen.findViewById(ViewIds.favoriteIcon).performClick();
        StandIn.waitUntil(() -> !LocalStore.loadHeaders(activity, LocalStore.KIND_FAVORITE).isEmpty());

        // This menu pick brings up ResultHistoryFG. The wait holds until the saved job's title is
        // listed there, so the local favorite feeds that list.
        activity.onMenuItemSelected(5, 0);
        StandIn.waitUntil(() -> module("ResultHistoryFG") != null && module("ResultHistoryFG").getView() != null
                && text(module("ResultHistoryFG").getView(), "Registered Nurse") != null);

        // The detail view obtained before the menu pick is tapped again; a second favorite tap on
        // the same job removes it and empties the local list.
        screen.findViewById(ViewIds.favoriteIcon).performClick();
        StandIn.waitUntil(() -> LocalStore.loadHeaders(activity, LocalStore.KIND_FAVORITE).isEmpty());
    }

    @Test
    public void savedAndRecentListsComeFromTheServer() throws Exception {
        start(false);
        activity.onMenuItemSelected(5, 0);
        StandIn.waitUntil(() -> module("ResultHistoryFG") != null && module("ResultHistoryFG").getView() != null
                && text(module("ResultHistoryFG").getView(), "Forklift Operator") != null);
        // a tap opens the saved job
        text(module("ResultHistoryFG").getView(), "Forklift Operator").performClick();
        // When signed in, the saved list comes from the server, and tapping a job title in it
        // opens JobDetailFG.
        StandIn.waitUntil(() -> module("JobDetailFG") != null);
    }

    @Test
    public void previousSearchesListAndRunAgain() throws Exception {
        start(false);
        activity.onMenuItemSelected(6, 0);
        StandIn.waitUntil(() -> module("SearchHistoryFG") != null && module("SearchHistoryFG").getView() != null);
        ListView list = module("SearchHistoryFG").getView().findViewById(ViewIds.historyList);
        // The first history row's text joins the stored search's keywords and place with a dash.
        assertEquals("warehouse - Baltimore", list.getAdapter().getItem(0).toString());
        // Clicking the first row runs that search again, after which SearchHistoryFG is gone from
        // the fragment manager.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        StandIn.settle();
        assertNull("a search closes the history", module("SearchHistoryFG"));
    }

    @Test
    public void applyShareAndEmployerResearch() throws Exception {
        start(false);
        View screen = open("700101");
        // Intents started earlier are cleared, so each getNextStartedActivity below returns the
        // intent from the tap just made.
        shadowOf(activity).clearNextStartedActivities();
        screen.findViewById(ViewIds.howToApplyText).performClick();
        // The apply tap is recorded in the server's applied table. It also starts a browser intent
        // whose data is the job's apply link.
        StandIn.waitUntil(() -> listed(server, "applied", "700101"));
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://jobs.example.org/apply/700101", browse.getDataString());

        // Share wraps its intent in a chooser, so only the outer chooser action is checked.
        screen.findViewById(ViewIds.shareIcon).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        // Research opens EmployerResearchFG, which lists the employer's details and jobs; tapping
        // one of those jobs opens EmployerResearchJobDetailFG.
        screen.findViewById(ViewIds.researchIcon).performClick();
        StandIn.waitUntil(() -> module("EmployerResearchFG") != null && module("EmployerResearchFG").getView() != null);
        View research = module("EmployerResearchFG").getView();
        assertNotNull(text(research, "200 Dock St"));
        text(research, "Delivery Driver (CDL B)").performClick();
        StandIn.waitUntil(() -> module("EmployerResearchJobDetailFG") != null);
    }

    @Test
    public void unknownJobShowsTheDetailAlert() throws Exception {
        start(true);
        // An id the server does not know shows an alert and never adds JobDetailFG, so the wait is
        // on the alert.
        VosJobSearchHeader header = new VosJobSearchHeader();
        header.setId("999999");
        activity.requestJobHeaderData(39, header);
        StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(module("JobDetailFG"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    /** The monitor dialog once the startup search is done; other than the one given. */
    private AlertDialog monitorDialog(android.app.Dialog other) {
        // activeDialog is polled until it is a showing dialog titled Saved job updates that is not
        // other. Passing the previous monitor dialog lets the second wait skip it while it is
        // still the active one.
        StandIn.waitUntil(() -> activity.activeDialog != other && activity.activeDialog != null && activity.activeDialog.isShowing()
                && "Saved job updates".equals(shadowOf((AlertDialog) activity.activeDialog).getTitle().toString()));
        return (AlertDialog) activity.activeDialog;
    }

    @Test
    public void monitorDialogRemovesAndReviewsChangedSavedJobs() throws Exception {
        start(false);
        // the startup chain goes on once the remember-me prompt is answered
        ((AlertDialog) activity.rememberMeDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Passing null accepts the first matching dialog. Its message counts one modified and one
        // removed saved job.
        AlertDialog monitor = monitorDialog(null);
        assertEquals("1 saved job has been modified.\n\n1 saved job has been removed.", shadowOf(monitor).getMessage().toString());
        // The neutral button drops the job reported as removed, 700105, from the server's
        // favorites. The modified job 700108 stays saved.
        monitor.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StandIn.waitUntil(() -> !listed(server, "favorites", "700105"));
        assertTrue(listed(server, "favorites", "700108"));

        // the next start finds only the modified job; Review lists the saved jobs
        activity.onDialogTriggeredUpdate(49);
        // The repeated check reports only the modified job, so the dialog's message no longer
        // mentions a removal.
        AlertDialog again = monitorDialog(monitor);
        assertFalse(shadowOf(again).getMessage().toString().contains("removed"));
        // The negative button is Review. It opens ResultHistoryFG, where Construction Laborer is
        // listed and Medical Assistant is not.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StandIn.waitUntil(() -> module("ResultHistoryFG") != null && module("ResultHistoryFG").getView() != null
                && text(module("ResultHistoryFG").getView(), "Construction Laborer") != null);
        assertNull(text(module("ResultHistoryFG").getView(), "Medical Assistant"));
    }

    @Test
    public void monitorDialogRemovesSavedJobsToldRemovedWhateverTheirStatusCode() throws Exception {
        start(false);
        ((AlertDialog) activity.rememberMeDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog monitor = monitorDialog(null);
        // the description tells a removed job; its status code may be another than 1
        List<MonitorPosts> posts = new ArrayList<>();
        // Each monitor post in the session is copied with the same id, source and description but
        // a status code of 0. The list is put back before the neutral button is tapped, so the
        // removal must follow from the description alone.
        for (MonitorPosts p : SessionData.getInstance().getMonitorPosts()) {
            posts.add(new MonitorPosts(p.getId(), p.getSource(), 0, p.getPostStatusDescription()));
        }
        SessionData.getInstance().setMonitorPosts(posts);
        monitor.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StandIn.waitUntil(() -> !listed(server, "favorites", "700105"));
        assertTrue(listed(server, "favorites", "700108"));
    }

    @Test
    public void failedDetailRequestsShowTheirAlerts() throws Exception {
        start(false);
        VosJobSearchHeader header = new VosJobSearchHeader();
        header.setId("700101");
        // 401: the server has ended the session; the app signs out and asks to sign in again
        server.closeSession(new JSONObject().put("sessionToken", StringResolver.Prefs.getSessionToken(activity)));
        // This request carries a token the server has just closed.
        activity.requestJobHeaderData(39, header);
        StandIn.waitUntil(() -> activity.sessionDialog != null && activity.sessionDialog.isShowing());
        assertNotNull(text(activity.sessionDialog.getWindow().getDecorView(), "Your session has timed out"));
        // Besides the dialog, the stored login state is cleared and no detail fragment is added.
        assertFalse(StringResolver.Prefs.isLoggedIn(activity));
        assertNull(module("JobDetailFG"));

        // 503: the server does not answer
        server.stop();
        // With the server stopped, the same request gets no answer, and statusDialog shows the
        // not-responding message instead of a detail.
        activity.requestJobHeaderData(39, header);
        StandIn.waitUntil(() -> activity.statusDialog != null && activity.statusDialog.isShowing());
        assertEquals("The service is not responding right now. Please try again later.", shadowOf((AlertDialog) activity.statusDialog).getMessage().toString());
        assertNull(module("JobDetailFG"));
    }
}
