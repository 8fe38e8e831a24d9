/*
 * Holds one card in either of two forms. A lookup row is made by the public constructor from
 * terminal, card number, holder label and whether the card may be scanned. A scan record is built
 * step by step through ScanRecordBuilder. Both forms share the same fields, and any field a form
 * doesn't set keeps its empty-string or false default.
 */
package app.cards.core.logic.model.scan;

import com.scanning.shared.model.terminal.Terminal;

import java.io.Serializable;

/** A card: a scan record to post, or a row of the terminal's card lookup list. */
public class CardItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String terminalId = "";
    private String deviceId = "";
    private String timestamp = "";
    private boolean sent = false;
    private String cardNumber = "";
    private String label = "";
    private boolean selectable = false;

    /** A lookup row: the card's number and holder, selectable when the card may be scanned. */
    public CardItem(String terminalId, String cardNumber, String label, boolean selectable) {
        this.terminalId = terminalId;
        this.cardNumber = cardNumber;
        this.label = label;
        this.selectable = selectable;
    }

    /**
     * Used only by ScanRecordBuilder; every field stays at its default until the builder's setters
     * fill it.
     */
    private CardItem() {
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isSent() {
        return sent;
    }

    /** The card number. */
    public String getValue() {
        return cardNumber;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public String toString() {
        // A label L with number 1234 gives "L (1234)"; a null or empty label gives just the
        // number.
        return label != null && !label.isEmpty() ? label + " (" + cardNumber + ")" : cardNumber;
    }

    /** Builds the record of one scan at a terminal. */
    public static class ScanRecordBuilder {

        private final CardItem item = new CardItem();

        public ScanRecordBuilder(Terminal terminal) {
            // A null terminal leaves the terminal id empty, and every scan record is marked
            // selectable.
            item.terminalId = terminal != null ? terminal.getId() : "";
            item.selectable = true;
        }

        public ScanRecordBuilder setDeviceId(String deviceId) {
            item.deviceId = deviceId;
            return this;
        }

        public ScanRecordBuilder setTimestamp(String timestamp) {
            item.timestamp = timestamp;
            return this;
        }

        public ScanRecordBuilder setSent(boolean sent) {
            item.sent = sent;
            return this;
        }

        public ScanRecordBuilder setCardNumber(String cardNumber) {
            item.cardNumber = cardNumber;
            return this;
        }

        public CardItem build() {
            // Returns the builder's own instance, not a copy, so setter calls after build still
            // change the returned card.
            return item;
        }
    }
}
