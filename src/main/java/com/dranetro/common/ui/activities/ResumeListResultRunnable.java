/*
 * Handler step of the resume list request that hands itself, wrapped in a ResumeListUiRunnable, to
 * the activity's UI thread. Its response is the mobile_apply ResumeListResponse, not the resumes
 * one that ResumeListPostTask carries.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeListResponse;

/**
 * Carries the response of a {@link RequestResumeListCallback} from the activity's handler to the UI thread, unless the
 * activity has finished.
 */
class ResumeListResultRunnable implements Runnable {

	final RequestResumeListCallback callback;
	final ResumeListResponse response;

	ResumeListResultRunnable(RequestResumeListCallback c, ResumeListResponse r) {
		this.callback = c;
		this.response = r;
	}

	@Override
	public void run() {
		// Checked when this runs on the handler, not when it was queued; for a finished activity
		// the response is dropped.
		if (!callback.activity.isActivityFinished())
			callback.activity.runOnUiThread(new ResumeListUiRunnable(this));
	}
}
