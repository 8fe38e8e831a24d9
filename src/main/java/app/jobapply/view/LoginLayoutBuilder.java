/*
 * Builds every view of the sign-in screen in code and returns each one for the caller to add to
 * its parent. The caller creates a container first and then that container's items, in the order
 * they should stack. Each item from createUsernameLabel through createPasswordInput is chained
 * into the input panel through lastInputId, and each button or link is chained into the button
 * column through lastButtonId. placeInput and placeButton give every new view a BELOW rule on the
 * view placed before it. So a view must be added to the same container, and in the same order, as
 * it was created.
 */
package app.jobapply.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorIds;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.jobapply.util.ViewUtils;

/**
 * Builds the views of the sign-in screen (LoginFragment) in code: a background image, a
 * centred form with the user name and password rows, the Sign in / Skip buttons, the
 * registration and more-options links, and a footer.
 * Views inside one container are stacked in the order they are created.
 */
public class LoginLayoutBuilder {

    /**
     * Used to create every view, to read string and colour resources, and to convert dp in px().
     */
    private final Context context;
    /**
     * These flags are fixed at construction: the footer reads the first two and the heading text
     * reads menuSignIn.
     */
    private final boolean hideCopyright;
    private final boolean showLoginHelp;
    private final boolean menuSignIn;

    /** Last view placed in the input container and in the button container (0 = none yet). */
    private int lastInputId = 0;
    /**
     * Only createButtonContainer resets this, and it resets it to the progress bar's id rather
     * than to 0, so the first button always sits under the progress bar.
     */
    private int lastButtonId = 0;

    /** showScanCard is decided by the fragment, which adds the scan-card button only then. */
    public LoginLayoutBuilder(Context context, boolean hideCopyright, boolean loginHelp, boolean menuSignIn, boolean showScanCard) {
        this.context = context;
        this.hideCopyright = hideCopyright;
        this.showLoginHelp = loginHelp;
        this.menuSignIn = menuSignIn;
    }

    /** Full-screen image behind the form; the fragment sets and rotates the picture. */
    public ImageView createBackgroundView() {
        ImageView image = new ImageView(context);
        // A generated id is unique in the view tree, so it cannot clash with the fixed ViewIds
        // used elsewhere in the form.
        image.setId(View.generateViewId());
        // CENTER_CROP fills the screen without distorting the picture and crops whatever overflows
        // on either axis.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return image;
    }

    /**
     * The centred form (ViewIds.loginContainer) with its heading (ViewIds.loginHeader: the app
     * name, or "Sign in" when opened from the menu).
     */
    public RelativeLayout createMainContainer(DisplayMetrics dm) {
        RelativeLayout container = new RelativeLayout(context);
        container.setId(ViewIds.loginContainer);
        // For example, 16 dp at density 2.0 gives 32 px on every side.
        int pad = px(16);
        container.setPadding(pad, pad, pad, pad);
        // The colour is an ARGB int: white with a high alpha, so the background image shows
        // faintly through the form.
        container.setBackgroundColor(0xE6FFFFFF);
        // The width comes from formWidth and the height follows the content; CENTER_IN_PARENT
        // centres the form both ways on the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(formWidth(dm), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(params);

        TextView heading = new TextView(context);
        heading.setId(ViewIds.loginHeader);
        // The same flag also picks the heading text, so a sign-in opened from the menu shows "Sign
        // in" instead of the app name.
        heading.setText(context.getString(menuSignIn ? StringIds.sign_in : StringIds.app_name));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        heading.setTextColor(ViewUtils.getColor(context, ColorIds.primary));
        heading.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams headingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headingParams.bottomMargin = px(12);
        // The input panel is anchored BELOW ViewIds.loginHeader, so the heading must keep this id
        // and stay inside the same container.
        container.addView(heading, headingParams);
        return container;
    }

    /** The credentials panel (ViewIds.credentialsPanel), below the heading. */
    public RelativeLayout createInputContainer(DisplayMetrics dm) {
        RelativeLayout panel = new RelativeLayout(context);
        panel.setId(ViewIds.credentialsPanel);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This BELOW rule only takes effect when the panel is added to the container that holds
        // the heading.
        params.addRule(RelativeLayout.BELOW, ViewIds.loginHeader);
        panel.setLayoutParams(params);
        // Starting the chain over puts the first label at the top of this panel; calling this
        // method again begins a new chain.
        lastInputId = 0;
        return panel;
    }

    public TextView createUsernameLabel() {
        // Goes through label(), so the label joins the input chain under whatever input view was
        // placed before it.
        return label(StringIds.usernameLabel);
    }

    public TextView createPasswordLabel() {
        return label(StringIds.passwordLabel);
    }

    /**
     * The user name row: icon, field (ViewIds.usernameInput) and clear icon
     * (ViewIds.clearUsername, hidden while the field is empty; taps go to the listener).
     */
    public RelativeLayout createUsernameInput(View.OnClickListener listener, View.OnFocusChangeListener focusListener, TextWatcher watcher) {
        // IME_ACTION_NEXT makes the keyboard action move on to the next field, and NO_SUGGESTIONS
        // turns off word suggestions for the user name.
        return inputRow(ViewIds.usernameIcon, android.R.drawable.ic_menu_myplaces, ViewIds.usernameInput,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, EditorInfo.IME_ACTION_NEXT,
                ViewIds.clearUsername, listener, focusListener, watcher, false);
    }

    /**
     * The password row: icon, masked field (ViewIds.passwordInput), clear icon
     * (ViewIds.clearPassword) and the show/hide toggle (ViewIds.passwordVisibilityToggle).
     */
    public RelativeLayout createPasswordInput(View.OnClickListener listener, View.OnFocusChangeListener focusListener, TextWatcher watcher) {
        // Unlike the user name row, this row passes withToggle true, so the clear icon sits just
        // before the show/hide toggle. One click listener receives taps on both, so it has to tell
        // them apart by view id.
        return inputRow(ViewIds.passwordIcon, android.R.drawable.ic_lock_lock, ViewIds.passwordInput,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, EditorInfo.IME_ACTION_DONE,
                ViewIds.clearPassword, listener, focusListener, watcher, true);
    }

    /**
     * The button column below the credentials, starting with the sign-in progress bar
     * (ViewIds.loginProgress, hidden until a sign-in is sent).
     */
    public RelativeLayout createButtonContainer(DisplayMetrics dm) {
        RelativeLayout buttons = new RelativeLayout(context);
        buttons.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This anchors the column under the credentials panel; it works only when both are
        // children of the main container.
        params.addRule(RelativeLayout.BELOW, ViewIds.credentialsPanel);
        params.topMargin = px(12);
        buttons.setLayoutParams(params);

        // The style attribute makes the bar horizontal instead of the default spinner.
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(ViewIds.loginProgress);
        // determinate: the startup steps fill it (LoginFragment.checkProgress adds 50 a step)
        progress.setIndeterminate(false);
        progress.setMax(100);
        // INVISIBLE, unlike GONE, keeps the bar's height reserved, so the buttons below it do not
        // move when it appears.
        progress.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttons.addView(progress, progressParams);
        // Makes the progress bar the anchor for the first button placed with placeButton.
        lastButtonId = ViewIds.loginProgress;
        return buttons;
    }

    public Button createLoginButton(View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(ViewIds.loginSubmitButton);
        button.setText(context.getString(StringIds.sign_in));
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(ViewUtils.getColor(context, ColorIds.primary));
        button.setOnClickListener(listener);
        // The order of the create…Button and create…Link calls sets the stacking order in the
        // column.
        return placeButton(button);
    }

    /** Continue as a guest. */
    public Button createSkipButton(View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(ViewIds.skipButton);
        button.setText(context.getString(StringIds.skipLabel));
        button.setOnClickListener(listener);
        return placeButton(button);
    }

    /** "Not registered yet?" link, hidden until registration is known to be enabled. */
    public TextView createRegistrationLink(View.OnClickListener listener) {
        TextView link = link(ViewIds.registrationLink, StringIds.registrationLinkLabel, listener);
        link.setVisibility(View.GONE);
        return placeButton(link);
    }

    /** "More options" link, disabled until the configuration enables it. */
    public TextView createMoreOptionsLink(View.OnClickListener listener) {
        TextView link = link(ViewIds.moreOptionsLink, StringIds.moreOptionsLabel, listener);
        link.setEnabled(false);
        // link() has already attached a listener, which makes the view clickable again, so this
        // call has to come after it to leave the link inert.
        link.setClickable(false);
        return placeButton(link);
    }

    /**
     * The footer at the bottom (ViewIds.loginFooter): the sign-in help line when asked for, and
     * the copyright line unless hidden.
     */
    public LinearLayout createFooter() {
        LinearLayout footer = new LinearLayout(context);
        footer.setId(ViewIds.loginFooter);
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 8 dp bottom padding keeps the last footer line off the screen edge.
        footer.setPadding(0, 0, 0, px(8));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The footer is pinned to the bottom of its RelativeLayout parent and is independent of
        // the centred form.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footer.setLayoutParams(params);

        if (showLoginHelp) {
            TextView help = new TextView(context);
            help.setId(ViewIds.helpLink);
            help.setText(context.getString(StringIds.loginHelpLabel));
            help.setTextColor(Color.WHITE);
            help.setGravity(Gravity.CENTER_HORIZONTAL);
            footer.addView(help);
        }
        if (!hideCopyright) {
            TextView copyright = new TextView(context);
            copyright.setId(ViewIds.copyrightText);
            copyright.setText(context.getString(StringIds.copyrightNotice));
            copyright.setTextColor(Color.WHITE);
            copyright.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            copyright.setGravity(Gravity.CENTER_HORIZONTAL);
            footer.addView(copyright);
        }
        return footer;
    }

    /**
     * The scan-card button at the top right, hidden until a stored or configured card id makes
     * the fragment show it.
     */
    public Button createScanCardButton(View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(ViewIds.scanCardButton);
        button.setText(context.getString(StringIds.scanCardLabel));
        button.setOnClickListener(listener);
        button.setVisibility(View.GONE);
        // This button gets its own layout params and does not join either chain, so the order it
        // is created in does not matter.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMargins(px(8), px(8), px(8), px(8));
        button.setLayoutParams(params);
        return button;
    }

    // ---------------------------------

    private TextView label(int stringId) {
        TextView label = new TextView(context);
        label.setId(View.generateViewId());
        label.setText(context.getString(stringId));
        label.setTextColor(ViewUtils.getColor(context, ColorIds.textColor));
        // Labels use generated ids, so the next input view in the chain can anchor BELOW this one.
        return placeInput(label);
    }

    /**
     * Adds the icon, the optional toggle and the clear icon first, then an EditText that fills the
     * space between the icon and the clear icon. Both end icons share the listener, and the row
     * itself joins the input chain.
     */
    private RelativeLayout inputRow(int iconId, int iconRes, int fieldId, int inputType, int imeAction, int clearId,
                                    View.OnClickListener listener, View.OnFocusChangeListener focusListener,
                                    TextWatcher watcher, boolean withToggle) {
        RelativeLayout row = new RelativeLayout(context);
        row.setId(View.generateViewId());
        // 40 dp square slots for the icons, for example 80 px at density 2.0.
        int iconSize = px(40);

        ImageView icon = new ImageView(context);
        icon.setId(iconId);
        icon.setImageResource(iconRes);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(icon, iconParams);

        if (withToggle) {
            ImageView toggle = new ImageView(context);
            toggle.setId(ViewIds.passwordVisibilityToggle);
            toggle.setImageDrawable(ViewUtils.getDrawable(context, DrawableIds.passwordVisibilityIcon, 0));
            toggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Toggle taps reach the same listener as clear taps, distinguished by
            // ViewIds.passwordVisibilityToggle.
            toggle.setOnClickListener(listener);
            RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            toggleParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            toggleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            row.addView(toggle, toggleParams);
        }

        ImageView clear = new ImageView(context);
        clear.setId(clearId);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setContentDescription(context.getString(StringIds.strClear));
        clear.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(listener);
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // With the toggle present, the row reads: icon, field, clear, toggle; without it, the
        // clear icon takes the end slot.
        if (withToggle) {
            clearParams.addRule(RelativeLayout.START_OF, ViewIds.passwordVisibilityToggle);
        } else {
            clearParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(clear, clearParams);

        EditText field = new EditText(context);
        field.setId(fieldId);
        field.setSingleLine(true);
        field.setInputType(inputType);
        field.setImeOptions(imeAction);
        // A null listener or watcher is skipped, so callers may pass null for either.
        if (focusListener != null) {
            field.setOnFocusChangeListener(focusListener);
        }
        if (watcher != null) {
            field.addTextChangedListener(watcher);
        }
        RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // END_OF the icon and START_OF the clear icon make the field span the space left between
        // them, despite MATCH_PARENT.
        fieldParams.addRule(RelativeLayout.END_OF, iconId);
        fieldParams.addRule(RelativeLayout.START_OF, clearId);
        row.addView(field, fieldParams);

        // The caller adds the returned row to the input panel in the same order as the labels.
        return placeInput(row);
    }

    private TextView link(int id, int stringId, View.OnClickListener listener) {
        TextView link = new TextView(context);
        link.setId(id);
        link.setText(context.getString(stringId));
        link.setTextColor(ViewUtils.getColor(context, ColorIds.primary));
        link.setGravity(Gravity.CENTER_HORIZONTAL);
        link.setPadding(0, px(8), 0, px(8));
        // Setting a listener also makes the TextView clickable, which links rely on.
        link.setOnClickListener(listener);
        return link;
    }

    private <V extends View> V placeInput(V view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The first view placed (lastInputId 0) gets no BELOW rule and sits at the top of the
        // panel. For example, a label with id A goes at the top, and the username row after it
        // gets BELOW A with a 4 dp gap.
        if (lastInputId != 0) {
            params.addRule(RelativeLayout.BELOW, lastInputId);
            params.topMargin = px(4);
        }
        view.setLayoutParams(params);
        // The view must have its id before this call, because the next view placed anchors to it.
        lastInputId = view.getId();
        return view;
    }

    private <V extends View> V placeButton(V view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (lastButtonId != 0) {
            params.addRule(RelativeLayout.BELOW, lastButtonId);
            // Buttons are spaced 6 dp apart, a little wider than the 4 dp gap between inputs.
            params.topMargin = px(6);
        }
        view.setLayoutParams(params);
        lastButtonId = view.getId();
        return view;
    }

    /** The form is at most 400 dp wide, and narrower on small screens. */
    private int formWidth(DisplayMetrics dm) {
        int max = px(400);
        // With no metrics, or a width of zero or less, the full 400 dp is used.
        if (dm == null || dm.widthPixels <= 0) {
            return max;
        }
        // At density 2.0 the maximum is 800 px. On a 720 px screen the result is min(800, 720 −
        // 64) = 656; on a 1440 px screen it is 800.
        return Math.min(max, dm.widthPixels - px(32));
    }

    private int px(int dp) {
        // Uses the device's own metrics, so 16 dp becomes 24 px at density 1.5, rounded to the
        // nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
