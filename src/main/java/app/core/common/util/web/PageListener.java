package app.core.common.util.web;

/** Events from a web page shown in a dialog. */
public interface PageListener {

    /** The page could not be shown. */
    void onUnavailable(String data);

    /** The user followed a link on the page. */
    void onLinkSelected(String data);
}
