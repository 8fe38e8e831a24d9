/*
 * Shows a titled HTML body in a WebDialog. setContent only stores the body; prepare is what loads
 * the stored body into the dialog, so setContent must be called first.
 */
package app.core.common.ui.dialog;

import android.content.Context;

import app.core.common.views.web.WebDialog;

/**
 * Custom content from the menu: a title and an HTML body shown in a web dialog.
 * setContent keeps the body, prepare loads it (relative links resolve against baseUrl).
 */
public class ContentDialog extends WebDialog {

    private final String baseUrl;
    private String content = "";

    /**
     * @param flags [0] a Close button, [1] full screen, [2] links open outside (none here: no
     *              listener takes them, so they load in the dialog)
     */
    public ContentDialog(Context context, String title, boolean[] flags, String baseUrl) {
        // Missing or short flag arrays read as false through flag, so a null array gives a dialog
        // with no Close button, not full screen, and links loading inside it.
        super(context, null, flag(flags, 0), flag(flags, 1), flag(flags, 2), false);
        this.baseUrl = baseUrl;
        if (title != null) {
            setHeading(title);
        }
    }

    public void setContent(String html) {
        // A null body is kept as "", so prepare always loads a string.
        content = html != null ? html : "";
    }

    public void prepare() {
        loadContent(content, false, baseUrl);
    }

    private static boolean flag(boolean[] flags, int i) {
        // An index past the end counts as false, so a one-element array only sets the Close
        // button.
        return flags != null && flags.length > i && flags[i];
    }
}
