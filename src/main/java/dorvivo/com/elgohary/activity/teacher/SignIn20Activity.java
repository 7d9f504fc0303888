/*
 * Signs a teacher in by checking the phone number format locally, posting the phone and password
 * to the teacher sign-in URL with Volley, and parsing the JSON reply. A reply whose "state" is
 * true carries the user's id, name and password. These are saved in shared preferences together
 * with grade code 20, and the screen then moves to Splash20Activity. Each failure path that
 * reports an error shows one fixed message in TvSignIn, chosen by its code in setMessage.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.common.GradeActivity;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.others.AllUrls;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignIn20Activity extends AppCompatActivity {

    EditText EtSignIn, EtPassword;
    TextView TvSignIn;

    SharedPreferences ShP;
    /**
     * phone and password are copied from the inputs on each sign-in attempt, so getParams sends
     * the values current at that press.
     */
    String phone, password, SResponse;

    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_sign_in);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        EtSignIn = findViewById(R.id.et_SignIn20);
        EtPassword = findViewById(R.id.et_Password20);
        TvSignIn = findViewById(R.id.tv_SignInW20);
        // Hidden until setMessage shows an error.
        TvSignIn.setVisibility(View.INVISIBLE);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);
    }


    public void signIn(final View v) {

        // Clears the previous error before a new attempt.
        TvSignIn.setVisibility(View.INVISIBLE);

        phone = EtSignIn.getText().toString();
        password = EtPassword.getText().toString();

        // Without a connection the method returns silently, showing no message.
        if (isNetworkAvailable()) {

            if (phone.equals("")) {

                setMessage(1);
                return;
            }
            // The length check runs before substring(0, 3), so the prefix is only read from an
            // 11-character string.
            if (phone.length() != 11) {

                setMessage(2);
                return;
            }
            // Only accepted mobile prefixes
            String first = phone.substring(0, 3);
            if (!first.equals("010")
                    && !first.equals("011")
                    && !first.equals("012")
                    && !first.equals("015")) {

                setMessage(3);
                return;
            }

            // The dialog is dismissed in both the success listener and the error listener.
            pDialog = new ProgressDialog(this);
            pDialog.setTitle("Sign In");
            pDialog.setMessage("جار تسجيل الدخول ...\nقد يستغرق ذلك بعض الوقت :)");
            pDialog.show();

            // A new queue is made for each attempt; the finished listener added below stops it
            // once this request completes.
            final RequestQueue queue = Volley.newRequestQueue(SignIn20Activity.this);
            StringRequest signIn = new StringRequest(Request.Method.POST, AllUrls.Teacher + AllUrls.signIn
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Volley Log", "Sign in response received");
                    pDialog.dismiss();

                    // Volley's StringRequest decodes the body with the charset from the response
                    // headers, falling back to ISO-8859-1. Encoding the text back with ISO-8859-1
                    // recovers the original bytes as percent escapes, which are then decoded as
                    // UTF-8.
                    try {

                        // Re-decode the response as UTF-8
                        SResponse = URLDecoder.decode(URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                        queue.getCache().clear();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    JSONObject json;
                    try {

                        // A body that does not parse as JSON shows the generic error message 5.
                        json = new JSONObject(SResponse);
                        SetData(json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        setMessage(5);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                    setMessage(5);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    // The request sends the form fields "phone" and "pass".
                    params.put("phone", phone);
                    params.put("pass", password);

                    return params;
                }
            };

            // Stopping the queue once the request finishes ends the worker threads for this
            // attempt.
            queue.addRequestFinishedListener(request -> queue.stop());
            queue.add(signIn);
        }
    }

    public void SetData(JSONObject json) {
        try {

            // When state is false, the message comes from the "result" string; a string other than
            // the three listed shows nothing.
            if (!json.getBoolean("state")) {

                switch (json.getString("result")) {

                    case "Phone Not Found" : setMessage(4); break;
                    case "Some Error" : setMessage(5); break;
                    case "Password Wrong" : setMessage(6); break;
                }

            } else {

                // On success, "result" is an object rather than a string.
                JSONObject result = json.getJSONObject("result");

                int id = result.getInt("id");
                String name = result.getString("name");
                String password  = result.getString("password");

                // Each value is written through its own editor with apply(), which commits to
                // memory at once and to disk asynchronously.
                ShP.edit().putInt(SharedKeys.userId20, id).apply();
                ShP.edit().putString(SharedKeys.userName20, name).apply();
                ShP.edit().putString(SharedKeys.userPassword20, password).apply();

                ShP.edit().putInt(SharedKeys.gradeCode, 20).apply();

                // Finishing before starting the splash means back from the splash cannot return to
                // this screen.
                Intent i = new Intent(getApplicationContext(), Splash20Activity.class);
                finish();
                startActivity(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void setMessage(int msgId) {

        // A code outside 1 to 6 leaves the text empty but still makes the view visible.
        String str = "";

        switch (msgId) {

            case 1: str = "Enter phone number"; break;
            case 2: str = "Phone number must be 11 digit"; break;
            case 3: str = "That is't a phone number"; break;
            case 4: str = "This phone number is not registered"; break;
            case 5: str = "An unexpected error occurred\nPlease try again later"; break;
            case 6: str = "Password is wrong"; break;
        }

        TvSignIn.setText(str);
        TvSignIn.setVisibility(View.VISIBLE);
    }

    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public void BackOC(View view) {

        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Back leaves for GradeActivity and finishes this screen.
        Intent i = new Intent(getApplicationContext(), GradeActivity.class);
        finish();
        startActivity(i);
    }
}
