/*
 * Models one selectable choice whose shown and entered values depend on optional free text; the
 * selected flag is set by callers and is only reported here.
 */
package common.model;

import java.io.Serializable;

/**
 * One choice of an input field: an id, the text shown, and the code sent (e.g. "" / "United
 * States" / "US"). A choice can be marked selected, and an "other" choice can carry free text.
 */
public class InputSelection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private String code;
    /**
     * Starts as "" and setOtherText turns null into "", so getValue falls back to text until real
     * free text is set.
     */
    private String otherText = "";
    private boolean selected;

    public InputSelection() {
        this("", "", "");
    }

    public InputSelection(String id, String text, String code) {
        this.id = id;
        this.text = text;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getCode() {
        return code;
    }

    /** The value entered: the free text of an "other" choice, else the choice's text. */
    public String getValue() {
        // Whitespace-only free text counts as none, but non-blank free text is returned untrimmed,
        // so an otherText of " Spanish " gives " Spanish ".
        return otherText != null && !"".equals(otherText.trim()) ? otherText : text;
    }

    /** The text to show, with the free text of an "other" choice after it. */
    public String getDisplayValue() {
        String shown = text != null ? text : "";
        // With text "Other" and otherText " Spanish " this gives "Other: Spanish"; a null text
        // shows as "".
        return otherText != null && !"".equals(otherText.trim()) ? shown + ": " + otherText.trim() : shown;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText != null ? otherText : "";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "InputSelection{id=" + id + ", text=" + text + ", code=" + code + (selected ? ", selected" : "") + "}";
    }
}
