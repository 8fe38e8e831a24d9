/*
 * Reads one terminal from a server JSON object into fixed fields plus a list of card numbers; a
 * missing key becomes "" and a missing card array leaves the list empty.
 */
package com.scanning.shared.model.terminal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A scanning terminal of the server and the card numbers it knows. */
public class Terminal implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    private final String location;
    private final ArrayList<String> cards = new ArrayList<>();

    public Terminal(JSONObject json) {
        id = json.optString("terminalId", "");
        name = json.optString("name", "");
        location = json.optString("location", "");
        JSONArray list = json.optJSONArray("cards");
        // The null check sits in the loop condition, so an absent or non-array "cards" value skips
        // the loop; each entry is taken as text, so a number 1234 becomes "1234".
        for (int i = 0; list != null && i < list.length(); i++) {
            cards.add(list.optString(i));
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the live list, so changes made by the caller change this terminal.
     */
    public List<String> getCards() {
        return cards;
    }

    @Override
    public String toString() {
        return name;
    }
}
