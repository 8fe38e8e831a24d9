/*
 * Builds a plain white screen in code, with a back button above a DatePicker, for setting one date
 * field of a registration form. The host activity supplies both the form callbacks and navigation,
 * and onAttach captures them. Pressing back, on screen or through the hardware action, writes the
 * picked date into the field named by callbacks.getDataKey() and then navigates on. The picker
 * exists only after onCreateView, so setDate and getDate must be called after the view is created.
 */
package lib.mobile.common.ui.fragment.registration;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Locale;

import app.StringIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import app.mobile.client.ui.fragment.NavigationHost;

/** Picks the date of the form field being edited; back hands it over as MM/DD/YYYY. */
public class RegistrationDatePickerFragment extends BaseFragment implements View.OnClickListener {

    private FieldIntakeCallbacks callbacks = null;
    private NavigationHost navigator = null;
    private DatePicker picker = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both FieldIntakeCallbacks and NavigationHost, otherwise
        // attaching throws ClassCastException.
        callbacks = (FieldIntakeCallbacks) context;
        navigator = (NavigationHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        Button back = new Button(getActivity());
        back.setText(StringResolver.resolve(getActivity(), StringIds.back));
        back.setOnClickListener(this);
        layout.addView(back);
        picker = new DatePicker(getActivity());
        layout.addView(picker);
        return layout;
    }

    /** The picked date, MM/DD/YYYY. */
    public String getDate() {
        // DatePicker months run from 0 to 11, hence the +1: month index 0 and day 7 give "01/07/"
        // followed by the four-digit year. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d/%02d/%04d", picker.getMonth() + 1, picker.getDayOfMonth(), picker.getYear());
    }

    public void setDate(int year, int month, int day) {
        // Takes a month from 1 to 12 and converts it to the picker's 0-based month, the inverse of
        // getDate.
        picker.updateDate(year, month - 1, day);
    }

    @Override
    public void onClick(View v) {
        // The on-screen back button takes the same path as the hardware back action.
        onHardwareAction();
    }

    @Override
    public void onHardwareAction() {
        super.onHardwareAction();
        // When the fragment is detached or its view does not exist yet, no date is written, but
        // navigation below still runs.
        if (callbacks != null && picker != null) {
            callbacks.updateDate(callbacks.getDataKey(), getDate());
        }
        if (navigator != null) {
            navigator.navigateTo("NavRegDatePickerFG", 4);
        }
    }
}
