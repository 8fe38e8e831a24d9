/*
 * Shows the base detail screen under the screen name LocationSelectionFG.
 */
package app.jobdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LocationSelectionFragment 
extends BaseDetailFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Set before the superclass builds the view, so the name is in place while it runs.
        screenName = "LocationSelectionFG";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
