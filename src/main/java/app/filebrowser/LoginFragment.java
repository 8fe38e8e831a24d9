/*
 * Builds a login screen in code and turns taps into calls on the hosting activity. onCreateView
 * gets every widget from a LoginLayoutBuilder and stacks them under one root RelativeLayout.
 * onClick either reads the two fields and passes them to HostActivity.onLoginAction, or asks the
 * activity to navigate by a numeric code. onStart loads a typed array of background drawables;
 * when it holds two or more entries, a Timer posts rotateBackground to the UI thread, and the
 * paused flag and onPause stop that cycle. The host drives further UI changes through refreshUI
 * and completeDataEntry, which switch on integer codes.
 */
package app.filebrowser;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.DrawableIds;
import com.app.main.ResourceArrays;
import app.StringIds;
import app.ViewIds;
import client.app.main.ui.fragments.HostActivity;
import app.util.AccessibilityHelper;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.jobapply.view.LayoutFactory;
import app.jobapply.view.LoginLayoutBuilder;
import app.jobapply.util.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Obtained anew by each loadBackground call, which recycles the previous array first;
     * rotateBackground reads it on the UI thread between timer ticks.
     */
    private TypedArray backgroundArray = null;
    /**
     * Set only in onAttach, so it stays null until the fragment is attached; the navigation
     * branches of onClick and attemptLogin check it before use.
     */
    private HostActivity callback = null;
    /**
     * Created by loadBackground for arrays of two or more entries. It is cancelled in onPause when
     * screenSaverMode is 1, and by rotateBackground once a two-entry array has shown its second
     * image.
     */
    private Timer backgroundTimer = null;
    /**
     * The ImageView built in onCreateView that receives each background drawable; timer tasks post
     * their work through it so that it runs on the UI thread.
     */
    private ImageView backgroundView = null;
    /**
     * Position of the background shown next; -1 means none has been chosen yet. Case 1 of
     * loadBackground and rotateBackground both reset it to 0 when it is out of range, and
     * rotateBackground advances it by one after each image.
     */
    private int backgroundIndex = -1;
    /**
     * Only mode 1 makes onPause cancel the background timer.
     */
    private int screenSaverMode = 1;
    /**
     * Filled in by onCreateView and used by loadBackground to pick drawables for the screen's
     * density; it keeps DENSITY_DEFAULT when the metrics are null or report 0.
     */
    private int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
    /**
     * True between onPause and the next onStart. Timer tasks return early while it is set, so a
     * timer that onPause did not cancel keeps firing but changes nothing.
     */
    private boolean paused = false;


    /**
     * Called when the Fragment is attached to its parent Activity.
     * Fragment and Activity are tied to each other and we can cast the context.
     */
    @Override
    public void onAttach(Context context) {
        // The cast below throws ClassCastException when the hosting context is not a HostActivity,
        // so this fragment can only be attached to one.
        super.onAttach(context);
        //Save the parent Activity to communicate messages.
        callback = (HostActivity) context;
    }


    /**
     * Callback for when a view needs to be created and displayed by a Fragment.
     * This can be use to either inflate programmatically a layout file, or in this example create the UI elements.
     *
     * @return the created view for the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Create the UI elements

        int _densityDpi = DisplayMetrics.DENSITY_DEFAULT;
        // The same metrics object, which may be null, is passed to the builder for the main, input
        // and button containers.
        DisplayMetrics dm = AccessibilityHelper.getDisplayMetrics(getActivity());
        if (dm != null && dm.densityDpi != 0) {
            _densityDpi = dm.densityDpi;
        }
        densityDpi = _densityDpi;
        // Restores the saved mode when there is one and otherwise falls back to 1, the only mode
        // in which onPause cancels the background timer.
        if (savedInstanceState != null) {
            screenSaverMode = savedInstanceState.getInt("screenSaverMode", 1);
        } else {
            screenSaverMode = 1;
        }

        // Each flag is false when getArguments() is null or the key is absent.
        final boolean bHideCopyright = (getArguments() != null && getArguments().getBoolean("bHideCopyright", false));
        final boolean bLoginHelp = (getArguments() != null && getArguments().getBoolean("bLoginHelp", false));
        final boolean bMenuSignIn = (getArguments() != null && getArguments().getBoolean("bMenuSignIn", false));
        final boolean showScanCard = (getArguments() != null && getArguments().getBoolean("show_scancard"));

        // The builder receives the four flags once; every view added below, apart from the root,
        // comes from it.
        LoginLayoutBuilder layoutBuilder = new LoginLayoutBuilder(getActivity(), bHideCopyright, bLoginHelp, bMenuSignIn, showScanCard);
        backgroundView = layoutBuilder.createBackgroundView();
        RelativeLayout rlMainContainer = layoutBuilder.createMainContainer(dm);

        RelativeLayout layout = layoutBuilder.createInputContainer(dm);
        layout.addView(layoutBuilder.createUsernameLabel());
        // When the username field gains focus, the clear icon follows the current text length;
        // when focus leaves, 0 is passed, so the icon hides. For example, focusing a field holding
        // "anna" passes 4 and shows the icon, and leaving it passes 0 and hides it.
        layout.addView(layoutBuilder.createUsernameInput(this, new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                int iLen = 0;
                if (hasFocus) {
                    if (v == null || !(v instanceof EditText)) {
                        return;
                    }
                    EditText et = (EditText) v;
                    if (et.getText() != null) {
                        iLen = et.getText().toString().length();
                    }
                }
                updateClearControl(ViewIds.clearUsername, iLen);
            }
        }, new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearControl(ViewIds.clearUsername, s.length());
            }
        }));
        layout.addView(layoutBuilder.createPasswordLabel());
        // Works like the username field, but drives the password's clear icon.
        layout.addView(layoutBuilder.createPasswordInput(this,
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        int iLen = 0;
                        if (hasFocus) {
                            EditText et = (EditText) v;
                            if (et != null && et.getText() != null) {
                                iLen = et.getText().toString().length();
                            }
                        }
                        updateClearControl(ViewIds.clearPassword, iLen);
                    }
                },
                new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        updateClearControl(ViewIds.clearPassword, s.length());
                    }
                }));


        // The login, skip, registration and more-options views all take this fragment as their
        // click listener, so their taps land in onClick.
        RelativeLayout layout2 = layoutBuilder.createButtonContainer(dm);
        layout2.addView(layoutBuilder.createLoginButton(this));
        layout2.addView(layoutBuilder.createSkipButton(this));
        layout2.addView(layoutBuilder.createRegistrationLink(this));
        layout2.addView(layoutBuilder.createMoreOptionsLink(this));

        rlMainContainer.addView(layout);
        rlMainContainer.addView(layout2);

        RelativeLayout view = LayoutFactory.createRootLayout(getActivity(), 0, this, "LoginFG");
        view.setId(ViewIds.loginRoot);
        // RelativeLayout draws its children in the order they are added, so the background goes
        // first and stays beneath the form and the footer.
        view.addView(backgroundView);
        view.addView(rlMainContainer);
        view.addView(layoutBuilder.createFooter());

        // The scan-card button exists only when the argument was set; updateScreenUI(27) and
        // onClick look it up by id and do nothing when it is absent.
        if(showScanCard){
            view.addView(layoutBuilder.createScanCardButton(this));
        }

        // The keyboard starts hidden. This is skipped when getActivity() or its window is null.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. Each branch records a trace string before acting, and ids
        // that match no branch are ignored.
        if (view == null) {
            return;
        }
        if (view.getId() == ViewIds.loginSubmitButton) {
            AppLogger.getInstance().i("LnFG", "onClick --- btnLoginSubmit");
            addFragmentTrace("|LoginBtn Pressed");
            // The first argument, false, makes attemptLogin read the typed fields rather than
            // stored values; true makes it log when the entries are rejected.
            attemptLogin(false, true);
        } else if (view.getId() == ViewIds.skipButton) {
            AppLogger.getInstance().i("LnFG", "onClick --- btnSkip");
            // Skip shows the progress bar and calls onLoginAction with code 0 and no credentials;
            // unlike a real login, it does not disable the buttons.
            setProgressVisibility(View.VISIBLE);
            addFragmentTrace("|SkipLoginBtn Pressed");
            callback.onLoginAction(0, null, null);
        } else if (view.getId() == ViewIds.registrationLink) {
            AppLogger.getInstance().i("LnFG", "onClick --- tvRegistration");
            addFragmentTrace("|NotRegisteredYet Pressed");
            if (callback == null) {
                return;
            }
            callback.onNavigate(411, "");
        } else if (view.getId() == ViewIds.moreOptionsLink) {
            AppLogger.getInstance().i("LnFG", "onClick --- tvMoreOptions");
            addFragmentTrace("|MoreOptions Pressed");
            if (callback == null) {
                return;
            }
            callback.onNavigate(100, "");
        } else if (view.getId() == ViewIds.scanCardButton) {
            addFragmentTrace("|scanCardSelected");
            if (callback == null) {
                return;
            }
            callback.onNavigate(56, "");
        } else if (view.getId() == ViewIds.clearUsername) {
            addFragmentTrace("|clearLoginUsername");
            clearField(ViewIds.usernameInput);
        } else if (view.getId() == ViewIds.passwordVisibilityToggle) {
            addFragmentTrace("|showOrHideLogin");
            // Code 2 takes the default branch of toggleInputType, so each tap flips the password
            // between hidden and visible, and updateSignIconUI tints this view to match.
            updateSignIconUI(view, 2);
        } else if (view.getId() == ViewIds.clearPassword) {
            addFragmentTrace("|clearLogin");
            clearField(ViewIds.passwordInput);
            // Code 4 forces the password back to hidden and the icon back to grey, so clearing the
            // field also hides the plain text.
            updateSignIconUI(null, 4);
        }
    }

    /**
     * Sets the password field's input type and returns true when the password is now shown. Code 4
     * forces hidden, code 3 forces visible, and any other code toggles. It returns false when the
     * view or the field is missing.
     */
    private boolean toggleInputType(int iType) {
        if (getView() == null || getView().findViewById(ViewIds.passwordInput) == null) {
            return false;
        }
        EditText etView = (EditText) getView().findViewById(ViewIds.passwordInput);
        switch (iType) {
            case 4:
                etView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                return false;
            case 3:
                etView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                return true;
            default:
                AppLogger.getInstance().i("AppLoginFG", "changeInputType --- inputType:" + etView.getInputType());
                // A field whose type is not one of the two hidden-password values counts as
                // visible, so it is switched to hidden. For example, the type left by case 4 is
                // TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD (129), which falls into the else
                // branch and becomes visible (144); the next toggle sees 144 and hides it again.
                if (etView.getInputType() != InputType.TYPE_TEXT_VARIATION_PASSWORD && etView.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) && etView.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    AppLogger.getInstance().i("AppLoginFG", "changeInputType ---- TYPE_TEXT_VARIATION_PASSWORD");
                    etView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    return false;
                } else {
                    AppLogger.getInstance().i("AppLoginFG", "changeInputType --- TYPE_TEXT_VARIATION_PASSWORD OR TYPE_TEXT_VARIATION_PASSWORD");
                    etView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    return true;
                }
        }
    }

    /**
     * Only acts when the id resolves to an EditText; any other view, or a missing view, is left
     * alone.
     */
    private void clearField(int ViewId) {
        if (getView() == null) {
            return;
        }
        if (getView().findViewById(ViewId) != null && getView().findViewById(ViewId) instanceof EditText) {
            EditText etField = (EditText) getView().findViewById(ViewId);
            // Setting empty text fires the field's TextWatcher with an empty text, which hides the
            // matching clear icon.
            etField.setText("");
        }
    }

    /**
     * Collects credentials either from the stored remember-me values or from the two fields. It
     * submits only when both are non-null and non-empty, locking the form first and then handing
     * them to the activity with code 1.
     */
    private void attemptLogin(boolean bRememberMe, boolean bShowResult) {
        AppLogger.getInstance().i("LnFG", "evalLoginAttempt --- bRememberMe" + bRememberMe + ", bShowResult " + bShowResult + " --- START");
        boolean bSubmitLogin = false;
        EditText etUser, etPass;
        CharSequence cs;
        String sUserName = null, sPassword = null;
        // Stored values come from StringResolver.LoginState under the keys rme_key0 and rme_key1,
        // the same keys completeDataEntry reads to fill the fields.
        if (bRememberMe) {
            sUserName = StringResolver.LoginState.read(getActivity(), "rme_key0");
            sPassword = StringResolver.LoginState.read(getActivity(), "rme_key1");
        } else {
            if (getView() != null && getView().findViewById(ViewIds.usernameInput) != null) {
                etUser = (EditText) getView().findViewById(ViewIds.usernameInput);
                // A field whose text is null yields "", which fails the length check below; a
                // field that is missing leaves its value null, which also fails.
                cs = "";
                if (etUser.getText() != null) {
                    cs = etUser.getText();
                }
                sUserName = cs.toString();
                AppLogger.getInstance().i("LnFG", "evalLoginAttempt --- etUser found");
            }

            if (getView() != null && getView().findViewById(ViewIds.passwordInput) != null) {
                etPass = (EditText) getView().findViewById(ViewIds.passwordInput);
                cs = "";
                if (etPass.getText() != null) {
                    cs = etPass.getText();
                }
                sPassword = cs.toString();
                AppLogger.getInstance().i("LnFG", "evalLoginAttempt --- etPass found");
            }
        }

        // On success the progress bar is shown and the login and skip buttons are disabled before
        // the callback runs. This class has no code path that re-enables them except
        // refreshUI(25).
        if (sUserName != null && sPassword != null && sUserName.length() > 0 && sPassword.length() > 0) {
            AppLogger.getInstance().i("LnFG", "evalLoginAttempt VALID entries");
            bSubmitLogin = true;
            setProgressVisibility(View.VISIBLE);
            setButtonsEnabled(false);

            if (getView() != null && getView().findViewById(ViewIds.loginRoot) != null) {
                // The keyboard is hidden through the root view, whose window token the helper can
                // use.
                AccessibilityHelper.hideSoftKeyboard(getView().findViewById(ViewIds.loginRoot), getActivity());
            }

            if (callback != null) {
                callback.onLoginAction(1, sUserName, sPassword);
            }
        }

        // A rejected entry is only logged; bShowResult changes nothing else.
        if (!bSubmitLogin && bShowResult) {
            AppLogger.getInstance().i("LnFG", "evalLoginAttempt INVALID entries");
        }
    }

    private void loadBackground() {
        // The array of the previous resume is released before a new one is obtained.
        if (backgroundArray != null) {
            backgroundArray.recycle();
        }
        try {
            // Any exception while obtaining the array leaves it null, so nothing is shown and no
            // timer starts.
            backgroundArray = (getActivity() != null) ? getActivity().getResources().obtainTypedArray(ResourceArrays.loginBackgrounds) : null;
        } catch (Exception e) {
            e.printStackTrace();
            backgroundArray = null;
        }
        // An empty array does the same as a missing one. One entry is shown once, exactly two get
        // a short one-time slideshow, and three or more cycle without end.
        if (backgroundArray != null && backgroundArray.length() != 0) {
            switch (backgroundArray.length()) {
                case 1:
                    // On first use the index is -1 and becomes 0; with one entry, any other value
                    // would also fail the length check.
                    if (backgroundIndex == -1 || backgroundIndex >= backgroundArray.length()) {
                        backgroundIndex = 0;
                    }
                    // The image is set only when getValue finds a value for the looked-up index. A
                    // Resources.NotFoundException falls back to the default background drawable.
                    final int resId = backgroundArray.getIndex(backgroundIndex);
                    TypedValue typedValue = new TypedValue();
                    if (backgroundArray.getValue(resId, typedValue)) {
                        try {
                            ViewUtils.setBackground(backgroundView, null);
                            backgroundView.setImageDrawable(backgroundArray.getResources().getDrawableForDensity(backgroundArray.getResourceId(backgroundIndex, DrawableIds.defaultBackground), densityDpi));
                        } catch (Resources.NotFoundException rxc) {
                            rxc.printStackTrace();
                            ViewUtils.setBackground(backgroundView, null);
                            backgroundView.setImageDrawable(ViewUtils.getDrawable(getActivity(), DrawableIds.defaultBackground, 0));
                        }
                    }
                    break;

                case 2:
                    AppLogger.getInstance().i("LnFG", "stInVal --- length 2");


                    ViewUtils.setBackground(backgroundView, null);
                    // With two entries the first image is shown at once. The timer then fires
                    // after 450 ms and every 1000 ms after that. Traced: tick 1 finds index 0,
                    // shows entry 0 again and moves to 1; tick 2 shows entry 1, moves to 2, hides
                    // the welcome note and cancels the timer.
                    backgroundIndex = 0;
                    backgroundView.setImageDrawable(backgroundArray.getResources().getDrawableForDensity(backgroundArray.getResourceId(backgroundIndex, DrawableIds.defaultBackground), densityDpi));
                    backgroundTimer = new Timer();
                    backgroundTimer.scheduleAtFixedRate(new TimerTask() {
                        public void run() {
                            if (paused) {
                                return;
                            }
                            // TimerTask runs on the Timer's own thread, so the view update is
                            // posted to the UI thread, where views may be changed.
                            backgroundView.post(new Runnable() {
                                public void run() {
                                    rotateBackground();
                                }
                            });
                        }
                    }, 450, 1000);
                    break;

                default:
                    // With three or more entries nothing is shown until the first tick at 300 ms;
                    // after that the image changes every 5000 ms. For three entries, the index -1
                    // resets to 0, and the shown order is 0, 1, 2, 0 and so on.
                    backgroundTimer = new Timer();
                    backgroundTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (paused) {
                                return;
                            }
                            if (backgroundView != null) {
                                backgroundView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rotateBackground();
                                    }
                                });
                            }
                        }
                    }, 300, 5000);
                    break;

            }
        }
    }

    /**
     * Shows the entry at backgroundIndex and then advances the index. It returns without changes
     * when the array is missing or empty, and only runs on the UI thread through the posted
     * Runnables.
     */
    private void rotateBackground() {
        AppLogger.getInstance().i("LnFG", "updateBackground --- start, backgroundIndex:" + backgroundIndex);
        if (backgroundArray == null || backgroundArray.getResources() == null || backgroundArray.length() == 0) {
            return;
        }

        AppLogger.getInstance().i("LnFG", "updateBackground --- has resources");
        // Clamps the index to 0 when it is below 1 or past the end; 0 itself is unchanged by this,
        // while -1 or, for three entries, 3 become 0 and restart the cycle.
        if (backgroundIndex <= 0 || backgroundIndex >= backgroundArray.length()) {
            AppLogger.getInstance().i("LnFG", "updateBackground --- reset index");
            backgroundIndex = 0;
        }

        TypedValue typedValue = new TypedValue();
        // The image is replaced only when getValue finds a value at this index; if the resource is
        // missing, the default drawable is used. Either way the index still advances below.
        if (backgroundArray.getValue(backgroundIndex, typedValue)) {
            AppLogger.getInstance().i("LnFG", "updateBackground --- getValue, backgroundIndex:" + backgroundIndex);
            try {
                if (backgroundView != null) {
                    ViewUtils.setBackground(backgroundView, null);
                    // Unlike loadBackground, this loads the drawable with getDrawable, without the
                    // saved densityDpi.
                    backgroundView.setImageDrawable(backgroundArray.getResources().getDrawable(backgroundArray.getResourceId(backgroundIndex, DrawableIds.defaultBackground)));
                }
            } catch (Resources.NotFoundException rex) {
                rex.printStackTrace();
                AppLogger.getInstance().i("LnFG", "updateBackground --- not found");
                if (backgroundView != null) {
                    backgroundView.setImageDrawable(ViewUtils.getDrawable(getActivity(), DrawableIds.defaultBackground, 0));
                }
            }
        }
        backgroundIndex = backgroundIndex + 1;
        // Only a two-entry array stops: once the index reaches 2, the welcome note is hidden (code
        // 24) and the timer is cancelled. Longer arrays wrap through the clamp above.
        if (backgroundArray.length() == 2) {
            if (backgroundIndex == 2) {
                updateScreenUI(24);
                if (backgroundTimer != null) {
                    backgroundTimer.cancel();
                }
            }
        }
        AppLogger.getInstance().i("LnFG", "updateBackground --- end");
    }

    @Override
    public void onPause() {
        // The flag is set first, so a task already queued on the timer thread returns early even
        // when the timer is not cancelled.
        paused = true;
        if (screenSaverMode == 1 && backgroundTimer != null)
        {
            // A cancelled Timer cannot be scheduled again; the next onStart gets a new one through
            // loadBackground.
            backgroundTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        // Cleared before loadBackground so that the new timer's tasks act on their first tick.
        paused = false;
        // Runs on every onStart call, so a new Timer is created each time for arrays of two or more
        // entries.
        loadBackground();                //initialize available backgrounds

        if (getView() != null && getView().findViewById(ViewIds.loginContainer) != null) {
            // Only logged; the container may not have been laid out yet at this point, so the
            // height can be 0.
            int h = getView().findViewById(ViewIds.loginContainer).getHeight();
            AppLogger.getInstance().i("LFG", "ost ---- h:" + h);
        }

        super.onStart();

    }

    /**
     * Code 2 submits the stored remember-me credentials. Code 1 only copies them into the fields
     * and may reveal the scan-card button. Any other code submits what is typed. bShowResult is
     * passed on to attemptLogin, which only uses it for logging.
     */
    public void completeDataEntry(int action, boolean bShowResult) {
        AppLogger.getInstance().i("LnFG", "completeDataEntry --- START, which:" + action + ", bShowResult:" + bShowResult);
        switch (action) {
            default:
                attemptLogin(false, bShowResult);
                break;
            case 2:
                attemptLogin(true, bShowResult);
                break;
            case 1:
                // Both fields must exist; otherwise code 1 does nothing at all, including the
                // scan-card update.
                if (getView() == null || getView().findViewById(ViewIds.usernameInput) == null || getView().findViewById(ViewIds.passwordInput) == null) {
                    return;
                }

                // A stored value that is null becomes an empty field. Each setText fires that
                // field's TextWatcher, so the clear icons appear or hide to match the filled text.
                String sRememberMeID = StringResolver.LoginState.read(getActivity(), "rme_key0");
                String sRememberMeSecret = StringResolver.LoginState.read(getActivity(), "rme_key1");
                ((EditText) getView().findViewById(ViewIds.passwordInput)).setText((sRememberMeSecret == null) ? "" : sRememberMeSecret);
                ((EditText) getView().findViewById(ViewIds.usernameInput)).setText((sRememberMeID == null) ? "" : sRememberMeID);

                updateScreenUI(27);
                break;
        }
    }

    /**
     * Shows or hides the clear icon with the given id, based on the text length. It acts only on
     * an ImageView.
     */
    private void updateClearControl(int ViewId, int len) {
        AppLogger.getInstance().i("LnFG", "updateClearControlUI --- target:" + ViewId + ", count:" + len + ", START");
        if (getView() == null || getView().findViewById(ViewId) == null || !(getView().findViewById(ViewId) instanceof ImageView)) {
            return;
        }

        // A length of 0 sets GONE. A non-zero length makes the icon visible only when it is GONE,
        // so an icon that updateScreenUI(22) set INVISIBLE stays hidden while typing, until the
        // text is emptied once.
        if (len == 0) {
            getView().findViewById(ViewId).setVisibility(View.GONE);
        } else {
            if (getView().findViewById(ViewId).getVisibility() == View.GONE) {
                getView().findViewById(ViewId).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs toggleInputType with the given code, then tints a freshly loaded eye icon: the accent
     * colour when the password is shown, grey when it is hidden.
     */
    private void updateSignIconUI(View v, int actionType) {
        AppLogger.getInstance().i("LnFG", "updateSignVisUI --- controlState:" + actionType + " --- START");
        if (getView() == null) {
            return;
        }

        Drawable drawable = ViewUtils.getDrawable(getActivity(), DrawableIds.passwordVisibilityIcon, 0);

        // The input type changes here even when the drawable turns out to be null below, in which
        // case only the icon update is skipped.
        if (toggleInputType(actionType)) { // show password
            if (drawable != null) {
                drawable.setColorFilter(ViewUtils.getAccentColor(getActivity()), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            if (drawable != null) {
                drawable.setColorFilter(0xffc7c7c7, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (drawable == null) {
            return;
        }

        // The tinted icon goes on the view that was tapped when it is an ImageView; otherwise, as
        // with the clear-password path that passes null, it is looked up by id.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(drawable);
        } else if (getView().findViewById(ViewIds.passwordVisibilityToggle) != null && (getView().findViewById(ViewIds.passwordVisibilityToggle) instanceof ImageView)) {
            ((ImageView) getView().findViewById(ViewIds.passwordVisibilityToggle)).setImageDrawable(drawable);
        }

    }

    /**
     * Applies one numbered screen change; a code that matches no case does nothing. Every branch
     * only touches views that exist.
     */
    private void updateScreenUI(int typeOfUI) {
        AppLogger.getInstance().i("LFG", "updateUI --- which:" + typeOfUI + " --- START");
        if (getView() == null) {
            return;
        }
        switch (typeOfUI) {
            case 23:
                if (getView().findViewById(ViewIds.loginNotice) != null) {
                    getView().findViewById(ViewIds.loginNotice).setVisibility(View.VISIBLE);
                }

                break;
            case 24:
                if (getView().findViewById(ViewIds.welcomeNote) != null) {
                    getView().findViewById(ViewIds.welcomeNote).setVisibility(View.GONE);
                }
                break;
            case 26:
                setButtonsEnabled(false);
                break;
            case 25:
                setButtonsEnabled(true);
                break;
            case 28:
                // change welcome text
                if (getView().findViewById(ViewIds.welcomeMessage) != null) {
                    TextView tvWelcomeMessage = (TextView) getView().findViewById(ViewIds.welcomeMessage);
                    tvWelcomeMessage.setText(StringResolver.getString(getActivity(), StringIds.welcomeAlternateText));
                }
                break;
            case 27:
                // The scan-card button is revealed only when the config enables it, the button
                // exists, and either the stored scan id or the configured one is non-blank; the
                // return exits the whole method.
                if (AppConfig.getInstance().isScanCardEnabled() && getView().findViewById(ViewIds.scanCardButton) != null) {
                    String sScanID = StringResolver.LoginState.read(getActivity(), "rme_key_scid");
                    if ((sScanID == null || "".equals(sScanID.trim())) && (AppConfig.getInstance().getScanCardId() == null || "".equals(AppConfig.getInstance().getScanCardId().trim()))) {
                        return;
                    }

                    AppLogger.getInstance().i("LnFG", "updateUI --- LOGIN_SCANCARD");
                    getView().findViewById(ViewIds.scanCardButton).setVisibility(View.VISIBLE);
                }
                break;
            case 29:
                if (AppConfig.getInstance().isRegistrationEnabled() && getView().findViewById(ViewIds.registrationLink) != null) {
                    getView().findViewById(ViewIds.registrationLink).setClickable(true);
                    getView().findViewById(ViewIds.registrationLink).setEnabled(true);
                    getView().findViewById(ViewIds.registrationLink).setVisibility(View.VISIBLE);
                }
                break;
            case 30:
                if (getView().findViewById(ViewIds.moreOptionsLink) != null) {
                    getView().findViewById(ViewIds.moreOptionsLink).setClickable(true);
                    getView().findViewById(ViewIds.moreOptionsLink).setEnabled(true);
                }
                break;
            // Hides the whole form and its icons and links. welcomeMessage is first made visible
            // and, further down, invisible; the later call wins, so it ends up invisible.
            case 22:
                if (getView().findViewById(ViewIds.loginHeader) != null) {
                    getView().findViewById(ViewIds.loginHeader).setVisibility(View.GONE);
                }

                if (getView().findViewById(ViewIds.loginSubheader) != null) {
                    getView().findViewById(ViewIds.loginSubheader).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.credentialsPanel) != null) {
                    getView().findViewById(ViewIds.credentialsPanel).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.passwordInput) != null) {
                    getView().findViewById(ViewIds.passwordInput).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.usernameInput) != null) {
                    getView().findViewById(ViewIds.usernameInput).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.skipButton) != null) {
                    getView().findViewById(ViewIds.skipButton).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.loginNotice) != null) {
                    getView().findViewById(ViewIds.loginNotice).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.loginSubmitButton) != null) {
                    getView().findViewById(ViewIds.loginSubmitButton).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.registrationLink) != null) {
                    getView().findViewById(ViewIds.registrationLink).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.moreOptionsLink) != null) {
                    getView().findViewById(ViewIds.moreOptionsLink).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.loginFooter) != null) {
                    getView().findViewById(ViewIds.loginFooter).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.welcomeMessage) != null) {
                    getView().findViewById(ViewIds.welcomeMessage).setVisibility(View.VISIBLE);
                }
                if (getView().findViewById(ViewIds.usernameIcon) != null) {
                    getView().findViewById(ViewIds.usernameIcon).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.passwordVisibilityToggle) != null) {
                    getView().findViewById(ViewIds.passwordVisibilityToggle).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.clearUsername) != null) {
                    getView().findViewById(ViewIds.clearUsername).setVisibility(View.INVISIBLE);
                }

                if (getView().findViewById(ViewIds.passwordIcon) != null) {
                    getView().findViewById(ViewIds.passwordIcon).setVisibility(View.INVISIBLE);
                }

                if (getView().findViewById(ViewIds.inputDivider) != null) {
                    getView().findViewById(ViewIds.inputDivider).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.loginProgress) != null) {
                    getView().findViewById(ViewIds.loginProgress).setVisibility(View.INVISIBLE);
                }

                if (getView().findViewById(ViewIds.helpLink) != null) {
                    getView().findViewById(ViewIds.helpLink).setVisibility(View.INVISIBLE);
                }

                if (getView().findViewById(ViewIds.copyrightText) != null) {
                    getView().findViewById(ViewIds.copyrightText).setVisibility(View.INVISIBLE);
                }

                if (getView().findViewById(ViewIds.welcomeMessage) != null) {
                    getView().findViewById(ViewIds.welcomeMessage).setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    /**
     * Only the login and skip buttons are affected; the registration and more-options links keep
     * their state.
     */
    private void setButtonsEnabled(boolean enable) {
        AppLogger.getInstance().i("LnFG", "activateButtons --- screen is visible, enable:" + enable + " --- START");
        if (getView() == null) {
            return;
        }

        if (getView().findViewById(ViewIds.loginSubmitButton) != null) {
            getView().findViewById(ViewIds.loginSubmitButton).setEnabled(enable);
        }

        if (getView().findViewById(ViewIds.skipButton) != null) {
            getView().findViewById(ViewIds.skipButton).setEnabled(enable);
        }


    }

    /**
     * Each call adds 50 to the bar and returns the new value; ProgressBar clamps to its maximum,
     * so with the default maximum of 100, calls return 50, then 100, then 100. It returns 0 when
     * the bar is missing.
     */
    public int checkProgress() {
        if (getView() != null && getView().findViewById(ViewIds.loginProgress) != null) {
            AppLogger.getInstance().i("LFG", "checkProgress --  found progress bar");
            ProgressBar progress = (ProgressBar) getView().findViewById(ViewIds.loginProgress);
            progress.setProgress(progress.getProgress() + 50);
            return progress.getProgress();
        }

        return 0;
    }

    /**
     * Takes a View visibility constant, such as View.VISIBLE, and applies it to the progress bar
     * when the bar exists.
     */
    public void setProgressVisibility(int visibility) {
        if (getView() != null && getView().findViewById(ViewIds.loginProgress) != null) {
            getView().findViewById(ViewIds.loginProgress).setVisibility(visibility);
        }
    }

    /**
     * Public entry to updateScreenUI, so the host can apply the same numbered screen changes, such
     * as 25 to re-enable the buttons after a login attempt.
     */
    public void refreshUI(int actionType) {
        updateScreenUI(actionType);
    }

}
