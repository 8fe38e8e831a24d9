/*
 * Two chains of default methods connect the five vocabularies. The start hook runs onProcessStart,
 * then onStart, then onError, then onFailure, which does nothing. The result hook runs
 * onProcessFinished, then onResult, then onSuccess, which does nothing. An implementation gets a
 * call at the first method of a chain that it overrides.
 */
package lib.mobile.services.api.client;

/**
 * Callback of every network task. Five caller vocabularies name the same two hooks:
 * (onProcessStart, onProcessFinished), (onStart, onResult), (onError, onResult), (onError,
 * onSuccess) and (onFailure, onSuccess).
 * The first hook is the START hook (implementations show progress in it), the second gets
 * the result. Each method hands on to the next vocabulary, so an implementation overrides
 * just its own pair. Tasks call both on their worker thread.
 */
public interface ResultCallback<T> {

    /** Start hook: the task is about to send its request. */
    default void onProcessStart(String reason) {
        // Because the start chain runs through onError, an implementation that overrides onError
        // or onFailure, but neither onProcessStart nor onStart, also gets the start reason there.
        onStart(reason);
    }

    /** Start hook under its fifth name (the filter values list). */
    default void onStart(String label) {
        onError(label);
    }

    /** Result hook: the response (never null from the tasks). */
    default void onProcessFinished(T result) {
        // The result goes on unchanged down the chain, so whichever of the three result methods is
        // overridden receives the same object.
        onResult(result);
    }

    /** Start hook under its second name. */
    default void onError(String message) {
        // This is also the method that ResumeTask calls with failure text, so here a start label
        // and an error message can reach the same override.
        onFailure(message);
    }

    /** Start hook under its third name (the apply screens' callbacks). */
    default void onFailure(String message) {
    }

    /** Result hook under its second name. */
    default void onResult(T result) {
        // The result chain stops at onSuccess, whose default does nothing, so a callback that
        // overrides none of the result methods drops the response.
        onSuccess(result);
    }

    /** Result hook under its third name. */
    default void onSuccess(T result) {
    }
}
