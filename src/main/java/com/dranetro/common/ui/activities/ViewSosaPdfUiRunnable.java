package com.dranetro.common.ui.activities;

import core.app.common.ui.dialogs.ThemedAlertBuilder;
import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.utils.app.UrlOpener;

/**
 * This class encapsulates a given {@link ViewSosaPdfResultRunnable} in order to safely
 * use its data on the UI thread.
 *
 */
class ViewSosaPdfUiRunnable implements Runnable {
	
	final ViewSosaPdfResultRunnable resultRunnable;
	
	ViewSosaPdfUiRunnable(ViewSosaPdfResultRunnable r){
		this.resultRunnable = r;
	}
	
	/**
	 * Loads the pdf view or displays an error dialog
	 */
	@Override
	public void run(){
		// Progress is hidden on both paths, whether or not a uri was built.
		resultRunnable.runnable.activity.hideProgress();
		// A null uri means no link could be built, so an error dialog is shown instead of opening
		// anything.
		if(resultRunnable.uri != null){
			AppLogger.getInstance().info("MoAppA", "viewDocument ---- START");
			UrlOpener.openUrl(resultRunnable.runnable.activity, 
					resultRunnable.uri.toString());
		}else{
			resultRunnable.runnable.activity.setLoadingState(
					17);
			// The dialog is stored on the activity so the activity keeps a reference to it.
			resultRunnable.runnable.activity.dialog = new ThemedAlertBuilder(
					resultRunnable.runnable.activity, 
					101, false)
					.show();
		}
	}
}
