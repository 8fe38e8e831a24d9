/*
 * Supplies the detail screen with the holder of the message it displays.
 */
package app.core.message.callback;

import com.dranetro.gsimobilewslib.communications.model.DetailMessageHolder;

/** Gives the detail screen the message it shows. */
public interface MessageDataSource {

    DetailMessageHolder getDetailHolder();
}
