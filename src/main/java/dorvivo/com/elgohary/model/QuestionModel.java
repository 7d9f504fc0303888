/*
 * Mirrors a server question row in read-only fields. The same columns serve every category, so
 * what chooseA to chooseD and answer mean depends on category. ChooseModel repeats these fields
 * without category and adds the student's answer.
 */
package dorvivo.com.elgohary.model;

/**
 * A question row as the server sends it, of any category; dictation keeps its accepted answers in
 * chooseA to chooseC, translations keep their type in chooseA.
 */
public class QuestionModel {
    private int id;
    /**
     * staticId is a separate string key next to the numeric id. Both are exposed, and neither is
     * derived from the other.
     */
    private String staticId;
    private int lessonCode;
    private String category;
    private String question;
    private String chooseA;
    private String chooseB;
    private String chooseC;
    private String chooseD;
    private String numberOfChoose;
    private String answer;

    /**
     * The argument order matches ChooseModel's constructor, except that category sits after
     * lessonCode and there is no stuAnswer. Copying between the two must drop category and supply
     * stuAnswer.
     */
    public QuestionModel(int id, String staticId, int lessonCode, String category, String question, String chooseA, String chooseB, String chooseC, String chooseD, String numberOfChoose, String answer) {
        this.id = id;
        this.staticId = staticId;
        this.lessonCode = lessonCode;
        this.category = category;
        this.question = question;
        this.chooseA = chooseA;
        this.chooseB = chooseB;
        this.chooseC = chooseC;
        this.chooseD = chooseD;
        this.numberOfChoose = numberOfChoose;
        this.answer = answer;
    }

    public int getId() {
        return id;
    }

    public String getStaticId() {
        return staticId;
    }

    public int getLessonCode() {
        return lessonCode;
    }

    public String getCategory() {
        return category;
    }

    public String getQuestion() {
        return question;
    }

    public String getChooseA() {
        return chooseA;
    }

    public String getChooseB() {
        return chooseB;
    }

    public String getChooseC() {
        return chooseC;
    }

    public String getChooseD() {
        return chooseD;
    }

    public String getNumberOfChoose() {
        return numberOfChoose;
    }

    public String getAnswer() {
        return answer;
    }
}
