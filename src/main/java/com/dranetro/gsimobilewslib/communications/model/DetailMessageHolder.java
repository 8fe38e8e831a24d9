/*
 * Mutable holder that pairs a DetailMessage with the number and label of the box it came from.
 * Nothing is set at construction, so boxNumber starts at 0, and the label and message start at
 * null until their setters run.
 */
package com.dranetro.gsimobilewslib.communications.model;

/** The message the detail screen shows, with the box it was opened from (number and label). */
public class DetailMessageHolder {

    private int boxNumber;
    private String boxLabel;
    private DetailMessage detailMessage;

    public int getBoxNumber() {
        return boxNumber;
    }

    public void setBoxNumber(int boxNumber) {
        this.boxNumber = boxNumber;
    }

    public String getBoxLabel() {
        return boxLabel;
    }

    public void setBoxLabel(String boxLabel) {
        this.boxLabel = boxLabel;
    }

    public DetailMessage getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(DetailMessage detailMessage) {
        this.detailMessage = detailMessage;
    }
}
