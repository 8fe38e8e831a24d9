/*
 * Base of the profile entry kinds, holding an id and a text that never change and a sync mark that
 * does; subclasses build copies and pass them through withSyncOf to carry the mark over.
 */
package common.model.profile;

import java.io.Serializable;
import java.util.Objects;

/**
 * One entry of the profile (education, employment, certificate): its id and text; needsSync
 * marks an entry changed on the device. Entries of the same kind are equal by id and text.
 */
public abstract class ProfileEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String text;
    private boolean needsSync;

    protected ProfileEntry(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setNeedsSync(boolean needsSync) {
        this.needsSync = needsSync;
    }

    public boolean isNeedsSync() {
        return needsSync;
    }

    /** The new copy, with this entry's sync mark. */
    protected <T extends ProfileEntry> T withSyncOf(T copy) {
        copy.setNeedsSync(needsSync);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing classes with getClass instead of instanceof keeps an Education and an
        // Employment with equal id and text unequal; the sync mark is left out, so changing it
        // keeps both equality and the hash code.
        return o != null && o.getClass() == getClass() && Objects.equals(id, ((ProfileEntry) o).id)
                && Objects.equals(text, ((ProfileEntry) o).text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, text);
    }
}
