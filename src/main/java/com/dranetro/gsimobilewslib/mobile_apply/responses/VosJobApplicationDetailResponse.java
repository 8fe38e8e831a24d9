package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.core.service.api.response.HttpResult;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * How the user can apply for a job: whether applying is possible (and why not), and the apply
 * options the server allows, given by their type codes (0 = already applied, 1 = apply in the app).
 */
public class VosJobApplicationDetailResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private boolean canApply;
    private String cantApplyReason;
    private String usCitizenMessage;
    private ArrayList<Integer> applyOptions = new ArrayList<>();

    public VosJobApplicationDetailResponse() {
    }

    public boolean getCanApply() {
        return canApply;
    }

    public String getCantApplyReason() {
        return cantApplyReason;
    }

    public String getUSCitizenMessage() {
        return usCitizenMessage;
    }

    /** Type codes of the allowed apply options; empty when there are none. */
    public ArrayList<Integer> getApplyOptions() {
        return applyOptions;
    }

    /** True when an apply option of the given type is allowed. */
    public boolean hasOptions(int type) {
        return applyOptions.contains(type);
    }

    /** The request this answers (it names the job). */
    public VosUserApplicationDetailRequest getSearchRequest() {
        return getRequest() instanceof VosUserApplicationDetailRequest
                ? (VosUserApplicationDetailRequest) getRequest() : null;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        canApply = json.optBoolean("canApply", false);
        cantApplyReason = optText(json, "cantApplyReason");
        usCitizenMessage = optText(json, "usCitizenMessage");
        applyOptions = new ArrayList<>();
        JSONArray options = json.optJSONArray("applyOptions");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                if (option != null && option.has("type")) {
                    applyOptions.add(option.getInt("type"));
                }
            }
        }
    }

    @Override
    public String toString() {
        return "VosJobApplicationDetailResponse{" + super.toString() + ", canApply=" + canApply
                + ", options=" + applyOptions + "}";
    }
}
