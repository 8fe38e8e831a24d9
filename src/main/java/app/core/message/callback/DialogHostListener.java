/*
 * Passes an attachment chosen in a dialog back to the host, with a request code that says where
 * the choice came from.
 */
package app.core.message.callback;

import com.dranetro.gsimobilewslib.communications.model.CommunicationModel;

/** Opens an attachment picked in a dialog (0: shared from the composer, 1: a device action). */
public interface DialogHostListener {

    void onAttachmentSelected(CommunicationModel attachment, int requestCode);
}
