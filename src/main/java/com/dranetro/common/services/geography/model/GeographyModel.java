/*
 * Holds a list of places for the profile screens; the list is created once, never replaced, and
 * filled through getItems.
 */
package com.dranetro.common.services.geography.model;

import java.util.ArrayList;

import common.model.InputSelection;

/** The places (regions, states, ...) the profile screens offer. */
public class GeographyModel {

    private final ArrayList<InputSelection> items = new ArrayList<>();

    public ArrayList<InputSelection> getItems() {
        return items;
    }
}
