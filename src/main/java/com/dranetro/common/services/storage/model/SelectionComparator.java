/*
 * A comparator that sorts input choices by their trimmed text, using the default locale's collator
 * at primary strength.
 */
package com.dranetro.common.services.storage.model;

import common.model.InputSelection;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders input choices alphabetically by their text, ignoring case and accents; descending when
 * asked. Null entries and null texts sort first.
 */
public class SelectionComparator implements Comparator<InputSelection> {

    private final boolean descending;
    private final Collator collator;

    public SelectionComparator(boolean descending) {
        this.descending = descending;
        this.collator = Collator.getInstance(Locale.getDefault());
        // Primary strength ignores case and accent differences, so "É" and "e" compare as 0 and a
        // stable sort keeps them in their input order.
        this.collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(InputSelection a, InputSelection b) {
        // A null entry or null text compares as an empty string. Spaces are trimmed, so " b" and
        // "b" compare equal.
        String left = a != null && a.getText() != null ? a.getText().trim() : "";
        String right = b != null && b.getText() != null ? b.getText().trim() : "";
        int result = collator.compare(left, right);
        // Negating flips the whole order, including where the empty texts end up.
        return descending ? -result : result;
    }
}
