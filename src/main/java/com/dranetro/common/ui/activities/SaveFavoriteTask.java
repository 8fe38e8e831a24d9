/*
 * Stores the detail header as a favorite through ConfigLoader, but skips the save if the worker
 * has been cancelled.
 */
package com.dranetro.common.ui.activities;

import app.filter.data.ConfigLoader;

import core.app.common.util.helpers.AppLogger;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

  /**
   * Saves the header to favorites, then posts a favorite refresh through handler.
   */
  class SaveFavoriteTask implements Runnable {

      final StartActivity activity;
      final VosJobDetailHeader header;

      SaveFavoriteTask(StartActivity activity, VosJobDetailHeader header) {
          this.activity = activity;
          this.header = header;
      }

      @Override
      public void run() {
          // Save Favorite Here
          if (!activity.isWorkerCancelled()) {
              AppLogger.getInstance().info("SA","02-13-2020-T-11:00am - GLDW getLocalDetailWorker --- saveDetailsToFavorites");
              ConfigLoader.saveDetailsToFavorites(activity.getApplicationContext(),header);
          }
          // This gate is separate from the cancel check. A cancelled worker skips the save but can
          // still post the refresh when a handler exists and actions are accepted.
          if (activity.handler != null && !activity.rejectAction()) {
              activity.handler.post(new FavoriteUiPostTask(this));
          }
      }

}
