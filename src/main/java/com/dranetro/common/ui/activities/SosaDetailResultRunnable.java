/*
 * Handles a DetailHolder on the handler's thread: it hides progress, passes the holder to the
 * activity, and stores it with the selected item's id in ProfileDataManager. Only on HTTP 200 does
 * it go on, opening the detail screen or showing a confirmation according to openScreen.
 */
package com.dranetro.common.ui.activities;

import android.os.Bundle;

import core.app.common.screens.apply.fragments.SosaDetailFragment;
import app.profile.data.ProfileDataManager;
import core.app.common.util.helpers.AppLogger;
import core.app.services.client.responses.DetailHolder;

class SosaDetailResultRunnable implements Runnable {
	
	final SosaDetailRequestRunnable requestRunnable;
	final DetailHolder holder;
	
	SosaDetailResultRunnable(SosaDetailRequestRunnable r, DetailHolder h) {
		this.requestRunnable = r;
		this.holder = h;
	}
	
	@Override
	public void run(){
		requestRunnable.activity.hideProgress();
		requestRunnable.activity.handleResponse(this.holder);
		
		AppLogger.getInstance().info("MoAppA", 
				"processSosaDetailRequest - sosaResponse:"
						+ ((holder != null) ? holder.toString() : ""));
		
		ProfileDataManager.getInstance().setDetailHolder(holder);
		// With no selected item the option index falls back to 0.
		ProfileDataManager.getInstance().setOptionIndex(
				requestRunnable.activity.selectedItem != null ? 
						requestRunnable.activity.selectedItem.getId() : 0);
		
		// A null holder or missing HTTP response is still stored above but leads to no screen and
		// no confirmation.
		if(holder != null && holder.getHttpResponse() != null && 
				holder.getHttpResponse().getStatusCode() == 200){
			if(requestRunnable.openScreen){
				requestRunnable.activity.addFragment(SosaDetailFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("VIEW_HEIGHT", requestRunnable.activity.viewHeight);
				bundle.putBoolean("allow_shortcut", true);
				requestRunnable.activity.openScreen(20, bundle);
			}else{
				requestRunnable.activity.showConfirmation();
			}
		}
	}
}
