package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyResponse;

import lib.mobile.services.api.client.ResultCallback;

/**
 * This class receives the result of an app details request
 * and posts the response to the activity's handler.
 *
 */
class AppDetailsCallback implements ResultCallback<ApplyResponse> {

	final MobileAppActivity activity;
	
	AppDetailsCallback(MobileAppActivity a){
		activity = a;
	}
	
	@Override
	public void onFailure(String err){
		// The error text is ignored; the activity gets the same fixed failure arguments.
		activity.handleFailure(true, false, "");
	}
	
	@Override
	public void onSuccess(ApplyResponse response){
		// A response that arrives after the activity finished or lost its handler is dropped.
		if(!activity.isActivityFinished() && (activity.handler != null))
			activity.handler.post(new AppDetailsResultRunnable(
					AppDetailsCallback.this, response));
	}
}
