/*
 * Immutable holder for one string of hiring requirements, set only through the constructor. It has
 * no JSON reading or writing of its own.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import java.io.Serializable;

/** What the employer requires of applicants. */
public class Requirements implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String hiringRequirements;

    public Requirements(String hiringRequirements) {
        this.hiringRequirements = hiringRequirements;
    }

    public String getHiringRequirements() {
        return hiringRequirements;
    }
}
