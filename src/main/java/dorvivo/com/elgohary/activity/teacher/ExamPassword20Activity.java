/*
 * Shows a teacher a generated exam code for a chosen grade and lesson. Choosing a grade sets
 * gradeId and rebuilds the lesson spinner from stored lessons. Choosing a lesson stores its
 * password in pass and calls refresh, which checks both spinners and then writes a code built from
 * the current time in seconds mixed with the first two password characters. Both spinners keep a
 * blank first entry, so position 0 means nothing is chosen and lesson positions are one ahead of
 * allLessons indexes.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.MySpinnerAdapter;
import dorvivo.com.elgohary.model.LessonModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamPassword20Activity extends AppCompatActivity {

    SharedPreferences ShP;
    Typeface TfBody, TfHead;

    TextView TvGradeW, TvLessonW, TvPass;

    Spinner SpGrade,SpLesson;

    /**
     * Lessons for the selected grade; index k matches lesson spinner position k+1 because of the
     * blank first entry.
     */
    ArrayList<LessonModel> allLessons = new ArrayList<>();
    List<String> lessonsNames = new ArrayList<>();

    /**
     * Stays 0 until a grade is picked, then holds 10, 11 or 12, set by the grade spinner listener
     * and passed in when lessons are loaded.
     */
    int gradeId = 0;
    /**
     * Password of the selected lesson; refresh reads its first two characters, so it must hold at
     * least two when a code is built.
     */
    String pass = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_20_exam_password);

        TvGradeW = findViewById(R.id.tv_PasswordGradeW20);
        TvLessonW = findViewById(R.id.tv_PasswordLessonW20);

        TvPass = findViewById(R.id.tv_ExamPassword);

        SpGrade = findViewById(R.id.sp_PasswordGrade20);
        SpLesson = findViewById(R.id.sp_PasswordLesson20);

        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

        setupGradeSpinner();

    }

    /**
     * Also usable as a click handler through its View parameter. Both warnings are hidden first so
     * only the first failed check shows, and a missing grade wins over a missing lesson.
     */
    public void refresh(View v) {

        TvGradeW.setVisibility(View.INVISIBLE);
        TvLessonW.setVisibility(View.INVISIBLE);

        if (SpGrade.getSelectedItemPosition()==0) {

            TvGradeW.setVisibility(View.VISIBLE);

        } else if (SpLesson.getSelectedItemPosition()==0) {

            TvLessonW.setVisibility(View.VISIBLE);

        } else {

            StringBuilder x = new StringBuilder();
            Date now = new Date();
            // Seconds since the epoch, so the generated code changes every second.
            long numId = now.getTime() / 1000;

            // A trailing zero would become a leading zero after reversal and be lost by parseLong,
            // so the last digit is bumped to 1; e.g. 1230 becomes 1231, which reverses to 1321.
            if(numId%10==0)
                numId+=1;

            x.append(String.valueOf(numId));
            long tmpNumId = Long.parseLong(x.reverse().toString());

            StringBuilder codeTmp = new StringBuilder();
            String sNumId;
            int code;

            // Writes the reversed number in base AllData.baseNum, least significant digit first,
            // mapping each digit to a character of AllData.baseTxt; the reverse below then puts
            // the most significant digit first.
            while (tmpNumId != 0) {
                code = (int) (tmpNumId % AllData.baseNum);
                codeTmp.append(AllData.baseTxt.charAt(code));
                tmpNumId /= AllData.baseNum;
            }

            sNumId = codeTmp.reverse().toString();

            // Inserts the two password characters after the second and third encoded characters,
            // e.g. encoded abcdef with pass XY gives abXcYdef; the encoded string needs at least
            // three characters.
            String codeId = sNumId.substring(0,2) + pass.charAt(0) + sNumId.charAt(2)
                    + pass.charAt(1) + sNumId.substring(3);

            TvPass.setText(codeId);

        }

    }

    private void setupGradeSpinner() {

        // The lesson spinner stays disabled until a grade is chosen.
        SpLesson.setEnabled(false);

        ArrayList<String> numbers = new ArrayList<String>();
        numbers.clear();
        numbers.add("");
        numbers.add(getResources().getString(R.string.grade10));
        numbers.add(getResources().getString(R.string.grade11));
        numbers.add(getResources().getString(R.string.grade12));

        MySpinnerAdapter adapterNum = new MySpinnerAdapter(getApplicationContext(), numbers, "Grade");

        SpGrade.setAdapter(adapterNum);
        SpGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The blank position resets gradeId and disables lessons, while the lesson spinner
                // and pass keep their last contents.
                switch (i) {
                    case 0:
                        gradeId = 0;
                        SpLesson.setEnabled(false);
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
                }
                // Each new grade reloads its lessons and puts the lesson spinner back on its blank
                // entry.
                if(gradeId!=0) {
                    setupLessonSpinner();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        SpGrade.setSelection(0);
    }

    private void setupLessonSpinner() {

        allLessons.clear();
        allLessons.addAll(Create.teacherLessonsArray(ShP, "Mini", gradeId));

        Log.d("", "setupLessonSpinner: "+allLessons.size());
        lessonsNames.clear();
        lessonsNames.add("");

        for (int i=0;i<allLessons.size();i++) {
            lessonsNames.add(allLessons.get(i).getName());
        }

        MySpinnerAdapter adapterNum = new MySpinnerAdapter(ExamPassword20Activity.this, lessonsNames, "Lesson");

        SpLesson.setAdapter(adapterNum);
        SpLesson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(i==0) {
                    TvPass.setText("");
                }else {
                    // i-1 skips the blank first entry of the spinner.
                    pass = allLessons.get(i-1).getPassword();
                    // TvPass is passed only to fill the View parameter; refresh checks both
                    // spinners again before building the code.
                    refresh(TvPass);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        SpLesson.setEnabled(true);
        // Starts on the blank entry so no lesson is preselected after a grade change.
        SpLesson.setSelection(0);


    }

    public void BackOC(View v) {
        onBackPressed();
    }

    /**
     * Back, and the BackOC button, close this screen and open the teacher home screen instead of
     * going back through the back stack.
     */
    @Override
    public void onBackPressed() {

        Intent homeIntent = new Intent(getApplicationContext(), Home20Activity.class);
        finish();
        startActivity(homeIntent);

    }
}
