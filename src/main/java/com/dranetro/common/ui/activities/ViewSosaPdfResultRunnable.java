package com.dranetro.common.ui.activities;

import android.net.Uri;

/**
 * This class encapsulates the {@link Uri} result from
 * a {@link ViewSosaPdfRunnable} in order to be executed on the UI
 * thread.
 *
 */
class ViewSosaPdfResultRunnable implements Runnable {
	
	final ViewSosaPdfRunnable runnable;
	final Uri uri;
	
	ViewSosaPdfResultRunnable(ViewSosaPdfRunnable r, Uri u) {
		this.runnable = r;
		this.uri = u;
	}

	/**
	 * Hands the uri to a {@link ViewSosaPdfUiRunnable} on the UI thread
	 * unless the activity is finished
	 */
	@Override
	public void run(){
		// Checked here because the activity may have finished between the post and this run.
		if(this.runnable.activity.isActivityFinished())
			return;
		
		// The uri, null or not, is passed on unchanged.
		this.runnable.activity.runOnUiThread(
				new ViewSosaPdfUiRunnable(ViewSosaPdfResultRunnable.this));
	}
}
