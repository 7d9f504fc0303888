/*
 * Drills translation questions read from shared preferences, using the full set when the active12
 * flag is set and the free set otherwise, shuffled once in onCreate. SetQuestion shows the item at
 * index QN with a label for its direction and loads its answer hidden. NextOC and PrevOC wrap
 * around at both ends, and ShowAnsOC reveals the answer. Back works as a double press that returns
 * to Home12Activity.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.TranslateModel;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class QuesTranslate12Activity extends AppCompatActivity {

    TextView TvTitle, TvQuesText, TvQuesType, TvAnswer;
    ImageView IvQNext, IvQPrev, IvShowAns;
    ScrollView SvQues, SvAns;

    ArrayList<TranslateModel> Questions = new ArrayList<>();
    TranslateModel QuesToShow;
    /**
     * QN indexes Questions and wraps at both ends, so it stays within 0..NumOfQues-1.
     */
    int NumOfQues, QN;

    Typeface TfBody, TfHead;
    SharedPreferences ShP;
    /**
     * Active picks which stored list is loaded; BackState marks a first back press within the last
     * four seconds.
     */
    boolean BackState = false, Active;
    float fHead, fBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_ques_translate);

        TvTitle = findViewById(R.id.tv_QtTitle);
        TvQuesText = findViewById(R.id.tv_QtQuesText);
        TvQuesType = findViewById(R.id.tv_QtQuesType);
        TvAnswer = findViewById(R.id.tv_QtAnswer);
        IvQNext = findViewById(R.id.iv_QtQNext);
        IvQPrev = findViewById(R.id.iv_QtQPrev);
        IvShowAns = findViewById(R.id.iv_QtShowAns);
        SvQues = findViewById(R.id.sv_QtQues);
        SvAns = findViewById(R.id.sv_QtAns);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
        Active = ShP.getBoolean(SharedKeys.active12, SharedKeys.active12Def);

        Questions.clear();
        if (Active) Questions.addAll(Create.translationArray(ShP, SharedKeys.Translations));
        else Questions.addAll(Create.translationArray(ShP, SharedKeys.FreeTranslations));
        Collections.shuffle(Questions);
        NumOfQues = Questions.size();

        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");

        SetTypeface();
        SetTextSize();
        SetUpActivity();
    }

    private void SetTypeface() {
        TvTitle.setTypeface(TfHead);
        TvQuesText.setTypeface(TfHead);
        TvQuesType.setTypeface(TfHead);
        TvAnswer.setTypeface(TfBody);
    }

    private void SetTextSize() {
        fHead = ShP.getFloat("MainFont", 17.0F);
        fBody = ShP.getFloat("SecFont", 20.0F);
        // Only the question text and the answer take the stored sizes, MainFont and SecFont with
        // defaults 17 and 20; the title and type label keep their layout sizes.
        TvQuesText.setTextSize(fHead);
        TvAnswer.setTextSize(fBody);
    }

    private void SetUpActivity() {
        QN = 0;
        SetQuestion();
    }

    private void SetQuestion() {
        // Questions.get needs at least one stored item. The type "EtoA" gets the first label, and
        // every other type gets the second.
        QuesToShow = Questions.get(QN);
        if (QuesToShow.getType().equals("EtoA")) {
            TvQuesType.setText(R.string.transQuesType1);
        } else {
            TvQuesType.setText(R.string.transQuesType2);
        }
        TvQuesText.setText(QuesToShow.getQuestion());
        SvQues.smoothScrollTo(0, TvQuesText.getTop());
        // The answer text is set for each question and then hidden, so a revealed answer does not
        // carry over when the student moves on.
        TvAnswer.setText(QuesToShow.getAnswer());
        TvAnswer.setVisibility(View.GONE);
    }

    public void NextOC(View view) {
        // With five questions, Next at index 4 goes to 0, and Prev at index 0 goes to 4.
        if (QN == NumOfQues - 1) {
            QN = 0;
        } else QN++;
        SetQuestion();
    }

    public void PrevOC(View view) {
        if (QN == 0) {
            QN = NumOfQues - 1;
        } else QN--;
        SetQuestion();
    }

    public void ShowAnsOC(View view) {
        TvAnswer.setVisibility(View.VISIBLE);
        SvAns.smoothScrollTo(0, TvAnswer.getTop());
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A second press within four seconds finishes this screen and opens Home12Activity; the
        // first press only shows a toast and arms BackState.
        if (BackState) {
            Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
            finish();
            startActivity(intent);
        } else {
            Toast.makeText(QuesTranslate12Activity.this,
                    "أضغط مرة أخرى لتأكيد الخروج", Toast.LENGTH_LONG).show();
            BackState = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackState = false;
                }
            }, 4 * 1000);
        }
    }
}
