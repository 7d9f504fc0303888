/*
 * Walks the student practice screens opened from Home12 on the data the test backend serves.
 * Dictation and choose tests are answered with a set number of wrong replies, then scored,
 * reviewed and saved as results. The lesson lists refuse to start when no count is chosen, when
 * the lesson is locked, or when too few questions exist. Passage, paragraph and translation
 * screens are checked for what they show and how their buttons react, including that the
 * translations grow from the free set to the full set once the account is active.
 */
package dorvivo.com.elgohary.grade12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.grade12.QuesChoose12Activity;
import dorvivo.com.elgohary.activity.grade12.QuesDictation12Activity;
import dorvivo.com.elgohary.activity.grade12.SignIn12Activity;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The student's practice screens from Home12, on data the stand-in served. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /** Home12 → main menu item → the screen it opens. */
    static Activity fromHome(String tag) {
        Activity home = Host.startStudent();
        Host.click(home, tag);
        return Host.follow(home);
    }

    /** Picks a spinner entry and a lesson of the list, as the student does. */
    static void startLesson(Activity list, int spinnerId, int count, int listId, int lesson) {
        // The count is picked before the list click, since a click with no count only shows a
        // warning, as the refusal test checks; the short idle lets the start run.
        Host.pick(list, spinnerId, count);
        shadowOf((ListView) list.findViewById(listId)).performItemClick(lesson);
        Host.idleFor(100);
    }

    @Test
    public void dictationTestIsScoredReviewedAndSaved() {
        Activity lessons = fromHome("Dictation");
        startLesson(lessons, R.id.sp_D12Nums, 1, R.id.lv_Dictation12, 0);   // 10 words, free lesson
        QuesDictation12Activity test = Host.follow(lessons);
        // The asked words are saved under diQuestions12, giving the expected text and answers in
        // the order shown.
        ArrayList<DictationModel> words = Create.dictationArray(Host.prefs(), SharedKeys.diQuestions12);
        assertEquals(10, words.size());
        EditText answer = test.findViewById(R.id.et_QdcAnswer12);
        for (int i = 0; i < 10; i++) {
            assertEquals(words.get(i).getQuestion(), ((TextView) test.findViewById(R.id.tv_QdcQuesText12)).getText().toString());
            // Word 0 left empty, word 1 wrong, the rest correct but upper-cased: the score of 8 of
            // 10 shows that case does not matter when matching.
            answer.setText(i == 0 ? "" : i == 1 ? "wrong" : words.get(i).getAnswer1().toUpperCase());
            Host.tap(test.findViewById(R.id.iv_QdcQNext12));
        }
        // one word left blank: the missing-answers dialog first, then the score
        assertEquals(test.getString(R.string.missingQuestionsMessage), Host.dialogMessage());
        Host.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.dialogMessage().startsWith("You got 8 out of 10"));
        Host.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, test.findViewById(R.id.ll_QDictationShow12).getVisibility());
        ListView review = test.findViewById(R.id.lv_QDictation12);
        assertEquals(10, review.getAdapter().getCount());
        // Row 1 of the review shows the typed wrong answer beside the right one.
        View row = Host.row(review, 1);
        assertEquals("wrong", Host.read(row.findViewById(R.id.tv_Rd_YourAnswer)));
        assertEquals(words.get(1).getAnswer(), Host.read(row.findViewById(R.id.tv_Rd_RightAnswer)));

        ResultModel saved = Create.resultArray(Host.prefs(), SharedKeys.dictationResults12).get(0);
        // The saved result holds 8 of a possible 10 for lesson 3101, with type Dictation.
        assertEquals(8f, saved.getDiDeg(), 0);
        assertEquals(10f, saved.getFDiDeg(), 0);
        assertEquals("Dictation", saved.getType());
        assertEquals(3101, saved.getLessonC());
        assertEquals(0, Host.runStartedServices());   // not activated: nothing uploaded
    }

    @Test
    public void dictationRefusesWithoutCountOrActivation() {
        Activity lessons = fromHome("Dictation");
        // Clicking a lesson with no count chosen shows the count warning and starts nothing; with
        // a count set, lesson 1 sends a student who is not activated to SignIn12.
        shadowOf((ListView) lessons.findViewById(R.id.lv_Dictation12)).performItemClick(0);
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.tv_D12NumsW).getVisibility());
        assertEquals(null, Host.nextStarted(lessons));
        startLesson(lessons, R.id.sp_D12Nums, 1, R.id.lv_Dictation12, 1);   // the lesson that is not free
        assertEquals(SignIn12Activity.class.getName(), Host.nextStarted(lessons).getComponent().getClassName());
    }

    @Test
    public void chooseTestIsScoredReviewedAndSaved() {
        Activity lessons = fromHome("Choose");
        startLesson(lessons, R.id.sp_C12Num, 1, R.id.lv_Choose12, 0);   // 5 grammar + 5 vocabulary
        QuesChoose12Activity test = Host.follow(lessons);
        ArrayList<ChooseModel> questions = Create.chooseArray(Host.prefs(), SharedKeys.chQuestions12);
        assertEquals(10, questions.size());
        int[] buttons = {R.id.rb_QcCH1_12, R.id.rb_QcCH2_12, R.id.rb_QcCH3_12, R.id.rb_QcCH4_12};
        for (int i = 0; i < 10; i++) {
            int right = Integer.parseInt(questions.get(i).getAnswer());
            // right % 2 + 1 always differs from right (1→2, 2→1, 3→2, 4→1), which makes the first
            // two answers wrong.
            int pick = i < 2 ? right % 2 + 1 : right;   // the first two wrong
            assertEquals(questions.get(i).getQuestion(), ((TextView) test.findViewById(R.id.tv_QcQuesText12)).getText().toString());
            Host.tap(test.findViewById(buttons[pick - 1]));
            Host.tap(test.findViewById(R.id.iv_QcQNext12));
        }
        assertTrue(Host.dialogMessage().startsWith("You got 8 out of 10"));
        Host.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, test.findViewById(R.id.ll_QChooseShow12).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.ll_QChooseAsk12).getVisibility());

        ResultModel saved = Create.resultArray(Host.prefs(), SharedKeys.chooseResults12).get(0);
        assertEquals(8f, saved.getChDeg(), 0);
        assertEquals(10f, saved.getFChDeg(), 0);
        // The ten asked questions can be rebuilt from the saved result.
        assertEquals(10, Create.chooseArrayFromStatic(Host.prefs(), saved).size());
    }

    @Test
    public void chooseRefusesAShortLesson() {
        Activity lessons = fromHome("Choose");
        startLesson(lessons, R.id.sp_C12Num, 2, R.id.lv_Choose12, 0);   // 20 asked, 10 there
        // Only a toast appears, and no screen is started.
        assertNotNull(Host.lastToast());
        assertEquals(null, Host.nextStarted(lessons));
    }

    @Test
    public void passageShowsTextQuestionsAndAnswers() {
        Activity passage = fromHome("Passage");
        TextView text = passage.findViewById(R.id.tv_PQuesText12);
        assertTrue(text.getText().toString().startsWith("Tarek lives in Cairo."));
        assertEquals("Where does Tarek live?", ((TextView) passage.findViewById(R.id.tv_PQuestion12)).getText().toString());
        RadioButton wrong = passage.findViewById(R.id.rb_PCH1_12);
        RadioButton right = passage.findViewById(R.id.rb_PCH2_12);
        // After a wrong pick, Show answer colours the picked choice red and the right one green.
        Host.tap(wrong);
        Host.click(passage, "Show answer");
        assertEquals(passage.getColor(R.color.colorRed), wrong.getCurrentTextColor());
        assertEquals(passage.getColor(R.color.colorGreen), right.getCurrentTextColor());
        // Two Next taps reach the question that takes a written answer.
        Host.tap(passage.findViewById(R.id.iv_PNext12));
        Host.tap(passage.findViewById(R.id.iv_PNext12));
        // the written-answer question: no choices, the answer shown on request
        assertEquals(View.GONE, passage.findViewById(R.id.rg_PChoose12).getVisibility());
        Host.click(passage, "Show answer");
        assertEquals("He walks to school with his sister.", Host.read(passage.findViewById(R.id.tv_PAnswer12)));
    }

    @Test
    public void passageWithoutQuestionsShowsItsTextOnly() {
        Activity home = Host.startStudent();
        // The passage list is replaced with one text under code 9999 that has no questions; Show
        // answer must then leave the screen open.
        Create.arrayToSave(new ArrayList<>(java.util.Arrays.asList(new dorvivo.com.elgohary.model.PassageModel(9, 9999, "A short text."))),
                Host.prefs(), SharedKeys.allPassageText);
        Host.click(home, "Passage");
        Activity passage = Host.follow(home);
        assertEquals("A short text.", Host.read(passage.findViewById(R.id.tv_PQuesText12)));
        Host.click(passage, "Show answer");
        assertFalse(passage.isFinishing());
    }

    @Test
    public void paragraphListOpensOneParagraph() {
        Activity list = fromHome("Paragraph");
        // Two paragraphs are listed, the count DataLoad12Test finds saved.
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_Paragraphs12)).getAdapter().getCount());
        shadowOf((ListView) list.findViewById(R.id.lv_Paragraphs12)).performItemClick(0);
        Activity one = Host.follow(list);
        assertEquals("My favourite hobby", ((TextView) one.findViewById(R.id.tv_QpTitle)).getText().toString());
        TextView body = one.findViewById(R.id.tv_QpParagraph);
        assertEquals("My favourite hobby is reading. I read a book every week.", body.getText().toString());
        // two coloured runs side by side: both markers go, each run keeps its colour
        android.text.Spanned runs = (android.text.Spanned) body.getText();
        assertEquals(2, runs.getSpans(0, runs.length(), android.text.style.ForegroundColorSpan.class).length);
        // Two back presses leave the screen finishing, with Paragraph12 started explicitly.
        one.onBackPressed();
        one.onBackPressed();
        assertTrue(one.isFinishing());
        assertEquals(dorvivo.com.elgohary.activity.grade12.Paragraph12Activity.class.getName(), Host.nextStarted(one).getComponent().getClassName());
    }

    @Test
    public void translationsAreTheFreeOnesUntilActivated() {
        // Not activated: 6 distinct sentences, the FreeTranslations count; activated: 7, the
        // Translations count, both as saved in DataLoad12Test.
        assertEquals(6, distinctTranslations(fromHome("Translate")));
        Host.prefs().edit().putBoolean(SharedKeys.active12, true).commit();
        Activity home = Host.open(new android.content.Intent(Host.app(), dorvivo.com.elgohary.activity.grade12.Home12Activity.class));
        Host.click(home, "Translate");
        assertEquals(7, distinctTranslations(Host.follow(home)));
    }

    /** Walks Next round the list and counts the sentences; Prev and the answer on the way. */
    private static int distinctTranslations(Activity screen) {
        TextView question = screen.findViewById(R.id.tv_QtQuesText);
        TextView answer = screen.findViewById(R.id.tv_QtAnswer);
        java.util.Set<String> seen = new java.util.HashSet<>();
        String first = question.getText().toString();
        // Stops when Next wraps back to the first sentence, with a cap of 20 so a list that never
        // wraps cannot loop forever.
        do {
            seen.add(question.getText().toString());
            // Each sentence opens with its answer hidden; the show-answer tap reveals a non-empty
            // answer, and the next pass checks that Next hid it again.
            assertEquals(View.GONE, answer.getVisibility());
            Host.tap(screen.findViewById(R.id.iv_QtShowAns));
            assertEquals(View.VISIBLE, answer.getVisibility());
            assertFalse(answer.getText().toString().isEmpty());
            Host.tap(screen.findViewById(R.id.iv_QtQNext));
        } while (!first.equals(question.getText().toString()) && seen.size() < 20);
        // After the wrap, Prev from the first sentence must move to a different sentence.
        Host.tap(screen.findViewById(R.id.iv_QtQPrev));
        assertFalse(first.equals(question.getText().toString()));
        return seen.size();
    }
}
