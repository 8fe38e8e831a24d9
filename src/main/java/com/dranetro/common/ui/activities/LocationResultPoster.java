/*
 * Handler step of a location lookup: it hides progress whatever the state. If the activity is
 * still valid, it then runs ShowLocationRunnable on the UI thread, which reads this poster's task
 * and location.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.services.geography.model.LocationOptions;

class LocationResultPoster implements Runnable {
    final LocationLookupTask task;
    final LocationOptions location;

    LocationResultPoster(LocationLookupTask task, LocationOptions location) {
        this.task = task;
        this.location = location;
    }

    @Override
    public void run() {
        this.task.activity.hideProgress();
        if (!this.task.activity.isActivityInvalid()) {
            this.task.activity.runOnUiThread(new ShowLocationRunnable(this));
        }
    }
}
