/*
 * The contract for a host that shows and hides a progress indicator, with visibility,
 * cancelability and message passed to showProgress.
 */
package app.progress;

/** A host that shows a progress indicator while a screen works in the background. */
public interface ProgressListener {

    void showProgress(boolean show, boolean cancelable, String message);

    void hideProgress();
}
