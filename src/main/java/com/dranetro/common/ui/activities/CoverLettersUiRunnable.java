package com.dranetro.common.ui.activities;

/**
 * This class is utilized after the cover letters were fetched to pass
 * the response on to the MobileAppActivity.
 *
 */
class CoverLettersUiRunnable implements Runnable {
	
	final CoverLettersResultRunnable resultRunnable;
	
	CoverLettersUiRunnable(CoverLettersResultRunnable r) {
		this.resultRunnable = r;
	}
	
	/**
	 * Passes the response from the web to the activity
	 */
	@Override
	public void run(){
		// Hands the response to the activity unchanged; this class does no status check of its
		// own.
		resultRunnable.callback.activity.showCoverLetters(resultRunnable.response);
	}
}
