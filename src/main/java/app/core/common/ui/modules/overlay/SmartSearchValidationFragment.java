/*
 * Shows a message about a failed search query, chosen by the validation_type argument, and a
 * button that reports that type back to the host. The type is read once in onCreateView and
 * captured by the button's listener, so the tap sends the same value that picked the message. The
 * fragment never closes itself; what follows is up to the host.
 */
package app.core.common.ui.modules.overlay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import client.app.main.ui.fragments.HostActivity;

/**
 * What is wrong with a search query (module 34, "SmartSearchValidationFG", argument
 * validation_type): 4 the salary, 5 to 7 the place, others the query itself. Correcting it hands
 * the type to the host (onSearchValidationResult).
 */
public class SmartSearchValidationFragment extends BaseFragment {

    private HostActivity host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), null, "SmartSearchValidationFG");
        // Missing arguments give type 0, which falls to the query message.
        final int type = getArguments() != null ? getArguments().getInt("validation_type", 0) : 0;
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        int pad = ViewUtils.dpToPx(12, getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        // The header height is added to the normal top padding, which keeps the title below the
        // host's header.
        column.setPadding(pad, top + pad, pad, pad);
        TextView title = new TextView(getActivity());
        title.setText(StringResolver.getString(getActivity(), StringIds.validationTitle));
        title.setTextSize(20);
        column.addView(title);
        TextView message = new TextView(getActivity());
        // 4 picks the salary text and 5, 6 or 7 the place text. Every other value, including 0 to
        // 3, 8 and above, and negatives, picks the query text.
        message.setText(StringResolver.getString(getActivity(), type == 4 ? StringIds.validationSalary
                : type >= 5 && type <= 7 ? StringIds.validationLocation : StringIds.validationQuery));
        column.addView(message);
        Button fix = new Button(getActivity());
        fix.setId(ViewIds.validationFixButton);
        fix.setText(StringResolver.getString(getActivity(), StringIds.correctLabel));
        fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    // With no host attached the tap does nothing.
                    host.onSearchValidationResult(type);
                }
            }
        });
        column.addView(fix);
        root.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
