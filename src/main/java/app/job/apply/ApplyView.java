package app.job.apply;

import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionAnswer;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationSummaryResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeListResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

import java.util.ArrayList;

/**
 * Screen contract for the apply flow. Implementations supply the job, application, summary and
 * contact data, and show questions, errors, the empty state and whether submit is enabled.
 */
public interface ApplyView {

  void showEmptyState();

  String getLabel(int position);

  CoverLetterListResponse getJobDetails();

  VosJobApplicationDetailResponse getApplicationDetail();

  void saveAnswer(int position, String answer, int checkBoxType);

  void showError(int messageId);

  void setSubmitEnabled(boolean enabled);

  int getQuestionCount(int answerType);

  void clearAnswers();

  ApplicationSummaryResponse getApplicationSummary();

  void refreshView();

  ResumeListResponse getContactInfo();

  void showQuestions(ArrayList<QuestionAnswer> questions);

  boolean isValid();

  void finishScreen();

  void removeQuestion(int position);
}
