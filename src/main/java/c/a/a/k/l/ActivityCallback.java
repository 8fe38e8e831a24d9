/*
 * Declares the three calls a full-screen dialog makes to its activity: request, result and event.
 */
package c.a.a.k.l;

/** What a full-screen dialog reports to the activity that shows it. */
public interface ActivityCallback {

    void onRequest(int code, String value);

    void onResult(int code, int status);

    void onEvent(int event);
}
