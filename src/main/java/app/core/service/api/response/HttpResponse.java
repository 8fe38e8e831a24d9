/*
 * Holds the outcome of one HTTP exchange. Status, body and error text are fixed at construction.
 * The appExpired, notice and updateRequired flags start false and are set afterwards by
 * HttpResult.read from the JSON envelope. networkError is true only for instances made by failure,
 * or by the four-argument constructor with true, so a status-0 "no request URL" response is not a
 * network error.
 */
package app.core.service.api.response;

import java.io.Serializable;

/**
 * The HTTP part of a server answer: status code, body text and the error text of a failed
 * exchange. Status 503 with an error text marks a network failure (no answer at all).
 */
public class HttpResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int statusCode;
    private final String body;
    private final String errorText;
    /**
     * Only set through the four-argument constructor; hasNetworkError and isNoConnection both
     * return it.
     */
    private final boolean networkError;
    private boolean appExpired;
    private boolean notice;
    private boolean updateRequired;

    public HttpResponse(int statusCode, String body, String errorText) {
        this(statusCode, body, errorText, false);
    }

    public HttpResponse(int statusCode, String body, String errorText, boolean networkError) {
        this.statusCode = statusCode;
        this.body = body;
        this.errorText = errorText;
        this.networkError = networkError;
    }

    /** A failed exchange: no status from the server, reported as 503 with the error text. */
    public static HttpResponse failure(Exception e) {
        // The error text is the exception's class name, a colon and its message, so an exception
        // without a message gives text ending in ": null".
        return new HttpResponse(503, null, e.getClass().getName() + ": " + e.getMessage(), true);
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Older spelling of {@link #getStatusCode()}. */
    public int getResponseCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /** Older spelling of {@link #getBody()}. */
    public String getContent() {
        return body;
    }

    public String getErrorText() {
        return errorText;
    }

    /** Older spelling of {@link #getErrorText()}. */
    public String getErrorMessage() {
        return errorText;
    }

    /** Older spelling of {@link #getErrorText()}. */
    public String getErrorDescription() {
        return errorText;
    }

    public boolean hasNetworkError() {
        return networkError;
    }

    public boolean isNoConnection() {
        return networkError;
    }

    public boolean isAppExpired() {
        return appExpired;
    }

    public boolean getAppExpired() {
        return appExpired;
    }

    public void setAppExpired(boolean appExpired) {
        this.appExpired = appExpired;
    }

    public boolean hasNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    @Override
    public String toString() {
        // The body is left out, so logging a response does not print the server's answer.
        return "HttpResponse{status=" + statusCode + (errorText != null ? ", error=" + errorText : "") + "}";
    }
}
