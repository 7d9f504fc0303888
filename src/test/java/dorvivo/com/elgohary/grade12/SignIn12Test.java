/*
 * Exercises the grade-12 activation sign-in. tryIn fills the phone, password and code fields,
 * presses Sign in and waits for one warning line, so each assertion reads the text of one check.
 * The tries run in the order the screen applies its checks: phone format, then the code's form,
 * then the server's replies. The second test skips the network by handing SetData a reply, then
 * reads the saved account and the per-type result lists from preferences.
 */
package dorvivo.com.elgohary.grade12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dorvivo.com.elgohary.Host;
import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.grade12.Home12Activity;
import dorvivo.com.elgohary.activity.grade12.SignIn12Activity;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activation sign-in, its field checks and the server's refusals; success behind the check. */
@RunWith(RobolectricTestRunner.class)
public class SignIn12Test {

    private static String tryIn(Activity screen, String phone, String pass, String code, int warningId) {
        TextView warning = screen.findViewById(warningId);
        // The warning is cleared first, so the wait below ends only on this try's text and not on
        // the previous one.
        warning.setText("");
        ((EditText) screen.findViewById(R.id.et_SignIn12)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_Password12)).setText(pass);
        ((EditText) screen.findViewById(R.id.et_ActiveNum12)).setText(code);
        Host.click(screen, "Sign in");
        // The try fails if the warning never becomes visible with some text.
        assertTrue(Host.idleUntil(() -> warning.getVisibility() == View.VISIBLE && warning.getText().length() > 0));
        return warning.getText().toString();
    }

    @Test
    public void fieldChecksAndServerRefusalsAreShown() {
        Activity home = Host.startStudent();
        Host.click(home, "Menu");
        Host.click(home, "SignIn");
        Activity in = Host.follow(home);
        assertTrue(in instanceof SignIn12Activity);
        // Phone problems and the server's phone or password refusals appear on the phone line,
        // while code problems appear on the code line.
        int phoneLine = R.id.tv_SignInW12, codeLine = R.id.tv_AWrong12;
        assertEquals("Enter phone number", tryIn(in, "", "", "", phoneLine));
        // Ten digits fails the length check, which needs 11.
        assertEquals("Phone number must be 11 digit", tryIn(in, "0101111111", "", "", phoneLine));
        // Eleven digits starting 013 still fails the phone-number check.
        assertEquals("That is't a phone number", tryIn(in, "01311111111", "", "", phoneLine));
        // With a valid phone, the two-letter code "ab" is refused as not entered.
        assertEquals("Enter activation code", tryIn(in, "01011111111", "1234", "ab", codeLine));
        // The six-letter code "abcdef" gets past that check but is refused as incorrect.
        assertEquals("Activation code is incorrect", tryIn(in, "01011111111", "1234", "abcdef", codeLine));
        // A twelve-letter code passes the local checks, so the following tries reach the server.
        String code = "ABCDEFGHIJKL";
        // An unregistered number is refused with the phone-line warning.
        assertEquals("This phone number is not registered", tryIn(in, "01099999999", "1234", code, phoneLine));
        // A registered number with the wrong password is refused on the same line.
        assertEquals("Password is wrong", tryIn(in, "01011111111", "9999", code, phoneLine));
        // the stand-in holds no activation codes: the purchase check stays in force
        assertEquals("Activation code is incorrect", tryIn(in, "01011111111", "1234", code, codeLine));
        // None of the refused tries set the active flag.
        assertTrue(!Host.prefs().getBoolean(SharedKeys.active12, false));
    }

    @Test
    public void anAcceptedActivationSavesTheAccountAndSplitsTheResults() throws Exception {
        // The screen is opened directly, without going through the menu.
        SignIn12Activity in = Host.open(new android.content.Intent(Host.app(), SignIn12Activity.class));
        // r is the common head of each result object, and each entry appends its own id, resultId
        // and rType to close it.
        String r = "{'studentId':1,'groupId':1,'studentName':'Ahmed','diDeg':'1','fDiDeg':'2','chDeg':'3','fChDeg':'4','degree':'0',"
                + "'fDegree':'0','rDay':'d','rTime':'t','lessonName':'L','lessonCode':3101,'diKey':'','chKey':'','rDuration':'01M:00S',";
        // The reply has two Choose results out of id order, one each of Dictation, Mini and Full,
        // one of type Other, and an entry with an empty score and no type.
        in.SetData(new JSONObject("{'state':true,'result':{'id':1,'groupId':1,'name':'Ahmed Ali','password':'1234'},'results':["
                + r + "'id':1,'resultId':'1Id0302','rType':'Choose'}," + r + "'id':2,'resultId':'1Id0301','rType':'Choose'},"
                + r + "'id':3,'resultId':'1Id0303','rType':'Dictation'}," + r + "'id':4,'resultId':'1Id0304','rType':'Mini'},"
                + r + "'id':5,'resultId':'1Id0305','rType':'Full'}," + r + "'id':6,'resultId':'1Id0306','rType':'Other'},"
                + "{'id':7,'groupId':1,'studentId':1,'studentName':'Ahmed','resultId':'1Id0307','diDeg':''}]}"));   // a score left empty

        SharedPreferences p = Host.prefs();
        assertTrue(p.getBoolean(SharedKeys.active12, false));
        assertEquals(1, p.getInt(SharedKeys.userId12, 0));
        assertEquals("Ahmed Ali", p.getString(SharedKeys.userName12, ""));
        ArrayList<ResultModel> choose = Create.resultArray(p, SharedKeys.chooseResults12);
        // Only the two Choose results land in this list, and the lists checked below hold one
        // each. Neither the Other entry nor the incomplete entry is counted in them.
        assertEquals(2, choose.size());
        // "1Id0301" comes first although it was sent second.
        assertEquals("1Id0301", choose.get(0).getResultId());   // sorted by result id
        assertEquals(1, Create.resultArray(p, SharedKeys.dictationResults12).size());
        assertEquals(1, Create.resultArray(p, SharedKeys.miniResults12).size());
        assertEquals(1, Create.resultArray(p, SharedKeys.fullResults12).size());
        // A successful activation ends by starting Home12Activity.
        assertEquals(Home12Activity.class.getName(), Host.nextStarted(in).getComponent().getClassName());
    }
}
