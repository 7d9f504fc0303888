/*
 * Holds one multiple-choice question together with the student's selected answer, and grades it by
 * comparing the two strings. Everything but id and stuAnswer is fixed at construction.
 * setStuAnswer records each new selection, and correction() reads it back.
 */
package dorvivo.com.elgohary.model;

/**
 * A multiple-choice question with two to four choices and the student's answer: "1" to "4", "0" when
 * shown with no choice, "" when never shown.
 */
public class ChooseModel {
    private int id;
    private String staticId;
    private int lessonCode;
    private String question;
    private String chooseA;
    private String chooseB;
    private String chooseC;
    private String chooseD;
    /**
     * The count of choices is kept as a string, as the server row in QuestionModel carries it, not
     * as an int.
     */
    private String numberOfChoose;
    private String answer;
    private String stuAnswer;

    public ChooseModel(int id, String staticId, int lessonCode, String question, String chooseA, String chooseB, String chooseC, String chooseD, String numberOfChoose, String answer, String stuAnswer) {
        this.id = id;
        this.staticId = staticId;
        this.lessonCode = lessonCode;
        this.question = question;
        this.chooseA = chooseA;
        this.chooseB = chooseB;
        this.chooseC = chooseC;
        this.chooseD = chooseD;
        this.numberOfChoose = numberOfChoose;
        this.answer = answer;
        this.stuAnswer = stuAnswer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStaticId() {
        return staticId;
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

    public String getStuAnswer() {
        return stuAnswer;
    }

    /**
     * UploadAnswersService20 also sends this value as the answer chosen for a question, so the
     * same field serves the teacher's answer key.
     */
    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    /**
     * Returns 1 if the student chose the right answer, otherwise 0, like DictationModel.correcting().
     */
    public int correction() {
        // An exact string match: stuAnswer "3" against answer "3" gives 1, while against "03" or "
        // 3" it gives 0. stuAnswer must not be null here, since equals is called on it.
        if (getStuAnswer().equals(getAnswer()))
            return 1; // Correct
        else
            return 0; // False
    }
}
