/*
 * Parses an employer info answer into an EmployerInfo, built from the "employerInfo" object, and a
 * list of job search headers from the "jobs" array. Both readings tolerate missing keys: the
 * employer becomes null and the job list empty. toJson writes the employer back under
 * "employerInfo" through EmployerInfo.toJson, giving an object that holds that key or nothing.
 * EmployerInfo is an immutable nested value with its own JSON reading and writing.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import app.core.service.api.response.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The server's answer to an employer info request: what is known about the employer of a job.
 * It is handed to the employer research module as a Serializable argument.
 */
public class EmployerInfoResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private EmployerInfo employerInfo;
    /** The employer's open jobs ("jobs"), which the research module lists. */
    private java.util.ArrayList<com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader> jobs = new java.util.ArrayList<>();

    public EmployerInfoResponse() {
    }

    public java.util.ArrayList<com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader> getJobs() {
        return jobs;
    }

    /** Null when the server sent no employer. */
    public EmployerInfo getEmployerInfo() {
        return employerInfo;
    }

    public void setEmployerInfo(EmployerInfo employerInfo) {
        this.employerInfo = employerInfo;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // EmployerInfo.fromJson returns null for a null object, so a missing or non-object
        // "employerInfo" leaves getEmployerInfo null.
        employerInfo = EmployerInfo.fromJson(json.optJSONObject("employerInfo"));
        java.util.ArrayList<com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader> list =
                optList(json, "jobs", com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader::fromJson);
        // The list starts empty and a null from optList is replaced, so getJobs never returns
        // null; each element goes through VosJobSearchHeader.fromJson.
        jobs = list != null ? list : new java.util.ArrayList<>();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // With no employer the object stays empty, so a null employer is written as no key
            // rather than as a JSON null.
            if (employerInfo != null) {
                json.put("employerInfo", employerInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Company name, address, web site and description of an employer. */
    public static class EmployerInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String company;
        private final String address;
        private final String website;
        private final String description;

        public EmployerInfo(String company, String address, String website, String description) {
            this.company = company;
            this.address = address;
            this.website = website;
            this.description = description;
        }

        public String getCompany() {
            return company;
        }

        public String getAddress() {
            return address;
        }

        public String getWebsite() {
            return website;
        }

        public String getDescription() {
            return description;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                // org.json drops a key whose value is null on put, so null fields are absent from
                // the object instead of written as null.
                json.put("company", company);
                json.put("address", address);
                json.put("website", website);
                json.put("description", description);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public static EmployerInfo fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            return new EmployerInfo(optText(json, "company"), optText(json, "address"),
                    optText(json, "website"), optText(json, "description"));
        }

        @Override
        public String toString() {
            return "EmployerInfo{company=" + company + "}";
        }
    }
}
