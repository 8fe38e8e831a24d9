package app.core.common.util.offline;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.util.StringResolver;

import java.util.Map;

/** Reads the stored offline state from the app's session preferences. */
public class OfflineStateReader {

    private final Context context;
    private final OfflineStateRequest request;

    public OfflineStateReader(Context context, OfflineStateRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    /**
     * The stored value as text ("true"/"false" for the offline switch); "" when nothing is
     * stored under the key.
     */
    public String read() {
        SharedPreferences p = context.getSharedPreferences(StringResolver.PREFS_NAME, Context.MODE_PRIVATE);
        String key = request.getKey();
        Map<String, ?> all = p.getAll();
        Object v = all.get(key);
        if (request.isClear() && v != null) {
            p.edit().remove(key).apply();
        }
        return v == null ? "" : String.valueOf(v);
    }
}
