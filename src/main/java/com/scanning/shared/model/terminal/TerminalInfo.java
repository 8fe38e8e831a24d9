/*
 * Wraps a list of terminals as given; the constructor keeps the caller's list itself, so later
 * changes to that list show through getTerminals.
 */
package com.scanning.shared.model.terminal;

import java.util.ArrayList;

/** The active terminals the server offers this device. */
public class TerminalInfo {

    private final ArrayList<Terminal> terminals;

    public TerminalInfo(ArrayList<Terminal> terminals) {
        this.terminals = terminals;
    }

    public ArrayList<Terminal> getTerminals() {
        return terminals;
    }
}
