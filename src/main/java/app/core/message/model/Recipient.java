/*
 * Wraps a MailBox as a row of the recipient list and builds rows from description strings, taking
 * the display name from the text before '<'.
 */
package app.core.message.model;

import com.dranetro.gsimobilewslib.communications.model.MailBox;

import java.util.ArrayList;

/** A row of the recipient list: a mailbox read from its description ("Display Name <e-mail>"). */
public class Recipient {

    private final MailBox address;

    public Recipient(MailBox address) {
        this.address = address;
    }

    public MailBox getAddress() {
        return address;
    }

    /** Only rows with an e-mail address can be picked. */
    public boolean isSelectable() {
        return address != null && !"".equals(address.getEmail());
    }

    /** One recipient per non-blank description, in order. */
    public static ArrayList<Recipient> fromStrings(ArrayList<String> descriptions) {
        ArrayList<Recipient> recipients = new ArrayList<>();
        if (descriptions == null) {
            return recipients;
        }
        for (String description : descriptions) {
            // Null, empty and whitespace-only descriptions are skipped, so the result can be
            // shorter than the input.
            if (description == null || "".equals(description.trim())) {
                continue;
            }
            int open = description.indexOf('<');
            // Example: "Team A <box>" gives the name "Team A"; a description without '<' becomes
            // the name in full, trimmed.
            String name = (open >= 0 ? description.substring(0, open) : description).trim();
            recipients.add(new Recipient(new MailBox(name, "", description.trim())));
        }
        return recipients;
    }

    @Override
    public String toString() {
        // A null address prints as an empty string.
        return address != null ? address.getDescription() : "";
    }
}
