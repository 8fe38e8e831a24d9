package com.dranetro.common.ui.activities;

/**
 * This class is utilized after the resume list was fetched to pass
 * the response on to the MobileAppActivity.
 *
 */
class ResumeListUiRunnable implements Runnable {
	
	final ResumeListResultRunnable resultRunnable;
	
	ResumeListUiRunnable(ResumeListResultRunnable r) {
		this.resultRunnable = r;
	}
	
	/**
	 * Passes the resume list response to the activity
	 */
	@Override
	public void run(){
		// Hands the list response to the activity unchanged, with no status check here.
		resultRunnable.callback.activity.showResumeList(resultRunnable.response);
	}
}
