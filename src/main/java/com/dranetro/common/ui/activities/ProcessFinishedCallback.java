package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyResponse;

import lib.mobile.services.api.client.ResultCallback;

/**
 * This class receives the result of a finished process call
 * and posts the response to the activity's handler.
 *
 */
class ProcessFinishedCallback implements ResultCallback<ApplyResponse> {

	final MobileAppActivity activity;
	
	ProcessFinishedCallback(MobileAppActivity a){
		activity = a;
	}
	
	@Override
	public void onFailure(String err){
		// The error text is ignored; every failure goes to the same handleFailure call.
		activity.handleFailure(true, false, "");
	}
	
	@Override
	public void onSuccess(ApplyResponse response){
		// The response is posted only while the activity is alive and still has a handler.
		if(!activity.isActivityFinished() && (activity.handler != null))
			activity.handler.post(new ProcessFinishedResultRunnable(
					ProcessFinishedCallback.this, response));
	}
}
