/*
 * Drives the grade 12 student home and the screens reached from it, using Host helpers that click
 * tagged views and report the intent or service each click starts. The first test checks that the
 * layout switches with activation and that every main and side menu entry opens its target. Other
 * tests reload the questions after the teacher changes an answer on the server, validate and send
 * a password change, sign out, and check that the about and contact screens return to whichever
 * home opened them, student or teacher. The server answer change made in the reload test is undone
 * in a finally block.
 */
package dorvivo.com.elgohary.grade12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.common.AboutActivity;
import dorvivo.com.elgohary.activity.common.DorviVoActivity;
import dorvivo.com.elgohary.activity.common.FontsActivity;
import dorvivo.com.elgohary.activity.common.GradeActivity;
import dorvivo.com.elgohary.activity.common.TeacherActivity;
import dorvivo.com.elgohary.activity.grade12.*;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade12.UploadResultService12;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The student home, password change, sign out, the about and contact screens. */
@RunWith(RobolectricTestRunner.class)
public class Home12Test {

    @Test
    public void menusOpenTheirScreensAndTheLayoutFollowsActivation() {
        // Not activated yet: the sign-in row shows, while the sign-out row and the mini exam icon
        // stay GONE.
        Home12Activity home = Host.startStudent();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_SmSignIn12).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_SmSignOut12).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_MiniExam12).getVisibility());

        Host.click(home, "Menu");
        assertEquals(View.VISIBLE, home.findViewById(R.id.sv_SideMenu12).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_cover12).getVisibility());
        // Tapping the cover closes the side menu; the idle second lets the closing run before the
        // check, and the menu ends INVISIBLE rather than GONE.
        Host.tap(home.findViewById(R.id.v_cover12));
        Host.idleFor(1000);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.sv_SideMenu12).getVisibility());

        // Pairs of click tag and expected target; the tag is also the assertion message, so a
        // failing entry names itself.
        String[][] main = {{"Dictation", Dictation12Activity.class.getName()}, {"Choose", Choose12Activity.class.getName()},
                {"Passage", QuesPassage12Activity.class.getName()}, {"Paragraph", Paragraph12Activity.class.getName()},
                {"Translate", QuesTranslate12Activity.class.getName()}};
        for (String[] m : main) assertEquals(m[0], m[1], Host.opened(home, m[0]));
        Host.click(home, "Menu");
        // The update entry opens a web address instead of an activity, so its expected value is
        // that address.
        String[][] side = {{"SignIn", SignIn12Activity.class.getName()},
                {"Font", FontsActivity.class.getName()}, {"Teacher", TeacherActivity.class.getName()},
                {"Jaydaa", AboutActivity.class.getName()},
                {"UpdateApp", "https://play.google.com/store/apps/details?id=dorvivo.com.elgohary"}};
        for (String[] m : side) assertEquals(m[0], m[1], Host.opened(home, m[0]));

        // Activation for user 1 is stored, then a new Home12 is opened, whose layout hides the
        // sign-in row and shows the mini exam icon.
        Host.activate(1, 1, "Ahmed Ali", "1234");
        Home12Activity signedIn = Host.open(new Intent(Host.app(), Home12Activity.class));
        assertEquals(View.GONE, signedIn.findViewById(R.id.ll_SmSignIn12).getVisibility());
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.iv_MiniExam12).getVisibility());
        Host.click(signedIn, "Menu");
        assertEquals("Ahmed Ali", Host.read(signedIn.findViewById(R.id.tv_Account12)));
        assertEquals("App Ver: 2.0.0", Host.read(signedIn.findViewById(R.id.tv_AppVersion12)));
        // The 7 matches the quesVersion value the data load stores in DataLoad12Test.
        assertEquals("Ques Ver: 7", Host.read(signedIn.findViewById(R.id.tv_QuesVersion12)));
        assertEquals(Results12Activity.class.getName(), Host.opened(signedIn, "Results"));
        assertEquals(ChangePassword12Activity.class.getName(), Host.opened(signedIn, "Password"));
        Host.click(signedIn, "Upload results");
        // Upload results starts UploadResultService12 rather than an activity, so the check reads
        // the next started service.
        assertEquals(UploadResultService12.class.getName(), Host.nextStartedService().getComponent().getClassName());
    }

    @Test
    public void updateQuestionsReloadsWhatTheServerNowHolds() {
        Home12Activity home = Host.startStudent();
        Host.post("teacher/uploadAnswers.php", "id=1&ids[0]=26&answers[0]=4");   // the teacher changes an answer
        try {
            Host.click(home, "Menu");
            Host.click(home, "Update questions");
            Host.pressDialog(DialogInterface.BUTTON_POSITIVE);
            // The default of true makes this pass only when false is actually stored, and it is
            // stored before the reload runs.
            assertFalse(Host.prefs().getBoolean(SharedKeys.dataWasSaved12, true));
            assertEquals(Home12Activity.class.getName(), Host.reload(home).getComponent().getClassName());
            // Question 26 under lesson 3101's chooseV key now has answer 4, showing the reload
            // fetched what the server holds now.
            assertTrue(Create.chooseArrayFromCode(Host.prefs(), 3101, "chooseV").stream()
                    .anyMatch(q -> q.getId() == 26 && q.getAnswer().equals("4")));
        } finally {
            // Puts answer 1 back for question 26 even when an assertion above fails, so other
            // tests see the usual data.
            Host.post("teacher/uploadAnswers.php", "id=1&ids[0]=26&answers[0]=1");
        }
    }

    @Test
    public void passwordChangeIsCheckedThenReachesTheServer() {
        Host.activate(2, 1, "Mona Samir", "5678");
        Activity home = Host.startStudent();
        Host.click(home, "Menu");
        Host.click(home, "Password");
        Activity screen = Host.follow(home);
        ((EditText) screen.findViewById(R.id.et_CurrentPass12)).setText("0000");
        Host.click(screen, "Change password");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_CurrentPassW12).getVisibility());
        ((EditText) screen.findViewById(R.id.et_CurrentPass12)).setText("5678");
        ((EditText) screen.findViewById(R.id.et_NewPass12)).setText("mona99");
        ((EditText) screen.findViewById(R.id.et_ReNewPass12)).setText("mona98");
        Host.click(screen, "Change password");
        // New password and its repeat differ (mona99 against mona98), so the repeat warning shows
        // and no service is started.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_ReNewPassW12).getVisibility());
        assertEquals(0, Host.runStartedServices());
        ((EditText) screen.findViewById(R.id.et_ReNewPass12)).setText("mona99");
        Host.click(screen, "Change password");
        // Once all three fields agree, exactly one service runs, and afterwards the new password
        // is stored locally.
        assertEquals(1, Host.runStartedServices());
        assertTrue(Host.idleUntil(() -> "mona99".equals(Host.prefs().getString(SharedKeys.userPassword12, ""))));
        // the stand-in now takes the new password (and still refuses the activation code)
        assertTrue(Host.post("third/signin.php", "phone=01022222222&pass=mona99&code=ABCDEFGHIJKL").contains("Code Not Found"));
    }

    @Test
    public void signOutUploadsClearsTheAccountAndGoesBackToTheStart() {
        Host.activate(1, 1, "Ahmed Ali", "1234");
        Activity home = Host.startStudent();
        Host.click(home, "Menu");
        Host.click(home, "Sign out");
        // Confirming the sign-out dialog starts DorviVoActivity from the home.
        Host.pressDialog(DialogInterface.BUTTON_POSITIVE);
        Intent next = Host.awaitStarted(home);
        assertEquals(DorviVoActivity.class.getName(), next.getComponent().getClassName());
        // Defaults of true and -1 make these fail if the keys were merely absent; sign-out must
        // store false and 0.
        assertFalse(Host.prefs().getBoolean(SharedKeys.active12, true));
        assertEquals(0, Host.prefs().getInt(SharedKeys.userId12, -1));
        // Signing out also starts the result upload.
        assertEquals(UploadResultService12.class.getName(), Host.nextStartedService().getComponent().getClassName());
        assertTrue(Host.open(next) != null);
        // Launching again now lands on GradeActivity, so the cleared account no longer routes to
        // the student screens.
        assertTrue(Host.launch() instanceof GradeActivity);
    }

    @Test
    public void leavingDuringSignOutOpensNothingLater() {
        Host.activate(1, 1, "Ahmed Ali", "1234");
        Activity home = Host.startStudent();
        Host.click(home, "Menu");
        Host.click(home, "Sign out");
        Host.pressDialog(DialogInterface.BUTTON_POSITIVE);
        // The home is left right after confirming; the sign-out work still stores user id 0, but
        // three more idle seconds start nothing from the left screen.
        Host.leave(home);
        assertTrue(Host.idleUntil(() -> Host.prefs().getInt(SharedKeys.userId12, -1) == 0));   // the sign-out goes on
        Host.idleFor(3000);
        assertEquals(null, Host.nextStarted(home));
    }

    @Test
    public void aboutAndContactGoBackToTheirHome() {
        Activity home = Host.startStudent();
        Host.click(home, "Menu");
        Host.click(home, "Teacher");
        Activity contact = Host.follow(home);
        String[][] links = {{"Facebook", "https://www.facebook.com/ExampleTeacher"},
                {"YouTube", "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"}, {"Call", "tel:01000000000"},
                {"WhatsApp", "https://api.whatsapp.com/send?phone=+201000000000"}};
        // Each contact entry must start an intent with the expected data string; Call uses
        // ACTION_DIAL and the rest ACTION_VIEW.
        for (String[] l : links) {
            Host.click(contact, l[0]);
            Intent i = Host.nextStarted(contact);
            assertEquals(l[1], i.getDataString());
            assertEquals(l[0].equals("Call") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, i.getAction());
        }
        Host.click(contact, "Back");
        // Back on the contact screen starts Home12 explicitly, and pressing back on the about
        // screen does the same.
        assertEquals(Home12Activity.class.getName(), Host.nextStarted(contact).getComponent().getClassName());
        Host.click(home, "Jaydaa");
        Activity about = Host.follow(home);
        about.onBackPressed();
        assertEquals(Home12Activity.class.getName(), Host.nextStarted(about).getComponent().getClassName());

        // The same about and contact screens opened from the teacher home return to Home20, so the
        // way back follows the home that opened them.
        Activity teacherHome = Host.startTeacher();
        Host.click(teacherHome, "Menu");
        Host.click(teacherHome, "Jaydaa");
        about = Host.follow(teacherHome);
        about.onBackPressed();
        assertEquals(dorvivo.com.elgohary.activity.teacher.Home20Activity.class.getName(), Host.nextStarted(about).getComponent().getClassName());
        Host.click(teacherHome, "Teacher");
        contact = Host.follow(teacherHome);
        Host.click(contact, "Back");
        assertEquals(dorvivo.com.elgohary.activity.teacher.Home20Activity.class.getName(), Host.nextStarted(contact).getComponent().getClassName());
    }
}
