/*
 * Builds and runs a message composer screen in code: a header with back and send controls, a
 * recipient row, subject and body fields and, when configuration allows, an attachment section.
 * Text watchers on the subject and body, plus onResume, call updateSendButtonState, which enables
 * the send control only when the subject, body and recipient all have content. sendMessage repeats
 * the same checks before handing the content to the host's MessageActionListener, either as a
 * reply or as a new message. Attachments live in the shared PendingShareStore singleton; the
 * picker, events and recipient dialogs read or change that list and forward chosen items to the
 * host's DialogHostListener. The isActive flag, set by the lifecycle methods, stops dialogs from
 * opening while the fragment is paused or stopped, and onStop dismisses every child dialog.
 */
package app.camera.preview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import lib.mobile.common.utils.messaging.PendingShareStore;
import app.core.message.callback.DialogHostListener;
import app.core.message.callback.MessageActionListener;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.util.PermissionHelper;
import app.core.util.StringResolver;
import lib.mobile.common.utils.app.UrlOpener;
import app.filebrowser.BaseFragment;
import app.mobile.client.widget.dialog.AttachmentEventsDialog;
import app.mobile.client.widget.dialog.AttachmentPickerDialog;
import app.mobile.client.widget.dialog.NotifyDialog;
import app.mobile.client.widget.dialog.RecipientDialog;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.CommonViews;
import app.jobapply.view.LayoutFactory;

import com.dranetro.gsimobilewslib.communications.model.CommunicationModel;

import java.util.ArrayList;

/**
 * The host context given to onAttach must implement both MessageActionListener and
 * DialogHostListener. Several view factory calls receive this fragment, and onClick dispatches on
 * the clicked view's id.
 */
public class MessageComposerFragment extends BaseFragment implements View.OnClickListener {

    private static final String STR_LOG_TAG = "MCFG";

    /**
     * Receives attachments chosen in the events and recipient dialogs. It is assigned from the
     * host context in onAttach.
     */
    private    DialogHostListener attachmentListener;
    /**
     * Receives send, reply, navigation and exit requests. It is assigned from the host context in
     * onAttach and null-checked before most calls.
     */
    private    MessageActionListener composerListener;

    // Local Variables
    private    RecipientDialog recipientDialog;
    /**
     * Only dismissed in dismissDialog type 4, and never reset to null there, unlike the other
     * dialog fields.
     */
    private    NotifyDialog notifyDialog;
    /**
     * composerMode 1 means reply: it changes the title, prefills the subject and routes
     * sendMessage to replyToMessage. Any other value composes a new message. replyMessageId is
     * read only when replying. Both come from the fragment arguments in onCreateView and default
     * to 0.
     */
    private    int composerMode = 0, replyMessageId = 0;
    /**
     * isActive is false after onPause or onStop, and the dialog methods then return without showing
     * anything.
     */
    private    boolean isTabletLayout = false, isActive = true;

    // Dialogs
    private    AlertDialog discardDialog = null;
    /**
     * Each dialog field holds the instance last shown, so dismissDialog can close it. Dialog types
     * 0 to 3 reset their field to null after dismissing.
     */
    private    AttachmentEventsDialog attachmentEventsDialog = null;
    private    AttachmentPickerDialog attachmentPickerDialog = null;

    // Guards Attachment Label Updates
    private final Object attachmentLock = new Object();

    /*
     * Send Message
     */
    private void sendMessage(boolean notifyMeSent) {

        // Called with false from the send control in onClick and with true from the tablet discard
        // dialog's positive button. notifyMeSent reaches the host unchanged.
        AppLogger.getInstance().info(STR_LOG_TAG, "onClick tvSend");

        // Child Views
        EditText edtSubject;
        EditText edtMessageBody;
        TextView tvRecipientValue;
        CheckBox cbBcc = null;

        // Returns without sending when there is no view hierarchy, or, in the next check, when any
        // of the three required fields is missing.
        if (getView() == null) {
            return;
        }

        if (getView().findViewById(ViewIds.edt_subject) == null || getView().findViewById(ViewIds.edt_message_body) == null || getView().findViewById(ViewIds.tv_recipient_value) == null) {
            return;
        }

        edtSubject = getView().findViewById(ViewIds.edt_subject);
        edtMessageBody = getView().findViewById(ViewIds.edt_message_body);
        tvRecipientValue = getView().findViewById(ViewIds.tv_recipient_value);

        // The BCC checkbox is optional. When it is absent or is not a CheckBox, the BCC flag sent
        // to the host is false.
        if (getView().findViewById(ViewIds.cb_bcc) != null && getView().findViewById(ViewIds.cb_bcc) instanceof CheckBox) {

            cbBcc = getView().findViewById(ViewIds.cb_bcc);
        }

        // Is Subject Valid?
        boolean blnSubjectFilled = true;

        // Subject and body are trimmed before the emptiness test, so text made only of spaces,
        // e.g. "   ", counts as empty and blocks sending.
        if (edtSubject.getText() == null || edtSubject.getText() != null && "".equals(edtSubject.getText().toString().trim())) {

            blnSubjectFilled = false;
        }

        // Is Message Body Valid?
        boolean blnBodyFilled = true;

        if (edtMessageBody.getText() == null || edtMessageBody.getText() != null && "".equals(edtMessageBody.getText().toString().trim())) {

            blnBodyFilled = false;
        }

        // Is Recipients Valid?
        boolean blnRecipientsFilled = true;

        // The recipient is not trimmed, so a single space passes here, although onResume treats
        // the same value as empty and overwrites it.
        if (tvRecipientValue.getText() == null || tvRecipientValue.getText() != null && "".equals(tvRecipientValue.getText().toString())) {

            blnRecipientsFilled = false;
        }

        // All Valid?
        if (!blnRecipientsFilled || !blnBodyFilled || !blnSubjectFilled) {

            // Returns silently with no message to the user; updateSendButtonState keeps the send
            // control disabled in this state.
            return;
        }

        AppLogger.getInstance().info(STR_LOG_TAG, "onClick tvSend SEND");

        // Reply Message?
        if (composerMode == 1) {

            // In reply mode only the message id, body, BCC flag and notify flag reach the host;
            // the subject and recipient are validated above but not passed on.
            this.addFragmentTrace("replyToMessage");

            if (this.composerListener != null) {

                this.composerListener.replyToMessage(this.replyMessageId,
                        edtMessageBody.getText().toString(), cbBcc != null && cbBcc.isChecked(), notifyMeSent);
            }
        }

        // New Message
        else {

            // A new message passes the recipient text exactly as displayed, plus the subject, body
            // and both flags.
            this.addFragmentTrace("sendNewMessage");

            if (this.composerListener != null) {

                this.composerListener.sendNewMessage(tvRecipientValue.getText().toString(),
                        edtSubject.getText().toString(), edtMessageBody.getText().toString(), cbBcc != null && cbBcc.isChecked(), notifyMeSent);
            }
        }
    }

    /*
     * Disable Or Enable Send Button
     */
    private void updateSendButtonState() {

        // Runs from the subject and body watchers and from onResume. The recipient view has no watcher,
        // so a change to it alone is re-evaluated only in onResume.
        AppLogger.getInstance().info(STR_LOG_TAG, "checkFormState --- START");

        // Returns when any of the three inputs is missing, leaving the send control as it was;
        // onCreateView creates it disabled.
        if (getView() == null || getView().findViewById(ViewIds.edt_subject) == null || getView().findViewById(ViewIds.edt_message_body) == null ||
                getView().findViewById(ViewIds.tv_recipient_value) == null) {

            return;
        }

        EditText edtSubject = getView().findViewById(ViewIds.edt_subject);
        EditText edtMessageBody = getView().findViewById(ViewIds.edt_message_body);
        TextView tvRecipientValue = getView().findViewById(ViewIds.tv_recipient_value);

        boolean blnSubjectFilled = true, blnBodyFilled = true, blnRecipientsFilled = true;

        // Is Subject Valid?
        if (edtSubject.getText() == null || edtSubject.getText() != null && "".equals(edtSubject.getText().toString().trim())) {

            blnSubjectFilled = false;
        }

        // Is Message Body Valid?
        if (edtMessageBody.getText() == null || edtMessageBody.getText() != null && "".equals(edtMessageBody.getText().toString().trim())) {

            blnBodyFilled = false;
        }

        // Is Recipients Valid?
        if (tvRecipientValue.getText() == null || tvRecipientValue.getText() != null && "".equals(tvRecipientValue.getText().toString())) {

            blnRecipientsFilled = false;
        }

        // All Valid? Enable Button
        if (getView().findViewById(ViewIds.tv_send) != null) {

            // Uses the same three tests as sendMessage. For example, subject "Hi", body "  " and a
            // recipient give a disabled control, because the trimmed body is empty. Clickable and
            // enabled are always set together, so a disabled control also stops taking clicks.
            if (blnSubjectFilled && blnBodyFilled && blnRecipientsFilled) {

                getView().findViewById(ViewIds.tv_send).setClickable(true);
                getView().findViewById(ViewIds.tv_send).setEnabled(true);
            }

            // Disable Button
            else {

                getView().findViewById(ViewIds.tv_send).setEnabled(false);
                getView().findViewById(ViewIds.tv_send).setClickable(false);
            }
        }
    }

    /*
     * Dismiss The Dialog Of The Given Type (1 Events, 2 Picker, 3 Recipients, 4 Notify, Else Discard)
     */
    private void dismissDialog(int intDialogType) {

        /**
         * Attachment Events Dialog
         */
        if (intDialogType == 1) {

            // Each branch dismisses the dialog only if it is still showing, then clears the field
            // so the next show creates a fresh instance.
            if (this.attachmentEventsDialog != null) {

                if (this.attachmentEventsDialog.isShowing()) {

                    this.attachmentEventsDialog.dismiss();
                }

                this.attachmentEventsDialog = null;
            }
        }

        /**
         * Attachment Picker Dialog
         */
        else if (intDialogType == 2) {

            if (this.attachmentPickerDialog != null) {

                if (this.attachmentPickerDialog.isShowing()) {

                    this.attachmentPickerDialog.dismiss();
                }

                this.attachmentPickerDialog = null;
            }
        }

        /**
         * Recipient List Dialog
         */
        else if (intDialogType == 3) {

            if (this.recipientDialog != null) {

                if (this.recipientDialog.isShowing()) {

                    this.recipientDialog.dismiss();
                }

                this.recipientDialog = null;
            }
        }

        /**
         * Notify Dialog
         */
        else if (intDialogType == 4) {

            // The notify dialog reference is kept after dismissal.
            if (this.notifyDialog != null && this.notifyDialog.isShowing()) {

                this.notifyDialog.dismiss();
            }
        }

        /**
         * Discard Dialog
         */
        else {

            // Any type other than 1 to 4, such as the 0 used by confirmDiscard, onPause and
            // onStop, reaches this discard branch.
            if (this.discardDialog != null) {

                if (this.discardDialog.isShowing()) {

                    this.discardDialog.dismiss();
                }

                this.discardDialog = null;
            }
        }
    }

    /*
     * Handle Choices From The Attachment Events Dialog
     */
    private void handleAttachmentAction(boolean blnIsEdit, int intIndex) {

        /**
         * Delete This Attachment
         */
        if (blnIsEdit) {

            // When blnIsEdit is true, the attachment at intIndex is deleted. A null list, or an
            // index equal to or past the size (e.g. 3 for a list of 3), returns without change.
            if (PendingShareStore.getInstance().getAttachments() == null || PendingShareStore.getInstance().getAttachments() == null
                    || PendingShareStore.getInstance().getAttachments() != null && PendingShareStore.getInstance().getAttachments().size() <= intIndex) {

                return;
            }

            // Remove From List of Attachments
            PendingShareStore.getInstance().getAttachments().remove(intIndex);

            // The header is rebuilt after removal, so its count and file name match the shortened
            // list.
            synchronized (attachmentLock) {

                // Update Attachment Section Header With The New Attachments
                updateAttachmentLabel();
            }
        }

        /**
         * Share This Attachment
         */
        else {

            // Delegate To Host
            if (this.attachmentListener != null && PendingShareStore.getInstance().getAttachments() != null && PendingShareStore.getInstance().getAttachments().size() > intIndex) {

                // Forwards the attachment with action code 0, but only when a listener exists and
                // the index is in range. The recipient path in showSharePrompt uses code 1
                // instead.
                this.attachmentListener.onAttachmentSelected(PendingShareStore.getInstance().getAttachments().get(intIndex), 0);
            }
        }
    }

    /*
     * Display Attachment Options Dialog
     */
    private void showAttachmentEvents(int intIndex) {

        // Cancel Existing Dialog
        if (this.attachmentEventsDialog != null && this.attachmentEventsDialog.isShowing()) {

            // The old dialog is dismissed and its field is overwritten below, so only one events
            // dialog is shown at a time.
            this.attachmentEventsDialog.dismiss();
        }

        // Return Silently In The Event Of A Port From A "paused" State
        if (!isActive) {

            return;
        }

        // The dialog reports back through handleAttachmentAction with an edit flag and an
        // attachment index.
        this.attachmentEventsDialog = new AttachmentEventsDialog(getActivity(), new AttachmentEventsDialog.Listener() {

            @Override
            public void onAttachmentEvent(boolean blnIsEdit, int intIndex) {
                handleAttachmentAction(blnIsEdit, intIndex);
            }
        }, intIndex);

        this.attachmentEventsDialog.show();
    }

    /*
     * Display Common Data Picker Alert
     */
    private void showAttachmentPicker() {

        AppLogger.getInstance().info(STR_LOG_TAG, "displayDataPickerAlert --- START");

        // Dismiss Existing Picker
        dismissDialog(2);

        // Return Silently In The Event Of A Port From A "paused" State
        if (!isActive) {

            return;
        }

        // Logs each non-null attachment, but only when debug logging is enabled; the loop does not
        // change the list.
        if (AppLogger.getInstance().isDebugEnabled()) {

            if (PendingShareStore.getInstance().getAttachments() != null && PendingShareStore.getInstance().getAttachments().size() > 0) {

                // Iterate Through Current List
                for (CommunicationModel fileAttachment : PendingShareStore.getInstance().getAttachments()) {

                    if (fileAttachment != null) {

                        AppLogger.getInstance().info("MCA", "setScanDetails - fileAttachment:" + fileAttachment.toString());
                    }
                }
            }
        }

        // The listener decides the next step. A device action opens showSharePrompt for the chosen
        // index, and any other selection opens showAttachmentEvents. The upload and scan buttons
        // start a system picker or the scanner after a permission check.
        this.attachmentPickerDialog = new AttachmentPickerDialog(getActivity(), new AttachmentPickerDialog.Listener() {
            @Override
            public void onSelectAttachment(boolean blnDeviceAction, int intRecipientIndex) {

                AppLogger.getInstance().info("MCF", "onSelectAttachment --- START");

                if (blnDeviceAction) {

                    AppLogger.getInstance().info("MCF", "onSelectAttachment --- alternative route --- showSharePrompt");

                    showSharePrompt(intRecipientIndex);
                }

                else {

                    AppLogger.getInstance().info("MCF", "onSelectAttachment --- requestPermission --- "
                            + "displayAttachmentEvents");

                    showAttachmentEvents(intRecipientIndex);
                }
            }

            @Override
            public void onClickUpload() {

                AppLogger.getInstance().info("MCF", "onClickUpload --- START");

                // A missing or finishing activity makes this handler, and the scan handler below,
                // do nothing.
                if (getActivity() != null && !getActivity().isFinishing()) {

                    if (PermissionHelper.hasPermission(getActivity(), 6)) {

                        AppLogger.getInstance().info("MCF", "onClickUpload --- can Read Disk");
                        // With the permission granted, the file picker opens directly; otherwise
                        // the permission is requested and no picker opens in this call.
                        UrlOpener.openFilePicker(getActivity(), 1, "");
                    }

                    else {

                        /*
                         * Request Permission
                         */
                        AppLogger.getInstance().info("MCF", "onClickUpload --- get permission");
                        PermissionHelper.requestPermission(getActivity(), 1070);
                    }
                }
            }

            @Override
            public void onClickScan() {

                AppLogger.getInstance().info("MCF", "onClickScan --- START");

                if (getActivity() != null && !getActivity().isFinishing()) {

                    if (PermissionHelper.hasPermission(getActivity(), 4)) {

                        AppLogger.getInstance().info("MCF", "onClickScan --- has camera permission, proceed");
                        // The scan path checks through PermissionHelper but requests the camera
                        // permission directly with ActivityCompat.
                        UrlOpener.openScanner(getActivity());
                    }

                    else {

                        /*
                         * Request Permission
                         */
                        if (getActivity() != null) {

                            AppLogger.getInstance().info("MCF", "onClickScan --- requestPermission");
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 6868);
                        }
                    }
                }
            }
        }, true);

        this.attachmentPickerDialog.show();
    }

    /*
     * Display Share Prompt Displaying Recipients
     */
    private void showSharePrompt(final int intProspectiveIndex) {

        // Kill Recipient Dialog
        if (this.recipientDialog != null && this.recipientDialog.isShowing()) {

            // Any visible recipient dialog is closed first, so a second one is not stacked on top
            // of it.
            this.recipientDialog.dismiss();
        }

        // Return Silently In The Event Of A Port From A "paused" State
        if (!isActive) {

            return;
        }

        // Show New Dialog
        this.recipientDialog = new RecipientDialog(getActivity(), new RecipientDialog.Listener() {
            @Override
            public void onRecipientSelected(final int intRecipientIndex) {

                // Ignores a null list or an index at or beyond the attachment count, e.g. 2 when
                // exactly 2 attachments exist. A valid index is forwarded with action code 1.
                if (PendingShareStore.getInstance().getAttachments() == null || PendingShareStore.getInstance().getAttachments() != null
                        && PendingShareStore.getInstance().getAttachments().size() <= intRecipientIndex) {

                    return;
                }

                // Delegate Event To Host
                attachmentListener.onAttachmentSelected(PendingShareStore.getInstance().getAttachments().get(intRecipientIndex), 1);
            }
        }, intProspectiveIndex);

        this.recipientDialog.show();
    }

    /**
     * Shows a non-cancelable confirmation when the user leaves the composer, whether from the back
     * controls in onClick or from onBackPressed. dismissDialog(0) closes any earlier discard
     * dialog first, and the isActive check keeps a dialog from being built while the fragment is
     * paused or stopped.
     */
    protected void confirmDiscard() {

        dismissDialog(0);

        // Return Silently In The Event Of A Port From A "paused" State
        if (!isActive) {

            return;
        }

        AppLogger.getInstance().info(STR_LOG_TAG, "onClick --- imgBack/tvGoBack");

        // Tablet and phone layouts pass different style values to the builder; the same flag
        // chooses the positive button below.
        AlertDialog.Builder builder = new ThemedAlertBuilder(getActivity(), isTabletLayout ? 76 : 78);
        builder.setCancelable(false);

        String strAffirmative;

        DialogInterface.OnClickListener listener;

        // On tablets the positive button sends the message with notifyMeSent true before closing.
        // On phones it only closes the dialog and keeps the draft.
        if (isTabletLayout) {

            strAffirmative = StringResolver.getString(getActivity(), StringIds.discard_dialog_send);
            listener = (dialog, which) -> {
                sendMessage(true);
                dialog.dismiss();
            };
        } else {

            strAffirmative = StringResolver.getString(getActivity(), StringIds.back);
            listener = (dialog, which) -> dialog.dismiss();
        }
        builder.setPositiveButton(strAffirmative, listener);

        // Discarding is the only path here that tells the host to exit and removes this fragment.
        // Without a composerListener, the button just closes the dialog and the attachments stay
        // in the store.
        builder.setNegativeButton(StringResolver.getString(getActivity(), StringIds.discard), (dialog, which) -> {
            addFragmentTrace("backFromComposer");
            if (composerListener != null) {
                composerListener.onComposerExit(true);

                AppLogger.getInstance().info(STR_LOG_TAG, "onNavigateFromFragment ---"
                        + " onDismissFragment --- " + "MessageComposerFG");
                composerListener.onDismissFragment("MessageComposerFG");

                if (PendingShareStore.getInstance().getAttachments() != null) {

                    AppLogger.getInstance().info(STR_LOG_TAG, "onNavigateFromFragment ---"
                            + " onDismissFragment --- clearattachments");

                    // Remove From List of Attachments
                    final ArrayList<CommunicationModel> fileAttachmentArray = PendingShareStore.getInstance().getAttachments();
                    // Removing a list's own elements from itself empties it, so every pending
                    // attachment is dropped from the shared store. The label refresh that follows
                    // produces an empty header for the empty list.
                    PendingShareStore.getInstance().getAttachments().removeAll(fileAttachmentArray);

                    synchronized (attachmentLock) {

                        updateAttachmentLabel();
                    }
                }
            }
            dialog.dismiss();
        });
        // builder.show() creates the dialog, shows it and returns it, so dismissDialog(0) can
        // close it later.
        this.discardDialog = builder.show();
    }

    /**
     * The public entry for back navigation; it goes through the same confirmation as the on-screen
     * back controls.
     */
    public void onBackPressed() {

        confirmDiscard();
    }

    /*
     * Prepopulate Recipient
     */
    public void setRecipient(String strRecipient) {

        // Logs an empty string in place of a null recipient.
        AppLogger.getInstance().info(STR_LOG_TAG, "setRecipientSelection --- START, strRecipient:" + (strRecipient != null ? strRecipient : ""));

        if (getView() == null || getView().findViewById(ViewIds.tv_recipient_value) == null) {

            return;
        }

        // Since onResume fills the field only when it is empty, a value set here survives later
        // resumes. The same text becomes the content description.
        TextView tvRecipientValue = getView().findViewById(ViewIds.tv_recipient_value);
        // Does not re-evaluate the send button. That happens in onResume.
        tvRecipientValue.setText(strRecipient);

        // Content Description
        tvRecipientValue.setContentDescription(strRecipient);
    }

    /**
     * Sets the attachment header text from the shared store. Several attachments give the store's
     * title plus an additional-count phrase, one attachment gives its file name, and none or a
     * null list give an empty string. Returns early when the activity, the view or the header view
     * is missing.
     */
    public void updateAttachmentLabel() {

        if (getActivity() == null || getView() == null
                || getActivity().findViewById(ViewIds.tv_attachment_header) == null) {

            return;
        }

        TextView tvAttachmentHeader = getView().findViewById(ViewIds.tv_attachment_header);

        // Composite A New Sub Label
        String strAttachmentHeader = null;

        // More Than One Attachments
        final ArrayList<CommunicationModel> fileAttachmentArray = PendingShareStore.getInstance().getAttachments();

        if (fileAttachmentArray != null && fileAttachmentArray != null
                && PendingShareStore.getInstance().getAttachments().size() > 1) {

            String strAdditional = StringResolver.getString(getActivity(), StringIds.additional_attachments);
            // The {0} placeholder receives the count beyond the first attachment; e.g. 3
            // attachments put "2" after the title.
            strAdditional = strAdditional.replace("{0}", String.valueOf(PendingShareStore.getInstance().getAttachments().size() - 1));

            strAttachmentHeader = PendingShareStore.getInstance().getAttachmentTitle() + " " + strAdditional;
        }

        // One Attachment Only
        else if (PendingShareStore.getInstance().getAttachments() != null && PendingShareStore.getInstance().getAttachments().size() == 1) {

            // Set The Filename
            if (PendingShareStore.getInstance().getAttachments().get(0) != null && PendingShareStore.getInstance().getAttachments().get(0).getFileName() != null) {

                // A null entry or a null file name leads to the empty-string branch rather than a
                // null header.
                strAttachmentHeader = PendingShareStore.getInstance().getAttachments().get(0).getFileName();
            }

            // No File Name. Set it to Blank String For Safe Measure
            else {

                strAttachmentHeader = "";
            }
        }

        tvAttachmentHeader.setText(strAttachmentHeader != null ? strAttachmentHeader : "");
    }

    // ---------------- Vital Inherited Methods ----------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // isActive is reset here and in onResume, so dialogs can open again after the fragment was
        // paused or stopped. isTabletLayout, set next, chooses the discard dialog's style and
        // positive button.
        isActive = true;

        // Device type
        isTabletLayout = StringResolver.LoginState.isLargeScreen(getActivity()) || AppConfig.getInstance().isTabletMode();
    }

    @Override
    public void onAttach(Context FragmentContext) {

        super.onAttach(FragmentContext);

        // These casts throw ClassCastException if the host context does not implement both
        // listener interfaces, so the fragment can only be attached to such a host.
        this.composerListener = (MessageActionListener) FragmentContext;
        this.attachmentListener = (DialogHostListener) FragmentContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Composer Mode
        composerMode = getArguments() != null ? getArguments().getInt("composer_mode", 0) : 0;
        // Missing arguments fall back to mode 0, a new message, and message id 0.
        replyMessageId = getArguments() != null ? getArguments().getInt("reply_message_id", 0) : 0;

        // Reply With Prepopulated Subject If Possible
        String strPrepopulatedSubject = "";

        // The reply subject is read in any mode, but it is applied below only when composerMode is
        // 1 and the subject is not blank.
        if (getArguments() != null && getArguments().getString("reply_subject") != null) {

            strPrepopulatedSubject = getArguments().getString("reply_subject");
        }

        // Title Alternates By Composer Mode
        String strTitle = StringResolver.getString(getActivity(), composerMode == 1 ? StringIds.reply : StringIds.compose);

        AppLogger.getInstance().info(STR_LOG_TAG, "onCreateView --- mode:" + composerMode + ", "
                + "messageId:" + replyMessageId);

        /*
         * Parent Layout
         */
        RelativeLayout mainLayout = LayoutFactory.createLayout(getActivity(), ViewIds.rel_header, ViewUtils.getColor(getActivity(), ColorIds.primary_background), LayoutFactory.getHeaderHeight(getActivity(), ViewIds.header_bar), RelativeLayout.LayoutParams.MATCH_PARENT);

        // Back Button
        mainLayout.addView(LayoutFactory.createBackButton(getActivity(), StringResolver.getString(getActivity(), StringIds.back), this));

        // Main header
        mainLayout.addView(LayoutFactory.createTitleView(getActivity(), 0,
                ViewUtils.getTextColor(getActivity()), strTitle, ViewUtils.getColor(getActivity(), ColorIds.primary_background)));

        /**
         * Send Button
         */
        TextView tvSend = CommonViews.createSendButton(getActivity(), StringResolver.getString(getActivity(), StringIds.send), this);
        // The send control starts disabled and non-clickable. Only updateSendButtonState enables
        // it, once all three fields have content, at the latest in onResume.
        tvSend.setEnabled(false);
        tvSend.setClickable(false);
        tvSend.setTextColor(ViewUtils.getTextColor(getActivity()));

        mainLayout.addView(tvSend);

        //  Mail Message
        RelativeLayout messageLayout = CommonViews.createMessageLayout(getActivity(), this);

        // Subject Row
        EditText mSubject = CommonViews.createInputField(getActivity(), -1184275,
                ViewIds.edt_subject, ViewIds.subject_anchor, StringResolver.getString(getActivity(), StringIds.subject_hint),
                false, true);
        mSubject.setTextColor(ViewUtils.getTextColor(getActivity()));

        // Populate Prepopulated Subject
        if (composerMode == 1 && strPrepopulatedSubject != null
                && !"".equals(strPrepopulatedSubject.trim())) {

            // Set before the watcher is added, so no callback fires here. onResume evaluates the form
            // afterwards.
            mSubject.setText(strPrepopulatedSubject);
        }

        // Callback To Enable Disable Send Button
        mSubject.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Determine If Buttons Should Be Enabled / Disabled
                updateSendButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        messageLayout.addView(mSubject);

        /**
         * Message Wrapper
         */
        RelativeLayout wrapLayout = LayoutFactory.createScrollContent(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.primary_background), this);

        wrapLayout.addView(CommonViews.createRecipientRow(getActivity(), composerMode,
                -1, ViewUtils.getTextColor(getActivity()), this));

        // Regular Divider
        wrapLayout.addView(CommonViews.createDivider(getActivity(), this));
        wrapLayout.addView(messageLayout);

        // Add Attachment Section When Enabled
        int intAttachmentContainerId;
        // createBodyField receives the attachment section's id only when that section is added;
        // otherwise it receives the message row's id.
        if (AppConfig.getInstance().isAttachmentsEnabled()) {

            // Section View
            wrapLayout.addView(CommonViews.createAttachmentSection(getActivity(), composerMode,
                    ViewIds.rel_message_row, ViewUtils.getTextColor(getActivity()), this));
            intAttachmentContainerId = ViewIds.rel_attachment_section;
        } else {

            intAttachmentContainerId = ViewIds.rel_message_row;
        }

        // Body
        EditText edtMessageMessage = CommonViews.createBodyField(getActivity(), intAttachmentContainerId, new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                updateSendButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        wrapLayout.addView(edtMessageMessage);

        /**
         * Scroller
         */
        RelativeLayout.LayoutParams lpScroller = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll area is laid out below header_divider, the id given to the separator that is
        // added to transRoot below.
        lpScroller.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        ScrollView scrSurvey = new ScrollView(getActivity());
        scrSurvey.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.primary_background));
        scrSurvey.setLayoutParams(lpScroller);
        scrSurvey.addView(wrapLayout);

        /**
         * Parent Layout
         */
        RelativeLayout transRoot = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.root_background), this, "MessageComposerFG");

        transRoot.addView(mainLayout);

        transRoot.addView(LayoutFactory.createSeparator(getActivity(), ViewIds.header_divider, ViewIds.rel_header));
        transRoot.addView(scrSurvey);

        // This excludes wrapLayout itself from accessibility, while its child views can still be
        // reached one by one.
        wrapLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        return transRoot;
    }

    @Override
    public void onClick(View currentView) {

        AppLogger.getInstance().info(STR_LOG_TAG, "onClick --- START");

        // Reject Invalid Views
        if (currentView == null) {

            return;
        }

        // Back Button. Confirm Discard
        if (currentView.getId() == ViewIds.img_back || currentView.getId() == ViewIds.tv_go_back
                || currentView.getId() == ViewIds.rel_back) {

            // All three back control ids lead to the discard confirmation rather than leaving
            // directly.
            confirmDiscard();
        }

        // Recipient Selector
        else if (currentView.getId() == ViewIds.rel_recipient_block) {

            AppLogger.getInstance().info(STR_LOG_TAG, "onClick ---- relRecipientBlock");

            this.addFragmentTrace("showRecipientsList");

            // Delegate To Host
            if (composerListener != null) {

                // Recipient selection does not happen in this class. The host is asked to
                // navigate, with an empty string and the value 30.
                composerListener.navigateTo("", 30);
            }
        }

        // Send Icon
        else if (currentView.getId() == ViewIds.tv_send) {

            AppLogger.getInstance().info(STR_LOG_TAG, "onClick --- tvSend");

            // A tap on the send control passes notifyMeSent false.
            sendMessage(false);
        }

        // Show Attachment Picker Device Or Scanning?
        else if (currentView.getId() == ViewIds.img_attachment || currentView.getId() == ViewIds.rel_attachment_section) {

            // Both the attachment icon and the whole attachment section open the picker.
            showAttachmentPicker();
        }
    }

    @Override
    public void onPause() {

        // Child dialogs are dismissed here only when the activity is finishing. onStop dismisses them
        // in every case.
        if (getActivity() != null && getActivity().isFinishing()) {

            // Kill Child Dialogs
            dismissDialog(0);
            dismissDialog(1);
            dismissDialog(2);
            dismissDialog(3);
            dismissDialog(4);
        }

        // Cleared after any dismissals, so the show methods return early until onResume or
        // onActivityCreated sets the flag again.
        isActive = false;

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        isActive = true;

        // Prepopulate Recipient
        String strPrepopulatedRecipient = composerMode == 0
                ? (getArguments() == null ? "" : getArguments().getString("strFirstRecipientInList") == null
                ? "" : getArguments().getString("strFirstRecipientInList"))
                : (getArguments() == null ? "" : getArguments().getString("reply_recipient") == null ? ""
                : getArguments().getString("reply_recipient"));

        // Mode 0 prefills from strFirstRecipientInList and any other mode from reply_recipient. A
        // missing key or missing arguments give an empty string.
        if (getView() != null) {

            // We Already Have A Recipient? Do Not OverWrite
            if (getView().findViewById(ViewIds.tv_recipient_value) != null) {

                TextView tvRecipientValue = getView().findViewById(ViewIds.tv_recipient_value);

                // The current recipient is trimmed here, so a blank or space-only value is
                // replaced. A value that is already set, e.g. by setRecipient, is kept.
                if (tvRecipientValue.getText() == null || tvRecipientValue.getText() != null
                        && "".equals(tvRecipientValue.getText().toString().trim())) {

                    tvRecipientValue.setText(strPrepopulatedRecipient != null ? strPrepopulatedRecipient : "");

                    // Content Description
                    tvRecipientValue.setContentDescription(strPrepopulatedRecipient != null
                            ? strPrepopulatedRecipient : "");
                }
            }

            // Check Form Is Filled
            updateSendButtonState();
        }
    }

    @Override
    public void onStop() {

        // Cleared before the dismissals so the show methods return early while stopped. Dialog
        // types 0 to 4 are then all dismissed, whether or not the activity is finishing.
        isActive = false;

        // Kill Child Dialogs
        dismissDialog(0);
        dismissDialog(1);
        dismissDialog(2);
        dismissDialog(3);
        dismissDialog(4);

        super.onStop();
    }
}
