/*
 * Lets a grade-12 student pick how many dictation words to practise (10, 20 or 30) and a lesson,
 * then builds a question set of that size and opens the dictation question screen. onCreate loads
 * the lesson list and the account's active flag from shared preferences, and fills the spinner and
 * the list. The spinner only records the chosen count in INumOfQues. A lesson tap runs GetInt,
 * which checks in turn that a count is chosen, that the student may open the lesson, and that the
 * lesson has enough words. Only then does it save the questions, the lesson and the start time,
 * and replace this screen.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.LessonAdapter;
import dorvivo.com.elgohary.adapter.MySpinnerAdapter;
import dorvivo.com.elgohary.model.DictationModel;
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

public class Dictation12Activity extends AppCompatActivity {

    //-- View& Adapter:-
    Spinner SpNums;
    TextView TvNumsW;
    ListView listView;
    LessonAdapter adapter;

    //-- Array :-
    ArrayList<LessonModel> lessons = new ArrayList<>();
    /**
     * Refilled on each successful lesson tap, so it never mixes words from two lessons.
     */
    ArrayList<DictationModel> Questions = new ArrayList<>();
    /**
     * Spinner labels; each index must match its case in the setSpinner switch.
     */
    List<String> NumOfQuestions = new ArrayList<>();

    //-- FLAGS:-
    int INumOfQues = 0;
    SharedPreferences ShP;
    /**
     * Read once in onCreate; when false, only lessons whose isFree() is true can be opened.
     */
    boolean Active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_dictation);



        SpNums = findViewById(R.id.sp_D12Nums);
        TvNumsW = findViewById(R.id.tv_D12NumsW);
        listView = findViewById(R.id.lv_Dictation12);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);
        lessons = Create.lessonsArray(ShP, "Dictation");
        Active = ShP.getBoolean(SharedKeys.active12, SharedKeys.active12Def);

        setSpinner();
        adapter = new LessonAdapter(lessons, getApplicationContext());
        listView.setAdapter(adapter);

        listView.setClickable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that was given to the adapter, so the row
                // shown and the lesson used always match.
                GetInt(lessons.get(position));
            }
        });

    }

    //-------------------------------------------------------------------------Function

    public void GetInt(final LessonModel currentLesson12) {
        // The warning text is hidden on every tap and shown again only while the blank spinner
        // entry (count 0) is selected; in that case nothing else happens.
        TvNumsW.setVisibility(View.INVISIBLE);
        if (INumOfQues == 0) {
            TvNumsW.setVisibility(View.VISIBLE);
        } else {
            // The access check comes before the word check, so an inactive account is sent to sign
            // in even for a lesson with no words.
            if (!Active && !currentLesson12.isFree()) {
                Intent intent = new Intent(getApplicationContext(), SignIn12Activity.class);
                // This screen is finished before the next starts, so it does not stay on the back
                // stack.
                finish();
                startActivity(intent);
            } else {
                ArrayList<DictationModel> dictationArray = Create.dictationArrayFromCode(ShP, currentLesson12.getCode());
                if (dictationArray.size() == 0) {
                    Toast.makeText(this, "لا توجد كلمات لهذا الدرس حتى الآن.", Toast.LENGTH_SHORT).show();
                } else if (dictationArray.size() < INumOfQues) {
                    Toast.makeText(this, "الكلمات الحالية غير كافية.", Toast.LENGTH_SHORT).show();
                } else {
                    // The start time is stored under startTime12, the same key
                    // FinishMini12Activity reads to compute how long an attempt took.
                    long startTime = new Date().getTime();
                    Questions.clear();
                    Questions.addAll(Create.dictationQuestions(dictationArray, INumOfQues, 1));
                    // Questions, lesson and start time are all saved before the next screen
                    // starts, because it cannot read this screen's fields.
                    Create.arrayToSave(Questions, ShP, SharedKeys.diQuestions12);
                    AllData.currentLesson12 = currentLesson12;
                    ShP.edit().putLong(SharedKeys.startTime12, startTime).apply();
                    Intent intent = new Intent(getApplicationContext(), QuesDictation12Activity.class);
                    finish();
                    startActivity(intent);
                }
            }
        }
    }

    private void setSpinner() {
        NumOfQuestions.clear();
        NumOfQuestions.add("");
        NumOfQuestions.add("10 Words");
        NumOfQuestions.add("20 Words");
        NumOfQuestions.add("30 Words");
        MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(getApplicationContext(), NumOfQuestions, "Dictation");
        SpNums.setAdapter(spinnerAdapter);

        SpNums.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the spinner position to a word count: 0 is the blank entry (no count), 1
                // gives 10, 2 gives 20 and 3 gives 30.
                switch (position) {
                    case 0:
                        INumOfQues = 0;
                        break;
                    case 1:
                        INumOfQues = 10;
                        break;
                    case 2:
                        INumOfQues = 20;
                        break;
                    case 3:
                        INumOfQues = 30;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starting on the blank entry makes the student choose a count; the listener sets
        // INumOfQues to 0.
        SpNums.setSelection(0);
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Home12Activity, not to whichever screen came before.
        Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
        finish();
        startActivity(intent);
    }


}
