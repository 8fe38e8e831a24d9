/*
 * Exercises job search end to end under Robolectric. It covers the startup search after sign-in,
 * typed and smart searches, sorting, the map's pins and camera, the filter pickers, resume
 * filtering, stored search counts and the static query checks. setUp starts a StandInServer,
 * clears stored searches and builds StartActivity through a controller kept for pause and resume,
 * and signIn waits for the startup results. Results are read from SessionData's search response,
 * the results list's rows and the map's markers. The picker helper taps a control, waits for a
 * list module by tag and taps a row by its exact text.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranetro.common.services.core.search.FilterOption;
import com.dranetro.common.services.core.search.QueryValidation;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.core.common.ui.modules.lists.SearchOptionsFragment;
import app.core.common.ui.modules.overlay.JobPinDetailFragment;
import app.core.common.util.session.LocationUtil;
import app.core.common.util.session.SessionData;
import app.core.common.util.storage.LocalStore;
import app.core.common.views.dialogs.SalaryDialog;
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {

    private StandInServer server;
    /**
     * Kept beside the activity so a test can pause and resume it; activity is the instance it
     * built.
     */
    private ActivityController<StartActivity> controller;
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server is up, and StandIn.clearSearches has run, before the activity is built, so
        // the activity's startup runs against that server and that cleared state.
        server = StandIn.start(context, 0);
        StandIn.clearSearches(context);
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        StandIn.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs jsmith in, declines to remember the login and waits for the startup results. */
    private void signIn() {
        StandIn.signIn(activity, "jsmith", "Spring2026!");
        StandIn.declineRememberMe(activity);
        // signIn returns only once JobsNoticeFG exists and the map holds at least one marker, so
        // every test starts from the shown startup results.
        StandIn.waitUntil(() -> module("JobsNoticeFG") != null && markers().size() > 0);
    }

    private Fragment module(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private GoogleMap map() {
        // getMapAsync hands the map to a callback, and the one-element array lets the lambda store
        // it. map[0] is read right after the call, so this returns null unless the callback has
        // already run inside getMapAsync.
        SupportMapFragment f = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("SupportMapFragment");
        GoogleMap[] map = new GoogleMap[1];
        f.getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private List<Marker> markers() {
        // An absent map fragment yields an empty list, so the signIn wait can poll before the map
        // is added without a NullPointerException.
        return module("SupportMapFragment") == null ? new ArrayList<>() : map().getMarkers();
    }

    /** The texts of the results list's rows. */
    private List<String> rows() {
        // The results ScrollView holds one LinearLayout whose children must all be TextViews, one
        // per row. An empty result still holds a single row with the no-jobs text, as the filter
        // test checks.
        ScrollView scroll = module("SearchResultListFG").getView().findViewById(ViewIds.results_container);
        LinearLayout list = (LinearLayout) scroll.getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static View withText(View view, String text) {
        // Matches exact text only, so a label must equal text in full. The first match in
        // depth-first child order is returned, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** Opens the search options, types the query and taps the button (Search or Smart search). */
    private List<VosJobSearchHeader> results() {
        // Reads the headers of the search response kept in SessionData. The tests call it only
        // once that response is known to be set.
        return SessionData.getInstance().getSearchResponse().getHeaders();
    }

    @Test
    public void startupSearchFillsTheListTheMapAndTheNotice() {
        signIn();
        // every open job (one of the 37 is removed), as list rows and as one pin per place (two share one)
        assertEquals(36, results().size());
        assertEquals(36, rows().size());
        assertEquals(35, markers().size());
        // The notice reports the 36 jobs together with the total of their openings.
        assertEquals("36 jobs found, 104 openings",
                ((TextView) module("JobsNoticeFG").getView().findViewById(ViewIds.jobsNotice)).getText().toString());
    }

    @Test
    public void searchFiltersTheJobsAndIsStoredAndANoMatchShowsTheEmptyList() {
        signIn();
        // The last argument picks the plain search button. After this search SearchOptionsFG is
        // gone, as asserted below.
        StandIn.search(activity, "nurse", "MD", "", ViewIds.searchButton);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        assertEquals(2, results().size());
        assertEquals("Registered Nurse", rows().get(0));
        assertEquals(2, markers().size());
        assertNull(module("SearchOptionsFG"));
        // The search is stored locally under an id built from its parts, here nurse||md| for
        // keywords nurse and state MD, and job_counts holds 5 for that id.
        StandIn.waitUntil(() -> !LocalStore.loadSearches(activity).isEmpty()
                && "nurse||md|".equals(LocalStore.loadSearches(activity).get(0).getId()));
        assertEquals(5, storedCount("nurse||md|"));

        // part-time jobs in Towson paying at least $40,000 a year (8 x $5,000)
        module("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        // The Evening shift option is tapped before the next search. With empty keywords, the
        // place, the salary and this option alone narrow the result to one job.
        withText(module("SearchOptionsFG").getView(), "Evening shift").performClick();
        StandIn.search(activity, "", "Towson, MD", "40", ViewIds.searchButton);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        assertEquals(1, results().size());
        assertEquals("Registered Nurse", results().get(0).getJobTitle());

        // A query no job matches leaves the headers empty, and the list then shows the No jobs to
        // show row instead of no rows.
        StandIn.search(activity, "astronaut", "", "", ViewIds.searchButton);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        assertTrue(results().isEmpty());
        assertEquals("No jobs to show", rows().get(0));
    }

    @Test
    public void sortChoiceReordersTheResults() {
        signIn();
        // The sort button's list dialog is answered with item 1. That sets SessionData's sort
        // order to 1 and reorders the 36 rows so the first and last titles below hold.
        module("SearchResultListFG").getView().findViewById(ViewIds.sortButton).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StandIn.settle();
        assertEquals(1, SessionData.getInstance().getSortOrder());
        assertEquals("Automotive Technician", rows().get(0));
        assertEquals("Warehouse Associate", rows().get(35));
    }

    @Test
    public void invalidQueryShowsItsFixAndASmartSearchIsValidatedByTheServer() {
        signIn();
        // The salary text lots fails the check, so SmartSearchValidationFG is shown. Its
        // validationFixButton opens the salary dialog and closes the validation module.
        StandIn.search(activity, "cook", "", "lots", ViewIds.searchButton);
        StandIn.settle();
        assertNotNull(module("SmartSearchValidationFG"));
        module("SmartSearchValidationFG").getView().findViewById(ViewIds.validationFixButton).performClick();
        assertTrue(activity.salaryDialog instanceof SalaryDialog && activity.salaryDialog.isShowing());
        assertNull(module("SmartSearchValidationFG"));
        // The salary dialog is dismissed so it does not stay over the next search.
        activity.salaryDialog.dismiss();

        // The smart search button has the server check the query instead. This one passes and
        // gives two results and two rows.
        StandIn.search(activity, "software", "Frederick", "", ViewIds.smartSearchButton);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        assertEquals(2, results().size());
        assertEquals(2, rows().size());
    }

    @Test
    public void mapPinsShowTheirJobsAndTapsLongPressesAndMovesAreHandled() {
        signIn();
        StandIn.search(activity, "harbor", "Towson, MD", "", ViewIds.searchButton);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        // the two Harbor Logistics jobs in Towson share a place: one pin, both jobs on a tap
        assertEquals(2, results().size());
        // The wait holds until the map shows exactly one marker for the two results.
        StandIn.waitUntil(() -> markers().size() == 1);
        // performMarkerClick fires the map's marker listener, which adds JobPinDetailFG listing
        // every job at that pin's place.
        map().performMarkerClick(markers().get(0));
        StandIn.settle();
        JobPinDetailFragment pin = (JobPinDetailFragment) module("JobPinDetailFG");
        assertNotNull(pin);
        assertNotNull(withText(pin.getView(), "Warehouse Associate"));
        assertNotNull(withText(pin.getView(), "Shipping Clerk"));

        // A long press must change the camera zoom, compared with the zoom read just before it.
        float zoom = map().getCameraPosition().zoom;
        map().performMapLongClick(new LatLng(39.0, -76.5));
        assertTrue(map().getCameraPosition().zoom != zoom);
        // A camera move is copied into SessionData's coordinates, after which LocationUtil reports
        // a location.
        map().performCameraMove(CameraPosition.fromLatLngZoom(new LatLng(39.29, -76.61), 10f));
        assertEquals(39.29, SessionData.getInstance().getCoordinates().getLat(), 0.001);
        assertTrue(LocationUtil.hasLocation());
    }

    @Test
    public void storedSearchesGetFreshCountsAtStartup() {
        // A stored search request and an old count of 9 are saved before sign-in. The startup must
        // then refresh the stored count to 5 for the same keywords and state.
        VosJobSearchRequest stored = new VosJobSearchRequest();
        stored.setId("saved-nurse");
        stored.setKeywords("nurse");
        stored.setState("MD");
        LocalStore.saveSearchRequest(activity, stored);
        com.dranetro.common.services.storage.model.JobCount old = new com.dranetro.common.services.storage.model.JobCount();
        old.setId("saved-nurse");
        old.setCount(9);
        LocalStore.saveJobCount(activity, old);

        signIn();
        StandIn.waitUntil(() -> storedCount("saved-nurse") == 5);
    }

    private int storedCount(String id) {
        // Reads the job_counts table of local_store.db directly and read-only. Returns the count
        // stored for id, or -1 when no row exists; try-with-resources closes the cursor.
        try (android.database.Cursor c = android.database.sqlite.SQLiteDatabase.openDatabase(
                activity.getDatabasePath("local_store.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY)
                .rawQuery("SELECT count FROM job_counts WHERE search_id = ?", new String[]{id})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void filterPickersSetThePlaceAndTheOccupationOfTheSearch() {
        signIn();
        module("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        module("SearchOptionsFG").getView().findViewById(ViewIds.locationFilterButton).performClick();
        StandIn.settle();
        // LocationDetailFG holds state, county and city rows. Each pick opens LocationSelectionFG
        // and writes the chosen value back into its row.
        View detail = module("LocationDetailFG").getView();
        pick(detail, ViewIds.stateRow, "LocationSelectionFG", "Maryland");
        pick(detail, ViewIds.cityRow, "LocationSelectionFG", "Towson");
        assertEquals("Towson", ((TextView) detail.findViewById(ViewIds.cityValue)).getText().toString());
        assertEquals("Maryland", ((TextView) detail.findViewById(ViewIds.stateValue)).getText().toString());
        // Picking Maryland and then Towson also fills SearchOptionsFG's place input as city, comma
        // and state abbreviation.
        assertEquals("Towson, MD", ((EditText) module("SearchOptionsFG").getView().findViewById(ViewIds.locationInput)).getText().toString());

        // a SOC group (from the assets' titles list) is merged into the search's criteria
        pick(module("SearchOptionsFG").getView(), ViewIds.occupationFilterButton, "SocSelectionFG", "29-0000");
        assertEquals("29-0000", SessionData.getInstance().getFilter().getSocSelection().getItems().get(0).getData());
        // the group's O*NET occupations follow; one picked joins the search's criteria
        StandIn.waitUntil(() -> module("OnetSelectionFG") != null && withText(module("OnetSelectionFG").getView(), "Registered Nurses") != null);
        withText(module("OnetSelectionFG").getView(), "Registered Nurses").performClick();
        StandIn.settle();
        assertEquals("29-1141.00", SessionData.getInstance().getFilter().getOnetSelection().getItems().get(0).getKey());
        // a military branch, then one of its codes, also when an occupation pick between them reset
        // the military choice
        pick(module("SearchOptionsFG").getView(), ViewIds.militaryFilterButton, "MocBranchFG", "Army");
        StandIn.waitUntil(() -> module("MocSelectionFG") != null);
        pick(module("SearchOptionsFG").getView(), ViewIds.occupationFilterButton, "SocSelectionFG", "29-0000");
        // Picking an occupation group after the branch empties the branch name, yet the
        // MocSelectionFG list already open still sets the code when tapped.
        assertEquals("", SessionData.getInstance().getFilter().getMoc().getBranchName());
        withText(module("MocSelectionFG").getView(), "Combat Medic Specialist").performClick();
        assertEquals("MOS 68W", SessionData.getInstance().getFilter().getMoc().getKey());

        // LocationDetailFG is closed and the response cleared, so the wait after the search button
        // sees the new search's response, not the one already in SessionData.
        activity.closeFragment("LocationDetailFG");
        SessionData.getInstance().setSearchResponse(null);
        module("SearchOptionsFG").getView().findViewById(ViewIds.searchButton).performClick();
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        // of the 8 jobs in Towson, the one a combat medic's occupations (the last pick) give
        assertEquals(1, results().size());
        assertEquals("Patient Care Technician", results().get(0).getJobTitle());
    }

    @Test
    public void occupationAndMilitaryPicksAreSearchedAndTheirListsClose() {
        signIn();
        module("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        pick(module("SearchOptionsFG").getView(), ViewIds.occupationFilterButton, "SocSelectionFG", "29-0000");
        StandIn.waitUntil(() -> module("OnetSelectionFG") != null && withText(module("OnetSelectionFG").getView(), "Registered Nurses") != null);
        // Each picker list closes on its pick: SocSelectionFG once the O*NET list is shown, and
        // OnetSelectionFG after its row is tapped.
        assertNull(module("SocSelectionFG"));
        withText(module("OnetSelectionFG").getView(), "Registered Nurses").performClick();
        StandIn.settle();
        assertNull(module("OnetSelectionFG"));
        StandIn.search(activity, "", "MD", "", ViewIds.searchButton);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        assertEquals(2, results().size());
        assertEquals("Registered Nurse", results().get(0).getJobTitle());

        // a combat medic's civilian occupations: the patient care and medical assistant jobs
        module("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        // The branch list MocBranchFG closes in the same way once MocSelectionFG shows that
        // branch's codes.
        pick(module("SearchOptionsFG").getView(), ViewIds.militaryFilterButton, "MocBranchFG", "Army");
        StandIn.waitUntil(() -> module("MocSelectionFG") != null && withText(module("MocSelectionFG").getView(), "Combat Medic Specialist") != null);
        assertNull(module("MocBranchFG"));
        withText(module("MocSelectionFG").getView(), "Combat Medic Specialist").performClick();
        StandIn.settle();
        assertNull(module("MocSelectionFG"));
        StandIn.search(activity, "", "MD", "", ViewIds.searchButton);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        // With the medic's code, the same state search yields three jobs, each with one of the two
        // titles matched below.
        assertEquals(3, results().size());
        for (VosJobSearchHeader job : results()) {
            assertTrue(job.getJobTitle().matches("Patient Care Technician|Medical Assistant"));
        }
    }

    @Test
    public void aPickedCountyNarrowsTheSearch() {
        signIn();
        module("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        module("SearchOptionsFG").getView().findViewById(ViewIds.locationFilterButton).performClick();
        StandIn.settle();
        View detail = module("LocationDetailFG").getView();
        pick(detail, ViewIds.stateRow, "LocationSelectionFG", "Maryland");
        // Picking a county after the state narrows the search to that county's jobs, which are
        // checked by their ids.
        pick(detail, ViewIds.countyRow, "LocationSelectionFG", "Harford");
        activity.closeFragment("LocationDetailFG");
        SessionData.getInstance().setSearchResponse(null);
        module("SearchOptionsFG").getView().findViewById(ViewIds.searchButton).performClick();
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        // the five jobs of Harford county
        assertEquals(5, results().size());
        for (VosJobSearchHeader job : results()) {
            assertTrue(job.getId().matches("7001(04|09|16|25|30)"));
        }
    }

    @Test
    public void correctingABadPlaceOpensThePlacePicker() {
        signIn();
        // The place 12 fails the check. For a bad place, validationFixButton opens the place
        // picker LocationDetailFG instead of the salary dialog.
        StandIn.search(activity, "cook", "12", "", ViewIds.searchButton);
        StandIn.settle();
        module("SmartSearchValidationFG").getView().findViewById(ViewIds.validationFixButton).performClick();
        StandIn.settle();
        assertNotNull(module("LocationDetailFG"));
        assertNull(module("SmartSearchValidationFG"));
    }

    /** Taps a control that opens a list module, waits for the list and picks the row with this text. */
    private void pick(View screen, int control, String listTag, String row) {
        // Waits until the list module exists and shows a row whose text equals row exactly, then
        // taps it and settles. A row whose text differs in any character is never found.
        screen.findViewById(control).performClick();
        StandIn.waitUntil(() -> module(listTag) != null && withText(module(listTag).getView(), row) != null);
        withText(module(listTag).getView(), row).performClick();
        StandIn.settle();
    }

    @Test
    public void resumeFilterKeepsTheJobsOfThePickedResumeAndBackClearsIt() {
        signIn();
        module("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        ListView list = resumeList();
        // jsmith's two resumes, then the default entry
        assertEquals(3, list.getCount());
        // The server's two resumes come before the default entry, and each item is a FilterOption.
        assertEquals("Warehouse lead", ((FilterOption) list.getItemAtPosition(0)).getText());
        assertEquals("Delivery driver", ((FilterOption) list.getItemAtPosition(1)).getText());
        assertEquals("Default resume", ((FilterOption) list.getItemAtPosition(2)).getText());
        // Picking the first resume closes SearchFilterValuesFG and sets the filter's resume
        // selection id to 1.
        list.performItemClick(null, 0, 0);
        StandIn.settle();
        assertNull(module("SearchFilterValuesFG"));
        assertEquals(1, SessionData.getInstance().getFilter().getResumeSelection().getId());

        // of the 36 jobs in MD, the warehouse and forklift ones
        StandIn.search(activity, "", "MD", "", ViewIds.searchButton);
        StandIn.waitUntil(() -> SessionData.getInstance().getSearchResponse() != null);
        assertEquals(4, results().size());
        for (VosJobSearchHeader job : results()) {
            assertTrue(job.getJobTitle().matches("Warehouse Associate|Forklift Operator"));
        }

        module("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        resumeList();
        // The back button of the reopened list clears the resume selection instead of keeping the
        // earlier pick.
        module("SearchFilterValuesFG").getView().findViewById(ViewIds.backButton).performClick();
        StandIn.settle();
        assertFalse(SessionData.getInstance().getFilter().getResumeSelection().isSelected());

        // the resumes answer while the user is away from the app: the list comes when they return
        List<Runnable> held = new ArrayList<>();
        // overrideExecutor makes AsyncTasks queue their work in held instead of running it, so the
        // resume request can be run by hand while the activity is paused. The executor is restored
        // before resume, and the list must still fill once the activity is back.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        module("SearchOptionsFG").getView().findViewById(ViewIds.resumeFilterButton).performClick();
        StandIn.waitUntil(() -> held.size() == 1);
        controller.pause();
        held.get(0).run();
        ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        controller.resume();
        StandIn.waitUntil(() -> ((ListView) module("SearchFilterValuesFG").getView().findViewById(ViewIds.filterList)).getAdapter() != null);
        assertEquals(3, ((ListView) module("SearchFilterValuesFG").getView().findViewById(ViewIds.filterList)).getCount());
    }

    /** Taps the options' resume button and waits for the list of resumes. */
    private ListView resumeList() {
        // The wait needs both the module and an adapter on its filterList, the adapter being the
        // sign that the list has loaded.
        module("SearchOptionsFG").getView().findViewById(ViewIds.resumeFilterButton).performClick();
        StandIn.waitUntil(() -> module("SearchFilterValuesFG") != null
                && ((ListView) module("SearchFilterValuesFG").getView().findViewById(ViewIds.filterList)).getAdapter() != null);
        return module("SearchFilterValuesFG").getView().findViewById(ViewIds.filterList);
    }

    @Test
    public void restrictedPromptLetsTheUserPickThePlace() {
        signIn();
        // home is loaded again (49) with no place known: the location check asks for one
        LocationUtil.setLocation(activity, "", "");
        // The stored place was cleared just before this reload, so the location check shows a
        // RestrictedDialog in timeoutDialog, and its OK opens LocationDetailFG.
        activity.onDialogTriggeredUpdate(49);
        StandIn.waitUntil(() -> activity.timeoutDialog != null && activity.timeoutDialog.isShowing());
        assertTrue(activity.timeoutDialog instanceof app.core.common.views.dialogs.RestrictedDialog);
        assertTrue(activity.timeoutDialog.isShowing());
        withText(activity.timeoutDialog.getWindow().getDecorView(), "OK").performClick();
        StandIn.settle();
        assertNotNull(module("LocationDetailFG"));
    }

    @Test
    public void queriesAreCheckedBeforeTheyAreSent() {
        // validate and parsePlace are static, so neither the activity nor the server is involved.
        // An empty query is invalid, and the other cases are told apart by the type numbers
        // validate returns, 4, 5, 3 and 2 below.
        assertFalse(SearchOptionsFragment.validate("", "", "").isValid());
        assertEquals(4, SearchOptionsFragment.validate("cook", "", "12k").getType());
        assertEquals(5, SearchOptionsFragment.validate("cook", "2140", "").getType());
        QueryValidation both = SearchOptionsFragment.validate("cook", "Annapolis, MD", "40");
        assertTrue(both.isValid());
        assertEquals(3, both.getType());
        assertEquals(2, SearchOptionsFragment.validate(" ", "21401", "").getType());
        // parsePlace returns the state part of a place second, upper-cased, so md becomes MD.
        assertEquals("MD", SearchOptionsFragment.parsePlace("Annapolis, md")[1]);
    }
}
