/*
 * Adds no members to LoginResponse; it only gives the sign-in answer a type of its own.
 */
package core.modules.services.network.auth;

import app.core.network.session.responses.LoginResponse;

/** The sign-in answer as LoginTask delivers it. */
public class AuthenticationResult extends LoginResponse {

    private static final long serialVersionUID = 1L;
}
