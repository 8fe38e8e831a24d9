// Stand-in for Google Maps (no renderer): Play services are not on this host.
package com.google.android.gms.maps;

/**
 * Map controls and gestures. The app calls the setters by their minified names a..g; with no
 * renderer the stand-in only records the last value of each, readable through isEnabled.
 */
public final class UiSettings {
    private final boolean[] flags = new boolean[7];

    UiSettings() {
    }

    public void a(boolean enabled) {
        flags[0] = enabled;
    }

    public void b(boolean enabled) {
        flags[1] = enabled;
    }

    public void c(boolean enabled) {
        flags[2] = enabled;
    }

    public void d(boolean enabled) {
        flags[3] = enabled;
    }

    public void e(boolean enabled) {
        flags[4] = enabled;
    }

    public void f(boolean enabled) {
        flags[5] = enabled;
    }

    public void g(boolean enabled) {
        flags[6] = enabled;
    }

    /** The last value given to the setter named by the letter 'a'..'g'. */
    public boolean isEnabled(char setter) {
        return flags[setter - 'a'];
    }
}
