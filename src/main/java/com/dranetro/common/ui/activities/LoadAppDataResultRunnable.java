/*
 * The second hop of the app data load. A handler runs it, it checks the activity, and then it
 * schedules LoadAppDataUiRunnable with itself.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.services.model.AppData;

/**
 * Carries the loaded app data from the activity's handler to the UI thread, unless the activity
 * has finished.
 */
class LoadAppDataResultRunnable implements Runnable {

	final LoadAppDataRunnable loadAppDataRunnable;
	final AppData data;

	LoadAppDataResultRunnable(LoadAppDataRunnable r, AppData d) {
		this.loadAppDataRunnable = r;
		this.data = d;
	}

	@Override
	public void run() {
		// The check is made at handler time; data that arrives after the activity finished is
		// dropped.
		if (!loadAppDataRunnable.activity.isActivityFinished())
			loadAppDataRunnable.activity.runOnUiThread(new LoadAppDataUiRunnable(this));
	}
}
