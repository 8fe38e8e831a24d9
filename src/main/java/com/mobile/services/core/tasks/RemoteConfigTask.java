/*
 * HttpTask for RemoteAppConfigRequest that produces RemoteConfigResponse, the type whose
 * configuration text ConfigStore.save stores and applies.
 */
package com.mobile.services.core.tasks;

import com.dranetro.gsimobilewslib.services.requests.RemoteAppConfigRequest;

import app.core.service.api.client.HttpTask;
import com.mobile.services.core.results.RemoteConfigResponse;
import lib.mobile.services.api.client.ResultCallback;

/** Loads the app's remote configuration. */
public class RemoteConfigTask extends HttpTask<RemoteAppConfigRequest, RemoteConfigResponse> {

    public RemoteConfigTask(ResultCallback<? super RemoteConfigResponse> callback) {
        super(callback);
    }

    @Override
    protected RemoteConfigResponse newResult() {
        // Each call returns a new, empty response object.
        return new RemoteConfigResponse();
    }
}
