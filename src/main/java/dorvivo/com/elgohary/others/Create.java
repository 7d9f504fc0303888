/*
 * Static helpers that keep lists of lesson, question, group, student, result and translation
 * models as Gson JSON strings in SharedPreferences, read them back, and filter them by lesson
 * code, category or grade. Every reader falls back to an empty list when the key holds nothing, so
 * callers can loop without null checks. Quiz answers travel as one delimited string:
 * chooseToString and dictationToString write static id and answer pairs, and chooseArrayFromStatic
 * and dictationArrayFromStatic parse those pairs through getSplit and join them back to the stored
 * questions, so both sides must use the same AllData markers. chooseQuestions and
 * dictationQuestions shuffle a list and renumber a subset for a test. The remaining methods turn
 * the current clock into display text, a compact stamp, a result id and a duration.
 */
package dorvivo.com.elgohary.others;

import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.model.GroupModel;
import dorvivo.com.elgohary.model.LessonModel;
import dorvivo.com.elgohary.model.ParagraphModel;
import dorvivo.com.elgohary.model.PassageModel;
import dorvivo.com.elgohary.model.QuestionModel;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.model.StudentModel;
import dorvivo.com.elgohary.model.TranslateModel;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Create {

    /**
     * Serialises the list with Gson and stores the JSON under key; apply() writes in the
     * background, so a read of the same key right after still sees the new value in memory. Every
     * reader in this class parses such a string back under a concrete element type.
     */
    public static void arrayToSave(ArrayList mArrayList, SharedPreferences pref, String key) {
        Gson gson = new Gson();
        String json = gson.toJson(mArrayList);
        pref.edit().putString(key, json).apply();
    }

    /**
     * Same pattern as the public readers, but private and typed to QuestionModel, so the filtering
     * methods below can share it for the passage, choose and dictation keys.
     */
    private static ArrayList<QuestionModel> questionArray(SharedPreferences pref, String key) {
        ArrayList<QuestionModel> mArrayList = new ArrayList<>();
        Gson gson = new Gson();
        // A missing key yields null here, and Gson turns a null string into a null list, which the
        // check below replaces with an empty one.
        String json = pref.getString(key, null);
        Type type = new TypeToken<ArrayList<QuestionModel>>() {
        }.getType();
        mArrayList.clear();
        mArrayList = gson.fromJson(json, type);
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }
        return mArrayList;
    }

    /**
     * Returns only the stored passage questions whose lesson code matches, in stored order, as
     * QuestionModel without converting them; an empty list comes back when nothing matches or
     * nothing is stored.
     */
    public static ArrayList<QuestionModel> subPassageArray(SharedPreferences pref, int lessonCode) {
        ArrayList<QuestionModel> longArray = questionArray(pref, SharedKeys.allPassageQues);
        ArrayList<QuestionModel> shortArray = new ArrayList<>();
        shortArray.clear();
        for (int i = 0; i < longArray.size(); i++) {
            if (longArray.get(i).getLessonCode() == lessonCode) {
                shortArray.add(longArray.get(i));
            }
        }
        return shortArray;
    }

    public static ArrayList<ParagraphModel> paragraphArray(SharedPreferences pref, String key) {
        ArrayList<ParagraphModel> mArrayList = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(key, null);
        Type type = new TypeToken<ArrayList<ParagraphModel>>() {
        }.getType();
        mArrayList.clear();
        mArrayList = gson.fromJson(json, type);
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }
        return mArrayList;
    }

    /**
     * Reads the whole passage list under key without filtering; an absent key gives an empty list.
     */
    public static ArrayList<PassageModel> passageArray(SharedPreferences pref, String key) {
        ArrayList<PassageModel> mArrayList = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(key, null);
        Type type = new TypeToken<ArrayList<PassageModel>>() {
        }.getType();
        mArrayList.clear();
        mArrayList = gson.fromJson(json, type);
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }
        return mArrayList;
    }

    /**
     * Reads all lessons from the fixed SharedKeys.allLesson key, whatever the caller stores
     * elsewhere, and keeps those whose category equals the argument exactly and case-sensitively.
     */
    public static ArrayList<LessonModel> lessonsArray(SharedPreferences pref, String category) {
        ArrayList<LessonModel> longArray = new ArrayList<>();
        ArrayList<LessonModel> shortArray = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(SharedKeys.allLesson, null);
        Type type = new TypeToken<ArrayList<LessonModel>>() {
        }.getType();
        longArray.clear();
        longArray = gson.fromJson(json, type);
        if (longArray == null) {
            longArray = new ArrayList<>();
        }
        if (longArray.size() > 0) {
            for (int i = 0; i < longArray.size(); i++) {
                // A stored lesson with a null category throws a NullPointerException here, so
                // every saved lesson must carry a category.
                if (longArray.get(i).getCategory().equals(category)) {
                    shortArray.add(longArray.get(i));
                }
            }
        }
        return shortArray;
    }

    /**
     * Like lessonsArray but reads SharedKeys.allTeacherLessons and keeps a lesson only when both
     * the category and the grade match; for example category "x" and grade 2 skips a "x" lesson of
     * grade 3.
     */
    public static ArrayList<LessonModel> teacherLessonsArray(SharedPreferences pref, String category, int grade) {
        ArrayList<LessonModel> longArray = new ArrayList<>();
        ArrayList<LessonModel> shortArray = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(SharedKeys.allTeacherLessons, null);
        Type type = new TypeToken<ArrayList<LessonModel>>() {
        }.getType();
        longArray.clear();
        longArray = gson.fromJson(json, type);
        if (longArray == null) {
            longArray = new ArrayList<>();
        }
        if (longArray.size() > 0) {
            for (int i = 0; i < longArray.size(); i++) {
                if ((longArray.get(i).getCategory()).equals(category)) {
                    if ((longArray.get(i).getGrade()) == grade) {
                        shortArray.add(longArray.get(i));
                    }
                }
            }
        }
        return shortArray;
    }

    /**
     * Reads ChooseModel objects stored directly under key, as opposed to chooseArrayFromCode,
     * which rebuilds them from QuestionModel data.
     */
    public static ArrayList<ChooseModel> chooseArray(SharedPreferences pref, String key) {
        ArrayList<ChooseModel> mArrayList = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(key, null);
        Type type = new TypeToken<ArrayList<ChooseModel>>() {
        }.getType();
        mArrayList.clear();
        mArrayList = gson.fromJson(json, type);
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }
        return mArrayList;
    }

    /**
     * Builds a fresh choose quiz pool from SharedKeys.allChoose: a question is kept only when both
     * its lesson code and its category match, and the stored list is left unchanged.
     */
    public static ArrayList<ChooseModel> chooseArrayFromCode(SharedPreferences pref, int lessonCode, String category) {
        ArrayList<QuestionModel> longArray = new ArrayList<>();
        ArrayList<ChooseModel> shortArray = new ArrayList<>();
        longArray.clear();
        shortArray.clear();
        longArray.addAll(questionArray(pref, SharedKeys.allChoose));
        if (longArray.size() > 0) {
            for (int i = 0; i < longArray.size(); i++) {
                QuestionModel x = longArray.get(i);
                if (x.getLessonCode() == lessonCode) {
                    if ((x.getCategory()).equals(category)) {
                        // Each copy starts with an empty student answer, which chooseToString
                        // later writes as AllData.myNull if the student leaves it unanswered.
                        shortArray.add(new ChooseModel(x.getId(), x.getStaticId(), x.getLessonCode(),
                                x.getQuestion(), x.getChooseA(), x.getChooseB(), x.getChooseC(), x.getChooseD(),
                                x.getNumberOfChoose(), x.getAnswer(), ""));
                    }
                }
            }
        }
        return shortArray;
    }

    /**
     * Shuffles the caller's list in place, then takes the first quantity items and renumbers their
     * ids from startId; for example quantity 3 and startId 1 gives ids 1, 2 and 3.
     */
    public static ArrayList<ChooseModel> chooseQuestions(ArrayList<ChooseModel> mArrayList, int quantity, int startId) {
        ArrayList<ChooseModel> mArrayList2 = new ArrayList<>();
        Collections.shuffle(mArrayList);
        ChooseModel mChooseModel;
        // quantity must not exceed mArrayList.size(), or get throws IndexOutOfBoundsException; a
        // quantity of zero returns an empty list.
        for (int i = 0; i < quantity; i++) {
            mChooseModel = mArrayList.get(i);
            // setId changes the shared object itself, so the items left in the caller's list also
            // carry the new ids.
            mChooseModel.setId(i + startId);
            mArrayList2.add(mChooseModel);
        }
        return mArrayList2;
    }

    /**
     * Rebuilds a finished choose quiz from a saved result: the pairs in getChKey() give the
     * question order and the student's answers, and each static id is looked up in the stored
     * choose questions.
     */
    public static ArrayList<ChooseModel> chooseArrayFromStatic(SharedPreferences pref, ResultModel resultModel) {
        ArrayList<ChooseModel> shortArray = new ArrayList<>();
        ArrayList<QuestionModel> longArray = new ArrayList<>();
        ArrayList<String> staticArray = new ArrayList<>();
        ArrayList<String> answersArray = new ArrayList<>();
        shortArray.clear();
        longArray.clear();
        staticArray.clear();
        answersArray.clear();
        longArray.addAll(questionArray(pref, SharedKeys.allChoose));
        // Both lists come from the same string, one holding the first half of each pair and one
        // the second, so index i in each refers to the same question.
        staticArray.addAll(getSplit(resultModel.getChKey(), 0));
        answersArray.addAll(getSplit(resultModel.getChKey(), 1));
        String questionStaticId;
        String stuAnswer;
        QuestionModel mQuestionModel;
        for (int i = 0; i < staticArray.size(); i++) {
            questionStaticId = staticArray.get(i);
            stuAnswer = answersArray.get(i);
            // Turns the AllData.myNull placeholder back into an empty answer, undoing what
            // chooseToString wrote.
            if (stuAnswer.equals(AllData.myNull)) {
                stuAnswer = "";
            }
            for (int j = 0; j < longArray.size(); j++) {
                mQuestionModel = longArray.get(j);
                // The first stored question with a matching static id wins; an id no longer stored
                // is skipped, which leaves a gap in the numbering because ids come from i + 1 and
                // not from the size of the result.
                if (mQuestionModel.getStaticId().equals(questionStaticId)) {
                    shortArray.add(new ChooseModel(
                            i + 1, mQuestionModel.getStaticId(),
                            mQuestionModel.getLessonCode(),
                            mQuestionModel.getQuestion(),
                            mQuestionModel.getChooseA(),
                            mQuestionModel.getChooseB(),
                            mQuestionModel.getChooseC(),
                            mQuestionModel.getChooseD(),
                            mQuestionModel.getNumberOfChoose(),
                            mQuestionModel.getAnswer(),
                            stuAnswer));
                    break;
                }
            }
        }
        return shortArray;
    }

    /**
     * Joins each question's static id and student answer into one string that
     * chooseArrayFromStatic can parse back.
     */
    public static String chooseToString(ArrayList<ChooseModel> mArrayList) {
        StringBuilder text = new StringBuilder();
        String staticId;
        String stuAnswer;
        for (int i = 0; i < mArrayList.size(); i++) {
            staticId = mArrayList.get(i).getStaticId();
            stuAnswer = mArrayList.get(i).getStuAnswer();
            // As in dictationToString, an empty answer is saved as AllData.myNull.
            if (stuAnswer.equals("")) {
                stuAnswer = AllData.myNull;
            }
            // Each question adds patternStart, id, patternSpilt, answer and patternEnd; for ids
            // "a" and "b" answered "B" and "", the text is patternStart a patternSpilt B
            // patternEnd patternStart b patternSpilt myNull patternEnd.
            text.append(AllData.patternStart)
                    .append(staticId)
                    .append(AllData.patternSpilt)
                    .append(stuAnswer)
                    .append(AllData.patternEnd);
        }
        return text.toString();
    }

    public static ArrayList<DictationModel> dictationArray(SharedPreferences pref, String key) {
        ArrayList<DictationModel> mArrayList = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(key, null);
        Type type = new TypeToken<ArrayList<DictationModel>>() {
        }.getType();
        mArrayList.clear();
        mArrayList = gson.fromJson(json, type);
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }
        return mArrayList;
    }

    /**
     * Builds dictation items for one lesson from the QuestionModel list under
     * SharedKeys.allDictation, carrying over the question and its first three choice fields with
     * an empty student answer; no category filter is applied here.
     */
    public static ArrayList<DictationModel> dictationArrayFromCode(SharedPreferences pref, int lessonCode) {
        ArrayList<DictationModel> shortArray = new ArrayList<>();
        ArrayList<QuestionModel> longArray = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(SharedKeys.allDictation, null);
        Type type = new TypeToken<ArrayList<QuestionModel>>() {
        }.getType();
        shortArray.clear();
        longArray = gson.fromJson(json, type);
        if (longArray == null) {
            longArray = new ArrayList<>();
        }
        if (longArray.size() > 0) {
            for (int i = 0; i < longArray.size(); i++) {
                QuestionModel x = longArray.get(i);
                if (x.getLessonCode() == lessonCode) {
                    shortArray.add(new DictationModel(x.getId(), x.getStaticId(), x.getLessonCode(),
                            x.getQuestion(), x.getChooseA(), x.getChooseB(), x.getChooseC(), ""));
                }
            }
        }
        return shortArray;
    }

    /**
     * Same shuffle-and-renumber rule as chooseQuestions: the input list is shuffled in place,
     * quantity must not exceed its size, and the chosen objects get ids startId, startId + 1 and
     * so on.
     */
    public static ArrayList<DictationModel> dictationQuestions(ArrayList<DictationModel> mArrayList, int quantity, int startId) {
        ArrayList<DictationModel> shortArray = new ArrayList<>();
        Collections.shuffle(mArrayList);
        DictationModel mDictationModel;
        for (int i = 0; i < quantity; i++) {
            mDictationModel = mArrayList.get(i);
            mDictationModel.setId(i + startId);
            shortArray.add(mDictationModel);
        }
        return shortArray;
    }

    /**
     * Dictation counterpart of chooseArrayFromStatic, reading pairs from getDiKey() and matching
     * them against SharedKeys.allDictation.
     */
    public static ArrayList<DictationModel> dictationArrayFromStatic(SharedPreferences pref, ResultModel resultModel) {
        ArrayList<DictationModel> shortArray = new ArrayList<>();
        ArrayList<QuestionModel> longArray = new ArrayList<>();
        ArrayList<String> staticArray = new ArrayList<>();
        ArrayList<String> answersArray = new ArrayList<>();
        shortArray.clear();
        longArray.clear();
        staticArray.clear();
        answersArray.clear();
        longArray.addAll(questionArray(pref, SharedKeys.allDictation));
        staticArray.addAll(getSplit(resultModel.getDiKey(), 0));
        answersArray.addAll(getSplit(resultModel.getDiKey(), 1));
        for (int i = 0; i < staticArray.size(); i++) {
            String questionStaticId = staticArray.get(i);
            // The answers list must be at least as long as the ids list; a pair missing its answer
            // makes getSplit throw before this loop runs.
            String stuAnswer = answersArray.get(i);
            if (stuAnswer.equals(AllData.myNull)) {
                stuAnswer = "";
            }
            for (int j = 0; j < longArray.size(); j++) {
                QuestionModel mQuestionModel = longArray.get(j);
                if (mQuestionModel.getStaticId().equals(questionStaticId)) {
                    // The id is i + 1 from the position in the saved string, so the rebuilt quiz
                    // keeps the order the student saw.
                    shortArray.add(new DictationModel(
                            i + 1, mQuestionModel.getStaticId(), mQuestionModel.getLessonCode(),
                            mQuestionModel.getQuestion(), mQuestionModel.getChooseA(),
                            mQuestionModel.getChooseB(), mQuestionModel.getChooseC(), stuAnswer));
                    break;
                }
            }
        }
        return shortArray;
    }

    /**
     * Same format as chooseToString, so dictationArrayFromStatic reads it back with the same
     * markers.
     */
    public static String dictationToString(ArrayList<DictationModel> mArrayList) {
        StringBuilder text = new StringBuilder();
        String stuAnswer;
        String staticId;
        for (int i = 0; i < mArrayList.size(); i++) {
            staticId = mArrayList.get(i).getStaticId();
            stuAnswer = mArrayList.get(i).getStuAnswer();
            if (stuAnswer.equals("")) {
                stuAnswer = AllData.myNull;
            }
            text.append(AllData.patternStart)
                    .append(staticId)
                    .append(AllData.patternSpilt)
                    .append(stuAnswer)
                    .append(AllData.patternEnd);
        }
        return text.toString();
    }

    /**
     * Reads all groups under key and keeps those of the given grade, in stored order; an absent
     * key or no match gives an empty list.
     */
    public static ArrayList<GroupModel> groupArray(SharedPreferences pref, String key, int grade) {
        ArrayList<GroupModel> longArray = new ArrayList<>();
        ArrayList<GroupModel> shortArray = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(key, null);
        Type type = new TypeToken<ArrayList<GroupModel>>() {
        }.getType();
        longArray.clear();
        longArray = gson.fromJson(json, type);
        if (longArray == null) {
            longArray = new ArrayList<>();
        }
        shortArray.clear();
        for (int i = 0; i < longArray.size(); i++) {
            if ((longArray.get(i).getGrade()) == grade) {
                shortArray.add(longArray.get(i));
            }
        }
        return shortArray;
    }

    /**
     * Same grade filter as groupArray, applied to students stored under key.
     */
    public static ArrayList<StudentModel> studentArray(SharedPreferences pref, String key, int grade) {
        ArrayList<StudentModel> longArray = new ArrayList<>();
        ArrayList<StudentModel> shortArray = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(key, null);
        Type type = new TypeToken<ArrayList<StudentModel>>() {
        }.getType();
        longArray.clear();
        longArray = gson.fromJson(json, type);
        if (longArray == null) {
            longArray = new ArrayList<>();
        }
        shortArray.clear();
        for (int i = 0; i < longArray.size(); i++) {
            if ((longArray.get(i).getGrade()) == grade) {
                shortArray.add(longArray.get(i));
            }
        }
        return shortArray;
    }

    /**
     * Reads saved results under key without filtering.
     */
    public static ArrayList<ResultModel> resultArray(SharedPreferences pref, String key) {
        ArrayList<ResultModel> mArrayList = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(key, null);
        Type type = new TypeToken<ArrayList<ResultModel>>() {
        }.getType();
        mArrayList.clear();
        mArrayList = gson.fromJson(json, type);
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }
        return mArrayList;
    }

    /**
     * Builds a blank result row for each student in the group, reading students from
     * SharedKeys.allStudents; only the group id, student id and name are filled, and every other
     * field is zero or an empty string.
     */
    public static ArrayList<ResultModel> groupResults(SharedPreferences pref, int groupId) {
        ArrayList<ResultModel> shortArray = new ArrayList<>();
        ArrayList<StudentModel> longArray = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(SharedKeys.allStudents, null);
        Type type = new TypeToken<ArrayList<StudentModel>>() {
        }.getType();
        longArray.clear();
        longArray = gson.fromJson(json, type);
        if (longArray == null) {
            longArray = new ArrayList<>();
        }
        for (int i = 0; i < longArray.size(); i++) {
            if ((longArray.get(i).getGroupId()) == groupId) {
                StudentModel mStudentModel = longArray.get(i);
                shortArray.add(new ResultModel(
                        1, groupId, mStudentModel.getId(),
                        mStudentModel.getName(), "", 0, 0,
                        0, 0, 0, 0,
                        "", "", "", 0, "", "", "", ""));
            }
        }
        return shortArray;
    }

    /**
     * Pulls out every pair between patternStart and patternEnd and returns the part at index
     * queAns after splitting on patternSpilt, 0 for the static id and 1 for the answer.
     */
    private static ArrayList<String> getSplit(String normalText, int queAns) {
        ArrayList<String> text = new ArrayList<>();
        text.clear();
        // The markers are pasted into the regex as they are, so any pattern syntax in them is
        // interpreted; the lazy (.*?) ends each match at the first patternEnd, so an id or answer
        // must not contain that marker.
        Pattern pt = Pattern.compile(AllData.patternStart + "(.*?)" + AllData.patternEnd);
        Matcher match = pt.matcher(normalText);
        while (match.find()) {
            // split() drops trailing empty strings, so a pair whose answer is empty has no index 1
            // and this throws when queAns is 1. This is why dictationToString and chooseToString
            // write AllData.myNull in place of an empty answer.
            text.add(match.group(1).split(AllData.patternSpilt)[queAns]);
        }
        return text;
    }

    /**
     * Builds the date display as weekday name, day of month without padding, and month name, using
     * the device's default time zone.
     */
    public static String day() {
        // الحصول على اليوم والشهر الحالي
        GregorianCalendar time = new GregorianCalendar();
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DAY_OF_MONTH);
        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, which is the order of the
        // cases below.
        int dayWeek = time.get(Calendar.DAY_OF_WEEK);
        String aDayWeek = "";
        switch (dayWeek) {
            case 1:
                aDayWeek = "الأحد";
                break;
            case 2:
                aDayWeek = "الأثنين";
                break;
            case 3:
                aDayWeek = "الثلاثاء";
                break;
            case 4:
                aDayWeek = "الأربعاء";
                break;
            case 5:
                aDayWeek = "الخميس";
                break;
            case 6:
                aDayWeek = "الجمعة";
                break;
            case 7:
                aDayWeek = "السبت";
                break;
        }
        // The day is not zero-padded, so the 3rd gives the weekday name, then " 3 ", then the
        // month name.
        StringBuilder dayDisplay = new StringBuilder(aDayWeek + " " + day + " ");
        String shortText;
        // Calendar.MONTH is zero-based, so case 0 is the first month and case 11 the last.
        switch (month) {
            case 0:
                shortText = "يناير";
                dayDisplay.append(shortText);
                break;
            case 1:
                shortText = "فبراير";
                dayDisplay.append(shortText);
                break;
            case 2:
                shortText = "مارس";
                dayDisplay.append(shortText);
                break;
            case 3:
                shortText = "ابريل";
                dayDisplay.append(shortText);
                break;
            case 4:
                shortText = "مايو";
                dayDisplay.append(shortText);
                break;
            case 5:
                shortText = "يونيو";
                dayDisplay.append(shortText);
                break;
            case 6:
                shortText = "يوليو";
                dayDisplay.append(shortText);
                break;
            case 7:
                shortText = "أغسطس";
                dayDisplay.append(shortText);
                break;
            case 8:
                shortText = "سبتمبر";
                dayDisplay.append(shortText);
                break;
            case 9:
                shortText = "أكتوبر";
                dayDisplay.append(shortText);
                break;
            case 10:
                shortText = "نوفمبر";
                dayDisplay.append(shortText);
                break;
            case 11:
                shortText = "ديسمبر";
                dayDisplay.append(shortText);
                break;
        }
        return dayDisplay.toString();
    }

    /**
     * Formats the current time on a 12-hour clock with a zero-padded hour and minute followed by a
     * suffix for morning or afternoon.
     */
    public static String time() {
        String shortText;
        // الحصول على التاريخ والوقت الحالي
        GregorianCalendar time = new GregorianCalendar();
        int hourOfDay = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        int hour;
        // Hours 13 to 23 drop by 12, so 13:05 becomes 01:05, while 12 stays 12.
        if (hourOfDay > 12) {
            hour = hourOfDay - 12;
        } else
            hour = hourOfDay;

        // Only midnight, hour 0, reaches this branch and is shown as 12; 00:07 gives "12:07" with
        // the morning suffix.
        if (hour == 0) {
            shortText = "12:";
        } else {
            if (hour < 10)
                shortText = "" + "0" + hour + ":";
            else
                shortText = "" + hour + ":";
        }
        if (minute < 10)
            shortText += "0" + minute;
        else
            shortText += minute;
        String exText;
        // The afternoon suffix starts at hour 12, so 12:30 shows "12:30" with it, while 11:59
        // still takes the morning suffix.
        if (hourOfDay > 11) {
            exText = "م.";
            shortText += " " + exText;
        } else {
            exText = "ص.";
            shortText += " " + exText;
        }
        return shortText;
    }

    /**
     * Builds a compact stamp of zero-padded day, month, hour and minute with fixed letters between
     * them, using the default time zone.
     */
    public static String date() {
        // الحصول على التاريخ والوقت الحالي
        GregorianCalendar time = new GregorianCalendar();
        // One is added because Calendar.MONTH counts from 0.
        int month = time.get(Calendar.MONTH) + 1;
        String shortText = "";
        int day = time.get(Calendar.DAY_OF_MONTH);
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);

        if (day < 10) {
            shortText += "0";
        }
        shortText += day + "D";

        if (month < 10) {
            shortText += "0";
        }
        shortText += month + "AAA";

        if (hour < 10) {
            shortText += "0";
        }
        shortText += hour + "H";

        if (minute < 10) {
            shortText += "0";
        }
        shortText += minute; // output like 24D05AAA15H10 for 15:10 on 24/5
        return shortText;
    }

    /**
     * Builds an id from the lesson id, the text "Id" and the zero-padded month, day, hour, minute
     * and second; the year is not part of it, so two calls for the same lesson within the same
     * second give the same id.
     */
    public static String resultId(int lessonId) {
        // الحصول على التاريخ والوقت الحالي
        GregorianCalendar time = new GregorianCalendar();
        int month = time.get(Calendar.MONTH) + 1;
        String shortText = "";
        int day = time.get(Calendar.DAY_OF_MONTH);
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);
        shortText += lessonId + "Id";
        if (month < 10) {
            shortText += "0";
        }
        shortText += month + "";
        if (day < 10) {
            shortText += "0";
        }
        shortText += day + "";
        if (hour < 10) {
            shortText += "0";
        }
        shortText += hour + "";
        if (minute < 10) {
            shortText += "0";
        }
        shortText += minute + "";
        if (second < 10) {
            shortText += "0";
        }
        shortText += second;
        // output like 1Id0512152000, lesson Id = 1, 15:20:00 on 12/05
        return shortText;
    }

    /**
     * Formats elapsed milliseconds as zero-padded minutes and seconds, for example 125000 gives
     * 125 seconds, that is 2 minutes and 5 seconds, shown as "02M:05S".
     */
    public static String duration(long milliSecond) {
        // 3599000 ms is 59 minutes 59 seconds, the largest value the two-digit minutes can show,
        // so anything longer returns that cap.
        if (milliSecond > 3599000)
            return "59M:59S";
        // The cast applies to milliSecond before the division; it cannot overflow here because the
        // check above keeps the value at or below 3599000.
        int seconds = (int) milliSecond / 1000;
        int minutes = seconds / 60;
        int second = seconds % 60;
        String text = "";
        if (minutes < 10)
            text += "0";
        text += minutes + "M:";
        if (second < 10)
            text += "0";
        text += second + "S";
        return text;
    }

    /**
     * Reads translation items stored under key without filtering; an absent key gives an empty
     * list.
     */
    public static ArrayList<TranslateModel> translationArray(SharedPreferences pref, String key) {
        ArrayList<TranslateModel> mArrayList = new ArrayList<>();
        Gson gson = new Gson();
        String json = pref.getString(key, null);
        Type type = new TypeToken<ArrayList<TranslateModel>>() {
        }.getType();
        mArrayList.clear();
        mArrayList = gson.fromJson(json, type);
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }
        return mArrayList;
    }
}
