package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.services.api.client.ResultCallback;

/**
 * This class receives the result of fetching the available cover letters
 * and posts the response to the activity's handler.
 *
 */
class FetchCoverLettersCallback implements ResultCallback<CoverLetterListResponse> {

	final MobileAppActivity activity;
	
	FetchCoverLettersCallback(MobileAppActivity a){
		activity = a;
	}
	
	@Override
	public void onFailure(String err){
		// The failure reason is not logged or passed on.
		AppLogger.getInstance().debug("MoAppA", 
				"fetchCoverLetters --- RUN");
		// Every fetch failure reaches the activity with the same fixed arguments.
		activity.handleFailure(true, false, "");
	}
	
	@Override
	public void onSuccess(CoverLetterListResponse response){
		// A response that arrives after the activity finished or lost its handler is discarded.
		if(!activity.isActivityFinished() && (activity.handler != null))
			activity.handler.post(new CoverLettersResultRunnable(
					FetchCoverLettersCallback.this, response));
	}
}
