package app.jobapply.util;

import android.content.Context;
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

    private ViewUtils() {
    }

    /** The colour value of a colour resource; 0 (transparent) when it does not exist. */
    public static int getColor(Context context, int colorId) {
        if (context == null) {
            return 0;
        }
        try {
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
            a.recycle();
        }
        return getColor(context, ColorIds.primary);
    }

    /** Pixels for a size in dp at the given display density. */
    public static int dpToPx(int dp, float density) {
        return Math.round(dp * density);
    }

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
        if (backgroundColor != 0) {
            result = new LayerDrawable(new Drawable[]{new ColorDrawable(backgroundColor), drawable});
        }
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

    public static void applyBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /** Shows a drawable in a view: the image of an ImageView, the background of any other. */
    public static void applyDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            setBackground(view, drawable);
        }
    }

    public static void setDrawable(View view, Drawable drawable) {
        applyDrawable(view, drawable);
    }
}
