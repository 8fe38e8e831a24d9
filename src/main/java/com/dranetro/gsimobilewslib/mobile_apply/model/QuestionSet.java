/*
 * Read-only question entry that only fromJson fills. This includes its
 * MultipleChoiceAnswerDetails, parsed one by one from a JSON array.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One employer question. Response types: 1 number, 2 yes/no, 3 text, 4 yes/no/maybe,
 * 5 multiple choice, 6 date, 7 phone, 8 currency.
 */
public class QuestionSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int responseType;
    private String question;
    private boolean questionRequired;
    /**
     * Starts as an empty array, so it is never null, even when the JSON has no choices.
     */
    private MultipleChoiceAnswerDetails[] multipleChoiceAnswers = new MultipleChoiceAnswerDetails[0];

    public int getId() {
        return id;
    }

    public int getResponseType() {
        return responseType;
    }

    public String getQuestion() {
        return question;
    }

    public boolean getQuestionRequired() {
        return questionRequired;
    }

    /**
     * Returns the stored array itself; writing into it changes this question's choices.
     */
    public MultipleChoiceAnswerDetails[] getMultipleChoiceAnswers() {
        return multipleChoiceAnswers;
    }

    public static QuestionSet fromJson(JSONObject json) {
        QuestionSet q = new QuestionSet();
        q.id = json.optInt("id", -1);
        // A missing type gives 0, which matches none of the listed types. A missing id gives -1,
        // and a missing question gives null.
        q.responseType = json.optInt("responseType", 0);
        q.question = json.optString("question", null);
        q.questionRequired = json.optBoolean("questionRequired", false);
        JSONArray choices = json.optJSONArray("multipleChoiceAnswers");
        if (choices != null) {
            // Sized from the JSON array, so the choices keep the server's order and count: a
            // three-item array fills indexes 0 to 2.
            q.multipleChoiceAnswers = new MultipleChoiceAnswerDetails[choices.length()];
            for (int i = 0; i < choices.length(); i++) {
                q.multipleChoiceAnswers[i] = MultipleChoiceAnswerDetails.fromJson(choices.optJSONObject(i));
            }
        }
        return q;
    }

    @Override
    public String toString() {
        return "QuestionSet{id=" + id + ", type=" + responseType + ", " + question + "}";
    }
}
