/*
 * A question-set holder that adds no members of its own.
 */
package app.job.apply.items;

public class QuestionSetItem extends QuestionSetHolder {
}
