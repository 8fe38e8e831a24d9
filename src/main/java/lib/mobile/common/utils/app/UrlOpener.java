/*
 * Static helpers that build Intents for web links, typed content, system settings, the
 * mobile-apply screen, the file picker and the camera. All of them go through start or catch
 * ActivityNotFoundException themselves, so a missing handler is logged rather than thrown. The
 * picker, camera and mobile-apply helpers start for a result, so the calling activity receives the
 * outcome in onActivityResult under the request codes used here.
 */
package lib.mobile.common.utils.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.core.common.util.session.SessionData;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

import core.app.common.util.helpers.AppLogger;

/** Opens links, files and system screens through Intents. */
public final class UrlOpener {

    private UrlOpener() {
    }

    private static boolean start(Context ctx, Intent i) {
        try {
            // Starting an activity from a non-activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(ctx instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(i);
            // Returns whether a handler was found; the helpers here ignore the value.
            return true;
        } catch (ActivityNotFoundException e) {
            AppLogger.getInstance().e("UrlOpener", "no activity for " + i, e);
            return false;
        }
    }

    /** Opens an http(s) address in the browser; blank addresses are ignored. */
    public static void open(Context ctx, String url) {
        // Null, empty or whitespace-only addresses are skipped; all others are trimmed before
        // parsing.
        if (url == null || "".equals(url.trim())) {
            return;
        }
        start(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
    }

    public static void open(Context ctx, String url, int flags) {
        open(ctx, url);
    }

    /** Opens content of the given MIME type with a viewer app. */
    public static void open(Context ctx, String url, String mime, int flags) {
        if (url == null || "".equals(url.trim())) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // setDataAndType is used because setting the data and the type separately clears the other
        // one.
        i.setDataAndType(Uri.parse(url.trim()), mime);
        // Lets the viewer read a content Uri owned by this app.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(ctx, i);
    }

    public static void openUrl(Context ctx, String url) {
        open(ctx, url);
    }

    public static void openSettings(Context ctx) {
        start(ctx, new Intent(Settings.ACTION_SETTINGS));
    }

    public static void openAppSettings(Context ctx) {
        // The package Uri points system settings at this app's own details page.
        start(ctx, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", ctx.getPackageName(), null)));
    }

    public static Intent createResultIntent() {
        // Returns a new, empty Intent on each call.
        return new Intent();
    }

    /**
     * Starts the mobile-apply screen for a job's application options. The response stays in
     * the session; the screen gets the header height and the configured apply option.
     */
    public static void startMobileApply(Activity activity, VosJobApplicationDetailResponse response, int headerHeight, int applyOption) {
        // The response is kept in SessionData for the started screen to read there, instead of
        // being passed as an extra.
        SessionData.getInstance().setApplicationDetail(response);
        Intent i = new Intent();
        // The target is named by a class-name string, so a missing class only shows up when
        // starting, where it is logged.
        i.setClassName(activity.getPackageName(), "com.dranetro.common.ui.activities.MobileAppActivity");
        i.putExtra("header_height", headerHeight);
        i.putExtra("apply_option", applyOption);
        try {
            // The result returns to this activity's onActivityResult with request code 5110.
            activity.startActivityForResult(i, 5110);
        } catch (ActivityNotFoundException e) {
            AppLogger.getInstance().e("UrlOpener", "mobile apply screen missing", e);
        }
    }

    /**
     * The system file picker for a file to attach (mimeType "" = any); the picked Uri comes back to
     * the activity under 50505 when review is 1 (the name is confirmed first), else 50506.
     */
    public static void openFilePicker(Activity activity, int review, String mimeType) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(mimeType == null || mimeType.trim().isEmpty() ? "*/*" : mimeType.trim());
        try {
            // A review value of 1 gives request code 50505; 0 or any other value gives 50506.
            activity.startActivityForResult(i, review == 1 ? 50505 : 50506);
        } catch (ActivityNotFoundException e) {
            AppLogger.getInstance().e("UrlOpener", "no file picker", e);
            // Without a picker app, a host that takes stored files opens its own file browser
            // (module 36, FileViewFragment).
            if (activity instanceof app.filter.data.StorageHost && activity instanceof app.mobile.client.ui.fragment.NavigationHost) {
                ((app.mobile.client.ui.fragment.NavigationHost) activity).navigateTo("", 36);
            }
        }
    }

    /** The camera app for a picture to attach; its Uri comes back under 50505. */
    public static void openScanner(Activity activity) {
        try {
            // When no camera app is installed, this only writes a log entry and nothing is
            // returned to the activity.
            activity.startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), 50505);
        } catch (ActivityNotFoundException e) {
            AppLogger.getInstance().e("UrlOpener", "no camera app", e);
        }
    }
}
