package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeListResponse;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.services.api.client.ResultCallback;

/**
 * This class receives the result of fetching the list of available resumes
 * and posts the response to the activity's handler.
 *
 */
class RequestResumeListCallback implements ResultCallback<ResumeListResponse> {

	final MobileAppActivity activity;
	
	RequestResumeListCallback(MobileAppActivity a){
		activity = a;
	}
	
	@Override
	public void onFailure(String err){
		// The failure reason is not logged or passed on.
		AppLogger.getInstance().debug("MoAppA", 
				"requestResumeList --- RUN");
		// Every list failure reaches the activity with the same fixed arguments.
		activity.handleFailure(true, false, "");
	}
	
	@Override
	public void onSuccess(ResumeListResponse response){
		// A response that arrives after the activity finished or lost its handler is discarded.
		if(!activity.isActivityFinished() && (activity.handler != null))
			activity.handler.post(new ResumeListResultRunnable(
					RequestResumeListCallback.this, response));
	}
}
