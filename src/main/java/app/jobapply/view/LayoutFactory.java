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

        RelativeLayout modules = new RelativeLayout(activity);
        modules.setId(ViewIds.relFragmentHolder);
        root.addView(modules, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout header = new RelativeLayout(activity);
        header.setId(ViewIds.header);
        header.setBackgroundColor(ViewUtils.getColor(activity, ColorIds.primary));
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
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(title, titleParams);

        TextView badge = new TextView(activity);
        badge.setId(ViewIds.message_badge);
        badge.setText("\u2709");
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(View.GONE);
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
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (backgroundColor != 0) {
            root.setBackgroundColor(backgroundColor);
        }
        if (listener != null) {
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
        if (!(context instanceof Activity)) {
            return 0;
        }
        View view = ((Activity) context).findViewById(viewId);
        if (view == null) {
            return 0;
        }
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
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        try {
            if ("string".equals(res.getResourceTypeName(resId))) {
                return res.getString(resId);
            }
            int stringId = res.getIdentifier(res.getResourceEntryName(resId), "string", res.getResourcePackageName(resId));
            return stringId != 0 ? res.getString(stringId) : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static int dp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
