/*
 * Sets the screen name "SocSelectionFG" and then builds its view through BaseDetailFragment's
 * onCreateView. The name is assigned before delegating, so it is already set when the superclass
 * call runs.
 */
package com.mobile.app.session.screens.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.jobdetail.BaseDetailFragment;

/**
 * The SOC occupation groups ("SocSelectionFG", module 26). A pick goes to the host's
 * onUpdateSocSelection; the list is refreshed when the O*NET picks change.
 */
public class SocSelectionFragment extends BaseDetailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenName = "SocSelectionFG";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
