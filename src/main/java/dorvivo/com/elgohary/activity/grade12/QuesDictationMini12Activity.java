/*
 * Runs a timed dictation exercise in which the typed answers are saved as the student moves
 * between words. onCreate loads the saved dictation list from shared preferences into Questions,
 * and SetQuestion shows the word at index QN with its stored answer. The next and previous
 * handlers first save the typed text through GetAnswer, then move QN. A CountDownTimer counts down
 * to a deadline stored in preferences, refreshing the clock each second; when it ends, it saves
 * the current answer and opens the finish screen. Back needs two presses within four seconds; the
 * second press saves and returns to the distribution screen.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;

public class QuesDictationMini12Activity extends AppCompatActivity {

    TextView TvTitle, TvTimer, TvQuesText, TvQuesNum, TvQuesTitle;
    EditText EtAnswer;
    ImageView IvQNext, IvQPrev;
    Typeface TfBody, TfHead;
    float fHead, fBody;
    SharedPreferences ShP;
    ArrayList<DictationModel> Questions = new ArrayList<>();
    int QN, NumOfQues;
    DictationModel QuesToShow;
    boolean BackState = false;
    CountDownTimer count;
    int examTimeRedInMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_ques_dictation_mini);

        // Widget
        TvTitle = findViewById(R.id.tv_QdmTitle12);
        TvTimer = findViewById(R.id.tv_QdmTimer12);
        TvQuesText = findViewById(R.id.tv_QdmQuesText12);
        TvQuesNum = findViewById(R.id.tv_QdmQuesNum12);
        TvQuesTitle = findViewById(R.id.tv_QdmQuesTitle12);
        IvQNext = findViewById(R.id.iv_QdmQNext12);
        IvQPrev = findViewById(R.id.iv_QdmQPrev12);
        EtAnswer = findViewById(R.id.et_QdmAnswer12);

        // Shared
        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
        // Threshold in minutes: once the remaining time drops to this many minutes or fewer,
        // updateTimer paints the clock red.
        examTimeRedInMin = ShP.getInt(SharedKeys.examTimeRed12, SharedKeys.examTimeRed12Def) ;

        // List
        Questions.clear();
        // GetAnswer writes the list back under the same miniDictation12 key, so answers typed
        // earlier come back here when the screen reopens.
        Questions.addAll(Create.dictationArray(ShP,SharedKeys.miniDictation12));
        NumOfQues = Questions.size();

        // Font
        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");
        SetTypeface();
        SetTextSize();

        // Activity
        SetUpActivity();

        // Timer
        Date date = new Date();
        long sTime = date.getTime();
        // Remaining time is the stored deadline minus now, plus 2000 ms. For example, a deadline
        // 60 000 ms away gives 62 000 ms, so the clock starts near 01:02.
        long fTime = (ShP.getLong(SharedKeys.finishTime12, 800000L) - sTime) + 2000;
        count = new CountDownTimer(fTime, 1000) {
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished / 1000);
            }

            public void onFinish() {
                // Saves whatever is in the answer box before the finish screen replaces this one.
                GetAnswer();
                Intent intent = new Intent(getApplicationContext(), FinishMini12Activity.class);
                finish();
                startActivity(intent);
            }
        }.start();
    }


    //region SET PART
    private void SetUpActivity() {
        TvTitle.setText(AllData.currentMini12.getName());
        QN = 0;
        SetQuestion();
    }

    private void SetQuestion() {
        // QN must lie in 0..NumOfQues-1, so the list needs at least one entry here.
        QuesToShow = Questions.get(QN);
        TvQuesNum.setText("Word: " + QuesToShow.getId());
        TvQuesText.setText(QuesToShow.getQuestion());
        EtAnswer.setText(QuesToShow.getStuAnswer());

        SetButtons();
    }

    private void SetButtons() {
        // Prev is switched only at QN 0 and 1. Deeper indexes keep the enabled state set when the
        // user passed index 1.
        if (QN == 1) {
            IvQPrev.setEnabled(true);
            IvQPrev.setClickable(true);
        } else if (QN == 0) {
            IvQPrev.setEnabled(false);
            IvQPrev.setClickable(false);
        }

        // On the last word the next button shows the finish image, and NextOC then leaves through
        // onBackPressed instead of advancing.
        if (QN == NumOfQues - 1) {
            IvQNext.setImageResource(R.drawable.bt_finish);
        } else {
            IvQNext.setImageResource(R.drawable.bt_next);
        }
    }

    public void NextOC(View view) {
        GetAnswer();
        if (QN == NumOfQues - 1) {
            // Like the back button, this needs a second tap within four seconds before the screen
            // actually closes.
            onBackPressed();
        } else {
            QN++;
            SetQuestion();
        }
    }

    private void GetAnswer() {
        // Stores the box text into the current entry and then saves the whole list, so every move
        // keeps the answers on disk.
        Questions.get(QN).setStuAnswer(EtAnswer.getText().toString());
        Create.arrayToSave(Questions, ShP, SharedKeys.miniDictation12);
    }
    //endregion


    public void diPrevOC(View view) {
        GetAnswer();
        // Relies on Prev being disabled at QN 0, which keeps QN from going negative.
        QN--;
        SetQuestion();
    }


    //region timer
    public void updateTimer(long secondsLeft) {
        // Splits seconds into mm:ss with zero padding, e.g. 125 s gives 2 minutes and 5 seconds,
        // shown as "02:05".
        long minutes = secondsLeft / 60;
        long seconds = secondsLeft - minutes * 60;

        String secondString = Long.toString(seconds);

        if (seconds < 10) {
            secondString = "0" + secondString;
        }
        String check = Long.toString(minutes);
        if (minutes < 10) {
            check = "0" + check;
        }
        TvTimer.setText(check +":"+ secondString);
        // With examTimeRedInMin at 5, the clock stays white above 300 s and turns red from 300 s
        // down.
        if(secondsLeft > examTimeRedInMin*60){
            TvTimer.setTextColor(getResources().getColor(R.color.colorWhite));
        }else {
            TvTimer.setTextColor(getResources().getColor(R.color.colorRed));
        }
    }
    //endregion


    //region Set Font type/size
    private void SetTypeface() {
        TvTitle.setTypeface(TfHead);
        TvTimer.setTypeface(TfHead);
        TvQuesNum.setTypeface(TfHead);
        TvQuesTitle.setTypeface(TfHead);
        TvQuesText.setTypeface(TfHead);
        EtAnswer.setTypeface(TfBody);
    }

    private void SetTextSize() {
        // Defaults 17 and 20 apply when the user never stored a font size.
        fHead = ShP.getFloat("MainFont", 17);
        fBody = ShP.getFloat("SecFont", 20);
        TvQuesText.setTextSize(fHead);
        EtAnswer.setTextSize(fBody);
    }
    //endregion


    //region Back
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
        // The second press counts only while BackState is still true, that is within four seconds
        // of the first.
        if (BackState) {
            GetAnswer();
            count.cancel();
            Intent intent = new Intent(getApplicationContext(), DistributionMini12Activity.class);
            finish();
            startActivity(intent);
        } else {
            Toast.makeText(this, "أضغط مرة أخرى لتأكيد الخروج من هذا السؤال", Toast.LENGTH_LONG).show();
            BackState = true;
            // Clears the pending confirmation after 4000 ms, so a later single press shows the
            // toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackState = false;
                }
            }, 4000);
        }
    }
    //endregion
}
