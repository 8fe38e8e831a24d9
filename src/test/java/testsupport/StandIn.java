package testsupport;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.ViewIds;
import app.core.network.session.config.ServerConfig;
import server.StandInServer;

import static org.junit.Assert.assertNotNull;

/** Starts the server stand-in for a test or a try, and waits for the app's answers to arrive. */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in on port (0 = any free one) and points the app's setting at it. */
    public static StandInServer start(Context context, int port) throws IOException {
        // Port 0 is passed straight through; the data folder is a relative path, so it resolves
        // against the test JVM's working directory.
        StandInServer server = StandInServer.start(port, new File("stubs/server/data"));
        // commit() writes synchronously, so the base URL is stored before the test triggers any
        // request.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ServerConfig.KEY_BASE_URL, server.baseUrl()).commit();
        return server;
    }

    /** Runs the main looper until done holds (the app's tasks answer on other threads). */
    public static void waitUntil(BooleanSupplier done) {
        // Deadline of 60000 ms: if done is still false after a minute, the test fails with an
        // AssertionError instead of hanging.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Each pass runs what other threads have posted to the main looper so far, then sleeps
            // 20 ms before done is tested again.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app's pending work on other threads and the main looper settle. */
    public static void settle() {
        // 25 passes of idle plus a 20 ms sleep wait at least 500 ms in all, with no condition to
        // stop early and no timeout error.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /** The message of an alert, or "" when it has none. */
    public static String text(Dialog dialog) {
        TextView message = dialog != null ? dialog.findViewById(android.R.id.message) : null;
        return message != null ? message.getText().toString() : "";
    }

    /** Taps the view in the dialog whose text is label (any case). */
    public static void clickText(Dialog dialog, String label) {
        // Searches the whole decor view, buttons included since Button extends TextView; a missing
        // label fails the test through assertNotNull, with label as the message.
        View found = find(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, found);
        found.performClick();
        settle();
    }

    /** Types name and password into the activity's sign-in screen and taps Sign in. */
    public static void signIn(android.app.Activity activity, String name, String password) {
        ((TextView) activity.findViewById(ViewIds.usernameInput)).setText(name);
        ((TextView) activity.findViewById(ViewIds.passwordInput)).setText(password);
        activity.findViewById(ViewIds.loginSubmitButton).performClick();
    }

    /** Waits for the remember-me prompt of a registered sign-in and declines it. */
    public static void declineRememberMe(app.session.SessionBase activity) {
        // Waits up to 60 s for the activity's rememberMeDialog field to show, then presses its
        // negative button.
        waitUntil(() -> showing(activity.rememberMeDialog));
        ((android.app.AlertDialog) activity.rememberMeDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /**
     * A device where no earlier test searched: the session's results, filter and sort are reset,
     * the local store opens this test's database, and the saved configuration has previous
     * searches on.
     */
    public static void clearSearches(Context context) throws ReflectiveOperationException {
        // SessionData is a process-wide singleton, so a previous test's results, filter and sort
        // order would otherwise remain.
        app.core.common.util.session.SessionData.getInstance().setSearchResponse(null);
        app.core.common.util.session.SessionData.getInstance().setFilter(null);
        app.core.common.util.session.SessionData.getInstance().setSortOrder(0);
        // The static field is written with a null receiver; setAccessible lets a non-public field
        // be set, and a missing field throws NoSuchFieldException.
        java.lang.reflect.Field helper = app.core.common.util.storage.LocalStore.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        // Replaces the whole saved configuration with a JSON object holding only
        // previousSearchesEnabled.
        context.getSharedPreferences(c.a.a.j.l.AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(c.a.a.j.l.AppConfig.KEY_CONFIGURATION, "{\"previousSearchesEnabled\":true}").commit();
    }

    /** Opens the search options over the results, types keywords, place and salary, and taps button. */
    public static void search(androidx.fragment.app.FragmentActivity activity, String keywords, String place, String salary, int button) {
        // findFragmentByTag gives null when no fragment has that tag, so this throws
        // NullPointerException unless the results list is showing.
        activity.getSupportFragmentManager().findFragmentByTag("SearchResultListFG").getView().findViewById(ViewIds.optionsButton).performClick();
        View options = activity.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG").getView();
        ((TextView) options.findViewById(ViewIds.keywordsInput)).setText(keywords);
        ((TextView) options.findViewById(ViewIds.locationInput)).setText(place);
        ((TextView) options.findViewById(ViewIds.salaryInput)).setText(salary);
        // Cleared just before the tap, so a non-null response seen afterwards cannot be the
        // previous search's.
        app.core.common.util.session.SessionData.getInstance().setSearchResponse(null);
        options.findViewById(button).performClick();
    }

    /** The first text view under view whose text is label (any case), or null. */
    public static View find(View view, String label) {
        // The view itself is tested before its children, so the search is depth-first in layout
        // order; e.g. label "ok" matches a button showing "OK".
        if (view instanceof TextView && label.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
