package dorvivo.com.elgohary.model;

/**
 * A fixed unit of the teacher's answer-key list; the code stays a two-digit string.
 */
public class LModel {
    private String code;
    private String name;

    public LModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
