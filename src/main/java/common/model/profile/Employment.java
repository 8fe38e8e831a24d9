/*
 * Profile entry for an employment record; the default one has a null id and empty text, and copy
 * keeps the id, text and sync mark.
 */
package common.model.profile;

/** One employment entry of the profile. */
public class Employment extends ProfileEntry {

    private static final long serialVersionUID = 1L;

    public Employment() {
        this(null, "");
    }

    public Employment(String id, String text) {
        super(id, text);
    }

    public Employment copy() {
        return withSyncOf(new Employment(getId(), getText()));
    }
}
