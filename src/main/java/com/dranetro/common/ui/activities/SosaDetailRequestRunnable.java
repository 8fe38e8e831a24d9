/*
 * Sends a detail request through a new ConnectionClient and hands the DetailHolder to the
 * activity's handler in a SosaDetailResultRunnable, which reads openScreen to pick its follow-up.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import core.app.services.client.ConnectionClient;
import core.app.services.client.responses.DetailHolder;

class SosaDetailRequestRunnable implements Runnable {
	
	final MobileAppActivity activity;
	final VosUserConnectionRequest request;
	final boolean openScreen;

	SosaDetailRequestRunnable(MobileAppActivity activity, 
			VosUserConnectionRequest request, boolean open) {
		this.activity = activity;
		this.request = request;
		this.openScreen = open;
	}
	
	@Override
	public void run(){
		ConnectionClient client = new ConnectionClient();
		DetailHolder holder = client.requestDetail(request);
		
		// When the handler is null or the activity has finished, the holder is dropped and nothing
		// further runs.
		if((activity.handler != null) && !activity.isActivityFinished())
			activity.handler.post(new SosaDetailResultRunnable(
					SosaDetailRequestRunnable.this, holder));
	}
}
