/*
 * A single query that the activity makes to find out whether a registration is running.
 */
package mobile.shared.app.data.util;

/** A registration running over the activity; while it is active the activity shows nothing. */
public interface RegistrationHostListener {

    boolean isActive();
}
