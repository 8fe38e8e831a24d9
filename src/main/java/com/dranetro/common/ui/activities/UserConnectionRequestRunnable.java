/*
 * Sends a user connection request through a new ConnectionClient and posts the ResponseHolder in a
 * UserConnectionResultRunnable to the activity's handler, skipping the post when the activity has
 * finished or has no handler.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import core.app.services.client.ConnectionClient;
import core.app.services.client.responses.ResponseHolder;

class UserConnectionRequestRunnable implements Runnable {
	
	final MobileAppActivity activity;
	final VosUserConnectionRequest request;
	
	UserConnectionRequestRunnable(MobileAppActivity act, VosUserConnectionRequest req) {
		this.activity = act;
		this.request = req;
	}
	
	@Override
	public void run(){
		ConnectionClient client = new ConnectionClient();
		ResponseHolder holder = client.sendRequest(request);
		
		if(!activity.isActivityFinished() && (activity.handler != null)) 
			activity.handler.post(new UserConnectionResultRunnable(
					UserConnectionRequestRunnable.this, holder));
	}
}
