package app.core.common.util.session;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

import core.app.common.util.helpers.AppLogger;

/** Starts the app's other screens. Activities are named by class name within the app package. */
public final class Navigator {

    static final String PKG = "com.dranetro.common.ui.activities.";
    public static final String EXTRA_HEADER_HEIGHT = "header_height";
    public static final String EXTRA_MODE = "mode";

    private Navigator() {
    }

    private static Intent intent(Context ctx, String activity, int headerHeight) {
        Intent i = new Intent();
        i.setClassName(ctx.getPackageName(), PKG + activity);
        i.putExtra(EXTRA_HEADER_HEIGHT, headerHeight);
        return i;
    }

    private static void start(Context ctx, Intent i, int requestCode) {
        try {
            if (requestCode >= 0 && ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(i, requestCode);
            } else {
                if (!(ctx instanceof Activity)) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(i);
            }
        } catch (ActivityNotFoundException e) {
            AppLogger.getInstance().e("Navigator", "no activity for " + i.getComponent(), e);
        }
    }

    public static void showQuickReg(Context ctx, int headerHeight) {
        Intent i = intent(ctx, "NativeRegistrationActivity", headerHeight);
        i.putExtra(EXTRA_MODE, "quick");
        start(ctx, i, 3532);
    }

    public static void openRegistration(Context ctx, int headerHeight) {
        start(ctx, intent(ctx, "NativeRegistrationActivity", headerHeight), 3532);
    }

    public static void openUserSupport(Context ctx, int headerHeight) {
        Intent i = intent(ctx, "MessageCenterActivity", headerHeight);
        i.putExtra(EXTRA_MODE, "support");
        start(ctx, i, 9123);
    }

    public static void openMessageCenter(Context ctx) {
        start(ctx, intent(ctx, "MessageCenterActivity", 0), 9123);
    }

    public static void openFieldIntake(Context ctx, int headerHeight) {
        start(ctx, intent(ctx, "FieldIntakeActivity", headerHeight), -1);
    }

    public static void openTerminal(Context ctx, int headerHeight) {
        start(ctx, intent(ctx, "TerminalActivity", headerHeight), -1);
    }

    public static void openProfile(Context ctx, int headerHeight) {
        Intent i = intent(ctx, "ResumeActivity", headerHeight);
        i.putExtra(EXTRA_MODE, "profile");
        start(ctx, i, -1);
    }

    public static void openResumes(Context ctx, int headerHeight) {
        Intent i = intent(ctx, "ResumeActivity", headerHeight);
        i.putExtra(EXTRA_MODE, "resumes");
        start(ctx, i, -1);
    }

    public static void openLegacyResumes(Context ctx, int headerHeight) {
        Intent i = intent(ctx, "ResumeActivity", headerHeight);
        i.putExtra(EXTRA_MODE, "legacy");
        start(ctx, i, -1);
    }

    public static void openExternalResumes(Context ctx, int headerHeight, boolean external) {
        Intent i = intent(ctx, "ResumeActivity", headerHeight);
        i.putExtra(EXTRA_MODE, external ? "external" : "resumes");
        start(ctx, i, -1);
    }

    public static void openEmployerJobs(Context ctx) {
        Intent i = intent(ctx, "MobileAppActivity", 0);
        i.putExtra(EXTRA_MODE, "employer");
        start(ctx, i, -1);
    }

    /** A wrapped web view for a named page; the result comes back under requestCode. */
    public static void openWrappedView(Context ctx, String page, int requestCode, int headerHeight, boolean showHeader) {
        Intent i = intent(ctx, "MobileAppActivity", headerHeight);
        i.putExtra(EXTRA_MODE, "wrapped");
        i.putExtra("page", page);
        i.putExtra("show_header", showHeader);
        start(ctx, i, requestCode);
    }

    /** Opens the share sheet with the job's title and apply link. */
    public static void shareJob(Context ctx, VosJobDetailHeader job) {
        if (job == null) {
            return;
        }
        String title = job.getJobTitle() == null ? "" : job.getJobTitle();
        String link = job.getApplyURL() == null ? "" : job.getApplyURL();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, link.isEmpty() ? title : title + "\n" + link);
        Intent chooser = Intent.createChooser(send, title);
        start(ctx, chooser, -1);
    }
}
