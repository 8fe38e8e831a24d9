/*
 * Shows one message in full: a header with a back label, sender, subject and date labels, an
 * attachment button, Delete and Reply buttons, and a WebView for the HTML body. onCreateView
 * builds the views in code, and bindMessage fills them from a DetailMessage taken from the host's
 * data source, the arguments or a JSON string. The host context must implement the three callback
 * interfaces cast in onAttach; every user action is passed to it. The message id, sender and box
 * type saved by bindMessage feed the delete and reply actions. The visible flag follows the
 * lifecycle so the attachment picker opens only while the fragment is active.
 */
package app.camera.preview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorIds;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.message.callback.DialogHostListener;
import app.core.message.callback.MessageActionListener;
import app.core.message.callback.MessageDataSource;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import lib.mobile.common.utils.app.UrlOpener;
import app.jobapply.dialog.DataPickerDialog;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.CommonViews;
import app.jobapply.view.LayoutFactory;
import app.filebrowser.BaseFragment;
import common.util.date.DateFormatter;

import com.dranetro.gsimobilewslib.communications.model.DetailMessage;
import com.dranetro.gsimobilewslib.communications.model.DetailMessageHolder;
import com.dranetro.gsimobilewslib.communications.model.MessageAttachment;

public class MessageDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach to the hosting context; the null checks before each call guard any call made
     * before onAttach.
     */
    private MessageActionListener listener = null;
    private MessageDataSource dataSource = null;

    private DialogHostListener dialogHost = null;

    /**
     * Copied from the current message by bindMessage and read later by the Delete and Reply
     * handlers, so both act on the last message bound.
     */
    private int messageId = 0;
    private String fromName = null;
    private String boxType = null;

    /**
     * The open dialog is kept so dismissDialog can close it on a new request or in onStop.
     */
    private AlertDialog confirmDialog = null;

    private DataPickerDialog pickerDialog = null;

    /**
     * True from onCreate or onResume until onPause or onStop; showPicker opens nothing while it is
     * false.
     */
    private boolean visible = true;

    private DetailMessage detailMessage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = true;
        // getView() is still null here, so this pass only resolves the message and its fields;
        // dataSource is already set because onAttach runs before onCreate.
        bindMessage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views exist now: fill them with the message.
        bindMessage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException if the host does not implement that interface.
        listener = (MessageActionListener) context;
        dataSource = (MessageDataSource) context;
        dialogHost = (DialogHostListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The back label argument is only logged; the header text comes from the string resource.
        String strLabelMsg = getArguments() != null ? getArguments().getString("back_label_value", "") : "";
        AppLogger.getInstance().i("MDFG", "onCreateView --- label message:" + (strLabelMsg != null ? strLabelMsg : ""));

        RelativeLayout rllHeader = LayoutFactory.createLayout(getActivity(),
                ViewIds.DETAIL_HEADER, ViewUtils.getColor(getActivity(), ColorIds.PRIMARY),
                LayoutFactory.getHeaderHeight(getActivity(), ViewIds.HEADER_STYLE), RelativeLayout.LayoutParams.MATCH_PARENT);

        rllHeader.addView(LayoutFactory.createTitleView(getActivity(), 0, ViewUtils.getTextColor(getActivity()),
                "", ViewUtils.getColor(getActivity(), ColorIds.PRIMARY)));

        rllHeader.addView(LayoutFactory.createMessageBackLabel(getActivity(),
                StringResolver.resolve(getActivity(), StringIds.BACK_TO_MESSAGES), this));

        RelativeLayout.LayoutParams attachmentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        attachmentParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        attachmentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Places the attachment button at the right edge of the detail panel, centred vertically,
        // with a 5dp right margin.
        attachmentParams.rightMargin = ViewUtils.toPx(5, AppConfig.getInstance().getDensity());

        ImageView imgAttachment = LayoutFactory.createImageButton(getActivity(), ViewIds.ATTACHMENT_BUTTON,
                DrawableIds.ATTACHMENT, ViewUtils.getTextColor(getActivity()),
                StringResolver.resolve(getActivity(), StringIds.ATTACHMENTS), attachmentParams, 0);

        int dividerMargin = ViewUtils.toPx(10, AppConfig.getInstance().getDensity());

        // Stays hidden until the message turns out to have attachments
        imgAttachment.setOnClickListener(this);
        imgAttachment.setVisibility(View.INVISIBLE);

        RelativeLayout rllDetail = CommonViews.createPanel(getActivity(), ViewIds.DETAIL_PANEL, ViewIds.HEADER_SEPARATOR,
                ViewUtils.getColor(getActivity(), ColorIds.PRIMARY), false, false);

        rllDetail.addView(CommonViews.createLabel(getActivity(), ViewIds.FROM_NAME,
                StringResolver.resolve(getActivity(), StringIds.FROM),
                true,
                CommonViews.createLabelParams(-1, false)));

        rllDetail.addView(CommonViews.createLabel(getActivity(), ViewIds.SUBJECT,
                StringResolver.resolve(getActivity(), StringIds.SUBJECT),
                false,
                CommonViews.createLabelParams(ViewIds.FROM_NAME, false)));

        rllDetail.addView(CommonViews.createLabel(getActivity(), ViewIds.MESSAGE_DATE,
                StringResolver.resolve(getActivity(), StringIds.DATE),
                false,
                CommonViews.createLabelParams(ViewIds.SUBJECT, true)));

        // Adds a 1dp divider under the date label with 10dp above and below it.
        rllDetail.addView(LayoutFactory.createDivider(getActivity(), -1, ViewIds.MESSAGE_DATE,
                ViewUtils.getColor(getActivity(), ColorIds.DIVIDER), ViewUtils.toPx(1, AppConfig.getInstance().getDensity()),
                -1, new int[]{0, dividerMargin, 0, dividerMargin}, false));

        rllDetail.addView(imgAttachment);

        RelativeLayout rllButtonPanel = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams lpButtonPanel = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // ViewIds.DIVIDER is the divider added to rllInvisibleButtons below, so the Delete and
        // Reply buttons sit under that line, centred.
        lpButtonPanel.addRule(RelativeLayout.BELOW, ViewIds.DIVIDER);
        lpButtonPanel.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpButtonPanel.topMargin = ViewUtils.toPx(5, AppConfig.getInstance().getDensity());
        lpButtonPanel.bottomMargin = ViewUtils.toPx(5, AppConfig.getInstance().getDensity());

        rllButtonPanel.addView(CommonViews.createActionButton(getActivity(),
                ViewUtils.getTextColor(getActivity()), ViewIds.DELETE_BUTTON, -1, -1, DrawableIds.DELETE,
                StringResolver.resolve(getActivity(), StringIds.DELETE), this));

        rllButtonPanel.addView(CommonViews.createActionButton(getActivity(),
                ViewUtils.getTextColor(getActivity()), ViewIds.REPLY_BUTTON, ViewIds.DIVIDER, ViewIds.DELETE_BUTTON,
                DrawableIds.REPLY,
                StringResolver.resolve(getActivity(), StringIds.REPLY), this));

        rllButtonPanel.setLayoutParams(lpButtonPanel);

        RelativeLayout rllInvisibleButtons = CommonViews.createPanel(getActivity(), ViewIds.BUTTON_PANEL, -1,
                ViewUtils.getColor(getActivity(), ColorIds.PRIMARY), true, false);

        rllInvisibleButtons.addView(LayoutFactory.createDivider(getActivity(), ViewIds.DIVIDER, -1,
                ViewUtils.getColor(getActivity(), ColorIds.DIVIDER), ViewUtils.toPx(1, AppConfig.getInstance().getDensity()),
                -1, null, false));

        rllInvisibleButtons.addView(rllButtonPanel);

        // The body fills the space between the detail panel and the button panel, so both must
        // keep the ids DETAIL_PANEL and BUTTON_PANEL.
        RelativeLayout.LayoutParams lpInfo = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpInfo.addRule(RelativeLayout.ABOVE, ViewIds.BUTTON_PANEL);
        lpInfo.addRule(RelativeLayout.BELOW, ViewIds.DETAIL_PANEL);

        WebView wvMessageBody = new WebView(getActivity());
        wvMessageBody.setId(ViewIds.MESSAGE_BODY);
        wvMessageBody.setLayoutParams(lpInfo);
        wvMessageBody.setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link tapped in the body goes to UrlOpener, and returning true stops the
                // WebView from loading it itself.
                UrlOpener.open(getActivity(), url, 2);
                return true;
            }

        });

        // The screen tag matches the one navigateBack passes to popTo.
        RelativeLayout rllMessage = LayoutFactory.createScreen(getActivity(),
                ViewUtils.getColor(getActivity(), ColorIds.PRIMARY), this, "MessageDetailFG");

        rllMessage.addView(rllHeader);
        rllMessage.addView(LayoutFactory.createSeparator(getActivity(), ViewIds.HEADER_SEPARATOR, ViewIds.DETAIL_HEADER));
        rllMessage.addView(rllDetail);
        rllMessage.addView(rllInvisibleButtons);
        rllMessage.addView(wvMessageBody);

        return rllMessage;
    }

    @Override
    public void onClick(View view) {

        if (view == null) {
            return;
        }

        if (view.getId() == ViewIds.BACK_LABEL || view.getId() == ViewIds.BACK_IMAGE
                || view.getId() == ViewIds.BACK_AREA) {
            navigateBack();
            return;
        }

        if (view.getId() == ViewIds.DELETE_BUTTON) {

            // boxNumber 1 selects the first of the two style values for the confirm dialog, and
            // any other value selects the second.
            int boxNumber = getArguments() != null ? getArguments().getInt("boxNumber", 0) : 0;

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Closes any confirm dialog still open so only one is held in confirmDialog.
            dismissDialog(0);

            AlertDialog.Builder builder = new ThemedAlertBuilder(getActivity(),
                    boxNumber == 1 ? 82 : 76);

            // The delete call runs only from this button; closing the dialog any other way leaves
            // the message alone.
            builder.setNegativeButton(StringResolver.resolve(getActivity(), StringIds.CONFIRM_DELETE),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onDeleteMessage(messageId, boxType);
                            }
                            dialog.dismiss();
                        }

                    });

            confirmDialog = builder.show();
            return;
        }

        if (view.getId() == ViewIds.REPLY_BUTTON) {

            String strSubject = "";

            // The subject is read back from the label, not the message, so it carries the newline
            // bindMessage appends: a subject "Hi" is sent as "Hi\n".
            if (getView() != null && getView().findViewById(ViewIds.SUBJECT) != null) {
                TextView subject = (TextView) getView().findViewById(ViewIds.SUBJECT);
                strSubject = subject.getText() != null ? subject.getText().toString() : "";
            }

            int iMsgHeaderHeight = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;

            Bundle args = new Bundle();
            args.putInt("composer_mode", 1);
            args.putInt("reply_message_id", messageId);
            args.putString("reply_subject", strSubject);
            args.putString("reply_recipient", fromName);
            args.putString("detail_message_box_type", boxType);
            // The header height from this fragment's arguments is passed on unchanged (0 if
            // absent).
            args.putInt("header_height", iMsgHeaderHeight);

            if (listener != null) {
                listener.navigateTo(28, args);
            }

            return;
        }

        if (view.getId() == ViewIds.ATTACHMENT_BUTTON) {
            showPicker();
        }

    }

    /**
     * Chooses the message source in order: the data source's holder, then the DETAIL_MESSAGE
     * argument, then the MESSAGE_DETAIL_JSON argument. It then fills the views when they exist.
     */
    private void bindMessage() {

        int boxNumber = getArguments() != null ? getArguments().getInt("boxNumber", 0) : 0;

        // With no data source a new empty holder is used, so the argument branch runs only when
        // the data source returns a null holder.
        DetailMessageHolder detailHolder = dataSource != null ? dataSource.getDetailHolder() : new DetailMessageHolder();

        if (detailHolder != null) {
            detailMessage = detailHolder.getDetailMessage();
            boxType = detailHolder.getBoxLabel();
        }

        else {
            detailMessage = getArguments() != null && getArguments().getSerializable("DETAIL_MESSAGE") != null
                    && getArguments().getSerializable("DETAIL_MESSAGE") instanceof DetailMessage
                    ? (DetailMessage) getArguments().getSerializable("DETAIL_MESSAGE") : null;

            boxType = getArguments() != null ? getArguments().getString("detail_message_box_type", "") : "";
        }

        AppLogger.getInstance().i("MCFG", "onCreateView --- strBoxType:" + boxType + "boxNumber, " + boxNumber);

        // Without a message object the JSON from the arguments is parsed instead
        if (detailMessage == null) {
            String strData = getArguments() != null ? getArguments().getString("MESSAGE_DETAIL_JSON", "") : "";

            AppLogger.getInstance().i("MDFG",
                    "parseDetailMessage --- data:" + (strData != null ? strData : ""));

            detailMessage = DetailMessage.parse(strData);
        }

        // These fields are set on both calls, including the onCreate pass before any view exists.
        messageId = detailMessage.getMessageId();
        fromName = detailMessage.getFromName();

        if (getView() != null) {

            // A non-blank sender is shown with a trailing newline; a null or blank one leaves the
            // label empty.
            if (getView().findViewById(ViewIds.FROM_NAME) != null) {
                ((TextView) getView().findViewById(ViewIds.FROM_NAME))
                        .setText((detailMessage.getFromName() != null
                                && !"".equals(detailMessage.getFromName().trim()))
                                ? detailMessage.getFromName() + "\n"
                                : "");
            }

            if (getView().findViewById(ViewIds.SUBJECT) != null) {
                ((TextView) getView().findViewById(ViewIds.SUBJECT))
                        .setText((detailMessage.getSubject() != null && !"".equals(detailMessage.getSubject().trim()))
                                ? detailMessage.getSubject() + "\n"
                                : "");
            }

            if (getView().findViewById(ViewIds.MESSAGE_DATE) != null
                    && getView().findViewById(ViewIds.MESSAGE_DATE) instanceof TextView) {

                AppLogger.getInstance().i("MDFG",
                        "parseDetailMessage --- message date:" + (detailMessage.getMessageDate() != null ? detailMessage.getMessageDate() : ""));

                // A null result from the formatter shows as an empty date.
                String strDate = DateFormatter.format(detailMessage.getMessageDate());

                AppLogger.getInstance().i("MDFG",
                        "parseDetailMessage --- display date:" + (strDate != null ? strDate : ""));

                ((TextView) getView().findViewById(ViewIds.MESSAGE_DATE)).setText(strDate != null ? strDate : "");
            }

            // A null body is replaced by a short placeholder paragraph, loaded as UTF-8 HTML with
            // no base URL.
            if (getView().findViewById(ViewIds.MESSAGE_BODY) != null
                    && getView().findViewById(ViewIds.MESSAGE_BODY) instanceof WebView) {
                ((WebView) getView().findViewById(ViewIds.MESSAGE_BODY)).loadDataWithBaseURL(null,
                        detailMessage.getMessageBody() != null ? detailMessage.getMessageBody() : "<p>No data</p>",
                        "text/html", "UTF-8", null);
            }

            // The button is considered only if attachments are enabled in the config and the
            // message reports a non-empty attachment list.
            if (AppConfig.getInstance().isAttachmentsEnabled()
                    && detailMessage.hasAttachment()
                    && detailMessage.getAttachments() != null && detailMessage.getAttachments().size() > 0) {
                boolean hasAttachment = false;

                if (AppLogger.getInstance().isDebugEnabled()) {
                    for (MessageAttachment attachment : detailMessage.getAttachments()) {
                        AppLogger.getInstance().i("MDFG", "parseDetailMessage - attachment" + attachment.toString());
                    }
                }

                // At least one non-null attachment with a non-null file is needed to show the
                // button.
                for (MessageAttachment attachment : detailMessage.getAttachments()) {
                    if (attachment != null && attachment.getFile() != null) {
                        hasAttachment = true;
                        break;
                    }
                }

                // This path only makes the button visible; it is never hidden again here.
                if (hasAttachment && getView().findViewById(ViewIds.ATTACHMENT_BUTTON) != null) {
                    getView().findViewById(ViewIds.ATTACHMENT_BUTTON).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Type 0 closes the confirm dialog and any other value closes the picker; the reference is
     * cleared so later calls do nothing.
     */
    private void dismissDialog(int type) {

        // confirm
        if (type == 0) {
            if (confirmDialog != null) {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = null;
            }
        }

        else {
            if (pickerDialog != null && pickerDialog.isShowing()) {
                pickerDialog.dismiss();
            }
            // Unlike the confirm branch, the picker reference is cleared even when the dialog was
            // not showing.
            pickerDialog = null;
        }

    }

    private void showPicker() {

        dismissDialog(1);

        AppLogger.getInstance().i("MCFG", "displayDataPickerAlert --- START");

        // The previous picker is always closed first, but a new one opens only while the fragment
        // is visible.
        if (visible) {
            pickerDialog = new DataPickerDialog(getActivity(), detailMessage, dialogHost);
            pickerDialog.show();
        }

    }

    /**
     * Reports the dismissal, tells the host the detail is finished, and then pops back to this
     * fragment's tag, in that order.
     */
    protected void navigateBack() {

        AppLogger.getInstance().i("MDFG", "onClick ---- tvGoBack imgBack");

        if (listener != null) {
            listener.trackAction(true, "dismiss MessageDetailFG");
        }

        if (listener != null) {
            listener.finishDetail(true);
        }

        if (listener != null) {
            listener.popTo("MessageDetailFG");
        }

    }

    /**
     * Public entry point for back presses handled by the host; it runs the same steps as the back
     * label.
     */
    public void onBackClicked() {
        navigateBack();
    }

    @Override
    public void onPause() {

        visible = false;

        // Dialogs are closed here only if the activity is finishing; otherwise they are closed in
        // onStop.
        if (getActivity() != null && getActivity().isFinishing()) {
            dismissDialog(0);
            dismissDialog(1);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        visible = true;
        super.onResume();
    }

    @Override
    public void onStop() {

        visible = false;

        // Both dialogs are closed on every stop, so none outlives the fragment's visible period.
        dismissDialog(0);
        dismissDialog(1);

        super.onStop();
    }

}
