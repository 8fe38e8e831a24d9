/*
 * Declares the navigation a fragment's host provides: two abstract operations, navigateTo by
 * dismiss tag and module and closeFragment by tag, plus default aliases that forward to them under
 * the names various screens call.
 */
package app.mobile.client.ui.fragment;

import android.os.Bundle;

/**
 * The host activity of a fragment: leaves the screen of dismissTag and opens module moduleId.
 */
public interface NavigationHost {

    void navigateTo(String dismissTag, int moduleId);

    default void navigate(String dismissTag, int moduleId) {
        navigateTo(dismissTag, moduleId);
    }

    /** Closes the screen of tag. */
    void closeFragment(String tag);

    /** closeFragment under the apply screens' names. */
    default void popFragment(String tag) {
        closeFragment(tag);
    }

    /**
     * flags is ignored, so every close variant ends in closeFragment(tag).
     */
    default void popBackStack(String tag, int flags) {
        closeFragment(tag);
    }

    /** Closes the screen of tag (the name the message screens call). */
    default void popTo(String tag) {
        closeFragment(tag);
    }

    /** Opens module moduleId with its arguments; hosts without arguments open it plainly. */
    default void navigateTo(int moduleId, Bundle args) {
        // Only moduleId reaches the host: the call becomes navigateTo with an empty dismiss tag.
        navigateTo("", moduleId);
    }
}
