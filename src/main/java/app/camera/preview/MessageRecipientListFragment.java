/*
 * Shows a list of recipients to pick for a new message, with a back label that returns to the
 * composer. onCreateView builds the header and an empty ListView, and onStart fills the list once
 * from the INBOX_LIST argument, which Recipient.fromStrings converts. Tapping a selectable
 * recipient with a non-blank email passes its address to the host, which must implement
 * MessageActionListener. Back taps and onCloseClicked both ask the host to pop this screen by its
 * tag.
 */
package app.camera.preview;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.message.callback.MessageActionListener;
import app.core.message.model.Recipient;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import app.ui.adapter.message.RecipientAdapter;
import app.filebrowser.BaseFragment;

import java.util.ArrayList;

public class MessageRecipientListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach to the hosting context; the cast throws if the host does not implement the
     * interface.
     */
    private MessageActionListener listener = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (MessageActionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout rllHeader = LayoutFactory.createLayout(getActivity(),
                ViewIds.RECIPIENT_HEADER, ViewUtils.getColor(getActivity(), ColorIds.PRIMARY),
                LayoutFactory.getHeaderHeight(getActivity(), ViewIds.HEADER_STYLE), RelativeLayout.LayoutParams.MATCH_PARENT);

        rllHeader.addView(LayoutFactory.createMessageBackLabel(getActivity(),
                StringResolver.resolve(getActivity(), StringIds.BACK_TO_COMPOSER), this));

        rllHeader.addView(LayoutFactory.createTitleView(getActivity(), 0, ViewUtils.getTextColor(getActivity()),
                StringResolver.resolve(getActivity(), StringIds.RECIPIENTS),
                ViewUtils.getColor(getActivity(), ColorIds.PRIMARY)));

        RelativeLayout.LayoutParams lpList = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list sits below the separator that onCreateView adds with the DIVIDER id under the
        // header.
        lpList.addRule(RelativeLayout.BELOW, ViewIds.DIVIDER);

        ListView lvRecipients = new ListView(getActivity());
        lvRecipients.setId(ViewIds.RECIPIENT_LIST);
        lvRecipients.setLayoutParams(lpList);

        if (getActivity() != null) {

            // The adapter starts empty so refreshRecipientList sees zero entries and loads the
            // data in onStart.
            lvRecipients.setAdapter(new RecipientAdapter(getActivity(), new ArrayList<Recipient>()));

            lvRecipients.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Recipient selection = null;

                    // Rows whose item is null or not a Recipient are ignored.
                    if (parent != null && parent.getAdapter().getItem(position) != null
                            && parent.getAdapter().getItem(position) instanceof Recipient) {

                        AppLogger.getInstance().i("MRLFG", "onItemClick --- selection:" + parent.getAdapter().getItem(position).toString());

                        selection = (Recipient) parent.getAdapter().getItem(position);

                        // A tap is forwarded only if the recipient is selectable and its address
                        // has an email that is not blank after trimming.
                        if (selection.isSelectable()
                                && selection.getAddress() != null && selection.getAddress().getEmail() != null
                                && !"".equals(selection.getAddress().getEmail().trim())) {

                            if (listener != null) {
                                listener.onRecipientSelected(selection.getAddress());
                            }

                        }

                    }

                }

            });

        }

        // Animates layout changes in the list, such as rows appearing when it is filled.
        lvRecipients.setLayoutTransition(new LayoutTransition());

        RelativeLayout rllMessageRecipient = LayoutFactory.createScreen(getActivity(),
                ViewUtils.getColor(getActivity(), ColorIds.PRIMARY), this, "MessageRecipientListFG");

        rllMessageRecipient.addView(rllHeader);
        rllMessageRecipient.addView(LayoutFactory.createSeparator(getActivity(), ViewIds.DIVIDER, ViewIds.RECIPIENT_HEADER));
        rllMessageRecipient.addView(lvRecipients);

        return rllMessageRecipient;
    }

    @Override
    public void onClick(View view) {

        if (view == null) {
            return;
        }

        if (view.getId() == ViewIds.BACK_IMAGE || view.getId() == ViewIds.BACK_LABEL
                || view.getId() == ViewIds.BACK_AREA) {
            AppLogger.getInstance().i("MRLFG", "onClick --- imgBack/tvGoBack");

            if (listener != null) {
                // Uses the same tag as createScreen, so the host pops back past this screen.
                listener.popTo("MessageRecipientListFG");
            }
        }

    }

    public void onCloseClicked() {
        closeRecipientList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so getView() is set when the list is refreshed.
        refreshRecipientList();
    }

    protected void closeRecipientList() {
        if (listener != null) {
            listener.popTo("MessageRecipientListFG");
        }
    }

    /**
     * Fills the list from the arguments only while it is empty, so returning to this screen keeps
     * the rows it already has.
     */
    private void refreshRecipientList() {

        AppLogger.getInstance().i("MRLFG", "refreshRecipientList ---- START");

        boolean refresh = false;

        if (getView() != null && getView().findViewById(ViewIds.RECIPIENT_LIST) != null) {

            ListView lvRecipients = (ListView) getView().findViewById(ViewIds.RECIPIENT_LIST);

            // Only fill the list while it has no entries yet
            refresh = lvRecipients.getAdapter() == null || lvRecipients.getAdapter().getCount() == 0;

            if (refresh) {

                // Only INBOX_LIST becomes list rows; RECIPIENT_LIST is read and logged but not
                // otherwise used.
                ArrayList<String> recipientData = getArguments() != null && getArguments().getStringArrayList("INBOX_LIST") != null
                        ? getArguments().getStringArrayList("INBOX_LIST") : new ArrayList<String>();

                ArrayList<String> recipientInfo = getArguments() != null && getArguments().getStringArrayList("RECIPIENT_LIST") != null
                        ? getArguments().getStringArrayList("RECIPIENT_LIST") : new ArrayList<String>();

                AppLogger.getInstance().i("MRLFG", "refreshRecipientList ---- recipientData:" + (recipientData != null ? recipientData.toString() : ""));
                AppLogger.getInstance().i("MRLFG", "refreshRecipientList ---- recipientInfo:" + (recipientInfo != null ? recipientInfo.toString() : ""));

                // A missing or empty INBOX_LIST leaves the list empty.
                if (recipientData != null && recipientData.size() != 0) {

                    ArrayList<Recipient> recipients = Recipient.fromStrings(recipientData);

                    AppLogger.getInstance().i("MRLFG", "refreshRecipientList ---- recipients:"
                            + (recipients != null ? recipients : "")
                            + ", size:" + (recipients != null ? recipients.size() : "0"));

                    // An empty RecipientAdapter is reused and refilled; a null adapter or one of
                    // another type is replaced with a new RecipientAdapter.
                    if (lvRecipients.getAdapter() != null && lvRecipients.getAdapter().getCount() == 0
                            && lvRecipients.getAdapter() instanceof RecipientAdapter) {
                        RecipientAdapter adapter = (RecipientAdapter) lvRecipients.getAdapter();
                        adapter.clearRecipients();
                        adapter.addRecipients(recipients);
                        adapter.notifyDataSetChanged();
                    }

                    else if (getActivity() != null) {
                        lvRecipients.setAdapter(new RecipientAdapter(getActivity(), recipients));
                    }

                }

            }

        }

    }

}
