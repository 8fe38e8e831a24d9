package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyResponse;

/**
 * Carries the response of a {@link ProcessFinishedCallback} from the activity's handler to the UI thread, unless the
 * activity has finished.
 */
class ProcessFinishedResultRunnable implements Runnable {

	final ProcessFinishedCallback callback;
	final ApplyResponse response;

	ProcessFinishedResultRunnable(ProcessFinishedCallback c, ApplyResponse r) {
		this.callback = c;
		this.response = r;
	}

	@Override
	public void run() {
		if (!callback.activity.isActivityFinished())
			callback.activity.runOnUiThread(new ProcessFinishedUiRunnable(this));
	}
}
