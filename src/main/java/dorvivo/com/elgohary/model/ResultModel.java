/*
 * Holds one student's result for a lesson. It carries the dictation and multiple-choice marks,
 * each with its full mark, plus an overall degree and full degree, ids, day and time strings,
 * keys, duration and type. The pass checks compare each mark with half of its full mark, and the
 * text methods format marks as "x out of y". setupUserName rewrites some Arabic letter forms in
 * the student name. The static comparators sort lists by result id or by name, or by choice or
 * dictation marks from highest to lowest.
 */
package dorvivo.com.elgohary.model;

import java.util.Comparator;

/**
 * The class's own compare treats every pair as equal, so sorting with an instance of this class
 * leaves the order as it was. The static comparators below do the real ordering.
 */
public class ResultModel implements Comparator {
    private int id;
    private int groupId;
    private int studentId;
    private int lessonC;
    private String studentN;
    private String lessonN;
    private float diDeg;
    private float fDiDeg;
    private float chDeg;
    private float fChDeg;
    private float degree;
    private float fDegree;
    private String resultId;
    private String day;
    private String time;
    private String diKey;
    private String chKey;
    private String duration;
    private String type;

    /**
     * The parameter order differs from the field order. For example, studentN comes fourth and
     * lessonC fifteenth, so callers must follow this signature.
     */
    public ResultModel(int id, int groupId, int studentId, String studentN, String resultId, float diDeg, float fDiDeg, float chDeg, float fChDeg, float degree, float fDegree, String day, String time, String lessonN, int lessonC, String diKey, String chKey, String duration, String type) {
        this.id = id;
        this.groupId = groupId;
        this.studentId = studentId;
        this.studentN = studentN;
        this.resultId = resultId;
        this.diDeg = diDeg;
        this.fDiDeg = fDiDeg;
        this.chDeg = chDeg;
        this.fChDeg = fChDeg;
        this.degree = degree;
        this.fDegree = fDegree;
        this.day = day;
        this.time = time;
        this.lessonN = lessonN;
        this.lessonC = lessonC;
        this.diKey = diKey;
        this.chKey = chKey;
        this.duration = duration;
        this.type = type;
    }

    public int getLessonC() {
        return lessonC;
    }

    public void setLessonC(int lessonC) {
        this.lessonC = lessonC;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int student_id) {
        this.studentId = student_id;
    }

    public String getStudentN() {
        return studentN;
    }

    public void setStudentN(String studentN) {
        this.studentN = studentN;
    }

    public float getDiDeg() {
        return diDeg;
    }

    public void setDiDeg(float diDeg) {
        this.diDeg = diDeg;
    }

    public float getFDiDeg() {
        return fDiDeg;
    }

    public void setFDiDeg(float fDiDeg) {
        this.fDiDeg = fDiDeg;
    }

    public float getChDeg() {
        return chDeg;
    }

    public void setChDeg(float chDeg) {
        this.chDeg = chDeg;
    }

    public float getFChDeg() {
        return fChDeg;
    }

    public void setFChDeg(float fChDeg) {
        this.fChDeg = fChDeg;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public float getFDegree() {
        return fDegree;
    }

    public void setFDegree(float fDegree) {
        this.fDegree = fDegree;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLessonN() {
        return lessonN;
    }

    public void setLessonN(String lessonN) {
        this.lessonN = lessonN;
    }

    public String getDiKey() {
        return diKey;
    }

    public void setDiKey(String diKey) {
        this.diKey = diKey;
    }

    public String getChKey() {
        return chKey;
    }

    public void setChKey(String chKey) {
        this.chKey = chKey;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * An empty name is left unchanged, and a null name would throw. The first letter is reduced to
     * a bare alif when it is one of the three hamza or madda alif forms. The same alif forms are
     * then reduced after a space, and "ه" and "ي" before a space become "ة" and "ى". These
     * word-end changes only match a letter followed by a space, so the last letter of the name is
     * never changed.
     */
    public void setupUserName() {
        String userName = getStudentN();
        if (userName.length() > 0) {
            char firstCharacter = userName.charAt(0);
            if (firstCharacter == 'إ' || firstCharacter == 'أ' || firstCharacter == 'آ')
                userName = "ا" + userName.substring(1);
            userName = userName.replace(" أ", " ا")
                    .replace(" إ", " ا")
                    .replace(" آ", " ا")
                    .replace("ه ", "ة ")
                    .replace("ي ", "ى ");
            setStudentN(userName);
        }
    }

    /**
     * The test is inclusive at half marks. For example, 5 of 10 passes and 4.5 of 10 fails.
     */
    public boolean diPass() {
        return (diDeg >= (fDiDeg / 2));
    }

    public boolean chPass() {
        return (chDeg >= (fChDeg / 2));
    }

    /**
     * The two parts are summed before halving. For example, dictation 9 of 10 and choice 1 of 10
     * give 10 against 10, which passes, even though the choice part alone fails.
     */
    public boolean miniExamPass() {
        return ((diDeg + chDeg) >= ((fDiDeg + fChDeg) / 2));
    }

    public boolean fullExamPass() {
        return (degree >= (fDegree / 2));
    }

    /**
     * Float values print with a decimal point, so 7 of 10 shows as "7.0 out of 10.0".
     */
    public String diDegreeText() {
        return diDeg + " out of " + fDiDeg;
    }

    public String chDegreeText() {
        return chDeg + " out of " + fChDeg;
    }

    public String miniExamText() {
        return (diDeg + chDeg) + " out of " + (fDiDeg + fChDeg);
    }

    public String fullExamText() {
        return degree + " out of " + fDegree;
    }

    // To Sort Data in the Alphabetic order
    public static Comparator<ResultModel> ResultId = new Comparator<ResultModel>() {
        @Override
        public int compare(ResultModel result1, ResultModel result2) {
            // String order is by character code, so a result id of "10" sorts before "9". A null
            // result id would throw.
            return result1.getResultId().compareTo(result2.getResultId());
        }
    };

    // To Sort Data in the Alphabetic order
    public static Comparator<ResultModel> StuName = new Comparator<ResultModel>() {
        @Override
        public int compare(ResultModel result1, ResultModel result2) {
            // Names compare by character code. Running setupUserName first makes the different
            // alif spellings compare the same.
            return result1.getStudentN().compareTo(result2.getStudentN());
        }
    };

    // To Sort Data in Descending order
    public static Comparator<ResultModel> StuChResult = new Comparator<ResultModel>() {
        @Override
        public int compare(ResultModel result1, ResultModel result2) {
            // Both marks are cut to int before subtracting, so 7.9 and 7.2 compare as equal. For 9
            // and 7, the result is 7 minus 9, which is negative, so the 9 sorts first.
            return (int) result2.getChDeg() - (int) result1.getChDeg();
        }
    };

    // To Sort Data in Descending order
    public static Comparator<ResultModel> StuDiResult = new Comparator<ResultModel>() {
        @Override
        public int compare(ResultModel result1, ResultModel result2) {
            // This works like the choice comparator but uses dictation marks. Fractions are
            // dropped, so 8.5 and 8.0 tie.
            return (int) result2.getDiDeg() - (int) result1.getDiDeg();
        }
    };

    @Override
    public int compare(Object o, Object t1) {
        return 0;
    }

}
