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
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import app.core.util.StringResolver;
import app.mobile.client.ui.fragment.NavigationHost;
import app.filebrowser.BaseFragment;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;

/**
 * Registration options fragment.
 *
 */
public class RegistrationOptionsFragment extends BaseFragment  implements View.OnClickListener {
	private NavigationHost navigator = null;
	private FieldIntakeCallbacks listener = null;
	
	/**
	 * Create the fragment and query the data key from the field intake callbacks listener
	 *
	 */	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onAttach runs before onCreate, so the listener is normally set by now. The check covers
		// a fragment created without a host.
		if (listener != null) {
			listener.getDataKey();
		}
	}

    /**
     * Set the navigation host and field intake callbacks listener
     *
     */
    @Override
    public void onAttach (Context context) {
        super.onAttach(context);

        // The host context must implement both NavigationHost and FieldIntakeCallbacks. If it does
        // not, these casts throw ClassCastException when the fragment attaches.
        navigator = (NavigationHost)context;
        listener = (FieldIntakeCallbacks)context;
    }

	/**
	 * Create the option fragment view
	 *
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Views cannot be built without an activity, so the base class handles this case.
	    if (getActivity() == null) { return super.onCreateView(inflater, container, savedInstanceState); }

	    //get the header height from the arguments
	    int rowHeight = 0;
	    // The header height comes from the "VIEW_HEIGHT" argument. With no arguments or no such
	    // key, the header is 0 high.
	    if (getArguments() != null) { rowHeight = getArguments().getInt("VIEW_HEIGHT", 0); }

	    //create the header container for the view
	    RelativeLayout headerContainer = LayoutFactory.createContainer(getActivity(), ViewIds.header_layout, ViewUtils.getColor(getActivity(), ColorIds.primary_background), rowHeight, RelativeLayout.LayoutParams.MATCH_PARENT);

	    //create the back button and add it to the header container
	    headerContainer.addView(LayoutFactory.createButton(getActivity(), StringResolver.resolve(getActivity(), StringIds.back), this));

	    //create the content wrapper for the header and separator
	    RelativeLayout wrapper = LayoutFactory.createWrapper(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.content_background), null, null);

	    wrapper.addView(headerContainer);
	    // The separator takes the header's id, so the header container above must keep
	    // ViewIds.header_layout.
	    wrapper.addView(LayoutFactory.createSeparator(getActivity(), ViewIds.header_separator, ViewIds.header_layout));
	    
	    return wrapper;
	}
	
	/**
	 * Handle the back button click.
	 *
	 */
	@Override
	public void onClick(View v) {
		if (v == null) { return; }
		
		// The button and its icon both count as back, and both go through onHardwareAction so a
		// tap acts like the hardware key.
		if (v.getId() == ViewIds.back_button || v.getId() == ViewIds.back_icon) {
		    onHardwareAction();
		}
	}
	
	/**
	 * Handle the user back action.
	 *
	 */
	@Override
	public void onHardwareAction() {
        super.onHardwareAction();

        if (navigator != null) {
            // This screen only navigates back; nothing is stored in the session first.
            navigator.navigateTo("RegistrationOptionsFG", 4);
        }
	}
}
