/*
 * Drives the student's grade-12 results screens: saved results of each type are written to
 * preferences with Create.arrayToSave, then the Results menu leads to that type's list, where a
 * long press shows the stored answers. The first test visits Choose, Dictation, Mini and Full in
 * turn from the same home screen. The second test presses the upload button and then queries the
 * server by student id and type to see which results arrived.
 */
package dorvivo.com.elgohary.grade12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.grade12.ShowMini12Activity;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The student's results with their answers, and uploading them. */
@RunWith(RobolectricTestRunner.class)
public class Results12Test {

    /**
     * Two choose answers in the saved-key form PSTART id PSPILT answer PEND, one block per
     * question, so the answer list built from it has two rows.
     */
    private static final String CH_KEY = "PSTART G3101_1 PSPILT 2 PENDPSTART G3101_2 PSPILT 1 PEND";
    /**
     * One dictation word answered "book" and one saved as NNNN, which the answer list shows as not
     * answered.
     */
    private static final String DI_KEY = "PSTART D3101_1 PSPILT book PENDPSTART D3101_2 PSPILT NNNN PEND";

    /**
     * Builds a result for student 1 on lesson 3102 titled "Unit 2" with the given id, type and
     * keys. The Mini answer screen later shows that title.
     */
    private static ResultModel result(String resultId, String type, String diKey, String chKey) {
        return new ResultModel(1, 1, 1, "Ahmed Ali", resultId, 1, 2, 1, 2, 0, 0, "day", "time", "Unit 2", 3102, diKey, chKey, "01M:00S", type);
    }

    /** Results12 → ShowResults12 of one type; returns the list screen. */
    private static Activity showType(Activity home, String type) {
        // Each call starts again from home: click Results, follow to the type menu, click the
        // type, then follow to its list screen.
        Host.click(home, "Results");
        Activity results = Host.follow(home);
        Host.click(results, type);
        return Host.follow(results);
    }

    private static void longPress(ListView list, int position) {
        // The listener is called directly with a null view, and the idle then lets the screen's
        // posted changes run.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        Host.idleFor(10);
    }

    @Test
    public void eachTypeListsItsResultsAndALongPressShowsTheAnswers() {
        // The account is activated before the home screen starts, so the results menu has a
        // signed-in student.
        Host.activate(1, 1, "Ahmed Ali", "1234");
        Activity home = Host.startStudent();
        Host.click(home, "Menu");
        // Results are saved before any result screen opens, so each list finds them in
        // preferences.
        Create.arrayToSave(new ArrayList<>(Arrays.asList(result("1Id01", "Choose", "", CH_KEY))), Host.prefs(), SharedKeys.chooseResults12);
        Create.arrayToSave(new ArrayList<>(Arrays.asList(result("1Id02", "Dictation", DI_KEY, ""))), Host.prefs(), SharedKeys.dictationResults12);
        Create.arrayToSave(new ArrayList<>(Arrays.asList(result("1Id03", "Mini", DI_KEY, CH_KEY))), Host.prefs(), SharedKeys.miniResults12);

        Activity choose = showType(home, "Choose");
        assertEquals("Choose Results", ((TextView) choose.findViewById(R.id.tv_SrTitle12)).getText().toString());
        ListView results = choose.findViewById(R.id.lv_showResults12);
        ListView answers = choose.findViewById(R.id.lv_showQuestions12);
        assertEquals(1, results.getAdapter().getCount());
        longPress(results, 0);
        assertEquals(View.VISIBLE, answers.getVisibility());
        assertEquals(2, answers.getAdapter().getCount());
        // The first Back only hides the answer list and shows the results list again, leaving the
        // screen open.
        Host.click(choose, "Back");   // first closes the answers
        assertEquals(View.VISIBLE, results.getVisibility());

        Activity dictation = showType(home, "Dictation");
        longPress(dictation.findViewById(R.id.lv_showResults12), 0);
        ListView words = dictation.findViewById(R.id.lv_showQuestions12);
        assertEquals(2, words.getAdapter().getCount());
        // Row 0 shows the saved answer "book" in the your-answer field.
        assertEquals("book", Host.read(Host.row(words, 0).findViewById(R.id.tv_Rd_YourAnswer)));
        // Row 1 had NNNN in the key and shows the not-answered text instead of an answer.
        assertEquals("Not answered", Host.read(Host.row(words, 1).findViewById(R.id.tv_Rd_DidNot)));

        Activity mini = showType(home, "Mini");
        longPress(mini.findViewById(R.id.lv_showResults12), 0);
        // A Mini long press starts ShowMini12Activity rather than filling the inline answer list.
        ShowMini12Activity show = Host.follow(mini);
        assertEquals("Unit 2", ((TextView) show.findViewById(R.id.tv_SmTitle12)).getText().toString());
        Host.click(show, "Dictation");
        assertEquals(2, ((ListView) show.findViewById(R.id.lv_ShowMini12)).getAdapter().getCount());
        // Done leaves the dictation list so that Choose can be picked next on the same screen.
        Host.click(show, "Done");
        Host.click(show, "Choose");
        assertEquals(2, ((ListView) show.findViewById(R.id.lv_ShowMini12)).getAdapter().getCount());

        // A Full result carries only the overall degree of 38 out of 50, and its part scores are
        // zero.
        Create.arrayToSave(new ArrayList<>(Arrays.asList(new ResultModel(1, 1, 1, "Ahmed Ali", "1Id04", 0, 0, 0, 0, 38, 50,
                "day", "time", "Full exam 1", 3150, "", "", "45M:00S", "Full"))), Host.prefs(), SharedKeys.fullResults12);
        ListView full = showType(home, "Full").findViewById(R.id.lv_showResults12);
        // The floats 38 and 50 appear as "38.0 out of 50.0".
        assertEquals("38.0 out of 50.0", Host.read(Host.row(full, 0).findViewById(R.id.tv_F_Vt)));
    }

    @Test
    public void allResultsReachTheServerButThoseMadeSignedOut() {
        Host.activate(2, 1, "Mona Samir", "5678");
        Activity home = Host.startStudent();
        Host.click(home, "Menu");
        // Result ids begin with the student number, as Create.resultId shows. "0Id0502" carries 0,
        // the prefix of a result made while signed out.
        Create.arrayToSave(new ArrayList<>(Arrays.asList(result("2Id0501", "Choose", "", CH_KEY), result("0Id0502", "Choose", "", CH_KEY))),
                Host.prefs(), SharedKeys.chooseResults12);
        Create.arrayToSave(new ArrayList<>(Arrays.asList(result("2Id0503", "Dictation", DI_KEY, ""))), Host.prefs(), SharedKeys.dictationResults12);
        Host.click(home, "Upload results");
        // The upload button starts exactly one service, which is run here.
        assertEquals(1, Host.runStartedServices());
        // Waits until the upload sets the resultUploaded12 flag, and fails if it never does.
        assertTrue(Host.idleUntil(() -> Host.prefs().getBoolean(SharedKeys.resultUploaded12, false)));
        String kept = Host.post("teacher/getStudentResult.php", "id=2&type=Choose");
        assertTrue(kept.contains("2Id0501"));
        // The result with the 0 prefix is kept off the server while its sibling with prefix 2
        // arrives.
        assertFalse(kept.contains("0Id0502"));
        assertTrue(Host.post("teacher/getStudentResult.php", "id=2&type=Dictation").contains("2Id0503"));
        // Under student 1 the dictation result is absent, so uploads are filed under the
        // uploader's id.
        assertFalse(Host.post("teacher/getStudentResult.php", "id=1&type=Dictation").contains("2Id0503"));
    }
}
