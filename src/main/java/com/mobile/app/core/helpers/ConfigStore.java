/*
 * Saves the remote configuration text to the app's private preferences and then hands the same
 * trimmed text to the AppConfig singleton, whose result sets its configured flag. A null or blank
 * configuration changes nothing. The nested BiometricAuthHelper adapts the fingerprint callback to
 * a three-method listener and passes every event straight on.
 */
package com.mobile.app.core.helpers;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import c.a.a.j.l.AppConfig;
import com.mobile.services.core.results.RemoteConfigResponse;

/** Saves the remote configuration and applies it to {@link AppConfig}. */
public final class ConfigStore {

    private ConfigStore() {
    }

    /** Stores the response's configuration text and applies it; empty configurations are skipped. */
    public static void save(Context ctx, RemoteConfigResponse response) {
        // A null response, a null text or whitespace-only text returns early without touching
        // preferences or AppConfig, so any configuration stored before stays in place.
        if (response == null || response.getConfiguration() == null || "".equals(response.getConfiguration().trim())) {
            return;
        }
        String json = response.getConfiguration().trim();
        // Editor.apply updates the in-memory preferences at once and writes to disk in the
        // background; the stored value is the trimmed text.
        ctx.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.KEY_CONFIGURATION, json)
                .apply();
        // Whatever AppConfig.apply returns for this text is passed to setConfigured.
        AppConfig.getInstance().setConfigured(AppConfig.getInstance().apply(json));
    }

    /** Fingerprint callback that forwards to a {@link BiometricListener}. */
    public static class BiometricAuthHelper extends FingerprintManagerCompat.AuthenticationCallback {

        /** Results of one fingerprint prompt. */
        public interface BiometricListener {
            void onError(int resultCode, CharSequence errString);

            void onSucceeded(FingerprintManagerCompat.AuthenticationResult result);

            void onFailed();
        }

        private final BiometricListener listener;

        public BiometricAuthHelper(BiometricListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // With a null listener every callback is a no-op.
            if (listener != null) listener.onError(errMsgId, errString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            if (listener != null) listener.onSucceeded(result);
        }

        @Override
        public void onAuthenticationFailed() {
            if (listener != null) listener.onFailed();
        }
    }
}
