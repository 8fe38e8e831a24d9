/*
 * Profile entry for an education record; the default one has a null id and empty text, and copy
 * keeps the id, text and sync mark.
 */
package common.model.profile;

/** One education entry of the profile. */
public class Education extends ProfileEntry {

    private static final long serialVersionUID = 1L;

    public Education() {
        this(null, "");
    }

    public Education(String id, String text) {
        super(id, text);
    }

    public Education copy() {
        return withSyncOf(new Education(getId(), getText()));
    }
}
