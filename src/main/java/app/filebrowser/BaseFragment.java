/*
 * Provides fragment helpers that act on the fragment's view once it exists. Each view-based helper
 * returns without effect while getView() is null or the target id is absent. Hardware back actions
 * are recorded as traces on the hosting activity, but only when that activity implements
 * TraceHost, which onAttach checks.
 */
package app.filebrowser;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.AccessibilityHelper;
import core.app.common.util.helpers.AppLogger;
import app.util.TraceHost;
import app.jobapply.util.ViewUtils;

/**
 * Base class for fragments:
 * 1) reports the hardware back action as a fragment trace
 * 2) can hide the keyboard
 */
public class BaseFragment extends Fragment {

    private TraceHost traceHost = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onAttach(Context context) {
        // The host is kept only if it implements TraceHost; otherwise traceHost stays null and
        // every later trace is dropped.
        if( context instanceof TraceHost ){
            traceHost = (TraceHost)context;
        }
        super.onAttach(context );
    }

    protected void addFragmentTrace( String strFragmentTag ){
        AppLogger.getInstance().log("GMo", "addFragmentTrace - START");
        if( traceHost != null ){
            traceHost.addTrace( strFragmentTag );
        }
    }

    protected boolean hideKeyboard() {
        if (getView() == null) {
            // Returns false when no view exists, before onCreateView or after onDestroyView, so
            // callers can tell that no keyboard was hidden.
            return false;
        }
        AccessibilityHelper.hideKeyboard(getView(), getActivity() );
        return true;
    }

    public void onHardwareAction() {
        AppLogger.getInstance().log("GMo", "onHardwareActionDetected - START");
        // Subclasses that override this should call super so the back action is still traced;
        // FileViewFragment does this and then navigates up.
        addFragmentTrace( "onBackPressed");
    }

    protected void enableMenu() {
        setHasOptionsMenu( true );
    }

    protected void applyIconStyle(int nId, int nSourceId, int nIconColorId) {
        if (getView() == null || getView().findViewById(nId) == null ) {
            return;
        }
        // The source drawable, tinted with the colour resource, becomes the target view's
        // background.
        ViewUtils.applyBackground( getView().findViewById(nId), ViewUtils.tintDrawable(getActivity(), nSourceId, nIconColorId, 1, 0, true) );
    }

    protected void setViewDescription(int nId, String strDescription ){
        if( getView() != null && getView().findViewById(nId) != null ){
            getView().findViewById(nId).setContentDescription(strDescription);
        }
    }

}
