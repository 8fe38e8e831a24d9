/*
 * Holds the theme ids for the image and web page dialogs, both set to the platform's full-screen
 * light theme without an action bar.
 */
package c.a.a;

/** The dialogs' themes: the platform's full-screen theme without a title bar. */
public final class StyleRes {
    public static final int imageDialog = android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen;
    public static final int webPageDialog = android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen;

    private StyleRes() {
    }
}
