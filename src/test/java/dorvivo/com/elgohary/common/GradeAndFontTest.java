/*
 * Drives the app through Host. The first test starts with no saved grade and checks what each
 * grade button opens and saves. The second steps through every font size from the student home,
 * then checks the translation screen's text sizes.
 */
package dorvivo.com.elgohary.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.common.FontsActivity;
import dorvivo.com.elgohary.activity.common.GradeActivity;
import dorvivo.com.elgohary.activity.grade12.Home12Activity;
import dorvivo.com.elgohary.activity.grade12.Splash12Activity;
import dorvivo.com.elgohary.activity.teacher.SignIn20Activity;
import dorvivo.com.elgohary.others.SharedKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grade choice and the font size. */
@RunWith(RobolectricTestRunner.class)
public class GradeAndFontTest {

    @Test
    public void gradeChoiceOpensTheStudentOrTheTeacherStart() {
        Activity grade = Host.launch();
        assertTrue(grade instanceof GradeActivity);
        // Choosing the teacher opens SignIn20 but leaves gradeCode unsaved, which is read here
        // with default 0.
        Host.click(grade, "Grade20");
        assertEquals(SignIn20Activity.class.getName(), Host.nextStarted(grade).getComponent().getClassName());
        assertEquals(0, Host.prefs().getInt(SharedKeys.gradeCode, 0));
        // Choosing the student then opens Splash12 and stores 12.
        Host.click(grade, "Grade12");
        assertEquals(Splash12Activity.class.getName(), Host.nextStarted(grade).getComponent().getClassName());
        assertEquals(12, Host.prefs().getInt(SharedKeys.gradeCode, 0));
    }

    @Test
    public void eachSizeIsSavedAndUsedByTheQuestionScreens() {
        Activity home = Host.startStudent();
        Host.click(home, "Menu");
        Host.click(home, "Font");
        Activity fonts = Host.follow(home);
        assertTrue(fonts instanceof FontsActivity);
        String[] tags = {"VSmall", "Small", "Normal", "Large", "VLarge"};
        // Each pair holds the MainFont and SecFont values saved by the tag at the same index; for
        // example, "Large" saves 20 and 24. The delta 0 requires exact floats.
        float[][] sizes = {{12, 14}, {15, 17}, {17, 20}, {20, 24}, {24, 28}};
        for (int i = 0; i < tags.length; i++) {
            Host.click(fonts, tags[i]);
            assertEquals(sizes[i][0], Host.prefs().getFloat("MainFont", 0), 0);
            assertEquals(sizes[i][1], Host.prefs().getFloat("SecFont", 0), 0);
            // Only the toast's opening words are compared.
            assertTrue(Host.lastToast().startsWith("حجم الخط الآن"));
        }
        Host.click(fonts, "Back");
        Activity back = Host.follow(fonts);
        assertTrue(back instanceof Home12Activity);
        Host.click(back, "Translate");
        Activity translate = Host.follow(back);
        // VLarge was clicked last, so its 24 and 28 are the sizes the question and answer texts
        // must show.
        assertEquals(24f, ((TextView) translate.findViewById(R.id.tv_QtQuesText)).getTextSize(), 0);
        assertEquals(28f, ((TextView) translate.findViewById(R.id.tv_QtAnswer)).getTextSize(), 0);
    }
}
