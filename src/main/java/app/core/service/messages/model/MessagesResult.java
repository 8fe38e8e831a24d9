/*
 * Subclasses MessagesResponse without new members, giving the answer its own type with a fixed
 * serial version.
 */
package app.core.service.messages.model;

import app.core.network.messages.responses.MessagesResponse;

/** The messages answer as MessagesTask delivers it. */
public class MessagesResult extends MessagesResponse {

    private static final long serialVersionUID = 1L;
}
