/*
 * Runs a dictation test in which each word's prompt is shown with a text box, and the typed text
 * is copied into the question list whenever the student moves on. On the last word it counts blank
 * answers and asks for confirmation if any remain. It then scores every answer, stores a result
 * record in shared preferences and starts an upload service when the active flag is set. Next it
 * plays a cheer or boo sound and shows the score. From the score dialog the student either leaves
 * for Dictation12Activity or sees the answer list in place of the question panel. BackState and
 * isFinish decide whether a back press warns, scores the test or leaves.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.ShowDictationAdapter;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade12.UploadResultService12;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;

public class QuesDictation12Activity extends AppCompatActivity {

    SharedPreferences ShP;
    //GUI
    TextView TvTitle, TvQuesTitle, TvQuesText, TvQuesNum;
    EditText EtAnswer;
    ListView lvAnswers;
    ShowDictationAdapter mAdapter;
    ImageView IvQNext, IvQPrev;
    Typeface TfHead, TfBody;   //typeFaces for text and head
    LinearLayout llAsk, llShow;
    MediaPlayer mpCheer, mpBoo;
    //data
    ArrayList<DictationModel> Questions = new ArrayList<>();
    DictationModel QuesToShow;
    int QN, NumOfQues, Ans;
    float fHead, fBody;
    long millis;
    /**
     * isFinish becomes true once finishExam has scored the test; after that a confirmed back press
     * leaves instead of scoring.
     */
    boolean BackState = false, isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//disable title for activity
        setContentView(R.layout.activity_12_ques_dictation);

        llAsk = findViewById(R.id.ll_QDictationAsk12);
        llShow = findViewById(R.id.ll_QDictationShow12);
        TvTitle = findViewById(R.id.tv_QdcTitle12);
        TvQuesTitle = findViewById(R.id.tv_QdcQuesTitle12);
        TvQuesText = findViewById(R.id.tv_QdcQuesText12);
        TvQuesNum = findViewById(R.id.tv_QdcQuesNum12);
        IvQNext = findViewById(R.id.iv_QdcQNext12);
        IvQPrev = findViewById(R.id.iv_QdcQPrev12);
        EtAnswer = findViewById(R.id.et_QdcAnswer12);
        lvAnswers = findViewById(R.id.lv_QDictation12);
        mpCheer = MediaPlayer.create(this, R.raw.crowd_cheer);
        mpBoo = MediaPlayer.create(this, R.raw.crowd_boo);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

        //previous data
        Questions.clear();
        Questions.addAll(Create.dictationArray(ShP, SharedKeys.diQuestions12));
        NumOfQues = Questions.size();   //number of question

        //fonts stuff
        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");
        // The question panel starts visible and the review list hidden; showAnswers swaps them.
        llShow.setVisibility(View.GONE);
        llAsk.setVisibility(View.VISIBLE);
        SetTypeface();
        SetTextSize();
        SetUpActivity();
    }

    /**
     * Requires a non-empty list, since SetQuestion reads index 0.
     */
    private void SetUpActivity() {
        TvTitle.setText(AllData.currentLesson12.getName());
        QN = 0;
        SetQuestion();
    }

    private void SetQuestion() {
        QuesToShow = Questions.get(QN);

        TvQuesNum.setText("Word: " + QuesToShow.getId());

        TvQuesText.setText(QuesToShow.getQuestion());
        // Refills the box with the earlier text for this word, so moving back and forth keeps what
        // was typed.
        EtAnswer.setText(QuesToShow.getStuAnswer());
        SetButtons();
    }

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

    public void NextOC(View view) {
        // The typed text is saved before any branch, so the last word's answer is seen by both the
        // blank check and the scoring.
        Questions.get(QN).setStuAnswer(EtAnswer.getText().toString());
        if (QN == (NumOfQues - 1)) {
            // allAnswered returns the number of blank answers, so 0 means every word has text. The
            // cancel button of the warning only closes it and leaves the student on the last word.
            if (allAnswered() == 0) {
                finishExam();
            } else {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.missingQuestions)
                        .setMessage(R.string.missingQuestionsMessage)
                        .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finishExam();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        } else {
            QN++;
            SetQuestion();
        }
    }

    /**
     * Only an exactly empty string counts as blank; an answer made of spaces counts as filled.
     */
    private int allAnswered() {
        int empty = 0;
        for (int i = 0; i < Questions.size(); i++) {
            if (Questions.get(i).getStuAnswer().equals("")) {
                empty++;
            }
        }
        return empty;
    }

    private void finishExam() {
        // Next is disabled so the test cannot be scored a second time from the last word.
        IvQNext.setEnabled(false);
        IvQNext.setClickable(false);
        isFinish = true;
        String note;
        //storing data
        millis = new Date().getTime();
        Ans = CalcAnswers();
        MediaPlayer mp; boolean isFinal = Ans == NumOfQues;
        // Uses integer halving: with 7 words the cut is 3, so 3 correct plays the cheer and 2
        // plays the boo.
        if (Ans >= NumOfQues / 2) {
            mp = mpCheer;
        } else {
            mp = mpBoo;
        }
        mp.start();
        if (Ans == NumOfQues) {
            note = "You got " + Ans + " out of " + NumOfQues;
        } else {
            note = "You got " + Ans + " out of " + NumOfQues + "\nWould you like to review the wrong answers?";
        }

        // The dialog cannot be dismissed without a button. The positive button shows the review
        // list unless every answer was correct. Both leaving routes set BackState first, so
        // onBackPressed, seeing isFinish true, goes straight to Dictation12Activity without a
        // warning.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("Result")
                .setMessage(note)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFinal) {
                            BackState = true;
                            onBackPressed();
                        } else {
                            showAnswers();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BackState = true;
                        onBackPressed();
                    }
                }).show();
    }

    private void showAnswers() {
        mAdapter = new ShowDictationAdapter(Questions, getApplicationContext());
        lvAnswers.setAdapter(mAdapter);
        lvAnswers.setClickable(false);
        llAsk.setVisibility(View.GONE);
        llShow.setVisibility(View.VISIBLE);
    }

    /**
     * Adds up each word's correcting() value and stores the result as a side effect, so each call
     * writes one more result record.
     */
    private int CalcAnswers() {
        int a = 0;
        for (int i = 0; i < NumOfQues; i++) {
            a += Questions.get(i).correcting();
        }
        StoreResult(a);
        return a;
    }

    private void StoreResult(float a) {
        ArrayList<ResultModel> Results = new ArrayList<>();
        Results.clear();
        Results.addAll(Create.resultArray(ShP, SharedKeys.dictationResults12));
        // The new record id is one past the number of stored results, e.g. 4 stored gives id 5.
        // The duration is the end time minus the stored start time, and a missing start time
        // counts as 0.
        int id = Results.size() + 1;
        long t = millis - ShP.getLong(SharedKeys.startTime12, 0);
        int GroupId = ShP.getInt(SharedKeys.userGroupId12, 0);
        int UserId = ShP.getInt(SharedKeys.userId12, 0);
        String ResultId = Create.resultId(ShP.getInt(SharedKeys.userId12, 0));
        String StudentName = ShP.getString(SharedKeys.userName12, "");
        String day = Create.day();
        String time = Create.time();
        String answers = Create.dictationToString(Questions);
        String chKey = "";
        ResultModel result = new ResultModel(id, GroupId, UserId, StudentName, ResultId
                , a, NumOfQues, 0, 0, 0, 0, day, time
                , AllData.currentLesson12.getName(), AllData.currentLesson12.getCode(), answers, chKey
                , Create.duration(t), "Dictation"//kind
        );

        Results.add(result);
        // The list is saved before any upload is started, so the record is kept locally whatever
        // the service does.
        Create.arrayToSave(Results, ShP, SharedKeys.dictationResults12);
        if (ShP.getBoolean(SharedKeys.active12, SharedKeys.active12Def)) {
            //upload if active
            Intent upload_res = new Intent(this, UploadResultService12.class);
            // The service gets the record through these static fields, not through the intent, so
            // they must be set before startService.
            AllData.isOneResult = true;
            AllData.resultToUpload = result;
            startService(upload_res);
        }
    }

    public void PrevOC(View view) {
        // Saves the typed text before stepping back, as NextOC does.
        Questions.get(QN).setStuAnswer(EtAnswer.getText().toString());
        QN--;
        SetQuestion();
    }

    private void SetTypeface() {
        TvTitle.setTypeface(TfHead);
        TvQuesNum.setTypeface(TfHead);
        TvQuesTitle.setTypeface(TfHead);
        TvQuesText.setTypeface(TfHead);
        EtAnswer.setTypeface(TfBody);
    }

    private void SetTextSize() {
        fHead = ShP.getFloat("MainFont", 17.0F);
        fBody = ShP.getFloat("SecFont", 20.0F);
        TvQuesText.setTextSize(fHead);
        EtAnswer.setTextSize(fBody);
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both players created in onCreate; they cannot be played after this.
        mpCheer.release();
        mpBoo.release();
    }

    @Override
    public void onBackPressed() {
        // When BackState is set and the test is not yet scored, a second press scores it the same
        // way the finish button does, skipping the blank check.
        if (BackState) {
            if(!isFinish) {
                // The result dialog is shown first; its buttons leave.
                finishExam();
                return;
            }
            Intent iv_StartStage = new Intent(getApplicationContext(), Dictation12Activity.class);
            finish();
            startActivity(iv_StartStage);
        } else {
            // A first press only warns and opens a four-second window for the second press.
            Toast.makeText(this, "أضغط مرة أخرى لتأكيد الخروج من الإختبار", Toast.LENGTH_LONG).show();
            BackState = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackState = false;
                }
            }, 4000);//delay
        }
    }
}
