/*
 * Describes the choices offered for the next location field, together with the source file and the
 * selection they were filtered by. The type and field name are fixed at construction; the filter
 * data, file name and options are filled in later through setters.
 */
package com.dranetro.common.services.geography.model;

import common.model.InputSelection;

import java.io.Serializable;
import java.util.ArrayList;

/** The choices for the next location field, with the file and the selection they came from. */
public class LocationOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int type;
    private final String fieldName;
    /**
     * The mutable strings and the options list are never null: they start empty, and the setters
     * turn null into an empty value.
     */
    private String filterData = "";
    private String fileName = "";
    private ArrayList<InputSelection> options = new ArrayList<>();

    public LocationOptions(int type) {
        // Without a field name, the name is the empty string.
        this(type, "");
    }

    public LocationOptions(int type, String fieldName) {
        this.type = type;
        this.fieldName = fieldName != null ? fieldName : "";
    }

    public int getType() {
        return type;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFilterData() {
        return filterData;
    }

    public void setFilterData(String filterData) {
        this.filterData = filterData != null ? filterData : "";
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName != null ? fileName : "";
    }

    public ArrayList<InputSelection> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<InputSelection> options) {
        // The given list is kept, not copied, so changes the caller makes afterwards show up here.
        this.options = options != null ? options : new ArrayList<>();
    }

    @Override
    public String toString() {
        return "LocationOptions{type=" + type + ", file=" + fileName + ", options=" + options.size() + "}";
    }
}
