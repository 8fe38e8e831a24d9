/*
 * A selectable answer row with a code, label and value; only the selected flag can change after
 * construction.
 */
package com.dranetro.gsimobilewslib.services.model;

/** One answer of a list question: its code, the label shown and the value stored. */
public class SelectionItem implements SelectableItem {

    private boolean selected;
    private String code = "", label = "", value = "";

    public SelectionItem() {
    }

    /**
     * Stores the strings as given, so unlike the no-argument constructor's "" defaults, they can
     * be null.
     */
    public SelectionItem(boolean selected, String code, String label, String value) {
        this.selected = selected;
        this.code = code;
        this.label = label;
        this.value = value;
    }

    @Override public boolean isSelected() { return selected; }
    @Override public void setSelected(boolean selected) { this.selected = selected; }
    public String getCode() { return code; }
    public String getLabel() { return label; }
    public String getValue() { return value; }

    @Override
    public String toString() {
        // Shows the code and label, adds ", selected" only when selected, and leaves out the
        // value.
        return "SelectionItem{" + code + ", " + label + (selected ? ", selected" : "") + "}";
    }
}
