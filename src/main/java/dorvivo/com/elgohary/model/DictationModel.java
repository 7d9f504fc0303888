/*
 * Holds one dictation question with up to three accepted spellings and the student's answer.
 * getAnswer joins the accepted spellings for display. correcting grades the student's answer
 * against all three, ignoring case and spaces. An unused answer slot is marked by the value
 * AllData.myNull, which getAnswer checks before appending.
 */
package dorvivo.com.elgohary.model;

import dorvivo.com.elgohary.others.AllData;

public class DictationModel {
    private int id;
    private int lessonCode;
    private String question;
    private String answer1;
    private String answer2;
    private String answer3;
    private String stuAnswer;
    private String staticId;

    public DictationModel(int id, String staticId, int lessonCode, String question, String answer1, String answer2, String answer3, String stuAnswer) {
        this.id = id;
        this.staticId = staticId;
        this.lessonCode = lessonCode;
        this.question = question;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.stuAnswer = stuAnswer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLessonCode() {
        return lessonCode;
    }

    public void setLessonCode(int lessonCode) {
        this.lessonCode = lessonCode;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Starts with answer1. It adds answer2 only when answer2 is not AllData.myNull, and checks
     * answer3 only inside that branch. For example, answer1 "color", answer2 "colour" and answer3
     * AllData.myNull give "color - colour". If answer2 is AllData.myNull, answer3 is left out even
     * when it is set.
     */
    public String getAnswer() {
        String ans = getAnswer1();
        if(!getAnswer2().equals(AllData.myNull))
        {
            ans += " - " + getAnswer2();

            if(!getAnswer3().equals(AllData.myNull))
                ans += " - " + getAnswer3();
        }
        return ans;
    }

    /**
     * Returns 1 when the student's answer matches any of the three answers after lowercasing and
     * removing spaces, and 0 otherwise. toLowerCase is called on all four strings, so none of them
     * may be null.
     */
    public int correcting() {
        String stuAnswer = getStuAnswer().toLowerCase();
        String answer1 = getAnswer1().toLowerCase();
        String answer2 = getAnswer2().toLowerCase();
        String answer3 = getAnswer3().toLowerCase();

        // Only space characters are removed. Tabs and other whitespace still count, so
        // "ice\tcream" does not match "icecream".
        String newStuAnswer = stuAnswer.replace(" ","");
        String newAnswer1 = answer1.replace(" ","");
        String newAnswer2 = answer2.replace(" ","");
        String newAnswer3 = answer3.replace(" ","");

        if (newStuAnswer.equals(newAnswer1) || newStuAnswer.equals(newAnswer2) || newStuAnswer.equals(newAnswer3))
            return 1; // Correct
        else
            return 0; // False
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }
}
