/*
 * Quizzes the student on one randomly chosen reading passage stored in shared preferences.
 * onCreate shuffles all stored passages, keeps the first, and loads only that passage's questions
 * by its code. SetUpActivity shows the passage, then SetQuestion shows the question at index QN as
 * either a radio-button layout or a written-answer layout, while NextOC, PrevOC and ShowAnsOC move
 * QN or reveal the answer. Every passage, question and answer text goes through SetTxtV, which
 * strips inline colour markers and turns them into coloured spans. BackState is shared by the
 * last-question dialog and the double-press back handler, and decides whether back leaves for
 * Home12Activity.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.FormatModel;
import dorvivo.com.elgohary.model.PassageModel;
import dorvivo.com.elgohary.model.QuestionModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class QuesPassage12Activity extends AppCompatActivity {

    TextView TvQuesText, TvQuestion, TvAnswer;
    RadioGroup RgChoose;
    RadioButton RbCH0, RbCH1, RbCH2, RbCH3, RbCH4;
    ImageView IvQNext, IvQPrev;
    ScrollView SvQues, SvAns;
    LinearLayout llQues;
    View vQues;

    /**
     * texts holds every stored passage, while questions holds only the questions of the passage
     * being shown.
     */
    ArrayList<PassageModel> texts = new ArrayList<>();
    ArrayList<QuestionModel> questions = new ArrayList<>();

    PassageModel PassageToShow;
    QuestionModel QuesToShow;
    /**
     * NumOfQues is fixed when the passage loads; QN is the zero-based index into questions of the
     * one on screen, kept within 0..NumOfQues-1 by the button handlers and the end-of-questions
     * dialog.
     */
    int NumOfQues, QN;

    Typeface TfBody, TfHead;
    SharedPreferences ShP;
    /**
     * When true, the next back press opens Home12Activity; a first back press sets it for four
     * seconds, and the end-of-questions dialog sets it while it is open.
     */
    boolean BackState = false;
    float fHead, fBody;
    FormatModel formatModel;
    /**
     * Working state for SetTxtV: formatModel collects the start, end and colour code of the run
     * being parsed, and CharState holds the finished runs; both are reset at the start of each
     * call.
     */
    ArrayList<FormatModel> CharState = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_ques_passage);

        TvQuesText = findViewById(R.id.tv_PQuesText12);
        TvQuestion = findViewById(R.id.tv_PQuestion12);
        TvAnswer = findViewById(R.id.tv_PAnswer12);
        RgChoose = findViewById(R.id.rg_PChoose12);
        RbCH0 = findViewById(R.id.rb_PCH0_12);
        RbCH1 = findViewById(R.id.rb_PCH1_12);
        RbCH2 = findViewById(R.id.rb_PCH2_12);
        RbCH3 = findViewById(R.id.rb_PCH3_12);
        RbCH4 = findViewById(R.id.rb_PCH4_12);
        IvQNext = findViewById(R.id.iv_PNext12);
        IvQPrev = findViewById(R.id.iv_PPrev12);
        SvQues = findViewById(R.id.sv_PQues12);
        SvAns = findViewById(R.id.sv_PAns12);
        llQues = findViewById(R.id.ll_PQues12);
        vQues = findViewById(R.id.v_PQues12);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);

        texts.clear();
        questions.clear();
        texts.addAll(Create.passageArray(ShP, SharedKeys.allPassageText));
        Collections.shuffle(texts);
        // The first of the shuffled list is a random passage; at least one must be stored.
        PassageToShow = texts.get(0);
        // Questions are looked up by the chosen passage's code; an empty result leaves the passage
        // on screen with no question, because SetQuestion returns early.
        questions.addAll(Create.subPassageArray(ShP, PassageToShow.getCode()));
        NumOfQues = questions.size();


        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");
        // Fonts and sizes are applied once here; SetQuestion later changes only texts, colours and
        // visibility.
        SetTypeface();
        SetTextSize();
        SetUpActivity();
    }


    private void SetUpActivity() {
        // Starting a passage clears any pending back-press confirmation.
        BackState = false;
        SetTxtV(PassageToShow.getText(), TvQuesText);
        QN = 0;
        SetQuestion();
    }

    private void SetQuestion() {
        if (questions.size() == 0) return;
        QuesToShow = questions.get(QN);
        // A first choice of AllData.myNull marks a written-answer question: no radio buttons, and
        // the answer text is prepared but hidden.
        if (!QuesToShow.getChooseA().equals(AllData.myNull)) SetRadioGroup();
        else SetAnswer();
        SetButtons();
    }

    private void SetRadioGroup() {
        TvAnswer.setVisibility(View.GONE);
        RgChoose.setVisibility(View.VISIBLE);
        // Checking the hidden RbCH0 makes each new question start with none of the visible choices
        // selected. Resetting all four visible buttons to blue undoes the red and green that
        // ShowAnsOC left on the previous question.
        setRadioButton(RbCH0, true, false, "");
        setRadioButton(RbCH1, false, true, QuesToShow.getChooseA());
        setRadioButton(RbCH2, false, true, QuesToShow.getChooseB());
        setRadioButton(RbCH3, false, true, QuesToShow.getChooseC());
        setRadioButton(RbCH4, false, true, QuesToShow.getChooseD());

        // Only "3" and "2" hide buttons: "3" hides D, "2" hides C and D, and any other value keeps
        // all four choices visible.
        if (QuesToShow.getNumberOfChoose().equals("3")) RbCH4.setVisibility(View.GONE);
        else if (QuesToShow.getNumberOfChoose().equals("2")) {
            RbCH3.setVisibility(View.GONE);
            RbCH4.setVisibility(View.GONE);
        }
        // Each new question scrolls the passage view back to the top of the passage text.
        SvQues.smoothScrollTo(0, TvQuesText.getTop());
        SetTxtV(QuesToShow.getQuestion(), TvQuestion);
    }

    private void setRadioButton(RadioButton Rb, boolean check, boolean show, String text) {
        Rb.setChecked(check);
        Rb.setText(text);
        Rb.setTextColor(getResources().getColor(R.color.colorBlue));
        Rb.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The answer is formatted into TvAnswer now but stays hidden until ShowAnsOC makes it visible.
     */
    private void SetAnswer() {
        TvAnswer.setVisibility(View.GONE);
        RgChoose.setVisibility(View.GONE);
        SvQues.smoothScrollTo(0, TvQuesText.getTop());
        SetTxtV(QuesToShow.getQuestion(), TvQuestion);
        SetTxtV(QuesToShow.getAnswer(), TvAnswer);
    }

    /**
     * Prev is enabled only on reaching index 1 and disabled only at index 0. Higher indexes can be
     * reached only through 1, so it stays enabled there. On the last index the next image becomes
     * the finish button, matching NextOC's end-of-set branch.
     */
    private void SetButtons() {

        if (QN == 1) {
            IvQPrev.setEnabled(true);
            IvQPrev.setClickable(true);
        } else if (QN == 0) {
            IvQPrev.setEnabled(false);
            IvQPrev.setClickable(false);
        }
        if (QN == NumOfQues - 1) {
            IvQNext.setImageResource(R.drawable.bt_finish);
        } else IvQNext.setImageResource(R.drawable.bt_next);
    }

    public void NextOC(View view) {
        // At the last question a non-cancelable dialog offers a restart. BackState is set first,
        // so choosing cancel, which calls onBackPressed, opens Home12Activity at once instead of
        // asking for a second press.
        if (QN == NumOfQues - 1) {
            BackState = true;
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            BackState = false;
                            // A restart returns to the first question of the same passage; no new
                            // passage is drawn.
                            QN = 0;
                            SetQuestion();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            onBackPressed();
                            break;
                    }
                }
            };
            new AlertDialog.Builder(this).setMessage("انتهت الأسئلة لهذه القطعة...\nهل تود إعادة الإسئلة مرة أخرى؟!")
                    .setPositiveButton(R.string.agree, dialogClickListener)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, dialogClickListener).show();
        } else {
            QN++;
            SetQuestion();
        }
    }

    public void PrevOC(View view) {
        // PrevOC relies on SetButtons having disabled the previous button at index 0, which keeps
        // QN from going negative.
        QN--;
        SetQuestion();
    }

    public void ShowAnsOC(View view) {
        // A passage with no questions has no answer to show.
        if (QuesToShow == null) return;
        // For a choice question the checked button turns red and the correct one green; when both
        // are the same button, the green set second wins. If no visible choice was picked, the red
        // goes to the hidden RbCH0.
        if (!QuesToShow.getChooseA().equals(AllData.myNull)) {
            if (RbCH0.isChecked()) RbCH0.setTextColor(getResources().getColor(R.color.colorRed));
            else if (RbCH1.isChecked())
                RbCH1.setTextColor(getResources().getColor(R.color.colorRed));
            else if (RbCH2.isChecked())
                RbCH2.setTextColor(getResources().getColor(R.color.colorRed));
            else if (RbCH3.isChecked())
                RbCH3.setTextColor(getResources().getColor(R.color.colorRed));
            else if (RbCH4.isChecked())
                RbCH4.setTextColor(getResources().getColor(R.color.colorRed));
            // The answer field holds the correct choice number, "1" to "4", mapped to RbCH1 to
            // RbCH4; any other value colours nothing.
            switch (QuesToShow.getAnswer()) {
                case "1":
                    RbCH1.setTextColor(getResources().getColor(R.color.colorGreen));
                    break;
                case "2":
                    RbCH2.setTextColor(getResources().getColor(R.color.colorGreen));
                    break;
                case "3":
                    RbCH3.setTextColor(getResources().getColor(R.color.colorGreen));
                    break;
                case "4":
                    RbCH4.setTextColor(getResources().getColor(R.color.colorGreen));
                    break;
            }
        } else {
            TvAnswer.setVisibility(View.VISIBLE);
            SvAns.smoothScrollTo(0, TvAnswer.getTop());
        }
    }


    /**
     * Removes the markers $CB, $CU, $CG and $CC, which start a black, blue, green or red run, and
     * $NN, which ends it, recording each run's positions in the cleaned text; the loop limit is
     * rechecked as the string shrinks. Example: "ab$CUxy$NNz" loses $CU at index 2 (start 2, blue)
     * and becomes "abxy$NNz", then loses $NN at index 4 (end 4), giving "abxyz" with "xy" in blue.
     * A start marker with no $NN after it records no span.
     */
    private void SetTxtV(String txt, TextView TV) {
        String S = txt;
        CharState.clear();
        formatModel = new FormatModel(0, 0, 0);
        for (int i = 0; i < S.length() - 2; i++) {
            String x = S.substring(i, i + 3);
            int length = S.length();
            switch (x) {
                case "$CB"://Black
                    S = GetNewText(S, i, 1);
                    break;
                case "$CU"://Blue
                    S = GetNewText(S, i, 2);
                    break;
                case "$CG"://Green
                    S = GetNewText(S, i, 3);
                    break;
                case "$CC"://Red
                    S = GetNewText(S, i, 4);
                    break;
                case "$NN"://End of the colored part
                    S = S.substring(0, i) + S.substring(i + 3);
                    formatModel.setEChar(i);
                    CharState.add(formatModel);
                    formatModel = new FormatModel(0, 0, 0);
                    break;
            }
            // A removed marker brings the next character to i, so it is read again.
            if (S.length() < length) i--;
        }
        // Each finished run becomes a ForegroundColorSpan over the range from start to end, end
        // excluded, in the cleaned text; colour codes outside 1 to 4 add no span.
        Spannable span = new SpannableString(S);
        if (CharState.size() > 0) {
            for (int j = 0; j < CharState.size(); j++) {
                FormatModel N = CharState.get(j);
                switch (N.getIState()) {
                    case 1:
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlack))
                                , N.getSChar(), N.getEChar(), 0);
                        break;
                    case 2:
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue))
                                , N.getSChar(), N.getEChar(), 0);
                        break;
                    case 3:
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGreen))
                                , N.getSChar(), N.getEChar(), 0);
                        break;
                    case 4:
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed))
                                , N.getSChar(), N.getEChar(), 0);
                        break;
                }
            }
        }
        TV.setText(span);
    }

    /**
     * Cuts the three-character start marker at i out of S and records i and the colour code in
     * formatModel, so the run begins at the character that followed the marker. The i == 0 branch
     * gives the same string as the general one.
     */
    private String GetNewText(String S, int i, int state) {
        String N;
        if (i == 0) N = S.substring(i + 3);
        else N = S.substring(0, i) + S.substring(i + 3);
        formatModel.setSChar(i);
        formatModel.setIState(state);
        return N;
    }


    private void SetTypeface() {
        TvQuesText.setTypeface(TfHead);
        TvQuestion.setTypeface(TfHead);
        RbCH0.setTypeface(TfBody);
        RbCH1.setTypeface(TfBody);
        RbCH2.setTypeface(TfBody);
        RbCH3.setTypeface(TfBody);
        RbCH4.setTypeface(TfBody);
        TvAnswer.setTypeface(TfBody);
    }

    /**
     * Sizes come from the MainFont and SecFont preferences, 17 and 20 by default. The passage and
     * question use the head size, and the choices and answer use the body size.
     */
    private void SetTextSize() {
        fHead = ShP.getFloat("MainFont", 17.0F);
        fBody = ShP.getFloat("SecFont", 20.0F);
        TvQuesText.setTextSize(fHead);
        TvQuestion.setTextSize(fHead);
        RbCH0.setTextSize(fBody);
        RbCH1.setTextSize(fBody);
        RbCH2.setTextSize(fBody);
        RbCH3.setTextSize(fBody);
        RbCH4.setTextSize(fBody);
        TvAnswer.setTextSize(fBody);
    }

    @Override
    public void onBackPressed() {
        // A second press within four seconds of the first, or a press while the last-question
        // dialog has set BackState, opens Home12Activity; this screen then ends through onStop.
        if (BackState) {
            Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
            startActivity(intent);
        } else {
            Toast.makeText(QuesPassage12Activity.this, "أضغط مرة أخرى لتأكيد الخروج", Toast.LENGTH_LONG).show();
            BackState = true;
            // The Handler clears BackState after four seconds, so a later press shows the toast
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackState = false;
                }
            }, 4 * 1000);
        }
    }

    /**
     * Finishing on every stop means that leaving this screen for any reason discards the chosen
     * passage and position; a later launch draws a new random passage.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
