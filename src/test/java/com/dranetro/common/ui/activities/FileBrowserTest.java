/*
 * Drives the message center's file browser end to end under Robolectric, against a StandInServer
 * started for each test. browse() signs in, builds the message center from the intent the start
 * screen asked for, writes a PDF into app storage, opens the composer's Upload and switches the
 * browser to app storage until the file's row appears. Small helpers find the browser fragment by
 * its FileViewFG tag, its list, a row by file name and a dialog button by label. Each test then
 * selects rows and taps Save or Preview, following every step with StandIn.settle or a
 * StandIn.waitUntil condition before asserting.
 */
package com.dranetro.common.ui.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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

import app.ViewIds;
import app.filebrowser.FileViewFragment;
import app.core.util.StringResolver;
import com.dranetro.common.services.storage.model.FileEntry;
import server.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The message center's file browser (module 36), opened by the composer's Upload when no picker app is there. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    /**
     * Started before every test on the application context and stopped after it, so each test has
     * its own server instance.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in, opens the message center and the composer, and picks Upload on a device without a picker app. */
    private MessageCenterActivity browse() throws Exception {
        // setup() has already created, started and resumed StartActivity before the sign-in. The
        // wait on isLoggedIn keeps the menu pick below from running while still signed out.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
        StandIn.signIn(start, "jsmith", "Spring2026!");
        StandIn.waitUntil(() -> StringResolver.Prefs.isLoggedIn(start));
        start.onMenuItemSelected(16, 0);
        // Robolectric never launches the message center itself. The intent StartActivity asked for
        // is taken from its shadow and used to build MessageCenterActivity by hand below.
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        // off the started list too, so that the viewer's peek waits for the viewer
        assertEquals(intent, shadowOf(start).getNextStartedActivity());
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        StandIn.settle();
        // The file goes into the activity's own files directory, which the browser's app storage
        // view lists. try-with-resources closes the stream, so the bytes are on disk before the
        // browser reads the folder.
        try (FileOutputStream out = new FileOutputStream(new File(center.getFilesDir(), "cv.pdf"))) {
            out.write("%PDF-1.4 cv".getBytes("UTF-8"));
        }
        center.findViewById(ViewIds.imgCompose).performClick();
        StandIn.settle();
        // The read permission and checkActivities(true) are set before Upload is tapped. With
        // activity checking on, Robolectric refuses to start an intent that no registered activity
        // handles, so the composer meets a device without a picker app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The composer is reached through its MessageComposerFG tag. Tapping its attachment image
        // is the Upload that raises the dialog answered next.
        center.getSupportFragmentManager().findFragmentByTag("MessageComposerFG").getView().findViewById(ViewIds.img_attachment).performClick();
        StandIn.settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The browser fragment is added only after the dialog's positive button is tapped. The
        // wait therefore checks both that FileViewFG exists and that its view is created, since
        // every helper below reads that view.
        StandIn.waitUntil(() -> browser(center) != null && browser(center).getView() != null);
        StandIn.settle();
        // The storage switch is shown; app storage lists the file.
        browser(center).getView().findViewById(ViewIds.storageSwitch).performClick();
        // browse returns only once the written file has a row, so each test can take its row
        // position directly.
        StandIn.waitUntil(() -> row(center, "cv.pdf") >= 0);
        return center;
    }

    /**
     * Returns null once the fragment has been removed; the first test waits for that after Save.
     */
    private static FileViewFragment browser(MessageCenterActivity center) {
        return (FileViewFragment) center.getSupportFragmentManager().findFragmentByTag("FileViewFG");
    }

    private static ListView list(MessageCenterActivity center) {
        return browser(center).getView().findViewById(ViewIds.fileList);
    }

    /**
     * Linear scan of the list's adapter that matches only the file's name, not its folder, and
     * needs every item to be a FileEntry. Returns -1 when no row has that name, for example before
     * the storage switch has loaded the app files.
     */
    private static int row(MessageCenterActivity center, String name) {
        for (int i = 0; i < list(center).getAdapter().getCount(); i++) {
            if (name.equals(((FileEntry) list(center).getAdapter().getItem(i)).getFile().getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the button labelled label in the dialog on screen. */
    private static void tap(String label) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
        StandIn.settle();
    }

    /**
     * Depth-first search that returns the first Button, in child order, whose text equals label.
     * contentEquals compares the CharSequence from getText without converting it. Returns null
     * when nothing matches, and tap then fails with a NullPointerException.
     */
    private static View find(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPickedFileIsAttachedInTheComposer() throws Exception {
        MessageCenterActivity center = browse();
        // Selects the file by its list position from row; no row view is passed.
        list(center).performItemClick(null, row(center, "cv.pdf"), 0);
        browser(center).getView().findViewById(ViewIds.saveButton).performClick();
        // Save with a file selected shows a dialog whose Save button confirms the pick. The
        // browser fragment is then removed, which the next line waits for.
        tap("Save");
        StandIn.waitUntil(() -> browser(center) == null);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The composer's attachment header shows the picked file's name once the attachment is
        // added, so the wait compares its whole text with cv.pdf.
        TextView attachments = center.getSupportFragmentManager().findFragmentByTag("MessageComposerFG").getView().findViewById(ViewIds.tv_attachment_header);
        StandIn.waitUntil(() -> "cv.pdf".equals(attachments.getText().toString()));
    }

    @Test
    public void withNoSelectionSaveOpensNothingAndPreviewOpensAViewer() throws Exception {
        MessageCenterActivity center = browse();
        // The latest dialog is kept so that after Save the assertSame proves no new dialog was
        // shown.
        Dialog before = ShadowDialog.getLatestDialog();
        int cv = row(center, "cv.pdf");
        list(center).performItemClick(null, cv, 0);
        // A second tap clears the selection, so no file is taken.
        list(center).performItemClick(null, cv, 0);
        browser(center).getView().findViewById(ViewIds.saveButton).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        // Activity checking is turned off again, so the viewer intent started by Preview is
        // recorded even though no registered app handles it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        list(center).performItemClick(null, cv, 0);
        browser(center).getView().findViewById(ViewIds.saveButton).performClick();
        // Save with a file selected has not started anything yet. Only Preview, in the dialog Save
        // shows, starts the viewer, checked here as a content URI with the PDF type.
        assertNull(shadowOf(center).peekNextStartedActivity());
        tap("Preview");
        StandIn.waitUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("application/pdf", viewer.getType());
    }
}
