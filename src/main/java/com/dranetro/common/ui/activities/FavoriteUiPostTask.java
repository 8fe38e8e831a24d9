/*
 * Holds the save task only so that FavoriteRefreshTask can reach the activity and any other state
 * through parent.
 */
package com.dranetro.common.ui.activities;

/**
 * Runs on the handler after a local favorite save and hops to the UI thread for the refresh.
 */
class FavoriteUiPostTask implements Runnable {
    final SaveFavoriteTask parent;
    FavoriteUiPostTask(SaveFavoriteTask parent) {this.parent = parent;}
    @Override
    public void run() {
        parent.activity.runOnUiThread(new FavoriteRefreshTask(this));
    }
}
