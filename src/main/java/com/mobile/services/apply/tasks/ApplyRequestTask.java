/*
 * Generic HttpTask for VosUserConnectionRequest, where the caller picks the response type through
 * a Supplier. newResult simply delegates to that Supplier, so one class serves several response
 * types.
 */
package com.mobile.services.apply.tasks;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.function.Supplier;

import app.core.service.api.client.HttpTask;
import app.core.service.api.response.HttpResult;
import lib.mobile.services.api.client.ResultCallback;

/**
 * The requests of the apply screens (cover letters, resumes, submit, upload, app details): sends a
 * connection request built by RequestFactory and reads the answer into a new response of R.
 */
public class ApplyRequestTask<R extends HttpResult> extends HttpTask<VosUserConnectionRequest, R> {

    /**
     * Source of response objects. newResult returns whatever it yields, so a supplier that reuses
     * or returns null objects passes that straight to the base task.
     */
    private final Supplier<R> responses;

    public ApplyRequestTask(ResultCallback<? super R> callback, Supplier<R> responses) {
        super(callback);
        this.responses = responses;
    }

    @Override
    protected R newResult() {
        return responses.get();
    }
}
