package gr.brivetia.crm_android.Models;

/**
 * One question of the feedback questionnaire.
 */
public class Question {

    private String que;

    public Question(String que) {
        this.que = que;
    }

    public String getQue() {
        return que;
    }
}
