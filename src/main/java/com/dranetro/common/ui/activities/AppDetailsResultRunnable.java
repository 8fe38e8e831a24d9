/*
 * The second hop of the application-details result. A handler runs it, it checks the activity, and
 * then it schedules AppDetailsUiRunnable with itself on the UI thread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyResponse;

/**
 * Carries the response of a {@link AppDetailsCallback} from the activity's handler to the UI thread, unless the
 * activity has finished.
 */
class AppDetailsResultRunnable implements Runnable {

	final AppDetailsCallback callback;
	final ApplyResponse response;

	AppDetailsResultRunnable(AppDetailsCallback c, ApplyResponse r) {
		this.callback = c;
		this.response = r;
	}

	@Override
	public void run() {
		// The finish check is made when the handler runs this object; a result that arrives after
		// finish is dropped here.
		if (!callback.activity.isActivityFinished())
			callback.activity.runOnUiThread(new AppDetailsUiRunnable(this));
	}
}
