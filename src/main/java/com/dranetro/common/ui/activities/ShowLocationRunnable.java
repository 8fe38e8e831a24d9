/*
 * Final UI-thread step of a location lookup: it passes the loaded options and target module id to
 * showLocationResults.
 */
package com.dranetro.common.ui.activities;

class ShowLocationRunnable implements Runnable {
    final LocationResultPoster poster;

    ShowLocationRunnable(LocationResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        this.poster.task.activity.showLocationResults(this.poster.location, this.poster.task.fragmentModId);
    }
}
