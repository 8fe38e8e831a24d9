/*
 * Holds the user's search place as strings that are never null, because the setters turn null into
 * an empty string. isValid decides whether there is a place to search at all, and toText turns the
 * place into the one-line text used in the search options.
 */
package com.dranetro.common.services.core.search;

import java.io.Serializable;

/** The place the user searches in: state (code and name), city, county and ZIP code. */
public class SearchLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String stateCode = "";
    private String stateName = "";
    private String city = "";
    private String county = "";
    private String zip = "";

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * Sets both state fields in one call; null for either becomes an empty string.
     */
    public void setState(String code, String name) {
        stateCode = code != null ? code : "";
        stateName = name != null ? name : "";
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city != null ? city : "";
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county != null ? county : "";
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip != null ? zip : "";
    }

    /** A place to search: a state or a ZIP code. */
    public boolean isValid() {
        // A city or county alone does not count: with a blank state code and a blank ZIP, the
        // place is invalid.
        return !"".equals(stateCode.trim()) || !"".equals(zip.trim());
    }

    /** As typed in the search options: "ZIP", "City, ST" or "ST". */
    public String toText() {
        // A ZIP wins over everything else, even when a city and state are also set.
        if (!"".equals(zip.trim())) {
            return zip.trim();
        }
        // For example, city "Austin" with state code "TX" gives "Austin, TX", and a blank city
        // with "TX" gives "TX".
        return !"".equals(city.trim()) ? city.trim() + ", " + stateCode.trim() : stateCode.trim();
    }

    @Override
    public String toString() {
        return "SearchLocation{" + city + "|" + county + "|" + stateCode + "|" + zip + "}";
    }
}
