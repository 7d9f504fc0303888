/*
 * Checks that the launcher screen picks its next screen from the gradeCode integer saved in
 * preferences. For each code the value is written, the launcher is built and set up under
 * Robolectric, and the class of the intent it starts is compared for codes 0, 12 and 20.
 */
package dorvivo.com.elgohary.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.activity.common.GradeActivity;
import dorvivo.com.elgohary.activity.grade12.Splash12Activity;
import dorvivo.com.elgohary.activity.teacher.Splash20Activity;
import dorvivo.com.elgohary.others.SharedKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes on the saved gradeCode. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Returns the class name of the intent the launcher starts after being set up with the given
     * code saved.
     */
    private String routeFor(int gradeCode) {
        Host.prefs().edit().putInt(SharedKeys.gradeCode, gradeCode).commit();
        Activity start = Robolectric.buildActivity(dorvivo.com.elgohary.activity.common.DorviVoActivity.class).setup().get();
        return Host.nextStarted(start).getComponent().getClassName();
    }

    @Test
    public void routesOnGradeCode() {
        assertEquals(GradeActivity.class.getName(), routeFor(0));
        assertEquals(Splash12Activity.class.getName(), routeFor(12));
        assertEquals(Splash20Activity.class.getName(), routeFor(20));
    }
}
