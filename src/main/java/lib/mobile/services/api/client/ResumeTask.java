/*
 * Wraps the caller's callback in an Outcome and hands it to ApplyRequestTask together with the
 * response factory. The base task makes the response, runs the exchange and calls the start and
 * finish hooks on Outcome. Outcome overrides the start hook with an empty method, so the default
 * chain, which would lead into the caller's onError, is never reached at start. On finish it
 * checks the status and calls only onResult or onError on the caller's callback.
 */
package lib.mobile.services.api.client;

import com.mobile.services.apply.tasks.ApplyRequestTask;

import java.util.function.Supplier;

import app.core.service.api.response.HttpResult;

/**
 * Sends a resume request and reads the answer into the response the factory makes. A 200 goes to
 * the callback's result hook; any other answer goes to onError with the server's message (or the
 * failure text), both on the worker thread.
 *
 * @param <R> the response type
 */
public class ResumeTask<R extends HttpResult> extends ApplyRequestTask<R> {

    public ResumeTask(Supplier<R> factory, ResultCallback<? super R> callback) {
        // The caller's callback is never passed to the base task directly; it is reached only
        // through Outcome.
        super(new Outcome<R>(callback), factory);
    }

    /** The text of a failed answer: the server's message, else the failure's, else "" (also for no connection). */
    public static String errorText(HttpResult result) {
        // A message made only of whitespace counts as absent; for example " " falls through to the
        // HTTP error text.
        if (result.getMessage() != null && !"".equals(result.getMessage().trim())) {
            return result.getMessage();
        }
        // When the response is missing or reports a network error, the text is "", even if an
        // error text is set.
        return result.getHttpResponse() != null && !result.getHttpResponse().hasNetworkError()
                && result.getHttpResponse().getErrorText() != null
                ? result.getHttpResponse().getErrorText() : "";
    }

    /** Splits the answer by status between the two hooks of the resume callbacks. */
    private static final class Outcome<R extends HttpResult> implements ResultCallback<R> {

        /**
         * The result hooks of this callback are called only from onProcessFinished below.
         */
        private final ResultCallback<? super R> callback;

        Outcome(ResultCallback<? super R> callback) {
            this.callback = callback;
        }

        /** The screen shows its own progress when it sends. */
        @Override
        public void onProcessStart(String reason) {
        }

        @Override
        public void onProcessFinished(R result) {
            // A missing HTTP response counts as a failure, and only exactly 200 succeeds, so a 201
            // or 204 also goes to onError.
            if (result.getHttpResponse() != null && result.getHttpResponse().getStatusCode() == 200) {
                callback.onResult(result);
            } else {
                // If the caller overrides only the default pair, this reaches onFailure through
                // onError's default chain.
                callback.onError(errorText(result));
            }
        }
    }
}
