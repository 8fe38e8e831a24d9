/*
 * Robolectric tests of StartActivity's sign-in flow cover registered, guest, remembered and
 * fingerprint logins, offline sign-in, the remote configuration, logout and session expiry, the
 * rooted-device alert and staff quick registration. Each test gets a fresh StandInServer, builds
 * the activity through start, signs in through StandIn.signIn, and then inspects the dialog fields
 * the activity exposes and the preferences read through StringResolver. remember seeds cached
 * credentials before the activity is built, which is what makes the start offer the
 * remembered-login or fingerprint dialog. The private click helper presses a dialog button and
 * settles, so its effects are visible to the next assertion.
 */
package com.dranetro.common.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import app.ViewIds;
import app.core.common.views.dialogs.CredentialMismatchDialog;
import app.core.common.views.dialogs.SessionTimeoutDialog;
import app.core.util.StringResolver;
import app.filebrowser.LoginFragment;
import c.a.a.j.l.AppConfig;
import com.mobile.app.ui.dialogs.OfflineModeDialog;
import com.mobile.app.ui.dialogs.RememberMeDialog;
import com.mobile.app.ui.dialogs.TouchIdDialog;
import server.StandInServer;
import testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.clickText;
import static testsupport.StandIn.find;
import static testsupport.StandIn.showing;
import static testsupport.StandIn.text;

/** Sign-in from StartActivity's sign-in screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A server for each test, so a test that stops or changes it leaves the next test
        // unaffected.
        server = StandIn.start(context, 0);
        // a new start of the app: the first remote configuration of the run is still to come
        AppConfig.getInstance().setConfigured(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registeredSignInSavesTheSessionRemembersItAndLoadsHome() {
        StartActivity activity = start();
        StandIn.signIn(activity, "jsmith", "Spring2026!");
        // The remember-me dialog appears only after the login answer has been handled, so it also
        // marks the end of the sign-in request.
        StandIn.waitUntil(() -> showing(activity.rememberMeDialog));

        // The session is saved before the user answers the remember-me question.
        assertTrue(StringResolver.Prefs.isLoggedIn(context));
        assertFalse(StringResolver.Prefs.getSessionToken(context).isEmpty());
        click(activity.rememberMeDialog, DialogInterface.BUTTON_POSITIVE);
        // the home load runs its startup steps (messages, favorites, ...) on the sign-in screen's bar
        StandIn.waitUntil(() -> login(activity) == null || ((android.widget.ProgressBar) login(activity).getView()
                .findViewById(ViewIds.loginProgress)).getProgress() >= 50);

        // Answering yes caches the typed credentials.
        assertTrue(StringResolver.LoginState.getCachedCredentials(context).matches("jsmith", "Spring2026!"));
        // remembering offers offline sign-in, which the user opts in to
        Dialog offline = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof OfflineModeDialog)
                .findFirst().orElse(null);
        assertNotNull(offline);
        clickText(offline, "Confirm");
        // Confirming the offer stores the OFFLINE_ENABLED flag.
        assertTrue(StringResolver.LoginState.getBoolean(context, "OFFLINE_ENABLED", false));
    }

    @Test
    public void wrongPasswordIsRefusedAndEmptyFieldsSendNothing() {
        StartActivity activity = start();
        StandIn.signIn(activity, "jsmith", "wrong");
        StandIn.waitUntil(() -> showing(activity.statusDialog));

        assertTrue(text(activity.statusDialog).contains("not accepted"));
        // The submit button is enabled again after the refusal, so the user can retry.
        assertTrue(login(activity).getView().findViewById(ViewIds.loginSubmitButton).isEnabled());
        assertFalse(StringResolver.Prefs.isLoggedIn(context));

        // Closes the refusal, then tries again with an empty password.
        activity.dismissDialog(activity.statusDialog);
        StandIn.signIn(activity, "jsmith", "");
        StandIn.settle();
        // After settling, initFlags[1] is still unset and no status dialog shows, so the empty
        // field stopped the attempt before any request.
        assertFalse(activity.initFlags[1]);
        assertFalse(showing(activity.statusDialog));
    }

    @Test
    public void skipSignsInAsGuest() {
        StartActivity activity = start();
        login(activity).getView().findViewById(ViewIds.skipButton).performClick();
        // Waits on the stored login record before checking the guest flags.
        StandIn.waitUntil(() -> StringResolver.LoginState.getLoginRecord(context).getState() == 1);

        assertTrue(StringResolver.Prefs.isGuest(context));
        assertFalse(StringResolver.Prefs.isLoggedIn(context));
        // the guest notice, closed with its button
        StandIn.waitUntil(() -> showing(activity.statusDialog));
        assertTrue(text(activity.statusDialog).contains("as a guest"));
        // The guest notice closes with its positive button.
        click(activity.statusDialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(showing(activity.statusDialog));
    }

    @Test
    public void startAppliesTheRemoteConfiguration() {
        start();
        // Configuration comes from the server at start, and the flag is reset in setUp, so this
        // waits for the fetch made by this start.
        StandIn.waitUntil(() -> AppConfig.getInstance().isConfigured());

        assertTrue(AppConfig.getInstance().isFieldIntakeActive());
    }

    @Test
    public void nextStartOffersTheRememberedLoginAndSignsInWithIt() {
        remember("jsmith", "Spring2026!", false);
        StartActivity activity = start();
        // The cached credentials make the start offer the remembered login.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RememberMeDialog);

        clickText(ShadowDialog.getLatestDialog(), "Confirm");
        StandIn.waitUntil(() -> StringResolver.Prefs.isLoggedIn(context));
        assertEquals("jsmith", StringResolver.Prefs.getRememberedLogin(context).getUserName());
    }

    @Test
    public void aConfigurationAnsweredAfterTheUserLeftOpensNoDialog() {
        remember("jsmith", "Spring2026!", false);
        // overrideExecutor queues AsyncTask work instead of running it, so the configuration
        // request is held until the test releases it.
        java.util.List<Runnable> requests = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        StartActivity activity = start();
        // the user leaves while the configuration request is out; its answer comes in after
        activity.finish();
        requests.forEach(Runnable::run);
        // Runs the results posted to the main looper, where a late dialog would be opened.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RememberMeDialog);
    }

    @Test
    public void anotherUserGetsTheCredentialMismatchDialog() {
        remember("jsmith", "Spring2026!", false);
        StartActivity activity = start();
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RememberMeDialog);
        // Dismisses the offer, then signs in as an account other than the cached one.
        ShadowDialog.getLatestDialog().dismiss();
        StandIn.signIn(activity, "mlopez", "Harbor#42");

        StandIn.waitUntil(() -> showing(activity.credentialDialog));
        assertTrue(activity.credentialDialog instanceof CredentialMismatchDialog);
    }

    @Test
    public void fingerprintEnrolledOffersTouchIdAndTheSensorSignsIn() {
        // Reports fingerprint hardware as present, with one enrolled fingerprint, so the start
        // offers the fingerprint dialog.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // The cached credentials allow biometrics, which is required for the fingerprint offer.
        remember("jsmith", "Spring2026!", true);
        StartActivity activity = start();
        StandIn.waitUntil(() -> activity.activeDialog instanceof TouchIdDialog && showing(activity.activeDialog));

        Dialog touchId = activity.activeDialog;
        clickText(touchId, "Use fingerprint");
        // Tapping the button starts listening, and authenticationSucceeds then delivers the
        // success callback.
        fingerprints.authenticationSucceeds();
        StandIn.waitUntil(() -> StringResolver.Prefs.isLoggedIn(context));
        assertFalse(showing(touchId));
        // the sign-in goes on to the saved-job check; it ends here, not in the next test
        StandIn.waitUntil(() -> activity.activeDialog != touchId && showing(activity.activeDialog));
    }

    @Test
    public void offlineSignInChecksTheTypedCredentialsAgainstTheCachedOnes() {
        remember("jsmith", "Spring2026!", false);
        StringResolver.LoginState.putBoolean(context, "OFFLINE_ENABLED", true);
        // A null active network makes the app see no connection, so it takes the offline path.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        StartActivity activity = start();

        StandIn.signIn(activity, "jsmith", "Harbor#42");
        assertTrue(showing(activity.activeDialog));
        // A password that differs from the cached one is refused.
        assertTrue(text(activity.activeDialog).contains("could not be confirmed"));

        activity.dismissDialog(activity.activeDialog);
        StandIn.signIn(activity, "jsmith", "Spring2026!");
        StandIn.settle();
        // With matching credentials the sign-in screen is gone and the login record holds a new
        // state.
        assertNull(login(activity));
        assertEquals(2, StringResolver.LoginState.getLoginRecord(context).getState());
    }

    @Test
    public void logOutTimeoutAndA401EndTheSession() {
        StartActivity activity = start();
        StandIn.signIn(activity, "mlopez", "Harbor#42");
        StandIn.waitUntil(() -> showing(activity.rememberMeDialog));
        // Declining keeps the session but does not remember the credentials.
        click(activity.rememberMeDialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(StringResolver.Prefs.isLoggedIn(context));

        // This menu selection signs out, as the assertions that follow show.
        activity.onMenuItemSelected(0, 1);
        StandIn.settle();
        assertNotNull(login(activity));
        assertFalse(StringResolver.Prefs.isLoggedIn(context));

        // a later request whose session the server no longer knows
        app.core.service.api.response.QuickRegResponse answer = app.core.service.api.client.UserConnectionService
                .requestQuickReg(app.core.common.util.RequestFactory.quickRegRequest(context, 1), true);
        assertEquals(401, answer.getStatusCode());
        // Passing that answer to checkResultError opens the SessionTimeoutDialog.
        activity.checkResultError(answer, false, false);
        assertTrue(activity.sessionDialog instanceof SessionTimeoutDialog && showing(activity.sessionDialog));
    }

    @Test
    public void aDeclinedRememberMeIsNotAskedAgain() {
        StartActivity activity = start();
        StandIn.signIn(activity, "mlopez", "Harbor#42");
        StandIn.waitUntil(() -> showing(activity.rememberMeDialog));
        click(activity.rememberMeDialog, DialogInterface.BUTTON_NEGATIVE);
        activity.onMenuItemSelected(0, 1);
        StandIn.settle();

        // Cleared so that the wait below can end on the home search when the remember-me dialog
        // never comes.
        app.core.common.util.session.SessionData.getInstance().setSearchResponse(null);
        StandIn.signIn(activity, "mlopez", "Harbor#42");
        StandIn.waitUntil(() -> showing(activity.rememberMeDialog)
                || app.core.common.util.session.SessionData.getInstance().getSearchResponse() != null);
        // The second sign-in of the same account, having declined before, is not asked again.
        assertFalse(showing(activity.rememberMeDialog));
    }

    @Test
    public void signingInAgainFindsTheJobsAroundThePlaceTheMapShowed() {
        StartActivity activity = start();
        StandIn.signIn(activity, "jsmith", "Spring2026!");
        StandIn.waitUntil(() -> showing(activity.rememberMeDialog));
        click(activity.rememberMeDialog, DialogInterface.BUTTON_POSITIVE);
        // Waits for the map as well, so the map has shown the results' place before the logout.
        StandIn.waitUntil(() -> app.core.common.util.session.SessionData.getInstance().getSearchResponse() != null
                && activity.getSupportFragmentManager().findFragmentByTag("SupportMapFragment") != null);
        assertEquals(36, app.core.common.util.session.SessionData.getInstance().getSearchResponse().getHeaders().size());

        activity.onMenuItemSelected(0, 1);
        StandIn.settle();
        // Cleared so that the next wait sees only the startup search of the second sign-in.
        app.core.common.util.session.SessionData.getInstance().setSearchResponse(null);
        StandIn.signIn(activity, "jsmith", "Spring2026!");
        StandIn.waitUntil(() -> app.core.common.util.session.SessionData.getInstance().getSearchResponse() != null);
        // the startup search looks around the results' place that the map showed, not the map's default
        assertEquals(24, app.core.common.util.session.SessionData.getInstance().getSearchResponse().getHeaders().size());
    }

    @Test
    public void rootedDeviceShowsAlert120AndCloses() {
        // Build.TAGS containing test-keys makes the device count as rooted, as the dialog text
        // confirms.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        try {
            StartActivity activity = start();
            assertTrue(text(activity.statusDialog).contains("rooted"));
            // Advances the main looper six seconds, so the close that follows the alert runs.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            assertTrue(activity.isFinishing());
        } finally {
            // Restored in finally, so later tests in the same run see normal build tags even when
            // this one fails.
            ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
        }
    }

    @Test
    public void staffSignInStoresTheQuickRegistrationStub() {
        StartActivity activity = start();
        // The configuration is applied before the staff sign-in starts.
        StandIn.waitUntil(() -> AppConfig.getInstance().isConfigured());
        StandIn.signIn(activity, "staff1", "Desk-7788");

        StandIn.waitUntil(() -> StringResolver.Prefs.hasValidQuickRegStub(context));
        // The stored stub must begin with the prefix this test expects.
        assertTrue(StringResolver.LoginState.read(context, "q_reg_stub").startsWith("QR-STANDARD:2001:"));
    }

    // ------------------------------------------------------------------ helpers

    private static StartActivity start() {
        // setup() runs the full create, start and resume sequence; settle then runs the work it
        // posted.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
        return activity;
    }

    private void remember(String name, String password, boolean biometrics) {
        // Writes the cached credentials directly, the same store that the remembered-login,
        // fingerprint and offline tests read.
        StringResolver.LoginState.saveCachedCredentials(context,
                new com.mobile.app.core.model.auth.CachedCredentials(name, password, biometrics));
    }

    private static LoginFragment login(StartActivity activity) {
        // The fragment is tagged with its class name; the result is null once the sign-in screen
        // has been removed, which the tests use to see that it closed.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        return (LoginFragment) f;
    }

    private static void click(Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        // Settles after the press, so the dialog's effects are visible to the next assertion.
        StandIn.settle();
    }
}
