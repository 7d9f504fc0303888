/*
 * Signs a grade-12 student in. signIn checks the phone number and activation code locally, then
 * POSTs them with the password and a timestamp to the server through Volley. The reply body is
 * re-decoded as UTF-8, parsed as JSON and handed to SetData. On failure, SetData turns the
 * server's result string into a message. On success it stores the user's fields and the active
 * flag, hands the "results" array to SetResults and opens Home12Activity. SetResults parses the
 * results, sorts them, splits them into four kinds and saves each kind under its own key.
 * setMessage shows phone and account errors in TvSignIn and code errors in TvWrong.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.others.AllUrls;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignIn12Activity extends AppCompatActivity {

    EditText EtSignIn;
    EditText EtPassword;
    EditText EtActiveNum;

    TextView TvSignIn;
    TextView TvWrong;

    /**
     * These fields hold the last values read in signIn. getParams reads them again when Volley
     * builds the request body.
     */
    String phone;
    String password;
    String CodeNum;

    String SResponse;

    SharedPreferences ShP;

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_sign_in);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        EtSignIn = findViewById(R.id.et_SignIn12);
        EtPassword = findViewById(R.id.et_Password12);
        EtActiveNum = findViewById(R.id.et_ActiveNum12);

        TvSignIn = findViewById(R.id.tv_SignInW12);
        TvWrong = findViewById(R.id.tv_AWrong12);
        TvSignIn.setVisibility(View.INVISIBLE);
        TvWrong.setVisibility(View.INVISIBLE);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

    }

    //----------------------------------------------------------------------------------------------
    public void BackOC(View v) {
        onBackPressed();
    }

    //----------------------------------------------------------------------------------------------
    public void signIn(View v) {

        // Both messages are hidden first, so only the outcome of this attempt is on screen.
        TvSignIn.setVisibility(View.INVISIBLE);
        TvWrong.setVisibility(View.INVISIBLE);

        phone = EtSignIn.getText().toString();
        password = EtPassword.getText().toString();
        CodeNum = EtActiveNum.getText().toString();

        // Without a connected network the method returns without showing any message or sending
        // anything.
        if (!isNetworkAvailable())
            return;

        if (phone.equals("")) {
            setMessage(1, 1);
            return;
        }

        // Only the exact length passes, for example "01012345678". A 10- or 12-digit entry shows
        // message 2.
        if (phone.length() != 11) {
            setMessage(2, 1);
            return;
        }

        // substring(0, 3) cannot fail here because the length is already known to be 11. For
        // example, "01412345678" gives "014", which is not in the four allowed prefixes, so
        // message 3 shows.
        String first3 = phone.substring(0, 3);
        if (!first3.equals("010") && !first3.equals("011") && !first3.equals("012") && !first3.equals("015")) {
            setMessage(3, 1);
            return;
        }

        // The two length checks split code errors. Lengths 0 to 2 show "Enter activation code".
        // Any other length except 12 shows "Activation code is incorrect"; for example, "ABC123"
        // has 6 characters and gets message 12.
        if (CodeNum.length() < 3) {
            setMessage(11, 2);
            return;
        }

        if (CodeNum.length() != 12) {
            setMessage(12, 2);
            return;
        }

        // The dialog stays up until the success or the error listener dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Sign In");
        pDialog.setMessage("جار تسجيل الدخول ...\nقد يستغرق ذلك بعض الوقت :)");
        pDialog.show();

        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                AllUrls.Third + AllUrls.signIn, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    // Volley's StringRequest decodes a body as ISO-8859-1 when the reply names no
                    // charset. Percent-encoding the text back as ISO-8859-1 bytes and decoding
                    // those bytes as UTF-8 restores text that the server sent as UTF-8.
                    String r = URLEncoder.encode(response, "ISO-8859-1");
                    SResponse = URLDecoder.decode(r, "UTF-8");
                    requestQueue.getCache().clear();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonObject = new JSONObject(SResponse);
                    SetData(jsonObject);
                } catch (JSONException e) {
                    // A body that is not valid JSON shows the unexpected-error message.
                    e.printStackTrace();
                    setMessage(5, 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                VolleyLog.d("Volley Log", "Error: " + error.getMessage());
            }
        }) {

            // Volley sends this map as the form-encoded body of the POST, with keys phone, pass,
            // code and actTime. actTime comes from Create.date() at the moment the body is built.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("pass", password);
                params.put("code", CodeNum);
                params.put("actTime", Create.date());
                return params;
            }
        };
        // The listener stops the queue when its single request completes, whether it succeeded or
        // failed.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjectRequest);
    }

    //----------------------------------------------------------------------------------------------
    public void SetData(JSONObject jsonObject) {
        try {

            // A reply without a boolean "state" throws here. The catch at the end only prints the
            // stack trace, so no message shows.
            Boolean state = jsonObject.getBoolean("state");
            int h = -1;

            if (!state) {

                // The mapping runs in two steps: server text to h, then h to a message number and
                // target view. For example, "Code Not Found" gives h = 4, which shows message 12
                // in TvWrong. An unrecognised string leaves h at -1, and no message shows.
                switch (jsonObject.getString("result")) {
                    case "Password Wrong":
                        h = 2;
                        break;
                    case "Some Error":
                        h = 1;
                        break;
                    case "Phone Not Found":
                        h = 0;
                        break;
                    case "Code Not Found":
                        h = 4;
                        break;
                    case "Already Sign In":
                        h = 3;
                        break;
                    case "Used":
                        h = 5;
                        break;
                }

                switch (h) {
                    case 0:
                        setMessage(4, 1);
                        break;
                    case 1:
                        setMessage(5, 1);
                        break;
                    case 2:
                        setMessage(6, 1);
                        break;
                    case 3:
                        setMessage(7, 1);
                        break;
                    case 4:
                        setMessage(12, 2);
                        break;
                    case 5:
                        setMessage(13, 2);
                        break;
                }

            } else {
                JSONObject r = jsonObject.getJSONObject("result");
                int Id = r.getInt("id");
                int groupId = r.getInt("groupId");
                String cName = r.getString("name");
                String cPassword = r.getString("password");

                // Each value is written with its own apply, and active12 is written last among the
                // user fields.
                ShP.edit().putInt(SharedKeys.userId12, Id).apply();
                ShP.edit().putInt(SharedKeys.userGroupId12, groupId).apply();
                ShP.edit().putString(SharedKeys.userName12, cName).apply();
                ShP.edit().putString(SharedKeys.userPassword12, cPassword).apply();
                ShP.edit().putBoolean(SharedKeys.active12, true).apply();

                // A missing "results" array throws here, after the user fields and the active flag
                // are already saved but before SetResults runs and before navigation.
                JSONArray resultsWait = jsonObject.getJSONArray("results");
                SetResults(resultsWait);

                Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
                // finish comes first, so back from Home12Activity does not return to this form.
                finish();
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //----------------------------------------------------------------------------------------------
    public void SetResults(JSONArray jsonArray) {
        ArrayList<ResultModel> nResults = new ArrayList<>();
        nResults.clear();
        try {
            for (int u = 0; u < jsonArray.length(); u++) {
                JSONObject resu = jsonArray.getJSONObject(u);

                int Id = resu.getInt("id");
                int groupId = resu.getInt("groupId");
                int studentId = resu.getInt("studentId");
                String studentName = resu.getString("studentName");
                String resultId = resu.getString("resultId");
                // Scores arrive as JSON strings and are parsed with Float.parseFloat, so "7.5"
                // becomes 7.5f. Text such as "" or "n/a" throws NumberFormatException, which the
                // catch below handles.
                float diDeg = Float.parseFloat(resu.getString("diDeg"));
                float fDiDeg = Float.parseFloat(resu.getString("fDiDeg"));
                float chDeg = Float.parseFloat(resu.getString("chDeg"));
                float fChDeg = Float.parseFloat(resu.getString("fChDeg"));
                float degree = Float.parseFloat(resu.getString("degree"));
                float fDegree = Float.parseFloat(resu.getString("fDegree"));
                String rDay = resu.getString("rDay");
                String rTime = resu.getString("rTime");
                String lessonName = resu.getString("lessonName");
                int lessonCode = resu.getInt("lessonCode");
                String diKey = resu.getString("diKey");
                String chKey = resu.getString("chKey");
                String rDuration = resu.getString("rDuration");
                String rType = resu.getString("rType");

                ResultModel result = new ResultModel(Id, groupId, studentId, studentName, resultId,
                        diDeg, fDiDeg, chDeg, fChDeg, degree, fDegree, rDay, rTime, lessonName, lessonCode, diKey,
                        chKey, rDuration, rType);

                nResults.add(result);
            }
        } catch (JSONException | NumberFormatException e) {
            // A JSONException or a score that is not a number ends the loop. Entries parsed before
            // it are still saved below.
            e.printStackTrace();
        }

        // With nothing parsed, the method returns before saving, so the results already stored
        // under the four keys stay as they were.
        if (nResults.size() == 0)
            return;

        // The list is sorted by the ResultModel.ResultId comparator before splitting, so each
        // per-kind list keeps that order. ShowResults12Activity later reverses it for display.
        Collections.sort(nResults, ResultModel.ResultId);

        ArrayList<ResultModel> nChResults = new ArrayList<>();
        ArrayList<ResultModel> nDiResults = new ArrayList<>();
        ArrayList<ResultModel> nMiResults = new ArrayList<>();
        ArrayList<ResultModel> nFuResults = new ArrayList<>();

        nChResults.clear();
        nDiResults.clear();
        nMiResults.clear();
        nFuResults.clear();

        // Each result's type string is mapped first to an index and then to a list. A type other
        // than the four known ones leaves f at -1, and that result is dropped.
        for (int y = 0; y < nResults.size(); y++) {
            int f = -1;
            switch (nResults.get(y).getType()) {
                case "Choose":
                    f = 0;
                    break;
                case "Dictation":
                    f = 1;
                    break;
                case "Mini":
                    f = 2;
                    break;
                case "Full":
                    f = 3;
                    break;
            }

            switch (f) {
                case 0:
                    nChResults.add(nResults.get(y));
                    break;
                case 1:
                    nDiResults.add(nResults.get(y));
                    break;
                case 2:
                    nMiResults.add(nResults.get(y));
                    break;
                case 3:
                    nFuResults.add(nResults.get(y));
                    break;
            }
        }

        // Each of the four keys is written with its list, which is empty when the server sent no
        // result of that kind.
        Create.arrayToSave(nChResults, ShP, SharedKeys.chooseResults12);
        Create.arrayToSave(nDiResults, ShP, SharedKeys.dictationResults12);
        Create.arrayToSave(nMiResults, ShP, SharedKeys.miniResults12);
        Create.arrayToSave(nFuResults, ShP, SharedKeys.fullResults12);
    }
    //----------------------------------------------------------------------------------------------
    private void setMessage(int textNum, int inNum) {
        String messageToUser = "";
        switch (textNum) {
            case 1:
                messageToUser = "Enter phone number";
                break;
            case 2:
                messageToUser = "Phone number must be 11 digit";
                break;
            case 3:
                messageToUser = "That is't a phone number";
                break;
            case 4:
                messageToUser = "This phone number is not registered";
                break;
            case 5:
                messageToUser = "An unexpected error occurred\nPlease try again later";
                break;
            case 6:
                messageToUser = "Password is wrong";
                break;
            case 7:
                messageToUser = "This account already sign in at another device";
                break;

            case 11:
                messageToUser = "Enter activation code";
                break;
            case 12:
                messageToUser = "Activation code is incorrect";
                break;
            case 13:
                messageToUser = "This code has been used before";
                break;
        }

        // inNum picks the view: 1 is TvSignIn, 2 is TvWrong. Any other value shows nothing.
        if (inNum == 1) {
            TvSignIn.setText(messageToUser);
            TvSignIn.setVisibility(View.VISIBLE);
        } else if (inNum == 2) {
            TvWrong.setText(messageToUser);
            TvWrong.setVisibility(View.VISIBLE);
        }

    }
    //----------------------------------------------------------------------------------------------
    private boolean isNetworkAvailable() {
        // A missing ConnectivityManager counts as no network. The check returns true only when an
        // active network exists and reports itself connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Back always leads to Home12Activity, and finish keeps this form out of the back stack.
        Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
        finish();
        startActivity(intent);
    }

}
