package com.dranetro.common.ui.activities;

/**
 * A helper class that encapsulates data received from a {@link AppDetailsResultRunnable}
 * instance when the web call has finished.
 */
class AppDetailsUiRunnable implements Runnable {
	
	final AppDetailsResultRunnable resultRunnable;
	
	AppDetailsUiRunnable(AppDetailsResultRunnable r){
		this.resultRunnable = r;
	}
	
	/**
	 * Passes the response from the web to the activity
	 */
	@Override
	public void run(){
		// Hands the response to the activity unchanged; this class does no status check of its
		// own.
		resultRunnable.callback.activity.showAppDetails(resultRunnable.response);
	}
}
