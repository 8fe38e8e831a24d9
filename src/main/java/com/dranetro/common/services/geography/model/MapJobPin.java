/*
 * Groups the jobs that share one map position under a single key; the key and the job list are set
 * after construction and are never null.
 */
package com.dranetro.common.services.geography.model;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.io.Serializable;
import java.util.ArrayList;

/** One map marker: the "lat,lng" key of a place and the jobs found there. */
public class MapJobPin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key = "";
    private ArrayList<VosJobSearchHeader> jobs = new ArrayList<>();

    public MapJobPin() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key != null ? key : "";
    }

    public ArrayList<VosJobSearchHeader> getJobs() {
        return jobs;
    }

    public void setJobs(ArrayList<VosJobSearchHeader> jobs) {
        // The list is stored as given, so the caller and the pin share it; null becomes a new
        // empty list.
        this.jobs = jobs != null ? jobs : new ArrayList<>();
    }

    @Override
    public String toString() {
        return "MapJobPin{key=" + key + ", jobs=" + jobs.size() + "}";
    }
}
