/*
 * A single callback taking the feedback form's e-mail, category, comment and reply-request flag.
 */
package com.mobile.app.session.screens;

/**
 * Receives the feedback form's content.
 */
public interface FeedbackListener {

    void sendFeedback(String strEmail, String strCategory, String strComment, boolean bReplyRequest);
}
