package com.dranetro.common.ui.activities;

/**
 * An inner helper class that encapsulates data received from a {@link LoadAppDataUiRunnable}
 * instance. It is used after data is processed and the UI needs to display it.
 */
class ShowLoadedDataRunnable implements Runnable {
	
	final LoadAppDataUiRunnable uiRunnable;
	
	ShowLoadedDataRunnable(LoadAppDataUiRunnable r){
		this.uiRunnable = r;
	}
	
	/**
	 * Passes the loaded data to the activity
	 */
	@Override
	public void run(){
		// Follows the chain from the UI runnable back to the load runnable, which holds the
		// activity, and to the result runnable, which holds the loaded data.
		uiRunnable.resultRunnable.loadAppDataRunnable.activity.showLoadedData(
				uiRunnable.resultRunnable.data);
	}
}
