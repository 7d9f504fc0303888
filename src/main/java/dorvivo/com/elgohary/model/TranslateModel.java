package dorvivo.com.elgohary.model;

/**
 * A sentence to translate with its model answer; type is "EtoA" or "AtoE".
 */
public class TranslateModel {
    private int id;
    private int code;
    private String type;
    private String question;
    private String answer;

    public TranslateModel(int id, int code, String type, String question, String answer) {
        this.id = id;
        this.code = code;
        this.type = type;
        this.question = question;
        this.answer = answer;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
