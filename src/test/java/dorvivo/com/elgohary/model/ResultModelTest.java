/*
 * Plain JUnit checks of ResultModel's pass rules, degree texts, comparators and name normalising;
 * no Android runner is needed. r builds a Mini result in which only the name, id and four part
 * scores vary.
 */
package dorvivo.com.elgohary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The pass rules, texts and orders of ResultModel that the result screens rest on. */
public class ResultModelTest {

    private static ResultModel r(String name, String id, float di, float fDi, float ch, float fCh) {
        return new ResultModel(1, 1, 1, name, id, di, fDi, ch, fCh, 0, 0, "", "", "", 0, "", "", "", "Mini");
    }

    @Test
    public void halfTheMarksPassesAndTheMiniExamAddsBothParts() {
        // Exactly half passes: 5 of 10 passes, while 4.5 of 10 fails.
        assertTrue(r("a", "1", 5, 10, 0, 10).diPass());
        assertFalse(r("a", "1", 4.5f, 10, 0, 10).diPass());
        assertTrue(r("a", "1", 0, 10, 5, 10).chPass());
        assertFalse(r("a", "1", 0, 10, 4, 10).chPass());
        // miniExamPass adds both parts: 2+9 = 11 of 20 passes, while 2+7 = 9 of 20 fails.
        assertTrue(r("a", "1", 2, 10, 9, 10).miniExamPass());
        assertFalse(r("a", "1", 2, 10, 7, 10).miniExamPass());
        assertEquals("7.0 out of 10.0", r("a", "1", 7, 10, 1, 4).diDegreeText());
        assertEquals("1.0 out of 4.0", r("a", "1", 7, 10, 1, 4).chDegreeText());
        // The parts add to 7+1 out of 10+4, giving "8.0 out of 14.0".
        assertEquals("8.0 out of 14.0", r("a", "1", 7, 10, 1, 4).miniExamText());
    }

    @Test
    public void ordersByIdByNameAndByDegreeDescending() {
        List<ResultModel> list = new ArrayList<>(Arrays.asList(r("Omar", "1Id03", 3, 10, 9, 10), r("Ahmed", "1Id01", 9, 10, 1, 10),
                r("Mona", "1Id02", 6, 10, 5, 10)));
        Collections.sort(list, ResultModel.ResultId);
        assertEquals("1Id01", list.get(0).getResultId());
        Collections.sort(list, ResultModel.StuName);
        assertEquals("Ahmed", list.get(0).getStudentN());
        assertEquals("Omar", list.get(2).getStudentN());
        // StuDiResult puts the highest dictation score first (Ahmed, 9), and StuChResult the
        // highest choose score (Omar, 9).
        Collections.sort(list, ResultModel.StuDiResult);
        assertEquals("Ahmed", list.get(0).getStudentN());
        Collections.sort(list, ResultModel.StuChResult);
        assertEquals("Omar", list.get(0).getStudentN());
        ResultModel named = r("أحمد إبراهيم", "1", 0, 0, 0, 0);
        // setupUserName replaces the hamza letter forms with a plain alef in the stored name.
        named.setupUserName();
        assertEquals("احمد ابراهيم", named.getStudentN());
    }
}
