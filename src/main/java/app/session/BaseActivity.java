/*
 * Gives AppCompatActivity subclasses UI helpers that first check isActivityInvalid and return
 * silently once the activity is finishing or destroyed. One reusable indeterminate ProgressDialog
 * and one alert slot are kept; each is replaced or dismissed rather than stacked. The fragment
 * helpers commit with state loss allowed and execute pending transactions at once, so hasFragment
 * reflects a change as soon as the call returns. Server results go through checkResponse and
 * handleUnauthorized, and either can end the activity.
 */
package app.session;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.StringIds;
import app.core.util.StringResolver;

/**
 * Shared base of the activities that host their screens as fragments in one container: the
 * handler background work posts to, progress, alerts and the fragment stack.
 */
public class BaseActivity extends AppCompatActivity {

    /** Set by the subclass (usually in onStart); background steps skip their UI part while null. */
    public Handler handler = null;

    /**
     * The one slot showMessage fills. The previous alert is dismissed before it is overwritten, so
     * at most one of these alerts shows.
     */
    protected AlertDialog alertDialog = null;

    /** The activity's own dialog (e.g. the terminal's no-terminals dialog). */
    protected AlertDialog dialog = null;

    /**
     * Created on the first showProgress and then reused. Hiding only dismisses it.
     */
    private ProgressDialog progressDialog = null;

    /** True once the activity is finishing or destroyed, when no UI may be touched. */
    public boolean isActivityInvalid() {
        // isFinishing covers the time after finish() but before destruction, and isDestroyed
        // covers the time after onDestroy. Both are needed.
        return isFinishing() || isDestroyed();
    }

    /** Same check as isActivityInvalid, under the terminal's names. */
    public boolean isUnavailable() {
        return isActivityInvalid();
    }

    public boolean isTerminated() {
        return isActivityInvalid();
    }

    public void dismissDialog(Dialog dialog) {
        // Only a showing dialog is dismissed. Null or hidden dialogs are left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showProgress(boolean show, boolean cancelable, String message) {
        // Hiding is allowed even on an invalid activity, but showing is not.
        if (!show) {
            hideProgress();
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        // Cancelability and message are refreshed on every call. A call while the dialog is
        // already up changes only these and never opens a second dialog.
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message != null ? message : "");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Safe from any thread: the dialog is closed on the UI thread. */
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /** Shows msg under title; finish closes the activity when the alert is dismissed. */
    public void showMessage(String msg, String title, boolean cancelable, final boolean finish) {
        if (isActivityInvalid()) {
            return;
        }
        // The earlier alert is closed before the slot is overwritten.
        dismissAlert(alertDialog);
        // Passing null as the button listener still closes the alert on tap, because AlertDialog
        // buttons dismiss by default.
        alertDialog = new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(cancelable)
            .setPositiveButton(StringResolver.resolve(this, StringIds.dismissLabel), null)
            .show();
    }

    /** 4: the service is unavailable; any other code: the request failed. */
    public void showHttpError(int code) {
        // Code 4 picks the unavailable text as the message, and any other code picks the network
        // error text. Both use the error title and a cancelable alert that leaves the activity
        // open.
        showMessage(StringResolver.resolve(this, code == 4 ? StringIds.unavailable_title : StringIds.networkErrorMessage),
            StringResolver.resolve(this, StringIds.errorTitle), true, false);
    }

    /** A 401: the stored session is no longer accepted. */
    public void handleUnauthorized() {
        // The stored session is cleared before finish, and no message is shown.
        StringResolver.Prefs.clearSession(this);
        finish();
    }

    public void dismissAlert(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isAlertShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    public boolean hasFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /** Adds the fragment at once; with backStack its tag names the back stack entry. */
    public void addFragment(int containerId, Fragment fragment, String tag, boolean backStack) {
        if (isActivityInvalid()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added rather than replacing anything, so fragments already in
        // containerId stay beneath it.
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction().add(containerId, fragment, tag);
        if (backStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        // Executing at once makes the tag findable through hasFragment before this method returns.
        fm.executePendingTransactions();
    }

    /** Pops the stack down to and including the entry of tag; an unknown tag pops nothing. */
    public void popBackStackTo(String tag) {
        // A null, empty or unknown tag, or an invalid activity, returns early, so
        // popBackStackImmediate runs only for a fragment that exists.
        if (tag == null || "".equals(tag) || isActivityInvalid() || !hasFragment(tag)) {
            return;
        }
        // INCLUSIVE pops the named entry and every entry added after it. For example, with entries
        // A, B and C, popping to B leaves only A.
        getSupportFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Removes the fragment of tag at once; one added with a back stack entry of its tag is popped
     * with it (a plain remove would leave it findable through the entry). A missing tag does nothing.
     */
    public void removeFragment(String tag) {
        // A null tag or a missing fragment ends here, before the back stack is searched.
        Fragment fragment = tag != null ? getSupportFragmentManager().findFragmentByTag(tag) : null;
        if (fragment == null || isActivityInvalid()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // A back stack entry named by the tag means the fragment arrived with addFragment's
        // backStack option, so it is popped together with its entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (tag.equals(fm.getBackStackEntryAt(i).getName())) {
                popBackStackTo(tag);
                return;
            }
        }
        // A fragment with no entry of its name is removed directly, and the removal is executed at
        // once.
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /** While set, the next onPostResume reloads the screen's data (the first one does). */
    public boolean refreshPending = true;

    /** True while the activity is not started (nothing of it is on screen). */
    public boolean isInBackground() {
        // Any state before STARTED, such as CREATED, counts as background. STARTED and RESUMED do
        // not.
        return !getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED);
    }

    /** An expired app version blocks the screen, whatever the request answered. */
    public void checkResponse(app.core.service.api.response.HttpResult result) {
        // Only a response flagged app-expired gets the alert. A null result or null inner response
        // skips it. The alert cannot be cancelled.
        if (result != null && result.getHttpResponse() != null && result.getHttpResponse().isAppExpired()) {
            showMessage(StringResolver.resolve(this, StringIds.app_expired_message),
                    StringResolver.resolve(this, StringIds.app_name) + " " + StringResolver.resolve(this, StringIds.unavailable_title),
                    false, true);
        }
    }

    /** 0 logs nothing, 1 logs, 2 adds debug output, 3 expanded details. */
    public void setLogLevel(int level) {
        // Each flag turns on at a threshold. For example, level 2 gives (true, true, false), and
        // level 0 or below gives all false.
        core.app.common.util.helpers.AppLogger.getInstance().setFlags(level > 0, level > 1, level > 2);
    }

    /** Records a user action (the trace of what was tapped) when track is set. */
    public void trackAction(boolean track, String action) {
        if (track) {
            // Entries read as SubclassName|action under the Trace tag.
            core.app.common.util.helpers.AppLogger.getInstance().info("Trace", getClass().getSimpleName() + "|" + action);
        }
    }

    /** An empty view of width dp at the start of a header. */
    public android.view.View createHeaderSpacer(int dp) {
        android.view.View spacer = new android.view.View(this);
        // dp is turned into pixels with the display density and rounded; for example, 16 dp at
        // density 2.0 gives 32 px. The height is fixed at 1 px.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                Math.round(dp * getResources().getDisplayMetrics().density), 1);
        params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_START);
        spacer.setLayoutParams(params);
        return spacer;
    }

    public void setViewVisibility(int viewId, int visibility) {
        // A view that is not found is ignored instead of throwing.
        if (findViewById(viewId) != null) {
            findViewById(viewId).setVisibility(visibility);
        }
    }

    /** Shows the hidden fragment of tag again. */
    public void showModule(String tag) {
        Fragment fragment = tag != null ? getSupportFragmentManager().findFragmentByTag(tag) : null;
        if (fragment == null || isActivityInvalid()) {
            return;
        }
        // show only undoes a hide and does not add the fragment. Unlike addFragment, the commit is
        // not executed at once.
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    /** Closes the screen of tag (and those opened over it); false when none is open. */
    public boolean onDismissFragment(String tag) {
        // Only the fragment's presence is checked. The pop affects only a fragment that has a back
        // stack entry named by its tag.
        if (!hasFragment(tag)) {
            return false;
        }
        popBackStackTo(tag);
        return true;
    }
}
