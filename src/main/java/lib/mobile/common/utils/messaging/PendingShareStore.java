/*
 * Keeps, in one shared instance, the attachments waiting for the next message and the Uri of a
 * file shared into the app that has not been read yet. All methods synchronize on that instance,
 * but getAttachments hands out the live list, so changes made through it happen outside that lock.
 * setAttachment and setAttachments replace the list, after which a list fetched earlier no longer
 * belongs to the store.
 */
package lib.mobile.common.utils.messaging;

import android.net.Uri;

import com.dranetro.gsimobilewslib.communications.model.CommunicationModel;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import java.util.ArrayList;

/**
 * What is waiting to be sent with the next message: the attachments the composer lists and a
 * file shared into the app that is still to be read.
 */
public final class PendingShareStore {

    private static final PendingShareStore INSTANCE = new PendingShareStore();

    private ArrayList<CommunicationModel> attachments = new ArrayList<>();
    private Uri pendingUri;

    private PendingShareStore() {
    }

    public static PendingShareStore getInstance() {
        return INSTANCE;
    }

    /** The pending attachments; callers change this list in place. */
    public synchronized ArrayList<CommunicationModel> getAttachments() {
        // Returns the same list object on each call until a setter replaces it.
        return attachments;
    }

    public synchronized void setAttachments(ArrayList<CommunicationModel> attachments) {
        // Null becomes a new empty list, so getAttachments never returns null.
        this.attachments = attachments != null ? attachments : new ArrayList<>();
    }

    /** Makes attachment the only pending one; null leaves none. */
    public synchronized void setAttachment(FileAttachment attachment) {
        // A fresh list is made instead of clearing the old one, so a list obtained earlier keeps
        // its old contents.
        attachments = new ArrayList<>();
        if (attachment != null) {
            attachments.add(attachment);
        }
    }

    /** The name of the first pending attachment, or "". */
    public synchronized String getAttachmentTitle() {
        // Gives "" when the list is empty, when its first entry is null, or when that entry has no
        // file name.
        return attachments.isEmpty() || attachments.get(0) == null || attachments.get(0).getFileName() == null
                ? "" : attachments.get(0).getFileName();
    }

    public synchronized Uri getPendingUri() {
        return pendingUri;
    }

    public synchronized void setPendingUri(Uri uri) {
        // Null means no share is pending.
        this.pendingUri = uri;
    }
}
