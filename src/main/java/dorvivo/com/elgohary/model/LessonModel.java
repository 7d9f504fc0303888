/*
 * Carries one server row describing a lesson, exam or category entry. All values are set once in
 * the constructor and only read afterwards.
 */
package dorvivo.com.elgohary.model;

/**
 * A lesson, exam or category entry as the server sends it; the password is two upper-case characters.
 */
public class LessonModel {
    /**
     * Stored but given no getter, so code, not id, is the number other code can read from this
     * class.
     */
    private int id;
    private int code;
    private int grade;
    private String name;
    private String category;
    private String password;
    private boolean isFree;
    private boolean background;

    public LessonModel(int id, int code, int grade, String name, String category, String password, boolean isFree, boolean background) {
        this.id = id;
        this.code = code;
        this.grade = grade;
        this.name = name;
        this.category = category;
        this.password = password;
        this.isFree = isFree;
        this.background = background;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getCategory() {
        return category;
    }

    public int getGrade() {
        return grade;
    }

    /**
     * isFree and background are flags copied from the row, and this class attaches no rule to
     * them.
     */
    public boolean isFree() {
        return isFree;
    }

    public boolean isBackground() {
        return background;
    }
}
