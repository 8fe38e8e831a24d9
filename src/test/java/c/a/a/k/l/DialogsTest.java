/*
 * Robolectric tests for the full-screen dialogs. A StandInServer is started before each test and
 * stopped after it. The web page tests reach the dialog the way a user would: StartActivity
 * handles a menu selection, the started intent builds a MobileAppActivity, and the test waits
 * until a shown WebPageDialog is the latest dialog. The tests then act on the dialog's views and
 * on the callbacks of its WebView clients. They check the URL and header that are loaded, the
 * progress bar, the host's result codes and the prompt shown when the page fails. The image dialog
 * is checked on its own over a plain activity.
 */
package c.a.a.k.l;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.ViewIds;
import com.dranetro.common.ui.activities.MobileAppActivity;
import com.dranetro.common.ui.activities.StartActivity;
import com.dranetro.gsimobilewslib.services.model.Sighting;
import server.StandInServer;
import testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.showing;
import static testsupport.StandIn.text;

/** The full-screen dialogs: the web page one as the wrapped view shows it (Job contacts), and the image one. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * The application context is used only to start the server; each activity is built separately.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before every test so that each wrappedView call loads from a fresh
        // server.
        server = StandIn.start(context, 0);
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees it, so the next setUp can start another one.
        server.stop();
    }

    @Test
    public void webPageLoadsItsUrlWithTheBuiltHeader() {
        // The WebView is looked up by the app's view id inside the dialog, not in the activity.
        WebView web = (WebView) shown(wrappedView()).findViewById(ViewIds.webView);
        // The check is on the start of the URL only, so any parameters after show_header=true do
        // not matter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "pages/VOS_WC_JOB_CONTACTS?show_header=true"));
        // The extra headers are those passed with the last loadUrl call, so this checks that the
        // header travels with the page load itself.
        assertEquals("app.mobile.jobapply", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Requested-With"));
    }

    @Test
    public void progressShowsBelowAHundredAndHidesAtAHundred() {
        WebPageDialog dialog = shown(wrappedView());
        WebView web = (WebView) dialog.findViewById(ViewIds.webView);
        ProgressBar bar = (ProgressBar) dialog.findViewById(ViewIds.webProgress);
        // The progress is driven through the WebChromeClient the dialog set, since no real page
        // loads in the test.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        // The check waits instead of reading at once, because the bar may be updated by posted
        // work; at 40 it must be visible and show 40.
        StandIn.waitUntil(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(40, bar.getProgress());
        // A value of exactly 100 hides the bar with GONE, so the bar takes up no space in the
        // layout.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        StandIn.waitUntil(() -> bar.getVisibility() == View.GONE);
    }

    @Test
    public void returnButtonDismissesAndReportsAndTheActionButtonCallsBack() {
        MobileAppActivity host = wrappedView();
        // The back button closes the dialog and also finishes the host with RESULT_OK, so the
        // dialog's closing reaches the activity.
        shown(host).findViewById(ViewIds.backButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());

        // A second host is built because the first one is already finishing.
        MobileAppActivity other = wrappedView();
        // The toolbar action finishes the host with RESULT_CANCELED, the opposite of the back
        // button.
        shown(other).findViewById(ViewIds.toolbarAction).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    @Test
    public void aFailedPageShowsItsPrompt() {
        WebPageDialog dialog = shown(wrappedView());
        WebView web = (WebView) dialog.findViewById(ViewIds.webView);
        // Calling the client's error callback with ERROR_BAD_URL stands for a failed load, and the
        // prompt is expected to be the next dialog opened.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_BAD_URL, "bad", "x");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        StandIn.waitUntil(() -> showing(prompt));
        // The prompt is found by part of its message text, so changes to the wording elsewhere in
        // the message do not break the test.
        assertTrue(text(prompt).contains("could not be shown here"));
    }

    @Test
    public void imageDialogShowsItsToolbarAndCloses() {
        // A plain Activity is enough here because the image dialog needs only a context and a
        // Sighting.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty Sighting is used, so the toolbar and divider must appear even without image
        // data.
        ImageDialog dialog = new ImageDialog(activity, new Sighting());
        dialog.show();
        assertNotNull(dialog.findViewById(ViewIds.toolbar));
        assertNotNull(dialog.findViewById(ViewIds.imageDivider));
        // The back button must close the dialog by itself, with no host result to check.
        dialog.findViewById(ViewIds.backButton).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The wrapped view that the menu's Job contacts opens, with its page shown. */
    private static MobileAppActivity wrappedView() {
        // settle lets the start activity's posted setup work finish before the menu selection.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
        // The selection only starts the next activity; the test builds it from the recorded
        // intent, because Robolectric does not launch it.
        activity.onMenuItemSelected(11, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        MobileAppActivity host = Robolectric.buildActivity(MobileAppActivity.class, next).setup().get();
        // The host is returned only once the latest dialog is a WebPageDialog that is showing, so
        // callers can cast it at once.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebPageDialog && showing(ShadowDialog.getLatestDialog()));
        return host;
    }

    /**
     * The host argument is ignored and the latest dialog is returned, so this must be called right
     * after wrappedView for the intended host, before any other dialog opens.
     */
    private static WebPageDialog shown(MobileAppActivity host) {
        return (WebPageDialog) ShadowDialog.getLatestDialog();
    }
}
