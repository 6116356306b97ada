/*
 * Holds one quiz question, its options, the index of the right option and the index the user
 * picked.
 */
package ralrator.aci_bd.com.model;

import java.util.ArrayList;

public class Question {
    private int id;
    private String question;
    private ArrayList<String> options;
    /**
     * answer and givenAnswer are positions in options; -1 means no option is chosen yet.
     */
    private int answer;
    /**
     * Starts at -1 so that a fresh question shows no option chosen; setGivenAnswer stores any int
     * as is, with no check against the options' size.
     */
    private int givenAnswer = -1;
    private boolean answared;

    public Question(int id, String question, ArrayList<String> options, int answer, boolean answared) {
        this.id = id;
        this.question = question;
        // Keeps the caller's list itself, so later changes to that list show here.
        this.options = options;
        this.answer = answer;
        this.answared = answared;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public int getAnswer() {
        return answer;
    }

    public int getGivenAnswer() {
        return givenAnswer;
    }

    public void setGivenAnswer(int givenAnswer) {
        this.givenAnswer = givenAnswer;
    }

    public void setAnswared(boolean answared) {
        this.answared = answared;
    }
}
