/*
 * Lets a teacher pick a grade and a lesson, then loads that lesson's multiple-choice questions
 * from the server. The grade spinner sets a grade prefix, and tapping a lesson row calls GetInt,
 * which sends a GET request with the prefix joined to the lesson code. The JSON reply goes to
 * SetQuestions, which keeps the active questions of two choice categories, copies them into
 * AllData.allQuestions and opens QuesChoose20Activity. If none are left, a toast is shown and the
 * screen stays open.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.LAdapter;
import dorvivo.com.elgohary.adapter.MySpinnerAdapter;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.LModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.AllUrls;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lessons20Activity extends AppCompatActivity {

    Spinner SpNum;
    TextView TvNumW;


    /**
     * Lesson rows from AllData.lessons(); list position i maps to lessons.get(i).
     */
    ArrayList<LModel> lessons = new ArrayList<>();
    ArrayList<ChooseModel> Questions = new ArrayList<>();

    ListView listView;
    LAdapter adapter;

    /**
     * grade holds "0" when no grade is chosen, otherwise a prefix from the spinner; sResponse
     * holds the last decoded reply body.
     */
    String sResponse, grade;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_20_lessons);

        SpNum = findViewById(R.id.sp_C20Num);
        TvNumW = findViewById(R.id.tv_C20NumW);

        listView = findViewById(R.id.lv_Choose20);

        lessons.clear();
        lessons = AllData.lessons();


        setSpinner();

        adapter = new LAdapter(lessons, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setClickable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GetInt(lessons.get(i));
            }
        });

    }

    public void GetInt(LModel lessonModel) {

        TvNumW.setVisibility(View.INVISIBLE);

        // Without a grade only the warning is shown and no request is sent.
        if(grade.equals("0")) {
            TvNumW.setVisibility(View.VISIBLE);

        } else {
            // The prefix and lesson code are joined as text, e.g. grade 21 and lesson code 5 give
            // code 215.
            String code = grade + lessonModel.getCode();
            String url = AllUrls.Teacher + AllUrls.getLessonQuestions + "?code=" + code;

            // A new queue is made for each request; the finished listener below stops it once its
            // only request completes, whether it succeeds or fails.
            RequestQueue queue = Volley.newRequestQueue(this);

            StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d("Volley Log", response);
                            try {
                                // Percent-encodes the reply as ISO-8859-1 bytes and decodes those
                                // bytes as UTF-8, which turns UTF-8 text that was read as Latin-1
                                // back into the right characters. URLEncoder turns spaces into +
                                // and + into %2B, so both survive the round trip.
                                sResponse = URLDecoder.decode(
                                        URLEncoder.encode(response,"ISO-8859-1"), "UTF-8");
                                // Clears the queue's cache so a later request does not get a
                                // cached reply.
                                queue.getCache().clear();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            JSONObject jOB = null;
                            try {
                                // A reply that is not a JSON object ends here with an error toast
                                // and no screen change.
                                jOB = new JSONObject(sResponse);
                                SetQuestions(jOB);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(Lessons20Activity.this, "حدث خطأ ما... برجاء المحاولة في وقت لاحق.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                            Toast.makeText(Lessons20Activity.this, "حدث خطأ ما... برجاء المحاولة في وقت لاحق.", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            queue.addRequestFinishedListener(request -> queue.stop());
            queue.add(postRequest);

        }


    }

    /**
     * If "questions" is missing, jArray stays empty and the no-questions path below runs.
     */
    public void SetQuestions(JSONObject jOB) {

        JSONArray jArray = new JSONArray();

        try {
            jArray = jOB.getJSONArray("questions");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Questions.clear();

        // A missing or wrongly typed field in any entry stops the loop there, keeping the entries
        // already added.
        try {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jOB1 = jArray.getJSONObject(i);

                int id = jOB1.getInt("id");
                String staticId = jOB1.getString("staticId");
                int lessonCode = jOB1.getInt("lessonCode");

                String category = jOB1.getString("category");
                String question = jOB1.getString("question");
                String chooseA = jOB1.getString("chooseA");
                String chooseB = jOB1.getString("chooseB");
                String chooseC = jOB1.getString("chooseC");
                String chooseD = jOB1.getString("chooseD");
                String numberOfChoose = jOB1.getString("numberOfChoose");
                String answer = jOB1.getString("answer");

                boolean isActive = jOB1.getBoolean("isActive");

                ChooseModel question1 = new ChooseModel(id, staticId, lessonCode, question, chooseA, chooseB
                        , chooseC, chooseD, numberOfChoose, answer, answer);

                // Only active questions with category chooseG or chooseV are kept; other entries
                // are skipped without notice.
                if(isActive && (category.equals("chooseG")||category.equals("chooseV")))
                    Questions.add(question1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The shared static list is replaced, not appended to, so questions from an earlier lesson
        // do not carry over.
        AllData.allQuestions.clear();
        AllData.allQuestions.addAll(Questions);

        Log.d("", "SetQuestions1: "+Questions.size());
        Log.d("", "SetQuestions2: "+ AllData.allQuestions.size());


        if (AllData.allQuestions.size()==0) {
            Toast.makeText(this,"لا توجد اسئلة", Toast.LENGTH_SHORT).show();
        } else {
            // This screen finishes before the questions screen starts, so back from there does not
            // return here.
            Intent i = new Intent(getApplicationContext(), QuesChoose20Activity.class);
            finish();
            startActivity(i);
        }


    }


    private void setSpinner() {
        List<String> choose = new ArrayList<>();
        choose.clear();
        choose.add("");
        choose.add(getResources().getString(R.string.grade10));
        choose.add(getResources().getString(R.string.grade11));
        choose.add(getResources().getString(R.string.grade12));


        MySpinnerAdapter adapterChoose = new MySpinnerAdapter(getApplicationContext(), choose, "Grade");


        SpNum.setAdapter(adapterChoose);
        SpNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 maps to "0", which GetInt treats as no grade; positions 1 to 3 give
                // the prefixes 11, 21 and 31, which are put before the lesson code.
                switch (i) {
                    case 0:
                        grade = "0";
                        break;
                    case 1:
                        grade = "11";
                        break;
                    case 2:
                        grade = "21";
                        break;
                    case 3:
                        grade = "31";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        SpNum.setSelection(0);

    }

    public void BackOC(View v) {
        onBackPressed();
    }

    /**
     * Back, and the BackOC button, finish this screen and open the teacher home screen.
     */
    @Override
    public void onBackPressed() {

        Intent homeIntent = new Intent(getApplicationContext(), Home20Activity.class);
        finish();
        startActivity(homeIntent);

    }
}
