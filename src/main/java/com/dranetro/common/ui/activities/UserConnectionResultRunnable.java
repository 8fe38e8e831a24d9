/*
 * Checks again that the activity is not finished when the handler runs it, then moves the holder
 * onto the UI thread through a UserConnectionUiRunnable.
 */
package com.dranetro.common.ui.activities;

import core.app.services.client.responses.ResponseHolder;

class UserConnectionResultRunnable implements Runnable {
	
	final UserConnectionRequestRunnable requestRunnable;
	final ResponseHolder holder;
	
	UserConnectionResultRunnable(UserConnectionRequestRunnable r, ResponseHolder h) {
		this.requestRunnable = r;
		this.holder = h;
	}

	@Override
	public void run(){
		if(requestRunnable.activity.isActivityFinished())
			return;
		else
			requestRunnable.activity.runOnUiThread(
					new UserConnectionUiRunnable(UserConnectionResultRunnable.this));
	}
}
