/*
 * Gathers the app's generated resource ids under the names the rest of the code uses, so callers
 * write ColorIds.primary rather than reaching into R.color. Every field is a static final copy of
 * an R id. The ids are only as current as the R class the build generates. Two dimension ids sit
 * at the end beside the colours.
 */
package app;

import app.mobile.jobapply.R;

/** Colour resource ids under the names the code uses (R.color). */
public final class ColorIds {
    /**
     * DIVIDER and divider, PRIMARY and primary, and rootBackground and root_background are
     * different R fields. Swapping one name for its look-alike points a view at another resource.
     */
    public static final int DIVIDER = R.color.DIVIDER;
    public static final int PRIMARY = R.color.PRIMARY;
    public static final int background = R.color.background;
    public static final int backgroundColor = R.color.backgroundColor;
    public static final int centerIconTint = R.color.centerIconTint;
    public static final int colorBackground = R.color.colorBackground;
    public static final int colorSearchBackground = R.color.colorSearchBackground;
    public static final int content_background = R.color.content_background;
    public static final int dark = R.color.dark;
    public static final int defaultThemeColor = R.color.defaultThemeColor;
    public static final int detailText = R.color.detailText;
    public static final int disabled = R.color.disabled;
    public static final int disabledColor = R.color.disabledColor;
    public static final int divider = R.color.divider;
    public static final int form_background = R.color.form_background;
    public static final int imageAnimation = R.color.imageAnimation;
    public static final int inactive = R.color.inactive;
    public static final int labelText = R.color.labelText;
    public static final int light = R.color.light;
    public static final int moduleBackground = R.color.moduleBackground;
    public static final int primary = R.color.primary;
    public static final int primary_background = R.color.primary_background;
    public static final int rootBackground = R.color.rootBackground;
    public static final int root_background = R.color.root_background;
    public static final int screen_background = R.color.screen_background;
    public static final int secondaryText = R.color.secondaryText;
    public static final int textColor = R.color.textColor;
    public static final int titleBackground = R.color.titleBackground;

    // read with ViewUtils.getDimension by FieldIntakeActivity: dimensions, not colours
    public static final int ICON_DIP = R.dimen.ICON_DIP;
    public static final int MARGIN_DIP = R.dimen.MARGIN_DIP;

    /**
     * Private, so the class only serves its constants and is never instantiated.
     */
    private ColorIds() {
    }
}
