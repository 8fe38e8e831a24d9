/*
 * Response type for an application summary that adds no fields, so only what HttpResult itself
 * parses is available.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.core.service.api.response.HttpResult;

/** The summary of a finished application (ApplyView offers it; nothing reads it yet). */
public class ApplicationSummaryResponse extends HttpResult {

    private static final long serialVersionUID = 1L;
}
