/*
 * Builds a screen with a header holding a back button, a separator below it, and a yes/no button
 * row, then turns clicks into navigation requests. onAttach stores the host context as both the
 * navigation host and the intake callbacks, and onCreateView asks those callbacks whether an
 * option is already set so the button row can reflect it. The back button and the hardware back
 * action share onHardwareAction. That method opens a section when the callbacks report a
 * selection, and otherwise navigates with code 1. A yes click navigates with code 4.
 */
package app.registration.formentry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.common.util.network.ConnectivityChecker;
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import c.a.a.j.l.AppConfig;
import app.core.util.StringResolver;
import app.mobile.client.ui.fragment.NavigationHost;
import app.filebrowser.BaseFragment;
import app.jobapply.view.LayoutFactory;
import app.jobapply.view.YesNoButtonsView;
import app.jobapply.util.ViewUtils;

/**
 * Registration selection fragment with yes/no buttons.
 *
 */
public class RegistrationSelectionFragment extends BaseFragment implements View.OnClickListener {
	private NavigationHost navigator = null;
	private FieldIntakeCallbacks listener = null;
	private boolean isOptionSet = false;
	
	/**
	 * Set the navigation host and field intake callbacks listener
	 *
	 */
	@Override
	public void onAttach (Context context) {
		super.onAttach(context);
		
		// Both casts throw ClassCastException unless the host context implements both interfaces.
		navigator = (NavigationHost)context;
		listener = (FieldIntakeCallbacks)context;
	}
	
	/**
	 * Create the selection fragment view
	 *
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Without an activity, only the base fragment's view is returned, with no header or
	    // buttons.
	    if (getActivity() == null) { return super.onCreateView(inflater, container, savedInstanceState); }

        int rowHeight = AppConfig.getInstance().getRowHeight();
        // A null listener counts as no option set, so the buttons get false.
        isOptionSet = (listener != null && listener.hasOption()) ? true : false;

	    //create the buttons view and the header container for the view
	    YesNoButtonsView buttonView = new YesNoButtonsView();
	    RelativeLayout headerContainer = LayoutFactory.createContainer(getActivity(), ViewIds.header_layout, ViewUtils.getColor(getActivity(), ColorIds.primary_background), rowHeight, RelativeLayout.LayoutParams.MATCH_PARENT);

	    //create the back button and add it to the header container
	    headerContainer.addView(LayoutFactory.createButton(getActivity(), StringResolver.resolve(getActivity(), StringIds.back), this));

	    //create the content wrapper for the header and the buttons
	    RelativeLayout wrapper = LayoutFactory.createWrapper(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.content_background), null, null);

	    wrapper.addView(headerContainer);
	    wrapper.addView(LayoutFactory.createSeparator(getActivity(), ViewIds.header_separator, ViewIds.header_layout));
	    wrapper.addView(buttonView.createYesNoButtons(getActivity(), this, isOptionSet));

	    return wrapper;
	}

	/**
	 * Handle button clicks for the selections.
	 *
	 */
	@Override
	public void onClick(View v) {
		if (v == null) { return; }

		if (v.getId() == ViewIds.back_button  || v.getId() == ViewIds.back_icon) {
			onHardwareAction();
		}
		else if (v.getId() == ViewIds.yes_button_layout && ConnectivityChecker.isOnline(getActivity())) {
            if (navigator != null) {
                navigator.navigateTo("RegistrationSelectionFG", 4);
            }
		}
	}
	
	/**
	 * Handle user hardware back event.
	 *
	 */
	@Override
	public void onHardwareAction() {
		super.onHardwareAction();
		
		// The && is evaluated before the ?:, so this is true only when a listener exists and
		// reports a selection.
		boolean hasSelection = listener != null &&listener.hasSelection() ? true : false;
		if (navigator != null) {
		    if (hasSelection) {
		        // Reaching this branch requires hasSelection to be true, which already proved the
		        // listener is non-null.
		        listener.openSection("RegistrationSelectionFG");
		    } else {
		        navigator.navigateTo("RegistrationSelectionFG", 1);
            }
		}
	}
}
