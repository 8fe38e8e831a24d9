/*
 * Builds a three-button dialog titled with the picked file's name. Preview and Save both hand the
 * same File back to the caller's listener, so the dialog itself never opens or copies anything.
 */
package app.dialog;

import android.content.Context;

import com.mobile.app.ui.dialogs.DialogBase;

import java.io.File;

import app.StringIds;

/** Asks what to do with the file picked in the file browser: preview it, or save (take) it. */
public class SaveFileDialog extends DialogBase {

    public interface SaveFileListener {

        /** Open the file in a viewer first. */
        void onPreview(File file);

        /** Take the file. */
        void onSaved(File file);
    }

    public SaveFileDialog(Context context, final File file, final SaveFileListener listener) {
        super(context);
        setTitleText(file.getName());
        // A null action makes Cancel only close the dialog, with no listener call; a null listener
        // makes Preview and Save behave the same way.
        addButton(text(StringIds.cancel), null);
        addButton(text(StringIds.preview), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPreview(file);
                }
            }
        });
        addButton(text(StringIds.save), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSaved(file);
                }
            }
        });
    }
}
