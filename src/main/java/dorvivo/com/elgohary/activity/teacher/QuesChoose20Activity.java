/*
 * Runs a multiple-choice quiz over the questions in AllData.allQuestions, showing one at a time by
 * the index QN. Each move first saves the checked choice into the current ChooseModel as a string
 * from "0" to "4", then changes the index and redraws the question and buttons. Leaving the quiz,
 * by Next on the last question or by Back, copies the list into AllData.questionsToUploads, starts
 * UploadAnswersService20, closes this screen and opens Lessons20Activity. The list holds the same
 * ChooseModel objects as AllData.allQuestions, so saved answers are visible there too.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade20.UploadAnswersService20;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class QuesChoose20Activity extends AppCompatActivity {

    TextView TvQuesText, TvQuesNum;
    RadioGroup RgChoose;
    RadioButton RbCH0, RbCH1, RbCH2, RbCH3, RbCH4;
    ImageView IvQNext, IvQPrev;
    SharedPreferences ShP;
    /**
     * Working list of question references; its size is cached in NumOfQues when it is filled.
     */
    ArrayList<ChooseModel> Questions = new ArrayList<>();
    ChooseModel QuesToShow;
    /**
     * QN is the zero-based index of the shown question, and NumOfQues is the count used to detect
     * the last one.
     */
    int QN, NumOfQues;

    ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_ques_choose);

        TvQuesText = findViewById(R.id.tv_QcQuesText20);
        TvQuesNum = findViewById(R.id.tv_QcQuesNum20);

        RgChoose = findViewById(R.id.rg_QcChoose20);
        RbCH0 = findViewById(R.id.rb_QcCH0_20);
        RbCH1 = findViewById(R.id.rb_QcCH1_20);
        RbCH2 = findViewById(R.id.rb_QcCH2_20);
        RbCH3 = findViewById(R.id.rb_QcCH3_20);
        RbCH4 = findViewById(R.id.rb_QcCH4_20);

        IvQNext = findViewById(R.id.iv_QcQNext20);
        IvQPrev = findViewById(R.id.iv_QcQPrev20);

        scroll = findViewById(R.id.sv_QcQues20);


        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);

        // Must run before SetQuestion, which reads Questions.get(QN) and so needs at least one
        // question.
        InitListofQuestions();

        InitTypeface();
        SetTypeface();
        SetTextSize();

        QN = 0;
        SetQuestion();
    }

    private void SetQuestion() {
        QuesToShow = Questions.get(QN);
        SetRadioGroup();
        SetButtons();
    }

    private void SetRadioGroup() {

        // hidden choice 0 stands for "no answer yet"
        setRadioButton(RbCH0, true, false, "");
        // Every choice is made visible again here, so a button hidden for a shorter earlier
        // question comes back before the count check below.
        setRadioButton(RbCH1, false, true, QuesToShow.getChooseA());
        setRadioButton(RbCH2, false, true, QuesToShow.getChooseB());
        setRadioButton(RbCH3, false, true, QuesToShow.getChooseC());
        setRadioButton(RbCH4, false, true, QuesToShow.getChooseD());

        // For example, a count of "3" hides D and leaves A to C, "2" hides C and D, and any other
        // value keeps all four.
        if (QuesToShow.getNumberOfChoose().equals("3")) {
            RbCH4.setVisibility(View.GONE);
        } else if (QuesToShow.getNumberOfChoose().equals("2")) {
            RbCH3.setVisibility(View.GONE);
            RbCH4.setVisibility(View.GONE);
        }


        String str = "Question No. " + (QN + 1);
        TvQuesNum.setText(str);

        scroll.smoothScrollTo(0, TvQuesText.getTop());
        TvQuesText.setText(QuesToShow.getQuestion());

        // A stored answer outside "0" to "4" matches no case, so the hidden RbCH0 checked above
        // stays selected.
        switch (QuesToShow.getStuAnswer()) {
            case "0":
                RbCH0.setChecked(true);
                break;
            case "1":
                RbCH1.setChecked(true);
                break;
            case "2":
                RbCH2.setChecked(true);
                break;
            case "3":
                RbCH3.setChecked(true);
                break;
            case "4":
                RbCH4.setChecked(true);
                break;
        }

    }

    private void setRadioButton(RadioButton radioButton, boolean isChecked, boolean isVisibility, String Text) {

        radioButton.setChecked(isChecked);
        radioButton.setText(Text);
        radioButton.setTextColor(getResources().getColor(R.color.colorBlue));
        radioButton.setVisibility(isVisibility ? View.VISIBLE : View.GONE);

    }

    private void SetButtons() {
        // Prev changes only at indexes 0 and 1; because the index moves one step at a time, any
        // index of 2 or more is reached through 1 and keeps Prev enabled.
        if (QN == 1) {
            IvQPrev.setEnabled(true);
            IvQPrev.setClickable(true);
        } else if (QN == 0) {
            IvQPrev.setEnabled(false);
            IvQPrev.setClickable(false);
        }

        // With 5 questions, index 4 shows the finish image and NextOC ends the exam there.
        if (QN == NumOfQues - 1) {
            IvQNext.setImageResource(R.drawable.bt_finish);
        } else {
            IvQNext.setImageResource(R.drawable.bt_next);
        }
    }

    public void NextOC(View view) {
        // The answer must be saved before QN changes, because GetAnswer writes to
        // Questions.get(QN).
        GetAnswer();
        if (QN == NumOfQues - 1) {
            finishExam();
        } else {
            ++QN;
            SetQuestion();
        }
    }

    private void GetAnswer() {
        // The buttons share one group, so at most one is checked; if none is, the stored answer is
        // left as it was.
        if (RbCH0.isChecked()) {
            Questions.get(QN).setStuAnswer("0");
        } else if (RbCH1.isChecked()) {
            Questions.get(QN).setStuAnswer("1");
        } else if (RbCH2.isChecked()) {
            Questions.get(QN).setStuAnswer("2");
        } else if (RbCH3.isChecked()) {
            Questions.get(QN).setStuAnswer("3");
        } else if (RbCH4.isChecked()) {
            Questions.get(QN).setStuAnswer("4");
        }
    }

    boolean BackState = false;
    boolean isFinish = false;

    private void finishExam() {
        BackState = true;
        isFinish = true;
        StoreResult();
    }

    private void StoreResult() {
        // Clearing first leaves the upload list holding only this quiz's questions.
        AllData.questionsToUploads.clear();
        AllData.questionsToUploads.addAll(Questions);

        Intent intent1 = new Intent(this, UploadAnswersService20.class);
        startService(intent1);

        // The current screen is finished before Lessons20Activity starts, so going back from there
        // does not return to this quiz.
        Intent intent = new Intent(getApplicationContext(), Lessons20Activity.class);
        finish();
        startActivity(intent);
    }

    public void PrevOC(View view) {
        GetAnswer();
        // Called only when Prev is enabled, which SetButtons allows from index 1 upward, so QN
        // stays at 0 or above.
        --QN;
        SetQuestion();
    }

    Typeface TfHead, TfBody;
    float fHead, fBody;

    private void InitTypeface() {
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");
        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
    }

    private void SetTypeface() {
        TvQuesText.setTypeface(TfHead);
        TvQuesNum.setTypeface(TfHead);
        RbCH0.setTypeface(TfBody);
        RbCH1.setTypeface(TfBody);
        RbCH2.setTypeface(TfBody);
        RbCH3.setTypeface(TfBody);
        RbCH4.setTypeface(TfBody);
    }

    private void SetTextSize() {
        // Sizes come from the preferences, defaulting to 17 for the question and 20 for the
        // choices; the question number label keeps its layout size.
        fHead = ShP.getFloat("MainFont", 17);
        fBody = ShP.getFloat("SecFont", 20);

        TvQuesText.setTextSize(fHead);
        RbCH0.setTextSize(fBody);
        RbCH1.setTextSize(fBody);
        RbCH2.setTextSize(fBody);
        RbCH3.setTextSize(fBody);
        RbCH4.setTextSize(fBody);
    }

    private void InitListofQuestions() {
        Questions.clear();
        Questions.addAll(AllData.allQuestions);
        NumOfQues = Questions.size();
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        GetAnswer();
        finishExam();
    }

}
