/*
 * Holds one process-wide callback that receives the credentials or skip choice made on the login
 * screen.
 */
package com.dranetro.common.ui.activities.auth;

public class CredentialsHolder {
    public interface CredentialsCallback {
        void onCredentialsSet(String username, String password, int agencyId, String strAgencyShort);
    }

    /**
     * Must be assigned before LoginActivity.saveCredentials runs, since that method calls it
     * without a null check and a null value throws before the activity can finish.
     */
    public static CredentialsCallback callback;
}
