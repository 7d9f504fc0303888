/*
 * Acts as the hub of a running grade-12 mini exam: it shows the exam name and a countdown to a
 * deadline stored in shared preferences, and opens the dictation or multiple-choice question
 * screen. Both question lists are loaded from preferences only to count unanswered questions. When
 * the timer runs out, or when the student confirms finishing, it goes to FinishMini12Activity for
 * grading. Leaving for a question screen cancels the timer. The deadline lives in preferences, so
 * the countdown is not lost.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;

public class DistributionMini12Activity extends AppCompatActivity {

    /**
     * Started in onCreate; cancelled when a question screen opens, when finishing is confirmed,
     * and in onDestroy.
     */
    CountDownTimer count;
    TextView TvTitle, TvTimer;
    ArrayList<ChooseModel> ChooseQuestions = new ArrayList<>();
    ArrayList<DictationModel> DictationQuestions = new ArrayList<>();
    SharedPreferences ShP;
    /**
     * Threshold in minutes: once the time left falls to this value or below, the timer text turns
     * red.
     */
    int examTimeRedInMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_distribution_mini);
        TvTitle = findViewById(R.id.tv_DisTitle12);
        TvTimer = findViewById(R.id.tv_DisTimer12);
        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);
        examTimeRedInMin = ShP.getInt(SharedKeys.examTimeRed12, SharedKeys.examTimeRed12Def);

        DictationQuestions.clear();
        // Reloaded on every creation, so the unanswered count reflects whatever answers are stored
        // under these keys when the screen opens.
        DictationQuestions.addAll(Create.dictationArray(ShP, SharedKeys.miniDictation12));

        ChooseQuestions.clear();
        ChooseQuestions.addAll(Create.chooseArray(ShP, SharedKeys.miniChoose12));

        Date now = new Date();
        // Time left in milliseconds is the stored finish time minus now, plus two seconds.
        // Example: a deadline 300000 ms ahead gives 302000, so the first tick shows 05:02.
        long duration = ShP.getLong(SharedKeys.finishTime12, 800000) - now.getTime() + 2000;

        count = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long duration) {
                // Integer division drops the partial second before the value is formatted.
                updateTimer(duration / 1000);
            }

            @Override
            public void onFinish() {
                // When time runs out, grading starts at once without asking the student.
                Intent intent = new Intent(getApplicationContext(), FinishMini12Activity.class);
                finish();
                startActivity(intent);
            }
        }.start();

        // AllData.currentMini12 must already be set when this screen opens; FinishMini12Activity
        // sets it to null.
        TvTitle.setText(AllData.currentMini12.getName());

    }

    public void toQues(View view) {
        count.cancel();
        // The tapped view's tag picks the screen; a tag other than "Dictation" or "Choose" falls
        // back to reopening this activity.
        String type = view.getTag().toString();
        Intent intent = new Intent(getApplicationContext(), DistributionMini12Activity.class);
        switch (type) {
            case "Dictation":
                intent = new Intent(getApplicationContext(), QuesDictationMini12Activity.class);
                break;
            case "Choose":
                intent = new Intent(getApplicationContext(), QuesChooseMini12Activity.class);
                break;
        }
        finish();
        startActivity(intent);
    }

    public void finishExam(View view) {
        // Both dialogs end the exam in the same way on agree; they differ only in text: a plain
        // confirmation when nothing is missing, and a warning about missing answers otherwise.
        if (allAnswered() == 0) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.finishExam)
                    .setMessage(R.string.finishExamMessage)
                    .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            count.cancel();
                            Intent intent = new Intent(getApplicationContext(), FinishMini12Activity.class);
                            finish();
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.missingQuestions)
                    .setMessage(R.string.missingQuestionsMessage)
                    .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            count.cancel();
                            Intent intent = new Intent(getApplicationContext(), FinishMini12Activity.class);
                            finish();
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Formats whole seconds as mm:ss, zero-padded; 754 gives 12:34. Minutes are not wrapped into
     * hours, so 3600 shows 60:00.
     */
    public void updateTimer(long duration) {
        long seconds = duration % 60;
        long minutes = duration / 60;

        String timerText = "";

        if (minutes < 10)
            timerText += "0";
        timerText += minutes + ":";

        if (seconds < 10)
            timerText += "0";
        timerText += seconds;

        TvTimer.setText(timerText);

        // The comparison is in seconds; with examTimeRedInMin at 5 the text stays white above 300
        // and turns red from 300 down.
        if (duration > examTimeRedInMin * 60) {
            TvTimer.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            TvTimer.setTextColor(getResources().getColor(R.color.colorRed));
        }
    }

    /**
     * Returns the number of unanswered questions, not a yes/no, so 0 means everything is answered.
     * A dictation counts as unanswered when its answer is empty, and a choice question when its
     * answer is "0".
     */
    private int allAnswered() {
        int numOfNotAnswered = 0;

        for (int i = 0; i < DictationQuestions.size(); i++) {
            if (DictationQuestions.get(i).getStuAnswer().equals(""))
                numOfNotAnswered++;
        }

        for (int i = 0; i < ChooseQuestions.size(); i++) {
            if (ChooseQuestions.get(i).getStuAnswer().equals("0"))
                numOfNotAnswered++;
        }
        return numOfNotAnswered;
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
        // Back returns to MiniExam12Activity; onDestroy still stops the timer.
        Intent intent = new Intent(getApplicationContext(), MiniExam12Activity.class);
        finish();
        startActivity(intent);
    }

}
