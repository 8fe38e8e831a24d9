/*
 * Declares what a view must offer the apply flow. It reads the application summary and detail,
 * reads and requests résumé and cover-letter lists, shows errors by message id, enables or
 * disables submit, and accepts question answers. Selections are saved and read back through
 * methods keyed by the same int type argument.
 */
package app.job.apply;

import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionAnswer;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationSummaryResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeListResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

import java.util.ArrayList;

public interface ApplyView {

  void showMethodDescription();

  String getSelectedLabel(int type);

  CoverLetterListResponse getCoverLetters();

  VosJobApplicationDetailResponse getApplicationDetail();

  void saveSelection(int id, String label, int type);

  void showError(int messageId);

  void setSubmitEnabled(boolean enabled);

  int getSelectedId(int type);

  void requestCoverLetters();

  ApplicationSummaryResponse getApplicationSummary();

  void continueWithMethod();

  ResumeListResponse getResumes();

  void onQuestionsAnswered(ArrayList<QuestionAnswer> answers);

  boolean isStandalone();

  void requestResumes();

  void selectMethod(int methodId);
}
