/*
 * Drives the message center end to end under Robolectric, against a server started fresh for each
 * test. Each test signs in on the start screen and follows the intent that menu item 16 starts
 * into a MessageCenterActivity. It then works the box bar, the search, and the detail, composer
 * and recipient modules by tapping views and dialog buttons. Fragments are found by their tags,
 * and dialogs by walking each shown dialog's context back to the center. Results are checked both
 * on screen and in the server's messages table, and every wait goes through StandIn.waitUntil
 * because loads and requests do not complete at once.
 */
package com.dranetro.common.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.ViewIds;
import app.camera.preview.MessageComposerFragment;
import app.camera.preview.MessageDetailFragment;
import app.core.util.StringResolver;
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps table changes, such as sent or deleted messages, from
        // carrying over into another test.
        server = StandIn.start(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, so the server is never left running into
        // the next test.
        server.stop();
    }

    /** Signs in on the start screen and opens the message center from menu item 16. */
    private MessageCenterActivity open(String user, String password) {
        // setup() takes the start screen through create, start and resume, and settle lets its
        // first work finish before the sign-in is typed.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
        StandIn.signIn(start, user, password);
        // Waiting on the login flag orders the menu tap after the sign-in has completed.
        StandIn.waitUntil(() -> StringResolver.Prefs.isLoggedIn(start));
        start.onMenuItemSelected(16, 0);
        // Robolectric records the started intent instead of launching it, so the center is built
        // by hand from that same intent; taking it also removes it from the queue.
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        // Returns only after the list has loaded at least one row, so tests can count rows without
        // waiting again.
        StandIn.waitUntil(() -> rows(center) > 0);
        return center;
    }

    private static int rows(Activity center) {
        // Counts the adapter's items, which follow the active box and any search filter, not the
        // rows drawn on screen.
        return ((ListView) center.findViewById(ViewIds.lvList)).getAdapter().getCount();
    }

    private static String firstSender(Activity center) {
        // Uses the first item's toString, which the tests expect to contain the sender or the
        // subject.
        return ((ListView) center.findViewById(ViewIds.lvList)).getAdapter().getItem(0).toString();
    }

    /** Taps a button of the message center's own alert once one with that button shows. */
    private static void clickDialog(Activity center, int which) {
        // All three conditions are rechecked on each poll: a progress dialog is an AlertDialog
        // too, but its buttons are hidden, so the visibility check keeps the tap from landing on
        // it before the real alert is up.
        StandIn.waitUntil(() -> dialog(center) instanceof AlertDialog
                && ((AlertDialog) dialog(center)).getButton(which) != null
                && ((AlertDialog) dialog(center)).getButton(which).getVisibility() == View.VISIBLE);
        ((AlertDialog) dialog(center)).getButton(which).performClick();
        // Settles after the click so the button's handler, and whatever it posts, has run before
        // the caller asserts.
        StandIn.settle();
    }

    /**
     * The newest dialog of center on screen, its progress dialog included (an AlertDialog whose
     * buttons are there but hidden, up while a request runs); the start screen's are left out.
     */
    private static Dialog dialog(Activity center) {
        // ShadowDialog keeps every dialog shown during the test, dismissed ones included, which is
        // why isShowing is checked below.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks newest first, so a dialog raised over another one is the one returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            // A dialog's context may be a wrapper around the activity; unwrapping stops at the
            // first Activity, which is itself a ContextWrapper, so the identity check against
            // center can match.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Dialogs owned by the start screen, or by no activity, unwrap to a different object
            // and are skipped.
            if (owner == center && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        // Null when center shows nothing; waits such as dialog(center) == null rely on this to
        // know a reload has ended.
        return null;
    }

    private static Fragment module(MessageCenterActivity center, String tag) {
        // Null once the fragment with that tag has been removed, which tests use to see a module
        // close.
        return center.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void browsesTheBoxes() {
        MessageCenterActivity center = open("jsmith", "Spring2026!");
        // The signed-in user's inbox holds two messages in the server's data, and the junk box
        // below holds one.
        assertEquals(2, rows(center));
        center.findViewById(ViewIds.imgJunk).performClick();
        StandIn.waitUntil(() -> rows(center) == 1);
        assertEquals("Junk", ((TextView) center.findViewById(ViewIds.tvTitle)).getText().toString());
        center.findViewById(ViewIds.imgInbox).performClick();
        StandIn.waitUntil(() -> rows(center) == 2);
        // After the inbox count matches, settle lets any late load finish, so a second append of
        // the same rows would show up in the count.
        StandIn.settle();
        assertEquals("switching boxes does not add rows", 2, rows(center));
    }

    @Test
    public void searchFiltersBySenderThenSubjectAndClearRestores() {
        MessageCenterActivity center = open("jsmith", "Spring2026!");
        EditText search = center.findViewById(ViewIds.edtSearch);
        // The list filters as the text changes, with no submit step, so rows are counted right
        // after setText.
        search.setText("mlopez");
        assertEquals(1, rows(center));
        // This term matches a subject rather than a sender, and the one match left is the message
        // from the staff sender.
        search.setText("welcome");
        assertEquals(1, rows(center));
        assertTrue(firstSender(center).contains("staff1"));
        // Clear empties the filter and brings back both inbox rows.
        center.findViewById(ViewIds.btnClear).performClick();
        assertEquals(2, rows(center));
    }

    @Test
    public void readsAndDeletesAMessage() {
        MessageCenterActivity center = open("jsmith", "Spring2026!");
        ListView list = center.findViewById(ViewIds.lvList);
        // Position 1, the second row, is the welcome message; a null view and id 0 are enough for
        // performItemClick to reach the list's item listener.
        list.performItemClick(null, 1, 0);
        StandIn.waitUntil(() -> module(center, "MessageDetailFG") != null);
        MessageDetailFragment detail = (MessageDetailFragment) module(center, "MessageDetailFG");
        // The sender field shows the name followed by a newline.
        assertEquals("staff1\n", ((TextView) detail.getView().findViewById(ViewIds.FROM_NAME)).getText().toString());
        assertTrue(((TextView) detail.getView().findViewById(ViewIds.SUBJECT)).getText().toString().startsWith("Welcome"));

        // Delete asks first, and the prompt belongs to the center, so dialog(center) finds it.
        detail.getView().findViewById(ViewIds.DELETE_BUTTON).performClick();
        assertEquals("Delete this message?", StandIn.text(dialog(center)));
        // The negative button of the prompt is expected to remove the detail module; a further
        // alert with a positive button follows, and only after that tap does the inbox drop to one
        // row.
        clickDialog(center, DialogInterface.BUTTON_NEGATIVE);
        StandIn.waitUntil(() -> module(center, "MessageDetailFG") == null);
        clickDialog(center, DialogInterface.BUTTON_POSITIVE);
        StandIn.waitUntil(() -> rows(center) == 1);
        // The deleted message shows up in the deleted box as its only row.
        center.findViewById(ViewIds.imgDeleted).performClick();
        StandIn.waitUntil(() -> rows(center) == 1 && firstSender(center).contains("staff1"));
    }

    @Test
    public void composesAndSendsWithAnAttachment() throws Exception {
        MessageCenterActivity center = open("jsmith", "Spring2026!");
        // Compose adds the composer module; settle lets the fragment transaction run so getView
        // below is not null.
        center.findViewById(ViewIds.imgCompose).performClick();
        StandIn.settle();
        View composer = module(center, "MessageComposerFG").getView();
        // The recipient block opens a recipient list module on top of the composer.
        composer.findViewById(ViewIds.rel_recipient_block).performClick();
        StandIn.settle();
        ListView recipients = module(center, "MessageRecipientListFG").getView().findViewById(ViewIds.RECIPIENT_LIST);
        int staff1 = 0;
        // Scans the recipients' toString values for the staff account rather than using a fixed
        // position, so the order the server returns them in does not matter.
        while (!recipients.getAdapter().getItem(staff1).toString().startsWith("staff1")) {
            staff1++;
        }
        recipients.performItemClick(null, staff1, 0);
        StandIn.settle();
        // Picking a recipient closes the list and writes the name into the composer.
        assertEquals("staff1", ((TextView) composer.findViewById(ViewIds.tv_recipient_value)).getText().toString());
        ((EditText) composer.findViewById(ViewIds.edt_subject)).setText("Interview tips");
        ((EditText) composer.findViewById(ViewIds.edt_message_body)).setText("Bring your resume.");

        // Upload opens the file picker, whose answer is a file of the device; it is read on a
        // thread of its own and confirmed in the center's ScanDetailsDialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the storage permission granted just above, the tap goes straight to an alert of the
        // center, whose positive button starts the picker.
        composer.findViewById(ViewIds.img_attachment).performClick();
        clickDialog(center, DialogInterface.BUTTON_POSITIVE);
        // The picker is only recorded, so its answer is delivered by hand below with
        // receiveResult.
        Intent picker = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The file sits in the center's cache directory so its file Uri can be read back; its name
        // is what the attachment header and the server row must show.
        File file = new File(center.getCacheDir(), "resume.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("My resume".getBytes("UTF-8"));
        }
        shadowOf(center).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // scanDialog is a field of the center; waiting on it, rather than on dialog(center),
        // targets that exact dialog once the file has been read.
        StandIn.waitUntil(() -> center.scanDialog != null && center.scanDialog.isShowing());
        // Its positive button confirms the attachment, which then appears in the composer's
        // attachment header.
        center.scanDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView attachments = composer.findViewById(ViewIds.tv_attachment_header);
        StandIn.waitUntil(() -> "resume.txt".equals(attachments.getText().toString()));

        // Send asks for confirmation, and after the positive tap the composer module is already
        // gone.
        composer.findViewById(ViewIds.tv_send).performClick();
        clickDialog(center, DialogInterface.BUTTON_POSITIVE);
        assertNull(module(center, "MessageComposerFG"));
        // The sent message is the last row of the server's messages table; the test expects owner
        // 1001, box 2 and the attachment's file name to be carried through.
        org.json.JSONObject sent = server.table("messages").getJSONObject(server.table("messages").length() - 1);
        assertEquals("1001", sent.getString("owner"));
        assertEquals(2, sent.getInt("box"));
        assertEquals("resume.txt", sent.getJSONArray("attachments").getJSONObject(0).getString("fileName"));
        // Like the user, the box bar waits for the reload that OK started (its progress dialog).
        StandIn.waitUntil(() -> dialog(center) == null);
        // Only after that wait is the sent box opened, where the new message is the only row and
        // its text includes the subject.
        center.findViewById(ViewIds.imgSent).performClick();
        StandIn.waitUntil(() -> rows(center) == 1 && firstSender(center).contains("Interview tips"));
    }

    @Test
    public void repliesToTheSender() {
        MessageCenterActivity center = open("jsmith", "Spring2026!");
        // openWelcome opens the same second-row message, and Reply builds a composer prefilled
        // from it.
        openWelcome(center).getView().findViewById(ViewIds.REPLY_BUTTON).performClick();
        // Waits for the view too, since the fragment can be found by tag before its view is
        // created.
        StandIn.waitUntil(() -> module(center, "MessageComposerFG") != null && module(center, "MessageComposerFG").getView() != null);
        MessageComposerFragment composer = (MessageComposerFragment) module(center, "MessageComposerFG");
        // The reply is addressed to the original sender, and its subject carries the original
        // subject.
        assertTrue(((TextView) composer.getView().findViewById(ViewIds.tv_recipient_value)).getText().toString().contains("staff1"));
        assertTrue(((EditText) composer.getView().findViewById(ViewIds.edt_subject)).getText().toString().contains("Welcome"));
        ((EditText) composer.getView().findViewById(ViewIds.edt_message_body)).setText("See you there.");
        composer.getView().findViewById(ViewIds.tv_send).performClick();
        // Unlike the composed message above, no dialog tap is needed before the composer goes
        // away.
        StandIn.waitUntil(() -> module(center, "MessageComposerFG") == null);
        // The reply is read from the second-to-last row of the messages table; its subject gains
        // an RE: prefix and its body is stored wrapped in a paragraph tag.
        org.json.JSONObject received = server.table("messages").optJSONObject(server.table("messages").length() - 2);
        assertEquals("RE: Welcome to the job center", received.optString("subject"));
        assertEquals("<p>See you there.</p>", received.optString("messageBody"));
    }

    @Test
    public void backKeepsADraftUntilDiscarded() {
        MessageCenterActivity center = open("jsmith", "Spring2026!");
        // The row count before composing, so the end of the test can show that nothing was stored.
        int stored = server.table("messages").length();
        center.findViewById(ViewIds.imgCompose).performClick();
        StandIn.settle();
        EditText subject = module(center, "MessageComposerFG").getView().findViewById(ViewIds.edt_subject);
        subject.setText("Draft");
        // back from the recipient list closes that list alone
        module(center, "MessageComposerFG").getView().findViewById(ViewIds.rel_recipient_block).performClick();
        StandIn.settle();
        // The first back pops only the recipient list, and the composer stays.
        center.onBackPressed();
        StandIn.waitUntil(() -> module(center, "MessageRecipientListFG") == null);
        // The second back reaches the composer, which asks before throwing away the draft.
        center.onBackPressed();
        assertEquals("Discard the message you are writing?", StandIn.text(dialog(center)));
        // Here the positive button means keep writing, so the subject typed earlier is still
        // there.
        clickDialog(center, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Draft", subject.getText().toString());
        // the composer's own back button asks the same
        module(center, "MessageComposerFG").getView().findViewById(ViewIds.backButton).performClick();
        // The negative button of the same question discards: the composer leaves and the inbox
        // comes back with its two rows.
        clickDialog(center, DialogInterface.BUTTON_NEGATIVE);
        assertNull(module(center, "MessageComposerFG"));
        StandIn.waitUntil(() -> dialog(center) == null);
        assertEquals(2, rows(center));
        // No draft row was added to the server's table.
        assertEquals(stored, server.table("messages").length());
    }

    @Test
    public void opensAMessagesAttachmentInAViewer() {
        MessageCenterActivity center = open("jsmith", "Spring2026!");
        // The attachment button shows a dialog of the center listing the message's files.
        openWelcome(center).getView().findViewById(ViewIds.ATTACHMENT_BUTTON).performClick();
        StandIn.settle();
        // The file list is not looked up by id; the dialog's whole view tree is searched for its
        // first ListView.
        ListView files = findList(dialog(center).getWindow().getDecorView());
        files.performItemClick(null, 0, 0);
        // A one-slot array lets the lambda keep the intent it found, since the locals it captures
        // must stay effectively final.
        Intent[] viewer = new Intent[1];
        StandIn.waitUntil(() -> {
            // Each poll takes one started intent off the queue; intents that are not ACTION_VIEW
            // are dropped, and the first view intent is kept and ends the wait.
            Intent next = shadowOf(center).getNextStartedActivity();
            viewer[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : viewer[0];
            return viewer[0] != null;
        });
        // The viewer intent carries the attachment's MIME type, text/plain for this message's
        // file.
        assertEquals("text/plain", viewer[0].getType());
    }

    private static ListView findList(android.view.View view) {
        // Depth first: the view itself, then each child of a ViewGroup in order. A plain View ends
        // the loop at once because the instanceof test fails, and null comes back when no ListView
        // is found.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MessageDetailFragment openWelcome(MessageCenterActivity center) {
        ((ListView) center.findViewById(ViewIds.lvList)).performItemClick(null, 1, 0);
        // Waits for the view, then settles, so the detail's fields and buttons are filled before
        // the caller taps them.
        StandIn.waitUntil(() -> module(center, "MessageDetailFG") != null && module(center, "MessageDetailFG").getView() != null);
        StandIn.settle();
        return (MessageDetailFragment) module(center, "MessageDetailFG");
    }

    @Test
    public void leavingReturnsTheRecountResult() {
        MessageCenterActivity center = open("jsmith", "Spring2026!");
        // Leaving finishes the center at once and sets the result code the test expects the caller
        // to receive.
        center.findViewById(ViewIds.tvGoBack).performClick();
        assertTrue(center.isFinishing());
        assertEquals(123411, shadowOf(center).getResultCode());
    }

    @Test
    public void aSessionEndedOnTheServerEndsTheMessageCenter() throws Exception {
        MessageCenterActivity center = open("jsmith", "Spring2026!");
        // The server ends the session that carries the center's token, so the center's next
        // request is answered as from an ended session.
        server.closeSession(new org.json.JSONObject().put("sessionToken", StringResolver.Prefs.getSessionToken(center)));
        // Opening the sent box sends such a request.
        center.findViewById(ViewIds.imgSent).performClick();
        // Waits until a center dialog with a message is up before comparing its exact text.
        StandIn.waitUntil(() -> !StandIn.text(dialog(center)).isEmpty());
        assertEquals("Your session has ended. Please sign in again.", StandIn.text(dialog(center)));
        // Confirming the alert finishes the center with a result code for the caller.
        clickDialog(center, DialogInterface.BUTTON_POSITIVE);
        assertTrue(center.isFinishing());
        assertEquals(10010, shadowOf(center).getResultCode());
    }
}
