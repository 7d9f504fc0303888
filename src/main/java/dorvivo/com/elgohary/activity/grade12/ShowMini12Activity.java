/*
 * Shows the answers of one stored result, AllData.resultToShow12, with its lesson name as the
 * title. The screen has two panels. In llAsk, a button tagged Dictation or Choose picks the
 * question kind. In llShow, toShow fills a list with that kind's questions, built by Create from
 * the result. showState records which panel is up, and back first returns from the list to the
 * choice panel before leaving for ShowResults12Activity.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.ShowChooseAdapter;
import dorvivo.com.elgohary.adapter.ShowDictationAdapter;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ShowMini12Activity extends AppCompatActivity {

    LinearLayout llAsk, llShow;
    TextView TvTitle;
    ListView lvAnswers;

    /**
     * True while the answer list panel is shown; onBackPressed reads it to choose between
     * returning to the choice panel and leaving the screen.
     */
    boolean showState;
    SharedPreferences shP;
    ShowDictationAdapter dAdapter;
    ShowChooseAdapter cAdapter;

    ArrayList<DictationModel> dQuestions = new ArrayList<>();
    ArrayList<ChooseModel> cQuestions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_show_mini);

        llAsk = findViewById(R.id.ll_ShowMiniAsk12);
        llShow = findViewById(R.id.ll_ShowMiniShow12);
        lvAnswers = findViewById(R.id.lv_ShowMini12);
        TvTitle = findViewById(R.id.tv_SmTitle12);
        // AllData.resultToShow12 must be set before this screen opens; it is read here and again
        // in toShow.
        TvTitle.setText(AllData.resultToShow12.getLessonN());

        shP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
        llShow.setVisibility(View.GONE);
        llAsk.setVisibility(View.VISIBLE);
        showState = false;
    }

    public void toShow(View view) {
        // Each press rebuilds the list from preferences with a new adapter. A tag other than
        // Dictation or Choose still switches to the list panel, showing whatever adapter was set
        // before, if any.
        switch (view.getTag().toString()) {
            case "Dictation":
                dQuestions.clear();
                dQuestions.addAll(Create.dictationArrayFromStatic(shP, AllData.resultToShow12));
                dAdapter = new ShowDictationAdapter(dQuestions, getApplicationContext());
                lvAnswers.setAdapter(dAdapter);
                break;
            case "Choose":
                cQuestions.clear();
                cQuestions.addAll(Create.chooseArrayFromStatic(shP, AllData.resultToShow12));
                cAdapter = new ShowChooseAdapter(cQuestions, getApplicationContext());
                lvAnswers.setAdapter(cAdapter);
                break;
        }
        lvAnswers.setClickable(false);
        llAsk.setVisibility(View.GONE);
        llShow.setVisibility(View.VISIBLE);
        showState = true;
    }


    public void finishShow(View view) {
        onBackPressed();
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // From the list panel, back only swaps panels and keeps this screen; from the choice
        // panel, it finishes this screen and opens ShowResults12Activity.
        if (showState) {
            llShow.setVisibility(View.GONE);
            llAsk.setVisibility(View.VISIBLE);
            showState = false;
        } else {
            Intent intent = new Intent(getApplicationContext(), ShowResults12Activity.class);
            finish();
            startActivity(intent);
        }
    }
}
