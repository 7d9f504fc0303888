package dorvivo.com.elgohary.model;

/**
 * A reading passage; code holds the lesson code, as in ParagraphModel.
 */
public class PassageModel {
    private int id;
    private int code;
    private String text;

    public PassageModel(int id, int code, String text) {
        this.id = id;
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
