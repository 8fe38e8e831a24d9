/*
 * Wraps a Registrant so it can sit in the event detail's FieldListItem list. EventDetailAdapter
 * draws the row from the registrant's own toString.
 */
package app.client.main.core.fieldintake.model;

import app.client.shared.data.model.Registrant;

/** A registrant row of the event detail. */
public class RegistrantItem implements FieldListItem {

    private final Registrant registrant;

    public RegistrantItem(Registrant registrant) {
        this.registrant = registrant;
    }

    public Registrant getRegistrant() {
        return registrant;
    }

    @Override
    public String toString() {
        return "RegistrantItem{" + registrant + "}";
    }
}
