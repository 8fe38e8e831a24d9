package app.core.common.util.offline;

/**
 * What offline state to read: a preference key ("" = the offline-mode switch
 * "OFFLINE_ENABLED") and whether the value is cleared after reading.
 */
public class OfflineStateRequest {

    public static final String OFFLINE_ENABLED = "OFFLINE_ENABLED";

    private final String key;
    private final boolean clear;

    public OfflineStateRequest(String key, boolean clear) {
        this.key = key;
        this.clear = clear;
    }

    public String getKey() {
        return key == null || "".equals(key.trim()) ? OFFLINE_ENABLED : key.trim();
    }

    public boolean isClear() {
        return clear;
    }

    @Override
    public String toString() {
        return "OfflineStateRequest{key=" + getKey() + ", clear=" + clear + "}";
    }
}
