/*
 * Runs the job application flow under Robolectric, against a server started fresh for each test. A
 * user signs in on the start screen, a job detail is requested by id, and tapping how to apply
 * either shows a reason the job can't be applied to or starts a MobileAppActivity, which the test
 * builds from the recorded intent. Inside that screen the tests walk the options, question, steps
 * and application list fragments, which are found by their class names as tags, by tapping rows
 * whose text matches. Outcomes are read from fragments, the latest dialog and the server's tables,
 * and the last test calls ProfileDataManager directly with no screen.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.ViewIds;
import app.apply.fragment.ApplyOptionsFragment;
import app.apply.fragment.ApplyStepsFragment;
import app.apply.fragment.QuestionSetFragment;
import app.core.util.StringResolver;
import app.profile.data.ProfileDataManager;
import app.profile.data.input.InputItem;
import core.app.common.screens.apply.fragments.AppListFragment;
import core.app.common.screens.apply.fragments.SosaDetailFragment;
import core.app.services.client.responses.DetailHolder;
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileApplyTest {

    private StandInServer server;
    /**
     * Set by apply and read afterwards, either to take the intent it started or to confirm that
     * none was started.
     */
    private StartActivity start;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in as jsmith, opens the job's detail and taps how to apply. */
    private void apply(String jobId) throws Exception {
        apply("jsmith", "Spring2026!", jobId);
    }

    private void apply(String user, String password, String jobId) throws Exception {
        // A new start screen per call, settled so its first work ends before the sign-in.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
        StandIn.signIn(start, user, password);
        StandIn.waitUntil(() -> StringResolver.Prefs.isLoggedIn(start));
        VosJobSearchHeader job = new VosJobSearchHeader();
        job.setId(jobId);
        // A job header with only its id set is enough to request the detail, which then appears
        // under the tag JobDetailFG.
        start.requestJobHeaderData(39, job);
        // Both the fragment and its view are waited for, because the view holds the how-to-apply
        // link.
        StandIn.waitUntil(() -> start.getSupportFragmentManager().findFragmentByTag("JobDetailFG") != null
                && start.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView() != null);
        // Returns without waiting, so the caller decides what to wait for: a started apply screen
        // or an alert.
        start.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView().findViewById(ViewIds.howToApplyText).performClick();
    }

    /** The apply screen the app starts with the application detail. */
    private MobileAppActivity open(String jobId) throws Exception {
        return open("jsmith", "Spring2026!", jobId);
    }

    private MobileAppActivity open(String user, String password, String jobId) throws Exception {
        apply(user, password, jobId);
        // Peeks rather than takes, so the intent is still queued for the next line.
        StandIn.waitUntil(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        // Robolectric logs each start on both lists: off the other one too, so that a later
        // peek waits for a start of the apply screen's own
        assertEquals(intent, shadowOf(start).getNextStartedActivity());
        assertNull(shadowOf(start).peekNextStartedActivity());
        // The apply screen is built from the recorded intent and settled so its first fragment is
        // in place.
        MobileAppActivity activity = Robolectric.buildActivity(MobileAppActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    private static <T extends Fragment> T fragment(MobileAppActivity a, Class<T> type) {
        // Fragments are tagged with their class's full name; type.cast returns null when no
        // fragment has that tag.
        return type.cast(a.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private static ListView list(Fragment f, int id) {
        // Expects the fragment's view to have been created.
        return (ListView) f.getView().findViewById(id);
    }

    /** Taps the row of a list whose text starts with text. */
    private static void tap(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row rather than the one on screen,
            // and its first child is expected to be a TextView holding the row's label.
            View row = list.getAdapter().getView(i, null, list);
            TextView first = (TextView) ((android.view.ViewGroup) row).getChildAt(0);
            if (first.getText().toString().startsWith(text)) {
                // Rows with a click listener of their own are clicked directly; others go through
                // the list's item click, with the position also passed as the id.
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    list.performItemClick(row, i, i);
                }
                StandIn.settle();
                return;
            }
        }
        // No matching row fails the test and names the text that was sought.
        throw new AssertionError("no row " + text);
    }

    private static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when the latest dialog isn't an AlertDialog or is no longer
        // showing, so callers can use startsWith and contains without a null check.
        return d instanceof AlertDialog && d.isShowing()
                ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : "";
    }

    @Test
    public void answerQuestionsPickResumeAndSubmit() throws Exception {
        // This job has a question set and offers both online and profile application, as the tests
        // below use it.
        MobileAppActivity a = open("700115");
        ApplyOptionsFragment options = fragment(a, ApplyOptionsFragment.class);
        assertNotNull(options);
        tap(list(options, ViewIds.applyOptionsList), "Apply online");

        QuestionSetFragment questions = fragment(a, QuestionSetFragment.class);
        assertNotNull(questions);
        View q = questions.getView();
        ((EditText) q.findViewWithTag(11)).setText("three");
        // With a word where a number is expected, Next shows an alert starting Please answer, and
        // the steps fragment is not added.
        questions.onNextPressed();
        assertTrue(latestDialogText().startsWith("Please answer"));
        assertNull(fragment(a, ApplyStepsFragment.class));

        ((EditText) q.findViewWithTag(11)).setText("3");
        // Questions are found by tag: numeric tags for text inputs and string tags for choices,
        // such as the yes view of question 12.
        q.findViewWithTag("tvYes2_12").performClick();
        questions.onNextPressed();
        assertNull("the required shift is not picked yet", fragment(a, ApplyStepsFragment.class));
        // Picking the first shift and typing eight digits for the date question completes the set.
        RadioGroup shifts = (RadioGroup) q.findViewWithTag("rgMultipleChoice15");
        ((RadioButton) shifts.getChildAt(0)).setChecked(true);
        ((EditText) q.findViewWithTag(16)).setText("06012026");
        questions.onNextPressed();
        // Next rewrites the typed digits with slashes inserted after the second and fourth digit.
        assertEquals("06/01/2026", ((EditText) q.findViewWithTag(16)).getText().toString());

        ApplyStepsFragment steps = fragment(a, ApplyStepsFragment.class);
        ListView rows = list(steps, ViewIds.applyList);
        // Submit with no resume chosen adds no application list.
        tap(rows, "Submit");
        assertNull("no submit without a resume", fragment(a, AppListFragment.class));
        // Step labels come from string resources; this row loads the cover letters, which are
        // waited for before one is picked.
        tap(rows, a.getString(app.StringIds.selectCoverLetterLabel));
        StandIn.waitUntil(() -> a.getCoverLetters() != null);
        tap(list(steps, ViewIds.applyList), "Healthcare letter");
        tap(list(steps, ViewIds.applyList), a.getString(app.StringIds.selectResumeLabel));
        StandIn.waitUntil(() -> a.getResumes() != null);
        tap(list(steps, ViewIds.applyList), "Warehouse lead");
        // Index 2 of the selected labels is where the chosen resume's title is expected.
        assertEquals("Warehouse lead", a.getSelectedLabel(2));
        tap(list(steps, ViewIds.applyList), "Submit");

        // Submitting both shows the application list and writes one row to the submitted table.
        StandIn.waitUntil(() -> fragment(a, AppListFragment.class) != null
                && server.table("submitted").length() == 1);
        // The stored cover letter id is expected to be that of the letter picked above.
        assertEquals(32, server.table("submitted").getJSONObject(0).getInt("coverLetterId"));
        AppListFragment apps = fragment(a, AppListFragment.class);
        // The applications list is the third child of the fragment's root view, and its adapter is
        // set once the applications have loaded.
        StandIn.waitUntil(() -> ((ListView) ((android.view.ViewGroup) apps.getView()).getChildAt(2)).getAdapter() != null);

        // app details of the sent application
        a.requestAppDetails("1");
        // Asking for the details of application 1 shows them in a dialog whose text includes the
        // job title.
        StandIn.waitUntil(() -> latestDialogText().contains("Store Manager"));
    }

    @Test
    public void submitWithoutAResumeSendsNothing() throws Exception {
        // This job has no questions, so Apply online goes straight to the steps.
        MobileAppActivity a = open("700120");
        tap(list(fragment(a, ApplyOptionsFragment.class), ViewIds.applyOptionsList), "Apply online");
        ListView rows = list(fragment(a, ApplyStepsFragment.class), ViewIds.applyList);
        // Submit is the last row of the steps list.
        int submit = rows.getAdapter().getCount() - 1;
        // The latest dialog is taken before the tap; a sent request would put up its progress
        // dialog, so the same reference afterwards shows that nothing was sent.
        Dialog before = ShadowDialog.getLatestDialog();
        rows.performItemClick(rows.getAdapter().getView(submit, null, rows), submit, submit);
        // a request sent would show its progress at once
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void jobThatCannotBeAppliedToShowsTheReason() throws Exception {
        // For this job, how to apply ends in an alert that points to applying on the job's own
        // site, and no apply screen is started.
        apply("700110");
        StandIn.waitUntil(() -> latestDialogText().contains("own site"));
        assertNull(shadowOf(start).peekNextStartedActivityForResult());
    }

    @Test
    public void uploadedCoverLetterIsListed() throws Exception {
        MobileAppActivity a = open("700120");
        tap(list(fragment(a, ApplyOptionsFragment.class), ViewIds.applyOptionsList), "Apply online");
        ApplyStepsFragment steps = fragment(a, ApplyStepsFragment.class);
        assertNotNull("no questions: straight to the steps", steps);
        tap(list(steps, ViewIds.applyList), a.getString(app.StringIds.selectCoverLetterLabel));
        StandIn.waitUntil(() -> a.getCoverLetters() != null);
        // The upload row starts a content picker, whose answer is delivered by hand with a file
        // Uri.
        tap(list(steps, ViewIds.applyList), a.getString(app.StringIds.uploadCoverLetterLabel));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        java.io.File file = new java.io.File(a.getCacheDir(), "Driver letter.txt");
        java.nio.file.Files.write(file.toPath(), "I drive safely.".getBytes("UTF-8"));
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        // Waits until three cover letters are listed, the upload included; the file's text is
        // stored as the last row of the server's cover letter table.
        StandIn.waitUntil(() -> a.getCoverLetters() != null && a.getCoverLetters().getCoverLetters().size() == 3);
        assertEquals("I drive safely.", server.table("coverletters").getJSONObject(server.table("coverletters").length() - 1).getString("text"));
    }

    @Test
    public void profileBasedApplicationIsSentAndItsPdfOpened() throws Exception {
        MobileAppActivity a = open("700115");
        // Profile application opens the detail fragment, after which the shared ProfileDataManager
        // holds a detail with option index 14.
        tap(list(fragment(a, ApplyOptionsFragment.class), ViewIds.applyOptionsList), "Apply with my profile");
        StandIn.waitUntil(() -> fragment(a, SosaDetailFragment.class) != null);
        assertEquals(14, ProfileDataManager.getInstance().getDetailHolder().getDetail().getOptionIndex());

        // Sending shows the connection-done message and adds one row to the submitted table.
        a.sendProfileApplication();
        StandIn.waitUntil(() -> latestDialogText().equals(StringResolver.resolve(a, app.StringIds.connectionDoneMessage)));
        assertEquals(1, server.table("submitted").length());

        // The PDF is opened with a view intent whose data points at the server's apply/pdf path.
        a.viewSosaPdf();
        StandIn.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getData().toString().contains("apply/pdf"));
    }

    @Test
    public void incompleteProfileSaysWhatItLacks() throws Exception {
        // A second user whose profile lacks work history: sending is refused with a message naming
        // the missing section.
        MobileAppActivity a = open("mlopez", "Harbor#42", "700115");
        tap(list(fragment(a, ApplyOptionsFragment.class), ViewIds.applyOptionsList), "Apply with my profile");
        StandIn.waitUntil(() -> fragment(a, SosaDetailFragment.class) != null);
        a.sendProfileApplication();
        StandIn.waitUntil(() -> latestDialogText().equals("Nothing was sent: your profile still lacks Work history."));
    }

    @Test
    public void failedRequestShowsTheConnectionErrorAndTheScreenStays() throws Exception {
        MobileAppActivity a = open("700120");
        // The server is stopped after the screen opened, so only the resume request fails.
        server.stop();
        a.requestResumes();
        // The failure shows the network error alert, leaves resumes unset and keeps the screen
        // open.
        StandIn.waitUntil(() -> a.isAlertShowing());
        assertEquals(StringResolver.resolve(a, app.StringIds.networkErrorMessage), latestDialogText());
        assertNull(a.getResumes());
        assertFalse(a.isFinishing());
    }

    @Test
    public void regionInputKeepsNameAndCode() {
        // Needs no activity: the data manager is driven with a holder read from a response whose
        // detail is empty.
        ProfileDataManager data = new ProfileDataManager();
        DetailHolder holder = new DetailHolder();
        holder.read(new app.core.service.api.response.HttpResponse(200, "{\"detail\":{}}", null));
        data.setDetailHolder(holder);
        // One input item with a name and a code, and both land in the detail under separate keys.
        data.processInput(new InputItem[]{new InputItem(74, 0, "North", "N1")});
        assertEquals("North", holder.getDetail().getValue("regionName"));
        assertEquals("N1", holder.getDetail().getValue("regionCode"));
    }
}
