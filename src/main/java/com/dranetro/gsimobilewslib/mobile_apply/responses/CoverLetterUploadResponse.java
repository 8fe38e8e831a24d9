/*
 * Adds nothing to HttpResult, so an upload's outcome is read only from what HttpResult parses.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.core.service.api.response.HttpResult;

/** The answer to a cover letter upload (only the status is read). */
public class CoverLetterUploadResponse extends HttpResult {

    private static final long serialVersionUID = 1L;
}
