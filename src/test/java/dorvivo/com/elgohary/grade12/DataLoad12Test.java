/*
 * Exercises the grade 12 data load. Each test saves gradeCode 12 so Host.launch() lands on
 * Splash12, which fills the preferences and then opens Home12. The tests check the stored item
 * counts and the integer flags, and drive the service's SetData by hand with JSON to reach its
 * "Error" and "Done" results. They also check the dialog shown without network, and that a splash
 * left early starts nothing afterwards while a load already under way still saves its data.
 */
package dorvivo.com.elgohary.grade12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.grade12.Home12Activity;
import dorvivo.com.elgohary.activity.grade12.Splash12Activity;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade12.GetDataService12;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The student's data load through Splash12 and GetDataService12. */
@RunWith(RobolectricTestRunner.class)
public class DataLoad12Test {

    /**
     * Runs before every test, so gradeCode 12 is always in place and Host.launch() routes to
     * Splash12, as the first test asserts.
     */
    @Before
    public void setUp() {
        Host.startBackend();
        Host.registerBound(GetDataService12.class);
        Host.prefs().edit().putInt(SharedKeys.gradeCode, 12).commit();
    }

    @Test
    public void loadsEverythingThenOpensHome() {
        // Volley thread count taken before the launch, so the last check can tell that the queues
        // opened by this load have ended.
        int threads = Host.volleyThreads();
        Activity splash = Host.launch();
        assertTrue(splash instanceof Splash12Activity);
        assertEquals(Home12Activity.class.getName(), Host.awaitStarted(splash).getComponent().getClassName());

        SharedPreferences p = Host.prefs();
        assertTrue(p.getBoolean(SharedKeys.dataWasSaved12, false));
        // Six lessons in all across the four kinds; summing them keeps the check independent of
        // how the lessons split between kinds.
        assertEquals(6, Create.lessonsArray(p, "Dictation").size() + Create.lessonsArray(p, "Choose").size()
                + Create.lessonsArray(p, "Mini").size() + Create.lessonsArray(p, "Full").size());
        // 52 questions in batches of 20: the third, short batch must be asked for too
        assertEquals(20, Create.dictationArrayFromCode(p, 3101).size() + Create.dictationArrayFromCode(p, 3102).size());
        // Choose questions for lessons 3101 and 3102 together, read under the chooseG key, total
        // ten.
        assertEquals(10, Create.chooseArrayFromCode(p, 3101, "chooseG").size() + Create.chooseArrayFromCode(p, 3102, "chooseG").size());
        assertEquals(3, Create.subPassageArray(p, 3101).size());
        assertEquals(7, Create.translationArray(p, SharedKeys.Translations).size());
        assertEquals(6, Create.translationArray(p, SharedKeys.FreeTranslations).size());
        assertEquals(2, Create.paragraphArray(p, SharedKeys.Paragraphs).size());
        assertEquals(1, Create.passageArray(p, SharedKeys.allPassageText).size());
        // the flags, by position
        assertEquals(5, p.getInt(SharedKeys.arabicWords12, 0));
        // Read with a default of 0, so each check passes only if the load actually stored the
        // value.
        assertEquals(15, p.getInt(SharedKeys.examTime12, 0));
        assertEquals(7, p.getInt(SharedKeys.quesVersion, 0));
        assertEquals(2, p.getInt(SharedKeys.miniDiDeg12, 0));
        // each request's queue stops once its answer is in
        assertTrue(Host.idleUntil(() -> Host.volleyThreads() <= threads));
    }

    @Test
    public void flagsWithoutABatchSizeOrWithNoQuestionsEndTheLoad() throws Exception {
        // Set up directly rather than through the splash, so the test can call getData and SetData
        // itself and read the public result field.
        GetDataService12 service = org.robolectric.Robolectric.setupService(GetDataService12.class);
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is removed only for the getData call and restored right after it,
        // leaving the connection as before for the SetData calls.
        shadowOf(cm).setActiveNetworkInfo(null);
        service.getData();   // opens the preferences and asks for nothing: the answers below stand for the server's
        shadowOf(cm).setActiveNetworkInfo(network);
        // Empty lessons and passage with a single flag of 52: the load ends with result "Error".
        service.SetData(new org.json.JSONObject("{lessons:[], passage:[], flags:[{state:52}]}"));
        assertEquals("Error", service.result);
        // A full set of thirteen flags whose first value is 0, with no lessons: the result becomes
        // "Done", which is polled since it need not be set when SetData returns.
        service.SetData(new org.json.JSONObject("{lessons:[], passage:[], flags:[{state:0},{state:20},{state:5},{state:4},"
                + "{state:5},{state:15},{state:5},{state:600000},{state:10000},{state:7},{state:2},{state:1},{state:1}]}"));
        assertTrue(Host.idleUntil(() -> "Done".equals(service.result)));
    }

    /**
     * Without network the splash shows an alert whose text is the NoInternetConnection string, and
     * dataWasSaved12 is still false afterwards.
     */
    @Test
    public void withoutNetworkShowsTheDialog() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Host.launch();
        assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.NoInternetConnection), shadowOf(dialog).getMessage().toString());
        assertTrue(!Host.prefs().getBoolean(SharedKeys.dataWasSaved12, false));
    }

    @Test
    public void leavingTheSplashEarlyEndsIt() {
        Activity splash = Host.launch();
        // Left before the load begins: after five idle seconds neither a dialog nor a next screen
        // has appeared.
        Host.leave(splash);
        Host.idleFor(5000);
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertEquals(null, Host.nextStarted(splash));

        Activity loading = Host.launch();
        Host.idleFor(2100);   // the load has begun
        Host.leave(loading);
        // Left after the load began: the data is still saved, yet two more idle seconds pass
        // without Home12 being started from the left screen.
        assertTrue(Host.idleUntil(() -> Host.prefs().getBoolean(SharedKeys.dataWasSaved12, false)));
        Host.idleFor(2000);
        assertEquals(null, Host.nextStarted(loading));
    }
}
