package com.dranetro.common.ui.activities;

/**
 * This class is utilized after a cover letter upload to pass the
 * response on to the MobileAppActivity.
 *
 */
class UploadCoverLetterUiRunnable implements Runnable {
	
	final UploadCoverLetterResultRunnable resultRunnable;
	
	UploadCoverLetterUiRunnable(UploadCoverLetterResultRunnable r) {
		this.resultRunnable = r;
	}
	
	/**
	 * Delivers the stored upload response to the activity that created the callback.
	 */
	@Override
	public void run(){
		resultRunnable.callback.activity.onCoverLetterUploaded(
    			resultRunnable.response);
	}
}
