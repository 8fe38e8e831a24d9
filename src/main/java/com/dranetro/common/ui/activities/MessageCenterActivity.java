/*
 * Hosts the message center: a header, a bar of mailbox icons, a search field and a message list,
 * with feature fragments (composer, recipient list, message detail, camera, file view, document)
 * layered into a fragment holder on top. Box icon clicks and list taps call getMessages, whose
 * result passes through parseMessageResponse into handleMessagesResponse, which either refills the
 * list or opens the detail module. Delete, send and reply run on new threads via
 * MessageRequestTask, and file reviews via ReviewResultsTask, and each posts back through the
 * main-looper handler created in onCreate. The dimmed box icon is the only record of which box is
 * selected, and getCurrentBoxNumber reads it back. Opening and closing modules also moves the
 * accessibility boundary, so screen readers see only the front layer.
 */
package com.dranetro.common.ui.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorIds;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.session.BaseActivity;
import lib.mobile.common.ui.adapters.messages.MessagesAdapter;
import lib.mobile.common.ui.fragments.documents.DocumentFragment;
import app.filebrowser.FileViewFragment;
import app.camera.preview.CameraFragment;
import app.camera.preview.MessageComposerFragment;
import app.camera.preview.MessageDetailFragment;
import app.camera.preview.MessageRecipientListFragment;
import com.mobile.app.core.DeviceInfo;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import lib.mobile.common.utils.app.UrlOpener;
import app.filter.data.StorageHost;
import app.progress.ProgressListener;
import lib.mobile.common.utils.messaging.MessageUtils;
import app.core.message.callback.DialogHostListener;
import app.core.message.callback.MessageActionListener;
import app.core.message.callback.MessageDataSource;
import lib.mobile.common.utils.messaging.PendingShareStore;
import app.jobapply.view.CommonViews;
import app.jobapply.view.LayoutFactory;
import lib.mobile.common.views.dialogs.ScanDetailsDialog;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import app.jobapply.util.ViewUtils;
import app.core.network.messages.responses.MessagesResponse;
import lib.mobile.services.messages.tasks.GetMessagesTask;
import lib.mobile.services.api.client.ResultCallback;
import shared.files.MimeTypes;
import app.core.service.api.response.HttpResult;

import com.dranetro.gsimobilewslib.communications.model.CommunicationModel;
import com.dranetro.gsimobilewslib.communications.model.DetailMessage;
import com.dranetro.gsimobilewslib.communications.model.DetailMessageHolder;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;
import com.dranetro.gsimobilewslib.communications.model.MailBox;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, MessageActionListener,
        MessageDataSource, DialogHostListener, StorageHost, ProgressListener {

    //region variables
    private static ArrayList<MailBox> inboxMailBoxes;
    /**
     * Static, like inboxMailBoxes and deliveredMessages, so all three outlive this instance and
     * are shared by every MessageCenterActivity. mailBoxes takes the mailbox list of any box other
     * than 0, and inboxMailBoxes that of box 0. Only inboxMailBoxes feeds the recipient lists and
     * the sender lookup.
     */
    private static ArrayList<MailBox> mailBoxes;
    /**
     * Messages of the last box loaded; box 5 detail responses never replace it. resetList shows it
     * and filterList searches it. A response without messages stores an empty list, not null.
     */
    private static ArrayList<DetailMessage> deliveredMessages;
    /**
     * Read through getPendingTag, which turns null into an empty string.
     */
    private String pendingTag = null;
    /**
     * The one dialog owned by showErrorDialog. Each new one dismisses the previous one, and onStop
     * and a finishing onPause dismiss it too.
     */
    private AlertDialog dialog = null;
    /**
     * Package-private because ReviewResultsRunnable replaces it with each new scan dialog. onStop
     * and a finishing onPause dismiss it.
     */
    ScanDetailsDialog scanDialog = null;
    /**
     * Set when a box 5 response opens the detail module and handed out by getDetailHolder. Nothing
     * here clears it, so it keeps the last detail shown.
     */
    private DetailMessageHolder currentDetail = null;
    //endregion

    //region private methods
    private void handleMessagesResponse(MessagesResponse response) {
        hideProgress();
        if (isActivityInvalid())
            return;
        if (parseMessageResponse(response)) {
            AppLogger.getInstance().info("MsgCtrA", "onProcessFinished --- START" + response.getBoxType());
            if (response.getBoxType() == 5) {
                DetailMessage detailMessage = null;
                // Null entries are skipped; an empty or all-null list opens nothing.
                if (response.getMessages() != null && response.getMessages().size() > 0) {
                    for (DetailMessage detail : response.getMessages()) {
                        if (detail != null) {
                            detailMessage = detail;
                            break;
                        }
                    }
                }
                if (detailMessage != null) {
                    AppLogger.getInstance().info("MsgCtrA", "showDetailMessage --- detail:" + detailMessage.toString());
                    // The detail is tagged with whichever box icon is dimmed, not with the
                    // response's box type, which is 5 here.
                    int boxNumber = getCurrentBoxNumber();
                    AppLogger.getInstance().info("MsgCtrA", "showDetailMessage --- boxType:" + boxNumber);
                    String boxLabel = StringResolver.BoxLabels.getLabel(this, boxNumber);

                    currentDetail = new DetailMessageHolder();
                    currentDetail.setBoxNumber(boxNumber);
                    currentDetail.setBoxLabel(boxLabel);
                    currentDetail.setDetailMessage(detailMessage);

                    //pass the message to the message detail
                    Bundle extras = new Bundle();
                    // The same message goes in twice, once as JSON text and once as a Serializable
                    // object.
                    extras.putString("MESSAGE_DETAIL_JSON", DetailMessage.toJsonText(detailMessage));
                    extras.putString("back_label_value", boxLabel);
                    extras.putInt("boxNumber", boxNumber);
                    extras.putString("detail_message_box_type", boxLabel);
                    extras.putInt("header_height", LayoutFactory.getHeaderHeight(this, ViewIds.relHeader));

                    extras.putSerializable("DETAIL_MESSAGE", detailMessage);
                    addModule(31, extras);
                }
            } else {
                // This also dims the matching icon, which getCurrentBoxNumber reads later.
                setModuleTitle(response.getBoxType());

                // Only box 0 feeds inboxMailBoxes, the source of findRecipients and of the sender
                // lookup in sendNewMessage.
                if (response.getBoxType() == 0)
                    inboxMailBoxes = response.getMailBoxes();
                else
                    mailBoxes = response.getMailBoxes();

                // A missing list becomes empty, so resetList then clears the view instead of
                // keeping the previous box's messages.
                deliveredMessages = response.getMessages() != null ? response.getMessages() : new ArrayList<>();
                // Search text still in the field is not reapplied here; the list shows every
                // message of the new box.
                resetList();
            }
        }
    }

    /**
     * Marks the selected box by alpha: its icon gets 0.5 and every other icon 1.0. Codes 0 to 4
     * map to inbox, drafts, sent, deleted and junk. Any other code leaves navigationId at 0. Icons
     * that are not in the layout are skipped.
     */
    private void updateNavigationState(int moduleCode) {
        int navigationId = 0;
        AppLogger.getInstance().info("MsgCtrA", "changeNavigationState --- START");
        switch (moduleCode) {
            case 0:
                navigationId = ViewIds.imgInbox;
                break;
            case 1:
                navigationId = ViewIds.imgDrafts;
                break;
            case 2:
                navigationId = ViewIds.imgSent;
                break;
            case 3:
                navigationId = ViewIds.imgDeleted;
                break;
            case 4:
                navigationId = ViewIds.imgJunk;
                break;
        }

        // the selected box is shown dimmed
        if (findViewById(ViewIds.imgInbox) != null)
            findViewById(ViewIds.imgInbox).setAlpha(navigationId == ViewIds.imgInbox ? 0.5F : 1.0F);
        if (findViewById(ViewIds.imgDrafts) != null)
            findViewById(ViewIds.imgDrafts).setAlpha(navigationId == ViewIds.imgDrafts ? 0.5F : 1.0F);
        if (findViewById(ViewIds.imgSent) != null)
            findViewById(ViewIds.imgSent).setAlpha(navigationId == ViewIds.imgSent ? 0.5F : 1.0F);
        if (findViewById(ViewIds.imgDeleted) != null)
            findViewById(ViewIds.imgDeleted).setAlpha(navigationId == ViewIds.imgDeleted ? 0.5F : 1.0F);
        if (findViewById(ViewIds.imgJunk) != null)
            findViewById(ViewIds.imgJunk).setAlpha(navigationId == ViewIds.imgJunk ? 0.5F : 1.0F);
    }

    /**
     * Shows a message with a single OK button. Callers pass both errors and, from
     * MessageResultRunnable, success texts. OK reloads the currently selected box through
     * resetMessageHub(true). The previous dialog is dismissed first, so only one is tracked in
     * dialog.
     */
    final void showErrorDialog(String strMessage) {
        dismissDialog(dialog);
        AlertDialog.Builder builder =
                new ThemedAlertBuilder(this, -1, "", strMessage, false);

        builder.setPositiveButton(StringResolver.getString(MessageCenterActivity.this, StringIds.strOk), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                resetMessageHub(true);
            }
        });
        dialog = builder.show();
    }

    /**
     * Called from the search field's TextWatcher. A blank or whitespace-only filter restores the
     * full list and hides the clear button. Otherwise a message is kept when its sender name or
     * subject, in lower case, contains the trimmed, lower-cased filter. The name is checked first,
     * so each message is added at most once. Example: filter " Bo " matches sender "Bob" or
     * subject "Board meeting". The adapter receives the results of copy(), not the stored
     * messages.
     */
    private void filterList() {
        AppLogger.getInstance().info("MsgCtrA", "filterList --- START");
        // Does nothing until both the search field and the list exist.
        if (findViewById(ViewIds.edtSearch) == null || findViewById(ViewIds.lvList) == null)
            return;
        EditText edtSearch = (EditText) findViewById(ViewIds.edtSearch);
        String strFilter = edtSearch.getText() != null ? edtSearch.getText().toString() : "";
        AppLogger.getInstance().info("MsgCtrA", "filterList --- strFilter:" + strFilter);
        if ("".equals(strFilter.trim())) {
            resetList();
            setViewVisibility(ViewIds.btnClear, View.GONE);
        } else {
            setViewVisibility(ViewIds.btnClear, View.VISIBLE);
            if (findViewById(ViewIds.lvList) == null)
                return;
            ArrayList<DetailMessage> filteredList = new ArrayList<>();
            if (deliveredMessages != null && deliveredMessages.size() > 0) {
                for (DetailMessage message : deliveredMessages) {
                    if (message == null)
                        continue;
                    if (message.getFromName() != null && message.getFromName().toLowerCase(Locale.US).contains(strFilter.toLowerCase(Locale.US).trim())) {
                        filteredList.add(message.copy());
                    } else if (message.getSubject() != null && message.getSubject().toLowerCase(Locale.US).contains(strFilter.toLowerCase(Locale.US).trim())) {
                        filteredList.add(message.copy());
                    }
                }
            }

            ListView lvList = (ListView) findViewById(ViewIds.lvList);
            // The list normally already holds the MessagesAdapter set in onCreate, so its contents
            // are swapped in place.
            if (lvList.getAdapter() != null && lvList.getAdapter() instanceof MessagesAdapter) {
                MessagesAdapter gmAdapter = (MessagesAdapter) lvList.getAdapter();
                gmAdapter.clearMessages();
                gmAdapter.addMessages(filteredList);
                gmAdapter.notifyDataSetChanged();
            } else {
                lvList.setAdapter(new MessagesAdapter(MessageCenterActivity.this,
                        filteredList));
            }
        }
    }

    /**
     * Builds recipient choices from inboxMailBoxes only; mailBoxes is just logged. Each non-null
     * mailbox with a non-empty display name and mailbox id adds its description when preserve is
     * true, otherwise its display name. The order follows the mailbox list. Before any inbox has
     * loaded, the result is an empty list.
     */
    private ArrayList<String> findRecipients(boolean preserve) {
        AppLogger.getInstance().info("MsgCtrA", "findRecipients --- START, inbox mailboxes:" + (inboxMailBoxes != null ? inboxMailBoxes.toString() : ""));
        AppLogger.getInstance().info("MsgCtrA", "findRecipients --- START, mailBoxes:" + (mailBoxes != null ? mailBoxes.toString() : ""));
        ArrayList<String> recipients = new ArrayList<>();

        if (inboxMailBoxes != null && inboxMailBoxes.size() > 0) {
            for (MailBox mailBox : inboxMailBoxes) {
                if (mailBox == null)
                    continue;
                if (mailBox.getDisplayName() != null && !"".equals(mailBox.getDisplayName()) && mailBox.getMailBoxId() != null && !"".equals(mailBox.getMailBoxId())) {
                    recipients.add(preserve ? mailBox.getDescription() : mailBox.getDisplayName());
                }
            }
        }
        return recipients;
    }

    /**
     * Recovers the selected box from the icon alpha set by updateNavigationState. It checks inbox,
     * drafts, sent, deleted and junk in that order and returns the number of the first icon at
     * exactly 0.5. With no icon dimmed, for example before any response, it falls back to 0. Any
     * other code that sets an icon's alpha to 0.5 changes this answer.
     */
    private int getCurrentBoxNumber() {
        if (findViewById(ViewIds.imgInbox) != null && findViewById(ViewIds.imgInbox).getAlpha() == 0.5F) {
            AppLogger.getInstance().info("MsgCtrA", "getCurrentBoxNumber " + 0);
            return 0;
        }
        if (findViewById(ViewIds.imgDrafts) != null && findViewById(ViewIds.imgDrafts).getAlpha() == 0.5F) {
            AppLogger.getInstance().info("MsgCtrA", "getCurrentBoxNumber " + 1);
            return 1;
        }
        if (findViewById(ViewIds.imgSent) != null && findViewById(ViewIds.imgSent).getAlpha() == 0.5F) {
            AppLogger.getInstance().info("MsgCtrA", "getCurrentBoxNumber " + 2);
            return 2;
        }
        if (findViewById(ViewIds.imgDeleted) != null && findViewById(ViewIds.imgDeleted).getAlpha() == 0.5F) {
            AppLogger.getInstance().info("MsgCtrA", "getCurrentBoxNumber " + 3);
            return 3;
        }
        if (findViewById(ViewIds.imgJunk) != null && findViewById(ViewIds.imgJunk).getAlpha() == 0.5F) {
            AppLogger.getInstance().info("MsgCtrA", "getCurrentBoxNumber " + 4);
            return 4;
        }
        return 0;
    }

    /**
     * Called with a box number and messageId 0 for a whole box, or with box type 5 and a message
     * id from a list tap. The request type comes from StringResolver.BoxLabels for that box type.
     * Errors show their text through showProgress, and results go to handleMessagesResponse.
     */
    private void getMessages(int boxType, int messageId) {
        VosUserConnectionRequest request = DeviceInfo.buildMessagesRequest(
                MessageCenterActivity.this, boxType, messageId);
        AppLogger.getInstance().info("MsgCtrA", "getMessages --- " + (request != null ? request.toString() : ""));
        new GetMessagesTask(StringResolver.BoxLabels.getRequestType(MessageCenterActivity.this, boxType),
                new ResultCallback<MessagesResponse>() {
                    @Override
                    public void onError(String error) {
                        showProgress(true, true, error);
                    }

                    @Override
                    public void onResult(MessagesResponse response) {
                        handleMessagesResponse(response);
                    }
                }).execute(request);
    }

    /**
     * Modules 29, 30 and 31 (composer, recipient list and detail) hide the main message screen
     * behind relFragmentHolder via setMessageAccessibilityBoundary. Every other module, including
     * 28, which also opens the composer, narrows focus inside relFragmentHolder to the view tagged
     * strTag via setAccessibilityBoundary.
     */
    private void handleAccessibilityAddModule(int moduleCode, String strTag) {
        if (moduleCode == 29 ||
                moduleCode == 30 ||
                moduleCode == 31) {
            AppLogger.getInstance().info("MsgCtrA-ACC", "handleAccessibilityAddModule --- START, tag:" + strTag);
            setMessageAccessibilityBoundary(MessageCenterActivity.this, true, strTag);
        } else {
            AppLogger.getInstance().info("MsgCtrA-ACC", "handleAccessibilityAddModule --- START, tag:" + strTag);
            setAccessibilityBoundary(MessageCenterActivity.this, true, strTag);
        }
    }

    /**
     * Starts MessageRequestTask on a new thread for action 0 (delete), 1 (send) or 2 (reply); the
     * result returns on the main looper through the handler. Nothing starts for a null request, a
     * missing handler or an invalid activity.
     */
    private void initiateMessageAction(int actionType, VosUserConnectionRequest request) {
        AppLogger.getInstance().info("MsgCtrA", "initiateMessageAction --- START, request:" + (request != null ? request.toString() : ""));
        if (request == null) {
            return;
        }
        if (handler != null
                && !isActivityInvalid()) {
            new Thread(new MessageRequestTask(MessageCenterActivity.this, actionType, request)).start();
        }
    }

    /**
     * Decides whether a response may be used and shows the matching notice when it may not; it
     * returns true only for status 200 with no error message. The checks run in this order:
     * maintenance, forced update, 401, 403, 503, other codes below 500, then 500 and above.
     * Examples: 503 shows error 4 and returns false; 404 with no error message shows error 2; 200
     * with error text containing "socket" shows error 4 and returns false; 200 without error text
     * returns true. MessageResultRunnable uses it for action results too.
     */
    final boolean parseMessageResponse(HttpResult httpResponse) {
        AppLogger.getInstance().info("MsgCtrA",
                "parseMessageResponse --- " + (httpResponse != null ? httpResponse.toString() : ""));
        checkResponse(httpResponse);
        // A null result or a missing HTTP response is reported as error 2.
        if (httpResponse == null || httpResponse.getHttpResponse() == null) {
            showHttpError(2);
            return false;
        }

        // Maintenance is checked before any status code. The server's message is shown when it is
        // non-blank, otherwise the built-in maintenance text.
        if (httpResponse.isAppMaintenance()) {
            showMessage((httpResponse.getMessage() != null && !"".equals(httpResponse.getMessage().trim()) ? httpResponse.getMessage() : StringResolver.getString(MessageCenterActivity.this, StringIds.strMaintenanceMessage)),
                    StringResolver.getString(MessageCenterActivity.this, StringIds.strAppName) + " "
                            + StringResolver.getString(MessageCenterActivity.this, StringIds.strNotice),
                    false, true);
            return false;
        }

        if (httpResponse.getHttpResponse().isUpdateRequired()) {
            showMessage((StringResolver.getString(MessageCenterActivity.this, StringIds.strUpdateRequired)),
                    StringResolver.getString(MessageCenterActivity.this, StringIds.strAppName) + " "
                            + StringResolver.getString(MessageCenterActivity.this, StringIds.strNotice),
                    true, true);
            return false;
        } else if (httpResponse.getHttpResponse().getStatusCode() == 401) {
            handleUnauthorized();
            return false;
        } else if (httpResponse.getHttpResponse().getStatusCode() == 403) {
            showHttpError(2);
            return false;
        } else if (httpResponse.getHttpResponse().getStatusCode() == 503) {
            // A 503 shows error 4 but does not return here; the final status check then returns
            // false.
            showHttpError(4);
        } else if (httpResponse.getHttpResponse().getStatusCode() < 500) {
            // Below 500, any error message fails the response. Messages mentioning socket or
            // iointerrupted, in any case, show error 4; all others show error 2.
            if (httpResponse.getHttpResponse().getErrorMessage() != null) {
                if (!(httpResponse.getHttpResponse().getErrorMessage().toLowerCase(Locale.US).contains("socket") ||
                        httpResponse.getHttpResponse().getErrorMessage().toLowerCase(Locale.US).contains("iointerrupted")))
                    showHttpError(2);
                else
                    showHttpError(4);
                return false;
            } else {
                // Without an error message, codes 400 to 499 show error 2 and return false at the
                // end. Codes below 400 other than 200, such as 204, show nothing but still return
                // false.
                if (httpResponse.getHttpResponse().getStatusCode() >= 400)
                    showHttpError(2);
            }
        } else {
            showHttpError(2);
        }

        if (httpResponse.getHttpResponse().getStatusCode() == 200) {
            return true;
        }
        return false;
    }

    /**
     * Shows progress and reads the file on a new thread via ReviewResultsTask;
     * ReviewResultsRunnable later hides the progress and opens the scan dialog. review is true
     * from onSelectFile and for request code 50505.
     */
    private void processReviewResults(Uri uri, boolean review) {
        showProgress(true, true, "");
        new Thread(new ReviewResultsTask(MessageCenterActivity.this, uri, review)).start();
    }

    /**
     * Called by ScanDetailsCallback after a scanned file is added, to ask an open composer to
     * update its attachment label. It does nothing when the composer is not open.
     */
    final void refreshMessageComposer() {
        if (hasFragment("MessageComposerFG")) {
            MessageComposerFragment fragment = (MessageComposerFragment) getSupportFragmentManager()
                    .findFragmentByTag("MessageComposerFG");
            if (fragment != null) {
                fragment.updateAttachmentLabel();
            }
        }
    }

    /**
     * Shows all of deliveredMessages minus null entries, ignoring any search text. It only updates
     * an existing MessagesAdapter; unlike filterList it never creates one, so without one the list
     * is left unchanged.
     */
    private void resetList() {
        AppLogger.getInstance().info("MsgCtrA", "resetList --- START, deliveredMessages:" + (deliveredMessages != null ? deliveredMessages : ""));
        if (findViewById(ViewIds.lvList) != null) {
            ListView lvList = (ListView) findViewById(ViewIds.lvList);
            if (lvList.getAdapter() != null && lvList.getAdapter() instanceof MessagesAdapter) {
                MessagesAdapter gmAdapter = (MessagesAdapter) lvList.getAdapter();
                ArrayList<DetailMessage> allMessages = new ArrayList<>();
                if (deliveredMessages != null && deliveredMessages.size() > 0) {
                    for (DetailMessage message : deliveredMessages) {
                        if (message == null)
                            continue;
                        allMessages.add(message);
                    }
                } else {
                    allMessages = new ArrayList<>();
                }
                gmAdapter.clearMessages();
                gmAdapter.addMessages(allMessages);
                gmAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets screen-reader importance for each child of relFragmentHolder. With hasHolder, a child
     * whose subtree holds the view tagged strTag is left as it is, and that tagged view is set to
     * YES; every other child is hidden along with its descendants. Without hasHolder, every child
     * is set to YES. Example: children A, containing the tagged view, and B give the tagged view
     * YES and hide B.
     */
    public static void setAccessibilityBoundary(Activity activity, boolean hasHolder, String strTag) {
        if (activity != null
                && activity.findViewById(ViewIds.relFragmentHolder) != null
                && activity.findViewById(ViewIds.relFragmentHolder) instanceof RelativeLayout) {
            AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relFragmentHolder!=null");
            RelativeLayout relMain = (RelativeLayout) activity.findViewById(ViewIds.relFragmentHolder);
            int nViews = relMain.getChildCount();
            AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- viewCount:" + nViews);
            if (nViews > 0) {
                for (int i = 0; i < nViews; i++) {
                    View currentView = relMain.getChildAt(i);
                    int accessibilityValue = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
                    if (hasHolder) {
                        if (currentView.findViewWithTag(strTag) != null) {
                            AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- hideChildren:" + hasHolder + ", setAccessibilityBoundary:show1" + ", accessibilityName:" + strTag);
                            currentView = currentView.findViewWithTag(strTag);
                        } else {
                            AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- hideChildren:" + hasHolder + ", setAccessibilityBoundary:show0" + ", accessibilityName:" + strTag);
                            accessibilityValue = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
                        }
                    } else {
                        AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- setAccessibilityBoundary:show2" + ", accessibilityName:" + strTag);
                    }
                    currentView.setImportantForAccessibility(accessibilityValue);
                }
            }
        }
    }

    /**
     * Sets screen-reader importance for the children of the root layout built in onCreate: header,
     * separator, box bar, search row, list and fragment holder. The fragment holder itself is
     * always skipped. With hasHolder, every other child is hidden with its descendants, so only
     * the open module is read; without it, they are set back to YES. strTag is only logged.
     */
    public static void setMessageAccessibilityBoundary(Activity activity, boolean hasHolder, String strTag) {
        if (activity != null
                && activity.findViewById(ViewIds.relMessageFragmentHolder) != null
                && activity.findViewById(ViewIds.relFragmentHolder) != null
                && activity.findViewById(ViewIds.relFragmentHolder) instanceof RelativeLayout) {
            AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder!=null, relFragmentHolder!=null");
            RelativeLayout relMain = (RelativeLayout) activity.findViewById(ViewIds.relMessageFragmentHolder);
            int nViews = relMain.getChildCount();
            AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- viewCount:" + nViews);
            if (nViews > 0) {
                for (int i = 0; i < nViews; i++) {
                    View currentView = relMain.getChildAt(i);
                    int accessibilityValue = View.IMPORTANT_FOR_ACCESSIBILITY_YES;

                    View messageHolder = activity.findViewById(ViewIds.relFragmentHolder);
                    if (hasHolder) {
                        if (currentView == messageHolder) {
                            AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:" + hasHolder + ", setAccessibilityBoundary:show0" + ", accessibilityName:" + strTag);
                            continue;
                        }
                        AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:" + hasHolder + ", setAccessibilityBoundary:show1" + ", accessibilityName:" + strTag);
                        accessibilityValue = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
                    } else {
                        if (currentView == messageHolder) {
                            AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:" + hasHolder + ", setAccessibilityBoundary:show2" + ", accessibilityName:" + strTag);
                            continue;
                        }
                        AppLogger.getInstance().info("MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:" + hasHolder + ", setAccessibilityBoundary:show3" + ", accessibilityName:" + strTag);
                    }
                    currentView.setImportantForAccessibility(accessibilityValue);
                }
            }
        }
    }

    /**
     * Shows the box's label as the title and dims that box's icon. Both happen only when the title
     * view exists; without it getCurrentBoxNumber would not see the new box.
     */
    private void setModuleTitle(int moduleCode) {
        AppLogger.getInstance().info("MsgCtrA", "setModuleTitle --- START");
        if (findViewById(ViewIds.tvTitle) != null
                && findViewById(ViewIds.tvTitle) instanceof TextView) {
            TextView textView = (TextView) findViewById(ViewIds.tvTitle);
            String strLabel = StringResolver.BoxLabels.getLabel(MessageCenterActivity.this, moduleCode);
            textView.setText(strLabel);
            updateNavigationState(moduleCode);
        }
    }

    //endregion

    //region other public overrides
    @Override
    public void onClick(View view) {
        if (view == null)
            return;
        // All three back views finish the activity with result 123411 and UrlOpener's result
        // intent.
        if (view.getId() == ViewIds.imgBack || view.getId() == ViewIds.tvGoBack || view.getId() == ViewIds.relBack) {
            AppLogger.getInstance().info("MsgCtrA", "onClick --- imgBack tvGoBack");
            trackAction(true, "finishMessageCenterActivity");
            setResult(123411, UrlOpener.createResultIntent());
            finish();
        } else if (view.getId() == ViewIds.imgCompose) {
            AppLogger.getInstance().info("MsgCtrA", "onClick --- stub open composer");
            trackAction(true, "openMessageComposer");
            // An empty dismiss tag closes nothing before the composer, module 29, opens.
            navigateTo("", 29);
        } else if (view.getId() == ViewIds.imgSent
                || view.getId() == ViewIds.imgDrafts
                || view.getId() == ViewIds.imgInbox
                || view.getId() == ViewIds.imgDeleted
                || view.getId() == ViewIds.imgJunk) {
            AppLogger.getInstance().info("MsgCtrA", "onClick --- imgDrafts imgDeleted imgInbox imgSent imgJunk");
            // Box icons carry their box number as an Integer tag; an icon without one loads
            // nothing.
            if (view.getTag() != null && view.getTag() instanceof Integer) {
                trackAction(true, "getMessageBoxMessages");
                getMessages((Integer) view.getTag(), 0);
            }
        } else if (view.getId() == ViewIds.btnClear) {
            // Clearing shows the full list again and empties the search field.
            setViewVisibility(ViewIds.btnClear, View.GONE);
            resetList();
            if (findViewById(ViewIds.edtSearch) != null
                    && findViewById(ViewIds.edtSearch) instanceof EditText) {
                EditText edtSearch = (EditText) findViewById(ViewIds.edtSearch);
                edtSearch.setText("");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setLogLevel(1);
        // Background steps (message actions, file reads) post their results through this handler.
        handler = new Handler(Looper.getMainLooper());

        // Header: a spacer, the back image, a back label that reports clicks here, and the compose
        // button that onClick handles.
        RelativeLayout relHeader = LayoutFactory.createLayout(MessageCenterActivity.this, ViewIds.relHeader, ViewUtils.getColor(this, ColorIds.colorBackground),
                LayoutFactory.getHeaderHeight(this, ViewIds.relHeader), -1);
        relHeader.addView(createHeaderSpacer(4));
        relHeader.addView(CommonViews.createBackImage(this));
        relHeader.addView(LayoutFactory.createBackLabel(MessageCenterActivity.this,
                StringResolver.getString(MessageCenterActivity.this, StringIds.strMessageCenterTitle),
                MessageCenterActivity.this));
        relHeader.addView(CommonViews.createImageButton(MessageCenterActivity.this, ViewIds.imgCompose,
                DrawableIds.icCompose, LayoutFactory.getHeaderHeight(this, ViewIds.relHeader),
                MessageCenterActivity.this));

        int padding = ViewUtils.dpToPx(6, AppConfig.getInstance().getDensity());
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        relParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        relParam.leftMargin = ViewUtils.dpToPx(
                1, AppConfig.getInstance().getDensity());
        // btnClear starts hidden; filterList shows it while the filter is non-blank and hides it
        // otherwise.
        TextView btnClear = new TextView(MessageCenterActivity.this);
        btnClear.setBackgroundColor(ViewUtils.getColor(this, ColorIds.colorBackground));
        btnClear.setContentDescription(StringResolver.getString(
                MessageCenterActivity.this, StringIds.strClear));
        btnClear.setGravity(Gravity.CENTER);
        btnClear.setId(ViewIds.btnClear);
        btnClear.setLayoutParams(relParam);
        btnClear.setOnClickListener(MessageCenterActivity.this);
        btnClear.setPadding(padding, padding, padding, padding);
        btnClear.setText(StringResolver.getString(MessageCenterActivity.this, StringIds.strClear));
        btnClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        btnClear.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        btnClear.setVisibility(View.GONE);

        relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The search row sits below the view with id relMessageBoxes, and the list sits below the
        // search row.
        relParam.addRule(RelativeLayout.BELOW, ViewIds.relMessageBoxes);
        relParam.topMargin = relParam.bottomMargin = ViewUtils
                .dpToPx(1, AppConfig.getInstance().getDensity());
        padding = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
        RelativeLayout relSearch = new RelativeLayout(MessageCenterActivity.this);
        relSearch.setBackgroundColor(ViewUtils.getColor(this,
                ColorIds.colorSearchBackground));
        relSearch.setId(ViewIds.relSearch);
        relSearch.setLayoutParams(relParam);
        relSearch.setPadding(padding, padding, padding, padding);
        relSearch.addView(btnClear);
        relSearch.addView(CommonViews.createSearchField(MessageCenterActivity.this, ViewIds.edtSearch,
                ViewIds.btnClear, -1, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text changes do not filter while a refresh is pending. onPostResume
                        // clears the flag before it reloads.
                        if (refreshPending)
                            return;
                        filterList();
                    }
                }));

        ListView lvList = new ListView(MessageCenterActivity.this);
        lvList.setBackgroundColor(ViewUtils.getColor(this, ColorIds.colorBackground));
        lvList.setId(ViewIds.lvList);
        relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relParam.addRule(RelativeLayout.BELOW, ViewIds.relSearch);
        lvList.setLayoutParams(relParam);
        lvList.setLayoutTransition(new LayoutTransition());

        // Starts with an empty MessagesAdapter, so resetList and filterList can update it in
        // place.
        lvList.setAdapter(new MessagesAdapter(MessageCenterActivity.this,
                new ArrayList<DetailMessage>()));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only DetailMessage items count. A tap requests box type 5 with the message id,
                // which handleMessagesResponse turns into the detail module.
                if (parent != null
                        && parent.getAdapter() != null
                        && parent.getAdapter().getItem(position) != null
                        && parent.getAdapter().getItem(position) instanceof DetailMessage) {
                    DetailMessage message = (DetailMessage) parent.getAdapter().getItem(position);
                    AppLogger.getInstance().info("MsgCtrA", "onItemClick ---- message:" + message.toString());
                    getMessages(5, message.getMessageId());
                }
            }
        });

        // The root gets id relMessageFragmentHolder, the layout that
        // setMessageAccessibilityBoundary scans.
        RelativeLayout relMain = LayoutFactory.createRootLayout(this, ViewUtils.getColor(this, ColorIds.colorBackground), this);
        relMain.setId(ViewIds.relMessageFragmentHolder);
        relMain.addView(relHeader);
        relMain.addView(LayoutFactory.createSeparator(this, ViewIds.vHeaderShadow, ViewIds.relHeader));
        relMain.addView(CommonViews.createMessageBoxBar(MessageCenterActivity.this, MessageCenterActivity.this));
        relMain.addView(relSearch);
        relMain.addView(lvList);
        // The fragment holder is added last, so in this RelativeLayout it is drawn above the other
        // children. addModule places every module in it.
        relMain.addView(LayoutFactory.createFragmentHolder(this, 0, ViewIds.relFragmentHolder, -1, "relFragmentHolder"));

        setContentView(relMain);
    }

    @Override
    protected void onPause() {
        AppLogger.getInstance().info("MsgCtrA", "onPause");
        // Only a finishing pause clears state. Both dialogs are dismissed, and the shared
        // PendingShareStore loses its uri and attachments, so a later session starts without them.
        if (isFinishing()) {
            dismissDialog(dialog);
            dismissDialog(scanDialog);

            PendingShareStore.getInstance().setPendingUri(null);
            PendingShareStore.getInstance().setAttachments(new ArrayList<>());
        }
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // A pending refresh runs once. The flag is cleared first, then the hub is reset to the
        // inbox.
        if (refreshPending) {
            refreshPending = false;
            resetMessageHub(false);
        }
    }

    @Override
    protected void onStop() {
        AppLogger.getInstance().info("MsgCtrA", "onStop");
        // Dialogs are dismissed on every stop, whether or not the activity is finishing.
        dismissDialog(dialog);
        dismissDialog(scanDialog);
        super.onStop();
    }

    @Override
    public void onAttachmentSelected(CommunicationModel model, int requestCode) {
        // Models other than FileAttachment are ignored.
        FileAttachment attachment = model instanceof FileAttachment ? (FileAttachment) model : null;
        AppLogger.getInstance().info("MCA", "previewAttachment --- attachment:" + (attachment != null ? attachment.toString() : ""));
        if (attachment == null)
            return;
        // Every dot is removed from the extension before the lookup: ".pdf" becomes "pdf" and
        // "tar.gz" becomes "targz". A null extension looks up an empty string.
        String strMimeType = MimeTypes.fromExtension(attachment.getExtension() != null ? attachment.getExtension().replace(".", "") : "");
        AppLogger.getInstance().info("MCA", "previewAttachment --- strMimeType:" + strMimeType);
        String strTitle = StringResolver.getString(MessageCenterActivity.this, StringIds.strAttachmentTitle);
        // Uri building runs on a new thread; AttachmentPreviewTask and its posters bring the
        // result back to the UI thread.
        new Thread(new AttachmentPreviewTask(MessageCenterActivity.this, strTitle, attachment, strMimeType, requestCode)).start();
    }

    @Override
    public File getCapturedFile() {
        return null;
    }

    @Override
    public DetailMessageHolder getDetailHolder() {
        return currentDetail;
    }

    @Override
    public boolean hasPermissions() {
        // Always false, whatever has been granted.
        return false;
    }

    @Override
    public void onSelectFile(Uri uri) {
        AppLogger.getInstance().info("MCA", "onSelectFile --- uri:" + MessageUtils.UriFormatter.describe(uri));
        // A chosen file is reviewed with isReview true. The store's pending uri is cleared whether
        // or not a file was chosen.
        if (uri != null) {
            processReviewResults(uri, true);
        }
        PendingShareStore.getInstance().setPendingUri(null);
    }

    @Override
    public boolean onDismissFragment(String strTag) {
        AppLogger.getInstance().trace("MsgCtrA", "onDismissFragment -- strTag:" + (strTag != null ? strTag : ""));
        // Null or blank tags do nothing and return false. For any other tag, every child of
        // relFragmentHolder is made readable again. Only when the fragment exists is the dismissal
        // tracked and passed to the base class, whose result is returned; a missing fragment
        // returns false. navigateTo relies on an empty tag doing nothing.
        if (strTag != null && !"".equals(strTag.trim())) {
            if (hasFragment(strTag)) {
                AppLogger.getInstance().trace("MsgCtrA", "onDismissFragment -- has module, dismiss --- handleAccessibilityOnDismissFragment, tag:" + strTag);
                trackAction(true, "|" + strTag);
                handleAccessibilityOnDismissFragment(strTag);
                return super.onDismissFragment(strTag);
            } else {
                AppLogger.getInstance().trace("MsgCtrA", "onDismissFragment -- DOES NOT HAVE module --- handleAccessibiltyOnDismissFragment, tag:" + strTag);
                handleAccessibilityOnDismissFragment(strTag);
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes to one module only, checked in this order: document, file view, recipient
        // list, detail, composer. With the detail and composer both open, only the detail's
        // onBackClicked runs. The system back runs only when none of these tags is present; a
        // present tag whose fragment is not found does nothing.
        if (hasFragment("DocumentFG")) {
            DocumentFragment fragment = (DocumentFragment) getSupportFragmentManager().findFragmentByTag("DocumentFG");
            if (fragment != null) {
                fragment.closeDocument();
            }
        } else if (hasFragment("FileViewFG")) {
            FileViewFragment fragment = (FileViewFragment) getSupportFragmentManager().findFragmentByTag("FileViewFG");
            if (fragment != null) {
                fragment.onHardwareAction();
            }
        } else if (hasFragment("MessageRecipientListFG")) {
            MessageRecipientListFragment fragment = (MessageRecipientListFragment) getSupportFragmentManager().findFragmentByTag("MessageRecipientListFG");
            if (fragment != null) {
                fragment.onCloseClicked();
            }
        } else if (hasFragment("MessageDetailFG")) {
            MessageDetailFragment fragment = (MessageDetailFragment) getSupportFragmentManager().findFragmentByTag("MessageDetailFG");
            if (fragment != null) {
                fragment.onBackClicked();
            }
        } else if (hasFragment("MessageComposerFG")) {
            MessageComposerFragment fragment = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag("MessageComposerFG");
            if (fragment != null) {
                fragment.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // This method only logs each result and permission; no other code here reacts to a grant.
        // Empty arrays, as Android delivers for an interrupted request, log nothing.
        if (grantResults.length == 0 || permissions.length == 0)
            return;
        AppLogger.getInstance().info("MCA", "onRequestPermissionsResult --- START");
        for (int result : grantResults) {
            AppLogger.getInstance().info("MCA", "onRequestPermissionsResult result " + result + ":" + (result == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));
        }
        for (String permission : permissions) {
            if (permission != null)
                AppLogger.getInstance().info("MCA", "onRequestPermissionsResult permission s:" + permission);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 50505 and 50506 are handled: 50505 reviews the file with isReview
        // true, 50506 with false. The returned Uri must be non-null and accepted by
        // MessageUtils.isSupportedUri. Other result codes fall through without any action.
        if (requestCode == 50505
                || requestCode == 50506) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null && data.getData() != null) {
                        AppLogger.getInstance().info("MCA",
                                "onActivityResult --- has data:"
                                        + data.getData().toString());
                        if (MessageUtils.isSupportedUri(this, data.getData())) {
                            AppLogger.getInstance().info("MCA", "onActivityResult --- processPreviewResults");
                            processReviewResults(data.getData(), requestCode == 50505);
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // The user canceled the operation.
                    AppLogger.getInstance().info("MCA", "onActivityResult --- ACTION has been cancelled or otherwise could not be completed");
                    break;
            }
        }
    }
    //endregion

    //region public Jobs Activity overrides
    @Override
    public void resetMessageHub(boolean isReset) {
        AppLogger.getInstance().info("MsgCtrA", "resetMessageHub --- START");
        // Restores screen-reader access to the main screen first. isReset true reloads the box
        // whose icon is dimmed; false retitles and dims the inbox and loads box 0. Example: after
        // OK on showErrorDialog with Sent dimmed, getMessages(2, 0) runs. The single pending
        // attachment is cleared in both cases.
        setMessageAccessibilityBoundary(this, false, "resetMessageHub");
        if (isReset)
            getMessages(getCurrentBoxNumber(), 0);
        else {
            setModuleTitle(0);
            getMessages(0, 0);
        }
        PendingShareStore.getInstance().setAttachment(null);
    }

    @Override
    public void navigateTo(String strDismissTag, int moduleCode) {
        // Closes strDismissTag first, which does nothing for an empty tag, then opens a module.
        // Module 30 gets display names as RECIPIENT_LIST and descriptions as INBOX_LIST; 29 gets
        // the first non-blank display name, or an empty string; 36 opens with no extras. Any other
        // code only dismisses.
        AppLogger.getInstance().info("MsgCtrA", "navigateToModule ---- strDismissTag:" + (strDismissTag != null ? strDismissTag : "") + "moduleCode:" + moduleCode);
        onDismissFragment(strDismissTag);
        switch (moduleCode) {
            case 30:
                AppLogger.getInstance().info("MsgCtrA", "navigateToModule ---- MESSAGE_RECIPIENT_MODULE");
                Bundle extras = new Bundle();
                extras.putStringArrayList("RECIPIENT_LIST", findRecipients(false));
                extras.putStringArrayList("INBOX_LIST", findRecipients(true));
                addModule(moduleCode, extras);
                break;
            case 29:
                AppLogger.getInstance().info("MsgCtrA", "navigateToModule ---- MESSAGE_COMPOSER_MODULE");
                extras = new Bundle();
                String strFirstRecipient = null;
                ArrayList<String> recipients = findRecipients(false);
                // Example: display names ["  ", "Support"] give "Support". findRecipients drops
                // empty names but not whitespace-only ones, so they are trimmed and skipped here.
                if (recipients.size() > 0) {
                    for (String recipient : recipients) {
                        if (recipient == null || "".equals(recipient.trim()))
                            continue;
                        strFirstRecipient = recipient;
                        break;
                    }
                }
                extras.putString("strFirstRecipientInList", strFirstRecipient != null ? strFirstRecipient : "");
                addModule(moduleCode, extras);
                break;
            case 36:
                addModule(moduleCode, null);
                break;
        }
    }

    @Override
    public void addModule(int which, Bundle extras) {
        // Each tag is added at most once. 28 and 29 both open the composer. When a tag is already
        // present, the composer and recipient list are re-shown only if the fragment is hidden.
        // The other modules clear strTag instead.
        if (isActivityInvalid())
            return;
        AppLogger.getInstance().info("MsgCtrA", "addModule --- which:" + which);
        String strTag = "";
        switch (which) {
            case 28:
            case 29:
                strTag = "MessageComposerFG";
                if (!hasFragment(strTag)) {
                    AppLogger.getInstance().info("MsgCtrA", "addModule --- add MessageComposerFG");
                    MessageComposerFragment fragment = new MessageComposerFragment();
                    if (extras != null) {
                        fragment.setArguments(extras);
                    }
                    // Every module goes into relFragmentHolder, the layout
                    // setAccessibilityBoundary scans.
                    addFragment(ViewIds.relFragmentHolder, fragment, strTag, true);
                } else if (hasFragment(strTag)) {
                    // already open: bring it back to the front
                    MessageComposerFragment fragment = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag(strTag);
                    if (fragment != null && fragment.isHidden()) {
                        showModule(strTag);
                    }
                } else {
                    strTag = "";
                }
                break;
            // The detail module is added only once; a second detail request while one is open is
            // ignored, extras included.
            case 31:
                strTag = "MessageDetailFG";
                if (!hasFragment(strTag)) {
                    AppLogger.getInstance().info("MsgCtrA", "addModule --- add MessageDetailFG");
                    MessageDetailFragment fragment = new MessageDetailFragment();
                    if (extras != null) {
                        fragment.setArguments(extras);
                    }
                    addFragment(ViewIds.relFragmentHolder, fragment,
                            strTag, true);
                } else {
                    strTag = "";
                }
                break;
            case 30:
                strTag = "MessageRecipientListFG";
                if (!hasFragment(strTag)) {
                    AppLogger.getInstance().info("MsgCtrA", "addModule --- add MessageRecipientListFG");
                    MessageRecipientListFragment fragment = new MessageRecipientListFragment();
                    if (extras != null) {
                        fragment.setArguments(extras);
                    }
                    addFragment(ViewIds.relFragmentHolder, fragment,
                            strTag, true);
                } else if (hasFragment(strTag)) {
                    MessageRecipientListFragment fragment = (MessageRecipientListFragment) getSupportFragmentManager().findFragmentByTag(strTag);
                    if (fragment != null && fragment.isHidden()) {
                        showModule(strTag);
                    }
                } else {
                    strTag = "";
                }
                break;
            case 35:
                strTag = "ScanAttachmentFG";
                if (!hasFragment(strTag)) {
                    AppLogger.getInstance().info("MsgCtrA", "addModule --- add ScanAttachmentFG");
                    CameraFragment fragment = new CameraFragment();
                    if (extras != null) {
                        fragment.setArguments(extras);
                    }
                    addFragment(ViewIds.relFragmentHolder, fragment, strTag, true);
                } else {
                    strTag = "";
                }
                break;
            case 36:
                strTag = "FileViewFG";
                if (!hasFragment(strTag)) {
                    AppLogger.getInstance().info("MsgCtrA", "addModule --- add FileViewFG");
                    FileViewFragment fragment = new FileViewFragment();
                    if (extras != null) {
                        fragment.setArguments(extras);
                    }
                    addFragment(ViewIds.relFragmentHolder, fragment, strTag, true);
                } else {
                    strTag = "";
                }
                break;
            case 37:
                strTag = "DocumentFG";
                if (!hasFragment(strTag)) {
                    AppLogger.getInstance().info("MsgCtrA", "addModule --- add DocumentFG");
                    DocumentFragment fragment = new DocumentFragment();
                    if (extras != null) {
                        fragment.setArguments(extras);
                    }
                    addFragment(ViewIds.relFragmentHolder, fragment, strTag, true);
                } else {
                    strTag = "";
                }
                break;
        }
        // Accessibility is narrowed whenever strTag is still set: after an add, and for 28, 29 and
        // 30 also when the fragment already existed, hidden or not.
        if (!"".equals(strTag)) {
            AppLogger.getInstance().info("MsgCtrA", "addModule --- END, tag:" + strTag);
            handleAccessibilityAddModule(which, strTag);
        }
    }

    @Override
    public void onDeleteMessage(int messageId, String form) {
        // Action type 0. MessageResultRunnable maps a successful 0 to the deleted text.
        AppLogger.getInstance().info("MsgCtrA", "deleteMessage --- START");
        showProgress(true, true, "");
        initiateMessageAction(0,
                DeviceInfo.buildDeleteRequest(MessageCenterActivity.this, messageId, form));
    }

    @Override
    public void replyToMessage(int messageId, String body, boolean bcc, boolean notifyMeSent) {
        // Action type 2. MessageResultRunnable picks the reply text from the request source, not
        // from this action type.
        AppLogger.getInstance().info("MsgCtrA", "replyToMessage --- START");
        showProgress(true, true, "");
        initiateMessageAction(2,
                DeviceInfo.buildReplyRequest(MessageCenterActivity.this, messageId, body, bcc, notifyMeSent));
    }

    @Override
    public void sendNewMessage(String to, String subject, String body, boolean bcc, boolean notifyMeSent) {
        AppLogger.getInstance().info("MsgCtrA", "sendMessage --- START");
        showProgress(true, true, "");
        // The sender id is the id of the inbox mailbox whose display name equals the to value,
        // ignoring case and surrounding spaces. Example: to " support " matches display name
        // "Support". With no match, no inbox loaded or a blank to value, an empty sender id is
        // sent as action type 1.
        String fromValue = null;
        if (to != null && !"".equals(to.trim()) && inboxMailBoxes != null && inboxMailBoxes.size() > 0) {
            for (MailBox mailBox : inboxMailBoxes) {
                if (mailBox == null
                        || mailBox.getDisplayName() == null
                        || "".equals(mailBox.getDisplayName().trim())) {
                    continue;
                }
                if (mailBox.getDisplayName().toLowerCase(Locale.US).trim().equals(to.toLowerCase(Locale.US).trim())) {
                    fromValue = mailBox.getMailBoxId();
                    break;
                }
            }
        }

        initiateMessageAction(1,
                DeviceInfo.buildSendRequest(MessageCenterActivity.this, bcc, notifyMeSent,
                        fromValue != null ? fromValue : "", to, subject, body, ""));
    }

    @Override
    public void handleUnauthorized() {
        AppLogger.getInstance().trace("BaseFA", "stopSession --- START");
        // Shows a dialog that cannot be cancelled; its only button finishes the activity with
        // result 10010 and UrlOpener's result intent. It uses the base class's alertDialog field,
        // separate from the dialog field used by showErrorDialog.
        if (isActivityInvalid())
            return;
        dismissDialog(alertDialog);
        AlertDialog.Builder builder = new ThemedAlertBuilder(
                MessageCenterActivity.this, 401);
        builder.setCancelable(false);
        builder.setPositiveButton(
                StringResolver.getString(MessageCenterActivity.this,
                        StringIds.strOk),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                        setResult(10010, UrlOpener.createResultIntent());
                        finish();
                    }
                });
        alertDialog = builder.show();
    }
    //endregion

    //region Jobs Activity
    @Override
    public void onRecipientSelected(MailBox recipient) {
        // Applies a chosen recipient to an open composer and closes the recipient list. With no
        // composer open, the choice is dropped and the list stays open. A null recipient sets an
        // empty name.
        AppLogger.getInstance().info("MsgCtrA", "updateRecipients --- START, strRecipient:" + (recipient != null ? recipient : ""));
        if (hasFragment("MessageComposerFG")) {
            trackAction(true, "showRecipientsList");
            MessageComposerFragment fragment = (MessageComposerFragment) getSupportFragmentManager()
                    .findFragmentByTag("MessageComposerFG");
            if (fragment != null) {
                fragment.setRecipient(recipient != null ? recipient.getDisplayName() : "");
            }
            onDismissFragment("MessageRecipientListFG");
        }
    }

    public void handleAccessibilityOnDismissFragment(String strTag) {
        // Makes every child of relFragmentHolder readable again. The main screen hidden by
        // setMessageAccessibilityBoundary is left unchanged; resetMessageHub restores it.
        AppLogger.getInstance().info("MsgCtrA-ACC", "handleAccessibilityOnDismissFragment --- START, tag:" + strTag);
        setAccessibilityBoundary(MessageCenterActivity.this, false, strTag);
    }
    //endregion

    //region interfaces
    public String getPendingTag() {
        return pendingTag == null ? "" : pendingTag;
    }
    //endregion
}
