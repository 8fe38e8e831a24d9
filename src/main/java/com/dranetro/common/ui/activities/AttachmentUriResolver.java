package com.dranetro.common.ui.activities;

import android.net.Uri;

import core.app.remote.web.tasks.FileUris;

/**
 * Background task to resolve the Uri of an attachment.
 */
class AttachmentUriResolver implements Runnable {
    /**
     * The main Activity.
     */
    final ResumeActivity activity;

    /**
     * The ID passed to the resolver.
     */
    final String id;

    /**
     * The name passed to the resolver.
     */
    final String name;

    /**
     * Constructor
     *
     * @param activity the main Activity
     * @param id the ID passed to the resolver
     * @param name the name passed to the resolver
     */
    AttachmentUriResolver(ResumeActivity activity, String id, String name) {
        this.activity = activity;
        this.id = id;
        this.name = name;
    }

    /**
     * Resolves the Uri for the attachment file and posts a follow-up task with it.
     */
    @Override
    public void run() {
        // The Uri is resolved on whatever thread runs this task, using the application context.
        Uri uri = FileUris.getUri(activity.getApplicationContext(), id, name);
        // The Uri is handed on without a null check, but only while a handler exists and the
        // activity is active.
        if (activity.handler != null) {
            if (!activity.isInactive()) activity.handler.post(new AttachmentUriPostTask(this, uri));
        }
    }
}
