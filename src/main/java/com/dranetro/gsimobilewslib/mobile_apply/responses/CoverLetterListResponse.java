/*
 * Parses the "coverLetters" array of the body into CoverLetter objects, one per element, through
 * CoverLetter.fromJson.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.core.service.api.response.HttpResult;

import com.dranetro.gsimobilewslib.mobile_apply.model.CoverLetter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The user's cover letters to apply with. */
public class CoverLetterListResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private ArrayList<CoverLetter> coverLetters;

    public ArrayList<CoverLetter> getCoverLetters() {
        return coverLetters;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        // The result of optList is stored without a null check, so getCoverLetters can return
        // null, both before parsing and when optList gives null.
        coverLetters = optList(json, "coverLetters", CoverLetter::fromJson);
    }
}
