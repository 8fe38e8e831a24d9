package c.a.a.k.l;

import android.content.Context;

/** The full-screen dialogs' base: com.mobile.app.ui.dialogs.DialogBase under the name these dialogs use. */
public class DialogBase extends com.mobile.app.ui.dialogs.DialogBase {

    public DialogBase(Context context, int theme) {
        super(context, theme);
    }
}
