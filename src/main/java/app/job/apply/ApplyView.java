package app.job.apply;

import com.dranetro.gsimobilewslib.mobile_apply.model.ApplyQuestion;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationSummaryResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ContactInfoResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.JobDetailsResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

import java.util.ArrayList;

/**
 * Screen contract for the apply flow. Implementations supply the job, application, summary and
 * contact data, and show questions, errors, the empty state and whether submit is enabled.
 */
public interface ApplyView {

  void showEmptyState();

  String getLabel(int position);

  JobDetailsResponse getJobDetails();

  VosJobApplicationDetailResponse getApplicationDetail();

  void saveAnswer(int position, String answer, int checkBoxType);

  void showError(int messageId);

  void setSubmitEnabled(boolean enabled);

  int getQuestionCount(int answerType);

  void clearAnswers();

  ApplicationSummaryResponse getApplicationSummary();

  void refreshView();

  ContactInfoResponse getContactInfo();

  void showQuestions(ArrayList<ApplyQuestion> questions);

  boolean isValid();

  void finishScreen();

  void removeQuestion(int position);
}
