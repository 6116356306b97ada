/*
 * Shared process-wide question list kept in a static field.
 */
package ralrator.aci_bd.com.model;

import java.util.ArrayList;

public class QuestionList {
    private static ArrayList<Question> questions;

    public static ArrayList<Question> getQuestions() {
        return questions;
    }

    /**
     * Stores only while the field is null; a non-null list, once set, is never replaced.
     */
    public static void setQuestions(ArrayList<Question> questions) {
        if(QuestionList.questions == null)
            QuestionList.questions = questions;
    }
}
