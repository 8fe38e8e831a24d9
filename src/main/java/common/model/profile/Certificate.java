/*
 * Profile entry for a certificate; the default one has a null id, and copy keeps the id, text and
 * sync mark.
 */
package common.model.profile;

/** One certificate entry of the profile. */
public class Certificate extends ProfileEntry {

    private static final long serialVersionUID = 1L;

    public Certificate() {
        this(null, "");
    }

    public Certificate(String id, String text) {
        super(id, text);
    }

    public Certificate copy() {
        return withSyncOf(new Certificate(getId(), getText()));
    }
}
