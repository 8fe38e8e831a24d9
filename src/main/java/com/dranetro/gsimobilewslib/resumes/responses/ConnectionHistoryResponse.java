/*
 * Parses the body's "result" object into a Result that wraps a list of HistoryEntry objects read
 * from its "entries" array. A Result is created only when "result" is present, and its list is
 * then never null.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import app.core.service.api.response.HttpResult;

import lib.mobile.services.connection.model.HistoryEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The accounts the user connected, oldest first. */
public class ConnectionHistoryResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private Result result;

    /** Null when the server sent no result. */
    public Result getResult() {
        return result;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        JSONObject body = json.optJSONObject("result");
        if (body != null) {
            List<HistoryEntry> list = optList(body, "entries", HistoryEntry::fromJson);
            // A "result" without "entries" still gives a Result holding an empty list, so an empty
            // history differs from no result at all.
            result = new Result(list != null ? list : new ArrayList<>());
        }
    }

    /** The history entries. */
    public static class Result implements Serializable {

        private static final long serialVersionUID = 1L;

        private final List<HistoryEntry> entries;

        public Result(List<HistoryEntry> entries) {
            this.entries = entries;
        }

        public List<HistoryEntry> getEntries() {
            return entries;
        }
    }
}
