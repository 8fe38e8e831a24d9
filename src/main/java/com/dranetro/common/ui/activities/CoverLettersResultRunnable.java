/*
 * The second hop of the cover-letter list result. A handler runs it, it checks the activity, and
 * then it schedules CoverLettersUiRunnable with itself.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;

/**
 * Carries the response of a {@link FetchCoverLettersCallback} from the activity's handler to the UI thread, unless the
 * activity has finished.
 */
class CoverLettersResultRunnable implements Runnable {

	final FetchCoverLettersCallback callback;
	final CoverLetterListResponse response;

	CoverLettersResultRunnable(FetchCoverLettersCallback c, CoverLetterListResponse r) {
		this.callback = c;
		this.response = r;
	}

	@Override
	public void run() {
		// The check is made at handler time, so a list that arrives after the activity finished
		// never reaches the UI thread.
		if (!callback.activity.isActivityFinished())
			callback.activity.runOnUiThread(new CoverLettersUiRunnable(this));
	}
}
