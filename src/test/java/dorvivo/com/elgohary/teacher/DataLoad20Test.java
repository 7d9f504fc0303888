/*
 * Runs the teacher app's first launch. setUp starts the backend, registers the data service for
 * binding and sets grade code 20, so launch opens Splash20Activity. One test lets the load finish
 * and reads what was saved, and the other leaves the splash before the load ends.
 */
package dorvivo.com.elgohary.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.activity.teacher.Home20Activity;
import dorvivo.com.elgohary.activity.teacher.Splash20Activity;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade20.GetDataService20;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher's data load through Splash20 and GetDataService20. */
@RunWith(RobolectricTestRunner.class)
public class DataLoad20Test {

    @Before
    public void setUp() {
        Host.startBackend();
        // The service is bound, not started, so Robolectric has to be told to connect it.
        Host.registerBound(GetDataService20.class);
        // commit writes the grade code synchronously, before launch reads it.
        Host.prefs().edit().putInt(SharedKeys.gradeCode, 20).commit();
    }

    @Test
    public void loadsEverythingThenOpensHome() {
        Activity splash = Host.launch();
        assertTrue(splash instanceof Splash20Activity);
        // Blocks until the splash starts Home20Activity, which happens once loading is done.
        assertEquals(Home20Activity.class.getName(), Host.awaitStarted(splash).getComponent().getClassName());

        SharedPreferences p = Host.prefs();
        assertTrue(p.getBoolean(SharedKeys.dataWasSaved20, false));
        // Two Mini lessons are saved between grades 10 and 12.
        assertEquals(2, Create.teacherLessonsArray(p, "Mini", 10).size() + Create.teacherLessonsArray(p, "Mini", 12).size());
        assertEquals(2, Create.studentArray(p, SharedKeys.allStudents, 12).size());
        assertEquals(1, Create.groupArray(p, SharedKeys.allGroups, 11).size());
        // 52 questions in batches of 20: dictation apart, every other category goes to allChoose
        assertEquals(10, Create.dictationArrayFromCode(p, 3102).size());
        // Both chooseV and translate are read from allChoose, filtered by lesson and category.
        assertEquals(5, Create.chooseArrayFromCode(p, 3101, "chooseV").size());
        assertEquals(7, Create.chooseArrayFromCode(p, 3101, "translate").size());
    }

    @Test
    public void leavingTheSplashEarlyEndsIt() {
        Activity splash = Host.launch();
        Host.leave(splash);
        // After leaving, five seconds of idling shows neither a dialog nor a started Home.
        Host.idleFor(5000);
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertEquals(null, Host.nextStarted(splash));
    }
}
