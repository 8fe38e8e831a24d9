/*
 * Keeps one process-wide map of values keyed by string, reached through instance(). Every access
 * is synchronized on the single instance, so screens on different threads see each other's puts.
 * clear(null) empties the whole map.
 */
package lib.mobile.common.util.session;

import java.util.HashMap;
import java.util.Map;

/**
 * What the screens keep of the signed-in user's server data between visits (e.g. the resume
 * list), dropped when it no longer holds (an account was connected).
 */
public final class SessionStore {

    private static final SessionStore INSTANCE = new SessionStore();

    /**
     * Values are untyped, so callers cast whatever get returns back to the type they stored.
     */
    private final Map<String, Object> values = new HashMap<>();

    private SessionStore() {
    }

    public static SessionStore instance() {
        return INSTANCE;
    }

    public synchronized Object get(String key) {
        // Gives null both for a missing key and for a key stored with a null value.
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    /** Drops key, or everything when key is null. */
    public synchronized void clear(String key) {
        if (key == null) {
            values.clear();
        } else {
            values.remove(key);
        }
    }
}
