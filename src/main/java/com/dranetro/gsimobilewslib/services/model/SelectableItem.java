/*
 * The selection state that a picker list reads and toggles on each row.
 */
package com.dranetro.gsimobilewslib.services.model;

/** A list row that can be picked. */
public interface SelectableItem {

    boolean isSelected();

    void setSelected(boolean selected);
}
