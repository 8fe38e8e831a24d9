package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.services.model.AppData;

import core.app.services.tasks.callbacks.AppDataLoader;

/**
 * An inner helper class that requests app data in the background.
 * The result is handed to the activity's handler for processing.
 */
class LoadAppDataRunnable implements Runnable{
	
	final MobileAppActivity activity;
	final String status;
	final String job;
	
	LoadAppDataRunnable(MobileAppActivity act, String status, String job) {
		this.activity = act;
		this.status = status;
		this.job = job;
	}

	/**
	 * Passes the provided params to {@link AppDataLoader#loadData} and posts
	 * the result to the activity's handler in a {@link LoadAppDataResultRunnable}
	 */
	@Override
	public void run() {
		// This call blocks the current thread, and it receives only the application context, not
		// the activity.
		AppData result = AppDataLoader.loadData(
				activity.getApplicationContext(), this.status, this.job);
		// The result is dropped once the activity is finished or has no handler, so nothing
		// reaches a closed screen.
		if(!activity.isActivityFinished() && (activity.handler != null))
			activity.handler.post(new LoadAppDataResultRunnable(LoadAppDataRunnable.this, result));
	}
}
