/*
 * Applies a fetched pair of strings on the UI thread by replacing the activity's custom content
 * dialog with a new one built from them. It is the last step of the chain CssFetchTask, then
 * CssResultTask, then this task, and it reaches the activity only through resultTask.fetchTask.
 * Progress is hidden before any check, so a rejected or empty result still clears the spinner
 * shown by LoginActivity.
 */
package com.dranetro.common.ui.activities.auth;

import app.ViewIds;
import app.jobapply.view.LayoutFactory;
import core.app.common.util.helpers.AppLogger;
import app.core.common.ui.dialog.ContentDialog;

class CssApplyTask implements Runnable {
    final CssResultTask resultTask;
    CssApplyTask(CssResultTask r) {
        resultTask = r;
    }

    @Override
    public void run() {
        // A finishing or loading activity gets nothing from this task, and its progress indicator
        // is left as it is.
        if (resultTask.fetchTask.activity.isUnavailable())
            return;
        resultTask.fetchTask.activity.hideProgress();
        AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - run onDialogNavSupportSelected --- css:" + (resultTask.css == null ? "" : resultTask.css));
        // Both strings must be present and non-blank. For example, {"Help", " "} returns here, so
        // no dialog is shown and no screen is tracked.
        if (
                resultTask.css == null || resultTask.css.length < 2 || resultTask.css[0] == null || resultTask.css[1] == null ||
                        "".equals(resultTask.css[0].trim()) || "".equals(resultTask.css[1].trim())
        )
            return;
        try {
            resultTask.fetchTask.activity.dismissDialog(resultTask.fetchTask.activity.customContentDialog);
            // Checked again after the old dialog is dismissed so that the new dialog is never
            // shown on a finishing activity.
            if (resultTask.fetchTask.activity.isUnavailable())
                return;
            resultTask.fetchTask.activity.recordHistory(true, "|viewCustomContent");
            ContentDialog dialog =
                    new ContentDialog(
                            resultTask.fetchTask.activity,
                            resultTask.css[0],
                            new boolean[]{
                                    true,
                                    false,
                                    false
                            },
                            LayoutFactory.resolveString(resultTask.fetchTask.activity, ViewIds.startUrlId)
                    );
            // Stored on the activity so that later dismiss calls, such as the OK button of the
            // timeout alerts, can close it.
            resultTask.fetchTask.activity.customContentDialog = dialog;
            dialog.setContent(
                    resultTask.css[1]
            );
            dialog.prepare();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a valid result even when building or showing the dialog threw.
        resultTask.fetchTask.activity.trackScreen("AppMenuFG");
    }
}
