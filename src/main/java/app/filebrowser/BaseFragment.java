package app.filebrowser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

    /**
     * This is optional: hosts that do not implement TraceHost simply record no traces.
     */
    private TraceHost traceHost = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onAttach(Context context) {
        // Unlike the casts in FileViewFragment, a host without TraceHost is accepted here.
        if( context instanceof TraceHost ){
            traceHost = (TraceHost)context;
        }
        super.onAttach(context );
        X(context);
    }

    // --- Short names: several fragments were written against the minified androidx Fragment
    // (X = onAttach, e0 = onCreateView, U = onActivityCreated, q0 = onPause, v0 = onResume,
    // x0 = onStart, y0 = onStop; f = getActivity, k = getArguments, m = getContext, I = getView).
    // The real callbacks below run the matching hook once, so a subclass overrides the hook and
    // calls super on it; the base hooks do nothing.

    /** Hook run by onAttach after the host is attached. */
    public void X(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return e0(inflater, container, savedInstanceState);
    }

    /** Builds the fragment view; by default the fragment has none. */
    public View e0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        U(savedInstanceState);
    }

    /** Hook run once the host activity and the fragment view exist. */
    public void U(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        x0();
    }

    /** Hook run by onStart. */
    public void x0() {
    }

    @Override
    public void onResume() {
        super.onResume();
        v0();
    }

    /** Hook run by onResume. */
    public void v0() {
    }

    @Override
    public void onPause() {
        q0();
        super.onPause();
    }

    /** Hook run by onPause. */
    public void q0() {
    }

    @Override
    public void onStop() {
        y0();
        super.onStop();
    }

    /** Hook run by onStop. */
    public void y0() {
    }

    /** The host activity, or null while detached. */
    public final FragmentActivity f() {
        return getActivity();
    }

    /** The fragment arguments, or null when none were set. */
    public final Bundle k() {
        return getArguments();
    }

    /** The host context, or null while detached. */
    public final Context m() {
        return getContext();
    }

    /** The fragment view, or null before it is built or after it is destroyed. */
    public final View I() {
        return getView();
    }

    protected void addFragmentTrace( String strFragmentTag ){
        AppLogger.getInstance().log("GMo", "addFragmentTrace - START");
        if( traceHost != null ){
            traceHost.addTrace( strFragmentTag );
        }
    }

    /**
     * Returns false when there is no view to take the keyboard from.
     */
    protected boolean hideKeyboard() {
        if (getView() == null) {
            return false;
        }
        AccessibilityHelper.hideKeyboard(getView(), getActivity() );
        return true;
    }

    /**
     * Subclasses call this first and then handle back themselves, as FileViewFragment does.
     */
    public void onHardwareAction() {
        AppLogger.getInstance().log("GMo", "onHardwareActionDetected - START");
        addFragmentTrace( "onBackPressed");
    }

    protected void enableMenu() {
        setHasOptionsMenu( true );
    }

    protected void applyIconStyle(int nId, int nSourceId, int nIconColorId) {
        // Does nothing when the fragment view or the target view is missing.
        if (getView() == null || getView().findViewById(nId) == null ) {
            return;
        }
        ViewUtils.applyBackground( getView().findViewById(nId), ViewUtils.tintDrawable(getActivity(), nSourceId, nIconColorId, 1, 0, true) );
    }

    protected void setViewDescription(int nId, String strDescription ){
        if( getView() != null && getView().findViewById(nId) != null ){
            getView().findViewById(nId).setContentDescription(strDescription);
        }
    }

}
