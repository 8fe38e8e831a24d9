package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterUploadResponse;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.services.api.client.ResultCallback;

/**
 * This class receives the result of a cover letter upload
 * and posts the response to the activity's handler.
 *
 */
class UploadCoverLetterCallback implements ResultCallback<CoverLetterUploadResponse> {

	final MobileAppActivity activity;
	
	UploadCoverLetterCallback(MobileAppActivity a){
		activity = a;
	}
	
	@Override
	public void onFailure(String err){
		AppLogger.getInstance().debug(
				"MoAppA", "uploadCoverLetter --- RUN");
		// The error text is not used; every upload failure gives the activity the same fixed
		// failure arguments.
		activity.handleFailure(true, false, "");
	}
	
	@Override
	public void onSuccess(CoverLetterUploadResponse response){
		// The response is discarded when the activity is finished or has no handler.
		if(!activity.isActivityFinished() && (activity.handler != null))
			activity.handler.post(new UploadCoverLetterResultRunnable(
					UploadCoverLetterCallback.this, response));
	}
}
