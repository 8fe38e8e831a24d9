/*
 * Carries either a filter data request or the session's search criteria, as the class comment
 * describes. Because it implements Serializable, every object it holds must be serializable too,
 * including ResumeSelection and the MOC, SOC and O*NET objects. The constructors that take
 * arguments all go through the three-argument one, which turns a null filterData into "". The
 * criteria setters likewise turn null strings into "". The occupation selections start as empty
 * objects, and getOnetSelection links the current SOC selection into the O*NET one on every read.
 */
package lib.mobile.common.core.model;

import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.OnetDataList;
import com.dranetro.common.services.occ.model.OnetSelection;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.occ.model.SocDataList;
import com.dranetro.common.services.occ.model.SocSelection;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's search filter, in two roles that share this class:
 * <ul>
 * <li>a filter data request: which list to load (field type 10-20, e.g. 11 cities), the filter
 * data it depends on (e.g. the state), the language, and the MOC branch names; also a plain
 * address to load (url, flag, type);</li>
 * <li>the search criteria of the session: search type and place, job time/type, salary,
 * resume, and the MOC, SOC and O*NET choices.</li>
 * </ul>
 */
public class SearchFilter implements Serializable {

    /**
     * Fixed, so serialized instances still read back after changes that stay compatible with Java
     * serialization.
     */
    private static final long serialVersionUID = 1L;

    // --- filter data request ---
    private String filterData = "";
    /**
     * Only the four-argument entry constructor sets this; every other instance keeps "".
     */
    private String fieldName = "";
    private boolean spanish;
    /**
     * Serves as both the list kind of a load and, through getBundleType, the type of the loaded
     * bundle. It is 0 for plain criteria.
     */
    private int fieldType;
    private int viewId;
    private boolean defaultEntry;
    /**
     * The caller's array is stored and returned as it is, not copied.
     */
    private String[] branchNames;

    // --- search criteria ---
    private int searchType;
    private String query = "";
    private String locationText = "";
    private String locationCode = "";
    private String city = "";
    private String county = "";
    private String electoralDistrict = "";
    private String senatorialDistrict = "";
    private String jobTime = "";
    private int jobType;
    private String salary = "";
    /**
     * Null until a resume is chosen; unlike the occupation selections below, it has no empty
     * default.
     */
    private ResumeSelection resumeSelection;
    /**
     * These start as empty objects, but their setters accept null, so a later read can still
     * return null.
     */
    private MocData mocData = new MocData();
    private OnetSelection onetSelection = new OnetSelection(new ArrayList<OnetData>());
    private SocSelection socSelection = new SocSelection(new ArrayList<SocData>());

    /** Empty search criteria. */
    public SearchFilter() {
    }

    /** A load of the given data (an address or a list's filter data) of the given type. */
    public SearchFilter(String filterData, boolean spanish, int fieldType) {
        this.filterData = filterData != null ? filterData : "";
        this.spanish = spanish;
        this.fieldType = fieldType;
    }

    /** A list load that also names the MOC branches to offer (type 14). */
    public SearchFilter(String filterData, boolean spanish, int fieldType, String[] branchNames) {
        this(filterData, spanish, fieldType);
        this.branchNames = branchNames;
    }

    /** A list load for the input view with the given id. */
    public SearchFilter(String filterData, boolean spanish, int fieldType, int viewId) {
        this(filterData, spanish, fieldType);
        this.viewId = viewId;
    }

    /** An entry of a filter values list; the default entry resets the filter of its type. */
    public SearchFilter(String fieldName, String filterData, boolean defaultEntry, int fieldType) {
        // Entries always start with spanish false, and only setSpanish changes it afterwards.
        this(filterData, false, fieldType);
        this.fieldName = fieldName != null ? fieldName : "";
        this.defaultEntry = defaultEntry;
    }

    // ---------------- filter data request ----------------

    public String getFilterData() {
        return filterData;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isSpanish() {
        return spanish;
    }

    public void setSpanish(boolean spanish) {
        this.spanish = spanish;
    }

    public int getFieldType() {
        return fieldType;
    }

    /** The type of the bundle loaded for this filter: its field type. */
    public int getBundleType() {
        // Always equals getFieldType.
        return fieldType;
    }

    public int getViewId() {
        return viewId;
    }

    public boolean isDefault() {
        return defaultEntry;
    }

    /** Null when no branches were given. */
    public String[] getBranchNames() {
        return branchNames;
    }

    // ---------------- search criteria ----------------

    /** 1 = by state, 2 = region, 3 = area, 4 = zone; 0 = none. */
    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query != null ? query : "";
    }

    /** The place as shown to the user. */
    public String getLocationText() {
        return locationText;
    }

    /** Sets the place: the text shown and the code sent (state code, ZIP...). */
    public void setLocation(String locationText, String locationCode) {
        // Both parts are replaced together, and a null for either one becomes "".
        this.locationText = locationText != null ? locationText : "";
        this.locationCode = locationCode != null ? locationCode : "";
    }

    /** The place's code (or its text when asCode is false); null when no place is set. */
    public String getLocation(boolean asCode) {
        // getLocation falls back to the other part when the requested one is blank. For example,
        // text "Austin, TX" with code "" and asCode true returns the text. When both parts are
        // blank it returns null, so null means no place at all; a value that is returned is not
        // trimmed.
        String value = asCode ? locationCode : locationText;
        if (value == null || "".equals(value.trim())) {
            value = asCode ? locationText : locationCode;
        }
        return value != null && !"".equals(value.trim()) ? value : null;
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

    public String getElectoralDistrict() {
        return electoralDistrict;
    }

    public void setElectoralDistrict(String electoralDistrict) {
        this.electoralDistrict = electoralDistrict != null ? electoralDistrict : "";
    }

    public String getSenatorialDistrict() {
        return senatorialDistrict;
    }

    public void setSenatorialDistrict(String senatorialDistrict) {
        this.senatorialDistrict = senatorialDistrict != null ? senatorialDistrict : "";
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime != null ? jobTime : "";
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    /** The salary as typed (a number of dollars), or "". */
    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary != null ? salary : "";
    }

    /** Null when no resume was chosen. */
    public ResumeSelection getResumeSelection() {
        return resumeSelection;
    }

    public void setResumeSelection(ResumeSelection resumeSelection) {
        this.resumeSelection = resumeSelection;
    }

    public MocData getMocData() {
        return mocData;
    }

    public void setMocData(MocData mocData) {
        // Stored as given, so after a null here getMocData, getMoc and getMocSelection all return
        // null.
        this.mocData = mocData;
    }

    /** Same as getMocData. */
    public MocData getMoc() {
        return mocData;
    }

    /** Same as getMocData. */
    public MocData getMocSelection() {
        return mocData;
    }

    public OnetSelection getOnetSelection() {
        // Relinking on each read means a later setSocSelection or setSocDataList shows up at the
        // next read. A null O*NET selection is returned as null without linking.
        if (onetSelection != null) {
            onetSelection.setSocGroups(socSelection);
        }
        return onetSelection;
    }

    public void setOnetSelection(OnetSelection onetSelection) {
        this.onetSelection = onetSelection;
    }

    /** Replaces the O*NET choices with the entries of the list. */
    public void setOnetDataList(OnetDataList list) {
        // A null list gives an empty selection, not null. The old selection object is dropped, and
        // the SOC groups are attached to the new one at its next read.
        this.onetSelection = new OnetSelection(list != null ? list.getItems() : new ArrayList<OnetData>());
    }

    public SocSelection getSocSelection() {
        return socSelection;
    }

    public void setSocSelection(SocSelection socSelection) {
        this.socSelection = socSelection;
    }

    /** Replaces the SOC choices with the entries of the list. */
    public void setSocDataList(SocDataList list) {
        // A null list gives an empty SOC selection. getOnetSelection links whichever SOC selection
        // is current, so this one reaches the O*NET selection at its next read.
        this.socSelection = new SocSelection(list != null ? list.getItems() : new ArrayList<SocData>());
    }

    @Override
    public String toString() {
        // The query, the place code and the SOC and O*NET choices are left out of this text.
        return "SearchFilter{type=" + fieldType + ", filterData=" + filterData + ", spanish=" + spanish
                + ", searchType=" + searchType + ", location=" + locationText + ", jobTime=" + jobTime
                + ", jobType=" + jobType + ", salary=" + salary + ", moc=" + mocData + "}";
    }

    /** The resume chosen to match jobs against. */
    public static class ResumeSelection implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Both values are final, so a different choice needs a new ResumeSelection passed to
         * setResumeSelection.
         */
        private final int id;
        private final boolean selected;

        public ResumeSelection(int id, boolean selected) {
            this.id = id;
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
