/*
 * Builds the job detail screen's views in code for a RelativeLayout parent: the how-to-apply label
 * and the action icons, each tagged with the job header so one shared click handler can tell which
 * job was tapped, and two rows of flag labels built from fixed name and meaning tables. Two pieces
 * of state carry across calls: the expand flag stored by applyFlags, which makes every later row
 * include unset flags, and the id of the latest requirements row, which the properties row is
 * placed below. For that stacking, createRequirementsView must run before createPropertiesView.
 * Static helpers turn the job's salary and description into display strings.
 */
package app.jobapply.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

import app.ColorIds;
import app.StringIds;
import app.core.util.StringResolver;
import app.jobapply.util.ViewUtils;

/**
 * Builds the views of a job detail screen: the action bar (how to apply, share, favorite,
 * research; each tagged with the job) and the rows of requirement and property icons. An icon is
 * tagged with what it means (a String) and described by its name, so a tap can explain it.
 */
public class JobDetailViewFactory {

    /** Requirement flags (VosJobDetailHeader.getJobRequirements), by index: name, meaning. */
    private static final int[][] REQUIREMENTS = {
            {StringIds.requirementEducation, StringIds.requirementEducationInfo},
            {StringIds.requirementLicense, StringIds.requirementLicenseInfo},
            {StringIds.requirementBackground, StringIds.requirementBackgroundInfo},
            {StringIds.requirementExperience, StringIds.requirementExperienceInfo},
    };

    /** Property flags (VosJobDetailHeader.getJobProperties), by index: name, meaning. */
    private static final int[][] PROPERTIES = {
            {StringIds.propertyFullTime, StringIds.propertyFullTimeInfo},
            {StringIds.propertyBenefits, StringIds.propertyBenefitsInfo},
            {StringIds.propertyTraining, StringIds.propertyTrainingInfo},
            {StringIds.propertyRemote, StringIds.propertyRemoteInfo},
    };

    /**
     * A colour value, not a resource id, passed straight to setTextColor for flags that are set;
     * unset flags get ColorIds.disabledColor instead.
     */
    private final int style;
    /** With expanded details, flags that are not set show too (in the disabled colour). */
    private boolean showAll = false;
    /**
     * Holds NO_ID until the first createRequirementsView call. Each call generates a new id, so a
     * properties row built afterwards sits below the newest requirements row.
     */
    private int requirementsId = View.NO_ID;

    /** style: the colour of the icons and labels. */
    public JobDetailViewFactory(int style) {
        this.style = style;
    }

    // ---- action bar

    public ImageView createShareIcon(Context ctx, int id, int anchorId, VosJobDetailHeader job) {
        // Share and research icons follow the anchor view (END_OF anchorId); only the favorite
        // icon is pinned to the parent's end.
        return actionIcon(ctx, id, anchorId, job, false);
    }

    public ImageView createShareButton(Context ctx, int id, int anchorId, VosJobDetailHeader job) {
        return createShareIcon(ctx, id, anchorId, job);
    }

    /**
     * The label wraps its text, is 48 dp high and sits at the parent's start, so action icons can
     * be anchored END_OF this id. The job tag lets the click handler recover the job.
     */
    public TextView createHowToApplyText(Context ctx, int id, int color, String text, VosJobDetailHeader job) {
        TextView tv = new TextView(ctx);
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // The same 12 dp on every side, converted to pixels through dp().
        int pad = dp(ctx, 12);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTag(job);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp(ctx, 48));
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        tv.setLayoutParams(params);
        return tv;
    }

    public TextView createHowToApplyView(Context ctx, int id, int color, String text, VosJobDetailHeader job) {
        return createHowToApplyText(ctx, id, color, text, job);
    }

    /** The favorite icon sits at the bar's end. */
    public ImageView createFavoriteIcon(Context ctx, int id, int anchorId, VosJobDetailHeader job) {
        // atEnd=true makes actionIcon ignore anchorId and align the icon to the parent's end
        // instead.
        return actionIcon(ctx, id, anchorId, job, true);
    }

    public ImageView createFavoriteButton(Context ctx, int id, int anchorId, VosJobDetailHeader job) {
        return createFavoriteIcon(ctx, id, anchorId, job);
    }

    /** The research icon is described by the employer's name. */
    public ImageView createResearchIcon(Context ctx, int id, int anchorId, String employer, VosJobDetailHeader job) {
        // The content description is set after actionIcon, which sets none, so accessibility reads
        // the employer's name.
        ImageView iv = actionIcon(ctx, id, anchorId, job, false);
        iv.setContentDescription(employer);
        return iv;
    }

    public ImageView createResearchButton(Context ctx, int id, int anchorId, String employer, VosJobDetailHeader job) {
        return createResearchIcon(ctx, id, anchorId, employer, job);
    }

    /**
     * The shared 48 dp square icon with its image centred and unscaled. No drawable is set here,
     * so the caller must supply the image. The job tag is the only link back to the job for click
     * handlers.
     */
    private ImageView actionIcon(Context ctx, int id, int anchorId, VosJobDetailHeader job, boolean atEnd) {
        ImageView iv = new ImageView(ctx);
        iv.setId(id);
        iv.setTag(job);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        int size = dp(ctx, 48);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        if (atEnd) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            params.addRule(RelativeLayout.END_OF, anchorId);
        }
        // Added in both branches, so every icon is vertically centred in the bar whatever the
        // bar's height.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        iv.setLayoutParams(params);
        return iv;
    }

    // ---- requirement and property icons

    /** Display flags: with expanded details every flag shows, set or not. */
    public void applyFlags(boolean showDetails, boolean[] properties, boolean[] requirements) {
        // Only showDetails is stored. Each row call ORs it with its own debug and showDetails
        // arguments, so once this is true every later row shows unset flags until it is called
        // again with false.
        showAll = showDetails;
    }

    public void setPropertyHighlights(boolean showDetails, boolean[] properties, boolean[] requirements) {
        applyFlags(showDetails, properties, requirements);
    }

    /** The row of requirement icons; debug (or expanded details) shows the flags not set too. */
    public RelativeLayout createRequirementsView(Context ctx, boolean[] flags, VosJobDetailHeader job,
                                                 boolean debug, boolean showDetails, View.OnClickListener listener) {
        // Unset flags become disabled-coloured labels when debug, showDetails or the stored
        // showAll is true. Otherwise only set flags appear, and with no flags set the row is
        // empty.
        RelativeLayout row = iconRow(ctx, REQUIREMENTS, flags, debug || showDetails || showAll, listener);
        // A new id on each call, remembered so createPropertiesView can place its row below this
        // one.
        requirementsId = View.generateViewId();
        row.setId(requirementsId);
        return row;
    }

    /** The row of property icons, below the requirements. */
    public RelativeLayout createPropertiesView(Context ctx, boolean[] flags, VosJobDetailHeader job,
                                               boolean debug, boolean showDetails, View.OnClickListener listener) {
        RelativeLayout row = iconRow(ctx, PROPERTIES, flags, debug || showDetails || showAll, listener);
        row.setId(View.generateViewId());
        // The cast holds because iconRow always gives the row RelativeLayout.LayoutParams. With no
        // earlier requirements row there is no vertical rule, and the properties row sits at the
        // parent's top.
        if (requirementsId != View.NO_ID) {
            ((RelativeLayout.LayoutParams) row.getLayoutParams()).addRule(RelativeLayout.BELOW, requirementsId);
        }
        return row;
    }

    /**
     * names[i] pairs a label string id with a meaning string id, and flags[i] says whether flag i
     * is set. Each label is tagged with its meaning text, described by its name and given the
     * shared listener. For example, flags {true} with four names gives one coloured label, plus
     * three disabled ones only when all is true.
     */
    private RelativeLayout iconRow(Context ctx, int[][] names, boolean[] flags, boolean all, View.OnClickListener listener) {
        RelativeLayout row = new RelativeLayout(ctx);
        row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout icons = new LinearLayout(ctx);
        icons.setOrientation(LinearLayout.HORIZONTAL);
        icons.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < names.length; i++) {
            // A null or short flags array counts as unset for the missing indexes, so it never
            // throws.
            boolean set = flags != null && i < flags.length && flags[i];
            if (!set && !all) {
                continue;
            }
            TextView icon = new TextView(ctx);
            String name = StringResolver.getString(ctx, names[i][0]);
            icon.setText(name);
            icon.setContentDescription(name);
            icon.setTag(StringResolver.getString(ctx, names[i][1]));
            // Set flags use the factory's style colour; shown-but-unset flags use the disabled
            // colour.
            icon.setTextColor(set ? style : ViewUtils.getColor(ctx, ColorIds.disabledColor));
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int pad = dp(ctx, 6);
            icon.setPadding(pad, pad, pad, pad);
            icon.setOnClickListener(listener);
            icons.addView(icon);
        }
        // The inner LinearLayout spans the row's full width, so its CENTER_HORIZONTAL gravity
        // centres the labels across the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        row.addView(icons, params);
        return row;
    }

    // ---- texts

    /** "Salary: ..." from the job's salary, or the not-listed text (also for no job). */
    public static String getSalaryInformation(Context ctx, VosJobDetailHeader job) {
        // A salary of only whitespace counts as missing. Otherwise the trimmed salary fills the
        // placeholder of the salaryInformation format, e.g. " 40k " becomes "40k".
        if (job == null || job.getSalary() == null || "".equals(job.getSalary().trim())) {
            return StringResolver.getString(ctx, StringIds.salaryNotListed);
        }
        return String.format(StringResolver.getString(ctx, StringIds.salaryInformation), job.getSalary().trim());
    }

    /** The job's description HTML; "" when there is none. */
    public static String getDescriptionHtml(Context ctx, VosJobDetailHeader job) {
        // The description is returned as stored, with no trimming.
        return job != null && job.getDescription() != null ? job.getDescription() : "";
    }

    public static String getJobDescription(Context ctx, VosJobDetailHeader job) {
        return getDescriptionHtml(ctx, job);
    }

    /**
     * Converts dp to pixels with the screen's density; rounding is left to ViewUtils.dpToPx.
     */
    private static int dp(Context ctx, int dp) {
        return ViewUtils.dpToPx(dp, ctx.getResources().getDisplayMetrics().density);
    }
}
