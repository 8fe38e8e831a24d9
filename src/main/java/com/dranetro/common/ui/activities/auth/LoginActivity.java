/*
 * Shows a username and password form whose login and skip buttons hand credentials, or nulls, to
 * CredentialsHolder.callback and then finish the activity. It also acts as the dialog listener for
 * shared screens, turning numeric codes from dialogs into fragment changes, alerts, permission
 * requests and navigation. Each alert or dialog is stored in a field and the previous one is
 * usually dismissed before it is replaced. Page fetches for custom content and the privacy
 * statement run on background threads, come back through handler and then runOnUiThread, and are
 * checked with isUnavailable before any dialog is shown.
 */
package com.dranetro.common.ui.activities.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.common.util.data.DataRequest;
import app.core.common.util.data.auth.Privileges;
import app.core.common.util.network.ConnectivityChecker;
import app.util.AccessibilityHelper;
import c.a.a.j.l.AppConfig;
import app.job.util.AppHolder;
import app.core.common.util.session.SessionData;
import core.app.common.util.helpers.AppLogger;
import app.util.PermissionHelper;
import mobile.shared.app.data.util.RegistrationHostListener;
import app.core.util.StringResolver;
import lib.mobile.common.utils.app.UrlOpener;
import app.core.common.util.session.Navigator;
import app.core.common.util.web.PageLoader;
import app.core.common.util.web.PageListener;
import app.session.SessionActivity;
import app.filebrowser.LoginFragment;
import app.core.common.ui.modules.lists.SearchOptionsFragment;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import mobile.shared.app.view.dialog.DialogListener;
import mobile.shared.app.view.dialog.InfoDialog;
import com.mobile.app.ui.login.LoginOptionsDialog;
import app.core.common.views.web.WebDialog;
import app.jobapply.view.LayoutFactory;
import app.core.network.session.config.ServerConfig;
import app.core.network.session.responses.PageResponse;
import com.mobile.services.core.results.LoginInfo;

import java.util.Locale;

public class LoginActivity extends SessionActivity implements DialogListener {
    /**
     * Bound in onCreate; submitCredentials reads both fields at click time.
     */
    private EditText usernameField;
    private EditText passwordField;
    /**
     * Last submitted values; showLoginOptions and skipLogin reset both to null.
     */
    private String username;
    private String password;
    /**
     * Taken from the "popup" intent extra; a value above zero is shown as a popup as soon as the
     * layout is set.
     */
    private int popupType;
    /**
     * Replaced on each showLoginOptions call after the previous instance is dismissed.
     */
    protected LoginOptionsDialog loginOptionsDialog = null;
    /**
     * Only one popup is referenced at a time because showDialogPopup dismisses the old one before
     * storing the new one.
     */
    protected AlertDialog popupDialog = null;
    /**
     * Shared by several alerts, including credential display, timeout notices and page-load
     * failure, so a new one overwrites the reference to the old one.
     */
    protected AlertDialog noticeDialog = null;
    /**
     * When set and active, isUnavailable reports true and background results are not applied.
     */
    protected RegistrationHostListener loadingState = null;
    public void onSearchHeaderSelected(int i, VosJobSearchHeader header, boolean b) {

    }

    /**
     * Enters the app without saving a login status. Both checks need auto-login enabled and stored
     * privileges that are not null; holding privilege 3 or privilege 2 is enough, so privileges
     * holding only 1 do nothing.
     */
    private void autoLoginIfReady() {
        Privileges user = StringResolver.Prefs.getPrivileges(this);
        if ((AppConfig.getInstance().isAutoLoginEnabled() && user != null && user.hasPrivilege(3)) ||
                (AppConfig.getInstance().isAutoLoginEnabled() && user != null && user.hasPrivilege(2))) {
            enterApp(false);
        }
    }


    @Override
    public void onDialogEventResult(int requestCode, int which) {
        AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogEventResult --- START");
        switch (requestCode) {
            case 10:
                AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark complete");
                // Marking complete needs both a marked application in the session and a pending
                // upload; if either is missing, nothing happens.
                if (SessionData.getInstance().getMarkedApplication() == null || !AppConfig.getInstance().hasPendingUpload())
                    return;
                markApplicationComplete();
                break;
            case 51:
                // The stored credentials are shown in an alert only when both are non-null and
                // non-blank, and only after the current notice is dismissed and the activity is
                // still available.
                String strUsername = AppConfig.getInstance().getUsername();
                String strPassword = AppConfig.getInstance().getPassword();
                dismissDialog(noticeDialog);
                if (isUnavailable())
                    return;
                if (strUsername == null || strPassword == null ||
                        "".equals(strUsername.trim()) || "".equals(strPassword.trim()))
                    return;
                noticeDialog = new ThemedAlertBuilder(this,
                        38, strUsername, strPassword, false).show();
                break;
            case 11:
                AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark incomplete");
                // Alert 83 is assigned to noticeDialog, so later dismiss calls on noticeDialog
                // close it.
                noticeDialog =
                        new ThemedAlertBuilder(
                                this,
                                83,
                                false
                        )
                                .show();
                break;
            case 47:
                // The selected sort index goes to the search options fragment when it is open and
                // otherwise is stored globally; in both cases modules are told with code 11 and
                // the index as text, for example "2".
                recordHistory(true, "|sortSelection");
                if (hasFragment("SearchOptionsFG")) {
                    SearchOptionsFragment fg = (SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
                    if (fg != null) {
                        fg.onDialogEvent(requestCode, which);
                    }
                } else {
                    AppHolder.getInstance().setSortOrder(which);
                }
                notifyModules(11, String.valueOf(which), false);
                break;
        }
    }


    public void submitCredentials(){
        // Reads both fields, logs the password only as a mask or as empty, and passes agency 0
        // with an empty short name; saveCredentials then finishes the activity.
        System.out.println("AuthLog: authentication run");
        username = usernameField.getText().toString();
        password = passwordField.getText().toString();
        System.out.println("AuthLog: username = "+username);
        System.out.println("AuthLog: password = "+(password.isEmpty() ? "" : "****"));
        System.out.println("AuthLog: back to StartActivity");
        saveCredentials(username, password, 0, "");
    }

    public void showLoginOptions() {
        // Resets the perspective and clears stored credentials before a fresh options dialog
        // replaces the old one.
        onPerspectiveChange(0);
        System.out.println("loginOptions()");
        username = null;
        password = null;
        dismissDialog(loginOptionsDialog);
        // The first flag is always true. The second is true only for a non-null, non-empty server
        // URL, the third follows the registration setting, and the fourth is always false.
        loginOptionsDialog = new LoginOptionsDialog(this,
                new boolean[]{
                        true,
                        AppConfig.getInstance().getServerUrl() != null && !"".equals(AppConfig.getInstance().getServerUrl()),
                        AppConfig.getInstance().isRegistrationEnabled(),
                        false});
        loginOptionsDialog.show();
    }

    /**
     * Marks the session active and leaves online login off. When bSetStatus is true it first saves
     * a login record with action "o", the current connection type, the current time and the value
     * 2. Fragment 1 is shown before the login fragment is removed by class name.
     */
    protected void enterApp(boolean bSetStatus) {

        AppHolder.getInstance().setSessionState(true, true);
        onlineLogin = false;

        System.out.println("rp_lgn: UserSvcFragmentActivity --- processStaffSlideIn");
        if (bSetStatus) {
            System.out.println("rp_lgn: UserSvcFragmentActivity --- bSetStatus == true");
            LoginInfo status = new LoginInfo();
            status.setAction("o");
            status.setConnectionType(ConnectivityChecker.getConnectionType());
            StringResolver.LoginState.saveLoginInfo(this, status, System.currentTimeMillis(),
                    2);
        }
        showFragment(1, null);
        removeFragment(LoginFragment.class.getName());
    }

    public void saveCredentials(String username, String password, int agencyId, String strAgencyShort) {
        // The callback gets the values unchanged, including nulls from skipLogin.
        System.out.println("AuthLog: LoginActivity: setUserCredentials()");
        CredentialsHolder.callback.onCredentialsSet(username, password, agencyId, strAgencyShort);
        // back to StartActivity, which signs in
        finish();
    }

    public void skipLogin() {
        // Skipping sends null username and password, agency 0 and an empty short name, so the
        // callback must accept nulls.
        System.out.println("AuthLog: skipLogin()");
        username = null;
        password = null;
        saveCredentials(null, null, 0, "");
    }

    @Override
    public void showDialogPopup(int which) {
        // The builder is keyed by the popup code, and each listed case adds one button. Unlisted
        // codes are shown with no added button.
        AlertDialog.Builder popupBuilder = new ThemedAlertBuilder(this, which);
        switch (which) {
            case 1:
                // The open-link button calls UrlOpener with an empty address and mode 0, and code
                // 23 does the same.
                popupBuilder.setNegativeButton(
                        StringResolver.resolve(
                                this,
                                StringIds.openLinkLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                UrlOpener.open(LoginActivity.this, "", 0);
                            }
                        });
                break;
            case 16:
                popupBuilder.setNegativeButton(
                        StringIds.hideNoticeLabel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                dialog.dismiss();
                                // Hiding the notice stores a true flag under the hide-notice
                                // preference after the dialog closes.
                                StringResolver.LoginState.setFlag(
                                        LoginActivity.this,
                                        StringIds.hideNoticePreference,
                                        true
                                );
                            }
                        }
                );
                break;
            case 19:
                popupBuilder.setNegativeButton(
                        StringResolver.resolve(
                                LoginActivity.this,
                                StringIds.exitLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                dialog.dismiss();
                                // Exiting here finishes the login activity without calling the
                                // credentials callback, and code 120 does the same.
                                LoginActivity.this.finish();
                            }
                        }
                );
                break;
            case 20:
                popupBuilder.setPositiveButton(
                        StringResolver.resolve(
                                this,
                                StringIds.okLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Codes 20, 21, 43, 45 and 70 each ask for a permission with their
                                // own request code, so the permission result can be told apart by
                                // that code.
                                PermissionHelper.requestPermission(LoginActivity.this, 4114);
                            }
                        });
                break;
            case 21:
                popupBuilder.setPositiveButton(
                        StringResolver.resolve(
                                this,
                                StringIds.okLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                PermissionHelper.requestPermission(LoginActivity.this, 1070);
                            }
                        });
                break;
            case 23:
                popupBuilder.setNegativeButton(
                        StringResolver.resolve(
                                this,
                                StringIds.openLinkLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                UrlOpener.open(LoginActivity.this, "", 0);
                            }
                        });
                break;
            case 33:
                popupBuilder.setNegativeButton(
                        StringResolver.resolve(
                                this,
                                StringIds.settingsLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens settings through UrlOpener.openSettings, while code 41
                                // below uses openAppSettings after dismissing.
                                UrlOpener.openSettings(LoginActivity.this);
                            }
                        });
                break;
            case 35:
                // Replaces the builder with a fresh one for code 35 and adds no button.
                popupBuilder = new ThemedAlertBuilder(this,
                        35);
                break;
            case 41:
                popupBuilder.setNegativeButton(
                        StringResolver.resolve(
                                LoginActivity.this,
                                StringIds.okLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                dialog.dismiss();
                                UrlOpener.openAppSettings(LoginActivity.this);
                            }
                        }
                );
                break;
            case 43:
                popupBuilder.setPositiveButton(
                        StringResolver.resolve(
                                this,
                                StringIds.okLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                PermissionHelper.requestPermission(LoginActivity.this, 5115);
                            }
                        });
                break;
            case 45:
                popupBuilder.setNegativeButton(
                        "Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                PermissionHelper.requestPermission(LoginActivity.this,
                                        6868);
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case 65:
                popupBuilder.setNegativeButton(
                        StringResolver.resolve(
                                LoginActivity.this,
                                StringIds.openLinkLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                // Opens the configured server URL with mode 2;
                                // onDialogPrivacyRequest uses this popup when the policy URL is
                                // not a security page.
                                UrlOpener.open(LoginActivity.this, AppConfig.getInstance().getServerUrl(), 2);
                            }
                        }
                );
                break;
            case 70:
                popupBuilder.setPositiveButton(
                        StringResolver.resolve(
                                this,
                                StringIds.okLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                PermissionHelper.requestPermission(LoginActivity.this, 1712);
                            }
                        });
                break;
            case 120:
                popupBuilder.setNegativeButton(
                        StringResolver.resolve(
                                LoginActivity.this,
                                StringIds.closeLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                dialog.dismiss();
                                LoginActivity.this.finish();
                            }
                        }
                );
                break;
        }
        // The previous popup is dismissed before the new one is shown and stored, so at most one
        // is referenced.
        dismissDialog(popupDialog);
        popupDialog = popupBuilder.show();
    }

    @Override
    public void dismissDialog(Dialog dialog) {
        // Passes false, so dialogs are dismissed rather than cancelled and any cancel listener is
        // not triggered.
        dismissDialog(false, dialog);
    }

    public void dismissDialog(boolean clearStack, Dialog dialog) {
        // Null or hidden dialogs are ignored, so callers can pass fields that were never assigned.
        if (dialog != null && dialog.isShowing()) {
            if (clearStack)
                dialog.cancel();
            else
                dialog.dismiss();
        }
    }

    @Override
    public void showDialogProgressUI(int which) {
        AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - showDialogProgressUI --- START");
        switch (which) {
            case 99:
                openFragment("AppFeedbackFG");
                break;
            case 201:
                hideProgress();
                break;
            case 98:
                openFragment("MiniLoginFG");
                break;
            case 205:
                showProgress(true, false, "");
                break;
        }
    }


    @Override
    public void onDialogNavSupportSelected(int which, String strOptional) {
        System.out.println("Authlog: 705 onDialogNavSupportSelected which = "+which);
        System.out.println("Authlog: 705 onDialogNavSupportSelected strOptional = "+strOptional);
        AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- START");
        switch (which) {
            case 401:
                // When the mini login fragment is absent it is opened as fragment 5 with the
                // header height and mode 401; when it is already present, fragment 5 is only
                // notified.
                if (!hasFragment("MiniLoginFG")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(
                            "header_height",
                            LayoutFactory.getHeight(
                                    this,
                                    ViewIds.header
                            )
                    );
                    bundle.putInt("mode", 401);
                    showFragment(5, bundle);
                } else {
                    notifyFragment(5, which);
                }
                break;
            case 9:
                // An open detail fragment is updated in place with code 17 instead of being opened
                // again.
                if (hasFragment("OccupationDetailFG")) {
                    AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- update data in this container");
                    notifyFragment(9, 17);
                } else
                    showFragment(9, null);
                break;
            case 2:
            AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- SLIDE_MENU_SHOW_CUSTOM_CONTENT");
                // Blank or null text does nothing and no progress is shown. Otherwise progress is
                // shown here and later hidden by CssApplyTask on the UI thread.
                if (strOptional != null && !"".equals(strOptional.trim())) {
                    DataRequest request = new DataRequest(
                            strOptional, false, 0
                    );
                    showProgress(true, false, "");
                    // The page fetch runs off the UI thread. CssFetchTask posts the result back
                    // through handler.
                    new Thread(new CssFetchTask(this, request)).start();
                }
                break;
            case 6:
                // Enters the app only if auto-login is enabled and the stored privileges allow it.
                autoLoginIfReady();
                break;
            case 21:
                removeFragment("AppFeedbackFG");
                break;
            case 9999:
                // The raw text is recorded as a history entry only when it is non-blank.
                if (strOptional != null && !"".equals(strOptional.trim()))
                    recordHistory(true, strOptional);
                break;
            case 31:
                // Legacy resumes open only for a logged-in user; otherwise the code is ignored.
                if (StringResolver.Prefs.isLoggedIn(this)) {
                    recordHistory(true, "|openResumesFromMarkToApplyBrowser (Legacy Resumes)");
                    Navigator.openLegacyResumes(this, LayoutFactory.getHeight(this, ViewIds.header));
                }
                break;
        }

    }

    @Override
    public void onDialogPrivacyRequest() {
        System.out.println("Authlog: 705 onDialogPrivacyRequest");
        System.out.println("Authlog: 705 onDialogPrivacyRequest");
        System.out.println("Authlog: 111 onDialogPrivacyRequest");
        // Staging builds use a fixed address; other builds resolve the configured privacy policy
        // URL through ServerConfig.
        String strPrivacyPolicy = AppConfig.getInstance().isStaging() ? "https://staging.example/feature/gus2/vos47000000/vosnet/security.aspx" : ServerConfig.resolve(this, AppConfig.getInstance().getPrivacyPolicyUrl());
        System.out.println("Authlog: 121 this happened... policy url = "+strPrivacyPolicy);
        // A null or blank policy URL does nothing.
        if (strPrivacyPolicy != null && !"".equals(strPrivacyPolicy.trim())) {
            System.out.println("Authlog: 122 this happened... policy url = "+strPrivacyPolicy);
            AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected --- GUS TEST:" + AppConfig.getInstance().isStaging() + ", strPrivacyPolicy:" + strPrivacyPolicy);
            // Lowercased with Locale.US so that the marker match ignores case and does not depend
            // on the device locale.
            final String strCurrentPolicy = strPrivacyPolicy.toLowerCase(Locale.US);
            // Only URLs that contain one of the two markers are fetched and shown in a WebDialog;
            // any other URL falls through to popup 65.
            if (strCurrentPolicy.contains("vosnet/security") || strCurrentPolicy.contains("feature/gus2")) {
                System.out.println("Authlog: 155 feature/gus2");
                showProgress(true, false, "");
                final DataRequest request = new DataRequest(
                        strPrivacyPolicy, true, 0
                );
                // The page loads on a new thread, is posted through handler and is then moved onto
                // the UI thread before any view work.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // A stopped activity skips the fetch, and progress stays shown.
                                if (isStopped())
                                    return;
                                final PageResponse result = new PageLoader(
                                        getApplicationContext(),
                                        request
                                ).load();
                                // Without a handler, or when the activity is finishing or loading,
                                // the result is dropped.
                                if (handler != null && !isUnavailable())
                                    handler.post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoginActivity.this.runOnUiThread(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    hideProgress();
                                                                    AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- RESULT:" + (result != null ? result.toString() : "NULL"));
                                                                    // The result needs a non-blank URL and HTTP content;
                                                                    // if either is missing, only progress is hidden.
                                                                    if (result == null ||
                                                                            result.getUrl() == null ||
                                                                            "".equals(result.getUrl().trim()) ||
                                                                            result.getHttpResponse() == null ||
                                                                            result.getHttpResponse().getContent() == null
                                                                    )
                                                                        return;
                                                                    // Checked again because the activity may have
                                                                    // started finishing while the page loaded.
                                                                    if (isUnavailable())
                                                                        return;
                                                                    // Any privacy dialog already open is closed before
                                                                    // the new one replaces the field.
                                                                    dismissDialog(privacyDialog);
                                                                    recordHistory(true, "|displayPrivacyStatement");
                                                                    privacyDialog = new WebDialog(
                                                                            LoginActivity.this,
                                                                            new PageListener() {

                                                                                @Override
                                                                                public void onLinkSelected(String strTitle) {

                                                                                }

                                                                                @Override
                                                                                public void onUnavailable(String strUrl) {
                                                                                    // A page that fails to load replaces any notice with alert 2.
                                                                                    dismissDialog(noticeDialog);
                                                                                    // Alert 2 is stored in noticeDialog so that later
                                                                                    // dismiss calls can close it.
                                                                                    noticeDialog =
                                                                                            new ThemedAlertBuilder(
                                                                                                    LoginActivity.this,
                                                                                                    2, false
                                                                                            ).show();
                                                                                }
                                                                            },
                                                                            true,
                                                                            false,
                                                                            true
                                                                            , false);
                                                                    // A display:none rule for the header, navigation
                                                                    // header and contentinfo selectors is prefixed to
                                                                    // the fetched content, and the page's own URL is
                                                                    // passed with it.
                                                                    privacyDialog.loadContent(
                                                                            "#gui_header, #gui_nav_header, #contentinfo{display:none}  " + result.getHttpResponse().getContent(),
                                                                            true,
                                                                            result.getUrl()
                                                                    );
                                                                    privacyDialog.show();

                                                                }
                                                            }
                                                    );
                                                }
                                            }
                                    );
                            }
                        }
                ).start();

            } else {
                AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- strPrivacyPolicy is not a security aspx page");
                showDialogPopup(65);
            }
        }
    }

    public boolean isUnavailable() {
        // Used as the guard before dialogs are shown from dialog events and posted tasks; it is
        // true when the activity is finishing or loadingState is active.
        return isFinishing() || (loadingState != null && loadingState.isActive());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("AuthLog: onCreate");
        // Runs fullscreen and hides the action bar before the login layout is used.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.activityLogin);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        popupType = getIntent().getIntExtra("popup", 0);
        getIntent().getStringExtra("message");
        // A popup code above zero from the intent is shown before the form views are bound.
        if (popupType > 0){
            showDialogPopup(popupType);
        }

        // The three click handlers only forward to submitCredentials, skipLogin and
        // showLoginOptions.
        usernameField = (EditText) findViewById(ViewIds.usernameInput);
        passwordField = (EditText) findViewById(ViewIds.passwordInput);
        Button loginButton = (Button) findViewById(ViewIds.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                submitCredentials();
            }
        });
        TextView skipLinkButton = (TextView) findViewById(ViewIds.skipLoginLink);
        skipLinkButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                skipLogin();
            }
        });
        TextView optionsLinkButton = (TextView) findViewById(ViewIds.loginOptionsLink);
        optionsLinkButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showLoginOptions();
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        System.out.println("AuthLog: onDestroy()");
    }

    @Override
    public void onDialogIntentRequest(int which) {
        AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogIntentRequest --- START");
        switch (which) {
            case 4:
                recordHistory(true, "|openRegistration");
                Navigator.openRegistration(
                        this,
                        LayoutFactory.getHeight(
                                this,
                                ViewIds.header
                        )
                );
                break;
            case 5:
                recordHistory(true, "|openUserSupport");
                Navigator.openUserSupport(
                        this,
                        LayoutFactory.getHeight(
                                this,
                                ViewIds.header
                        )
                );
                break;
        }

    }

    @Override
    public void onDialogTriggeredUpdate(int which) {
        AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- START");
        // Codes 1 and 3 share one alert path: code 1 uses alert 25 and code 3 uses alert 24.
        switch (which) {
            case 1:
            case 3:
                dismissDialog(noticeDialog);
                // Checked after the old notice is dismissed so that no alert is built for a
                // finishing or loading activity.
                if (isUnavailable())
                    return;
                AlertDialog.Builder timeoutDialog =
                        new ThemedAlertBuilder(
                                this,
                                which == 1 ? 25 : 24
                        );
                timeoutDialog.setNegativeButton(
                        StringResolver.resolve(
                                this,
                                StringIds.okLabel
                        ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                // The OK button also closes any custom content dialog before
                                // closing the alert itself.
                                recordHistory(true, "|dismissCustomContent");
                                dismissDialog(customContentDialog);
                                dialog.dismiss();
                            }
                        }
                );
                noticeDialog = timeoutDialog.show();
                break;
            case 55:
                // Any open info dialog is replaced by one showing the configured support URL below
                // the header height.
                dismissDialog(infoDialog);
                infoDialog =
                        new InfoDialog(
                                this,
                                AppConfig.getInstance().getSupportUrl(),
                                LayoutFactory.getHeight(
                                        this,
                                        ViewIds.header
                                ),
                                false,
                                false,
                                false
                        );
                infoDialog.show();
                break;
            case 98:
                // With auto-login enabled this repeats enterApp(false) inline, without saving a
                // login status; otherwise only a log line is written.
                if (
                        AppConfig.getInstance().isAutoLoginEnabled()
                ) {
                    AppHolder.getInstance().setSessionState(true, true);
                    onlineLogin = false;
                    showFragment(1, null);
                    removeFragment(LoginFragment.class.getName());
                } else {
                    AppLogger.getInstance().log("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- call home");
                }
                break;
            case 57:
                // Code 57 records a history entry and then hides the soft keyboard.
                recordHistory(true, "|hideKeyboard");
                AccessibilityHelper.hideKeyboard(this);

        }

    }

}
