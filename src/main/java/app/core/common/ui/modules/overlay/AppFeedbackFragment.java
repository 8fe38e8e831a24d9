/*
 * Builds a scrolling feedback form and hands its values to the activity when Send is tapped. The
 * four inputs are final locals that the Send listener reads at tap time, so the fragment keeps no
 * state in fields. Send acts only when the activity implements FeedbackListener, and Cancel only
 * when it is a HostActivity; under any other activity both buttons do nothing.
 */
package app.core.common.ui.modules.overlay;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.app.session.screens.FeedbackListener;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import client.app.main.ui.fragments.HostActivity;

/**
 * The feedback form (module 21, "AppFeedbackFG"): e-mail, category, comment and whether a reply
 * is wanted. Send hands them to the activity's sendFeedback (which confirms them in
 * FeedbackDialog); Cancel closes the form (onDialogNavSupportSelected 21).
 */
public class AppFeedbackFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, "AppFeedbackFG");
        // The header height is applied below as the scroll view's top padding. It is 0 when there
        // are no arguments.
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        // Converts 12 dp with the display density; for example, density 3.0 gives 36 px on each
        // side.
        int pad = ViewUtils.dpToPx(12, getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(getActivity());
        title.setText(StringResolver.getString(getActivity(), StringIds.feedbackTitle));
        title.setTextSize(20);
        form.addView(title);

        final EditText email = new EditText(getActivity());
        email.setId(ViewIds.feedbackEmail);
        email.setHint(StringResolver.getString(getActivity(), StringIds.feedbackEmailHint));
        // The e-mail type only changes the keyboard and checks nothing. Send passes whatever was
        // typed, trimmed.
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addView(email);

        final Spinner category = new Spinner(getActivity());
        category.setId(ViewIds.feedbackCategory);
        // Send passes the selected item's display text, not its index. String.valueOf turns a null
        // selection into "null" rather than failing.
        category.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, new String[]{
                StringResolver.getString(getActivity(), StringIds.feedbackCategory0),
                StringResolver.getString(getActivity(), StringIds.feedbackCategory1),
                StringResolver.getString(getActivity(), StringIds.feedbackCategory2)}));
        form.addView(category);

        final EditText comment = new EditText(getActivity());
        comment.setId(ViewIds.feedbackComment);
        comment.setHint(StringResolver.getString(getActivity(), StringIds.feedbackCommentHint));
        // The comment may contain line breaks, and minLines sizes the box without limiting the
        // length. Unlike the e-mail, the comment is sent untrimmed.
        comment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        comment.setMinLines(4);
        form.addView(comment);

        final CheckBox reply = new CheckBox(getActivity());
        reply.setId(ViewIds.feedbackReply);
        reply.setText(StringResolver.getString(getActivity(), StringIds.feedbackReply));
        form.addView(reply);

        LinearLayout buttons = new LinearLayout(getActivity());
        Button cancel = new Button(getActivity());
        cancel.setText(StringResolver.getString(getActivity(), StringIds.cancelLabel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the fragment is detached, getActivity() is null and instanceof is false, so
                // the cast can never fail.
                if (getActivity() instanceof HostActivity) {
                    ((HostActivity) getActivity()).onDialogNavSupportSelected(21, null);
                }
            }
        });
        buttons.addView(cancel);
        Button send = new Button(getActivity());
        send.setId(ViewIds.feedbackSend);
        send.setText(StringResolver.getString(getActivity(), StringIds.send));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the listener check, so the keyboard is dismissed even when the
                // activity takes no feedback.
                hideKeyboard();
                if (getActivity() instanceof FeedbackListener) {
                    ((FeedbackListener) getActivity()).sendFeedback(email.getText().toString().trim(),
                            String.valueOf(category.getSelectedItem()), comment.getText().toString(), reply.isChecked());
                }
            }
        });
        buttons.addView(send);
        form.addView(buttons);

        ScrollView scroll = new ScrollView(getActivity());
        // Padding, not a margin, keeps the form below the header while the scroll view still fills
        // the whole root.
        scroll.setPadding(0, top, 0, 0);
        scroll.addView(form);
        root.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
