/*
 * Shows the custom content dialog on the UI thread from the two strings CssMenuLoadTask loaded,
 * replacing any dialog the activity already holds. Nothing is shown unless both strings are
 * present and non-blank.
 */
package com.dranetro.common.ui.activities;

import app.ViewIds;
import core.app.common.util.helpers.AppLogger;
import app.core.common.ui.dialog.ContentDialog;
import app.jobapply.view.LayoutFactory;

class CssMenuDialogTask implements Runnable {
    final CssMenuPoster poster;
    CssMenuDialogTask(CssMenuPoster post) {poster = post;}
    @Override
    public void run() {
        if (poster.task.activity.isActivityDone()) return;
        poster.task.activity.hideProgress();
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - run onDialogNavSupportSelected --- css:" + ((poster.strings == null) ? "" : poster.strings));
        // Index 0 goes to the dialog constructor and index 1 becomes its content; e.g. {"a", " "}
        // is rejected because the trimmed second entry is empty.
        if (poster.strings != null && poster.strings.length >= 2 && poster.strings[0] != null && poster.strings[1] != null && (!"".equals(poster.strings[0].trim()) && !"".equals(poster.strings[1].trim()))) {
            try {
                poster.task.activity.dismissDialog(poster.task.activity.customContentDialog);
                // Checked again after dismissing, so no new dialog is built for an activity that
                // finished in between.
                if (poster.task.activity.isActivityDone()) return;
                poster.task.activity.recordHistory(true, "|viewCustomContent");
                ContentDialog dialog = new ContentDialog(poster.task.activity, poster.strings[0], new boolean[]{true, false, false}, LayoutFactory.resolveString(poster.task.activity, ViewIds.startUrlId));
                // Stored before showing, so that a later run dismisses this dialog first.
                poster.task.activity.customContentDialog = dialog;
                dialog.setContent(poster.strings[1]);
                dialog.prepare();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            poster.task.activity.trackScreen("AppMenuFG");
        }
    }
}
