/*
 * Runs a multiple-choice quiz for the current grade 12 lesson, then scores it, saves the result
 * and optionally uploads it. Questions are loaded once from shared preferences, and QN indexes the
 * one on screen. Each move through NextOC or PrevOC first saves the checked choice into that
 * question via GetAnswer, and SetQuestion redraws from the model. Answers are kept as the strings
 * "0" to "4", where "0" means unanswered. Finishing, by the last Next or by a confirmed back
 * press, runs finishExam. It scores through CalcAnswers, records the result via StoreResult, and
 * shows a dialog leading either to a review list or back to Choose12Activity.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.ShowChooseAdapter;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade12.UploadResultService12;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;

public class QuesChoose12Activity extends AppCompatActivity {

    LinearLayout llAsk, llShow;
    TextView TvTitle, TvQuesText, TvQuesNum;
    RadioGroup RgChoose;
    RadioButton RbCH0, RbCH1, RbCH2, RbCH3, RbCH4;
    ListView lvAnswers;
    ImageView IvQNext, IvQPrev;
    ScrollView scroll;

    /**
     * QN is the zero-based index of the shown question, Ans the score of the finished exam, and
     * NumOfQues stays fixed after loading.
     */
    int QN, Ans, NumOfQues;
    ArrayList<ChooseModel> Questions = new ArrayList<>();
    ChooseModel QuesToShow;
    SharedPreferences ShP;
    Typeface TfHead, TfBody;
    /**
     * Moment the exam was finished, which StoreResult uses to compute the elapsed time.
     */
    long millis;
    ShowChooseAdapter mAdapter;
    /**
     * BackState arms the double-press exit, and the result dialog also sets it so the next
     * onBackPressed leaves at once. isFinish marks that scoring has already happened.
     */
    boolean BackState = false, isFinish = false;
    MediaPlayer mpCheer, mpBoo;
    float fHead, fBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_ques_choose);

        llAsk = findViewById(R.id.ll_QChooseAsk12);
        llShow = findViewById(R.id.ll_QChooseShow12);
        TvTitle = findViewById(R.id.tv_QcTitle12);
        TvQuesText = findViewById(R.id.tv_QcQuesText12);
        TvQuesNum = findViewById(R.id.tv_QcQuesNum12);
        RgChoose = findViewById(R.id.rg_QcChoose12);
        RbCH0 = findViewById(R.id.rb_QcCH0_12);
        RbCH1 = findViewById(R.id.rb_QcCH1_12);
        RbCH2 = findViewById(R.id.rb_QcCH2_12);
        RbCH3 = findViewById(R.id.rb_QcCH3_12);
        RbCH4 = findViewById(R.id.rb_QcCH4_12);
        IvQNext = findViewById(R.id.iv_QcQNext12);
        IvQPrev = findViewById(R.id.iv_QcQPrev12);
        lvAnswers = findViewById(R.id.lv_QChoose12);
        scroll = findViewById(R.id.sv_QcQues12);

        mpCheer = MediaPlayer.create(this, R.raw.crowd_cheer);
        mpBoo = MediaPlayer.create(this, R.raw.crowd_boo);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
        Questions.clear();
        Questions.addAll(Create.chooseArray(ShP, SharedKeys.chQuestions12));
        // SetQuestion reads index 0 straight away, so at least one stored question is expected.
        NumOfQues = Questions.size();

        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");

        llAsk.setVisibility(View.VISIBLE);
        llShow.setVisibility(View.GONE);

        SetTypeface();
        SetTextSize();
        SetUpActivity();
    }

    private void SetUpActivity() {
        TvTitle.setText(AllData.currentLesson12.getName());
        QN = 0;
        SetQuestion();
    }

    private void SetQuestion() {
        QuesToShow = Questions.get(QN);
        SetRadioGroup();
        SetButtons();
    }

    /**
     * Every call resets all five buttons to visible and unchecked, apart from RbCH0. Choices
     * hidden by the previous question therefore reappear before this question's count is applied.
     */
    private void SetRadioGroup() {
        // The hidden RbCH0 stands for "no answer selected"
        setRadioButton(RbCH0, true, false, "");
        setRadioButton(RbCH1, false, true, QuesToShow.getChooseA());
        setRadioButton(RbCH2, false, true, QuesToShow.getChooseB());
        setRadioButton(RbCH3, false, true, QuesToShow.getChooseC());
        setRadioButton(RbCH4, false, true, QuesToShow.getChooseD());

        // A count of "3" hides choice D, and "2" hides C and D; any other value leaves all four
        // shown.
        if (QuesToShow.getNumberOfChoose().equals("3")) {
            RbCH4.setVisibility(View.GONE);
        } else if (QuesToShow.getNumberOfChoose().equals("2")) {
            RbCH3.setVisibility(View.GONE);
            RbCH4.setVisibility(View.GONE);
        }

        TvQuesNum.setText("Question No. " + QuesToShow.getId());

        scroll.smoothScrollTo(0, TvQuesText.getTop());
        TvQuesText.setText(QuesToShow.getQuestion());

        // Restores a saved answer; an unknown value leaves RbCH0 checked from the reset above.
        switch (QuesToShow.getStuAnswer()) {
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
            case "0":
                RbCH0.setChecked(true);
                break;
            default:
                break;
        }

    }

    private void setRadioButton(RadioButton rb, boolean b, boolean visibility, String s) {
        rb.setChecked(b);
        rb.setText(s);
        rb.setTextColor(getResources().getColor(R.color.colorBlue));
        rb.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Prev is enabled only on reaching index 1 and disabled at 0; other indexes keep the previous
     * state. This holds because QN starts at 0 and moves one step at a time, so index 0 is always
     * left through 1.
     */
    private void SetButtons() {
        if (QN == 1) {
            IvQPrev.setEnabled(true);
            IvQPrev.setClickable(true);
        } else if (QN == 0) {
            IvQPrev.setEnabled(false);
            IvQPrev.setClickable(false);
        }

        // On the last question, the next button shows the finish image and NextOC treats the tap
        // as finishing.
        if (QN == NumOfQues - 1) {
            IvQNext.setImageResource(R.drawable.bt_finish);
        } else {
            IvQNext.setImageResource(R.drawable.bt_next);
        }
    }

    /**
     * Saves the current choice before deciding, so the last answer counts when finishing.
     */
    public void NextOC(View view) {
        GetAnswer();

        if (QN == NumOfQues - 1) {
            // Despite its name, allAnswered returns how many questions are still "0". Any non-zero
            // count asks for confirmation, and Cancel keeps the student on the last question.
            int missingQuestions = allAnswered();
            if (missingQuestions == 0)
                finishExam();
            else {

                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.missingQuestions)
                        .setMessage(R.string.missingQuestionsMessage)
                        .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishExam();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }

        } else {
            QN++;
            SetQuestion();
        }
    }

    /**
     * If no button is checked, the stored answer stays as it was. RbCH0 is checked whenever no
     * visible choice is.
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
    }

    private int allAnswered() {
        int count = 0;
        for (int i = 0; i < Questions.size(); i++) {
            if (Questions.get(i).getStuAnswer().equals("0"))
                count++;
        }
        return count;
    }

    /**
     * Disabling Next and setting isFinish stop a second scoring through NextOC or onBackPressed.
     */
    private void finishExam() {

        IvQNext.setEnabled(false);
        IvQNext.setClickable(false);
        isFinish = true;
        // Taken before CalcAnswers, because StoreResult reads millis to compute the duration.
        millis = new Date().getTime();
        Ans = CalcAnswers();

        boolean isFinal;
        String message;

        if (Ans == NumOfQues) {
            isFinal = true;
            message = "You got " + Ans + " out of " + NumOfQues;
        } else {
            isFinal = false;
            message = "You got " + Ans + " out of " + NumOfQues + "\nWould you like to review the wrong answers?";
        }

        // Integer division sets the cheering threshold: with 7 questions NumOfQues / 2 is 3, so 3
        // correct answers already cheer.
        MediaPlayer mediaPlayer = Ans >= NumOfQues / 2 ? mpCheer : mpBoo;
        mediaPlayer.start();

        // The dialog can't be dismissed without a button. Both buttons set BackState, so
        // onBackPressed skips the warning toast and, with isFinish true, leaves.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("Result")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BackState = true;
                        if (isFinal)
                            onBackPressed();
                        else
                            showAnswers();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BackState = true;
                        onBackPressed();
                    }
                })
                .show();
    }

    /**
     * Swaps the question panel for a non-clickable list of all questions with their stored
     * answers.
     */
    private void showAnswers() {
        mAdapter = new ShowChooseAdapter(Questions, getApplicationContext());
        lvAnswers.setAdapter(mAdapter);
        lvAnswers.setClickable(false);
        llAsk.setVisibility(View.GONE);
        llShow.setVisibility(View.VISIBLE);
    }

    /**
     * A question counts when its stored answer string equals the correct one, so an unanswered "0"
     * only scores if the answer is "0". The score is saved before it is returned.
     */
    private int CalcAnswers() {
        int ans = 0;
        for (int i = 0; i < NumOfQues; i++) {
            ChooseModel item;
            item = Questions.get(i);
            if (item.getStuAnswer().equals(item.getAnswer())) {
                ans++;
            }
        }
        StoreResult(ans);
        return ans;
    }

    /**
     * Appends this attempt to the list stored under chooseResults12 and writes the whole list
     * back.
     */
    private void StoreResult(int ans) {
        ArrayList<ResultModel> resultArray = new ArrayList<>();
        resultArray.clear();
        resultArray.addAll(Create.resultArray(ShP, SharedKeys.chooseResults12));

        // Ids are sequential: with 4 stored results, the new one gets 5.
        int id = resultArray.size() + 1;
        // Duration runs from the start time saved when the exam was unlocked to the finish moment;
        // a missing start time reads as 0.
        long time = millis - ShP.getLong(SharedKeys.startTime12, 0);
        String list = Create.chooseToString(Questions);
        ResultModel resultModel = new ResultModel(id, ShP.getInt(SharedKeys.userGroupId12, 0),
                ShP.getInt(SharedKeys.userId12, 0), ShP.getString(SharedKeys.userName12, ""),
                Create.resultId(ShP.getInt(SharedKeys.userId12, 0)),
                0, 0, ans, NumOfQues, 0,
                0, Create.day(), Create.time(), AllData.currentLesson12.getName(),
                AllData.currentLesson12.getCode(), "", list,
                Create.duration(time), "Choose");
        resultArray.add(resultModel);

        Create.arrayToSave(resultArray, ShP, SharedKeys.chooseResults12);

        boolean active = ShP.getBoolean(SharedKeys.active12, SharedKeys.active12Def);

        // Uploading happens only when active12 is set. The result reaches UploadResultService12
        // through static AllData fields, which are filled before startService.
        if (active) {
            Intent intent = new Intent(this, UploadResultService12.class);
            AllData.isOneResult = true;
            AllData.resultToUpload = resultModel;
            startService(intent);
        }
    }

    /**
     * QN is decremented without a bound check, relying on Prev being disabled at index 0.
     */
    public void PrevOC(View view) {
        GetAnswer();
        QN--;
        SetQuestion();
    }

    private void SetTypeface() {
        TvTitle.setTypeface(TfHead);
        TvQuesText.setTypeface(TfHead);
        TvQuesNum.setTypeface(TfHead);
        RbCH0.setTypeface(TfBody);
        RbCH1.setTypeface(TfBody);
        RbCH2.setTypeface(TfBody);
        RbCH3.setTypeface(TfBody);
        RbCH4.setTypeface(TfBody);
    }

    /**
     * Sizes come from the "MainFont" and "SecFont" preferences (17 and 20 by default, in scaled
     * pixels). The question text takes the head size and the choices the body size.
     */
    private void SetTextSize() {
        fHead = ShP.getFloat("MainFont", 17);
        fBody = ShP.getFloat("SecFont", 20);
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
        // Both players were created in onCreate and are released here whether or not they played.
        mpCheer.release();
        mpBoo.release();
    }

    @Override
    public void onBackPressed() {
        // The first press only warns and arms BackState for 4000 ms; a second press within that
        // time exits.
        if (!BackState) {
            Toast.makeText(QuesChoose12Activity.this, "أضغط مرة أخرى لتأكيد الخروج من الإختبار", Toast.LENGTH_LONG).show();
            BackState = true;
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    BackState = false;
                }
            };
            handler.postDelayed(runnable, 4000);
        } else {
            if (!isFinish) {
                // The result dialog is shown first; its buttons leave.
                finishExam();
                return;
            }

            // Reached only once the exam is scored: opens Choose12Activity and closes this screen.
            Intent intent = new Intent(getApplicationContext(), Choose12Activity.class);
            finish();
            startActivity(intent);
        }
    }
}
