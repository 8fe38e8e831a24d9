/*
 * Static helpers that build outer layouts in code: the session activity's root with its header
 * bar, module roots and containers, header bars, titles, back and action buttons, dividers and
 * overlays. Readers for view heights and string resources sit alongside them. Most pieces carry
 * RelativeLayout rules and a standard 56 dp header height, so they only place correctly inside a
 * RelativeLayout parent. Many public methods just forward to a single builder under another name,
 * so changing that builder changes every alias. Conversions from dp go through dp(), and a colour
 * or id of 0 usually means leave it unset.
 */
package app.jobapply.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.jobapply.util.ViewUtils;
import client.app.main.ui.fragments.HostActivity;

/**
 * Builds the screens' outer layouts in code and reads view sizes and strings for them.
 */
public final class LayoutFactory {

    /** Height of the session header bar, in dp. */
    private static final int HEADER_HEIGHT_DP = 56;

    /**
     * No instances are made; every member is static.
     */
    private LayoutFactory() {
    }

    /**
     * The session activity's root: the module container (ViewIds.relFragmentHolder, where
     * modules are added and which they fill; they keep the header's height free at the top), the
     * header bar (ViewIds.header) with the app name and the unread-messages badge
     * (ViewIds.message_badge, hidden until there are unread messages; a tap opens the message
     * centre), and the start-up spinner (ViewIds.startup_spinner, hidden until the session starts).
     */
    public static RelativeLayout createRootLayout(Activity activity, final HostActivity host) {
        RelativeLayout root = new RelativeLayout(activity);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(ViewUtils.getColor(activity, ColorIds.background));

        // The module container fills the whole root and is added first, so the header added next
        // draws over its top 56 dp and the spinner, added last, draws over both.
        RelativeLayout modules = new RelativeLayout(activity);
        modules.setId(ViewIds.relFragmentHolder);
        root.addView(modules, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout header = new RelativeLayout(activity);
        header.setId(ViewIds.header);
        header.setBackgroundColor(ViewUtils.getColor(activity, ColorIds.primary));
        // A fixed dp height. getHeaderHeight falls back to the same 56 dp when the header has not
        // been measured.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(activity, HEADER_HEIGHT_DP));
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(header, headerParams);

        TextView title = new TextView(activity);
        title.setText(activity.getString(StringIds.app_name));
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centred in the header, so the title stays in the middle whether or not the menu button
        // is added at the start.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(title, titleParams);

        // the side menu (module 1) opens and closes from the header
        if (activity instanceof app.session.SessionBase) {
            // Only SessionBase activities get the menu button; other activities get a header
            // without one.
            final app.session.SessionBase session = (app.session.SessionBase) activity;
            TextView menu = new TextView(activity);
            menu.setId(ViewIds.menu_button);
            menu.setText("\u2630");
            menu.setContentDescription(activity.getString(StringIds.menuLabel));
            menu.setTextColor(Color.WHITE);
            menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            menu.setGravity(Gravity.CENTER);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    session.toggleMenu();
                }
            });
            // A square touch target, one header height wide and as tall as the header.
            RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(dp(activity, HEADER_HEIGHT_DP), RelativeLayout.LayoutParams.MATCH_PARENT);
            menuParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            header.addView(menu, menuParams);
        }

        TextView badge = new TextView(activity);
        badge.setId(ViewIds.message_badge);
        badge.setText("\u2709");
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(View.GONE);
        // With a null host the badge has no click handler; it starts GONE either way, taking no
        // space.
        if (host != null) {
            badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // menu item 16 opens the message centre
                    host.onMenuItemSelected(16, 0);
                }
            });
        }
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(dp(activity, HEADER_HEIGHT_DP), RelativeLayout.LayoutParams.MATCH_PARENT);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        header.addView(badge, badgeParams);

        ProgressBar spinner = new ProgressBar(activity);
        spinner.setId(ViewIds.startup_spinner);
        spinner.setIndeterminate(true);
        // GONE, not INVISIBLE, so the hidden spinner takes no space in the layout.
        spinner.setVisibility(View.GONE);
        RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(spinner, spinnerParams);

        return root;
    }

    /**
     * A full-size module root. A background of 0 leaves it transparent. With a click listener the
     * root takes the taps, so they do not fall through to the module underneath; the tag names
     * the module.
     */
    public static RelativeLayout createRootLayout(Context context, int backgroundColor, View.OnClickListener listener, String tag) {
        // Plain ViewGroup params with no rules or margins; callers needing a margin use the
        // overload that takes topMargin.
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 0 skips the call and leaves the view's default background, so transparency is the
        // default rather than an explicit colour.
        if (backgroundColor != 0) {
            root.setBackgroundColor(backgroundColor);
        }
        if (listener != null) {
            // Made clickable so taps on empty areas stop at this root instead of reaching a view
            // beneath it.
            root.setClickable(true);
            root.setOnClickListener(listener);
        }
        if (tag != null) {
            root.setTag(tag);
        }
        return root;
    }

    public static RelativeLayout createRootLayout(Context context, int backgroundColor, View.OnClickListener listener) {
        return createRootLayout(context, backgroundColor, listener, null);
    }

    /**
     * Height in pixels of a view of the activity: its measured height once laid out, before that
     * its fixed layout height; 0 when the view is missing or has neither.
     */
    public static int getHeight(Context context, int viewId) {
        // findViewById needs an Activity, so any other Context, such as an application context,
        // yields 0.
        if (!(context instanceof Activity)) {
            return 0;
        }
        View view = ((Activity) context).findViewById(viewId);
        if (view == null) {
            return 0;
        }
        // getHeight is 0 until the first layout pass, so the code falls back on a fixed pixel
        // height. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive and give 0. For
        // example, the session header before layout returns its params height: 56 dp, which is 112
        // px at density 2.
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return (params != null && params.height > 0) ? params.height : 0;
    }

    public static int getViewHeight(Activity activity, int viewId) {
        return getHeight(activity, viewId);
    }

    /**
     * The string for a resource id. An id of another type (some callers pass a view id) is read
     * as the string resource of the same name; null when there is none.
     */
    public static String resolveString(Context context, int resId) {
        // A null context gives null rather than throwing.
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        try {
            // getResourceTypeName throws NotFoundException for an unknown id, which the catch
            // below turns into null.
            if ("string".equals(res.getResourceTypeName(resId))) {
                return res.getString(resId);
            }
            // Looks for a string resource whose entry name matches the given id's name in the same
            // package. For example, a view id named title maps to the string named title.
            // getIdentifier returns 0 when there is none.
            int stringId = res.getIdentifier(res.getResourceEntryName(resId), "string", res.getResourcePackageName(resId));
            return stringId != 0 ? res.getString(stringId) : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    // ---- job detail and history screens

    /** A screen's title label, centred in its header bar, on bg (0 = none). */
    public static TextView createTitleView(Context context, int id, int textColor, String text, int bg) {
        // Padding of one header height on each side keeps the centred text clear of a back button
        // at the start and an action at the end: 112 px each side at density 2. A single line
        // stops long titles from wrapping into the bar's height.
        TextView title = new TextView(context);
        // An id of 0 leaves the view without an id; createDivider uses -1 for the same purpose.
        if (id != 0) {
            title.setId(id);
        }
        title.setText(text);
        title.setTextColor(textColor);
        if (bg != 0) {
            title.setBackgroundColor(bg);
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        int pad = dp(context, HEADER_HEIGHT_DP);
        title.setPadding(pad, 0, pad, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(params);
        return title;
    }

    public static TextView createTitleTextView(Context context, int id, int textColor, String text, int bg) {
        return createTitleView(context, id, textColor, text, bg);
    }

    /** The background of a screen's header bar. */
    public static android.graphics.drawable.Drawable getHeaderBackground(Context context, int id) {
        // A new ColorDrawable is built on each call, so bars do not share one drawable instance.
        return new android.graphics.drawable.ColorDrawable(ViewUtils.getColor(context, ColorIds.backgroundColor));
    }

    /**
     * A screen's header bar (id), header-high, at the top; width -1 = the whole width. It holds
     * the back button and the title.
     */
    public static RelativeLayout createContainer(Context context, int id, int color, android.graphics.drawable.Drawable background, int width) {
        RelativeLayout bar = new RelativeLayout(context);
        bar.setId(id);
        // The colour is set first; a non-null drawable then replaces it as the background, so
        // color only shows when background is null.
        bar.setBackgroundColor(color);
        if (background != null) {
            bar.setBackground(background);
        }
        // -1 maps to MATCH_PARENT; any other width is taken as pixels, including -2
        // (WRAP_CONTENT).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width == -1 ? RelativeLayout.LayoutParams.MATCH_PARENT : width, dp(context, HEADER_HEIGHT_DP));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bar.setLayoutParams(params);
        return bar;
    }

    /** Layout params of a header bar: full width, header-high, at the top. */
    public static RelativeLayout.LayoutParams getTitleParams(Context context, int id) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(context, HEADER_HEIGHT_DP));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return params;
    }

    public static RelativeLayout createTitleLayout(Context context, int id, int color, RelativeLayout.LayoutParams params, int width) {
        RelativeLayout bar = new RelativeLayout(context);
        bar.setId(id);
        bar.setBackgroundColor(color);
        // The width is written into the caller's params object, which the bar then keeps, so bars
        // sharing one params object also share their width.
        params.width = width;
        bar.setLayoutParams(params);
        return bar;
    }

    /** The back button of a header bar (ViewIds.backButton), at its start; description = its label. */
    public static View createBackButton(Context context, String description, View.OnClickListener listener) {
        TextView back = new TextView(context);
        back.setId(ViewIds.backButton);
        // The label is the prefix character plus the description. A null description leaves only
        // the prefix and a space, and no content description.
        back.setText("\u2039 " + (description != null ? description : ""));
        back.setContentDescription(description);
        back.setTextColor(ViewUtils.getColor(context, ColorIds.textColor));
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 8);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(listener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        back.setLayoutParams(params);
        return back;
    }

    /** A labelled button (the back button of a list screen). */
    public static View createButton(Context context, String text, View.OnClickListener listener) {
        return createBackButton(context, text, listener);
    }

    /** The content inside a screen's scroll view, taking the taps of its rows (listener). */
    public static RelativeLayout createScrollContent(Context context, int color, View.OnClickListener listener) {
        // The height wraps its content, so an enclosing scroll view can measure it taller than the
        // screen. The listener is not attached here.
        RelativeLayout content = new RelativeLayout(context);
        content.setBackgroundColor(color);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }

    public static RelativeLayout createScrollContentLayout(Context context, int color, View.OnClickListener listener) {
        return createScrollContent(context, color, listener);
    }

    /** A screen's top bar (id) of the given height and width, at the top. */
    public static RelativeLayout createLayout(Context context, int id, int color, int height, int width) {
        RelativeLayout bar = new RelativeLayout(context);
        bar.setId(id);
        bar.setBackgroundColor(color);
        // A height of 0 or less becomes the standard 56 dp (112 px at density 2). The width goes
        // in unchanged, so -1 means MATCH_PARENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height > 0 ? height : dp(context, HEADER_HEIGHT_DP));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bar.setLayoutParams(params);
        return bar;
    }

    /** The height of a header bar: the session header's, or the standard one. */
    public static int getHeaderHeight(Context context, int id) {
        // Reads ViewIds.header. If that returns 0 (missing view, no height yet, or a context that
        // is not an Activity), the standard 56 dp in pixels is returned.
        int h = getHeight(context, ViewIds.header);
        return h > 0 ? h : dp(context, HEADER_HEIGHT_DP);
    }

    /** A centred label (title of a list screen). */
    public static View createTextView(Context context, int id, int padding, String text, int bg) {
        // Reuses createTitleView, then replaces its header-high side padding with the same padding
        // on all four sides.
        TextView title = createTitleView(context, id, ViewUtils.getColor(context, ColorIds.textColor), text, bg);
        title.setPadding(padding, padding, padding, padding);
        return title;
    }

    public static RelativeLayout createScreen(Context context, int color, View.OnClickListener listener, String tag) {
        return createRootLayout(context, color, listener, tag);
    }

    /** A one-pixel line (id) below the view belowId. */
    public static View createSeparator(Context context, int id, int belowId) {
        View line = new View(context);
        line.setId(id);
        line.setBackgroundColor(ViewUtils.getColor(context, ColorIds.divider));
        // Exactly 1 px high at any screen density, below belowId and across the full width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.BELOW, belowId);
        line.setLayoutParams(params);
        return line;
    }

    /** A screen's title bar (id) at the top: background color, height in px (0 = standard), text color for its labels. */
    public static RelativeLayout createTitleBar(Context context, int id, int color, int height, final int textColor) {
        // The listener acts only on children added after this call, and it replaces any earlier
        // hierarchy listener on the bar.
        RelativeLayout bar = createLayout(context, id, color, height, ViewGroup.LayoutParams.MATCH_PARENT);
        // Labels added to the bar later take its text color.
        bar.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // TextView subclasses such as Button are recoloured too, overriding any colour
                // they were given before being added.
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(textColor);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return bar;
    }

    /** A one-pixel line (id) below the view belowId. */
    public static View createDivider(Context context, int id, int belowId) {
        return createSeparator(context, id, belowId);
    }

    /** A module root with a top margin (px) and a height (-1 = the whole container). */
    public static RelativeLayout createRootLayout(Context context, int backgroundColor, int topMargin, int height, String tag) {
        // The full-size params from the base overload are replaced by MarginLayoutParams so the
        // top margin can apply; a height of -1 is MATCH_PARENT. No listener is passed, so this
        // root is not made clickable.
        RelativeLayout root = createRootLayout(context, backgroundColor, null, tag);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = topMargin;
        root.setLayoutParams(params);
        return root;
    }

    /** The header's back label (ViewIds.tvGoBack) right of the back arrow (ViewIds.imgBack). */
    public static TextView createBackLabel(Context context, String text, View.OnClickListener listener) {
        TextView label = new TextView(context);
        label.setId(ViewIds.tvGoBack);
        label.setText(text);
        label.setTextColor(ViewUtils.getColor(context, ColorIds.textColor));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setOnClickListener(listener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // ViewIds.imgBack must be a sibling in the same RelativeLayout for this rule to place the
        // label.
        params.addRule(RelativeLayout.RIGHT_OF, ViewIds.imgBack);
        label.setLayoutParams(params);
        return label;
    }

    /** The container (id, tagged tag) the modules are added to, filling its parent. */
    public static RelativeLayout createFragmentHolder(Context context, int topMargin, int id, int height, String tag) {
        RelativeLayout holder = new RelativeLayout(context);
        holder.setId(id);
        // The tag is set even when null, unlike createRootLayout, which skips a null tag.
        holder.setTag(tag);
        // The height is taken as given: -1 for MATCH_PARENT, -2 for WRAP_CONTENT, or pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.topMargin = topMargin;
        holder.setLayoutParams(params);
        return holder;
    }

    /** The back label of a message screen (ViewIds.BACK_LABEL), at the start of its header. */
    public static TextView createMessageBackLabel(Context context, String text, View.OnClickListener listener) {
        // Reuses the back button's look and placement, then re-ids it as ViewIds.BACK_LABEL, so
        // lookups by ViewIds.backButton will not find it.
        TextView back = (TextView) createBackButton(context, text, listener);
        back.setId(ViewIds.BACK_LABEL);
        return back;
    }

    /** An icon button (id) placed by params; drawable tinted with tint (0: as it is). */
    public static android.widget.ImageView createImageButton(Context context, int id, int drawable, int tint, String description,
                                                             RelativeLayout.LayoutParams params, int padding) {
        android.widget.ImageView button = new android.widget.ImageView(context);
        button.setId(id);
        button.setImageResource(drawable);
        if (tint != 0) {
            // setColorFilter with a plain colour tints the whole drawable in SRC_ATOP mode.
            button.setColorFilter(tint);
        }
        button.setContentDescription(description);
        button.setPadding(padding, padding, padding, padding);
        button.setLayoutParams(params);
        return button;
    }

    /** A line (id) of height px below belowId (-1: none), with margins {left, top, right, bottom}. */
    public static View createDivider(Context context, int id, int belowId, int color, int height, int width, int[] margins,
                                     boolean alignBottom) {
        View line = new View(context);
        // Here -1, not 0, means no id; a 0 id would still be set.
        if (id != -1) {
            line.setId(id);
        }
        line.setBackgroundColor(color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width == -1 ? RelativeLayout.LayoutParams.MATCH_PARENT : width, height);
        if (belowId != -1) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }
        if (alignBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // Margins apply only when exactly four values are given; a null or wrong-length array
        // leaves the margins at 0.
        if (margins != null && margins.length == 4) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        line.setLayoutParams(params);
        return line;
    }

    /** The location detail's name for {@link #createDivider(Context, int, int, int, int, int, int[], boolean)}. */
    public static View createLine(Context context, int id, int belowId, int color, int height, int width, int[] margins,
                                  boolean alignBottom) {
        return createDivider(context, id, belowId, color, height, width, margins, alignBottom);
    }

    // ---- file browser

    /** A screen's header bar (id) with its background drawable; width -1 = the whole width. */
    public static RelativeLayout createHeader(Context context, int id, int color, android.graphics.drawable.Drawable background, int width) {
        return createContainer(context, id, color, background, width);
    }

    public static TextView createTitle(Context context, int id, int textColor, String text, int bg) {
        return createTitleView(context, id, textColor, text, bg);
    }

    /**
     * Params of a header item: wrap-content wide, height tall, at the parent's end (alignEnd) and
     * vertically centred (centerVertical), with margins {left, top, right, bottom}.
     */
    public static RelativeLayout.LayoutParams createParams(int height, boolean alignEnd, boolean centerVertical, int[] margins) {
        // The height goes in as given: pixels, or -1 and -2 for MATCH_PARENT and WRAP_CONTENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        if (alignEnd) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        if (centerVertical) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if (margins != null && margins.length == 4) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        return params;
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: 56 dp at density 2.625 is 147 px, and 1 dp at density 0.75
        // becomes 1 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // ---- apply screens

    /** A screen's header bar (id) of the given height (0 = standard) and width (-1 = whole). */
    public static RelativeLayout createHeader(Context context, int id, int color, int height, int width) {
        return createLayout(context, id, color, height, width);
    }

    public static RelativeLayout createHeaderLayout(Context context, int id, int color, int height, int width) {
        return createLayout(context, id, color, height, width);
    }

    /** The centred header text (id) in textColor on bg (0 = none). */
    public static TextView createHeaderText(Context context, int id, int textColor, String text, int bg) {
        return createTitleView(context, id, textColor, text, bg);
    }

    /** A header button (id) with text, placed by params; iconId (0 = none) is drawn at its start. */
    public static TextView createHeaderButton(Context context, int textColor, int id, String text, View.OnClickListener listener, Integer iconId, RelativeLayout.LayoutParams params) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 8);
        button.setPadding(pad, 0, pad, 0);
        // iconId is an Integer so null also means no icon. The null test must come first, because
        // iconId != 0 unboxes it.
        if (iconId != null && iconId != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        }
        button.setOnClickListener(listener);
        button.setLayoutParams(params);
        return button;
    }

    /** A labelled action button (id) at the end of a header bar. */
    public static TextView createActionButton(Context context, int id, int bg, String text, int textColor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        // With a null listener and icon 0, the button has no click handler, so callers attach
        // their own.
        TextView button = createHeaderButton(context, textColor, id, text, null, 0, params);
        if (bg != 0) {
            button.setBackgroundColor(bg);
        }
        return button;
    }

    public static RelativeLayout createBaseLayout(Context context, int backgroundColor, View.OnClickListener listener, String tag) {
        return createRootLayout(context, backgroundColor, listener, tag);
    }

    public static RelativeLayout createScreenLayout(Context context, int backgroundColor, View.OnClickListener listener, String tag) {
        return createRootLayout(context, backgroundColor, listener, tag);
    }

    // ---- field intake and registration screens

    /** A full-size layout with margin pixels on every side; listener takes its taps. */
    public static RelativeLayout createLayout(Context context, int margin, View.OnClickListener listener) {
        // The margins come from RelativeLayout.LayoutParams, so they take effect under a
        // RelativeLayout parent. Unlike createRootLayout, the view is not explicitly made
        // clickable here.
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        layout.setLayoutParams(params);
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        return layout;
    }

    /** A header bar (id) of height pixels (0 = standard) and width (-1 = whole). */
    public static RelativeLayout createContainer(Context context, int id, int color, int height, int width) {
        return createLayout(context, id, color, height, width);
    }

    public static RelativeLayout createWrapper(Context context, int backgroundColor, View.OnClickListener listener, String tag) {
        return createRootLayout(context, backgroundColor, listener, tag);
    }

    /** A view (id) placed by params, holding nothing until the screen fills it. */
    public static View createCenteredView(Context context, int id, RelativeLayout.LayoutParams params) {
        // A TextView with no text or styling, only an id and a position; an id of 0 leaves it
        // unset.
        TextView view = new TextView(context);
        if (id != 0) {
            view.setId(id);
        }
        view.setLayoutParams(params);
        return view;
    }

    /** Puts the centred title (ViewIds.headerTitle) into a header bar. */
    public static void setHeaderTitle(Context context, RelativeLayout header, String title) {
        // Each call adds a new title view with the same id, so calling it twice leaves two
        // overlapping titles in the bar.
        TextView view = createTitleView(context, ViewIds.headerTitle, ViewUtils.getColor(context, ColorIds.textColor), title, 0);
        header.addView(view);
    }

    /** The header title (ViewIds.header_title) that also goes back when tapped. */
    public static View createTitleButton(Context context, String title, View.OnClickListener listener) {
        // The prefix character goes in front of the title, and the whole centred title is the tap
        // target.
        TextView view = createTitleView(context, ViewIds.header_title, ViewUtils.getColor(context, ColorIds.textColor), "\u2039 " + title, 0);
        view.setOnClickListener(listener);
        return view;
    }

    // ---- full-screen dialogs

    /** A dialog's toolbar (id) at the top, in bg, or in color when bg is 0; width -1 = whole. */
    public static RelativeLayout createToolbar(Context context, int id, int color, int bg, int width) {
        // bg takes priority over color, e.g. bg 0 and color white gives a white toolbar; height 0
        // always gives the standard 56 dp.
        return createLayout(context, id, bg != 0 ? bg : color, 0, width);
    }

    /** A dialog's close button at the start of its toolbar (ViewIds.backButton). */
    public static View createCloseButton(Context context, String description, View.OnClickListener listener) {
        return createBackButton(context, description, listener);
    }

    /** A layer over the content placed by params: color, pressedColor while it is pressed. */
    public static RelativeLayout createOverlay(Context context, int color, int pressedColor, RelativeLayout.LayoutParams params) {
        RelativeLayout overlay = new RelativeLayout(context);
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the pressed state must be added first. The pressed colour only appears once
        // the overlay is clickable, which this method does not set.
        android.graphics.drawable.StateListDrawable states = new android.graphics.drawable.StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new android.graphics.drawable.ColorDrawable(pressedColor));
        states.addState(new int[0], new android.graphics.drawable.ColorDrawable(color));
        overlay.setBackground(states);
        overlay.setLayoutParams(params);
        return overlay;
    }
}
