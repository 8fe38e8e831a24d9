/*
 * A serializable record of a saved search's job total and the date it was counted, built from a
 * search response by from. The setters turn null strings into empty ones, so id and date are never
 * null, and toString gives a one-line form for logs.
 */
package com.dranetro.common.services.storage.model;

import app.core.network.search.responses.JobSearchResponse;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import common.util.date.DateFormatter;

import java.io.Serializable;

/** The number of jobs a saved search found, with the date it was counted. */
public class JobCount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private int count;
    private String date = "";

    public JobCount() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id != null ? id : "";
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date != null ? date : "";
    }

    /**
     * The count of a search response: the id of the search that was sent, the number of open
     * positions of the jobs found, and today's date (DateFormatter style 2).
     */
    public static JobCount from(JobSearchResponse response) {
        JobCount jobCount = new JobCount();
        // The date is set before the null check, so even a null response yields a count of 0 with
        // today's date and an empty id.
        jobCount.setDate(new DateFormatter().format(2));
        if (response == null) {
            return jobCount;
        }
        // Without the sent request, the id stays empty while the positions are still summed.
        if (response.getRequest() != null) {
            jobCount.setId(response.getRequest().getId());
        }
        // Positions are summed rather than headers counted. Headers with 3 and 2 positions plus a
        // null header give 5, and a null or empty header list gives 0.
        int total = 0;
        if (response.getHeaders() != null) {
            for (VosJobSearchHeader header : response.getHeaders()) {
                if (header != null) {
                    total += header.getPositions();
                }
            }
        }
        jobCount.setCount(total);
        return jobCount;
    }

    @Override
    public String toString() {
        return "JobCount{id=" + id + ", count=" + count + ", date=" + date + "}";
    }
}
