/*
 * Parses the answer to a job application detail request into an apply flag, two messages,
 * requirements, allowed apply options and question sets. parseBody fills every field from the body
 * and replaces a null option or question list with an empty one, so the two list getters never
 * return null. hasOptions scans the options by their already-applied flag. getDetailRequest casts
 * what getRequest returns, so callers can learn which job the answer belongs to.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.core.service.api.response.HttpResult;

import com.dranetro.gsimobilewslib.mobile_apply.model.AllowedApplyOptions;
import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionSet;
import com.dranetro.gsimobilewslib.mobile_apply.model.Requirements;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * How the user can apply for a job: whether applying is possible (and why not), the apply
 * options the server allows, and the employer's questions.
 */
public class VosJobApplicationDetailResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private boolean canApply;
    private String cantApplyReason;
    private String usCitizenMessage;
    private ArrayList<AllowedApplyOptions> applyOptions = new ArrayList<>();
    private ArrayList<QuestionSet> questionSet = new ArrayList<>();
    private Requirements requirements;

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

    /** The allowed apply options; empty when there are none. */
    public ArrayList<AllowedApplyOptions> getApplyOptions() {
        return applyOptions;
    }

    /** The employer's questions; empty when there are none. */
    public ArrayList<QuestionSet> getQuestionSet() {
        return questionSet;
    }

    public Requirements getRequirements() {
        return requirements;
    }

    /** type 0: an option was already applied with; type 1: an option is still available. */
    public boolean hasOptions(int type) {
        for (AllowedApplyOptions option : applyOptions) {
            // Type 0 looks for an option whose getAlreadyApplied() is true; any other type, not
            // only 1, looks for one where it is false. Null entries are skipped, and an empty list
            // gives false.
            if (option != null && option.getAlreadyApplied() == (type == 0)) {
                return true;
            }
        }
        return false;
    }

    /** The request this answers (it names the job). */
    public VosUserApplicationDetailRequest getDetailRequest() {
        // Gives null when getRequest returns another type or null, since instanceof is false for
        // null.
        return getRequest() instanceof VosUserApplicationDetailRequest
                ? (VosUserApplicationDetailRequest) getRequest() : null;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        canApply = json.optBoolean("canApply", false);
        cantApplyReason = optText(json, "cantApplyReason");
        usCitizenMessage = optText(json, "usCitizenMessage");
        // requirements is always a new object after parsing, even when "hiringRequirements" is
        // missing; before parsing it is null.
        requirements = new Requirements(optText(json, "hiringRequirements"));
        ArrayList<AllowedApplyOptions> options = optList(json, "applyOptions", AllowedApplyOptions::fromJson);
        applyOptions = options != null ? options : new ArrayList<>();
        ArrayList<QuestionSet> questions = optList(json, "questionSet", QuestionSet::fromJson);
        questionSet = questions != null ? questions : new ArrayList<>();
    }

    @Override
    public String toString() {
        return "VosJobApplicationDetailResponse{" + super.toString() + ", canApply=" + canApply
                + ", options=" + applyOptions + "}";
    }
}
