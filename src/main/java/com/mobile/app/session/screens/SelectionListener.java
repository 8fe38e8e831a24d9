/*
 * Callbacks for three kinds of occupation pick, each with an int which plus the picked data. The
 * O*NET callback carries a list, while the MOC and SOC callbacks carry a single entry.
 */
package com.mobile.app.session.screens;

import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.SocData;

import java.util.ArrayList;

/**
 * Receives the occupation picks (military code, O*NET titles, SOC group) of the filter lists.
 */
public interface SelectionListener {

    void onUpdateMocSelection(int which, MocData md);

    void onUpdateOnetSelection(int which, ArrayList<OnetData> od);

    void onUpdateSocSelection(int which, SocData sd);
}
