/*
 * Holds one spoken or written language entry of the profile as three ids, and equality covers all
 * three, including the server record id.
 */
package common.model;

import java.io.Serializable;
import java.util.Objects;

/** A language of the profile with its fluency; recordId is null until the server stored it. */
public class LanguageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String recordId;
    private String languageId;
    private String fluencyId;

    public LanguageItem() {
        this(null, "", "");
    }

    public LanguageItem(String recordId, String languageId, String fluencyId) {
        this.recordId = recordId;
        this.languageId = languageId;
        this.fluencyId = fluencyId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getFluencyId() {
        return fluencyId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LanguageItem)) {
            return false;
        }
        LanguageItem other = (LanguageItem) o;
        // Because recordId takes part, an unsaved item with a null id is not equal to the stored
        // item with the same language and fluency; Objects.equals lets null ids compare.
        return Objects.equals(recordId, other.recordId) && Objects.equals(languageId, other.languageId)
                && Objects.equals(fluencyId, other.fluencyId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(recordId, languageId, fluencyId);
    }
}
