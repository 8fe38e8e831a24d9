/*
 * Callbacks that dialogs make to their host activity, in which int codes pick the dialog, the
 * button or the action.
 */
package mobile.shared.app.view.dialog;

/**
 * What the app's dialogs report to the activity that shows them (LoginActivity; StartActivity has
 * the same set through its HostActivity).
 */
public interface DialogListener {

    /**
     * requestCode names the dialog that ended and which names the button that closed it.
     */
    void onDialogEventResult(int requestCode, int which);

    void showDialogPopup(int which);

    void showDialogProgressUI(int which);

    void onDialogNavSupportSelected(int which, String strOptional);

    void onDialogPrivacyRequest();

    /** 4 = registration, 5 = user support. */
    void onDialogIntentRequest(int which);

    void onDialogTriggeredUpdate(int which);
}
