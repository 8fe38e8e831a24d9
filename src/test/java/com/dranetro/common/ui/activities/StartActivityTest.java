/*
 * Robolectric brings StartActivity through its lifecycle, drains the main looper, and checks that
 * the header and the sign-in fragment are present. The fragment is looked up by LoginFragment's
 * class name as its tag, and its view must hold username and password fields plus visible submit
 * and skip buttons.
 */
package com.dranetro.common.ui.activities;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.ViewIds;
import app.filebrowser.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startShowsTheSignInScreen() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Work posted to the main looper during setup runs here, so a fragment added by a posted
        // transaction is attached and has its view before the lookups below.
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.findViewById(ViewIds.header));
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        assertNotNull("the sign-in module is shown", login);
        View screen = login.getView();
        assertNotNull(screen);
        assertTrue(screen.findViewById(ViewIds.usernameInput) instanceof EditText);
        assertTrue(screen.findViewById(ViewIds.passwordInput) instanceof EditText);
        // isShown is true only when the button and every ancestor are visible, so a hidden
        // container fails this check too.
        assertTrue(screen.findViewById(ViewIds.loginSubmitButton).isShown());
        assertTrue(screen.findViewById(ViewIds.skipButton).isShown());
    }
}
