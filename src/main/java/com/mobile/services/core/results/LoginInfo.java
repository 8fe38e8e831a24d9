/*
 * Serializable bean for one sign-in record: action, connection type, credentials and server answer
 * text, with plain getters and setters and no checks.
 */
package com.mobile.services.core.results;

import java.io.Serializable;

import app.core.network.session.responses.LoginResponse;

/**
 * A record of one sign-in: the action taken ("o" = offline/staff slide-in), the connection
 * type at the time, the credentials and the server's answer text.
 */
public class LoginInfo implements Serializable {

    /**
     * A fixed version id keeps stored forms readable after recompiling, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String action;
    private String connectionType;
    /**
     * A LoginInfo holding credentials can be serialized only if LoginResponse.Credentials is
     * serializable too; otherwise Java throws NotSerializableException.
     */
    private LoginResponse.Credentials credentials;
    private String serverResponse;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * Numeric connection types are stored as decimal text, so 3 becomes "3" and getConnectionType
     * always returns a String.
     */
    public void setConnectionType(int connectionType) {
        this.connectionType = String.valueOf(connectionType);
    }

    public LoginResponse.Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(LoginResponse.Credentials credentials) {
        this.credentials = credentials;
    }

    public String getServerResponse() {
        return serverResponse;
    }

    public void setServerResponse(String serverResponse) {
        this.serverResponse = serverResponse;
    }
}
