/*
 * Shows the answers of one mini-exam result held in AllData.resultToShow20, which the caller must
 * set before starting this screen. It has two states: an ask panel, where a button tagged
 * "Dictation" or "Choose" picks which question list to build, and a show panel that holds that
 * list. showState tracks which panel is visible. Back first returns from show to ask, and only
 * then leaves for the screen named in AllData.toShowMini20From.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.ShowChooseAdapter;
import dorvivo.com.elgohary.adapter.ShowDictationAdapter;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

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

public class ShowMini20Activity extends AppCompatActivity {

    LinearLayout llAsk, llShow;
    ListView lvAnswers;
    TextView TvTitle;

    ShowDictationAdapter dAdapter;
    ShowChooseAdapter cAdapter;

    SharedPreferences shP;

    ArrayList<DictationModel> dQuestions = new ArrayList<>();
    ArrayList<ChooseModel> cQuestions = new ArrayList<>();

    /**
     * True while the answers panel is visible; onBackPressed reads it to decide between swapping
     * panels and leaving.
     */
    boolean showState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_show_mini);

        llAsk = findViewById(R.id.ll_ShowMiniAsk20);
        llShow = findViewById(R.id.ll_ShowMiniShow20);
        lvAnswers = findViewById(R.id.lv_ShowMini20);
        TvTitle = findViewById(R.id.tv_SmTitle20);

        // Depends on the caller having set resultToShow20; the title is that result's lesson.
        TvTitle.setText(AllData.resultToShow20.getLessonN());

        shP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

        llShow.setVisibility(View.GONE);
        llAsk.setVisibility(View.VISIBLE);
        showState = false;
    }


    /**
     * Called from buttons whose tag names the question kind; each call rebuilds both the list and
     * its adapter from the stored result.
     */
    public void toShow(View v) {

        // A tag matching neither case leaves the list's previous adapter in place but still
        // switches to the show panel.
        switch (v.getTag().toString()) {

            case "Dictation":
                dQuestions.clear();
                dQuestions.addAll(Create.dictationArrayFromStatic(shP, AllData.resultToShow20));
                dAdapter = new ShowDictationAdapter(dQuestions, getApplicationContext());
                lvAnswers.setAdapter(dAdapter);
                break;

            case "Choose":
                cQuestions.clear();
                cQuestions.addAll(Create.chooseArrayFromStatic(shP, AllData.resultToShow20));
                cAdapter = new ShowChooseAdapter(cQuestions, getApplicationContext());
                lvAnswers.setAdapter(cAdapter);
                break;
        }

        // The answer list is display-only, so rows do not respond to clicks.
        lvAnswers.setClickable(false);

        llAsk.setVisibility(View.GONE);
        llShow.setVisibility(View.VISIBLE);
        showState = true;
    }

    public void finishShow(View v) {

        onBackPressed();
    }


    public void BackOC(View view) {

        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        if (showState) {

            llShow.setVisibility(View.GONE);
            llAsk.setVisibility(View.VISIBLE);
            showState = false;

        } else {

            // Fallback for an origin that matches neither case: this same activity is restarted.
            Intent i = new Intent(getApplicationContext(), ShowMini20Activity.class);

            // Return to the screen that opened this one
            switch (AllData.toShowMini20From) {

                case "Show Student" :
                    i = new Intent(getApplicationContext(), ShowStudentResults20Activity.class); break;

                case "Show Group" : i = new Intent(getApplicationContext(), ShowGroupResults20Activity.class); break;
            }

            // Finishing before starting keeps only one of these screens on the stack at a time.
            finish();
            startActivity(i);
        }
    }
}
