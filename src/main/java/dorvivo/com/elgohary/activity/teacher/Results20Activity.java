/*
 * Lets a teacher choose a grade, a result type, and then either a group with a lesson or a single
 * student, and fetches the matching results from the server with a Volley POST. Spinner listeners
 * write the current choice into shared fields such as gradeId, type, groupId, lessonId and
 * studentId, and the button handlers check those fields before sending anything. On a successful
 * response, setResults turns the JSON into ResultModel objects and storeResults sorts or
 * aggregates them. The list is then saved to shared preferences under a key, and this screen is
 * replaced by the display screen for that key. Back navigation always leads to Home20Activity.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.MySpinnerAdapter;
import dorvivo.com.elgohary.model.GroupModel;
import dorvivo.com.elgohary.model.LessonModel;
import dorvivo.com.elgohary.model.ResultModel;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Results20Activity extends AppCompatActivity {

    LinearLayout LlGroup, LlStudent;
    TextView TvGradeW, TvTypeW, TvGroupW, TvLessonW, TvStudentW;
    RadioGroup RgTrT;
    RadioButton RbGroup, RbStudent;
    Spinner SpGrade, SpGroup, SpLesson, SpType, SpStudent;

    /**
     * Working lists that the spinner setup methods rebuild from shared preferences, and that
     * setResults and storeResults fill with the server results.
     */
    ArrayList<GroupModel> allGroups = new ArrayList<>();
    ArrayList<ResultModel> allResults = new ArrayList<>();
    ArrayList<LessonModel> allLessons = new ArrayList<>();
    /**
     * groupsNames and groupsIds are parallel lists, as are studentNames and studentIds, so a
     * spinner position indexes both. Index 0 of each pair holds the empty placeholder and the id
     * 0.
     */
    List<String> groupsNames = new ArrayList<>();
    List<Integer> groupsIds = new ArrayList<>();
    List<String> lessonsNames = new ArrayList<>();
    List<String> studentNames = new ArrayList<>();
    List<Integer> studentIds = new ArrayList<>();

    SharedPreferences ShP;
    ProgressDialog pDialog;
    /**
     * Zero ids and empty strings mean "nothing chosen yet", and the validation in showGroupResults
     * and showStudentResults relies on exactly those values.
     */
    int groupId = 0;
    int gradeId = 0;
    int studentId = 0;
    int lessonId = 0;
    String type = "";
    String lesson = "";
    /**
     * Holds the response body after the charset re-decoding, so the JSON parser reads correctly
     * decoded text.
     */
    String SResponse;
    /**
     * Selects the mode. Group mode uses the group and lesson spinners and aggregates Choose and
     * Dictation results, while student mode uses only the student spinner.
     */
    boolean isGroup = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_results);

        LlGroup = findViewById(R.id.ll_ResultGroup20);
        LlStudent = findViewById(R.id.ll_ResultStudent20);

        TvGradeW = findViewById(R.id.tv_ResultGradeW20);
        TvGroupW = findViewById(R.id.tv_ResultGroupW20);
        TvLessonW = findViewById(R.id.tv_ResultLessonW20);
        TvTypeW = findViewById(R.id.tv_ResultTypeW20);
        TvStudentW = findViewById(R.id.tv_ResultStudentW20);

        RgTrT = findViewById(R.id.rg_Results20);
        RbGroup = findViewById(R.id.rb_Group20);
        RbStudent = findViewById(R.id.rb_Student20);

        SpGrade = findViewById(R.id.sp_ResultGrade20);
        SpGroup = findViewById(R.id.sp_ResultGroup20);
        SpLesson = findViewById(R.id.sp_ResultLesson20);
        SpType = findViewById(R.id.sp_ResultType20);
        SpStudent = findViewById(R.id.sp_ResultStudent20);

        // This preferences file is both the source of the cached groups, lessons and students and
        // the place where the chosen names and the fetched results are written for the next
        // screen.
        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

        // Without a connection, the dialog cannot be dismissed by tapping outside it, and either
        // button leaves through onBackPressed. The spinner setup below still runs underneath the
        // dialog.
        if (!isNetworkAvailable()) {
            //show error when there is no internet connection and go back on either button
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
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
            builder.setMessage(R.string.NoInternetConnection).setPositiveButton(R.string.agree, dialogClickListener)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, dialogClickListener).show();
        }

        // Each setup method ends with setSelection(0), so the fields start at their placeholder
        // values before the mode listener is attached.
        setupGradeSpinner();
        setupTypeSpinner();

        // Switching mode hides both sections, shows the matching one and sets isGroup. It then
        // calls resetSpinners, which reads the new isGroup to decide which spinners to reset.
        RgTrT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LlGroup.setVisibility(View.GONE);
                LlStudent.setVisibility(View.GONE);

                switch (checkedId) {
                    case R.id.rb_Group20:
                        LlGroup.setVisibility(View.VISIBLE);
                        isGroup = true;
                        break;
                    case R.id.rb_Student20:
                        LlStudent.setVisibility(View.VISIBLE);
                        isGroup = false;
                        break;
                    default:
                        break;
                }
                resetSpinners();
            }
        });
        // Checking the group button through the widget fires the listener above whenever the check
        // state changes, so group mode is set up along the same path as a user tap.
        RbGroup.setChecked(true);
    }

    /**
     * Click handler for the group search button. Warnings are hidden first so that stale ones
     * clear, and then only the first missing choice is flagged, in the order grade, type, group,
     * lesson.
     */
    public void showGroupResults(View view) {
        TvGradeW.setVisibility(View.INVISIBLE);
        TvTypeW.setVisibility(View.INVISIBLE);
        TvGroupW.setVisibility(View.INVISIBLE);
        TvLessonW.setVisibility(View.INVISIBLE);

        if (gradeId == 0) {
            TvGradeW.setVisibility(View.VISIBLE);
            return;
        }
        if (type.equals("")) {
            TvTypeW.setVisibility(View.VISIBLE);
            return;
        }

        if (groupId == 0) {
            TvGroupW.setVisibility(View.VISIBLE);
            return;
        }

        if (lesson.equals("")) {
            // The lesson warning text is set again here because the response handler reuses this
            // view for the "no results" and "try later" messages.
            TvLessonW.setText(R.string.TrTLessonW);
            TvLessonW.setVisibility(View.VISIBLE);
            return;
        }

        // The dialog is dismissed in the success listener and in the error listener, so it closes
        // whether or not the request succeeds.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("جار تحميل درجات الطلاب...\nقد يستغرق ذلك بعض الوقت :)");
        pDialog.show();

        // A new queue is created for each search, and the finished listener added below stops it
        // once this single request completes.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AllUrls.Teacher + AllUrls.getGroupResult, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                Log.d("Volley Log", response);
                try {
                    // Volley decodes a body with the charset from the response headers and falls
                    // back to ISO-8859-1. Encoding back to ISO-8859-1 percent escapes recovers the
                    // raw bytes, and decoding those escapes as UTF-8 rebuilds multi-byte text such
                    // as Arabic names.
                    SResponse = URLDecoder.decode(
                            URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject json_resp = new JSONObject(SResponse);
                    requestQueue.getCache().clear();
                    // A true state carries a results array, and a false state carries a reason
                    // string in "result". Reasons other than the two handled here leave the view
                    // showing whatever text it last had.
                    boolean state = json_resp.getBoolean("state");
                    if (state) {
                        JSONArray all = json_resp.getJSONArray("results");
                        setResults(all, SharedKeys.groupResults);
                    } else {
                        String reason = json_resp.getString("result");
                        switch (reason) {
                            case "Not Found":
                                TvLessonW.setText(R.string.TrTNoResults);
                                break;
                            case "Some Error":
                                TvLessonW.setText(R.string.tryLater);
                                break;
                            default:
                                break;
                        }
                        TvLessonW.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Dismissing again here is harmless, because the dialog was already dismissed
                    // at the top of the listener.
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                VolleyLog.d("Volley Log", "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("id", groupId + "");
                params.put("lesson", lessonId + "");
                return params;
            }
        };
        // Stopping the queue after its only request keeps the per-search queue from leaving its
        // worker threads running.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Click handler for the single-student search. It follows the same flow as showGroupResults,
     * but checks only grade, type and student, posts only id and type, and shows server-side
     * failures on the student warning view.
     */
    public void showStudentResults(View view) {
        TvGradeW.setVisibility(View.INVISIBLE);
        TvTypeW.setVisibility(View.INVISIBLE);
        TvStudentW.setVisibility(View.INVISIBLE);

        if (gradeId == 0) {
            TvGradeW.setVisibility(View.VISIBLE);
            return;
        }

        if (type.equals("")) {
            TvTypeW.setVisibility(View.VISIBLE);
            return;
        }

        if (studentId == 0) {
            // The text is reset because a previous failed response may have replaced it with a "no
            // results" or "try later" message.
            TvStudentW.setText(R.string.TrTStudentW);
            TvStudentW.setVisibility(View.VISIBLE);
            return;
        }

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("جار تحميل درجات الطالب...\nقد يستغرق ذلك بعض الوقت :)");
        pDialog.show();

        final RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AllUrls.Teacher + AllUrls.getStudentResult, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                Log.d("Volley Log", response);
                try {
                    SResponse = URLDecoder.decode(
                            URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                    requestQueue.getCache().clear();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject json_resp = new JSONObject(SResponse);
                    boolean state = json_resp.getBoolean("state");
                    if (state) {
                        JSONArray all = json_resp.getJSONArray("results");
                        // The student results key makes setResults open the student display screen
                        // afterwards.
                        setResults(all, SharedKeys.studentResults);
                    } else {
                        String reason = json_resp.getString("result");
                        switch (reason) {
                            case "Not Found":
                                TvStudentW.setText(R.string.TrTNoResults);
                                break;
                            case "Some Error":
                                TvStudentW.setText(R.string.tryLater);
                                break;
                            default:
                                break;
                        }
                        TvStudentW.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                VolleyLog.d("Volley Log", "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", studentId + "");
                params.put("type", type);
                return params;
            }
        };
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Builds one ResultModel per array entry. Degree fields arrive as strings and are parsed with
     * Float.parseFloat, while id, groupId, studentId and lessonCode must be JSON numbers. The
     * local groupId and studentId shadow the fields, so the current selection is not changed by
     * parsing.
     */
    private void setResults(JSONArray all, String typeKey) {
        allResults.clear();

        try {
            for (int i = 0; i < all.length(); i++) {
                JSONObject obj = all.getJSONObject(i);
                int id = obj.getInt("id");
                int groupId = obj.getInt("groupId");
                int studentId = obj.getInt("studentId");
                String studentName = obj.getString("studentName");
                String resultId = obj.getString("resultId");
                float diDeg = Float.parseFloat(obj.getString("diDeg"));
                float fdiDeg = Float.parseFloat(obj.getString("fDiDeg"));
                float chDeg = Float.parseFloat(obj.getString("chDeg"));
                float fchDeg = Float.parseFloat(obj.getString("fChDeg"));
                float degree = Float.parseFloat(obj.getString("degree"));
                float fdegree = Float.parseFloat(obj.getString("fDegree"));
                String resultDay = obj.getString("rDay");
                String resultTime = obj.getString("rTime");
                String lessonName = obj.getString("lessonName");
                int lessonCode = obj.getInt("lessonCode");
                String diKey = obj.getString("diKey");
                String chKey = obj.getString("chKey");
                String duration = obj.getString("rDuration");
                String resultType = obj.getString("rType");

                ResultModel resultModel = new ResultModel(id, groupId, studentId,
                        studentName, resultId, diDeg, fdiDeg, chDeg, fchDeg, degree, fdegree,
                        resultDay, resultTime, lessonName, lessonCode, diKey, chKey,
                        duration, resultType);
                allResults.add(resultModel);
            }
            // The list is sorted or aggregated before it is saved, so the next screen reads it
            // ready to display.
            storeResults();
            // The list is stored under typeKey, the same key that then chooses which display
            // screen is opened.
            Create.arrayToSave(allResults, ShP, typeKey);

            // The switch matches the literal key values, so a display screen is picked only when
            // typeKey equals one of them. Any other key reopens this activity.
            Intent intent = new Intent(getApplicationContext(), Results20Activity.class);
            switch (typeKey) {
                case "groupResults":
                    intent = new Intent(getApplicationContext(), ShowGroupResults20Activity.class);
                    break;
                case "studentResults":
                    intent = new Intent(getApplicationContext(), ShowStudentResults20Activity.class);
                    break;
                default:
                    break;
            }
            // Calling finish before startActivity takes this screen out of the back stack, so
            // returning from the results does not land here.
            finish();
            startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For Mini and Full, and for one student's results, the per-result list is only sorted by
     * student name. For a group's Choose and Dictation, it is replaced by one entry per student of
     * the group, carrying that student's summed degrees.
     */
    private void storeResults() {
        // Each model prepares its user name before the sorting or aggregation below.
        for (int i = 0; i < allResults.size(); i++) {
            allResults.get(i).setupUserName();
        }

        // Per-result lists are kept for Mini and Full, and for any search in student mode. Only
        // group searches of Choose or Dictation fall through to the per-student summing.
        if (type.equals("Mini") || type.equals("Full") || !isGroup) {
            Collections.sort(allResults, ResultModel.StuName);
            return;
        }

        ArrayList<ResultModel> allStudents = new ArrayList<>();
        allStudents.clear();
        // The base entries come from the stored group results for the selected groupId. If there
        // are none, allResults keeps the raw server list without sorting.
        allStudents.addAll(Create.groupResults(ShP, groupId));
        if (allStudents.size() == 0)
            return;

        // sum each student's degrees over all results of the selected type
        for (int i = 0; i < allStudents.size(); i++) {
            int sId = allStudents.get(i).getStudentId();
            float totalDi = 0;
            float fTotalDi = 0;
            // Every result is scanned for every student. For example, a student with two Dictation
            // results of diDeg 8 and 9 and fDiDeg 10 and 10 ends with totals of 17 and 20.
            for (int j = 0; j < allResults.size(); j++) {
                if (allResults.get(j).getStudentId() == sId) {
                    if (type.equals("Dictation")) {
                        totalDi += allResults.get(j).getDiDeg();
                        fTotalDi += allResults.get(j).getFDiDeg();
                    } else if (type.equals("Choose")) {
                        totalDi += allResults.get(j).getChDeg();
                        fTotalDi += allResults.get(j).getFChDeg();
                    }
                }
            }

            if (type.equals("Dictation")) {
                allStudents.get(i).setDiDeg(totalDi);
                allStudents.get(i).setFDiDeg(fTotalDi);
                Collections.sort(allStudents, ResultModel.StuDiResult);
            } else if (type.equals("Choose")) {
                allStudents.get(i).setChDeg(totalDi);
                allStudents.get(i).setFChDeg(fTotalDi);
                Collections.sort(allStudents, ResultModel.StuChResult);
            }
        }
        // The per-student totals replace the per-result list that the caller then saves.
        allResults.clear();
        allResults.addAll(allStudents);
    }

    /**
     * Maps spinner positions 1, 2 and 3 to grade ids 10, 11 and 12, with position 0 meaning no
     * grade. The group spinner stays disabled until setupGroupSpinner runs for a chosen grade.
     */
    private void setupGradeSpinner() {
        SpGroup.setEnabled(false);
        final ArrayList<String> grades = new ArrayList<>();
        grades.clear();
        grades.add("");
        grades.add(getResources().getString(R.string.grade10));
        grades.add(getResources().getString(R.string.grade11));
        grades.add(getResources().getString(R.string.grade12));
        MySpinnerAdapter adapter;
        adapter = new MySpinnerAdapter(getApplicationContext(), grades, "Grade");
        SpGrade.setAdapter(adapter);
        SpGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                switch (position) {
                    case 0:
                        gradeId = 0;
                        SpGroup.setEnabled(false);
                        break;
                    case 1:
                        gradeId = 10;
                        break;
                    case 2:
                        gradeId = 11;
                        break;
                    case 3:
                        gradeId = 12;
                        break;
                    default:
                        break;
                }
                // Group and lesson lists are filtered by grade, so every grade change rebuilds the
                // spinners for the current mode and resets their selections to the placeholder.
                if (gradeId != 0) {
                    if (isGroup) {
                        setupGroupSpinner();
                        setupLessonSpinner();
                    } else
                        setupStudentSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selecting the placeholder runs the listener and initialises gradeId to 0.
        SpGrade.setSelection(0);
    }

    /**
     * The labels "Mini Exams" and "Full Exams" map to "Mini" and "Full". storeResults compares
     * against these values and the request sends them as the type.
     */
    private void setupTypeSpinner() {
        final ArrayList<String> types = new ArrayList<>();
        types.clear();
        types.add("");
        types.add("Choose");
        types.add("Dictation");
        types.add("Mini Exams");
        types.add("Full Exams");
        MySpinnerAdapter adapter;
        adapter = new MySpinnerAdapter(getApplicationContext(), types, "Type");
        SpType.setAdapter(adapter);
        SpType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        type = "";
                        break;
                    case 1:
                        type = "Choose";
                        break;
                    case 2:
                        type = "Dictation";
                        break;
                    case 3:
                        type = "Mini";
                        break;
                    case 4:
                        type = "Full";
                        break;
                    default:
                        break;
                }
                // The lessons offered depend on both type and grade, so in group mode a new type
                // rebuilds the lesson spinner and resets the lesson to the placeholder.
                if (!type.equals("") && isGroup) {
                    setupLessonSpinner();
                }
                // The chosen type is written to AllData.resultsType on every selection, including
                // the empty placeholder.
                AllData.resultsType = type;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SpType.setSelection(0);
    }

    /**
     * Rebuilds the group choices for the current gradeId, with the placeholder at index 0. A
     * selection stores the group id and writes the group name to preferences, and the placeholder
     * writes an empty name.
     */
    private void setupGroupSpinner() {
        allGroups.clear();
        allGroups.addAll(Create.groupArray(ShP, SharedKeys.allGroups, gradeId));
        groupsNames.clear();
        groupsIds.clear();
        groupsNames.add("");
        groupsIds.add(0);
        for (int i = 0; i < allGroups.size(); i++) {
            groupsNames.add(allGroups.get(i).getGroupName());
            groupsIds.add(allGroups.get(i).getId());
        }
        MySpinnerAdapter adapter;
        adapter = new MySpinnerAdapter(Results20Activity.this, groupsNames, "Group");
        SpGroup.setAdapter(adapter);
        SpGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                groupId = groupsIds.get(position);
                SharedPreferences.Editor editor = ShP.edit();
                editor.putString(SharedKeys.groupName, groupsNames.get(position)).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The spinner is enabled only after its adapter and listener are in place. Selecting
        // position 0 then puts groupId back to 0.
        SpGroup.setEnabled(true);
        SpGroup.setSelection(0);
    }

    /**
     * Lists the lessons for the current type and grade. lessonsNames has the placeholder at index
     * 0, so position n maps to allLessons index n - 1. For example, position 3 reads the code of
     * allLessons.get(2).
     */
    private void setupLessonSpinner() {
        allLessons.clear();
        allLessons.addAll(Create.teacherLessonsArray(ShP, type, gradeId));
        lessonsNames.clear();
        lessonsNames.add("");
        for (int i = 0; i < allLessons.size(); i++) {
            lessonsNames.add(allLessons.get(i).getName());
        }
        MySpinnerAdapter adapter;
        adapter = new MySpinnerAdapter(Results20Activity.this, lessonsNames, "Lesson");
        SpLesson.setAdapter(adapter);
        SpLesson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                lesson = lessonsNames.get(position);
                // Choosing the placeholder clears lesson, which makes showGroupResults ask for a
                // lesson again, but it leaves lessonId and the saved exam name unchanged.
                if (position != 0) {
                    lessonId = allLessons.get(position - 1).getCode();
                    SharedPreferences.Editor editor = ShP.edit();
                    editor.putString(SharedKeys.examName, lessonsNames.get(position)).apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SpLesson.setSelection(0);
    }

    /**
     * Rebuilds the student choices for the current gradeId with a placeholder at index 0, in the
     * same way as setupGroupSpinner. Each selection stores the id and writes the student name to
     * preferences.
     */
    private void setupStudentSpinner() {
        ArrayList<StudentModel> all = new ArrayList<>();
        all.clear();
        all.addAll(Create.studentArray(ShP, SharedKeys.allStudents, gradeId));
        studentNames.clear();
        studentIds.clear();
        studentNames.add("");
        studentIds.add(0);
        for (int i = 0; i < all.size(); i++) {
            studentNames.add(all.get(i).getName());
            studentIds.add(all.get(i).getId());
        }
        MySpinnerAdapter adapter;
        adapter = new MySpinnerAdapter(Results20Activity.this, studentNames, "Student");
        SpStudent.setAdapter(adapter);
        SpStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                studentId = studentIds.get(position);
                SharedPreferences.Editor editor = ShP.edit();
                editor.putString(SharedKeys.studentName, studentNames.get(position)).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SpStudent.setSelection(0);
    }

    /**
     * Returns the spinners for the current mode to their placeholders, which runs each listener
     * and clears the matching field.
     */
    private void resetSpinners() {
        SpGrade.setSelection(0);
        SpType.setSelection(0);
        if (isGroup) {
            SpGroup.setSelection(0);
            SpLesson.setSelection(0);
        } else
            SpStudent.setSelection(0);
    }

    /**
     * Reports a connection only when a connectivity service exists and its active network reports
     * itself as connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Click handler for the back button in the layout.
     */
    public void BackOC(View view) {
        onBackPressed();
    }

    /**
     * Back always opens Home20Activity and finishes this screen, instead of returning to whatever
     * screen came before. The no-network dialog uses the same path.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Home20Activity.class);
        finish();
        startActivity(intent);
    }
}
