/*
 * Covers the staff quick-registration start and the start screen's location alert under
 * Robolectric. setUp turns on the quick-registration flag in the server's Android configuration
 * before the start screen is built, so the screen sees it at launch. It also clears the shared
 * FieldIntakeSession, so no registrant picked by an earlier test carries over. quickRegistration
 * stores a staff stub with the current time, taps the login fragment's link and builds the
 * NativeRegistrationActivity from the recorded intent. The tests then tap module buttons and check
 * which fragment replaced which.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;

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
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration mode (the staff quick-registration start), its yes/no and options screens, and the location alert. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationModeTest {

    private StandInServer server;
    /**
     * Built in setUp for every test, the location test included, which signs in on it instead of
     * registering.
     */
    private StartActivity start;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(RuntimeEnvironment.getApplication(), 0);
        // the remote configuration of a device kept for quick registration
        server.find("config", "system", "android").getJSONObject("configuration").put("useQuickRegOnLaunch", true);
        // The session is a singleton that outlives a single test, so it is reset before any
        // activity reads it.
        FieldIntakeSession.getInstance().reset(null);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The staff quick-registration start: "Not registered yet?" with the stub a staff sign-in stored. */
    private NativeRegistrationActivity quickRegistration() {
        // The stub and a timestamp of now are written into the login state the way a staff sign-in
        // stores them.
        StringResolver.LoginState.putString(start, "q_reg_stub", "stub-staff1");
        StringResolver.LoginState.putLong(start, "q_reg_time_stamp", System.currentTimeMillis());
        // The link is found by its text inside the login fragment's view.
        StandIn.find(start.getSupportFragmentManager().findFragmentByTag(app.filebrowser.LoginFragment.class.getName()).getView(),
                "Not registered yet?").performClick();
        StandIn.waitUntil(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        NativeRegistrationActivity a = Robolectric.buildActivity(NativeRegistrationActivity.class, intent).setup().get();
        // Returns once the yes/no screen is in place.
        StandIn.waitUntil(() -> module(a, "RegistrationSelectionFG") != null);
        return a;
    }

    /**
     * Takes a FieldIntakeActivity, so a NativeRegistrationActivity is passed in as one.
     */
    private static Fragment module(FieldIntakeActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void tap(FieldIntakeActivity a, String tag, int id) {
        module(a, tag).getView().findViewById(id).performClick();
        // Settles so the fragment replacement started by the tap has happened before the caller
        // asserts.
        StandIn.settle();
    }

    @Test
    public void quickRegistrationOpensOnTheYesNoScreenAndYesLeadsToTheForm() {
        NativeRegistrationActivity a = quickRegistration();
        assertTrue(a.isRegistrationMode());
        assertNotNull(StandIn.find(module(a, "RegistrationSelectionFG").getView(), "Yes"));
        // Yes replaces the yes/no screen with the form entry screen.
        tap(a, "RegistrationSelectionFG", ViewIds.yes_button_layout);
        assertNotNull(module(a, "RegistrationFormEntryFG"));
        assertNull(module(a, "RegistrationSelectionFG"));
    }

    @Test
    public void leavingQuickRegistrationFreesTheStartScreen() {
        NativeRegistrationActivity a = quickRegistration();
        a.finish();
        // The cancelled result is fed back to the start screen as the finished activity would
        // return it, after which no progress dialog may still be showing.
        shadowOf(start).receiveResult(a.getIntent(), android.app.Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
    }

    @Test
    public void onScreenBackOfTheYesNoAndOptionsScreensMovesOn() {
        NativeRegistrationActivity a = quickRegistration();
        // a registrant is picked: Back of the yes/no screen opens the options screen
        FieldIntakeSession.getInstance().setSelectedEntry(new Registrant());
        // Back of the yes/no screen, with a registrant set, replaces it with the options screen.
        tap(a, "RegistrationSelectionFG", ViewIds.backButton);
        assertNotNull(module(a, "RegistrationOptionsFG"));
        assertNull(module(a, "RegistrationSelectionFG"));
        // Back of the options screen leads to the form
        tap(a, "RegistrationOptionsFG", ViewIds.backButton);
        assertNotNull(module(a, "RegistrationFormEntryFG"));
        assertNull(module(a, "RegistrationOptionsFG"));
    }

    @Test
    public void locationAlertClosesWithItsButton() {
        // Signs in and declines remembering the sign-in, which leads to the search results.
        StandIn.signIn(start, "jsmith", "Spring2026!");
        StandIn.declineRememberMe(start);
        StandIn.waitUntil(() -> start.getSupportFragmentManager().findFragmentByTag("SearchResultListFG") != null);
        start.getSupportFragmentManager().findFragmentByTag("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        start.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG").getView().findViewById(ViewIds.locationFilterButton).performClick();
        StandIn.waitUntil(() -> start.getSupportFragmentManager().findFragmentByTag("LocationDetailFG") != null);
        // no place chosen: Back shows alert 40, which the user closes with its button
        start.getSupportFragmentManager().findFragmentByTag("LocationDetailFG").getView().findViewById(ViewIds.backButton).performClick();
        // Waits on the message text of the latest dialog before taking it as the alert.
        StandIn.waitUntil(() -> StandIn.text(ShadowDialog.getLatestDialog()).equals("Choose a location to search in."));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The alert is closed through its button labelled Close, and the location screen stays in
        // place.
        StandIn.clickText(alert, "Close");
        assertFalse(alert.isShowing());
        assertNotNull(start.getSupportFragmentManager().findFragmentByTag("LocationDetailFG"));
    }
}
