/*
 * Edits the name and group of the student held in AllData.selectedStudent and posts the change to
 * the teacher update endpoint with Volley. onCreate warns when no network is connected, pre-fills
 * the name, and fills the group spinner with the groups for the student's grade, and the spinner
 * listener keeps groupId in step with the selection. updateStudent validates the input, sends id,
 * name, groupId and the saved teacher name, re-decodes the response text and passes the parsed
 * JSON to SetData. SetData returns to Home20Activity when "state" is true. Back returns to
 * StudentsData20Activity.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.MySpinnerAdapter;
import dorvivo.com.elgohary.model.GroupModel;
import dorvivo.com.elgohary.model.StudentModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.others.AllUrls;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class UpdateStudent20Activity extends AppCompatActivity {

    EditText EtName;
    TextView TvNameW;
    TextView TvGroupW;
    Spinner SpGroup;

    SharedPreferences ShP;

    ProgressDialog pDialog;

    ArrayList<GroupModel> allGroups = new ArrayList<>();
    List<String> groupsNames = new ArrayList<>();
    List<Integer> groupsIds = new ArrayList<>();
    int groupId = 0;

    /**
     * This is read once when the activity is created, so it holds whichever student
     * StudentsData20Activity stored last.
     */
    StudentModel selectedStudent = AllData.selectedStudent;

    /**
     * name is a field because getParams runs later, when Volley builds the request body.
     */
    String name;
    String SResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_update_student);

        EtName = findViewById(R.id.et_UsName20);
        TvNameW = findViewById(R.id.tv_UsNameW20);
        TvGroupW = findViewById(R.id.tv_UsGroupW20);
        SpGroup = findViewById(R.id.sp_UsGroup20);

        TvGroupW.setVisibility(View.INVISIBLE);
        TvNameW.setVisibility(View.INVISIBLE);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);

        // The no-network dialog does not stop setup: the form is still filled below, and both
        // buttons lead back.
        if (!isNetworkAvailable()) {
            //alert for No Internet
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // The positive case falls through, so both buttons call onBackPressed.
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            onBackPressed();
                            break;
                    }
                }
            };

            new AlertDialog.Builder(this).setMessage(R.string.NoInternetConnection)
                    .setPositiveButton(R.string.agree, dialogClickListener).setCancelable(false)
                    .setNegativeButton(R.string.cancel, dialogClickListener).show();

        }

        EtName.setText(selectedStudent.getName());

        setGroupSpinner();
    }

    public void updateStudent(View view) {

        TvNameW.setVisibility(View.INVISIBLE);
        TvGroupW.setVisibility(View.INVISIBLE);

        name = EtName.getText().toString();
        // Names shorter than 3 characters are rejected. For example, "Al" fails and "Ali" passes.
        if (name.length() < 3) {
            TvNameW.setText("Name must be more than 3 char");
            TvNameW.setVisibility(View.VISIBLE);
            return;
        }
        // groupId 0 comes from the blank spinner entry, so the user must pick an actual group.
        if (groupId == 0) {
            TvGroupW.setVisibility(View.VISIBLE);
            return;
        }

        //if no problem
        pDialog = new ProgressDialog(UpdateStudent20Activity.this);
        pDialog.setTitle("Update Student");
        pDialog.setMessage("جار تعديل البيانات ...\nقد يستغرق ذلك بعض الوقت :)");
        pDialog.show();

        // A new queue is created for each update, and the finished listener added below stops it
        // once this request completes.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                AllUrls.Teacher + AllUrls.updateStudent,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("Volley Log", response);
                        pDialog.dismiss();

                        try {
                            // The response characters are URL-encoded as ISO-8859-1 bytes, and
                            // those bytes are then decoded as UTF-8, re-reading the reply text as
                            // UTF-8.
                            String iso = URLEncoder.encode(response, "ISO-8859-1");
                            String utf8 = URLDecoder.decode(iso, "UTF-8");
                            SResponse = utf8;
                            requestQueue.getCache().clear();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Malformed JSON ends in the generic error toast; a well-formed reply goes
                        // to SetData.
                        try {
                            JSONObject JsObject = new JSONObject(SResponse);
                            SetData(JsObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UpdateStudent20Activity.this, "حدث خطأ ما... برجاء المحاولة في وقت لاحق.", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.dismiss();
                VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                Toast.makeText(UpdateStudent20Activity.this, "حدث خطأ ما... برجاء المحاولة في وقت لاحق.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Values are sent as form parameters, and the numeric ids are turned into strings
                // by concatenating them with "".
                params.put("id", "" + selectedStudent.getId());
                params.put("name", name);
                params.put("groupId", "" + groupId);
                // When no user name is saved, the teacher name falls back to SharedKeys.user20Def.
                params.put("teacherName", ShP.getString(SharedKeys.userName20, SharedKeys.user20Def));

                return params;
            }
        };
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(postRequest);

    }

    public void SetData(JSONObject JsObject) {
        try {
            // If "state" is missing or not a boolean, getBoolean throws, and the catch below only
            // logs it, with no toast.
            boolean state = JsObject.getBoolean("state");
            if (state) {
                Toast.makeText(UpdateStudent20Activity.this, "تم تعديل البيانات بنجاح.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), Home20Activity.class);
                finish();
                startActivity(intent);
            } else {
                Toast.makeText(UpdateStudent20Activity.this, "حدث خطأ ما... برجاء المحاولة في وقت لاحق.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setGroupSpinner() {
        allGroups.clear();
        // Groups are filtered by the student's own grade, so only groups of that grade are
        // offered.
        allGroups.addAll(Create.groupArray(ShP, SharedKeys.allGroups, selectedStudent.getGrade()));

        groupsNames.clear();
        groupsIds.clear();
        groupsNames.add("");
        groupsIds.add(0);

        for (int i = 0; i < allGroups.size(); i++) {
            groupsNames.add(allGroups.get(i).getGroupName());
            groupsIds.add(allGroups.get(i).getId());
        }

        MySpinnerAdapter adapter = new MySpinnerAdapter(UpdateStudent20Activity.this, groupsNames, "Group");
        SpGroup.setAdapter(adapter);
        SpGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes groupsIds directly because both lists start with the 0
                // placeholder, so choosing the blank entry resets groupId to 0.
                groupId = groupsIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        // This returns false when the connectivity service is unavailable, when there is no active
        // network, or when the active network is not connected.
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            activeNetworkInfo = null;
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Back reopens the student list screen and finishes this one.
        Intent intent = new Intent(getApplicationContext(), StudentsData20Activity.class);
        finish();
        startActivity(intent);
    }
}
