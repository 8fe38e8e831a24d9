/*
 * Extends DetailData for an O*NET occupation, always with type 17. The title is stored as the data
 * and the code as the key, so isValid needs both.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailData;

/**
 * An O*NET occupation: its title (the data), its O*NET code (the key) and the SOC group it was
 * loaded for.
 */
public class OnetData extends DetailData {

    private static final long serialVersionUID = 1L;

    private final String socGroup;
    private String socGroupDescription = "";

    public OnetData(String socGroup, String title, String onetCode) {
        super(title, onetCode, 17);
        // Null becomes an empty string, so OnetSelection.getData can trim the group without
        // checks.
        this.socGroup = socGroup != null ? socGroup : "";
    }

    public String getSocGroup() {
        return socGroup;
    }

    /** Extra text of the group entry; for the "all" entry "true" keeps the group's SOC choice. */
    public String getSocGroupDescription() {
        return socGroupDescription;
    }

    public void setSocGroupDescription(String socGroupDescription) {
        // Null becomes an empty string, so the description is never null.
        this.socGroupDescription = socGroupDescription != null ? socGroupDescription : "";
    }

    @Override
    public String toString() {
        return "OnetData{code=" + getKey() + ", title=" + getData() + ", group=" + socGroup + "}";
    }
}
