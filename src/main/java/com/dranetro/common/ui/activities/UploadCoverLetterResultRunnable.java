package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterUploadResponse;

/**
 * Carries the response of a {@link UploadCoverLetterCallback} from the activity's handler to the UI thread, unless the
 * activity has finished.
 */
class UploadCoverLetterResultRunnable implements Runnable {

	final UploadCoverLetterCallback callback;
	final CoverLetterUploadResponse response;

	UploadCoverLetterResultRunnable(UploadCoverLetterCallback c, CoverLetterUploadResponse r) {
		this.callback = c;
		this.response = r;
	}

	@Override
	public void run() {
		if (!callback.activity.isActivityFinished())
			callback.activity.runOnUiThread(new UploadCoverLetterUiRunnable(this));
	}
}
