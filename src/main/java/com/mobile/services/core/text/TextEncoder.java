/*
 * Normalizes user-typed text before sending: null becomes an empty string and surrounding
 * whitespace is trimmed. On request, the five HTML-significant characters are then replaced by
 * entities, one input character at a time.
 */
package com.mobile.services.core.text;

/** Prepares free text typed by the user for sending. */
public final class TextEncoder {

    private TextEncoder() {
    }

    /**
     * Trims the text; with escapeMarkup, also replaces the HTML special characters by
     * entities so the text shows as typed on the server's pages. Null gives "".
     */
    public static String encode(String text, boolean escapeMarkup) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        if (!escapeMarkup) {
            return trimmed;
        }
        // The capacity is only a starting size, since each escaped character grows the output; for
        // example "a<b" (3 chars) becomes "a&lt;b" (6 chars).
        StringBuilder out = new StringBuilder(trimmed.length());
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            switch (c) {
                // Each input character is handled once, so text that already holds an entity is
                // escaped again: "&lt;" becomes "&amp;lt;".
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
