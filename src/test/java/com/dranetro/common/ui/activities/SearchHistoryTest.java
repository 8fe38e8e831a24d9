/*
 * Robolectric tests cover the history screens that StartActivity's side menu opens: previous
 * searches, saved jobs and recently viewed jobs. setUp starts a StandInServer, clears the stored
 * searches, builds the activity, signs in, declines the remember-me offer and waits for the
 * JobsNoticeFG fragment, so every test begins on the signed-in home screen. Screens are fragments
 * looked up by tag through module, and menu opens the side menu only when its fragment is absent.
 * searchNursesInMaryland returns only once the search's job count is in the app's SQLite store,
 * which storedCount reads directly.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ViewIds;
import app.core.common.util.session.SessionData;
import app.core.common.util.storage.LocalStore;
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Previous searches, saved and recently viewed jobs, as jsmith reaches them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    private StandInServer server;
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = StandIn.start(context, 0);
        // Cleared before the activity is built, so the previous-searches list holds only this
        // test's search and the server's entries.
        StandIn.clearSearches(context);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
        StandIn.signIn(activity, "jsmith", "Spring2026!");
        StandIn.declineRememberMe(activity);
        // JobsNoticeFG appears once the home screen has loaded after sign-in, which is the point
        // where each test begins.
        StandIn.waitUntil(() -> module("JobsNoticeFG") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment module(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps an item of the side menu, opening it when closed. */
    private void menu(String item) {
        // The menu button is tapped only when the menu fragment is absent; otherwise the item is
        // tapped in the menu already open.
        if (module("AppMenuFG") == null) {
            activity.findViewById(ViewIds.menu_button).performClick();
        }
        StandIn.find(module("AppMenuFG").getView(), item).performClick();
    }

    /** Searches for nurses in MD and waits until the search is stored with its count. */
    private void searchNursesInMaryland() {
        StandIn.search(activity, "nurse", "MD", "", ViewIds.searchButton);
        // Waits for both the in-memory response and the stored count, because the count row is
        // written separately; reading the list any earlier would show no count.
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null && storedCount() == 5);
    }

    private int storedCount() {
        // Opens the app's database file read-only by path and looks up the count row for this
        // search's stored key.
        try (android.database.Cursor c = android.database.sqlite.SQLiteDatabase.openDatabase(
                activity.getDatabasePath("local_store.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY)
                .rawQuery("SELECT count FROM job_counts WHERE search_id = ?", new String[]{"nurse||md|"})) {
            // -1 when the search has no count row yet.
            return c.moveToFirst() ? c.getInt(0) : -1;
        } catch (android.database.sqlite.SQLiteException e) {
            // -1 also when the database or table does not exist yet, so the polling in
            // searchNursesInMaryland keeps waiting instead of failing.
            return -1;
        }
    }

    /** Opens the previous searches and returns their list once shown. */
    private ListView previousSearches() {
        menu("Previous searches");
        StandIn.waitUntil(() -> module("SearchHistoryFG") != null);
        return module("SearchHistoryFG").getView().findViewById(ViewIds.historyList);
    }

    /** The position of the row whose search is labelled label (its count aside), or -1. */
    private static int row(ListView list, String label) {
        // The item's toString carries the label without the count, whereas the row view adds the
        // count in parentheses.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aSavedSearchNamingAStateFindsItsJobsAgain() {
        searchNursesInMaryland();
        ListView list = previousSearches();
        int saved = row(list, "nurse - Maryland");
        // Cleared so that the wait below can only end on the response that this tap brings.
        SessionData.getInstance().setSearchResponse(null);
        // The row's view is built by the adapter and passed to performItemClick, as a real tap on
        // that row would do.
        list.performItemClick(list.getAdapter().getView(saved, null, list), saved, saved);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        assertEquals(2, SessionData.getInstance().getSearchResponse().getHeaders().size());
    }

    @Test
    public void previousSearchesShowTheirJobCounts() {
        searchNursesInMaryland();
        ListView list = previousSearches();
        // getView builds the row even when it is not laid out on screen.
        TextView saved = (TextView) list.getAdapter().getView(row(list, "nurse - Maryland"), null, list);
        assertEquals("nurse - Maryland (5)", saved.getText().toString());
    }

    @Test
    public void aLongPressDeletesASearchKeptOnTheDevice() {
        searchNursesInMaryland();
        ListView list = previousSearches();
        int saved = row(list, "nurse - Maryland");
        // Calls the long-click listener directly with a null view; the delete then waits for the
        // confirmation dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, saved, saved);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(StandIn.showing(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the device's stored searches are empty, then checks that the same list no
        // longer shows the row, so the adapter followed the deletion.
        StandIn.waitUntil(() -> LocalStore.loadSearches(activity).isEmpty());
        assertEquals(-1, row(list, "nurse - Maryland"));
    }

    @Test
    public void savedAndRecentJobsOpenAsTheirOwnListsAndCloseByBack() {
        menu("Saved jobs");
        // Waits for both the fragment and a job title, because the list fills after the fragment
        // has been added.
        StandIn.waitUntil(() -> module("ResultHistoryFG") != null && StandIn.find(module("ResultHistoryFG").getView(), "Forklift Operator") != null);
        StandIn.find(module("ResultHistoryFG").getView(), "Forklift Operator").performClick();
        StandIn.waitUntil(() -> module("JobDetailFG") != null);
        // Back first removes only the job detail; the list's own back button then closes the list.
        activity.onBackPressed();
        assertNull(module("JobDetailFG"));
        module("ResultHistoryFG").getView().findViewById(ViewIds.backButton).performClick();
        assertNull(module("ResultHistoryFG"));

        menu("Recently viewed");
        StandIn.waitUntil(() -> module("ResultHistoryFG") != null && StandIn.find(module("ResultHistoryFG").getView(), "Forklift Operator") != null);
        // A title absent here shows that recently viewed is its own list and not a copy of the
        // saved jobs.
        assertNull(StandIn.find(module("ResultHistoryFG").getView(), "Construction Laborer"));
    }

    @Test
    public void listsStartBelowTheHeader() {
        menu("Saved jobs");
        StandIn.waitUntil(() -> module("ResultHistoryFG") != null);
        int header = activity.findViewById(ViewIds.header).getHeight();
        // Guards the next check: with a header of height zero, a padding of zero would match by
        // accident.
        assertTrue(header > 0);
        // The ScrollView's top padding equals the header's height, so the first row starts below
        // the header.
        assertEquals(header, ((ScrollView) ((android.view.ViewGroup) module("ResultHistoryFG").getView()).getChildAt(0)).getPaddingTop());
    }

    @Test
    public void removedJobsEmptyListsAndTheSortSayWhatTheyAre() {
        menu("Saved jobs");
        StandIn.waitUntil(() -> module("ResultHistoryFG") != null && StandIn.find(module("ResultHistoryFG").getView(), "Medical Assistant") != null);
        StandIn.find(module("ResultHistoryFG").getView(), "Medical Assistant").performClick();
        // Opening a removed job shows a dialog; the wait needs it to be showing and to contain the
        // text "Job removed".
        StandIn.waitUntil(() -> StandIn.showing(ShadowAlertDialog.getLatestDialog()) && StandIn.find(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "Job removed") != null);
        ShadowAlertDialog.getLatestDialog().dismiss();
        module("ResultHistoryFG").getView().findViewById(ViewIds.backButton).performClick();

        menu("Recently viewed");
        // An empty list states that there are no jobs instead of showing nothing.
        StandIn.waitUntil(() -> module("ResultHistoryFG") != null && StandIn.find(module("ResultHistoryFG").getView(), "No jobs to show") != null);
        module("ResultHistoryFG").getView().findViewById(ViewIds.backButton).performClick();

        // The sort order is set in the session directly, so the options screen's label must be
        // read from the session.
        SessionData.getInstance().setSortOrder(2);
        module("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        assertNotNull(StandIn.find(module("SearchOptionsFG").getView(), "Sort by: Most openings"));
    }

    @Test
    public void aSearchJoinsTheServersPreviousSearches() {
        searchNursesInMaryland();
        ListView list = previousSearches();
        // The server's copy of the search, labelled with the state code, appears next to the
        // device's copy labelled with the state name.
        int server = row(list, "nurse - MD");
        assertTrue(server >= 0);
        // The item reports through isSystemResource that it is the server's entry.
        assertTrue(((com.dranetro.common.services.core.menu.SlideMenuSearchItem) list.getAdapter().getItem(server)).getSearch().isSystemResource());
    }
}
