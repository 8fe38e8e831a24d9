/*
 * A text item exposing a question set with no setter, so only subclasses or this package assign
 * it.
 */
package app.job.apply.items;

import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionSet;

public class QuestionSetHolder extends TextHolder {
    protected QuestionSet questionSet;

    public QuestionSet getQuestionSet() {
        return this.questionSet;
    }
}
