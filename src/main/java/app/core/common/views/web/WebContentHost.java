/*
 * Lets a screen that hosts web content receive requests from it as a numeric code plus text data.
 */
package app.core.common.views.web;

/**
 * An activity that shows web content (WebDialog) and takes the requests that come from it,
 * e.g. a link selected in the page (3000, url).
 */
public interface WebContentHost {

    void sendHostRequest(int requestCode, String data);
}
