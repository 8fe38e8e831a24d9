/*
 * Robolectric tests drive ResumeActivity from end to end: each test signs in on a real
 * StartActivity, opens the resumes screen from its side menu, taps views found by their visible
 * text, and polls with StandIn.waitUntil until the screen, a dialog or the server's data catch up.
 * setUp starts a fresh StandInServer for every test and resets the configuration flag and the
 * stored session, so no test inherits another's sign-in, and tearDown stops the server. The open
 * helper fills the start and controller fields, so later steps can return to the StartActivity
 * behind the resumes screen or drive the resumes screen's lifecycle by hand. The private helpers
 * at the end read the decor view tree as text and find views by their exact label.
 */
package com.dranetro.common.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ViewIds;
import app.core.util.StringResolver;
import c.a.a.j.l.AppConfig;
import com.dranetro.gsimobilewslib.resumes.responses.ResumeListResponse;
import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import core.app.remote.web.tasks.FileUris;
import lib.mobile.common.util.session.SessionStore;
import server.StandInServer;
import testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resumes screen, opened from StartActivity's menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    /**
     * Application context shared by the server start, the login preference checks and the
     * downloaded-file lookup.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Set by open; answerForAClosedScreenIsDropped uses it to take the activity through pause,
     * stop and destroy.
     */
    private ActivityController<ResumeActivity> controller;
    /**
     * The StartActivity that open signed in on; it stays alive behind ResumeActivity, so a test
     * can ask it for job details afterwards.
     */
    private StartActivity start;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so a test that stops it part way through cannot leave the
        // next test without one.
        server = StandIn.start(context, 0);
        // Marks the remote configuration as not yet applied, so the StartActivity built in open
        // goes through configuration again instead of reusing the state of an earlier test in the
        // same run.
        AppConfig.getInstance().setConfigured(false);
        // Empties the stored session so that open always signs in from scratch.
        SessionStore.instance().clear(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheUsersResumesAndShowsEachSection() {
        ResumeActivity activity = open("jsmith", "Spring2026!");
        assertTrue(screen(activity).contains("Delivery driver"));
        // The list holds only the signed-in account's resumes; a title that belongs to another
        // account must not show.
        assertFalse("another user's resume", screen(activity).contains("Line cook"));

        // Each section call taps a button and waits until resumeSection contains the text, so this
        // checks both that the button exists and that the content the server sent reaches the
        // section view.
        click(activity, "Warehouse lead");
        section(activity, "Education", "Lincoln High");
        section(activity, "Records", "Forklift licence, State board (2020)");
        section(activity, "Skills", "Shift planning");
        section(activity, "Summary", "Seven years");
        section(activity, "Template", "Classic");
        section(activity, "Links", "https://example.org/jsmith");
        section(activity, "Work", "Shift lead, North Freight (2021-2026)");
        // This resume has no uploaded file yet, unlike the one used by the upload test, so the
        // Document section shows the empty message.
        section(activity, "Document", "No file uploaded.");
        // The document view repeats the work entry, so a substring of that entry is enough to
        // match.
        section(activity, "View as document", "Shift lead, North Freight");
    }

    @Test
    public void newResumeIsSavedAndItsDetailsUpdated() {
        ResumeActivity activity = open("jsmith", "Spring2026!");
        click(activity, "New resume");
        waitFor(activity, "Save");
        // The email field arrives filled in from the signed-in account before anything is typed.
        assertEquals("jsmith@example.org", field(activity, ViewIds.resumeEmailInput).getText().toString());

        // a resume needs a title: the error shows and the form stays
        click(activity, "Save");
        // Saving with an empty title is refused with an alert; the next assertion checks that the
        // form is not closed.
        StandIn.waitUntil(() -> alert().contains("Enter a title"));
        assertNotNull(activity.findViewById(ViewIds.resumeTitleInput));

        field(activity, ViewIds.resumeTitleInput).setText("Forklift driver");
        click(activity, "Save");
        // A successful save opens the new resume's detail view, so its section buttons appear and
        // the screen title becomes the typed title.
        waitFor(activity, "Education");
        assertEquals("Forklift driver", ((TextView) activity.findViewById(ViewIds.screenTitle)).getText().toString());

        click(activity, "Details");
        waitFor(activity, "Update");
        field(activity, ViewIds.resumePhoneInput).setText("555-0199");
        click(activity, "Update");
        // The phone update is confirmed by an alert, not by a screen change.
        StandIn.waitUntil(() -> alert().contains("updated"));

        // the server kept both
        click(activity, "All resumes");
        waitFor(activity, "Forklift driver");
        click(activity, "Forklift driver");
        click(activity, "Details");
        waitFor(activity, "Update");
        assertEquals("555-0199", field(activity, ViewIds.resumePhoneInput).getText().toString());
    }

    @Test
    public void pickedFileIsUploadedThenDownloadedAndOpened() throws Exception {
        ResumeActivity activity = open("jsmith", "Spring2026!");
        click(activity, "Delivery driver");
        waitFor(activity, "Upload a file");
        click(activity, "Upload a file");
        // The upload button starts a picker for a result, and Robolectric records it in both the
        // for-result queue and the started queue.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Removes the same intent from the started queue, so the peek at the later wait sees only
        // the viewer intent started by Open file.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // Writes a small file into the app's files directory and hands it back as the picker's
        // result, as a file Uri, just as a picker would.
        File picked = new File(context.getFilesDir(), "cv.txt");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("Jordan Smith, driver".getBytes("UTF-8"));
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The activity first asks for confirmation, naming the picked file; the upload starts only
        // when the positive button is pressed.
        StandIn.waitUntil(() -> alert().contains("cv.txt"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the upload, the label "Document" is directly followed in tree order by the file
        // name, which the newline in the expected text relies on.
        StandIn.waitUntil(() -> screen(activity).contains("Document\ncv.txt"));

        // not yet downloaded: fetched from the server, stored and opened in a viewer
        click(activity, "Open file");
        // The download runs in the background, so this waits for the viewer intent to be recorded.
        StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a content Uri for the stored copy, not the file Uri that was picked.
        assertEquals("content", view.getData().getScheme());
        // The bytes stored at the path FileUris resolves for this resume and name equal the bytes
        // that were uploaded, so the round trip through the server kept the content.
        assertEquals("Jordan Smith, driver", new String(Files.readAllBytes(FileUris.getFile(context, "2", "cv.txt").toPath()), "UTF-8"));

        // downloaded: opened from the cache
        server.stop();
        click(activity, "Open file");
        StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The cached open passes the same Uri as the first one.
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void accountIsConnectedOnceAndShownInTheHistory() {
        ResumeActivity activity = open("mlopez", "Harbor#42");
        click(activity, "Connect an account");
        waitFor(activity, "Connect");
        field(activity, ViewIds.resumeAccountInput).setText("harbor-jobs");
        click(activity, "Connect");
        // A connected account shows in the history as its name followed by a parenthesised suffix,
        // and an alert confirms it.
        StandIn.waitUntil(() -> screen(activity).contains("harbor-jobs ("));
        assertTrue(alert().contains("is connected"));

        // Connecting the same account name a second time is refused with an alert instead of
        // adding a duplicate entry.
        field(activity, ViewIds.resumeAccountInput).setText("harbor-jobs");
        click(activity, "Connect");
        StandIn.waitUntil(() -> alert().contains("already connected"));
    }

    @Test
    public void appliesToAJobWithAResume() {
        ResumeActivity activity = open("jsmith", "Spring2026!");
        click(activity, "Warehouse lead");
        waitFor(activity, "Apply to job");
        click(activity, "Apply to job");
        // Applying with an empty job field is refused with an alert.
        StandIn.waitUntil(() -> alert().contains("Enter the job"));

        field(activity, ViewIds.resumeJobInput).setText("J-100");
        click(activity, "Apply to job");
        // A null button makes section skip the tap and only wait for the result line in
        // resumeSection.
        section(activity, null, "for job J-100 with Warehouse lead: submitted");
    }

    @Test
    public void resumeApplicationLeavesTheJobsApplySettings() {
        ResumeActivity activity = open("jsmith", "Spring2026!");
        click(activity, "Warehouse lead");
        waitFor(activity, "Apply to job");
        // The same job id is used for the resume application and then for the job detail request,
        // which ties the two halves of the test together.
        field(activity, ViewIds.resumeJobInput).setText("700130");
        click(activity, "Apply to job");
        section(activity, null, "for job 700130 with Warehouse lead: submitted");

        VosJobSearchHeader job = new VosJobSearchHeader();
        job.setId("700130");
        // Opens the job's detail through StartActivity, which is still alive behind
        // ResumeActivity.
        start.requestJobHeaderData(39, job);
        // Waits for both the fragment and its view, because the view exists only once the fragment
        // has been created.
        StandIn.waitUntil(() -> start.getSupportFragmentManager().findFragmentByTag("JobDetailFG") != null
                && start.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView() != null);
        start.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView().findViewById(ViewIds.howToApplyText).performClick();
        // The job's own how-to-apply text still says it takes no in-app applications, so applying
        // with a resume did not change the job's apply settings.
        StandIn.waitUntil(() -> alert().equals("This job does not take applications in the app."));
    }

    @Test
    public void droppedConnectionShowsTheConnectionMessage() {
        ResumeActivity activity = open("jsmith", "Spring2026!");
        // The server is stopped after the list has loaded, so opening a resume fails on the
        // connection.
        server.stop();
        click(activity, "Warehouse lead");
        StandIn.waitUntil(activity::isAlertShowing);
        // The alert text must equal the network error message resolved from the app's resources.
        assertEquals(StringResolver.getString(activity, app.StringIds.networkErrorMessage), alert());
    }

    @Test
    public void backLeavesAnOpenResumeOffline() {
        ResumeActivity activity = open("jsmith", "Spring2026!");
        click(activity, "Warehouse lead");
        waitFor(activity, "Education");
        // The server is stopped before going back, so returning to the list must work from what
        // was already loaded, without a new request.
        server.stop();
        activity.onBackPressed();
        assertTrue(screen(activity).contains("Delivery driver"));
        assertFalse(screen(activity).contains("Education"));
    }

    @Test
    public void answerForAClosedScreenIsDropped() {
        ResumeActivity activity = open("jsmith", "Spring2026!");
        // Runs the resumes screen through to destroyed before the late answers are delivered.
        controller.pause().stop().destroy();
        // answers that come after the user left
        new ResumeFetchListener(activity).onResult(new ResumeResponse());
        new ResumeListCallback(activity).onSuccess(new ResumeListResponse());
        // Runs any posted work, so a reaction to those answers would show before the assertions.
        StandIn.settle();
        // The screen must still show the list and must not have switched to a resume's sections.
        assertTrue(screen(activity).contains("Warehouse lead"));
        assertFalse(screen(activity).contains("Education"));
    }

    /** Signs in on StartActivity and opens the resumes from its menu; the list has arrived. */
    private ResumeActivity open(String name, String password) {
        // setup() takes StartActivity through create, start and resume before the sign-in.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
        StandIn.signIn(start, name, password);
        // Sign-in is asynchronous; the login preference is the signal that it has finished.
        StandIn.waitUntil(() -> StringResolver.Prefs.isLoggedIn(context));
        start.findViewById(ViewIds.menu_button).performClick();
        StandIn.settle();
        // Searches from the content root for the menu item labelled exactly "Resumes".
        withText(start.findViewById(android.R.id.content), "Resumes").performClick();
        // The tap only records the intent. The test checks that exactly one activity was started,
        // then builds ResumeActivity itself from that intent, since Robolectric does not launch
        // it.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ResumeActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(start).peekNextStartedActivity());
        controller = Robolectric.buildActivity(ResumeActivity.class, next).setup();
        ResumeActivity activity = controller.get();
        // The list has arrived when the New resume button shows and the empty-list message is
        // gone.
        StandIn.waitUntil(() -> screen(activity).contains("New resume") && !screen(activity).contains("No resumes yet"));
        return activity;
    }

    /** Taps the section's button and waits for the text to show in the section. */
    private static void section(ResumeActivity activity, String button, String text) {
        // A null button means the section is already showing and only its text needs to be
        // awaited.
        if (button != null) {
            click(activity, button);
        }
        StandIn.waitUntil(() -> ((TextView) activity.findViewById(ViewIds.resumeSection)).getText().toString().contains(text));
    }

    private static void click(Activity activity, String text) {
        // Screens come in asynchronously, so click waits until a matching view exists and then
        // looks it up again to tap it.
        StandIn.waitUntil(() -> withText(activity.getWindow().getDecorView(), text) != null);
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    private static void waitFor(Activity activity, String text) {
        StandIn.waitUntil(() -> withText(activity.getWindow().getDecorView(), text) != null);
    }

    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when there is no dialog or it is not showing, so contains and
        // equals checks inside waitUntil simply keep polling.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : "";
    }

    private static View withText(View view, String text) {
        // Matches the whole text exactly and skips EditText, so typed input never counts as a
        // button and "Connect" does not match "Connect an account". The search is depth first, and
        // the first match wins.
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView in tree order, each followed by a newline, so a test can
     * check for a label followed directly by its value.
     */
    private static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // EditText is a TextView, so typed field contents are included here, unlike in withText.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
