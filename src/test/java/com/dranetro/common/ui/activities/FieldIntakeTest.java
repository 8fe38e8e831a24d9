/*
 * Robolectric tests for field intake and self-registration, driven through their fragments against
 * a StandInServer that is started before each test and stopped after it. The intake session is
 * reset and a StartActivity is built before every test. Helpers find fragments by tag, read their
 * list adapters, click rows and type into the children of freshly built rows, then settle or wait
 * for posted work before checking anything. The tests create events from picked locations and fill
 * and submit registration forms offline and online. They check the events and registrants that are
 * stored, the server's registrations table and the dialogs shown. They also cover the form's
 * answer rules, the profile query after consent, and sending while the server is down.
 */
package com.dranetro.common.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ViewIds;
import app.client.main.core.fieldintake.FieldIntakeSession;
import app.client.shared.data.model.Registrant;
import app.core.util.StringResolver;
import app.intake.mobile.data.registration.fields.FormItem;
import lib.mobile.common.core.intake.ProfileStore;
import lib.mobile.common.core.intake.data.FieldEvent;
import lib.mobile.common.core.intake.data.ProfileDetails;
import lib.mobile.common.ui.fragment.registration.RegistrationDatePickerFragment;
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FieldIntakeTest {

    /**
     * A new server for each test, so the table counts checked in one test start from that test's
     * own server.
     */
    private StandInServer server;
    /**
     * Every test starts from this activity, through a menu selection or a session action.
     */
    private StartActivity start;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(RuntimeEnvironment.getApplication(), 0);
        // The session is a singleton, so it is reset before each test to keep one test's active
        // record out of the next.
        FieldIntakeSession.getInstance().reset(null);
        // The start activity is built after the server is up, and settle runs its posted setup
        // work before any test goes on.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Field intake from menu item 24, with the staff's quick-registration stub stored. */
    private FieldIntakeActivity openIntake() {
        // The stub and a current millisecond timestamp are both written before the menu selection,
        // so intake opens with them already stored.
        StringResolver.LoginState.putString(start, "q_reg_stub", "stub-staff1");
        StringResolver.LoginState.putLong(start, "q_reg_time_stamp", System.currentTimeMillis());
        start.onMenuItemSelected(24, 0);
        // Robolectric only records the started intent, and the test builds the intake activity
        // from it.
        Intent intent = shadowOf(start).getNextStartedActivity();
        FieldIntakeActivity intake = Robolectric.buildActivity(FieldIntakeActivity.class, intent).setup().get();
        // The wait ends once the event list has at least its header row, which the first test
        // shows is the only row before any event exists.
        StandIn.waitUntil(() -> list(intake, "FieldIntakeEventListFG", ViewIds.contentList).getAdapter().getCount() > 0);
        return intake;
    }

    private static Fragment module(FieldIntakeActivity a, String tag) {
        // Returns null when no fragment has that tag, so helpers that chain on it throw if they
        // are called before the fragment is added.
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static ListView list(FieldIntakeActivity a, String tag, int id) {
        // getView() is null until the fragment's view exists, which is why several waits check it
        // before calling list.
        return module(a, tag).getView().findViewById(id);
    }

    private static View row(ListView list, int position) {
        // The row is built fresh by the adapter, with no recycled view, rather than taken from the
        // screen, so actions on it work through the listeners the adapter attaches.
        return list.getAdapter().getView(position, null, list);
    }

    private static View child(View row, Class<?> type) {
        // The row must be a ViewGroup; only its direct children are searched, the first child of
        // the type wins, and null comes back when none matches.
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** The list row of the first adapter item for which text matches, clicked as the user does. */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // An item matches by toString containing the text, by a FormItem label starting with
            // it, or by a FieldDetailItem label equal to it exactly. The first match in adapter
            // order is clicked, so "FieldEvent{" picks the first event.
            if (item != null && (item.toString().contains(text) || (item instanceof FormItem && ((FormItem) item).getLabel().startsWith(text))
                    || (item instanceof app.client.main.core.fieldintake.model.FieldDetailItem && ((app.client.main.core.fieldintake.model.FieldDetailItem) item).getLabel().equals(text)))) {
                // The item's position is passed as both position and id.
                list.performItemClick(row(list, i), i, i);
                StandIn.settle();
                return;
            }
        }
        // If no row matches, the test fails with the missing text in its message instead of going
        // on silently.
        throw new AssertionError("no row " + text);
    }

    /** Picks name from the location list that opened, typing filter first. */
    private static void pickLocation(FieldIntakeActivity a, String filter, String name) {
        // The location list opens as its own fragment after the row click, so the test waits until
        // it is added.
        StandIn.waitUntil(() -> module(a, "IntakeSelectLocFG") != null);
        ((EditText) module(a, "IntakeSelectLocFG").getView().findViewById(ViewIds.searchField)).setText(filter);
        ListView options = list(a, "IntakeSelectLocFG", ViewIds.selectionList);
        // The filter must narrow the options to exactly one; for example "tex" leaves only the
        // Texas row.
        assertEquals(1, options.getAdapter().getCount());
        clickRow(options, name);
        // The back press closes the location list and returns to the screen that opened it, with
        // the choice kept.
        a.onBackPressed();
        StandIn.settle();
    }

    private static void typeInto(ListView list, String label, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only FormItem and FieldDetailItem rows have labels here; any other item is skipped.
            String l = item instanceof FormItem ? ((FormItem) item).getLabel()
                : item instanceof app.client.main.core.fieldintake.model.FieldDetailItem ? ((app.client.main.core.fieldintake.model.FieldDetailItem) item).getLabel() : null;
            if (l != null && l.startsWith(label)) {
                ((EditText) child(row(list, i), EditText.class)).setText(text);
                return;
            }
        }
        // If no row has the label, the test fails, naming the field.
        throw new AssertionError("no field " + label);
    }

    private static String value(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FormItem && ((FormItem) item).getLabel().startsWith(label)) {
                // The result is the item's stored value: null means no such item is in the form,
                // and "" means the item is shown but empty.
                return ((FormItem) item).getValue();
            }
        }
        return null;
    }

    /** Answers a list question (module 5) with the given labels. */
    private static void answer(FieldIntakeActivity a, String question, String... labels) {
        // Clicking the question opens the selection fragment whose list holds the answers.
        clickRow(list(a, "RegistrationFormEntryFG", ViewIds.form_list), question);
        ListView answers = list(a, "RegistrationSelectItemFG", ViewIds.selection_list);
        for (String label : labels) {
            // Labels are tapped in order, and each tap follows the question's rules, so later taps
            // can replace or clear earlier ones.
            clickRow(answers, label);
        }
        // The back press returns to the form with the answers applied.
        a.onBackPressed();
        StandIn.settle();
    }

    /**
     * The date is set through the picker fragment's setDate, not through its widget; month 3 comes
     * back as 03, so months are not zero-based.
     */
    private static void setDate(FieldIntakeActivity a, String question, int y, int m, int d) {
        clickRow(list(a, "RegistrationFormEntryFG", ViewIds.form_list), question);
        ((RegistrationDatePickerFragment) module(a, "NavRegDatePickerFG")).setDate(y, m, d);
        a.onBackPressed();
        StandIn.settle();
    }

    /** Fills what a registration needs: name, date of birth, country, state, zip. */
    private static void fillForm(FieldIntakeActivity a, String first, String last) {
        // The form list is fetched once, and every step below goes through it or through helpers
        // that return to this form.
        ListView form = list(a, "RegistrationFormEntryFG", ViewIds.form_list);
        typeInto(form, "First name", first);
        typeInto(form, "Last name", last);
        setDate(a, "Date of birth", 1990, 3, 14);
        // Country, state and zip each open the location list, and the picked names are stored as
        // codes: United States becomes "US" and Texas becomes "TX".
        clickRow(form, "Country *");
        pickLocation(a, "united", "United States");
        clickRow(form, "State *");
        pickLocation(a, "tex", "Texas");
        clickRow(form, "Zip *");
        pickLocation(a, "782", "78205");
    }

    /**
     * The submit button is the Button child of the form's last row.
     */
    private static void submit(FieldIntakeActivity a) {
        ListView form = list(a, "RegistrationFormEntryFG", ViewIds.form_list);
        ((Button) child(row(form, form.getAdapter().getCount() - 1), Button.class)).performClick();
        StandIn.settle();
    }

    private static AlertDialog dialog() {
        // Returns the latest dialog of any kind, cast to AlertDialog, so callers use it only after
        // an alert is expected.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Creates an event in the event list and returns to it. */
    private static void createEvent(FieldIntakeActivity a, String title) {
        // The create button sits in row 0, the header.
        ListView events = list(a, "FieldIntakeEventListFG", ViewIds.contentList);
        ((Button) child(row(events, 0), Button.class)).performClick();
        StandIn.settle();
        ListView detail = list(a, "FieldIntakeEventDetailFG", ViewIds.contentList);
        typeInto(detail, "Title", title);
        // Date and time are typed as text into their fields, not picked.
        typeInto(detail, "Date", "06/20/2026");
        typeInto(detail, "Time", "10:00");
        // State, city and county each open the location list, and each needs its filter to leave
        // exactly one match.
        clickRow(detail, "State");
        pickLocation(a, "tex", "Texas");
        clickRow(detail, "City");
        pickLocation(a, "aus", "Austin");
        clickRow(detail, "County");
        pickLocation(a, "trav", "Travis");
        // The list is read again after the picks, and the save button is in its last row.
        ListView rows = list(a, "FieldIntakeEventDetailFG", ViewIds.contentList);
        ((Button) child(row(rows, rows.getAdapter().getCount() - 1), Button.class)).performClick();
        // Saving must both close the detail fragment and add an event row after the header before
        // the test goes on.
        StandIn.waitUntil(() -> module(a, "FieldIntakeEventDetailFG") == null && module(a, "FieldIntakeEventListFG") != null
            && list(a, "FieldIntakeEventListFG", ViewIds.contentList).getAdapter().getCount() > 1);
    }

    private static FieldEvent firstEvent(FieldIntakeActivity a) {
        // Position 1 is the first event, because position 0 is the header.
        return (FieldEvent) list(a, "FieldIntakeEventListFG", ViewIds.contentList).getAdapter().getItem(1);
    }

    /** Opens the first event and adds a registrant. */
    private static void addRegistrant(FieldIntakeActivity a) {
        // Event rows are found by the "FieldEvent{" in their toString, so the first event is
        // opened.
        clickRow(list(a, "FieldIntakeEventListFG", ViewIds.contentList), "FieldEvent{");
        ListView detail = list(a, "FieldIntakeEventDetailFG", ViewIds.contentList);
        for (int i = 0; i < detail.getAdapter().getCount(); i++) {
            Object item = detail.getAdapter().getItem(i);
            // The button of each section row whose data type is 11 is clicked, and the
            // registration form must then be open.
            if (item instanceof app.client.main.core.fieldintake.model.FieldSectionItem
                    && ((app.client.main.core.fieldintake.model.FieldSectionItem) item).getDataType() == 11) {
                ((Button) child(row(detail, i), Button.class)).performClick();
            }
        }
        StandIn.settle();
        assertNotNull(module(a, "RegistrationFormEntryFG"));
    }

    @Test
    public void createsAnEventFromPickedLocationsAndListsIt() {
        FieldIntakeActivity a = openIntake();
        // Before any event is created, the list holds only the header.
        assertEquals("only the header", 1, list(a, "FieldIntakeEventListFG", ViewIds.contentList).getAdapter().getCount());
        createEvent(a, "Spring job fair");
        FieldEvent e = firstEvent(a);
        assertEquals("Spring job fair", e.getTitle());
        assertEquals("Austin", e.getCity());
        assertEquals("Travis", e.getCounty());
        assertEquals("Texas", e.getState());
        // a second activity reads it from storage
        a.finish();
        FieldIntakeActivity again = openIntake();
        // The new activity may load its events after setup, so the test waits for more than the
        // header row.
        StandIn.waitUntil(() -> list(again, "FieldIntakeEventListFG", ViewIds.contentList).getAdapter().getCount() > 1);
        assertEquals("Spring job fair", firstEvent(again).getTitle());
    }

    @Test
    public void invalidFormIsMarkedThenOfflineRegistrationIsStoredAndEdited() {
        // staff2's sign-in answer switches on offline intake (option 4)
        StandIn.signIn(start, "staff2", "Field-4455");
        StandIn.waitUntil(() -> StringResolver.Prefs.isLoggedIn(start));
        FieldIntakeActivity a = openIntake();
        createEvent(a, "Library outreach");
        addRegistrant(a);
        // Submitting the empty form opens a dialog naming First name and marks the first form
        // item, so no record is made.
        submit(a);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("First name"));
        ListView form = list(a, "RegistrationFormEntryFG", ViewIds.form_list);
        assertTrue(((FormItem) form.getAdapter().getItem(0)).isMarked());
        // The alert is dismissed so that later dialog() calls do not see it.
        dialog().dismiss();

        fillForm(a, "Ana", "Silva");
        // The form keeps the picked locations as codes, not as the names shown.
        assertEquals("US", value(form, "Country *"));
        assertEquals("TX", value(form, "State *"));
        submit(a);
        StandIn.waitUntil(() -> module(a, "FieldIntakeEventListFG") != null && module(a, "FieldIntakeEventListFG").getView() != null
            && list(a, "FieldIntakeEventListFG", ViewIds.contentList).getAdapter().getCount() > 1 && firstEvent(a).getRegistrants().size() == 1);
        // The registrant's toString is its first and last name joined by a space.
        Registrant r = firstEvent(a).getRegistrants().get(0);
        assertEquals("Ana Silva", r.toString());
        assertEquals("kept on the device, not sent", 1, server.table("registrations").length());
        // Field 60 holds the date in month/day/year text with two-digit month and day.
        assertEquals("03/14/1990", r.getFieldValue(60));

        // edit: the registrant row opens the stored answers
        clickRow(list(a, "FieldIntakeEventListFG", ViewIds.contentList), "FieldEvent{");
        ListView detail = list(a, "FieldIntakeEventDetailFG", ViewIds.contentList);
        // The registrant is the last row of the event detail, and clicking it reopens its stored
        // answers in the form.
        row(detail, detail.getAdapter().getCount() - 1).performClick();
        StandIn.settle();
        form = list(a, "RegistrationFormEntryFG", ViewIds.form_list);
        assertEquals("Ana", value(form, "First name"));
        typeInto(form, "Last name", "Silva-Reyes");
        submit(a);
        // The edit is confirmed by the new last name showing in the registrant's toString, not by
        // a count.
        StandIn.waitUntil(() -> module(a, "FieldIntakeEventListFG") != null && module(a, "FieldIntakeEventListFG").getView() != null
            && list(a, "FieldIntakeEventListFG", ViewIds.contentList).getAdapter().getCount() > 1
            && firstEvent(a).getRegistrants().get(0).toString().equals("Ana Silva-Reyes"));
    }

    @Test
    public void onlineRegistrationShowsTheServerResultThenIsListedUnderItsEventAndEdited() {
        FieldIntakeActivity a = openIntake();
        createEvent(a, "Career day");
        addRegistrant(a);
        fillForm(a, "Dana", "Reyes");
        // The date of birth is set again over fillForm's date, and the first submit with it gets
        // an "already registered" answer from the server.
        setDate(a, "Date of birth", 1988, 4, 12);
        submit(a);
        StandIn.waitUntil(() -> dialog() != null && shadowOf(dialog()).getMessage() != null
            && shadowOf(dialog()).getMessage().toString().contains("already registered"));
        // Dismissing keeps the form open, so only the date needs to change before sending again.
        StandIn.clickText(dialog(), "Dismiss");
        assertFalse(dialog().isShowing());
        // With another year of birth, the same person is accepted and the result dialog says the
        // record is stored.
        setDate(a, "Date of birth", 1991, 4, 12);
        submit(a);
        StandIn.waitUntil(() -> shadowOf(dialog()).getMessage().toString().contains("is stored"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        // Confirming the result closes the registration form fragment.
        assertEquals(null, module(a, "RegistrationFormEntryFG"));
        StandIn.waitUntil(() -> module(a, "FieldIntakeEventListFG") != null && module(a, "FieldIntakeEventListFG").getView() != null
            && list(a, "FieldIntakeEventListFG", ViewIds.contentList).getAdapter().getCount() > 1 && firstEvent(a).getRegistrants().size() == 1);

        // listed under its event: opened from its row, edited and sent again under its number
        clickRow(list(a, "FieldIntakeEventListFG", ViewIds.contentList), "FieldEvent{");
        ListView detail = list(a, "FieldIntakeEventDetailFG", ViewIds.contentList);
        row(detail, detail.getAdapter().getCount() - 1).performClick();
        StandIn.settle();
        ListView form = list(a, "RegistrationFormEntryFG", ViewIds.form_list);
        assertEquals("Dana", value(form, "First name"));
        // Only the email is changed in the reopened form, and field 3 of the registrant must then
        // hold it.
        typeInto(form, "Email", "dana@example.org");
        submit(a);
        StandIn.waitUntil(() -> shadowOf(dialog()).getMessage().toString().contains("is updated"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(() -> module(a, "FieldIntakeEventListFG") != null && module(a, "FieldIntakeEventListFG").getView() != null
            && list(a, "FieldIntakeEventListFG", ViewIds.contentList).getAdapter().getCount() > 1
            && firstEvent(a).getRegistrants().get(0).getFieldValue(3).equals("dana@example.org"));
        // The update replaces the registrant under its event, so the event still lists only one.
        assertEquals(1, firstEvent(a).getRegistrants().size());
        assertEquals(2, server.table("registrations").length());
    }

    @Test
    public void selfRegistrationOpensOnTheFormAndReturnsOk() {
        // The session action starts an activity for a result, and its recorded intent builds
        // NativeRegistrationActivity.
        start.requestSessionAction(4, "");
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        NativeRegistrationActivity a = Robolectric.buildActivity(NativeRegistrationActivity.class, intent).setup().get();
        StandIn.settle();
        // query mode: the consent prompt; declined
        assertTrue(shadowOf(dialog()).getTitle().length() > 0);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // fillForm accepts this activity, so NativeRegistrationActivity can be assigned to
        // FieldIntakeActivity and has the same form fragments.
        fillForm(a, "Sam", "Okafor");
        submit(a);
        // The success dialog names the registrant by first and last name.
        StandIn.waitUntil(() -> shadowOf(dialog()).getMessage().toString().contains("Sam Okafor"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        // Confirming finishes the activity with RESULT_OK for the activity that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void profileQueryFillsTheFormAfterConsent() {
        // Contacts permission is granted before the consent, so the query path does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        start.requestSessionAction(4, "");
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        NativeRegistrationActivity a = Robolectric.buildActivity(NativeRegistrationActivity.class, intent).setup().get();
        StandIn.settle();
        AlertDialog consent = dialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting consent must lead to a different dialog before the profile is filled in.
        StandIn.waitUntil(() -> dialog() != consent);
        // what the profile holds fills the form
        ProfileDetails details = new ProfileDetails();
        // Value keys 1 and 3 fill the First name and Email items, as the asserts below show.
        details.getValues().put(1, "Lee");
        details.getValues().put(3, "lee@example.com");
        ProfileStore.addProfileDetails(details);
        // The result is shown directly instead of waiting for a real query to finish.
        a.showProfileQueryResult();
        ListView form = list(a, "RegistrationFormEntryFG", ViewIds.form_list);
        assertEquals("Lee", value(form, "First name"));
        assertEquals("lee@example.com", value(form, "Email"));
    }

    @Test
    public void listAnswersFollowTheFormRules() {
        FieldIntakeActivity a = openIntake();
        createEvent(a, "Veterans fair");
        addRegistrant(a);
        ListView form = list(a, "RegistrationFormEntryFG", ViewIds.form_list);
        // null here means the Branch item is not in the form at all; after a yes to Veteran it is
        // there and empty.
        assertEquals("hidden until a veteran answers yes", null, value(form, "Branch"));
        answer(a, "Veteran", "Yes");
        assertEquals("", value(form, "Branch"));
        // single choice: the second tap replaces the first
        answer(a, "Gender", "Female", "Male");
        // For a single-choice question, the second tap replaces the first.
        assertEquals("Male", value(form, "Gender"));
        // multiple choice, with an exclusive answer
        answer(a, "Barriers", "Transportation", "Housing");
        // Multiple answers are joined with ", " in the order they were tapped.
        assertEquals("Transportation, Housing", value(form, "Barriers"));
        answer(a, "Barriers", "I do not wish to answer");
        // The exclusive answer clears the earlier answers and stands alone.
        assertEquals("I do not wish to answer", value(form, "Barriers"));
        // 73 and 74 may not both be yes for a veteran
        answer(a, "Recently separated", "Yes");
        answer(a, "Service-connected", "Yes");
        // After the second yes, Service-connected is left empty, so the two yes answers are never
        // both kept.
        assertEquals("", value(form, "Service-connected"));
        // the preference box hides the mailing address
        assertEquals("", value(form, "Mailing city"));
        CheckBox box = null;
        for (int i = 0; i < form.getAdapter().getCount(); i++) {
            // The box is found by item key 49, not by its label.
            if (form.getAdapter().getItem(i) instanceof FormItem && ((FormItem) form.getAdapter().getItem(i)).getKey() == 49) {
                box = (CheckBox) child(row(form, i), CheckBox.class);
            }
        }
        // If no item has key 49, box stays null and this call throws.
        box.setChecked(true);
        assertEquals(null, value(form, "Mailing city"));
        // Checking the box also sets the preference on the session's active record, not just in
        // the view.
        assertTrue(FieldIntakeSession.getInstance().getActiveRecord().getPreference());
    }

    @Test
    public void registrationSentWhileTheServerIsDownShowsProgressThenTheNetworkError() {
        FieldIntakeActivity a = openIntake();
        createEvent(a, "Career day");
        addRegistrant(a);
        fillForm(a, "Dana", "Reyes");
        // The server is stopped only after the form is filled, so the submit is the only exchange
        // that fails.
        server.stop();
        ListView form = list(a, "RegistrationFormEntryFG", ViewIds.form_list);
        ((Button) child(row(form, form.getAdapter().getCount() - 1), Button.class)).performClick();
        // The progress dialog is taken straight after the click, before any wait, and must be a
        // showing ProgressDialog.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
        // The network error arrives as a later alert, so the test waits for its message.
        StandIn.waitUntil(() -> shadowOf(dialog()).getMessage() != null && shadowOf(dialog()).getMessage().toString().contains("network error"));
        // The progress dialog must be gone once the error shows.
        assertFalse(progress.isShowing());
    }
}
