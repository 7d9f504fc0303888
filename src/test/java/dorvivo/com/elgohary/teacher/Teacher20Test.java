/*
 * Drives the Grade20 teacher screens under Robolectric against the local backend. Each test
 * reaches a screen from the launcher or from the teacher home, types into fields and clicks
 * buttons by their labels. It then waits for warnings, started activities, stored preferences or
 * server data. The helpers type and warning write and read views by id. The password test changes
 * the server's teacher password and puts it back, because the other tests sign in with the
 * original one.
 */
package dorvivo.com.elgohary.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.common.AboutActivity;
import dorvivo.com.elgohary.activity.common.DorviVoActivity;
import dorvivo.com.elgohary.activity.common.FontsActivity;
import dorvivo.com.elgohary.activity.common.TeacherActivity;
import dorvivo.com.elgohary.activity.teacher.*;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign in, home, groups, students and password: the teacher's account and class. */
@RunWith(RobolectricTestRunner.class)
public class Teacher20Test {

    /**
     * Replaces the whole text of the EditText with the given id; an empty string clears it, which
     * is how the sign-in test reaches the empty-phone case.
     */
    static void type(Activity screen, int editId, String text) {
        ((EditText) screen.findViewById(editId)).setText(text);
    }

    static String warning(Activity screen, int id) {
        TextView w = screen.findViewById(id);
        // Fails before reading the text if the warning never becomes visible within
        // Host.idleUntil's wait, so a caller that ignores the returned text still checks that the
        // warning showed.
        assertTrue(Host.idleUntil(() -> w.getVisibility() == View.VISIBLE));
        return w.getText().toString();
    }

    @Test
    public void signInChecksRefusesAndOpensTheSplash() {
        Host.startBackend();
        Activity grade = Host.launch();
        Host.click(grade, "Grade20");
        SignIn20Activity in = Host.follow(grade);
        // Every failed attempt writes to the same warning view, tv_SignInW20, and each assert
        // reads the text of the latest attempt; 01000000000 with teach1 is the teacher account
        // that the later tests also use.
        type(in, R.id.et_SignIn20, "");
        Host.click(in, "Sign in");
        assertEquals("Enter phone number", warning(in, R.id.tv_SignInW20));
        type(in, R.id.et_SignIn20, "0100000000");
        Host.click(in, "Sign in");
        assertEquals("Phone number must be 11 digit", warning(in, R.id.tv_SignInW20));
        type(in, R.id.et_SignIn20, "01999999999");
        Host.click(in, "Sign in");
        assertEquals("That is't a phone number", warning(in, R.id.tv_SignInW20));
        type(in, R.id.et_SignIn20, "01099999999");
        Host.click(in, "Sign in");
        assertEquals("This phone number is not registered", warning(in, R.id.tv_SignInW20));
        type(in, R.id.et_SignIn20, "01000000000");
        type(in, R.id.et_Password20, "nope");
        Host.click(in, "Sign in");
        assertEquals("Password is wrong", warning(in, R.id.tv_SignInW20));
        type(in, R.id.et_Password20, "teach1");
        Host.click(in, "Sign in");
        // A successful sign-in starts Splash20Activity and stores grade code 20 and the teacher's
        // name; the defaults 0 and "" make both asserts fail if the values were never written.
        assertEquals(Splash20Activity.class.getName(), Host.awaitStarted(in).getComponent().getClassName());
        assertEquals(20, Host.prefs().getInt(SharedKeys.gradeCode, 0));
        assertEquals("Mr. Hassan", Host.prefs().getString(SharedKeys.userName20, ""));
    }

    @Test
    public void homeMenuUpdateAndSignOut() {
        Home20Activity home = Host.startTeacher();
        // Each pair is a button label and the class name that Host.opened must report for it; the
        // label is also the assert message, so a failure names the button.
        String[][] main = {{"Results", Results20Activity.class.getName()}, {"ExamPassword", ExamPassword20Activity.class.getName()},
                {"Answers", Lessons20Activity.class.getName()}};
        for (String[] m : main) assertEquals(m[0], m[1], Host.opened(home, m[0]));
        Host.click(home, "Menu");
        assertEquals(View.VISIBLE, home.findViewById(R.id.sv_SideMenu20).getVisibility());
        assertEquals("Mr. Hassan", Host.read(home.findViewById(R.id.tv_Account20)));
        assertEquals("Ver: 2.0.0", Host.read(home.findViewById(R.id.tv_version20)));
        String[][] side = {{"AddGroup", AddGroup20Activity.class.getName()}, {"AddStudent", AddStudent20Activity.class.getName()},
                {"Students", StudentsData20Activity.class.getName()}, {"Password", ChangePassword20Activity.class.getName()},
                {"Font", FontsActivity.class.getName()}, {"Jaydaa", AboutActivity.class.getName()},
                {"Teacher", TeacherActivity.class.getName()}};
        for (String[] m : side) assertEquals(m[0], m[1], Host.opened(home, m[0]));
        // For UpdateApp, Host.opened is compared with the app's store page address rather than
        // with an activity class.
        assertEquals("https://play.google.com/store/apps/details?id=dorvivo.com.elgohary", Host.opened(home, "UpdateApp"));

        // The group is added on the server directly, so it can reach the stored groups only after
        // Update data fetches everything again; the stub's addGroup.php accepts it because
        // teacherName matches a teacher row.
        Host.post("teacher/addGroup.php", "teacherName=Mr. Hassan&name=Morning group&gradeId=10");
        Host.click(home, "Update data");
        Host.pressDialog(DialogInterface.BUTTON_POSITIVE);
        // The default true means this passes only if confirming the dialog wrote false explicitly.
        assertFalse(Host.prefs().getBoolean(SharedKeys.dataWasSaved20, true));
        assertEquals(Home20Activity.class.getName(), Host.reload(home).getComponent().getClassName());
        // The group was posted with gradeId 10, so it is looked for among the grade-10 groups
        // built from preferences.
        assertTrue(Create.groupArray(Host.prefs(), SharedKeys.allGroups, 10).stream().anyMatch(g -> g.getGroupName().equals("Morning group")));

        Host.click(home, "Sign out");
        Host.pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Signing out must store grade code 0; the default -1 makes the assert fail if the key
        // were removed instead.
        assertEquals(0, Host.prefs().getInt(SharedKeys.gradeCode, -1));
        assertEquals(DorviVoActivity.class.getName(), Host.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aNewGroupIsAddedOnceAndLoadedAfterBack() {
        Activity home = Host.startTeacher();
        Host.click(home, "Menu");
        Host.click(home, "AddGroup");
        Activity add = Host.follow(home);
        // "Ev" has two characters, one fewer than the warning's minimum of three.
        type(add, R.id.et_GroupName20, "Ev");
        Host.click(add, "Add group");
        assertEquals("Group name must be 3 characters", warning(add, R.id.tv_GroupNameW20));
        type(add, R.id.et_GroupName20, "Evening group");
        Host.click(add, "Add group");
        // No grade is picked yet, so only the visibility of the grade warning is checked, not its
        // text.
        warning(add, R.id.tv_GroupGradeW20);
        Host.pick(add, R.id.sp_GroupGrade20, 3);
        Host.click(add, "Add group");
        // An emptied name field marks a successful add; the same name and grade are then sent
        // again, and the stub refuses them because it matches group names ignoring case and grades
        // exactly.
        assertTrue(Host.idleUntil(() -> ((EditText) add.findViewById(R.id.et_GroupName20)).getText().length() == 0));
        type(add, R.id.et_GroupName20, "Evening group");
        Host.pick(add, R.id.sp_GroupGrade20, 3);
        Host.click(add, "Add group");
        assertEquals("This Group is already exists", warning(add, R.id.tv_GroupNameW20));

        Host.click(add, "Back");   // reloads the data from the start
        assertFalse(Host.prefs().getBoolean(SharedKeys.dataWasSaved20, true));
        // Back must mark the saved data stale and lead to the home screen; after the reload, the
        // new group is among the grade-12 groups.
        assertEquals(Home20Activity.class.getName(), Host.reload(Host.follow(add)).getComponent().getClassName());
        assertTrue(Create.groupArray(Host.prefs(), SharedKeys.allGroups, 12).stream().anyMatch(g -> g.getGroupName().equals("Evening group")));
    }

    @Test
    public void aNewStudentIsAddedWithAPasswordAndAPhoneOnlyOnce() {
        Activity home = Host.startTeacher();
        Host.click(home, "Menu");
        Host.click(home, "AddStudent");
        Activity add = Host.follow(home);
        // The thread count is taken before any request, so that the check at the end can show the
        // adds left no extra threads.
        int threads = Host.volleyThreads();
        type(add, R.id.et_StudentName20, "Salma Nour");
        // Ten digits, one short of the eleven the warning asks for.
        type(add, R.id.et_StudentPhone20, "0151234567");
        Host.click(add, "Add student");
        assertEquals("Phone number must be 11 digit", warning(add, R.id.tv_StudentPhoneW20));
        type(add, R.id.et_StudentPhone20, "01512345678");
        Host.click(add, "Add student");
        warning(add, R.id.tv_StudentGradeW20);
        Host.pick(add, R.id.sp_StudentGrade20, 3);
        Host.click(add, "Add student");
        warning(add, R.id.tv_StudentGroupW20);
        Host.pick(add, R.id.sp_StudentGroup20, 1);
        Host.click(add, "Add student");
        // As with groups, an emptied phone field is the sign that the student was stored;
        // resending the same phone is then refused.
        assertTrue(Host.idleUntil(() -> ((EditText) add.findViewById(R.id.et_StudentPhone20)).getText().length() == 0));
        type(add, R.id.et_StudentPhone20, "01512345678");
        Host.pick(add, R.id.sp_StudentGrade20, 3);
        Host.pick(add, R.id.sp_StudentGroup20, 1);
        Host.click(add, "Add student");
        assertEquals("This phone number is already exists", warning(add, R.id.tv_StudentPhoneW20));
        assertTrue(Host.idleUntil(() -> Host.volleyThreads() <= threads));   // no queue is left running
        // the stand-in made the new student's password: the student can sign in with it
        String json = Host.post("teacher/getData.php", "");
        // The password search starts at the phone, and the stub's addStudent.php writes phone
        // before password, so the next password key belongs to the new student; 12 is the length
        // of "password":" with its quotes, so for "password":"4821" the substring is the four
        // digits up to the next quote.
        int at = json.indexOf("01512345678");
        String pass = json.substring(json.indexOf("\"password\":\"", at) + 12, json.indexOf("\"", json.indexOf("\"password\":\"", at) + 12));
        // The stub answers Code Not Found only after it finds the phone and the password matches,
        // so this reply proves the password was read correctly; the stub holds no codes, so any
        // code gives this reply.
        assertTrue(Host.post("third/signin.php", "phone=01512345678&pass=" + pass + "&code=ABCDEFGHIJKL").contains("Code Not Found"));
    }

    @Test
    public void studentDataIsShownAndUpdated() {
        Activity home = Host.startTeacher();
        Host.click(home, "Menu");
        Host.click(home, "Students");
        Activity data = Host.follow(home);
        // With nothing picked, Edit student shows the grade warning; once a grade is picked, it
        // shows the name warning.
        Host.click(data, "Edit student");
        warning(data, R.id.tv_SdGradeW20);
        Host.pick(data, R.id.sp_SdGrade20, 2);   // grade 11: Omar Adel
        Host.click(data, "Edit student");
        warning(data, R.id.tv_SdNamesW20);
        Host.pick(data, R.id.sp_SdNames20, 1);
        // Picking the name fills the details panel with the phone, password and group seeded for
        // that student.
        assertEquals(View.VISIBLE, data.findViewById(R.id.ll_StudentData).getVisibility());
        assertEquals("01233333333", ((TextView) data.findViewById(R.id.tv_SdPhone20)).getText().toString());
        assertEquals("4321", ((TextView) data.findViewById(R.id.tv_SdPass20)).getText().toString());
        assertEquals("Group B", ((TextView) data.findViewById(R.id.tv_SdGroup20)).getText().toString());
        Host.click(data, "Edit student");
        UpdateStudent20Activity update = Host.follow(data);
        assertEquals("Omar Adel", ((EditText) update.findViewById(R.id.et_UsName20)).getText().toString());
        type(update, R.id.et_UsName20, "Om");
        Host.click(update, "Save");
        // First a name that is too short, then a missing group, each give their own warning before
        // Save goes through.
        warning(update, R.id.tv_UsNameW20);
        type(update, R.id.et_UsName20, "Omar Adel Saad");
        Host.click(update, "Save");
        warning(update, R.id.tv_UsGroupW20);
        Host.pick(update, R.id.sp_UsGroup20, 1);
        Host.click(update, "Save");
        // A successful save returns to the home screen, and the new name is then in the server's
        // student data.
        assertEquals(Home20Activity.class.getName(), Host.awaitStarted(update).getComponent().getClassName());
        assertTrue(Host.post("teacher/getData.php", "").contains("Omar Adel Saad"));
    }

    @Test
    public void passwordChangeIsCheckedThenReachesTheServer() {
        Activity home = Host.startTeacher();
        Host.click(home, "Menu");
        Host.click(home, "Password");
        Activity screen = Host.follow(home);
        type(screen, R.id.et_CurrentPass20, "wrong");
        Host.click(screen, "Change password");
        // A wrong current password shows tv_CurrentPassW20, and a repeat that differs from the new
        // password shows tv_ReNewPassW20.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_CurrentPassW20).getVisibility());
        type(screen, R.id.et_CurrentPass20, "teach1");
        type(screen, R.id.et_NewPass20, "teach2");
        type(screen, R.id.et_ReNewPass20, "teach3");
        Host.click(screen, "Change password");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_ReNewPassW20).getVisibility());
        type(screen, R.id.et_ReNewPass20, "teach2");
        Host.click(screen, "Change password");
        // The change runs through exactly one started service, run here; the test then waits for
        // teach2 in preferences and signs in with it on the server, expecting state true.
        assertEquals(1, Host.runStartedServices());
        // The finally block restores teach1 even when an assert above fails.
        try {
            assertTrue(Host.idleUntil(() -> "teach2".equals(Host.prefs().getString(SharedKeys.userPassword20, ""))));
            assertTrue(Host.post("teacher/signin.php", "phone=01000000000&pass=teach2").contains("\"state\":true"));
        } finally {
            Host.post("teacher/updatePassword.php", "id=1&pass=teach1");   // the other tests sign in with it
        }
    }
}
