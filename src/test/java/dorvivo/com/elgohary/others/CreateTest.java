/*
 * Checks the Create helpers the practice screens rest on. Answers are turned into a key string and
 * rebuilt from that key against the question bank saved in preferences, so the bank must be saved
 * under allChoose or allDictation first. Further tests cover dictation marking, picking and
 * numbering of questions, and the duration and result-id texts.
 */
package dorvivo.com.elgohary.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.model.QuestionModel;
import dorvivo.com.elgohary.model.ResultModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the practice screens rest on: saved answers, marking, question picking, durations. */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {

    /**
     * Only the keys matter for rebuilding answers, so the other fields are fixed.
     */
    private static ResultModel result(String diKey, String chKey) {
        return new ResultModel(1, 1, 1, "A", "1Id0101000000", 0, 0, 0, 0, 0, 0, "", "", "L", 3101, diKey, chKey, "", "Choose");
    }

    @Test
    public void chooseAnswersComeBackFromTheSavedKey() {
        // The bank holds G1 and V1, whose correct answers are 2 and 1 as the marking below
        // confirms.
        Create.arrayToSave(new ArrayList<>(Arrays.asList(
                new QuestionModel(7, "G1", 3101, "chooseG", "q1", "a", "b", "c", "d", "4", "2"),
                new QuestionModel(8, "V1", 3101, "chooseV", "q2", "a", "b", "NNNN", "NNNN", "2", "1"))), Host.prefs(), SharedKeys.allChoose);
        ArrayList<ChooseModel> test = new ArrayList<>(Arrays.asList(
                new ChooseModel(1, "V1", 3101, "q2", "a", "b", "NNNN", "NNNN", "2", "1", "0"),
                new ChooseModel(2, "G1", 3101, "q1", "a", "b", "c", "d", "4", "2", "2"),
                new ChooseModel(3, "G1", 3101, "q1", "a", "b", "c", "d", "4", "2", "")));   // never reached
        // Each question becomes PSTART, its static id, PSPILT, the answer, PEND, in list order. An
        // empty answer is written as NNNN.
        String key = Create.chooseToString(test);
        assertEquals("PSTART V1 PSPILT 0 PENDPSTART G1 PSPILT 2 PENDPSTART G1 PSPILT NNNN PEND", key);

        ArrayList<ChooseModel> back = Create.chooseArrayFromStatic(Host.prefs(), result("", key));
        // Entries come back in key order and are numbered from 1. Their question texts come from
        // the bank.
        assertEquals(3, back.size());
        // The NNNN saved for the unreached question is read back as empty.
        assertEquals("", back.get(2).getStuAnswer());
        assertEquals("q2", back.get(0).getQuestion());
        assertEquals(1, back.get(0).getId());
        assertEquals("0", back.get(0).getStuAnswer());
        // "0" against V1's answer 1 marks 0, and "2" against G1's answer 2 marks 1.
        assertEquals(0, back.get(0).correction());
        assertEquals("q1", back.get(1).getQuestion());
        assertEquals(1, back.get(1).correction());
    }

    @Test
    public void anEmptyDictationAnswerIsSavedAsNullAndReadBackEmpty() {
        Create.arrayToSave(new ArrayList<>(Arrays.asList(
                new QuestionModel(1, "D1", 3101, "dictation", "w1", "pen", "NNNN", "NNNN", "NNNN", "NNNN", "NNNN"),
                new QuestionModel(2, "D2", 3101, "dictation", "w2", "car", "NNNN", "NNNN", "NNNN", "NNNN", "NNNN"))),
                Host.prefs(), SharedKeys.allDictation);
        ArrayList<DictationModel> test = new ArrayList<>(Arrays.asList(
                new DictationModel(1, "D2", 3101, "w2", "car", "NNNN", "NNNN", ""),
                new DictationModel(2, "D1", 3101, "w1", "pen", "NNNN", "NNNN", "Pen")));
        String key = Create.dictationToString(test);
        // The empty answer is saved as NNNN, while "Pen" keeps its capital.
        assertEquals("PSTART D2 PSPILT NNNN PENDPSTART D1 PSPILT Pen PEND", key);

        ArrayList<DictationModel> back = Create.dictationArrayFromStatic(Host.prefs(), result(key, ""));
        assertEquals(2, back.size());
        assertEquals("w2", back.get(0).getQuestion());
        assertEquals("", back.get(0).getStuAnswer());
        assertEquals("Pen", back.get(1).getStuAnswer());
        // "Pen" is marked right against "pen", so case is ignored.
        assertEquals(1, back.get(1).correcting());
    }

    @Test
    public void dictationAcceptsEverySpellingIgnoringCaseAndSpaces() {
        DictationModel word = new DictationModel(1, "D1", 3101, "w", "ice cream", "icecream", "ice-cream", "");
        // Case, inner spaces and outer spaces are all ignored, so " ice  cream " matches "ice
        // cream".
        for (String answer : new String[]{"Ice Cream", "ICECREAM", "ice-cream", " ice  cream "}) {
            word.setStuAnswer(answer);
            assertEquals(answer, 1, word.correcting());
        }
        // Empty, NNNN and an extra letter are all marked wrong.
        for (String answer : new String[]{"", "ice creams", "NNNN"}) {
            word.setStuAnswer(answer);
            assertEquals(answer, 0, word.correcting());
        }
        assertEquals("ice cream - icecream - ice-cream", word.getAnswer());
        // With the second spelling set to NNNN, getAnswer shows only "pen", though a third
        // spelling is set.
        assertEquals("pen", new DictationModel(1, "D", 1, "w", "pen", "NNNN", "x", "").getAnswer());
    }

    @Test
    public void pickedQuestionsAreNumberedFromTheStart() {
        ArrayList<ChooseModel> pool = new ArrayList<>();
        for (int i = 0; i < 6; i++) pool.add(new ChooseModel(100 + i, "S" + i, 1, "q", "a", "b", "c", "d", "4", "1", ""));
        // Four of the six are picked and numbered from 6, giving ids 6 to 9.
        ArrayList<ChooseModel> picked = Create.chooseQuestions(pool, 4, 6);
        assertEquals(4, picked.size());
        for (int i = 0; i < 4; i++) assertEquals(6 + i, picked.get(i).getId());

        ArrayList<DictationModel> words = new ArrayList<>();
        for (int i = 0; i < 5; i++) words.add(new DictationModel(50 + i, "D" + i, 1, "w", "a", "NNNN", "NNNN", ""));
        // Picking all five words gives five distinct static ids, numbered 1 to 5.
        ArrayList<DictationModel> chosen = Create.dictationQuestions(words, 5, 1);
        assertEquals(5, chosen.stream().map(DictationModel::getStaticId).distinct().count());
        for (int i = 0; i < 5; i++) assertEquals(1 + i, chosen.get(i).getId());
    }

    @Test
    public void durationIsMinutesAndSecondsCappedAtAnHour() {
        // The argument is in milliseconds: 125000 ms is 125 s, or 2 min 5 s.
        assertEquals("00M:00S", Create.duration(0));
        assertEquals("02M:05S", Create.duration(125000));
        assertEquals("59M:59S", Create.duration(3599000));
        // Two hours is capped at 59M:59S.
        assertEquals("59M:59S", Create.duration(7200000));
        // Result ids start with the number passed in, followed by "Id".
        assertTrue(Create.resultId(4).startsWith("4Id"));
    }
}
