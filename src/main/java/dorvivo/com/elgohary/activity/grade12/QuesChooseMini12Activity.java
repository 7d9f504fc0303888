/*
 * Runs a timed multiple-choice quiz one question at a time. The question list is loaded from
 * shared preferences and the whole list is written back each time an answer is read from the radio
 * buttons. A countdown to a deadline stored in the same preferences drives the clock text; when it
 * runs out, it saves the shown answer and moves to FinishMini12Activity. Next and Prev save the
 * shown answer before changing the index QN and redrawing, and a confirmed back press saves, stops
 * the timer and moves to DistributionMini12Activity. Answers are kept as the strings "0" to "4",
 * where "0" is a hidden radio button meaning no choice.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;

public class QuesChooseMini12Activity extends AppCompatActivity {

    SharedPreferences ShP;
    //GUI
    TextView TvTitle, TvTimer, TvQuesText, TvQuesNum;
    RadioGroup RgChoose;
    /**
     * RbCH0 is never shown. It is checked on every redraw so the group always has a selection
     * meaning "no answer", which GetAnswer stores as "0".
     */
    RadioButton RbCH0, RbCH1, RbCH2, RbCH3, RbCH4;
    ImageView IvQNext, IvQPrev;
    ScrollView scroll;
    Typeface TfHead, TfBody;   //typeFaces for text and head
    CountDownTimer count;
    //data
    ArrayList<ChooseModel> Questions = new ArrayList<>();
    ChooseModel QuesToShow;
    /**
     * QN is the zero-based index of the shown question. examTimeRedInMin is the number of minutes
     * left at which the clock turns red.
     */
    int QN, NumOfQues, examTimeRedInMin;
    float fHead, fBody;
    /**
     * True for four seconds after a first back press; a second press inside that window really
     * leaves.
     */
    boolean BackState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//disable title for activity
        setContentView(R.layout.activity_12_ques_choose_mini);

        TvTitle = findViewById(R.id.tv_QcmTitle12);
        TvTimer = findViewById(R.id.tv_QcmTimer12);
        TvQuesText = findViewById(R.id.tv_QcmQuesText12);
        TvQuesNum = findViewById(R.id.tv_QcmQuesNum12);
        RgChoose = findViewById(R.id.rg_QcmChoose12);
        RbCH0 = findViewById(R.id.rb_QcmCH0_12);
        RbCH1 = findViewById(R.id.rb_QcmCH1_12);
        RbCH2 = findViewById(R.id.rb_QcmCH2_12);
        RbCH3 = findViewById(R.id.rb_QcmCH3_12);
        RbCH4 = findViewById(R.id.rb_QcmCH4_12);
        IvQNext = findViewById(R.id.iv_QcmQNext12);
        IvQPrev = findViewById(R.id.iv_QcmQPrev12);
        scroll = findViewById(R.id.sv_QcmQues12);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);
        examTimeRedInMin = ShP.getInt(SharedKeys.examTimeRed12, SharedKeys.examTimeRed12Def);

        //previous data
        Questions.clear();
        Questions.addAll(Create.chooseArray(ShP, SharedKeys.miniChoose12));
        NumOfQues = Questions.size();   //number of question

        //fonts stuff
        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");
        SetTypeface();
        SetTextSize();

        //counter
        Date d = new Date();
        // Remaining time is the stored deadline minus now, plus two seconds of grace. A deadline
        // 60 s away gives 62000 ms, so the first tick shows about 01:02. A deadline already past
        // gives zero or less, and CountDownTimer then calls onFinish right after start.
        long l = (ShP.getLong(SharedKeys.finishTime12, 800000) - d.getTime()) + 2000;
        count = new CountDownTimer(l, 1000) {
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished / 1000);
            }

            public void onFinish() {
                // The current selection is saved before leaving, so the answer on the shown
                // question is not lost when time runs out.
                GetAnswer();//Save answer
                Intent iv_StartStage = new Intent(getApplicationContext(), FinishMini12Activity.class);
                finish();
                startActivity(iv_StartStage);
            }
        }.start();

        SetUpActivity();
    }

    /**
     * Requires a non-empty question list, since SetQuestion reads index 0.
     */
    private void SetUpActivity() {
        TvTitle.setText(AllData.currentMini12.getName());
        QN = 0;
        SetQuestion();
    }

    private void SetQuestion() {
        QuesToShow = Questions.get(QN);
        SetRadioGroup();
        SetButtons();
    }

    private void SetRadioGroup() {
        // Each redraw starts clean. Checking the hidden RbCH0 clears any other check in the
        // RadioGroup, and the four real choices are made visible again, undoing any hiding done
        // for the previous question.
        setRadioButton(RbCH0, true, false, "");
        setRadioButton(RbCH1, false, true, QuesToShow.getChooseA());
        setRadioButton(RbCH2, false, true, QuesToShow.getChooseB());
        setRadioButton(RbCH3, false, true, QuesToShow.getChooseC());
        setRadioButton(RbCH4, false, true, QuesToShow.getChooseD());
        // Only "3" and "2" hide buttons; any other count leaves all four choices A to D visible.
        if (QuesToShow.getNumberOfChoose().equals("3")) {
            RbCH4.setVisibility(View.GONE);
        } else if (QuesToShow.getNumberOfChoose().equals("2")) {
            RbCH3.setVisibility(View.GONE);
            RbCH4.setVisibility(View.GONE);
        }
        TvQuesNum.setText("Question No. " + QuesToShow.getId());
        scroll.smoothScrollTo(0, TvQuesText.getTop());
        TvQuesText.setText(QuesToShow.getQuestion());

        // Restores the saved answer. An unmatched value leaves RbCH0 checked, which reads back as
        // "0".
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

    /**
     * Prev is enabled at index 1 and disabled at index 0 only. Because QN moves by one step, any
     * higher index was reached through 1 and keeps Prev enabled. On the last index Next shows the
     * finish image.
     */
    private void SetButtons() {
        if (QN == 1) {
            IvQPrev.setEnabled(true);
            IvQPrev.setClickable(true);
        } else if (QN == 0) {
            IvQPrev.setEnabled(false);
            IvQPrev.setClickable(false);
        }
        if (QN == (NumOfQues - 1)) {
            IvQNext.setImageResource(R.drawable.bt_finish);
        } else {
            IvQNext.setImageResource(R.drawable.bt_next);
        }
    }

    private void setRadioButton(RadioButton rb, boolean b1, boolean b2, String s) {
        rb.setChecked(b1);
        rb.setText(s);
        rb.setTextColor(getResources().getColor(R.color.colorBlue));
        rb.setVisibility(b2 ? View.VISIBLE : View.GONE);
    }

    /**
     * On the last question Next does not advance. It goes through the same two-press back
     * confirmation, so the quiz ends only on a second press within four seconds.
     */
    public void NextOC(View view) {
        GetAnswer();
        if (QN == (NumOfQues - 1)) {
            onBackPressed();
        } else {
            QN++;
            SetQuestion();
        }
    }

    /**
     * Checks the buttons in order and stores the first one checked. The full list is then written
     * back to preferences, so the stored answers are current before each redraw or screen change.
     */
    private void GetAnswer() {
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
        Create.arrayToSave(Questions, ShP, SharedKeys.miniChoose12);
    }

    public void PrevOC(View view) {
        GetAnswer();
        QN--;
        SetQuestion();
    }

    /**
     * Formats whole seconds as minutes:seconds with a leading zero under 10, e.g. 125 gives
     * "02:05". Minutes are not wrapped into hours, so 6000 gives "100:00".
     */
    public void updateTimer(long secs) {
        long minutes = secs / 60;
        long seconds = secs % 60;

        String timeString = "";

        if (minutes < 10) {
            timeString += "0";
        }
        timeString += minutes + ":";

        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;
        TvTimer.setText(timeString);
        // The clock is white while more than the threshold remains; with a 5 minute threshold, 300
        // seconds or fewer show red.
        if (secs > examTimeRedInMin * 60) {
            TvTimer.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            TvTimer.setTextColor(getResources().getColor(R.color.colorRed));
        }
    }

    private void SetTypeface() {
        TvTitle.setTypeface(TfHead);
        TvTimer.setTypeface(TfHead);
        TvQuesText.setTypeface(TfHead);
        TvQuesNum.setTypeface(TfHead);
        RbCH0.setTypeface(TfBody);
        RbCH1.setTypeface(TfBody);
        RbCH2.setTypeface(TfBody);
        RbCH3.setTypeface(TfBody);
        RbCH4.setTypeface(TfBody);
    }

    private void SetTextSize() {
        // Sizes come from the same preferences, with defaults of 17 for the question text and 20
        // for the choices.
        fHead = ShP.getFloat("MainFont", 17.0F);
        fBody = ShP.getFloat("SecFont", 20.0F);
        TvQuesText.setTextSize(fHead);
        RbCH0.setTextSize(fBody);
        RbCH1.setTextSize(fBody);
        RbCH2.setTextSize(fBody);
        RbCH3.setTextSize(fBody);
        RbCH4.setTextSize(fBody);
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However this screen ends, its timer ends with it; the next screen reads the same
        // deadline.
        count.cancel();
    }

    @Override
    public void onBackPressed() {
        if (BackState) {
            // The timer is stopped first so its onFinish cannot also save and start
            // FinishMini12Activity after this exit.
            count.cancel();
            GetAnswer();
            Intent iv_StartStage = new Intent(getApplicationContext(), DistributionMini12Activity.class);
            finish();
            startActivity(iv_StartStage);
        } else {
            Toast.makeText(this, "أضغط مرة أخرى لتأكيد الخروج من هذا السؤال", Toast.LENGTH_LONG).show();
            BackState = true;
            // After 4000 ms the flag is cleared on the main thread, and the next press again only
            // warns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackState = false;
                }
            }, 4000);//delay
        }
    }
}
