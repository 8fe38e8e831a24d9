/*
 * Holds an immutable description of a client site's area limit: an active flag, the filter type
 * and the values that go with that type. All fields are fixed by the constructor and only read
 * afterwards.
 */
package com.dranetro.common.services.geography.model;

import java.io.Serializable;

/**
 * The area a client site is limited to. Type 2 limits by region, 3 by area, 4 by zone, any other
 * type by the identifier (a state) alone.
 */
public class ClientFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An inactive filter still keeps its type and values.
     */
    private final boolean active;
    private final int type;
    private final String identifier;
    private final String regionValue;
    private final String areaValue;
    private final String zoneValue;

    public ClientFilter(boolean active, int type, String identifier, String regionValue, String areaValue, String zoneValue) {
        this.active = active;
        this.type = type;
        // The strings are stored as given: null stays null and prints as "null" in toString.
        this.identifier = identifier;
        this.regionValue = regionValue;
        this.areaValue = areaValue;
        this.zoneValue = zoneValue;
    }

    public boolean isActive() {
        return active;
    }

    public int getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRegionValue() {
        return regionValue;
    }

    public String getAreaValue() {
        return areaValue;
    }

    public String getZoneValue() {
        return zoneValue;
    }

    @Override
    public String toString() {
        return "ClientFilter{active=" + active + ", type=" + type + ", identifier=" + identifier
                + ", region=" + regionValue + ", area=" + areaValue + ", zone=" + zoneValue + "}";
    }
}
