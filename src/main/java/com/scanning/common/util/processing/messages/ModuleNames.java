/*
 * Maps the navigation indices passed to navigateTo and showFragment to fragment tags by array
 * position.
 */
package com.scanning.common.util.processing.messages;

/** The fragment tags of TerminalActivity's screens by navigation index. */
public final class ModuleNames {

    private static final String[] NAMES = {"TerminalSetupFG", "ScanCardModeFG", "HandheldTerminalFG",
            "KioskConfigurationFG", "KioskTextConfigFG", "KioskScanScreenFG", "KioskAdvancedScreenFG",
            "ScanSuccessFG", "ScanCardLookupFG"};

    private ModuleNames() {
    }

    public static String nameOf(int to) {
        // Out-of-range indices give an empty string, for example nameOf(9) or nameOf(-1).
        return to >= 0 && to < NAMES.length ? NAMES[to] : "";
    }
}
