/*
 * Builds the Android views for one screen of a job application's questions, entirely in code.
 * createQuestionLayout stacks three things: a header row with a required marker and a hidden
 * question id, the question text, and an answer input chosen by the question's response type. That
 * input is a text field from createTextArea or a radio group from createMultipleChoiceGroup.
 * Yes/no answers are assembled by callers from createYesNoMbLayout and createYesNoMbTextView
 * children, while createNextButton and createSpacer supply the footer and dividers. Most views get
 * tags built from the question id so later code can find and read them, and no method keeps state
 * between calls.
 */
package app.jobapply.view;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mobile.jobapply.R;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import app.jobapply.util.ViewUtils;

import com.dranetro.gsimobilewslib.mobile_apply.model.AllowedApplyOptions;
import com.dranetro.gsimobilewslib.mobile_apply.model.MultipleChoiceAnswerDetails;
import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionSet;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

/**
 * QuestionViewFactory.java
 * Factory class for generating screen views for the job application.
 */

public class QuestionViewFactory {


    /**
     *
     * @return RadioGroup
     */
    private RadioGroup createMultipleChoiceGroup(final Context context, final QuestionSet questionSet){

        AppLogger.getInstance().log("MAU", "getRadioGroupUI --- START");

        final RadioGroup rgMultipleChoice = new RadioGroup(context);
        // The tag joins a fixed prefix with the question id, so a question with id 12 gets
        // "rgMultipleChoice12", which lets code find this question's group by tag when reading the
        // answer.
        rgMultipleChoice.setTag("rgMultipleChoice"+questionSet.getId());
        rgMultipleChoice.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A null or empty answer array leaves the group with no buttons, but the empty group is
        // still returned and added to the screen.
        if(questionSet.getMultipleChoiceAnswers()!=null && questionSet.getMultipleChoiceAnswers().length>0){

            final MultipleChoiceAnswerDetails[] multipleChoiceAnswerDetails = questionSet.getMultipleChoiceAnswers();

            for (final MultipleChoiceAnswerDetails choiceAnswerDetails : multipleChoiceAnswerDetails) {
                // Skips null entries, entries with no item text and entries whose text is blank
                // after trimming, such as "  ", so no empty radio buttons appear.
                if (!(choiceAnswerDetails == null || choiceAnswerDetails.getItem() == null || "".equals(choiceAnswerDetails.getItem().trim()))) {

                    final RadioButton rbMultipleChoice = new RadioButton(context);
                    rbMultipleChoice.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    rbMultipleChoice.setText(choiceAnswerDetails.getItem());
                    // The answer text doubles as the content description so screen readers
                    // announce the choice.
                    rbMultipleChoice.setContentDescription(choiceAnswerDetails.getItem());
                    // The tag holds the answer's id as a string, so the checked button's tag
                    // yields the answer id rather than its label.
                    rbMultipleChoice.setTag(String.valueOf(choiceAnswerDetails.getId()));
                    // Because each answer is a direct RadioButton child of the RadioGroup, the
                    // group keeps at most one checked: checking one clears the others.
                    rgMultipleChoice.addView(rbMultipleChoice);
                }
            }
        }


        return rgMultipleChoice;
    }



    /**
     *
     * @return EditText
     */
    private EditText createTextArea(final Context context, final QuestionSet questionSet) {

        AppLogger.getInstance().log("MAU", "getTextArea --- START");


        final EditText mEditText = new EditText(context);

        int inputType;
        // Each handled response type sets a hint, an input type, a width in ems and a tag holding
        // the question id as returned, without the String.valueOf conversion used for the radio
        // buttons. Type 4 and any type without a case leave the field with no hint, the default
        // input type and no tag.
        switch (questionSet.getResponseType()) {
            case 1:
                inputType = InputType.TYPE_CLASS_NUMBER;
                mEditText.setHint(StringResolver.getString(context, R.string.hint_number_input));
                mEditText.setInputType(inputType);
                mEditText.setEms(10);
                mEditText.setTag(questionSet.getId());
                break;
            case 3:
                inputType = InputType.TYPE_CLASS_TEXT;
                mEditText.setHint(StringResolver.getString(context, R.string.hint_text_input));
                mEditText.setInputType(inputType);
                mEditText.setEms(0);
                mEditText.setTag(questionSet.getId());
                break;
            case 4:
                break;
            case 6:
                // Combining the datetime class with the date variation asks the keyboard for date
                // entry only, without a time part.
                inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
                mEditText.setHint(StringResolver.getString(context, R.string.hint_date_input));
                mEditText.setInputType(inputType);
                mEditText.setEms(10);
                mEditText.setTag(questionSet.getId());
                break;
            case 7:
                inputType = InputType.TYPE_CLASS_PHONE;
                mEditText.setHint(StringResolver.getString(context, R.string.hint_phone_input));
                mEditText.setInputType(inputType);
                mEditText.setEms(10);
                mEditText.setTag(questionSet.getId());
                break;
            case 8:
                // The decimal flag lets the number keyboard accept a fractional part such as 3.5,
                // while type 1 takes whole numbers only.
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                mEditText.setHint(StringResolver.getString(context, R.string.hint_decimal_input));
                mEditText.setInputType(inputType);
                mEditText.setEms(10);
                mEditText.setTag(questionSet.getId());
                break;
        }

        final LinearLayout.LayoutParams fieldParams;
         // Only type 3 becomes a full-width box 175 dp tall; every other type wraps its content,
         // with its width set by the ems value chosen above.
         if(questionSet.getResponseType()==3) { // textarea
            fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ViewUtils.dpToPx(175, AppConfig.getInstance().getDisplayMetrics()));
        }else{
             fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        fieldParams.topMargin = ViewUtils.dpToPx(10,AppConfig.getInstance().getDisplayMetrics());

        mEditText.setLayoutParams(fieldParams);
        // Top gravity keeps the hint and cursor at the top of the tall type 3 box instead of
        // centring them vertically.
        mEditText.setGravity(Gravity.TOP);

        return mEditText;

    }


    /**
     * Generates the top header of a question view.
     * @param headerPosition int which header to build: 0 required label, 1 question id, 2 question text
     */
    private TextView createTextHeader(final Context context, final QuestionSet questionSet, final int headerPosition){

        AppLogger.getInstance().log("MAU", "getTextHeader --- START");


        final TextView mTextHeader = new TextView(context);
        // The layout params type matches the parent each header goes into: cases 0 and 1 are added
        // to the RelativeLayout header row, and case 2 to the vertical LinearLayout built in
        // createQuestionLayout. Any other position returns a bare TextView with no text and no
        // params.
        switch (headerPosition){
            case 0:
                mTextHeader.setContentDescription(StringResolver.getString(context, R.string.required_description));
                final RelativeLayout.LayoutParams rllp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mTextHeader.setLayoutParams(rllp0);
                mTextHeader.setText(StringResolver.getString(context, R.string.required_label));
                mTextHeader.setTextColor(ViewUtils.getColor(context, R.color.required_text));
                mTextHeader.setTag("tvRequired");
                mTextHeader.setGravity(Gravity.CENTER);
                mTextHeader.setTextSize(12);
                // INVISIBLE rather than GONE keeps the label's space, so the header row has the
                // same height whether or not the question is required.
                if(!questionSet.getQuestionRequired()){ // if not required hide
                    mTextHeader.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                final RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rllp1.rightMargin = ViewUtils.dpToPx(10,AppConfig.getInstance().getDisplayMetrics());
                mTextHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                // Pinned to the right edge of the header row, opposite the required label, which
                // has no placement rule and so sits at the left.
                rllp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                mTextHeader.setLayoutParams(rllp1);
                mTextHeader.setText(String.valueOf(questionSet.getId()));
                mTextHeader.setTag("questionId");
                mTextHeader.setTextSize(12);
                mTextHeader.setTextColor(ViewUtils.getColor(context, R.color.question_text));
                // Always invisible: the id is carried in the view tree under the "questionId" tag
                // but never shown.
                mTextHeader.setVisibility(View.INVISIBLE);
                break;
            case 2:
                final LinearLayout.LayoutParams lllp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lllp2.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDisplayMetrics());
                mTextHeader.setLayoutParams(lllp2);
                // A null question shows empty text, while the content description on the next step
                // falls back to a generic string resource so accessibility still has something to
                // read.
                mTextHeader.setText(questionSet.getQuestion()!=null?questionSet.getQuestion():"");
                mTextHeader.setTextColor(ViewUtils.getColor(context, R.color.question_text));
                mTextHeader.setTag("tvApplicationQuestion");
                mTextHeader.setContentDescription(questionSet.getQuestion()!=null?questionSet.getQuestion():StringResolver.getString(context, R.string.question_description));
                mTextHeader.setTextSize(24);
                break;
            default:
                break;
        }
        mTextHeader.setTextSize(16);


        return mTextHeader;
    }



    /**
     * Generates the bottom next button at the end of a question view.
     * @param sClickListener OnClickListener to handle the click.
     * @return LinearLayout
     */
    public LinearLayout createNextButton(final Context context, final View.OnClickListener sClickListener) {

        AppLogger.getInstance().log("AcmeMAA", "getNextButton --- START");

        // The container gets a fixed resource id, so the button row can be found by id; the click
        // listener goes on the inner Button, not on this layout.
        final LinearLayout lNext = new LinearLayout(context);
        lNext.setId(R.id.next_button_layout);
        lNext.setOrientation(LinearLayout.HORIZONTAL);

        final LinearLayout.LayoutParams lllpNext = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lllpNext.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDisplayMetrics());
        lllpNext.bottomMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDisplayMetrics());
        lllpNext.leftMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDisplayMetrics());
        lllpNext.gravity = Gravity.CENTER_HORIZONTAL;

        lNext.setLayoutParams(lllpNext);



        final Button mButton = new Button(context);
        mButton.setText(StringResolver.getString(context, R.string.next_button));
        mButton.setTextColor(ViewUtils.getColor(context, R.color.accent));

        mButton.setContentDescription(StringResolver.getString(context, R.string.next_button));

        ViewUtils.setBackground(mButton, ViewUtils.createRoundedDrawable(
                0, 0, new int[]{ViewUtils.getThemeColor(context), ViewUtils.getThemeColor(context)},
                new int[]{1, ViewUtils.getThemeColor(context), 0, 0},
                new float[]{8, 8, 8, 8, 8, 8, 8, 8}, true));
        final LinearLayout.LayoutParams lllpNextButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mButton.setLayoutParams(lllpNextButton);

        // With a null listener the button is still shown but this code gives it no click handling.
        if(sClickListener!=null){
            mButton.setOnClickListener(sClickListener);

        }

        lNext.addView(mButton);

        return lNext;

    }



    /**
     * Generates the view of one question: header row, question text and the answer input.
     * @return LinearLayout
     */
    public LinearLayout createQuestionLayout(final Context context, final QuestionSet questionSet) {

        // Every question block gets 10 dp of padding on the left and right and 5 dp on the top and
        // bottom.
        final int paddingLeftRi = ViewUtils.dpToPx(10, AppConfig.getInstance().getDisplayMetrics());
        final int paddingTopBo = ViewUtils.dpToPx(5, AppConfig.getInstance().getDisplayMetrics());

        final LinearLayout questionLayout = new LinearLayout(context);
        questionLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        questionLayout.setPadding(paddingLeftRi, paddingTopBo, paddingLeftRi, paddingTopBo);
        questionLayout.setOrientation(LinearLayout.VERTICAL);

        final RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Order matters: the required label (position 0) and the id label (position 1) share one
        // RelativeLayout row, the question text (position 2) goes below that row, and the answer
        // input comes last.
        headerLayout.addView(createTextHeader(context, questionSet, 0));
        headerLayout.addView(createTextHeader(context, questionSet, 1));
        questionLayout.addView(headerLayout);
        questionLayout.addView(createTextHeader(context, questionSet, 2));

        // other response types get no answer input here
        switch (questionSet.getResponseType()) {
            // Types 1, 3, 6, 7 and 8 all get an EditText that createTextArea configures per type,
            // and type 5 gets the radio group.
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
                questionLayout.addView(createTextArea(context, questionSet));
                break;
            case 5:
                questionLayout.addView(createMultipleChoiceGroup(context, questionSet));
                break;
            default:
                break;
        }

        return questionLayout;
    }



    /**
     * @return LinearLayout
     */
    public LinearLayout createSpacer( final Context context) {

        AppLogger.getInstance().log("MAU", "getSpacer --- START");

        // With no children and a wrap-content height, the layout is only as tall as its top plus
        // bottom padding. The coloured line is therefore two strokeWidth values, 2 dp in all,
        // below a 10 dp top margin.
        final int strokeWidth = ViewUtils.dpToPx(1, AppConfig.getInstance().getDisplayMetrics());

       final LinearLayout  horizontalLine = new LinearLayout(context);
        final LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParams.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDisplayMetrics());
        horizontalLine.setLayoutParams(lineParams);
        horizontalLine.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLine.setBackgroundColor(ViewUtils.getColor(context, R.color.divider));

        horizontalLine.setPadding(0, strokeWidth, 0, strokeWidth); // set line thickness

        return horizontalLine;

    }




    /**
     *
     * @param questionSet question whose id tags the layout
     * @return LinearLayout
     */
    public LinearLayout createYesNoMbLayout( Context context, final QuestionSet questionSet) {

        AppLogger.getInstance().log("MAU", "getYNMbUI --- START");

        LinearLayout linearLayout;


        // A wrap-content width lets the row shrink to the size of the text views that callers add
        // to it later.
        final LinearLayout.LayoutParams llpMab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        llpMab.topMargin = ViewUtils.dpToPx(10,AppConfig.getInstance().getDisplayMetrics());

        linearLayout = new LinearLayout(context);
        // The theme colour shows only in the 1 dp margins around the accent-coloured text views
        // from createYesNoMbTextView, so it looks like a border around and between the choices.
        linearLayout.setBackgroundColor(ViewUtils.getThemeColor(context));
        linearLayout.setLayoutParams(llpMab);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Tagged with the bare question id so each question's row can be found; the text views
        // inside carry their own composite tags.
        linearLayout.setTag(questionSet.getId());

        ViewUtils.applyCornerRadius(linearLayout, 1, AppConfig.getInstance().getDisplayMetrics());

        return  linearLayout;
    }



    /**
     *
     * @param textViewDisplay 0 for no, 1 for yes, 2 for the additional option
     * @param sClickListener OnClickListener to handle the click.
     * @return TextView
     */
    public TextView createYesNoMbTextView( final Context context, final QuestionSet questionSet, final int textViewDisplay, final View.OnClickListener sClickListener) {

        final int margins = ViewUtils.dpToPx(1, AppConfig.getInstance().getDisplayMetrics());
        final int paddingTopBo = ViewUtils.dpToPx(5, AppConfig.getInstance().getDisplayMetrics());
        final int paddingLeftRi = ViewUtils.dpToPx(10, AppConfig.getInstance().getDisplayMetrics());

        AppLogger.getInstance().log("MAU", "getYNMbTv --- START");

        final LinearLayout.LayoutParams llpyesno = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llpyesno.leftMargin = margins;
        llpyesno.rightMargin = margins;
        llpyesno.bottomMargin = margins;
        llpyesno.topMargin = margins;

        final TextView tvYesNo = new TextView(context);
        tvYesNo.setLayoutParams(llpyesno);
        tvYesNo.setPadding(paddingLeftRi, paddingTopBo, paddingLeftRi, paddingTopBo);

        tvYesNo.setTextSize(20);
        tvYesNo.setTextColor(ViewUtils.getColor(context, R.color.question_text));
        tvYesNo.setBackgroundColor(ViewUtils.getColor(context, R.color.accent));

        // Tags combine a prefix, the response type and the question id. For type 4 and id 12 the
        // three views are tagged "tvNoo4_12", "tvYes4_12" and "tvMab4_12". A textViewDisplay
        // outside 0 to 2 gives a view with no text and no tag.
        switch (textViewDisplay){
            case 0: // no
                tvYesNo.setText(StringResolver.getString(context, R.string.no_label));
                tvYesNo.setContentDescription(StringResolver.getString(context, R.string.no_label));

                tvYesNo.setTag("tvNoo"+questionSet.getResponseType()+"_"+questionSet.getId());
                break;
            case 1: // yes
                tvYesNo.setText(StringResolver.getString(context, R.string.yes_label));
                tvYesNo.setContentDescription(StringResolver.getString(context, R.string.yes_label));
                tvYesNo.setTag("tvYes"+questionSet.getResponseType()+"_"+questionSet.getId());
                break;
            case 2: // mb
                tvYesNo.setText(StringResolver.getString(context, R.string.mab_label));
                tvYesNo.setContentDescription(StringResolver.getString(context, R.string.mab_label));
                tvYesNo.setTag("tvMab"+questionSet.getResponseType()+"_"+questionSet.getId());

                // The third option stays visible only for response type 4; for every other type it
                // is GONE and takes no space, so the row shows just the no and yes views.
                if(questionSet.getResponseType()!=4){
                    tvYesNo.setVisibility(View.GONE);
                }
                break;
        }


       // The same listener can be given to all three views, because the tags set above tell which
       // one was tapped.
       if(sClickListener!=null){
            tvYesNo.setOnClickListener(sClickListener);

        }

        return tvYesNo;
    }



    public void logJobApplicationResponse(VosJobApplicationDetailResponse jobApplicationResponse){
        // Does nothing unless logging is enabled and the response is non-null, so none of the
        // toString calls below run when logging is off.
        if(AppLogger.getInstance().isEnabled() && jobApplicationResponse!=null){

            AppLogger.getInstance().log("MAU", "logoutAppResponse --- jobApplicationResponse: " + jobApplicationResponse.toString());

            if(jobApplicationResponse.getApplyOptions()!=null && jobApplicationResponse.getApplyOptions().size()>0){
                for(AllowedApplyOptions option : jobApplicationResponse.getApplyOptions()){
                    // Null options are logged as an empty string rather than skipped, so each list
                    // entry gets one log line.
                    AppLogger.getInstance().log("MAU", "logoutAppResponse --- AllowedApplyOptions option: " + (option!=null?option.toString():""));
                }
            }

            if(jobApplicationResponse.getQuestionSet()!=null && jobApplicationResponse.getQuestionSet().size()>0){

                for(QuestionSet questionSet : jobApplicationResponse.getQuestionSet() ){
                    // Questions are logged only through the whole response above; here only their
                    // multiple-choice details are logged, and null questions and null details are
                    // skipped.
                    if(questionSet!=null && questionSet.getMultipleChoiceAnswers()!=null && questionSet.getMultipleChoiceAnswers().length>0){
                        for(MultipleChoiceAnswerDetails details : questionSet.getMultipleChoiceAnswers()){
                            if(details!=null){
                                AppLogger.getInstance().log("MAU", "logoutAppResponse --- MultipleChoiceAnswerDetails details: " + (details.toString()));
                            }
                        }
                    }

                }
            }

        }
    }



}
