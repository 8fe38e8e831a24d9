/*
 * Immutable answer record. Only questionId, answer and code are sent, through toJson; validated,
 * answered and required stay in the object for callers to read.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** The answer to one question: text, question id, answer code and the check's outcome. */
public class QuestionAnswer implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String answer;
    private final int questionId;
    private final int code;
    private final boolean validated;
    private final boolean answered;
    private final boolean required;

    public QuestionAnswer(String answer, int questionId, int code, boolean validated, boolean answered, boolean required) {
        this.answer = answer;
        this.questionId = questionId;
        this.code = code;
        this.validated = validated;
        this.answered = answered;
        this.required = required;
    }

    /** An answer not given (or not valid): neither validated nor answered. */
    public QuestionAnswer(String answer, int questionId, int code, boolean required) {
        this(answer, questionId, code, false, false, required);
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isValidated() {
        return validated;
    }

    public boolean isAnswered() {
        return answered;
    }

    public JSONObject toJson() throws JSONException {
        // A null answer makes put drop the "answer" key, so the object then holds only questionId
        // and code.
        return new JSONObject().put("questionId", questionId).put("answer", answer).put("code", code);
    }

    @Override
    public String toString() {
        // For example, new QuestionAnswer("Yes", 7, 1, true) prints "QuestionAnswer{7=Yes/1, not
        // valid}", because the short constructor always sets validated to false.
        return "QuestionAnswer{" + questionId + "=" + answer + "/" + code + (validated ? "" : ", not valid") + "}";
    }
}
