/*
 * Background step of a location lookup started by reloadLocationData. It loads location options
 * through FilterDataLoader with the filter, language flag and country code. It then hides progress
 * when the activity is invalid, or otherwise, when the handler exists, posts a
 * LocationResultPoster carrying the result.
 */
package com.dranetro.common.ui.activities;

import lib.mobile.common.core.model.SearchFilter;
import app.filter.data.FilterDataLoader;

import com.dranetro.common.services.geography.model.LocationOptions;

class LocationLookupTask implements Runnable {
    final FieldIntakeActivity activity;
    final String countryCode;
    final SearchFilter filter;
    /**
     * Module id from the caller (6 or 8); ShowLocationRunnable passes it to showLocationResults.
     */
    final int fragmentModId;
    final boolean isSpanish;

    LocationLookupTask(FieldIntakeActivity activity, SearchFilter filter, boolean isSpanish, String countryCode, int fragmentModId) {
        this.activity = activity;
        this.filter = filter;
        this.isSpanish = isSpanish;
        this.countryCode = countryCode;
        this.fragmentModId = fragmentModId;
    }

    @Override
    public void run() {
        LocationOptions location = new FilterDataLoader(this.activity.getApplicationContext(), this.filter).obtainLocationOptions(this.isSpanish, this.countryCode);
        if (this.activity.isActivityInvalid()) {
            this.activity.hideProgress();
        } else if (this.activity.handler != null) {
            this.activity.handler.post(new LocationResultPoster(this, location));
        }
    }
}
