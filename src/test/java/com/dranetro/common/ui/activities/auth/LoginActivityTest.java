/*
 * Tests LoginActivity's sign-in form, its options dialog and Skip link, and its privacy and custom
 * content dialogs, plus LoginActivityK starting without a visible action bar. Every test runs
 * against its own StandInServer. setUp clears AppConfig's configured flag and brings StartActivity
 * up first, so the app is running when LoginActivity finishes. Outcomes are read from the session
 * token and guest flag in StringResolver.Prefs.
 */
package com.dranetro.common.ui.activities.auth;

import android.content.Context;
import android.widget.EditText;

import app.ViewIds;
import app.core.network.session.config.ServerConfig;
import app.core.util.StringResolver;
import c.a.a.j.l.AppConfig;
import com.dranetro.common.ui.activities.StartActivity;
import com.mobile.app.ui.login.LoginOptionsDialog;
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.showing;

/** LoginActivity's form, Skip, Options, privacy page and custom content; LoginActivityK. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(context, 0);
        // Clearing the flag before StartActivity starts makes each test begin unconfigured; the
        // privacy test waits for it to turn true again.
        AppConfig.getInstance().setConfigured(false);
        // StartActivity's start opens its sign-in and takes LoginActivity's credentials
        Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void formSignsInThroughStartActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds.usernameInput)).setText("jsmith");
        ((EditText) login.findViewById(ViewIds.passwordInput)).setText("Spring2026!");
        login.findViewById(ViewIds.loginButton).performClick();
        // The activity finishes at once after the click, before any answer arrives, so the sign-in
        // result is checked through the session token afterwards.
        assertTrue(login.isFinishing());
        StandIn.waitUntil(() -> !StringResolver.Prefs.getSessionToken(context).isEmpty());
        // A real sign-in must not leave the guest flag set.
        assertFalse(StringResolver.Prefs.isGuest(context));
    }

    @Test
    public void optionsShowAndSkipIsTheGuest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(ViewIds.loginOptionsLink).performClick();
        // getLatestDialog is the most recently created dialog, so it must be the one the options
        // link opened.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginOptionsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login.findViewById(ViewIds.skipLoginLink).performClick();
        // The guest flag is set asynchronously, hence the wait instead of a plain assertion.
        StandIn.waitUntil(() -> StringResolver.Prefs.isGuest(context));
    }

    @Test
    public void kotlinSiblingStartsWithoutItsActionBar() {
        LoginActivityK k = Robolectric.buildActivity(LoginActivityK.class).setup().get();
        // Passes when there is no action bar at all or when one exists but is hidden.
        assertTrue(k.getSupportActionBar() == null || !k.getSupportActionBar().isShowing());
    }

    @Test
    public void privacyPageShowsInTheWebDialog() {
        // The privacy request is made only after the configuration has loaded.
        StandIn.waitUntil(() -> AppConfig.getInstance().isConfigured());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onDialogPrivacyRequest();
        StandIn.waitUntil(() -> showing(login.privacyDialog));
    }

    @Test
    public void customContentShowsTheServersPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The page address comes from ServerConfig.resolve applied to the relative content path.
        login.onDialogNavSupportSelected(2, ServerConfig.resolve(login, "vosAPI/v1/content/custom"));
        StandIn.waitUntil(() -> showing(login.customContentDialog));
    }
}
