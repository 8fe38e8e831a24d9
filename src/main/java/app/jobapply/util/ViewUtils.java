/*
 * Turns colour and drawable resources, theme attributes and dp sizes into values for views built
 * in code. Colour lookups funnel through getColor, which maps a null context or missing resource
 * to 0, and theme colours fall back to the app's primary colour. Drawable helpers load through
 * getDrawable, then optionally mutate, tint, layer and size the result. Many public methods are
 * second names that forward to one of these. Pixel sizes round dp times a density taken from a
 * context, a DisplayMetrics or the system resources, depending on the method.
 */
package app.jobapply.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.ColorIds;

/**
 * Colours, drawables and sizes for views built in code.
 */
public final class ViewUtils {

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private ViewUtils() {
    }

    /** The colour of primary text. */
    public static int getPrimaryTextColor(Context context) {
        return getColor(context, app.ColorIds.textColor);
    }

    /** The colour value of a colour resource; 0 (transparent) when it does not exist. */
    public static int getColor(Context context, int colorId) {
        // A null context yields 0 without a lookup, so callers get transparent rather than a
        // crash.
        if (context == null) {
            return 0;
        }
        try {
            // A missing id throws Resources.NotFoundException, which is caught below and turned
            // into 0.
            return ContextCompat.getColor(context, colorId);
        } catch (android.content.res.Resources.NotFoundException e) {
            return 0;
        }
    }

    /** The theme's accent colour (colorAccent), or the app's primary colour without one. */
    public static int getAccentColor(Context context) {
        return themeColor(context, android.R.attr.colorAccent);
    }

    /** The theme's primary colour (colorPrimary), or the app's primary colour without one. */
    public static int getPrimaryColor(Context context) {
        return themeColor(context, android.R.attr.colorPrimary);
    }

    /**
     * Reads one colour attribute from the context's current theme; a null context gives 0, and a
     * theme without the attribute gives the colour resource ColorIds.primary through getColor.
     */
    private static int themeColor(Context context, int attr) {
        if (context == null) {
            return 0;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            if (a.hasValue(0)) {
                return a.getColor(0, 0);
            }
        } finally {
            // The TypedArray is recycled in finally, so it is released on the early return as well
            // as on the fall-through.
            a.recycle();
        }
        return getColor(context, ColorIds.primary);
    }

    /** Pixels for a size in dp at the given display density. */
    public static int dpToPx(int dp, float density) {
        // Rounds to the nearest pixel: 8 dp at density 2.625 is exactly 21 px, while 5 dp at
        // density 1.5 is 7.5, which Math.round makes 8.
        return Math.round(dp * density);
    }

    /**
     * Forwards to dpToPx(int, float) with the same rounding.
     */
    public static int toPx(int dp, float density) {
        return dpToPx(dp, density);
    }

    /**
     * A drawable resource, tinted with the colour value tintColor (0 = as drawn); null when the
     * resource does not exist.
     */
    public static Drawable getDrawable(Context context, int drawableId, int tintColor) {
        if (context == null) {
            return null;
        }
        Drawable drawable;
        try {
            drawable = ContextCompat.getDrawable(context, drawableId);
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
        // A tint of 0 leaves the drawable as loaded; otherwise mutate comes first so the colour
        // filter goes on this drawable's own state and not on state shared with other drawables of
        // the same resource.
        if (drawable != null && tintColor != 0) {
            drawable = drawable.mutate();
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    /**
     * A drawable resource tinted with a colour resource. With mutate the tint goes on a copy, so
     * other users of the same resource keep their colour.
     */
    public static Drawable getTintedDrawable(Context context, int drawableId, int colorId, boolean mutate) {
        Drawable drawable = getDrawable(context, drawableId, 0);
        if (drawable == null) {
            return null;
        }
        if (mutate) {
            drawable = drawable.mutate();
        }
        // Without mutate the filter lands on the drawable as getDrawable returned it; a missing
        // colour resource gives 0 from getColor, and that 0 is what is set here.
        drawable.setColorFilter(getColor(context, colorId), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * A drawable resource tinted with the colour value tintColor, sized scale times its natural
     * size, over backgroundColor (0 = no background). With mutate the tint goes on a copy.
     */
    public static Drawable tintDrawable(Context context, int drawableId, int tintColor, int scale, int backgroundColor, boolean mutate) {
        Drawable drawable = getDrawable(context, drawableId, 0);
        if (drawable == null) {
            return null;
        }
        if (mutate) {
            drawable = drawable.mutate();
        }
        drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        Drawable result = drawable;
        // With a background colour the tinted drawable is wrapped in a LayerDrawable whose first
        // layer, the ColorDrawable, is drawn beneath it.
        if (backgroundColor != 0) {
            result = new LayerDrawable(new Drawable[]{new ColorDrawable(backgroundColor), drawable});
        }
        // Bounds go on the returned drawable, the layer when present, and only for scale above 1
        // and a drawable with a known size: a 24 by 24 icon at scale 3 gets bounds 0,0,72,72,
        // while scale 1 or an icon reporting -1 keeps its bounds unset.
        if (scale > 1 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            result.setBounds(0, 0, drawable.getIntrinsicWidth() * scale, drawable.getIntrinsicHeight() * scale);
        }
        return result;
    }

    /** Sets (or, with null, clears) the background of a view. */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * Forwards to setBackground, so a null view is ignored.
     */
    public static void applyBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /** Shows a drawable in a view: the image of an ImageView, the background of any other. */
    public static void applyDrawable(View view, Drawable drawable) {
        // An ImageView gets the drawable as its image, leaving its background alone; any other
        // view, null included, goes through setBackground, which ignores null.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            setBackground(view, drawable);
        }
    }

    /**
     * Forwards to applyDrawable, with the same ImageView-or-background rule.
     */
    public static void setDrawable(View view, Drawable drawable) {
        applyDrawable(view, drawable);
    }

    // ---- job detail and history screens

    /** The colour of icons and labels on the job screens: the theme's default (primary) colour. */
    public static int getDefaultStyle(Context context) {
        // A colour resource lookup, not a theme attribute, so it gives 0 when
        // ColorIds.defaultThemeColor is missing.
        return getColor(context, ColorIds.defaultThemeColor);
    }

    /** The colour of a selected row and of the research screen's icons (the primary colour). */
    public static int getRowSelectionColor(Context context) {
        // Goes through the theme's colorPrimary, falling back to ColorIds.primary.
        return getPrimaryColor(context);
    }

    /**
     * Forwards to getColor: 0 for a null context or missing resource.
     */
    public static int resolveColor(Context context, int colorId) {
        return getColor(context, colorId);
    }

    /**
     * Forwards to tintDrawable with the same arguments.
     */
    public static Drawable loadDrawable(Context context, int drawableId, int tintColor, int scale, int backgroundColor, boolean mutate) {
        return tintDrawable(context, drawableId, tintColor, scale, backgroundColor, mutate);
    }

    /**
     * Same forwarding to tintDrawable as loadDrawable.
     */
    public static Drawable getColoredDrawable(Context context, int drawableId, int tintColor, int scale, int backgroundColor, boolean mutate) {
        return tintDrawable(context, drawableId, tintColor, scale, backgroundColor, mutate);
    }

    /**
     * Forwards to getDrawable, where a tint of 0 leaves the drawable untinted.
     */
    public static Drawable loadIcon(Context context, int drawableId, int tintColor) {
        return getDrawable(context, drawableId, tintColor);
    }

    /**
     * A rectangle filled with the colours (a gradient for more than one) and a border from
     * stroke = {width px, colour, width, height}; sizes of 0 or less leave it unsized.
     */
    public static Drawable createGradientDrawable(int width, int height, int[] colors, int[] stroke, boolean topToBottom) {
        // Orientation follows topToBottom; a single colour is doubled into two equal stops, giving
        // a flat fill, and null or empty colors become {0, 0}, a transparent fill.
        android.graphics.drawable.GradientDrawable d = new android.graphics.drawable.GradientDrawable(
                topToBottom ? android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM
                        : android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
                colors != null && colors.length > 1 ? colors : new int[]{colors != null && colors.length == 1 ? colors[0] : 0, colors != null && colors.length == 1 ? colors[0] : 0});
        // Only stroke[0] as width and stroke[1] as colour are used; an array shorter than 2 leaves
        // no border.
        if (stroke != null && stroke.length >= 2) {
            d.setStroke(stroke[0], stroke[1]);
        }
        // Both sizes must be positive for setSize; otherwise no intrinsic size is set.
        if (width > 0 && height > 0) {
            d.setSize(width, height);
        }
        return d;
    }

    public static Drawable createBorderDrawable(int width, int height, int[] colors, int[] stroke, boolean topToBottom) {
        return createGradientDrawable(width, height, colors, stroke, topToBottom);
    }

    /** The standard padding of labels, 8 dp. */
    public static int getPadding(Context context) {
        // Uses the context's display density, so the context must not be null here, unlike the
        // colour helpers.
        return dpToPx(8, context.getResources().getDisplayMetrics().density);
    }

    /** Spacing of units (8 dp each) for a theme; the theme does not change it. */
    public static int scaledSpacing(int units, int themeId) {
        // Uses the system resources' density rather than a context's: 2 units at density 3 give 16
        // dp, 48 px.
        return dpToPx(8 * units, android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    /** Pixels for a size in dp on the given display. */
    public static int dpToPx(int dp, DisplayMetrics metrics) {
        // A null DisplayMetrics counts as density 1, so dp and px come out equal.
        return dpToPx(dp, metrics != null ? metrics.density : 1f);
    }

    /** The theme colour of the apply screens (the primary colour). */
    public static int getThemeColor(Context context) {
        return getPrimaryColor(context);
    }

    /** Background of pressed answer buttons: the theme colour. */
    public static int getBackgroundColor(Context context) {
        return getThemeColor(context);
    }

    /** Text colour of the apply screens' headers. */
    public static int getHeaderColor(Context context) {
        // Reads ColorIds.textColor, as getPrimaryTextColor and getTextColor do.
        return getColor(context, ColorIds.textColor);
    }

    /** Text colour of titles on the screens' background. */
    public static int getTextColor(Context context) {
        return getColor(context, ColorIds.textColor);
    }

    /**
     * A rectangle (shape 0) filled with the gradient colors (orientation index into
     * GradientDrawable.Orientation), stroke {width, color, dash width, dash gap}, and corner
     * radii (in dp when dp is true).
     */
    public static Drawable createRoundedDrawable(int shape, int orientation, int[] colors, int[] stroke, float[] radii, boolean dp) {
        // The orientation index selects from GradientDrawable.Orientation.values(), so it must lie
        // within that enum's range; colors go straight to the constructor.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.values()[orientation], colors);
        // shape takes GradientDrawable's shape constants, where 0 is RECTANGLE.
        drawable.setShape(shape);
        // All four stroke values are needed: width, colour, dash width and dash gap; a shorter
        // array leaves no stroke.
        if (stroke != null && stroke.length >= 4) {
            drawable.setStroke(stroke[0], stroke[1], stroke[2], stroke[3]);
        }
        if (radii != null) {
            // The radii are cloned so the dp scaling below does not change the caller's array.
            float[] r = radii.clone();
            // Scaling uses the system density, not a context's; with dp false the loop does not
            // run and the values pass as pixels. setCornerRadii reads them as x,y pairs for the
            // four corners, starting top-left.
            float density = Resources.getSystem().getDisplayMetrics().density;
            for (int i = 0; dp && i < r.length; i++) {
                r[i] *= density;
            }
            drawable.setCornerRadii(r);
        }
        return drawable;
    }

    /** tintDrawable under its second name. */
    public static Drawable createTintedDrawable(Context context, int drawableId, int tintColor, int scale, int backgroundColor, boolean mutate) {
        return tintDrawable(context, drawableId, tintColor, scale, backgroundColor, mutate);
    }

    /** Rounds the corners (radius in dp) of a view's solid background colour. */
    public static void applyCornerRadius(View view, int radiusDp, DisplayMetrics metrics) {
        // Only a plain ColorDrawable background is converted, since its colour is what the rounded
        // shape reuses; any other background, or none, is left as it is.
        if (view == null || !(view.getBackground() instanceof ColorDrawable)) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(((ColorDrawable) view.getBackground()).getColor());
        // radiusDp goes through dpToPx with the given metrics, so null metrics treats it as
        // pixels.
        drawable.setCornerRadius(dpToPx(radiusDp, metrics));
        view.setBackground(drawable);
    }

    /** Readies the activity for a new screen: the keyboard of the previous one is closed. */
    public static void prepareScreen(android.app.Activity activity) {
        if (activity != null) {
            app.util.AccessibilityHelper.hideKeyboard(activity);
        }
    }

    /** Sets font on the labels in group, down to depth levels of nested groups. */
    public static void applyFont(android.view.ViewGroup group, int depth, android.graphics.Typeface font) {
        // depth counts levels: 1 reaches only group's direct children, 2 also the children of
        // nested groups; 0 or less does nothing.
        if (group == null || font == null || depth <= 0) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // TextView subclasses such as EditText and Button match here and get the font too.
            if (child instanceof android.widget.TextView) {
                ((android.widget.TextView) child).setTypeface(font);
            } else if (child instanceof android.view.ViewGroup) {
                // Each nested group lowers depth by one, so recursion stops once depth reaches 0.
                applyFont((android.view.ViewGroup) child, depth - 1, font);
            }
        }
    }

    /** A dimension resource in pixels. */
    public static int getDimension(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /** The size of a header icon in pixels. */
    public static int getIconSize(Context context) {
        // 32 dp at the context's density, for example 84 px at density 2.625.
        return dpToPx(32, context.getResources().getDisplayMetrics().density);
    }

    /** A drawable resource tinted tintColor (TRANSPARENT = as it is), size pixels square. */
    public static Drawable createDrawable(Context context, int drawableId, int size, int scale, int tintColor, boolean mutate) {
        Drawable drawable = getDrawable(context, drawableId, 0);
        if (drawable == null) {
            return null;
        }
        if (mutate) {
            drawable = drawable.mutate();
        }
        if (tintColor != android.graphics.Color.TRANSPARENT) {
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        // Bounds are always square: size times scale, with scale below 1 counted as 1, so size 24
        // gives 48 by 48 at scale 2 and 24 by 24 at scale 0.
        drawable.setBounds(0, 0, size * Math.max(scale, 1), size * Math.max(scale, 1));
        return drawable;
    }

    /** value in the TypedValue unit (1 = dp) as pixels. */
    public static int applyDimension(int unit, int value) {
        // Uses the system display metrics; unit 1 is TypedValue.COMPLEX_UNIT_DIP, so value 10 at
        // density 2 is 20 px after rounding.
        return Math.round(android.util.TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics()));
    }

    public static void applyBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    /** A fade-in of vals[0] ms after vals[1] ms. */
    public static android.view.animation.Animation createFadeAnimation(Context context, DisplayMetrics metrics, int[] vals) {
        // Alpha runs from fully transparent to opaque; vals needs at least two entries, duration
        // first, then start offset.
        android.view.animation.Animation fade = new android.view.animation.AlphaAnimation(0f, 1f);
        fade.setDuration(vals[0]);
        fade.setStartOffset(vals[1]);
        return fade;
    }

    /** A slide in from the right edge of vals[0] ms after vals[1] ms. */
    public static android.view.animation.Animation createSlideAnimation(Context context, DisplayMetrics metrics, int[] vals) {
        // Starts one full screen width (metrics.widthPixels) to the right of the view's place and
        // moves into it; metrics must not be null.
        android.view.animation.Animation slide = new android.view.animation.TranslateAnimation(metrics.widthPixels, 0, 0, 0);
        slide.setDuration(vals[0]);
        slide.setStartOffset(vals[1]);
        return slide;
    }
}
