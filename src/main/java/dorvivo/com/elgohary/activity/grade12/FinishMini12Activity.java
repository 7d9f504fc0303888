/*
 * Grades a finished grade-12 mini exam, stores and uploads the result, and shows it. onCreate
 * reads the per-question marks, the divisor and both question lists from shared preferences, and
 * works out the full mark of each section. On a first creation finishExam grades the exam through
 * CalcAnswers, and StoreResult appends the result to the saved results list. StoreResult then
 * passes the result to UploadResultService12 through AllData and displays it. Next the stored exam
 * state is cleared, and a cheer or a boo plays at full music volume. When the screen is created
 * again, the last saved result is shown instead.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade12.UploadResultService12;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;

public class FinishMini12Activity extends AppCompatActivity {

    //-- View:-
    TextView tvTitle, tvDayT, tvDayV, tvTimeT, tvTimeV, tvDurationT, tvDurationV
            , tvResultTD, tvResultVD, tvResultTC, tvResultVC, tvResultTT, tvResultVT;

    //-- TypeFace:-
    Typeface tfHead, tfBody;

    //-- Array :-
    ArrayList<ChooseModel> chQuestions = new ArrayList<>();
    ArrayList<DictationModel> diQuestions = new ArrayList<>();

    //-- Var:-
    float ans;
    /**
     * ratio is the divisor applied to every mark; the other two hold the question counts of each
     * section.
     */
    int numOfQuesC, numOfQuesD, ratio;
    /**
     * fDi and fCh are the full marks of each section. Example: diQDeg 2, 10 dictation questions
     * and ratio 4 give fDi = 20 / 4 = 5.
     */
    float diQDeg, chQDeg, fDi, fCh;

    //-- FLAGS:-
    SharedPreferences shP;
    AudioManager mAudioManager;
    /**
     * Both players are created in onCreate and released in onDestroy.
     */
    MediaPlayer mpCheer, mpBoo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_finish_mini);

        tvTitle = findViewById(R.id.tv_FmExamTitle12);
        tvDayT = findViewById(R.id.tv_FmDayT12);
        tvDayV = findViewById(R.id.tv_FmDayV12);
        tvTimeT = findViewById(R.id.tv_FmTimeT12);
        tvTimeV = findViewById(R.id.tv_FmTimeV12);
        tvDurationT = findViewById(R.id.tv_FmDurationT12);
        tvDurationV = findViewById(R.id.tv_FmDurationV12);
        tvResultTD = findViewById(R.id.tv_FmTd12);
        tvResultVD = findViewById(R.id.tv_FmVd12);
        tvResultTC = findViewById(R.id.tv_FmTc12);
        tvResultVC = findViewById(R.id.tv_FmVc12);
        tvResultTT = findViewById(R.id.tv_FmTt12);
        tvResultVT = findViewById(R.id.tv_FmVt12);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mpCheer = MediaPlayer.create(this, R.raw.crowd_cheer);
        mpBoo = MediaPlayer.create(this, R.raw.crowd_boo);

        shP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);
        // The int settings are stored in float fields, so the later divisions by ratio keep their
        // fractions.
        diQDeg = shP.getInt(SharedKeys.miniDiDeg12, SharedKeys.miniDiDeg12Def);
        chQDeg = shP.getInt(SharedKeys.miniChDeg12, SharedKeys.miniChDeg12Def);
        ratio = shP.getInt(SharedKeys.miniRatio12, SharedKeys.miniRatio12Def);

        diQuestions.clear();
        chQuestions.clear();
        diQuestions.addAll(Create.dictationArray(shP, SharedKeys.miniDictation12));
        chQuestions.addAll(Create.chooseArray(shP, SharedKeys.miniChoose12));
        numOfQuesD = diQuestions.size();
        numOfQuesC = chQuestions.size();
        fDi = (diQDeg * numOfQuesD) / ratio;
        fCh = (chQDeg * numOfQuesC) / ratio;

        tfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        tfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");
        SetTypeface();
        // A screen made again (for example on rotation) shows the result it saved, without grading
        // the exam a second time.
        if (savedInstanceState == null)
            finishExam();
        else {
            ArrayList<ResultModel> results = Create.resultArray(shP, SharedKeys.miniResults12);
            // Assumes at least one saved result; the last entry is the one StoreResult appended on
            // the first creation.
            showResult(results.get(results.size() - 1));
        }
    }

    //-------------------------------------------------------------------------Function

    private void finishExam() {
        ans = CalcAnswers();
        // Must run after CalcAnswers, because StoreResult still needs AllData.currentMini12 and
        // the stored questions, which resetFlags clears.
        resetFlags();

        int maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Sets the music stream to its maximum; flag 0 shows no volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol, 0);
        // Cheer when the total reaches half the full total. Example: fCh 5 and fDi 5 need a total
        // of 5 or more.
        if (ans >= (fCh + fDi) / 2)
            mpCheer.start();
        else
            mpBoo.start();
    }

    private float CalcAnswers() {
        float degreeEarnedD = 0, degreeEarnedC = 0, examDRD, examDRC;

        for (int i = 0; i < numOfQuesD; i++) {
            // Only a correcting() result of exactly 1 earns marks; any other value earns nothing.
            if (diQuestions.get(i).correcting() == 1)
                degreeEarnedD = degreeEarnedD + diQDeg;
        }

        for (int i = 0; i < numOfQuesC; i++) {
            if (chQuestions.get(i).correction() == 1)
                degreeEarnedC = degreeEarnedC + chQDeg;
        }

        // Example: 7 correct dictation answers at 2 marks each earn 14, and with ratio 4 that
        // gives 3.5.
        examDRD = degreeEarnedD / ratio;
        examDRC = degreeEarnedC / ratio;

        StoreResult(examDRD, examDRC);

        return examDRD + examDRC;
    }

    private void StoreResult(float examDRD, float examDRC) {
        Date now = new Date();
        long startTime = shP.getLong(SharedKeys.startTime12, 0);
        long durationTime = now.getTime() - startTime;
        String diKey = Create.dictationToString(diQuestions), chKey = Create.chooseToString(chQuestions);

        ArrayList<ResultModel> results = new ArrayList<>();
        results.clear();
        results.addAll(Create.resultArray(shP, SharedKeys.miniResults12));
        // Codes count up in append order: the first result stored gets 1, the next 2, and so on.
        int code = results.size() + 1;

        int userGroupId = shP.getInt(SharedKeys.userGroupId12, 0);
        int userId = shP.getInt(SharedKeys.userId12, 0);
        String userName = shP.getString(SharedKeys.userName12, "");
        String resultId = Create.resultId(shP.getInt(SharedKeys.userId12, 0));
        ResultModel miniResult = new ResultModel(code, userGroupId, userId, userName, resultId,
                examDRD, fDi, examDRC, fCh, 0.0F, 0.0F,
                Create.day(), Create.time(), AllData.currentMini12.getName(),
                AllData.currentMini12.getCode(), diKey, chKey
                , Create.duration(durationTime), "Mini");
        results.add(miniResult);
        Create.arrayToSave(results, shP, SharedKeys.miniResults12);
        Intent it = new Intent(this, UploadResultService12.class);
        // The upload service gets its result through AllData's static fields, so they are set
        // before startService.
        AllData.isOneResult = true;
        AllData.resultToUpload = miniResult;
        startService(it);

        showResult(miniResult);
    }

    private void showResult(ResultModel re) {
        tvTitle.setText(re.getLessonN());
        tvDayV.setText(re.getDay());
        tvTimeV.setText(re.getTime());
        tvDurationV.setText(re.getDuration());
        // Pass or fail for each section and for the total is decided by ResultModel; only the
        // colour (green or red) is chosen here.
        if (re.diPass()) {
            tvResultVD.setTextColor(getResources().getColor(R.color.colorGreen));
        } else {
            tvResultVD.setTextColor(getResources().getColor(R.color.colorRed));
        }
        tvResultVD.setText(re.diDegreeText());
        if (re.chPass()) {
            tvResultVC.setTextColor(getResources().getColor(R.color.colorGreen));
        } else {
            tvResultVC.setTextColor(getResources().getColor(R.color.colorRed));
        }
        tvResultVC.setText(re.chDegreeText());
        if (re.miniExamPass()) {
            tvResultVT.setTextColor(getResources().getColor(R.color.colorGreen));
        } else {
            tvResultVT.setTextColor(getResources().getColor(R.color.colorRed));
        }
        tvResultVT.setText(re.miniExamText());
    }

    private void resetFlags() {
        // Empties both stored question lists and clears the running flag, so the exam no longer
        // counts as in progress.
        shP.edit().putString(SharedKeys.miniDictation12, "").apply();
        shP.edit().putString(SharedKeys.miniChoose12, "").apply();
        shP.edit().putBoolean(SharedKeys.examIsRun12, false).apply();
        AllData.currentMini12 = null;
    }

    private void SetTypeface() {
        //-- Set Typeface:-
        tvTitle.setTypeface(tfHead);
        tvDayT.setTypeface(tfHead);
        tvTimeT.setTypeface(tfHead);
        tvDurationT.setTypeface(tfHead);
        tvResultTD.setTypeface(tfHead);
        tvResultTC.setTypeface(tfHead);
        tvResultTT.setTypeface(tfHead);

        tvDurationV.setTypeface(tfBody);
        tvTimeV.setTypeface(tfBody);
        tvDayV.setTypeface(tfBody);
        tvResultVD.setTypeface(tfBody);
        tvResultVC.setTypeface(tfBody);
        tvResultVT.setTypeface(tfBody);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees both media players when the screen is destroyed.
        mpCheer.release();
        mpBoo.release();
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Home12Activity; the question and hub screens were already finished.
        Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
        finish();
        startActivity(intent);
    }

}
