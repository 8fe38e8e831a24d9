/*
 * Builds the yes/no answer control as one RelativeLayout: either a no button, a prompt label and a
 * yes button side by side, or a no button alone. Each button is its own RelativeLayout holding a
 * 100 dp circle image, a border image stacked exactly over it and an HTML caption underneath, on
 * an accent background with rounded corners. Placement depends on sibling ids: the label goes
 * right of R.id.no_button_layout and the yes button right of R.id.answer_label, so all three must
 * share one RelativeLayout parent. A single click listener is handed to both buttons.
 */
package app.jobapply.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mobile.jobapply.R;
import c.a.a.j.l.AppConfig;
import app.core.util.StringResolver;
import app.ui.TextViewBuilder;
import app.jobapply.util.ViewUtils;

public class YesNoButtonsView {

    /**
     * Side length in dp of the square circle images, converted to pixels with the display metrics
     * before use.
     */
    private static final int YES_NO_BUTTON_SIZE = 100;


    public YesNoButtonsView() {

    }

    /**
     * Creates the label shown to the right of the no button.
     * @return TextView
     */
    private TextView createButtonLabel(final Context context){

        final int padding = ViewUtils.dpToPx(5, AppConfig.getInstance().getDisplayMetrics());

        final RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These three rules match the label's height to the no button and place it just right of
        // that button; they can only resolve when both views share a RelativeLayout parent.
        tvLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.no_button_layout);
        tvLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.no_button_layout);
        tvLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.no_button_layout);

        final TextViewBuilder labelBuilder = new TextViewBuilder(context);
        labelBuilder.setBackgroundColor(ViewUtils.getColor(context, R.color.label_color));
        labelBuilder.setGravity(Gravity.CENTER);
        labelBuilder.setId(R.id.answer_label);
        labelBuilder.setLayoutParams(tvLayoutParams);
        labelBuilder.setPadding(new int[]{padding, padding, padding, padding});
        labelBuilder.setText(StringResolver.getString(context,R.string.answer_prompt));
        labelBuilder.setTextColor(ViewUtils.getColor(context, R.color.question_text));
        labelBuilder.setTextSize(16);

        return labelBuilder.build();
    }



    /**
     * Creates the yes button.
     * @return RelativeLayout
     */
    private RelativeLayout createYesButton(final Context context, final View.OnClickListener sClickListener){

        final int yesNoButtonSize = ViewUtils.dpToPx(YES_NO_BUTTON_SIZE, AppConfig.getInstance().getDisplayMetrics());


        final RelativeLayout.LayoutParams rllpyes0 = new RelativeLayout.LayoutParams(yesNoButtonSize, yesNoButtonSize);

        // center the circle horizontally
        rllpyes0.addRule(RelativeLayout.CENTER_HORIZONTAL);

        final ImageView yesCircle = new ImageView(context);
        yesCircle.setId(R.id.yes_button_circle);
        yesCircle.setLayoutParams(rllpyes0);


        ViewUtils.setBackground(yesCircle, ViewUtils.createTintedDrawable(context,
                R.drawable.yes_button_bgt, 0, 1, 0, false));


        final RelativeLayout.LayoutParams rllpyes1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning all four edges to the circle makes the border image cover it exactly, and since
        // it is added after the circle it is drawn on top.
        rllpyes1.addRule(RelativeLayout.ALIGN_TOP, R.id.yes_button_circle);
        rllpyes1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.yes_button_circle);
        rllpyes1.addRule(RelativeLayout.ALIGN_LEFT, R.id.yes_button_circle);
        rllpyes1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.yes_button_circle);

        final ImageView yesBorder = new ImageView(context);
        yesBorder.setLayoutParams(rllpyes1);
        ViewUtils.setBackground(yesBorder, ViewUtils.createTintedDrawable(context,
                R.drawable.yes_button_btm, ViewUtils.getThemeColor(context), 1, 0, false));



        final RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The caption sits below the circle inside the button.
        tvLayoutParams.addRule(RelativeLayout.BELOW, R.id.yes_button_circle);

        final TextViewBuilder tvbYes = new TextViewBuilder(context);
        // Ems and max ems of 9 fix the caption's width at nine ems, so longer text wraps onto more
        // lines instead of widening the button.
        tvbYes.setEms(9);
        tvbYes.setGravity(Gravity.CENTER_HORIZONTAL);
        tvbYes.setLayoutParams(tvLayoutParams);
        tvbYes.setMaxEms(9);
        tvbYes.setTextColor(ViewUtils.getColor(context, R.color.label_color));
        final TextView yesText = tvbYes.build();
        // The string resource is parsed as HTML, so any markup inside it styles the caption.
        yesText.setText(Html.fromHtml(StringResolver.getString(context,R.string.yes_button_html)));

        final RelativeLayout.LayoutParams rllpyes2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed to the right of the label and matched to its height, so the yes button lines up
        // with the label and, through it, with the no button.
        rllpyes2.addRule(RelativeLayout.ALIGN_TOP, R.id.answer_label);
        rllpyes2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.answer_label);
        rllpyes2.addRule(RelativeLayout.RIGHT_OF, R.id.answer_label);
        final RelativeLayout yesLayout = new RelativeLayout(context);

        yesLayout.setBackgroundColor(ViewUtils.getColor(context, R.color.accent));
        // This id lets a shared click listener tell the yes button from the no button, whose
        // layout has its own id.
        yesLayout.setId(R.id.yes_button_layout);

        yesLayout.setLayoutParams(rllpyes2);
        // The listener is on the whole layout, so a tap on the circle, the border or the caption
        // all count as a tap on the button.
        yesLayout.setOnClickListener(sClickListener);

        ViewUtils.applyCornerRadius(yesLayout, 5, AppConfig.getInstance().getDisplayMetrics());

        yesLayout.addView(yesCircle);
        yesLayout.addView(yesBorder);
        yesLayout.addView(yesText);

        return yesLayout;
    }




    /**
     *
     * @return RelativeLayout
     */
    private RelativeLayout createNoButton(final Context context, final View.OnClickListener sClickListener, final boolean alone){

        final int yesNoButtonSize = ViewUtils.dpToPx(YES_NO_BUTTON_SIZE, AppConfig.getInstance().getDisplayMetrics());
        final RelativeLayout.LayoutParams rllpno0 = new RelativeLayout.LayoutParams(yesNoButtonSize, yesNoButtonSize);

        // Set the id, width, height and background of the inner circle
        rllpno0.addRule(RelativeLayout.CENTER_HORIZONTAL);
        final ImageView noCircle = new ImageView(context);
        noCircle.setId(R.id.no_button_circle);
        noCircle.setLayoutParams(rllpno0);
        ViewUtils.setBackground(noCircle, ViewUtils.createTintedDrawable(context,
                R.drawable.no_button_bgt, 0, 1, 0, false));


        final RelativeLayout.LayoutParams rllpno1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllpno1.addRule(RelativeLayout.ALIGN_TOP, R.id.no_button_circle);
        rllpno1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.no_button_circle);
        rllpno1.addRule(RelativeLayout.ALIGN_LEFT, R.id.no_button_circle);
        rllpno1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.no_button_circle);

        // border of the circle
        final ImageView noBorder = new ImageView(context);
        noBorder.setLayoutParams(rllpno1);

        ViewUtils.setBackground(noBorder, ViewUtils.createTintedDrawable(context,
                R.drawable.no_button_btm, ViewUtils.getThemeColor(context), 1, 0, false));


        final RelativeLayout.LayoutParams rllpno2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the yes caption, this caption is also centred horizontally within the button.
        rllpno2.addRule(RelativeLayout.BELOW, R.id.no_button_circle);
        rllpno2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        final TextViewBuilder tvbNo = new TextViewBuilder(context);
        tvbNo.setEms(9);
        tvbNo.setGravity(Gravity.CENTER_HORIZONTAL);
        tvbNo.setId(R.id.no_button_text);
        tvbNo.setLayoutParams(rllpno2);
        tvbNo.setMaxEms(9);
        tvbNo.setTextColor(ViewUtils.getColor(context, R.color.label_color));
        final TextView noText = tvbNo.build();
        noText.setText(Html.fromHtml(StringResolver.getString(context,R.string.no_button_html)));

        // No rules are added here, so the no button sits at the parent's top-left and is the
        // anchor that the label and yes button are placed against.
        final RelativeLayout.LayoutParams rllpno3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        final RelativeLayout noLayout = new RelativeLayout(context);

        noLayout.setBackgroundColor(ViewUtils.getColor(context, R.color.accent));
        noLayout.setId(R.id.no_button_layout);

        noLayout.setLayoutParams(rllpno3);
        noLayout.setOnClickListener(sClickListener);

        ViewUtils.applyCornerRadius(noLayout, 5, AppConfig.getInstance().getDisplayMetrics());

        noLayout.addView(noCircle);
        noLayout.addView(noBorder);
        noLayout.addView(noText);

        return noLayout;
    }



    /**
     * Generates the layout which holds the yes / no buttons.
     * @param answer true for the no button, the label and the yes button; false for the no button only
     * @return RelativeLayout
     */
    public RelativeLayout createYesNoButtons(final Context context, final View.OnClickListener sClickListener, final boolean answer){

        final RelativeLayout.LayoutParams rllpyn0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These rules centre the whole control, but only when its own parent is a RelativeLayout.
        rllpyn0.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rllpyn0.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        final RelativeLayout mButtonLayout = new RelativeLayout(context);
        mButtonLayout.setBackgroundColor(0xFFFFFF);
        mButtonLayout.setLayoutParams(rllpyn0);

        final RelativeLayout renderedButton;



        // With answer true, all three views are added so that every id the placement rules point
        // at exists in this parent. With answer false, only a no button is built, and no label or
        // yes button is created.
        if(answer){ // true
            // render no button
            mButtonLayout.addView(createNoButton(context, sClickListener,false));
            mButtonLayout.addView(createButtonLabel(context));
            // yes button
            renderedButton = createYesButton(context, sClickListener);

        }else{ // false
            // no button
            renderedButton = createNoButton(context, sClickListener,true);
        }

        // Whichever button the branch built is added last, so in the first case the yes button
        // follows the label in child order.
        mButtonLayout.addView(renderedButton);


        return mButtonLayout;

    }




}
