/*
 * Holds one entry of a filter list with null-safe strings, so callers can trim and compare the key
 * and data without checks. Subclasses override isValid to change which entries count as usable.
 */
package com.dranetro.common.services.core.detail;

import java.io.Serializable;

/**
 * One entry of a filter list: the data shown and matched (a name or code), its key, the filter
 * type it belongs to, and whether the user has it selected.
 */
public class DetailData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Data and key are never null: the constructor and the setters turn null into an empty string.
     */
    private String data;
    private String key;
    private int type;
    /**
     * False until setAsSelected is called.
     */
    private boolean selected;

    public DetailData(String data, String key, int type) {
        this.data = data != null ? data : "";
        this.key = key != null ? key : "";
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data != null ? data : "";
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key != null ? key : "";
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAsSelected(boolean selected) {
        this.selected = selected;
    }

    /** An entry is usable when both its key and its data are non-blank. */
    public boolean isValid() {
        // Because both values are trimmed, whitespace-only text counts as blank, so a key of "  "
        // makes the entry invalid.
        return !"".equals(key.trim()) && !"".equals(data.trim());
    }

    public boolean isNotValid() {
        return !isValid();
    }

    @Override
    public String toString() {
        // The selected marker appears only for selected entries, e.g. DetailData{key=k, data=d,
        // type=3, selected}.
        return getClass().getSimpleName() + "{key=" + key + ", data=" + data + ", type=" + type
                + (selected ? ", selected" : "") + "}";
    }
}
