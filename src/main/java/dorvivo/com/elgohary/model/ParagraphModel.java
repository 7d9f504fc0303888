/*
 * Holds a paragraph as an integer id, an integer code, a title and a body, with plain getters and
 * setters for each. No field is checked: null or empty titles and bodies are kept as given. The
 * constructor takes the values in the same order as the fields are declared.
 */
package dorvivo.com.elgohary.model;

public class ParagraphModel {
    private int id;
    private int code;
    private String paragraphTitle;
    private String paragraphBody;

    public ParagraphModel(int id, int code, String paragraphTitle, String paragraphBody) {
        this.id = id;
        this.code = code;
        this.paragraphTitle = paragraphTitle;
        this.paragraphBody = paragraphBody;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getParagraphTitle() {
        return paragraphTitle;
    }

    public void setParagraphTitle(String paragraphTitle) {
        this.paragraphTitle = paragraphTitle;
    }

    public String getParagraphBody() {
        return paragraphBody;
    }

    public void setParagraphBody(String paragraphBody) {
        this.paragraphBody = paragraphBody;
    }
}
