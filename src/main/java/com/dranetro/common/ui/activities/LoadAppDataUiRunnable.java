/*
 * Calls ShowLoadedDataRunnable.run directly, so the data is shown in this same UI-thread step
 * instead of being queued again.
 */
package com.dranetro.common.ui.activities;

/**
 * Runs on the UI thread after the app data was loaded and hands it on to a
 * {@link ShowLoadedDataRunnable}.
 */
class LoadAppDataUiRunnable implements Runnable {

	final LoadAppDataResultRunnable resultRunnable;

	LoadAppDataUiRunnable(LoadAppDataResultRunnable r) {
		this.resultRunnable = r;
	}

	@Override
	public void run() {
		new ShowLoadedDataRunnable(this).run();
	}
}
