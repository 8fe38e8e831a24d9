/*
 * Holds a military occupation choice on top of DetailData and adds a branch name. The no-argument
 * and type-only constructors give an empty, invalid entry. The branch constructor fills key, data
 * and branch name with the same text, and updateCriteria later replaces all three together.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailData;

/**
 * A military occupation (MOC) entry, or a military branch (type 14) when only the branch name
 * is set.
 */
public class MocData extends DetailData {

    private static final long serialVersionUID = 1L;

    /**
     * Never null: setBranchName turns null into an empty string.
     */
    private String branchName = "";

    /** An empty (not valid) entry: no MOC chosen. */
    public MocData() {
        this(0);
    }

    public MocData(int type) {
        super("", "", type);
    }

    /** A branch entry; the branch name is also its key and shown data. */
    public MocData(int type, String branchName) {
        super(branchName, branchName, type);
        setBranchName(branchName);
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName != null ? branchName : "";
    }

    public boolean hasBranchName() {
        // A name made only of whitespace counts as absent.
        return !"".equals(branchName.trim());
    }

    /** Replaces key, data and branch name at once (blanks clear the choice). */
    public void updateCriteria(String key, String data, String branchName) {
        setKey(key);
        setData(data);
        setBranchName(branchName);
    }

    @Override
    public String toString() {
        return "MocData{key=" + getKey() + ", data=" + getData() + ", branch=" + branchName + "}";
    }
}
