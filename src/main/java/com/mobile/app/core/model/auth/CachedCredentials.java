/*
 * Immutable holder of a user name, a secret and a biometrics flag, with checks for whether usable
 * credentials are present and whether typed ones match.
 */
package com.mobile.app.core.model.auth;

/** Credentials kept on the device for offline and biometric sign-in. */
public class CachedCredentials {

    private final String userName;
    private final String secret;
    private final boolean biometrics;

    public CachedCredentials(String userName, String secret, boolean biometrics) {
        this.userName = userName;
        this.secret = secret;
        this.biometrics = biometrics;
    }

    public boolean isStored() {
        // Stored means a user name with non-whitespace content and a non-empty secret; a secret
        // made only of spaces still counts.
        return userName != null && !"".equals(userName.trim()) && secret != null && !"".equals(secret);
    }

    public boolean usesBiometrics() {
        return biometrics;
    }

    /** Same user name (case-insensitive, trimmed) and same secret. */
    public boolean matches(String name, String password) {
        // isStored comes first, so the trims never see a null field. The name is compared trimmed
        // and ignoring case and the secret exactly: " Alice " matches "alice", but "Pw" doesn't
        // match "pw".
        return isStored() && name != null && password != null
                && userName.trim().equalsIgnoreCase(name.trim()) && secret.equals(password);
    }

    public String getUserName() {
        return userName;
    }

    public String getSecret() {
        return secret;
    }
}
