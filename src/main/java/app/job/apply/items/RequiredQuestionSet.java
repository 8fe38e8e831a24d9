/*
 * A question-set holder with a required flag, false until setRequired changes it.
 */
package app.job.apply.items;

public class RequiredQuestionSet extends QuestionSetHolder {
    private boolean required;

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
