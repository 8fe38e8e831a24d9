package app.core.common.util.session;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import core.app.common.util.helpers.AppLogger;

/** Small view helpers for the start screen. */
public final class UiUtil {

    private UiUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        return ctx.getResources().getDisplayMetrics();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Records a user selection (menu/dialog item) in the log. */
    public static void trackSelection(Context ctx, boolean userAction, int which, String data) {
        AppLogger.getInstance().info("UiUtil", "selection --- user:" + userAction + ", which:" + which
                + ", data:" + (data == null ? "" : data));
    }
}
