package com.dranetro.common.ui.activities;

import core.app.common.screens.apply.fragments.AppListFragment;
import core.app.common.util.helpers.AppLogger;

/**
 * A helper class that encapsulates data received from a {@link ProcessFinishedResultRunnable}
 * instance when the process has finished.
 */
class ProcessFinishedUiRunnable implements Runnable {
	
	final ProcessFinishedResultRunnable resultRunnable;
	
	ProcessFinishedUiRunnable(ProcessFinishedResultRunnable r){
		this.resultRunnable = r;
	}
	
	/**
	 * Passes the response to the activity and opens the app list on success
	 */
	@Override
	public void run(){
		MobileAppActivity activity = resultRunnable.callback.activity;
		// Progress is hidden first, whatever the response turns out to be.
		activity.hideProgress();
		activity.handleResponse(resultRunnable.response);
		activity.lastResponse = resultRunnable.response;
		AppLogger.getInstance().info("MoAppA", 
				"onProcessFinished --- response:"
				+ ((resultRunnable.response != null)?
						resultRunnable.response.toString() : ""));
		
		// Opens the app list only for a non-null response whose HTTP status is exactly 200;
		// anything else leaves the current screen in place.
		if(activity.lastResponse != null && activity.lastResponse.getHttpResponse() != null
				&& activity.lastResponse.getHttpResponse().getStatusCode() == 200){
			activity.openFragment(AppListFragment.class.getName(), 
					24);
		}
	}
}
