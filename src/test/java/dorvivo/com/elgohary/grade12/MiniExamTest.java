/*
 * Covers the mini exam from both ends: the teacher screen makes an exam code for a grade and a
 * lesson, and an activated student types it on the password screen to reach a timed exam hub. The
 * tests check code validation (length, lesson letters and the tolerance window), a full sitting
 * that is marked, saved and uploaded, and that screens left early or rotated start no stray finish
 * screen when time runs out. The last test checks the marking arithmetic on hand-built questions
 * with custom degrees and ratio. The helpers teacherCode and passwordScreen set up each side for
 * the first three tests.
 */
package dorvivo.com.elgohary.grade12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.grade12.DistributionMini12Activity;
import dorvivo.com.elgohary.activity.grade12.FinishMini12Activity;
import dorvivo.com.elgohary.activity.grade12.PasswordMiniExam12Activity;
import dorvivo.com.elgohary.activity.teacher.ExamPassword20Activity;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.model.LessonModel;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The teacher's exam password opens the student's timed mini exam, which is marked, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MiniExamTest {

    /** The teacher makes the code of "Mini exam 1" (grade 12) on ExamPassword20. */
    static String teacherCode() {
        Activity home = Host.startTeacher();
        Host.click(home, "ExamPassword");
        ExamPassword20Activity screen = Host.follow(home);
        // New code pressed with no grade shows the grade warning; after grade item 3 it shows the
        // lesson warning, so both spinners must be set, grade first.
        Host.click(screen, "New code");
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tv_PasswordGradeW20).getVisibility());
        Host.pick(screen, R.id.sp_PasswordGrade20, 3);
        Host.click(screen, "New code");
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tv_PasswordLessonW20).getVisibility());
        Host.pick(screen, R.id.sp_PasswordLesson20, 1);
        // The code is on screen once lesson item 1 is picked.
        String code = ((TextView) screen.findViewById(R.id.tv_ExamPassword)).getText().toString();
        assertEquals('A', code.charAt(2));   // the lesson's two letters "AB" sit at 2 and 4
        assertEquals('B', code.charAt(4));
        return code;
    }

    /** An activated student opens the mini exam list and picks "Mini exam 1". */
    static PasswordMiniExam12Activity passwordScreen() {
        // Activation comes first, because the mini exam icon is GONE on a home that is not
        // activated, as Home12Test checks.
        Host.activate(1, 1, "Ahmed Ali", "1234");
        Activity home = Host.startStudent();
        Host.click(home, "Mini");
        Activity list = Host.follow(home);
        // Item 0 is the first exam in the list; the helper returns the password screen that the
        // click opens.
        shadowOf((ListView) list.findViewById(R.id.lv_MiniExams12)).performItemClick(0);
        return Host.follow(list);
    }

    /**
     * Types a code and presses Start exam; the outcome shows as a toast or as a screen started
     * later.
     */
    private static void enter(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_PmePassword12)).setText(code);
        Host.click(screen, "Start exam");
    }

    @Test
    public void passwordRefusesShortWrongLessonAndExpiredCodes() {
        String code = teacherCode();
        PasswordMiniExam12Activity screen = passwordScreen();
        // A three-character code is refused as wrong, before any lesson check.
        enter(screen, "AB1");
        assertEquals("Password is wrong", Host.lastToast());
        // The same code with E and F put at positions 2 and 4: the lesson letters no longer match,
        // so the message names the lesson.
        enter(screen, code.substring(0, 2) + "E" + code.charAt(3) + "F" + code.substring(5));
        assertEquals("Password is not for this lesson", Host.lastToast());
        Host.prefs().edit().putInt(SharedKeys.tolerance, 0).commit();   // no window: every code is too late
        // Lower-case code: with tolerance 0 it is refused, while with 300000 the same lower-case
        // code is accepted, so letter case alone does not cause a refusal.
        enter(screen, code.toLowerCase());
        assertEquals("Password is wrong", Host.lastToast());
        Host.prefs().edit().putInt(SharedKeys.tolerance, 300000).commit();
        enter(screen, code.toLowerCase());
        Host.idleFor(11000);
        // DistributionMini12 starts only after the eleven idle seconds, so acceptance runs through
        // a countdown before the exam opens.
        assertEquals(DistributionMini12Activity.class.getName(), Host.nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void miniExamIsMarkedSavedAndUploaded() throws Exception {
        String code = teacherCode();
        PasswordMiniExam12Activity screen = passwordScreen();
        // The exam's questions are in preferences before the code is entered, and are read here so
        // the test knows the right answers.
        ArrayList<DictationModel> words = Create.dictationArray(Host.prefs(), SharedKeys.miniDictation12);
        ArrayList<ChooseModel> questions = Create.chooseArray(Host.prefs(), SharedKeys.miniChoose12);
        assertEquals(5, words.size());   // the counts the flags gave
        assertEquals(6, questions.size());
        Host.prefs().edit().putFloat("MainFont", 24).commit();   // as FontsActivity saves "Very large"
        enter(screen, code);
        Host.idleFor(11000);
        Activity hub = Host.follow(screen);

        Host.click(hub, "Dictation");
        Activity dictation = Host.follow(hub);
        // Robolectric's default density makes the size in pixels equal the saved 24, checked with
        // zero tolerance.
        assertEquals(24f, ((TextView) dictation.findViewById(R.id.tv_QdmQuesText12)).getTextSize(), 0);
        for (int i = 0; i < 5; i++) {
            ((EditText) dictation.findViewById(R.id.et_QdmAnswer12)).setText(i == 0 ? "wrong" : words.get(i).getAnswer1());
            Host.tap(dictation.findViewById(R.id.iv_QdmQNext12));
        }
        Host.tap(dictation.findViewById(R.id.iv_QdmQNext12));   // the last Next leaves on a second press
        hub = Host.follow(dictation);

        Host.click(hub, "Choose");
        Activity choose = Host.follow(hub);
        int[] buttons = {R.id.rb_QcmCH1_12, R.id.rb_QcmCH2_12, R.id.rb_QcmCH3_12, R.id.rb_QcmCH4_12};
        for (int i = 0; i < 6; i++) {
            // Answer strings are 1-based choice numbers, hence the -1 into the buttons array.
            Host.tap(choose.findViewById(buttons[Integer.parseInt(questions.get(i).getAnswer()) - 1]));
            Host.tap(choose.findViewById(R.id.iv_QcmQNext12));
        }
        Host.tap(choose.findViewById(R.id.iv_QcmQNext12));
        hub = Host.follow(choose);

        Host.click(hub, "Finish exam");
        // Finish exam asks for confirmation with the finishExamMessage text before FinishMini12
        // opens.
        assertEquals(hub.getString(R.string.finishExamMessage), Host.dialogMessage());
        Host.pressDialog(DialogInterface.BUTTON_POSITIVE);
        FinishMini12Activity finish = Host.follow(hub);
        // 4 words right at 2 marks, 6 choices right at 1 mark, ratio 1
        assertEquals("8.0 out of 10.0", ((TextView) finish.findViewById(R.id.tv_FmVd12)).getText().toString());
        assertEquals("6.0 out of 6.0", ((TextView) finish.findViewById(R.id.tv_FmVc12)).getText().toString());
        assertEquals("14.0 out of 16.0", ((TextView) finish.findViewById(R.id.tv_FmVt12)).getText().toString());
        assertTrue(cheerPlayed(finish));
        ResultModel saved = Create.resultArray(Host.prefs(), SharedKeys.miniResults12).get(0);
        assertEquals("Mini", saved.getType());
        // One upload service runs; once resultUploaded12 is set, the teacher's result query for
        // user 1 and type Mini lists the saved result id.
        assertEquals(1, Host.runStartedServices());
        assertTrue(Host.idleUntil(() -> Host.prefs().getBoolean(SharedKeys.resultUploaded12, false)));
        assertTrue(Host.post("teacher/getStudentResult.php", "id=1&type=Mini").contains(saved.getResultId()));
    }

    @Test
    public void examScreensThatEndStartNothingLater() {
        String code = teacherCode();
        PasswordMiniExam12Activity screen = passwordScreen();
        enter(screen, code);
        screen.onBackPressed();   // before the countdown ends
        // Back before the countdown ends returns to the list; eleven idle seconds later nothing
        // has started from it and examIsRun12 is still false.
        Host.leave(screen);
        Activity list = Host.open(Host.nextStarted(screen));
        Host.idleFor(11000);
        assertEquals(null, Host.nextStarted(list));
        assertFalse(Host.prefs().getBoolean(SharedKeys.examIsRun12, false));

        shadowOf((ListView) list.findViewById(R.id.lv_MiniExams12)).performItemClick(0);
        screen = Host.follow(list);
        enter(screen, code);
        Host.idleFor(11000);
        // The hub, dictation and choose screens are each rotated before time runs out, and the
        // dictation screen is left with two back presses.
        Activity hub = Host.rotate((Activity) Host.follow(screen));
        Host.click(hub, "Dictation");
        Activity dictation = Host.rotate((Activity) Host.follow(hub));
        dictation.onBackPressed();
        dictation.onBackPressed();
        hub = Host.follow(dictation);
        Host.click(hub, "Choose");
        Host.rotate((Activity) Host.follow(hub));
        Host.idleFor(16 * 60 * 1000);   // past the 15 minutes of the exam
        int finished = 0;
        // Drains every intent started from the hub and counts only the finish screens.
        for (Intent i; (i = Host.nextStarted(hub)) != null; )
            if (FinishMini12Activity.class.getName().equals(i.getComponent().getClassName())) finished++;
        assertEquals(1, finished);   // only the screen on show ends the exam
    }

    /**
     * Reads the private mpCheer player by reflection and checks that its shadow reached STARTED.
     */
    private static boolean cheerPlayed(FinishMini12Activity finish) throws Exception {
        java.lang.reflect.Field f = FinishMini12Activity.class.getDeclaredField("mpCheer");
        f.setAccessible(true);
        return shadowOf((MediaPlayer) f.get(finish)).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void marksUseTheFlagsDegreesAndRatio() {
        Host.sounds();
        // Degree 3 per word, 2 per choice and ratio 2 replace the values that the flags gave.
        Host.prefs().edit().putInt(SharedKeys.miniDiDeg12, 3).putInt(SharedKeys.miniChDeg12, 2).putInt(SharedKeys.miniRatio12, 2).commit();
        AllData.currentMini12 = new LessonModel(5, 3101, 12, "Mini exam 1", "Mini", "AB", false, true);
        // Two words: the first entry holds pen twice, the second car and bus, so one word counts
        // as right.
        Create.arrayToSave(new ArrayList<>(Arrays.asList(
                new DictationModel(1, "D1", 3101, "w", "pen", "NNNN", "NNNN", "pen"),
                new DictationModel(2, "D2", 3101, "w", "car", "NNNN", "NNNN", "bus"))), Host.prefs(), SharedKeys.miniDictation12);
        // Two choice questions: the last two fields are 2 and 2 in the first, 3 and 0 in the
        // second, so one counts as right.
        Create.arrayToSave(new ArrayList<>(Arrays.asList(
                new ChooseModel(1, "G1", 3101, "q", "a", "b", "c", "d", "4", "2", "2"),
                new ChooseModel(2, "G2", 3101, "q", "a", "b", "c", "d", "4", "3", "0"))), Host.prefs(), SharedKeys.miniChoose12);
        FinishMini12Activity finish = Host.open(new Intent(Host.app(), FinishMini12Activity.class));
        // The numbers fit count × degree ÷ ratio: dictation 2 × 3 ÷ 2 = 3.0 with one right word
        // giving 1.5, choose 2 × 2 ÷ 2 = 2.0 with one right giving 1.0, and the total 2.5 out of
        // 5.0.
        assertEquals("1.5 out of 3.0", ((TextView) finish.findViewById(R.id.tv_FmVd12)).getText().toString());
        assertEquals("1.0 out of 2.0", ((TextView) finish.findViewById(R.id.tv_FmVc12)).getText().toString());
        assertEquals("2.5 out of 5.0", ((TextView) finish.findViewById(R.id.tv_FmVt12)).getText().toString());
        assertEquals("", Host.prefs().getString(SharedKeys.miniChoose12, "x"));   // the exam is closed
        assertEquals(null, AllData.currentMini12);
        finish = Host.rotate(finish);   // shows the saved result again, grading nothing twice
        assertEquals("Mini exam 1", Host.read(finish.findViewById(R.id.tv_FmExamTitle12)));
        assertEquals("2.5 out of 5.0", Host.read(finish.findViewById(R.id.tv_FmVt12)));
        assertEquals(1, Create.resultArray(Host.prefs(), SharedKeys.miniResults12).size());
    }
}
