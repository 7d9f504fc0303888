/*
 * Lets a grade 12 student pick a question count and a lesson, then builds a multiple-choice quiz
 * from two question groups stored in preferences and opens QuesChoose12Activity. Lessons come from
 * Create.lessonsArray, and the spinner sets the count per group. A tap on a lesson runs GetInt,
 * which checks the count, access and question supply before saving the quiz, the current lesson
 * and a start time. Users without the active12 flag can open only free lessons; their other taps
 * go to sign-in.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.LessonAdapter;
import dorvivo.com.elgohary.adapter.MySpinnerAdapter;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.LessonModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Choose12Activity extends AppCompatActivity {
    ListView listView ;
    Spinner SpNum ;
    LessonAdapter adapter;
    TextView TvNumW;
    ArrayList<LessonModel> lessons = new ArrayList<>();
    ArrayList<ChooseModel> Questions = new ArrayList<>();
    List<String>NumOfQuestions = new ArrayList<>();
    int INumOfQues = 0;
    SharedPreferences shP;
    /**
     * This flag is read once in onCreate, so a change to the active12 preference while this screen
     * is open is not seen until the screen is recreated.
     */
    boolean Active ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_choose);

        SpNum = findViewById(R.id.sp_C12Num);
        TvNumW= findViewById(R.id.tv_C12NumW);

        listView = findViewById(R.id.lv_Choose12);
        shP = getSharedPreferences(SharedKeys.packageElGohary,MODE_PRIVATE);
        lessons = Create.lessonsArray(shP,"Choose");
        Active=shP.getBoolean(SharedKeys.active12,SharedKeys.active12Def);

        setSpinner();

        adapter = new LessonAdapter(lessons, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setClickable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetInt(lessons.get(position));
            }
        });
    }

    /**
     * Runs the checks in order: count, then access (active account or free lesson), then supply,
     * where both groups must hold at least INumOfQues questions each. For example, with 10 per
     * group, 12 in chooseG and 8 in chooseV give the not-enough toast.
     */
    public void GetInt(LessonModel currentLesson12){
        TvNumW.setVisibility(View.INVISIBLE);
        // The spinner's blank position 0 leaves the count at 0, so a lesson tap before a size is
        // chosen only reveals the warning label.
        if(INumOfQues==0)TvNumW.setVisibility(View.VISIBLE);
        else if (Active || currentLesson12.isFree()) {
            ArrayList<ChooseModel> chooseG = Create.chooseArrayFromCode(shP, currentLesson12.getCode(), "chooseG");
            ArrayList<ChooseModel> chooseV = Create.chooseArrayFromCode(shP, currentLesson12.getCode(), "chooseV");
            // Both groups empty gives the no-questions toast. One empty group beside a non-empty
            // one, with a count above zero, falls through to the not-enough toast.
            if (chooseG.size() == 0 && chooseV.size() == 0)
                Toast.makeText(this, "لا توجد اسئلة لهذا الدرس حتى الآن.", Toast.LENGTH_SHORT).show();
            else if(chooseG.size()<INumOfQues || chooseV.size()<INumOfQues)
                Toast.makeText(this,"عدد الأسئلة الحالية غير كافي.",Toast.LENGTH_SHORT).show();
            else {
                // The start time is captured before the questions are built and is saved under
                // startTime12 once the quiz is stored.
                long startTime = new Date().getTime();


                // Clearing first keeps questions from an earlier tap out of the new quiz, which
                // holds 2 × INumOfQues entries. The second call's start argument, INumOfQues+1,
                // follows the first group's count, for example 6 when 5 are taken per group.
                Questions.clear();
                Questions.addAll(Create.chooseQuestions(chooseG, INumOfQues, 1));
                Questions.addAll(Create.chooseQuestions(chooseV, INumOfQues, INumOfQues+1));
                Create.arrayToSave(Questions, shP, SharedKeys.chQuestions12);
                AllData.currentLesson12 = currentLesson12;

                shP.edit().putLong(SharedKeys.startTime12, startTime).apply();
                Intent intent = new Intent(getApplicationContext(), QuesChoose12Activity.class);
                finish();
                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(getApplicationContext(), SignIn12Activity.class);
            finish();
            startActivity(intent);
        }
    }

    private void setSpinner() {
        NumOfQuestions.clear();
        // The blank first entry is the no-choice state at position 0, which setSelection(0) below
        // makes the initial selection.
        NumOfQuestions.add("");
        NumOfQuestions.add("10 Questions");
        NumOfQuestions.add("20 Questions");
        NumOfQuestions.add("30 Questions");

        MySpinnerAdapter adapter=new MySpinnerAdapter(getApplicationContext(),NumOfQuestions,"Choose");
        SpNum.setAdapter(adapter);
        SpNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Count per question group; two groups are taken, so the total doubles
                switch (position){
                    case 0:
                        INumOfQues=0;
                        break;
                    case 1:
                        INumOfQues = 5;
                        break;
                    case 2:
                        INumOfQues=  10;
                        break;
                    case 3:
                        INumOfQues= 15;
                        break;
                }
            }

            // Leaving this empty keeps the last count when the selection is cleared.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SpNum.setSelection(0);
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the grade 12 home and finishes this screen first.
        Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
        finish();
        startActivity(intent);
    }
}
