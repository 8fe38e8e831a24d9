package com.dranetro.common.ui.activities;

import app.StringIds;
import core.app.common.screens.apply.fragments.AppListFragment;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import app.profile.data.ProfileDataManager;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;

/**
 * Shows the outcome of a user connection request; only a 200 response with no items stores the
 * response and refreshes the app list.
 */
class UserConnectionUiRunnable implements Runnable {
	
	final UserConnectionResultRunnable resultRunnable;
	
	UserConnectionUiRunnable(UserConnectionResultRunnable r) {
		this.resultRunnable = r;
	}
	
	/**
	 * Shows a message depending on whether the response lists any items;
	 * without items the response is stored and the app list is refreshed
	 */
	@Override
	public void run(){
		AppLogger.getInstance().info("MoAppA", "runOnUiThread --- START");
		// Checked again because the activity can finish between the runOnUiThread call and this
		// run.
		if(resultRunnable.requestRunnable.activity.isActivityFinished())
			return;
		
		MobileAppActivity activity = resultRunnable.requestRunnable.activity;
		activity.hideProgress();
		activity.handleResponse(resultRunnable.holder);
		AppLogger.getInstance().info("MoAppA", 
				"runOnUiThread --- response:"
						+ ((resultRunnable.holder != null) ? 
								resultRunnable.holder.toString() : ""));
		// For a missing response or any status other than exactly 200, nothing happens beyond
		// hiding progress and handleResponse.
		if(resultRunnable.holder != null && resultRunnable.holder.getHttpResponse() != null && 
				resultRunnable.holder.getHttpResponse().getStatusCode() == 200){
			// A non-empty item list (what the profile lacks) only shows a message; a null or empty list also stores the
			// response and refreshes the list.
			if(resultRunnable.holder.getItems() != null && resultRunnable.holder.getItems().size() > 0){
				String message = StringResolver.resolve(activity, StringIds.connectionItemsMessage)
						.replace("{0}", android.text.TextUtils.join(", ", resultRunnable.holder.getItems()));
				activity.dialog = new ThemedAlertBuilder(activity, 411,
						"", message, false).show();
			}else{
				String message = StringResolver.resolve(activity, StringIds.connectionDoneMessage);				
				activity.dialog = new ThemedAlertBuilder(activity, 411,
						"", message, false).show();
				
				ProfileDataManager.getInstance().setResponse(resultRunnable.holder);
				
				// The refresh happens only if the app list is registered and the registry returns
				// it.
				if(activity.hasFragment(AppListFragment.class.getName())){
					AppListFragment listFragment = (AppListFragment) activity.getFragmentRegistry().findFragment(
							AppListFragment.class.getName());
					if(listFragment != null)
						listFragment.refresh();
				}
			}
		}
	}
}
