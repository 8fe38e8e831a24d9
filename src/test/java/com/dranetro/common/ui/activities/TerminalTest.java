/*
 * Drives TerminalActivity end to end against a StandInServer that is started before each test and
 * stopped after it. The tests edit its JSON tables ("terminals") before the activity opens and
 * read them ("scans", "kiosk_configurations") afterwards. Each test signs in on StartActivity and
 * reaches the terminal through openTerminal, then picks a terminal and a mode with chooseMode.
 * After that it works the handheld scan, the card lookup or the kiosk, presenting codes with
 * CameraSource.show. StandIn.waitUntil and StandIn.settle let requests and looper work finish
 * before anything is asserted.
 */
package com.dranetro.common.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import com.google.android.gms.vision.CameraSource;
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TerminalTest {

    private StandInServer server;
    /**
     * Each test assigns this before calling list, pick, retryDialog, successShown or toasted,
     * since all of them read views or strings from it.
     */
    private TerminalActivity terminal;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or threw, so the server is stopped either way.
        server.stop();
    }

    /** Staff sign in on StartActivity and pick the terminal menu item; the terminal opens. */
    private TerminalActivity openTerminal(boolean cameraGranted) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
        StandIn.signIn(start, "staff1", "Desk-7788");
        // Sign-in answers asynchronously; a non-empty session token in the preferences is the sign
        // that the credentials were accepted.
        StandIn.waitUntil(() -> !StringResolver.Prefs.getSessionToken(start).isEmpty());
        if (cameraGranted) {
            // With the camera already granted, the menu item starts TerminalActivity directly and
            // no permission request is queued.
            shadowOf(start.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        start.onMenuItemSelected(3, 0);
        if (!cameraGranted) {
            // The item asked for the camera (6868); the grant opens the terminal.
            Intent ask = shadowOf(start).getNextStartedActivity();
            // Robolectric records the permission request as a started activity with this action.
            // Taking it off the queue here means the next read below returns the terminal's
            // intent.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
            shadowOf(start.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // A result of 0 is PackageManager.PERMISSION_GRANTED.
            start.onRequestPermissionsResult(6868, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        }
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(TerminalActivity.class.getName(), next.getComponent().getClassName());
        // The terminal is built from the very intent StartActivity started, so any extras it put
        // there reach TerminalActivity.
        return Robolectric.buildActivity(TerminalActivity.class, next).setup().get();
    }

    private ListView list(int id) {
        return terminal.findViewById(id);
    }

    private void pick(int listId, int position) {
        ListView list = list(listId);
        // The click goes through the list's item-click path with a null view and id 0. Settling
        // afterwards lets whatever the click requested answer before the next step.
        list.performItemClick(null, position, 0);
        StandIn.settle();
    }

    /** Setup with the front desk terminal, then a mode (1 = import / handheld, 2 = scan / kiosk). */
    private void chooseMode(int row) {
        // Waiting for both rows keeps row 0 from being picked out of a list that is still loading.
        StandIn.waitUntil(() -> list(ViewIds.terminalList) != null && list(ViewIds.terminalList).getCount() == 2);
        pick(ViewIds.terminalList, 0);
        // A negative row stops after the terminal is chosen, leaving the mode list on screen for
        // the caller to inspect.
        if (row > 0) {
            pick(ViewIds.itemList, row);
        }
    }

    /** The no-terminals dialog, once shown (progress dialogs are AlertDialogs too). */
    private AlertDialog retryDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The dialog is recognised by a negative button whose text equals the resolved retry
            // string. The ProgressDialog exclusion is needed because ProgressDialog extends
            // AlertDialog.
            if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof android.app.ProgressDialog)
                    && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE) != null
                    && StringResolver.getString(terminal, StringIds.retry).equals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        // Returning null until the dialog appears lets waitUntil poll this method.
        return null;
    }

    private int scans() {
        // Counts every recorded scan, so a test compares it before and after a code to see whether
        // a post reached the server.
        return server.table("scans").length();
    }

    private boolean successShown() {
        return terminal.findViewById(ViewIds.successIndicator).getVisibility() == View.VISIBLE;
    }

    private boolean toasted(int id) {
        // Only the latest toast is compared, so a matching toast followed by any other one reads
        // as false.
        return StringResolver.getString(terminal, id).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setupListsActiveTerminalsAndChoosingOneOffersTheModes() {
        terminal = openTerminal(false);
        chooseMode(-1);
        ListView modes = list(ViewIds.itemList);
        // chooseMode(-1) left the mode list open; its rows are read from the adapter with no
        // clicks. Only positions 1 and 2 have their mode values pinned.
        assertEquals(3, modes.getCount());
        assertEquals(2, ((app.cards.core.logic.model.scan.ModeItem) modes.getItemAtPosition(1)).getMode());
        assertEquals(3, ((app.cards.core.logic.model.scan.ModeItem) modes.getItemAtPosition(2)).getMode());
    }

    @Test
    public void noActiveTerminalsOfferExitAndRetry() throws Exception {
        for (int i = 0; i < server.table("terminals").length(); i++) {
            // Every terminal is made inactive before the activity opens, so setup finds none and
            // shows the retry dialog.
            server.table("terminals").getJSONObject(i).put("active", false);
        }
        terminal = openTerminal(true);
        StandIn.waitUntil(() -> retryDialog() != null);
        AlertDialog dialog = retryDialog();
        // One terminal is switched back on before Retry is pressed, so the reload must list
        // exactly that one. The activity still running shows that Retry reloads rather than exits.
        server.table("terminals").getJSONObject(0).put("active", true);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StandIn.waitUntil(() -> list(ViewIds.terminalList).getCount() == 1);
        assertFalse(terminal.isFinishing());
    }

    @Test
    public void handheldScanPostsAKnownCardCountsARepeatAndRefusesAnUnknownOne() {
        terminal = openTerminal(true);
        chooseMode(1);
        // The first code has fields separated by '|', while the repeat is the bare card number.
        // The count staying at 1 shows the repeat is taken as the same card and not posted again.
        assertTrue(CameraSource.show("PASS|400100200|2026"));
        StandIn.waitUntil(this::successShown);
        assertEquals(1, scans());
        assertTrue(CameraSource.show("400100200"));
        StandIn.settle();
        assertEquals(1, scans());
        // An unknown number brings the not-recognised toast, and no scan row is added.
        assertTrue(CameraSource.show("123456789"));
        StandIn.settle();
        assertTrue(toasted(StringIds.cardNotRecognized));
        assertEquals(1, scans());
    }

    @Test
    public void aPostTheServerRefusesShowsNoSuccess() {
        terminal = openTerminal(true);
        chooseMode(1);
        // The terminal knows this card, but the server has it inactive.
        CameraSource.show("400100299");
        // The wait is on the toast, because no success indicator will ever appear to wait for.
        StandIn.waitUntil(() -> toasted(StringIds.scanNotRecorded));
        assertFalse(successShown());
        assertEquals(0, scans());
    }

    @Test
    public void lookupListsTheTerminalsCardsAndPostsThePickedOneThenBackWalksOut() throws Exception {
        terminal = openTerminal(true);
        chooseMode(1);
        terminal.findViewById(ViewIds.lookupButton).performClick();
        StandIn.waitUntil(() -> list(ViewIds.itemList).getCount() == 3);
        // Picking row 2 first and row 1 after checks that only row 1's card is posted; the single
        // scan row must hold its number.
        pick(ViewIds.itemList, 2); // inactive card: not selectable
        pick(ViewIds.itemList, 1);
        StandIn.waitUntil(() -> scans() == 1);
        assertEquals("400100201", server.table("scans").getJSONObject(0).getString("cardNumber"));

        // Each Back pops one fragment, and after each one the named fragment must be present:
        // handheld, then mode choice, then setup.
        String[] order = {"HandheldTerminalFG", "ScanCardModeFG", "TerminalSetupFG"};
        for (String shown : order) {
            terminal.onBackPressed();
            StandIn.settle();
            assertTrue(shown, terminal.hasFragment(shown));
        }
        assertFalse(terminal.hasFragment("ScanCardLookupFG") || terminal.hasFragment("HandheldTerminalFG"));
        // With only setup left, one more Back finishes the activity.
        terminal.onBackPressed();
        assertTrue(terminal.isFinishing());
    }

    @Test
    public void kioskAddsAConfigurationSetsItsTextsAndTakesCards() throws Exception {
        terminal = openTerminal(true);
        chooseMode(2);
        // The list starts with one configuration; adding one named Evening must make two, and row
        // 1 is taken to be the new one.
        StandIn.waitUntil(() -> list(ViewIds.configurationList).getCount() == 1);
        ((EditText) terminal.findViewById(ViewIds.configurationNameInput)).setText("Evening");
        terminal.findViewById(ViewIds.addConfigurationButton).performClick();
        StandIn.waitUntil(() -> list(ViewIds.configurationList).getCount() == 2);
        pick(ViewIds.configurationList, 1);
        ((EditText) terminal.findViewById(ViewIds.salutationInput)).setText("Good evening");
        ((EditText) terminal.findViewById(ViewIds.closingInput)).setText("See you");
        terminal.findViewById(ViewIds.startKioskButton).performClick();
        StandIn.settle();
        // server.find looks the saved row up by name, which proves the texts reached the server.
        // The same salutation must also be on screen.
        JSONObject saved = server.find("kiosk_configurations", "name", "Evening");
        assertEquals("Good evening", saved.getString("salutation"));
        assertEquals("Good evening", ((TextView) terminal.findViewById(ViewIds.salutationText)).getText().toString());

        ((EditText) terminal.findViewById(ViewIds.cardNumberInput)).setText("400100201");
        terminal.findViewById(ViewIds.checkInButton).performClick();
        // A check-in by typed number must post a scan and bring up the success fragment showing
        // the closing text.
        StandIn.waitUntil(() -> terminal.hasFragment("ScanSuccessFG"));
        assertEquals(1, scans());
        assertEquals("See you", ((TextView) terminal.findViewById(ViewIds.closingText)).getText().toString());
        terminal.findViewById(ViewIds.doneButton).performClick();
        // Done must leave the success fragment and return to a screen that still has the advanced
        // button.
        StandIn.waitUntil(() -> !terminal.hasFragment("ScanSuccessFG"));
        assertNotNull(terminal.findViewById(ViewIds.advancedButton));
    }
}
