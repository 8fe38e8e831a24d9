/*
 * Keeps the known cards, the last card used and a count as mutable state. The constructor copies
 * the initial list, and reset replaces the known cards while keeping the last card and the count.
 * release clears all three.
 */
package com.scanning.common.util.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards the terminal knows and the last card used: a repeat of the last card is only
 * counted, and an empty entry clears the last card so it can be scanned again.
 */
public class ScanHistory {

    private final ArrayList<String> cards = new ArrayList<>();
    private String lastUsed = "";
    private int count = 0;

    public ScanHistory(List<String> cards) {
        reset(cards);
    }

    public void add(String card) {
        // Records only the last card; null is stored as "", after which isLastUsed is false for
        // every card.
        lastUsed = card != null ? card : "";
    }

    public void release() {
        cards.clear();
        lastUsed = "";
        count = 0;
    }

    public void reset(List<String> known) {
        cards.clear();
        if (known != null) {
            cards.addAll(known);
        }
    }

    public boolean isRecognized(String card) {
        // The candidate is trimmed but stored entries are not, so " 1234 " matches a stored "1234"
        // but not a stored " 1234".
        return card != null && cards.contains(card.trim());
    }

    public boolean isLastUsed(String card) {
        // Compared untrimmed, unlike isRecognized; with no last card this is always false.
        return card != null && !lastUsed.isEmpty() && lastUsed.equals(card);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        // The count is set from outside; nothing in this class increments it.
        this.count = count;
    }
}
