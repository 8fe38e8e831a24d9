/*
 * Shows an employer's questions for a job application and turns the user's input into a list of
 * answers for the attached activity. onAttach casts the context to both NavigationHost and
 * ApplyView, so it must run before onCreateView, which takes the application detail from that
 * callback and then builds the header, info bar and scrolling question list. Yes/No(/Maybe) answer
 * views get listeners that highlight the tapped view and reset its siblings, found by tag. When
 * the Next button or onNextPressed fires, validateAndSubmit refills the shared answers list by
 * finding each question's input view by tag and either reports an error or hands the list back.
 * onActivityCreated asks the host to pop this fragment when there is no non-blank question to
 * show.
 */
package app.apply.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ColorIds;
import app.ViewIds;
import app.StringIds;
import app.mobile.client.ui.fragment.NavigationHost;
import app.filebrowser.BaseFragment;
import app.job.apply.ApplyView;
import c.a.a.j.l.AppConfig;
import app.core.util.StringResolver;
import core.app.common.util.helpers.AppLogger;
import app.jobapply.view.QuestionViewFactory;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;
import app.ui.TextViewBuilder;
import app.mobile.shared.text.validation.CurrencyValidator;
import app.mobile.shared.text.validation.DateValidator;
import common.util.validation.NumberValidator;
import app.mobile.shared.text.validation.PhoneValidator;
import app.common.text.format.AnswerFormatter;

import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionAnswer;
import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionSet;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

import java.util.ArrayList;

/**
 * This is the Questions Fragment used to show the employer questions of a job application
 * and to collect the answers.
 */
public class QuestionSetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays null until onCreateView fetches it from applyCallback; populateQuestions,
     * validateAndSubmit and onActivityCreated all read it afterwards.
     */
    private VosJobApplicationDetailResponse jobResponse = null;
    /**
     * Created on the first validateAndSubmit and cleared and refilled on each later one; the list
     * given to onQuestionsAnswered is this same instance, so a later submit empties that object.
     */
    private ArrayList<QuestionAnswer> answers = null;

    /**
     * Assigned from the attach context in onAttach; every use below checks it for null first.
     */
    private NavigationHost host = null;
    /**
     * Same context object as host, cast to a second interface; it supplies the question data and
     * receives the error or answers.
     */
    private ApplyView applyCallback = null;


    /**
     * Reads the answer typed into the EditText of the question, corrects it where the response
     * type allows it, validates it and adds it to the answer list.
     */
    private void collectEditTextAnswers(QuestionSet question) {
        // The question's input field is found by using the question id itself as the view tag.
        // findViewWithTag compares with equals, so the field's tag must equal the object getId
        // returns.
        AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- START");

        if (getView() != null && getView().findViewWithTag(question.getId()) != null) {
            AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- found view using the tag");

            // If the tagged view is not an EditText, the method returns below without adding any
            // entry for this question, unlike the other empty cases, which each add one.
            EditText et = getView().findViewWithTag(question.getId()) instanceof EditText ? (EditText) getView().findViewWithTag(question.getId()) : null;

            if (et == null) {
                return;
            }

            // Text that is empty or only whitespace is handled like a missing field: an empty
            // entry with value 0.
            if (et.getText() != null && !"".equals(et.getText().toString().trim())) {
                AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- et.getText() is not null or blank");

                boolean bValidated = false;
                // The untrimmed text is kept as the answer; only the numeric check trims it.
                String strAnswer = et.getText().toString();

                // Only the five edit-text types are handled; any other type leaves bValidated
                // false, so an empty entry is stored.
                switch (question.getResponseType()) {
                    case 1:// numeric
                        AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- MOAPQ_NUMERIC");

                        if (NumberValidator.isNumeric(strAnswer.trim())) {
                            bValidated = true;
                            AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- MOAPQ_NUMERIC isNumeric");
                        }
                        break;

                    case 3:// text
                        bValidated = true;// text fields should always validate
                        AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- MOAPQ_TEXT is not blank");
                        break;

                    case 6:// date
                        AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers -- MOAPQ_DATE");

                        // An invalid date is not rejected at once: AnswerFormatter rewrites it for
                        // type 6 and the result is checked again. The rewritten text is put back
                        // into the field even when it still fails.
                        if (!DateValidator.isValid(strAnswer)) {
                            AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers - strAnswer:" + strAnswer);

                            strAnswer = AnswerFormatter.format(strAnswer, 6);
                            AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- after input has been corrected:" + (strAnswer != null ? strAnswer : ""));

                            bValidated = DateValidator.isValid(strAnswer);
                            et.setText(strAnswer);
                        } else {
                            bValidated = true;
                            AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- MOAPQ_DATE isDate");
                        }
                        break;

                    case 7:// phone
                        AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers -- MOAPQ_PHONE");

                        // Same pattern as the date case, except that validation runs once more
                        // after the optional rewrite, so valid original input and successfully
                        // corrected input both reach bValidated = true through the second check.
                        if (!new PhoneValidator().isValid(strAnswer)) {
                            AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- strAnswer:" + strAnswer);

                            strAnswer = AnswerFormatter.format(strAnswer, 7);
                            et.setText(strAnswer);
                        }

                        if (new PhoneValidator().isValid(strAnswer)) {
                            bValidated = true;
                            AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- MOAPQ_PHONE isPhoneNumber");
                        }
                        break;

                    case 8:// currency
                        AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- MOAPQ_CURRENCY");

                        // Currency follows the phone pattern: rewrite with type 8 only when
                        // invalid, then validate whatever the field now holds.
                        if (!new CurrencyValidator().isValid(strAnswer)) {
                            AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- strAnswer:" + strAnswer);

                            strAnswer = AnswerFormatter.format(strAnswer, 8);
                            et.setText(strAnswer);
                        }

                        if (new CurrencyValidator().isValid(strAnswer)) {
                            bValidated = true;
                            AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- MOAPQ_CURRENCY isCurrency");
                        }

                        break;
                }

                AppLogger.getInstance().log("MQS_FG", "getEditTextAnswers --- bValidated:" + bValidated);

                // A valid answer stores the possibly corrected text with value 1 and both flags
                // set. Text that stays invalid is stored the same way as a blank field, so the
                // typed text is dropped from the answer.
                if (bValidated) {
                    QuestionAnswer response =
                            new QuestionAnswer(strAnswer, question.getId(), 1, true, true, question.getQuestionRequired());
                    this.answers.add(response);
                } else {
                    QuestionAnswer response =
                            new QuestionAnswer("", question.getId(), 0, question.getQuestionRequired());
                    this.answers.add(response);
                }
            } else {
                QuestionAnswer response = new QuestionAnswer("", question.getId(), 0, question.getQuestionRequired());
                this.answers.add(response);
            }
        } else {
            QuestionAnswer response = new QuestionAnswer("", question.getId(), 0, question.getQuestionRequired());
            this.answers.add(response);
        }
    }

    /**
     * Create an anonymous implementation of OnClickListener for the Yes, No, and
     * Maybe button text views
     *
     * @param nResponseType No Maybe Yes type
     * @return onClickListener the click of the button pressed, or null for other response types
     */
    private View.OnClickListener createPressListener(int nResponseType) {
        // A new listener object is built on every call; questionUI calls this once per answer
        // view, so the three views of a question do not share a listener.
        View.OnClickListener onClickListener = null;

        // The two branches differ only in the response type passed to resetSiblingButtons, which
        // must match the digit in the views' tags ("tvYes4_…" versus "tvYes2_…").
        if (nResponseType == 4) {// yes, no or maybe
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tvAnswer = (TextView) view;

                    // The tapped view gets light text on the background color. resetSiblingButtons
                    // gives the other views the reverse (light background, dark text).
                    tvAnswer.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.light));
                    tvAnswer.setBackgroundColor(ViewUtils.getBackgroundColor(getActivity()));


                    if (view.getTag() != null && view.getTag() instanceof String) {
                        String tag = (String) view.getTag();

                        if (tag != null) {
                            resetSiblingButtons(tag, 4);
                        }
                    }

                    // The pressed and selected states set here are what collectYesNoAnswers reads
                    // later to decide which answer was chosen.
                    view.setPressed(true);
                    view.setSelected(true);
                }
            };

        } else if (nResponseType == 2) {// yes or no only
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tvAnswer = (TextView) view;

                    tvAnswer.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.light));
                    tvAnswer.setBackgroundColor(ViewUtils.getBackgroundColor(getActivity()));

                    if (view.getTag() != null && view.getTag() instanceof String) {
                        String tag = (String) view.getTag();

                        if (tag != null) {
                            resetSiblingButtons(tag, 2);
                        }
                    }

                    view.setPressed(true);
                    view.setSelected(true);
                }
            };
        }

        // For any response type other than 2 or 4 this returns null. questionUI only asks for
        // listeners for those two types.
        return onClickListener;
    }

    /**
     * The UI of one question; Yes/No and Yes/No/Maybe questions also get their answer buttons.
     *
     * @param questionViewFactory the factory that builds the question views
     * @param question            the question set we want to build the UI for
     * @return LinearLayout that includes the ui for the provided question set
     */
    private LinearLayout questionUI(QuestionViewFactory questionViewFactory, QuestionSet question) {
        // Every question gets its base layout from the factory and a spacer at the end; only types
        // 2 and 4 get an answer row in between.
        AppLogger.getInstance().log("BMAA", "getQuestionUI --- START");

        LinearLayout llQuestion = questionViewFactory.createQuestionLayout(getActivity(), question);

        // For both types the row receives three views created with values 1, 0 and 2, in that
        // order. These are the same numbers collectYesNoAnswers stores for Yes, No and Maybe and
        // that resetSiblingButtons uses to tell the views apart.
        if (question.getResponseType() == 2 || question.getResponseType() == 4) {
            LinearLayout llYesNoMb = questionViewFactory.createYesNoMbLayout(getActivity(), question);
            llYesNoMb.addView(questionViewFactory.createYesNoMbTextView(getActivity(), question, 1, createPressListener(question.getResponseType())));
            llYesNoMb.addView(questionViewFactory.createYesNoMbTextView(getActivity(), question, 0, createPressListener(question.getResponseType())));
            llYesNoMb.addView(questionViewFactory.createYesNoMbTextView(getActivity(), question, 2, createPressListener(question.getResponseType())));
            llQuestion.addView(llYesNoMb);
        }

        llQuestion.addView(questionViewFactory.createSpacer(getActivity()));

        return llQuestion;
    }

    /**
     * Dynamically collect the radio button answers and put them on the list
     *
     * @param question the question set to obtain the answer from
     */
    private void collectRadioGroupAnswers(QuestionSet question) {
        // bValidated is only written to the log at the end; the entries added below are what
        // validateAndSubmit checks.
        AppLogger.getInstance().log("MQS_FG", "getRadioGroupAnswers --- START");
        boolean bValidated = false;
        // The group is found by the tag "rgMultipleChoice" plus the question id, e.g.
        // "rgMultipleChoice12" for id 12. A missing group gives the plain empty entry added in the
        // else branch.
        if (getView() != null && getView().findViewWithTag("rgMultipleChoice" + question.getId()) != null) {
            AppLogger.getInstance().log("MQS_FG", "getRadioGroupAnswers --- mView is not null and view with tag is not null");
            RadioGroup rg = (RadioGroup) getView().findViewWithTag("rgMultipleChoice" + question.getId());

            int count = rg.getChildCount();
            AppLogger.getInstance().log("MQS_FG", "getRadioGroupAnswers --- count: " + count);

            // The first checked button ends the loop. If none is checked, an empty entry is added
            // for this question.
            boolean bChecked = false;
            // bChecked is set as soon as a checked button is found, before its tag is examined, so
            // each of the three inner outcomes adds exactly one entry and breaks. The fallback
            // after the loop only fires when no button is checked.
            for (int i = 0; i < count; i++) {
                if (rg.getChildAt(i) != null && rg.getChildAt(i) instanceof RadioButton) {
                    RadioButton rb = (RadioButton) rg.getChildAt(i);
                    if (rb != null && rb.isChecked()) {
                        bChecked = true;
                        if (rb.getText() != null && rb.getTag() != null && rb.getTag() instanceof String) {
                            // The button's String tag is taken as the option's numeric id. Tag "7"
                            // stores value 7 with the button text and both flags set. A blank tag,
                            // a non-numeric tag such as "x7", or the tag "-1" all leave nId at -1,
                            // so the text is stored with the first flag false.
                            int nId = -1;
                            try {
                                String strId = (String) rb.getTag();
                                if (!"".equals(strId.trim())) nId = Integer.valueOf(strId);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            if (nId != -1) {
                                bValidated = true;
                                QuestionAnswer response =
                                        new QuestionAnswer(rb.getText().toString(), question.getId(), nId, true, true, question.getQuestionRequired());
                                this.answers.add(response);
                                break;
                            } else {
                                QuestionAnswer response =
                                        new QuestionAnswer(rb.getText().toString(), question.getId(), nId, false, true, question.getQuestionRequired());
                                this.answers.add(response);
                                break;
                            }
                        } else {
                            // A checked button without text or without a String tag still counts
                            // as checked, but it is stored as an empty entry with both flags
                            // false.
                            QuestionAnswer response =
                                    new QuestionAnswer("", question.getId(), 0, false, false,
                                            question.getQuestionRequired());
                            this.answers.add(response);
                            break;
                        }
                    }
                }
            }
            if (!bChecked) {
                this.answers.add(new QuestionAnswer("", question.getId(), 0, question.getQuestionRequired()));
            }
        } else {
            QuestionAnswer response = new QuestionAnswer("", question.getId(), 0, question.getQuestionRequired());
            this.answers.add(response);
        }
        AppLogger.getInstance().log("MQS_FG", "getRadioGroupAnswers --- bValidated:" + bValidated);
    }

    /**
     * For Yes, No, and Maybe questions we obtain the view with a tag (if it is a yes or no
     * question, then we only get the Yes and No views).
     *
     * @param question The question set we check the answer of
     */
    private void collectYesNoAnswers(QuestionSet question) {
        // As in the radio-group method, bValidated is only logged. The answer is decided by which
        // view, looked up by tag, is pressed or selected.
        AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- START");

        boolean bValidated = false;

        if (getView() != null) {
            AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- mView is not null");

            switch (question.getResponseType()) {
                case 2:// yes or no only
                    AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- MOAPQ_YES_NO_ONLY");

                    // Type 2 looks for "tvYes2_" and "tvNoo2_" plus the id, e.g. "tvYes2_35". If
                    // either is missing, this case adds no entry at all for the question.
                    if (getView().findViewWithTag("tvYes2_" + question.getId()) != null && getView().findViewWithTag("tvNoo2_" + question.getId()) != null) {
                        AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- found views with TAG");
                        TextView tvYes = (TextView) getView().findViewWithTag("tvYes2_" + question.getId());
                        TextView tvNo = (TextView) getView().findViewWithTag("tvNoo2_" + question.getId());

                        if (tvYes == null || tvNo == null) {
                            QuestionAnswer response =
                                    new QuestionAnswer("", question.getId(), 0, question.getQuestionRequired());
                            this.answers.add(response);

                        } else if (tvYes.isPressed() || tvYes.isSelected()) {
                            AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- START");

                            QuestionAnswer response =
                                    new QuestionAnswer("Yes", question.getId(), 1, true, true, question.getQuestionRequired());
                            this.answers.add(response);
                            bValidated = true;

                        } else if (tvNo.isPressed() || tvNo.isSelected()) {
                            AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- START");
                            QuestionAnswer response =
                                    new QuestionAnswer("No", question.getId(), 0, true, true, question.getQuestionRequired());
                            this.answers.add(response);
                            bValidated = true;

                        } else {
                            AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- START");

                            QuestionAnswer response =
                                    new QuestionAnswer("", question.getId(), 0, question.getQuestionRequired());
                            this.answers.add(response);
                        }

                    }
                    break;

                case 4:// yes, no or maybe
                    AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- MOAPQ_YES_NO_MAYBE");

                    // Type 4 needs all three tagged views ("tvYes4_", "tvNoo4_", "tvMab4_" plus
                    // the id). As in type 2, if any is missing no entry is added.
                    if (getView().findViewWithTag("tvNoo4_" + question.getId()) != null && getView().findViewWithTag("tvYes4_" + question.getId()) != null && getView().findViewWithTag("tvMab4_" + question.getId()) != null) {
                        AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- found views with TAG");

                        TextView tvYes = (TextView) getView().findViewWithTag("tvYes4_" + question.getId());
                        TextView tvNo = (TextView) getView().findViewWithTag("tvNoo4_" + question.getId());
                        TextView tvMaybe = (TextView) getView().findViewWithTag("tvMab4_" + question.getId());

                        if (tvYes == null || tvNo == null || tvMaybe == null) {
                            QuestionAnswer response =
                                    new QuestionAnswer("", question.getId(), 0, false, false, question.getQuestionRequired());
                            this.answers.add(response);

                        } else if (tvYes.isPressed() || tvYes.isSelected()) {
                            AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- YES PRESSED");

                            QuestionAnswer response =
                                    new QuestionAnswer("Yes", question.getId(), 1, true, true, question.getQuestionRequired());
                            this.answers.add(response);
                            bValidated = true;

                        } else if (tvNo.isPressed() || tvNo.isSelected()) {
                            AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- NO PRESSED");

                            QuestionAnswer response =
                                    new QuestionAnswer("No", question.getId(), 0, true, true, question.getQuestionRequired());
                            this.answers.add(response);
                            bValidated = true;

                        } else if (tvMaybe.isPressed() || tvMaybe.isSelected()) {
                            AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- MAYBE PRESSED");

                            QuestionAnswer response =
                                    new QuestionAnswer("Maybe", question.getId(), 2, true, true, question.getQuestionRequired());
                            this.answers.add(response);
                            bValidated = true;

                        } else {
                            QuestionAnswer response =
                                    new QuestionAnswer("", question.getId(), 0, question.getQuestionRequired());
                            this.answers.add(response);
                        }
                    }
                    break;

                default:
                    // Types other than 2 and 4, and a missing root view below, give value -1
                    // instead of 0. validateAndSubmit only routes types 2 and 4 here.
                    QuestionAnswer response =
                            new QuestionAnswer("", question.getId(), -1, question.getQuestionRequired());
                    this.answers.add(response);
                    break;
            }
        } else {
            QuestionAnswer response = new QuestionAnswer("", question.getId(), -1, question.getQuestionRequired());
            this.answers.add(response);
        }
        AppLogger.getInstance().log("MQS_FG", "getYesOrNoAnswers --- bValidated:" + bValidated);
    }

    /**
     * Builds the views of all questions followed by the "Next" button
     *
     * @return LinearLayout with the questions and the "next" button
     */
    private LinearLayout populateQuestions() {
        AppLogger.getInstance().log("MQS_FG", "populateAppQuestionsView --- START");

        // Full width, height wrapping the questions, so the enclosing ScrollView can scroll once
        // the list is taller than the screen.
        RelativeLayout.LayoutParams lpQuestions = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout llQuestions = new LinearLayout(getActivity());
        llQuestions.setOrientation(LinearLayout.VERTICAL);
        llQuestions.setLayoutParams(lpQuestions);


        QuestionViewFactory questionViewFactory = new QuestionViewFactory();

        questionViewFactory.logJobApplicationResponse(jobResponse);
        // A missing response or question set gives an empty loop instead of an exception; the Next
        // button below is still added.
        for (QuestionSet question : (jobResponse != null && jobResponse.getQuestionSet() != null) ? jobResponse.getQuestionSet() : new ArrayList<QuestionSet>()) {
            // Questions with null or blank text get no view. This is the same filter
            // onActivityCreated uses to decide whether anything can be shown.
            if (question == null || question.getQuestion() == null || "".equals(question.getQuestion().trim())) {
                continue;
            }

            LinearLayout llQuestion = questionUI(questionViewFactory, question);

            if (llQuestion != null) {
                llQuestions.addView(llQuestion);
            }
        }

        // This trace is recorded every time, whether or not any question view was actually added.
        addFragmentTrace("|hasApplyQuestions");

        AppLogger.getInstance().log("MQS_FG", "populateAppQuestionsView --- bHaveQuestions is true");
        // The Next button is always the last child, below every question, and its click runs the
        // same validation as onNextPressed.
        llQuestions.addView(questionViewFactory.createNextButton(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFragmentTrace("|applyNext");
                validateAndSubmit();
            }
        }));

        return llQuestions;
    }

    /**
     * Clears the pressed state and the colors of the other answer views of the same question
     *
     * @param description   The view tag of the pressed answer view
     * @param nResponseType The response type that is part of the tag
     */
    private void resetSiblingButtons(String description, int nResponseType) {
        // Handles only tags that contain one of the three prefixes with the given type digit and
        // an underscore; any other tag leaves nIndex at -1 and returns.
        if (description != null && !"".equals(description.trim())) {
            AppLogger.getInstance().log("BMAA", "removePressure --- description:" + description);

            // the question id follows the 7 characters of the tag prefix, e.g. "tvYes4_"
            String strId = "";
            int nIndex = -1;
            // The fixed offset of 7 covers five letters, one digit and the underscore, so it
            // assumes a single-digit response type. Example: "tvNoo4_35" gives nIndex 0 and strId
            // "35".
            if (description.contains("tvYes" + nResponseType + "_") && description.length() > 7) {
                nIndex = 1;
                strId = description.substring(description.indexOf("tvYes") + 7);
                AppLogger.getInstance().log("BMAA", "removePressure --- strId:" + strId);
            } else if (description.contains("tvNoo" + nResponseType + "_") && description.length() > 7) {
                nIndex = 0;
                strId = description.substring(description.indexOf("tvNoo") + 7);
                AppLogger.getInstance().log("BMAA", "removePressure --- strId:" + strId);
            } else if (description.contains("tvMab" + nResponseType + "_") && description.length() > 7) {
                nIndex = 2;
                strId = description.substring(description.indexOf("tvMab") + 7);
                AppLogger.getInstance().log("BMAA", "removePressure --- strId:" + strId);
            }

            if (nIndex == -1) return;
            // parseIntSafe returns 0 for blank or unparsable text, and 0 stops the reset. A
            // question whose id is 0 therefore never has its other views cleared.
            int nId = parseIntSafe(strId);

            if (nId == 0 || getView() == null) return;
            TextView tvNo;
            TextView tvMaybe;
            TextView tvRemaining;

            // In each case one sibling is reset inline and the other is stored in tvRemaining and
            // reset after the switch. Each case touches only the two views other than the tapped
            // one, and only if both exist.
            switch (nIndex) {
                // No (index 0) was tapped: clear Maybe here and Yes after the switch. For
                // "tvNoo4_35" these are "tvMab4_35" and "tvYes4_35".
                case 0:
                    if (getView().findViewWithTag("tvYes" + nResponseType + "_" + nId) == null || getView().findViewWithTag("tvMab" + nResponseType + "_" + nId) == null)
                        return;

                    tvMaybe = (TextView) getView().findViewWithTag("tvMab" + nResponseType + "_" + nId);
                    tvRemaining = (TextView) getView().findViewWithTag("tvYes" + nResponseType + "_" + nId);

                    tvMaybe.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.light));
                    tvMaybe.setPressed(false);
                    tvMaybe.setSelected(false);
                    tvMaybe.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.dark));
                    break;

                // Yes (index 1) was tapped: No is cleared here and Maybe after the switch.
                case 1:
                    if (getView().findViewWithTag("tvNoo" + nResponseType + "_" + nId) == null || getView().findViewWithTag("tvMab" + nResponseType + "_" + nId) == null)
                        return;

                    tvNo = (TextView) getView().findViewWithTag("tvNoo" + nResponseType + "_" + nId);
                    tvRemaining = (TextView) getView().findViewWithTag("tvMab" + nResponseType + "_" + nId);

                    tvNo.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.light));
                    tvNo.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.dark));
                    tvNo.setPressed(false);
                    tvNo.setSelected(false);
                    break;

                // Maybe (index 2) was tapped: No is cleared here and Yes after the switch.
                case 2:
                    if (getView().findViewWithTag("tvYes" + nResponseType + "_" + nId) == null || getView().findViewWithTag("tvNoo" + nResponseType + "_" + nId) == null)
                        return;

                    tvNo = (TextView) getView().findViewWithTag("tvNoo" + nResponseType + "_" + nId);
                    tvRemaining = (TextView) getView().findViewWithTag("tvYes" + nResponseType + "_" + nId);

                    tvNo.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.light));
                    tvNo.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.dark));
                    tvNo.setPressed(false);
                    tvNo.setSelected(false);
                    break;

                default:
                    return;
            }

            // Light background, dark text and no pressed or selected state is the "unchosen" look.
            // collectYesNoAnswers also relies on the cleared state so that a former choice is no
            // longer read as the answer.
            tvRemaining.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.light));
            tvRemaining.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.dark));
            tvRemaining.setPressed(false);
            tvRemaining.setSelected(false);
        }
    }

    /**
     * Final validation of all questions. The answers are collected and, when none of them fails,
     * handed to the apply callback; otherwise the callback is told that answers are missing.
     */
    private void validateAndSubmit() {
        AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput --- START");

        // The same list object is reused between submits when it already holds entries; otherwise
        // a new one is created. Either way the collection below starts empty.
        if (this.answers != null && this.answers.size() > 0) {
            this.answers.clear();
        } else {
            this.answers = new ArrayList<QuestionAnswer>();
        }

        // A missing or empty question set skips validation entirely and goes to the else branch,
        // which delivers an empty list.
        if (jobResponse != null && jobResponse.getQuestionSet() != null && jobResponse.getQuestionSet().size() > 0) {
            AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput -- jobApplicationResponse and question set were not null");

            // Only null question text is skipped here, not blank text. A blank-text question got
            // no view in populateQuestions, so its lookup fails and it gets the empty entry, or no
            // entry for yes/no types.
            for (QuestionSet question : jobResponse.getQuestionSet()) {
                if (question != null && question.getQuestion() != null) {
                    // Response types not listed here add no entry and so never block submission.
                    switch (question.getResponseType()) {
                        case 1:// numeric
                        case 3:// text
                        case 6:// date
                        case 7:// phone
                        case 8:// currency
                            AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput - responseType" + question.getResponseType());
                            collectEditTextAnswers(question);
                            break;

                        case 2:// yes or no only
                        case 4:// yes, no or maybe
                            AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput - responseType" + question.getResponseType());
                            collectYesNoAnswers(question);
                            break;

                        case 5:// multiple choice
                            AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput - responseType" + question.getResponseType());
                            collectRadioGroupAnswers(question);
                            break;
                    }
                }
            }

            // Validation starts false and becomes true only when at least one entry was collected.
            // If no entry is added at all, the error path runs.
            boolean bValidated = false;
            if (this.answers != null && this.answers.size() > 0) {
                AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput --- listAnswers is not null and its size is:" + this.answers.size());

                bValidated = true;
                // The first entry that fails its rule ends the loop: a required entry must be
                // validated, and an optional one must be validated only when it is answered. An
                // optional entry that is not answered never blocks.
                for (QuestionAnswer answer : this.answers) {
                    if (answer != null) {
                        AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput --- response is not null");

                        if (answer.isRequired()) {
                            // A required response has to be validated
                            if (!answer.isValidated()) {
                                bValidated = false;
                                AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput --- response is validated");
                                break;
                            }

                        } else if (answer.isAnswered()) {
                            // An optional response that was given has to be validated too
                            if (!answer.isValidated()) {
                                bValidated = false;
                                AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput --- response is validated");
                                break;
                            }
                        }
                    }
                }
            } else {
                AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput --- listAnswers is NULL or is a size of 0");
            }

            // On failure the collected answers stay in the field but are not delivered; the
            // callback only gets the error code.
            if (!bValidated) {
                if (this.applyCallback != null) {
                    applyCallback.showError(44);
                }

                return;
            } else {
                AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput --- ready, hide scrollview");
                if (this.answers != null)
                    AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput --- listAnswers" + this.answers.toString());

                if (applyCallback == null) return;
                // The callback receives the field itself, not a copy, so it holds the list that
                // the next submit clears.
                applyCallback.onQuestionsAnswered(answers);
            }
        } else {
            AppLogger.getInstance().log("MQS_FG", "validateMobileApplyInput --- NO QUESTIONS, hide scrollview");

            if (applyCallback == null) return;
            // With no questions at all a fresh empty list is delivered, so the callback sees a
            // successful submit with zero answers.
            applyCallback.onQuestionsAnswered(new ArrayList<QuestionAnswer>());
        }
    }


    private int parseIntSafe(String s) {
        // Null, empty or whitespace-only input yields 0, the same as unparsable input, so callers
        // cannot tell "no number" from a real 0.
        if (s == null || "".equals(s.trim())) return 0;
        int num = 0;

        try {
            // Integer.valueOf does not trim, so " 35" throws and yields 0, while "35" yields 35.
            // The exception is only printed.
            num = Integer.valueOf(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return num;
    }

    // --------------------------------------------------------------------------------------------
    //                                      LIFECYCLE METHODS
    // --------------------------------------------------------------------------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All three exits ask the host to pop the back stack with this class name and flag 0 when
        // nothing can be shown. The views from onCreateView already exist by then.
        if (jobResponse == null) {
            if (host != null) {
                host.popBackStack(QuestionSetFragment.class.getName(), 0);
            }

            return;

        } else if (jobResponse.getQuestionSet() == null || jobResponse.getQuestionSet().size() == 0) {
            if (host != null) {
                host.popBackStack(QuestionSetFragment.class.getName(), 0);
            }

            return;

        } else {
            boolean bHaveQuestions = false;

            // This uses the same rule as populateQuestions: the first question with non-blank text
            // is enough to keep the screen.
            for (QuestionSet qs : jobResponse.getQuestionSet()) {
                if (qs == null || qs.getQuestion() == null || "".equals(qs.getQuestion().trim())) {
                    continue;
                } else {
                    bHaveQuestions = true;
                    break;
                }
            }

            if (!bHaveQuestions) {
                AppLogger.getInstance().log("MQS_FG", "onActivityCreated --- bHaveQuestions is false --- no questions have been added to the UI");
                if (host != null) {
                    host.popBackStack(QuestionSetFragment.class.getName(), 0);
                }

                return;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context must implement both NavigationHost and ApplyView; otherwise one of these
        // casts throws ClassCastException during attach.
        super.onAttach(context);
        host = (NavigationHost) context;
        applyCallback = (ApplyView) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The header height comes from the optional VIEW_HEIGHT argument and is 0 when there are
        // no arguments or the key is absent.
        int nHeight = 0;
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            nHeight = bundle.getInt("VIEW_HEIGHT", 0);
        }

        // Built with a right-align rule but never used in this method.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout rlHeader = LayoutFactory.createHeaderLayout(
                getActivity()
                , ViewIds.headerLayout
                , ViewUtils.getColor(getActivity(), ColorIds.light)
                , nHeight
                , RelativeLayout.LayoutParams.MATCH_PARENT);

        // This fragment is the back button's click listener, so its taps arrive in onClick below.
        rlHeader.addView(LayoutFactory.createBackButton(getActivity()
                , StringResolver.resolve(getActivity(), StringIds.back)
                , this));
        rlHeader.addView(LayoutFactory.createActionButton(
                getActivity()
                , ViewIds.headerAction
                , ViewUtils.getBackgroundColor(getActivity())
                , StringResolver.resolve(getActivity(), StringIds.actionText)
                , ViewUtils.getColor(getActivity(), ColorIds.light)));

        // This must happen before populateQuestions on the scroll view line below, which reads
        // jobResponse to build the question list.
        jobResponse = applyCallback != null ? applyCallback.getApplicationDetail() : new VosJobApplicationDetailResponse();

        RelativeLayout.LayoutParams lpScrollView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll view is placed under the info bar by id, so the info bar must keep the id
        // ViewIds.infoBar that is set on it further down.
        lpScrollView.addRule(RelativeLayout.BELOW, ViewIds.infoBar);

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.light));
        scrollView.setContentDescription(StringResolver.resolve(getActivity(), StringIds.questionsDescription));
        scrollView.setLayoutParams(lpScrollView);
        scrollView.addView(populateQuestions());

        // All three sizes are converted from dp with the configured screen density: a 1 dp margin
        // above and below the info text, and 30 dp / 10 dp horizontal and vertical padding.
        int nMargin = ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity());
        int nPaddingHorizontal = ViewUtils.dpToPx(30, AppConfig.getInstance().getDensity());
        int nPaddingVertical = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());

        RelativeLayout.LayoutParams lpInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpInfo.topMargin = nMargin;
        lpInfo.bottomMargin = nMargin;

        TextViewBuilder infoBuilder = new TextViewBuilder(getActivity());
        // A single line ending in an ellipsis keeps the info bar one line high however long the
        // resolved text is.
        infoBuilder.setMaxLines(1);
        infoBuilder.setText(StringResolver.resolve(getActivity(), StringIds.questionsInfo));
        infoBuilder.setEllipsize(TextUtils.TruncateAt.END);
        infoBuilder.setBackgroundColor(-2171154);
        infoBuilder.setContentDescription(StringResolver.resolve(getActivity(), StringIds.questionsInfoDescription));
        infoBuilder.setId(ViewIds.infoText);
        infoBuilder.setPadding(new int[]{nPaddingHorizontal, nPaddingVertical, nPaddingHorizontal, nPaddingVertical});
        infoBuilder.setTextSize(14.0F);
        infoBuilder.setLayoutParams(lpInfo);
        TextView tvInfo = infoBuilder.build();

        // the grey bar shows through the margins of the info text as thin lines
        RelativeLayout.LayoutParams lpInfoBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The info bar sits under the divider, which createDivider is given along with the header
        // layout id, so the vertical order is header, divider, info bar, questions.
        lpInfoBar.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);

        RelativeLayout rlInfoBar = new RelativeLayout(getActivity());
        rlInfoBar.setBackgroundColor(-4144960);
        rlInfoBar.setId(ViewIds.infoBar);
        rlInfoBar.setLayoutParams(lpInfoBar);
        rlInfoBar.addView(tvInfo);

        // The screen layout also receives this fragment as its click listener, in addition to the
        // back button.
        RelativeLayout rlMain = LayoutFactory.createScreenLayout(
                getActivity()
                , ViewUtils.getColor(getActivity(), ColorIds.light)
                , this
                , "MobileQuestionSetFG");
        rlMain.addView(rlHeader);
        rlMain.addView(LayoutFactory.createDivider(getActivity(), ViewIds.headerDivider, ViewIds.headerLayout));
        rlMain.addView(rlInfoBar);
        rlMain.addView(scrollView);

        return rlMain;
    }

    @Override
    public void onClick(View view) {
        // Both back controls call onHardwareAction; clicks with any other id are ignored.
        if (view == null) return;

        if (view.getId() == ViewIds.backButton) {
            // Back Button
            onHardwareAction();
        } else if (view.getId() == ViewIds.backIcon) {
            // Back Button
            onHardwareAction();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHardwareAction() {
        // The keyboard is hidden before the pop, so an open keyboard from an answer field does not
        // stay on screen after the fragment leaves.
        super.onHardwareAction();
        hideKeyboard();

        if (host != null) {
            host.popBackStack(QuestionSetFragment.class.getName(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Public entry point for the host that runs the same validation and submission as the Next
     * button at the end of the question list.
     */
    public void onNextPressed() {
        validateAndSubmit();
    }
}
