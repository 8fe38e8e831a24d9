/*
 * Static helpers that query the system accessibility and input-method services from a Context. The
 * private manager lookup turns a null Context into a null manager, which every accessibility query
 * treats as off. isEnabled, isAvailable and isAccessibilityOn always agree, while isAccessible
 * also needs touch exploration.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

/** Accessibility state and keyboard/display helpers. */
public final class AccessibilityHelper {

    private AccessibilityHelper() {
    }

    private static AccessibilityManager manager(Context ctx) {
        return ctx == null ? null : (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /** Accessibility services are on. */
    public static boolean isEnabled(Context ctx) {
        AccessibilityManager am = manager(ctx);
        return am != null && am.isEnabled();
    }

    public static boolean isAvailable(Context ctx) {
        return isEnabled(ctx);
    }

    public static boolean isAccessibilityOn(Context ctx) {
        return isEnabled(ctx);
    }

    /** Accessibility and touch exploration (a screen reader) are both on. */
    public static boolean isAccessible(Context ctx) {
        AccessibilityManager am = manager(ctx);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        // Unlike the other helpers this has no null check, so a null Context throws
        // NullPointerException.
        return ctx.getResources().getDisplayMetrics();
    }

    public static void hideKeyboard(View view, Context ctx) {
        if (view == null || ctx == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the view's window, so any view attached to that window works.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(View view, Context ctx) {
        hideKeyboard(view, ctx);
    }

    public static void hideKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        // When nothing has focus, the decor view still carries the window token, so the keyboard
        // can be hidden anyway.
        hideKeyboard(v != null ? v : activity.getWindow().getDecorView(), activity);
    }

    /** Stops what the accessibility services are saying about the screen being left. */
    public static void clearState(Context ctx) {
        AccessibilityManager am = manager(ctx);
        // The interrupt is skipped when services are off.
        if (am != null && am.isEnabled()) {
            am.interrupt();
        }
    }
}
