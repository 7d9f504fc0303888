/*
 * Tests the teacher screens that read students' uploaded results and edit the answer key. uploaded
 * posts one result to the backend in the student app's upload form, resultsScreen opens the
 * teacher's results menu, and cell inflates one adapter row to read a text. The group test fills
 * the four spinners one at a time, and each missing choice raises its own warning in the order
 * grade, type, group, lesson. Further tests cover a lesson with no uploads, a Mini result's
 * answers, one student's list, and an answer-key change that must come back from the server.
 */
package dorvivo.com.elgohary.teacher;

import static dorvivo.com.elgohary.teacher.Teacher20Test.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.teacher.QuesChoose20Activity;
import dorvivo.com.elgohary.activity.teacher.ShowGroupResults20Activity;
import dorvivo.com.elgohary.activity.teacher.ShowMini20Activity;
import dorvivo.com.elgohary.activity.teacher.ShowStudentResults20Activity;
import dorvivo.com.elgohary.others.AllData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The students' results as the teacher reads them, and the answer key. */
@RunWith(RobolectricTestRunner.class)
public class ResultsAndAnswersTest {

    /** A result as the student app uploads it (UploadResultService12, one result). */
    private static void uploaded(int student, String resultId, String type, int lesson, float di, float fDi, float ch, float fCh) {
        // Float scores are sent as "3.0", spaces in the keys as "+", and the duration's colon as
        // %3A. Each upload carries one dictation and one choose answer.
        Host.post("third/uploadOneResult.php", "sId=" + student + "&rIds=" + resultId + "&diDgr=" + di + "&fDiDgr=" + fDi
                + "&chDgr=" + ch + "&fChDgr=" + fCh + "&dgr=0.0&fDgr=0.0&day=d&time=t&lName=L&lCode=" + lesson
                + "&diKey=PSTART+D3101_1+PSPILT+book+PEND&chKey=PSTART+G3101_1+PSPILT+2+PEND&duration=02M%3A00S&type=" + type);
    }

    private static Activity resultsScreen() {
        Activity home = Host.startTeacher();
        Host.click(home, "Results");
        return Host.follow(home);
    }

    private static String cell(ListView list, int row, int id) {
        // getView with a null recycled view inflates a fresh row each time.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void groupResultsAreTotalledPerStudentAndSorted() {
        Host.startBackend();
        // Ahmed's two uploads give 3+2 of 5+5, the totals 5.0 and 10.0 checked below.
        uploaded(1, "1Id0601", "Choose", 3101, 0, 0, 3, 5);
        uploaded(1, "1Id0602", "Choose", 3101, 0, 0, 2, 5);   // Mona has 4 of 5 from before
        Activity results = resultsScreen();
        Host.click(results, "Show group results");
        warning(results, R.id.tv_ResultGradeW20);
        // Spinner position 3 selects grade 12.
        Host.pick(results, R.id.sp_ResultGrade20, 3);
        Host.click(results, "Show group results");
        warning(results, R.id.tv_ResultTypeW20);
        Host.pick(results, R.id.sp_ResultType20, 1);   // Choose
        Host.click(results, "Show group results");
        warning(results, R.id.tv_ResultGroupW20);
        Host.pick(results, R.id.sp_ResultGroup20, 1);   // Group A
        Host.click(results, "Show group results");
        assertEquals(results.getString(R.string.TrTLessonW), warning(results, R.id.tv_ResultLessonW20));
        Host.pick(results, R.id.sp_ResultLesson20, 1);   // Unit 1 grammar, 3101
        Host.click(results, "Show group results");
        // awaitStarted returns the started intent, and open creates the activity from it.
        ShowGroupResults20Activity show = Host.open(Host.awaitStarted(results));
        assertEquals("Group A", ((TextView) show.findViewById(R.id.tv_ShowGroupName20)).getText().toString());
        assertEquals(View.VISIBLE, show.findViewById(R.id.ll_ShowGroupChoose20).getVisibility());
        ListView list = show.findViewById(R.id.lv_ShowGroupResults20);
        assertTrue(list.getAdapter().getCount() >= 2);   // every student of the group, highest first
        assertEquals("Ahmed Ali", cell(list, 0, R.id.tv_GrCName));
        // Both uploads for the lesson are summed into one row per student.
        assertEquals("5.0", cell(list, 0, R.id.tv_GrCDegree));
        assertEquals("10.0", cell(list, 0, R.id.tv_GrCFDegree));
        assertEquals("Mona Samir", cell(list, 1, R.id.tv_GrCName));
        // Mona's 4.0 ranks below Ahmed's 5.0.
        assertEquals("4.0", cell(list, 1, R.id.tv_GrCDegree));
    }

    @Test
    public void missingResultsAreSaidAndMiniResultsOpenTheirAnswers() {
        Host.startBackend();
        // Mona's Mini result scores 8 of 10 and 5 of 6.
        uploaded(2, "2Id0701", "Mini", 3101, 8, 10, 5, 6);
        Activity results = resultsScreen();
        Host.pick(results, R.id.sp_ResultGrade20, 3);
        Host.pick(results, R.id.sp_ResultType20, 2);   // Dictation
        Host.pick(results, R.id.sp_ResultGroup20, 1);
        Host.pick(results, R.id.sp_ResultLesson20, 1);   // Unit 1 words: nobody uploaded one
        Host.click(results, "Show group results");
        // With no matching uploads no screen opens, and the lesson warning line shows the
        // no-results text instead.
        assertTrue(Host.idleUntil(() -> results.getString(R.string.TrTNoResults)
                .contentEquals(((TextView) results.findViewById(R.id.tv_ResultLessonW20)).getText())));

        Host.pick(results, R.id.sp_ResultType20, 3);   // Mini
        Host.pick(results, R.id.sp_ResultLesson20, 1);   // Mini exam 1
        Host.click(results, "Show group results");
        ShowGroupResults20Activity group = Host.open(Host.awaitStarted(results));
        assertEquals(View.VISIBLE, group.findViewById(R.id.ll_ShowGroupMini20).getVisibility());
        ListView list = group.findViewById(R.id.lv_ShowGroupResults20);
        // Mona's row is found by name instead of relying on its position.
        int mona = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (cell(list, i, R.id.tv_GrMName).equals("Mona Samir")) mona = i;
        // The sum is 8+5 = 13.0.
        assertEquals("13.0", cell(list, mona, R.id.tv_GrMSum));
        list.getOnItemLongClickListener().onItemLongClick(list, null, mona, 0);
        ShowMini20Activity mini = Host.follow(group);
        Host.click(mini, "Choose");
        assertEquals(View.VISIBLE, mini.findViewById(R.id.ll_ShowMiniShow20).getVisibility());
        // The uploaded choose key holds one answer.
        assertEquals(1, ((ListView) mini.findViewById(R.id.lv_ShowMini20)).getAdapter().getCount());
    }

    @Test
    public void oneStudentsResultsAreListed() {
        Activity results = resultsScreen();
        // The student radio button shows the student fields and hides the group fields.
        Host.tap(results.findViewById(R.id.rb_Student20));
        Host.idleFor(100);
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_ResultStudent20).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.ll_ResultGroup20).getVisibility());
        Host.pick(results, R.id.sp_ResultGrade20, 3);
        Host.pick(results, R.id.sp_ResultType20, 4);   // Full
        Host.click(results, "Show student results");
        // Without a student picked, the student warning shows.
        assertEquals(results.getString(R.string.TrTStudentW), warning(results, R.id.tv_ResultStudentW20));
        Host.pick(results, R.id.sp_ResultStudent20, 1);   // Ahmed Ali
        Host.click(results, "Show student results");
        ShowStudentResults20Activity show = Host.open(Host.awaitStarted(results));
        assertEquals("Ahmed Ali", ((TextView) show.findViewById(R.id.tv_ShowStudentName20)).getText().toString());
        assertEquals("Full exams", ((TextView) show.findViewById(R.id.tv_ShowStudentType20)).getText().toString());
        ListView list = show.findViewById(R.id.lv_ShowStudentResults20);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Full exam 1", Host.read(Host.row(list, 0).findViewById(R.id.tv_F_Title)));
        // Ahmed's existing Full result on the server is 42 of 50.
        assertEquals("42.0 out of 50.0", Host.read(Host.row(list, 0).findViewById(R.id.tv_F_Vt)));
    }

    @Test
    public void answerKeyChangesReachTheServerAndComeBack() {
        Activity home = Host.startTeacher();
        Host.click(home, "Answers");
        Activity lessons = Host.follow(home);
        ListView units = lessons.findViewById(R.id.lv_Choose20);
        assertEquals(16, units.getAdapter().getCount());
        // Clicking a unit before a grade is picked shows the grade warning rather than opening the
        // key.
        shadowOf(units).performItemClick(1);
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.tv_C20NumW).getVisibility());
        // With grade 12 picked, the same click opens lesson 3102.
        Host.pick(lessons, R.id.sp_C20Num, 3);   // grade 12: unit 2 is lesson 3102
        shadowOf(units).performItemClick(1);
        QuesChoose20Activity key = Host.open(Host.awaitStarted(lessons));
        // That lesson holds 10 questions.
        assertEquals(10, AllData.allQuestions.size());
        String first = AllData.allQuestions.get(0).getAnswer();
        int[] buttons = {R.id.rb_QcCH1_20, R.id.rb_QcCH2_20, R.id.rb_QcCH3_20, R.id.rb_QcCH4_20};
        // An answer "1" to "4" maps to buttons[answer - 1], which must be checked.
        assertTrue(((RadioButton) key.findViewById(buttons[Integer.parseInt(first) - 1])).isChecked());
        // Another answer is chosen: 3, or 4 if it already is 3.
        String changed = first.equals("3") ? "4" : "3";
        Host.tap(key.findViewById(buttons[Integer.parseInt(changed) - 1]));
        // Ten Next taps go past the last of the 10 questions. That returns to the lesson list and
        // starts the upload service.
        for (int i = 0; i < 10; i++) Host.tap(key.findViewById(R.id.iv_QcQNext20));
        Activity again = Host.follow(key);
        assertEquals(1, Host.runStartedServices());
        assertTrue(Host.idleUntil(() -> Host.lastToast() != null && Host.lastToast().startsWith("Answers uploaded")));

        Host.pick(again, R.id.sp_C20Num, 3);
        shadowOf((ListView) again.findViewById(R.id.lv_Choose20)).performItemClick(1);
        Host.open(Host.awaitStarted(again));
        // Reopening loads the changed answer back from the server, and the question count is
        // unchanged.
        assertEquals(changed, AllData.allQuestions.get(0).getAnswer());
        assertEquals(10, AllData.allQuestions.size());
    }
}
