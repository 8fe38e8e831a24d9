/*
 * Gathers the calls that message screens make into their host. Default methods map the generic
 * NavigationHost calls onto addModule and onDismissFragment. Both exit paths lead to
 * resetMessageHub, so an implementer writes only the message-specific methods.
 */
package app.core.message.callback;

import android.os.Bundle;

import app.core.container.ContainerCallback;
import app.mobile.client.ui.fragment.NavigationHost;

import com.dranetro.gsimobilewslib.communications.model.MailBox;

/** The message center as its screens (composer, detail, recipient list) call it. */
public interface MessageActionListener extends NavigationHost, ContainerCallback {

    void onDeleteMessage(int messageId, String form);

    void replyToMessage(int messageId, String body, boolean bcc, boolean notifyMeSent);

    void sendNewMessage(String to, String subject, String body, boolean bcc, boolean notifyMeSent);

    /** A recipient was picked in the recipient list. */
    void onRecipientSelected(MailBox recipient);

    /** Back on the message list: isReset reloads the current box, else the inbox. */
    void resetMessageHub(boolean isReset);

    /** The composer was left. */
    default void onComposerExit(boolean isReset) {
        resetMessageHub(isReset);
    }

    /** The detail was left. */
    default void finishDetail(boolean isReset) {
        resetMessageHub(isReset);
    }

    /** Opens module which (28/29 composer, 30 recipients, 31 detail) with its arguments. */
    void addModule(int which, Bundle extras);

    @Override
    default void navigateTo(int moduleId, Bundle args) {
        // Module ids from NavigationHost are passed on unchanged, so they must use the same
        // numbers that addModule expects.
        addModule(moduleId, args);
    }

    /** Closes the screen of strTag; false when none is open. */
    boolean onDismissFragment(String strTag);

    @Override
    default void closeFragment(String tag) {
        // The boolean that says whether a screen was closed is dropped here.
        onDismissFragment(tag);
    }
}
