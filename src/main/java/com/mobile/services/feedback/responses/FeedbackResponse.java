/*
 * Result type for the feedback answer that adds nothing beyond HttpResult's own fields.
 */
package com.mobile.services.feedback.responses;

import app.core.service.api.response.HttpResult;

/** Answer to sent feedback; only the status and envelope matter. */
public class FeedbackResponse extends HttpResult {

    private static final long serialVersionUID = 1L;
}
