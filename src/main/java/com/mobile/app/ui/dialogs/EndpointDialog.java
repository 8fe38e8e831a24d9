/*
 * Shows one button per non-blank endpoint and marks the one equal to the current base URL from
 * ServerConfig. Tapping a button writes that endpoint, trimmed, to the default shared preferences
 * under ServerConfig.KEY_BASE_URL and closes the dialog. The Cancel button closes it without a
 * change.
 */
package com.mobile.app.ui.dialogs;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import app.StringIds;
import app.core.network.session.config.ServerConfig;

/**
 * Lets a tester pick the server among four configured endpoints. The pick is stored as the
 * server setting that ServerConfig reads.
 */
public class EndpointDialog extends DialogBase {

    public EndpointDialog(Context context, String endpoint1, String endpoint2, String endpoint3, String endpoint4) {
        super(context);
        setTitleText(text(StringIds.endpointTitle));
        String current = ServerConfig.getBaseUrl(context);
        for (final String endpoint : new String[]{endpoint1, endpoint2, endpoint3, endpoint4}) {
            // Null or blank endpoints get no button, so passing fewer than four real values is
            // fine.
            if (endpoint == null || endpoint.trim().isEmpty()) {
                continue;
            }
            String label = endpoint.trim();
            // A trailing slash is added for the comparison only: an endpoint "x" matches a current
            // value "x/", but the stored value stays the trimmed text without the added slash.
            if (current.equals(label.endsWith("/") ? label : label + "/")) {
                label = "\u2713 " + label;
            }
            Button choice = new Button(context);
            choice.setText(label);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext())
                            .edit().putString(ServerConfig.KEY_BASE_URL, endpoint.trim()).apply();
                    dismiss();
                }
            });
            addContent(choice);
        }
        addButton(text(StringIds.cancelLabel), null);
    }
}
