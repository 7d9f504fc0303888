/*
 * Lets a teacher register a student with a name, phone, grade and group; it checks the phone and
 * both choices on the device, then POSTs everything with the stored teacher name to the teacher
 * add-student endpoint through Volley. The grade spinner drives the group spinner: picking a grade
 * sets gradeId and rebuilds the group list from groups held in preferences, while the empty grade
 * disables the group spinner. Two parallel lists, aligned by index, hold group names for display
 * and group ids for the request. SetData reads the JSON reply, setMessage sends every phone
 * warning to one TextView, and back returns to Home20Activity.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.MySpinnerAdapter;
import dorvivo.com.elgohary.model.GroupModel;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.others.AllUrls;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddStudent20Activity extends AppCompatActivity{

    Typeface TfBody, TfHead;

    Spinner SpGrade, SpGroup;
    EditText EtName, EtPhone;
    TextView TvGradeW, TvGroupW, TvPhoneW;
    ProgressDialog pDialog;
    SharedPreferences ShP;

    /**
     * Groups of the currently chosen grade, refilled on each grade change by setGroupSpinner.
     */
    ArrayList<GroupModel> allGroups = new ArrayList<>();
    List<String> grades = new ArrayList<>();
    /**
     * Kept parallel to groupsIds: entry i names the group whose id is groupsIds entry i, and
     * position 0 is the empty placeholder paired with id 0.
     */
    List<String> groupsNames = new ArrayList<>();
    List<Integer> groupsIds = new ArrayList<>();
    String name, phone, SResponse;

    /**
     * A value of 0 in either field means nothing is chosen; addStudent will not send until both
     * are non-zero.
     */
    int groupId = 0, gradeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_add_student);

        EtName = findViewById(R.id.et_StudentName20);
        EtPhone = findViewById(R.id.et_StudentPhone20);

        TvPhoneW = findViewById(R.id.tv_StudentPhoneW20);
        TvGradeW = findViewById(R.id.tv_StudentGradeW20);
        TvGroupW = findViewById(R.id.tv_StudentGroupW20);

        SpGrade = findViewById(R.id.sp_StudentGrade20);
        SpGroup = findViewById(R.id.sp_StudentGroup20);


        TvGradeW.setVisibility(View.INVISIBLE);
        TvGroupW.setVisibility(View.INVISIBLE);
        TvPhoneW.setVisibility(View.INVISIBLE);

        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

        // Without a connection the user gets a dialog that cannot be cancelled, and both of its
        // buttons go back to Home20Activity.
        if (! isNetworkAvailable()) {
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                        case DialogInterface.BUTTON_NEGATIVE:
                            onBackPressed();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.NoInternetConnection)
                    .setPositiveButton(R.string.agree, listener).setCancelable(false)
                    .setNegativeButton(R.string.cancel, listener).show();
        }

        setGradeSpinner();
    } // onCreate !



    /**
     * Click handler for the add button. Checks run in order (phone empty, phone length not 11,
     * phone prefix, grade, group), and each failure shows its own warning and returns before any
     * network work. The name is sent as entered.
     */
    public void addStudent(View v){

        TvPhoneW.setVisibility(View.INVISIBLE);
        TvGroupW.setVisibility(View.INVISIBLE);
        TvGradeW.setVisibility(View.INVISIBLE);

        phone = EtPhone.getText().toString();
        name = EtName.getText().toString();


        if (phone.equals("")) {
            setMessage(1);
            return;
        } else if (phone.length() != 11) {
            setMessage(2);
            return;
        } else {

            // Taking three characters cannot fail because the length is already known to be 11.
            // Only this prefix is compared: "01512345678" passes with "015", while "01312345678"
            // shows warning 3.
            String phoneDomain = phone.substring(0, 3);
            if (
                    !phoneDomain.equals("010") &&
                    !phoneDomain.equals("011") &&
                    !phoneDomain.equals("012") &&
                    !phoneDomain.equals("015")
            ) {
                setMessage(3);
                return;
            }
        }

        if (gradeId == 0) {
            TvGradeW.setVisibility(View.VISIBLE);
            return;
        } else if (groupId == 0) {
            TvGroupW.setVisibility(View.VISIBLE);
            return;
        }

        pDialog = new ProgressDialog(AddStudent20Activity.this);
        pDialog.setTitle("Add Student");
        pDialog.setMessage("جار تسجيل الطالب ...\nقد يستغرق ذلك بعض الوقت :)");
        pDialog.show();

        // As with groups, each submission gets its own queue, which is stopped after its one
        // request.
        final RequestQueue requestQueue = Volley.newRequestQueue(AddStudent20Activity.this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllUrls.Teacher + AllUrls.addStudent, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley Log", response);
                pDialog.dismiss();

                // re-decode the ISO-8859-1 body as UTF-8
                try {
                    // The body is round-tripped byte by byte: Latin-1 escapes are decoded again as
                    // UTF-8, so multi-byte text such as Arabic names comes out as proper
                    // characters.
                    SResponse = URLDecoder.decode(URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                    requestQueue.getCache().clear();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    // A reply that is not a JSON object ends in the catch, which shows the generic
                    // error toast.
                    JSONObject JsonResponse = new JSONObject(SResponse);
                    SetData(JsonResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AddStudent20Activity.this, "حدث خطأ ما... برجاء المحاولة في وقت لاحق.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                Toast.makeText(AddStudent20Activity.this, "حدث خطأ ما... برجاء المحاولة في وقت لاحق.", Toast.LENGTH_SHORT).show();
            }
        }){
            // Read by Volley when the request body is built, so all four values come from the last
            // validated submit; groupId is the id taken from groupsIds, not the spinner position.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("phone", phone);
                params.put("gradeId", gradeId + "");
                params.put("groupId", groupId + "");
                params.put("teacherName", ShP.getString(SharedKeys.userName20, SharedKeys.user20Def));

                return params;
            }
        };

        // The listener is added before the request is queued, so it is in place when that request
        // completes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    } // addStudent !


    /**
     * On success both text fields are cleared and the grade is set back to the placeholder, which
     * through the grade listener disables the group spinner again. Only "Already Exists" (phone
     * warning 4) and "Some Error" are handled on failure; other result strings do nothing.
     */
    public void SetData(JSONObject result){
        try {

            if (result.getBoolean("state")) {

                Toast.makeText(this, "تم إضافة الطالب بنجاح.", Toast.LENGTH_SHORT).show();

                EtName.setText("");
                EtPhone.setText("");
                SpGrade.setSelection(0);
                SpGroup.setSelection(0);

            } else {

                switch (result.getString("result")) {

                    case "Already Exists":
                        setMessage(4);
                        break;

                    case "Some Error":
                        Toast.makeText(this, "حدث خطأ ما... برجاء المحاولة في وقت لاحق.", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    } // SetData !



    /**
     * Maps a code to the phone warning text: 1 empty, 2 wrong length, 3 bad prefix, 4 duplicate.
     * Any other code shows an empty warning.
     */
    private void setMessage(int message) {

        String content = "";

        switch (message) {

            case 1: content = "Enter phone number"; break;
            case 2: content = "Phone number must be 11 digit"; break;
            case 3: content = "That is't a phone number"; break;
            case 4: content = "This phone number is already exists"; break;
        }

        TvPhoneW.setText(content);
        TvPhoneW.setVisibility(View.VISIBLE);
    }


    /**
     * The group spinner starts disabled until a real grade is chosen. The listener maps positions
     * 1 to 3 to grades 10 to 12 and rebuilds the group list, while position 0 disables the group
     * spinner.
     */
    private void setGradeSpinner() {

        SpGroup.setEnabled(false);

        grades.clear();
        grades.add("");
        grades.add(getResources().getString(R.string.grade10));
        grades.add(getResources().getString(R.string.grade11));
        grades.add(getResources().getString(R.string.grade12));

        MySpinnerAdapter mAdapter = new MySpinnerAdapter(getApplicationContext(), grades, "Grade");
        SpGrade.setAdapter(mAdapter);

        SpGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {

                    case 0:
                        gradeId = 0;
                        SpGroup.setEnabled(false);
                        break;

                    case 1:
                        gradeId = 10;
                        setGroupSpinner();
                        break;

                    case 2:
                        gradeId = 11;
                        setGroupSpinner();
                        break;

                    case 3:
                        gradeId = 12;
                        setGroupSpinner();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        SpGrade.setSelection(0);
    }



    /**
     * Rebuilds the group choices for the current gradeId, which the grade listener sets just
     * before calling this. Both lists are cleared and restarted with the placeholder so their
     * indexes stay aligned; two groups A and B give names ["", A, B] and ids [0, idA, idB].
     */
    private void setGroupSpinner() {

        SpGroup.setEnabled(true);

        allGroups.clear();
        // The groups come from Create.groupArray, given the preferences, the SharedKeys.allGroups
        // key and the chosen grade.
        allGroups.addAll(Create.groupArray(ShP, SharedKeys.allGroups, gradeId));

        groupsNames.clear();
        groupsIds.clear();
        groupsNames.add("");
        groupsIds.add(0);
        for (int i = 0; i < allGroups.size(); i++) {
            groupsNames.add(allGroups.get(i).getGroupName());
            groupsIds.add(allGroups.get(i).getId());
        }

        MySpinnerAdapter mAdapter = new MySpinnerAdapter(this, groupsNames, "Group");
        SpGroup.setAdapter(mAdapter);

        SpGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes groupsIds directly, so the placeholder gives groupId 0 and
                // blocks submission.
                groupId = groupsIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private boolean isNetworkAvailable() {

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;

        return network != null && network.isConnected();
    }


    public void BackOC(View v) {
        onBackPressed();
    }

    /**
     * Leaving writes no preference and just opens Home20Activity, with finish removing this screen
     * from the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Home20Activity.class);
        finish();
        startActivity(intent);
    }
}
