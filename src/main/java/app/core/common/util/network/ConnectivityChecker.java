package app.core.common.util.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/** Network state through ConnectivityManager. */
public final class ConnectivityChecker {

    private static volatile String connectionType = "none";

    /** The registration form's builder (getFormItems, getFormValues). */
    public static final ConnectivityChecker INSTANCE = new ConnectivityChecker();

    /** The form fields for the record, each with the record's answer. */
    public java.util.ArrayList<app.intake.mobile.data.registration.fields.FormItem> getFormItems(Context ctx, app.client.shared.data.model.Registrant record) {
        java.util.ArrayList<app.intake.mobile.data.registration.fields.FormItem> items = new java.util.ArrayList<>();
        for (int key : app.intake.mobile.data.registration.fields.FormKeyUtils.getKeys()) {
            items.add(new app.intake.mobile.data.registration.fields.FormItem(key,
                app.intake.mobile.data.registration.fields.FormKeyUtils.getLabel(key), record != null ? record.getFieldValue(key) : ""));
        }
        return items;
    }

    /** The record's answers by key. */
    public android.util.SparseArray<String> getFormValues(Context ctx, app.client.shared.data.model.Registrant record) {
        android.util.SparseArray<String> values = new android.util.SparseArray<>();
        for (int key : app.intake.mobile.data.registration.fields.FormKeyUtils.getKeys()) {
            values.put(key, record != null ? record.getFieldValue(key) : "");
        }
        return values;
    }

    /** Checks a registration form before it is sent. */
    public static final class RegistrationValidator {

        private RegistrationValidator() {
        }

        /** Fields whose label ends in "*" must be answered; a date of birth reads MM/DD/YYYY. */
        public static lib.mobile.common.core.intake.data.ValidationResult validate(Context ctx, app.client.shared.data.model.Registrant record) {
            if (record == null) {
                return null;
            }
            StringBuilder message = new StringBuilder();
            for (int key : app.intake.mobile.data.registration.fields.FormKeyUtils.getKeys()) {
                if (!isValid(key, record.getFieldValue(key))) {
                    message.append(app.intake.mobile.data.registration.fields.FormKeyUtils.getLabel(key).replace(" *", "")).append("\n");
                }
            }
            return new lib.mobile.common.core.intake.data.ValidationResult(message.length() == 0 ? ""
                : ctx.getString(app.StringIds.validationMessage) + "\n" + message.toString().trim());
        }

        public static boolean isValid(int key, String value) {
            String v = value != null ? value.trim() : "";
            if (app.intake.mobile.data.registration.fields.FormKeyUtils.getLabel(key).endsWith("*") && "".equals(v)) {
                return false;
            }
            return key != 60 || "".equals(v) || v.matches("\\d{2}/\\d{2}/\\d{4}");
        }
    }

    private ConnectivityChecker() {
    }

    private static NetworkInfo active(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a connected network is active; also records its type. */
    public static boolean isAvailable(Context ctx) {
        NetworkInfo info = active(ctx);
        boolean ok = info != null && info.isConnected();
        connectionType = !ok ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        return ok;
    }

    public static boolean isOnline(Context ctx) {
        return isAvailable(ctx);
    }

    public static boolean check(Context ctx) {
        return isAvailable(ctx);
    }

    /** Checks the network off the UI thread before a page is opened. */
    public static void prepare(Context ctx) {
        isAvailable(ctx);
    }

    /** Tells the user when there is no connection (after {@link #prepare}). */
    public static void show(Activity activity) {
        if (!isAvailable(activity)) {
            Toast.makeText(activity, app.StringIds.unavailable_title, Toast.LENGTH_LONG).show();
        }
    }

    /** Type of the connection seen by the last check: "wifi", "mobile" or "none". */
    public static String getConnectionType() {
        return connectionType;
    }
}
