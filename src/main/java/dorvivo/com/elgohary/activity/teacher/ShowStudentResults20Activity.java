/*
 * Lists one student's stored results in reversed order and, on a long press, shows the questions
 * behind a result. AllData.resultsType decides what a long press does. "Choose" and "Dictation"
 * swap the results list for a question list in place. "Mini" stores the result in AllData and
 * hands off to ShowMini20Activity. showState records which list is showing, so back first returns
 * to the results and only then goes to Home20Activity.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.ResultAdapter;
import dorvivo.com.elgohary.adapter.ShowChooseAdapter;
import dorvivo.com.elgohary.adapter.ShowDictationAdapter;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class ShowStudentResults20Activity extends AppCompatActivity {

    ListView lvResults, lvQuestions;
    TextView TvName, TvType;

    ShowDictationAdapter dAdapter;
    ShowChooseAdapter cAdapter;
    ResultAdapter rAdapter;

    SharedPreferences ShP;

    ArrayList<ResultModel> results = new ArrayList<>();
    ArrayList<DictationModel> dQuestions = new ArrayList<>();
    ArrayList<ChooseModel> cQuestions = new ArrayList<>();

    /**
     * True while lvQuestions is showing in place of lvResults.
     */
    boolean showState;
    Typeface TfHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_show_student_results);

        TvName = findViewById(R.id.tv_ShowStudentName20);
        TvType = findViewById(R.id.tv_ShowStudentType20);
        lvResults = findViewById(R.id.lv_ShowStudentResults20);
        lvQuestions = findViewById(R.id.lv_showQuestions20);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

        results.clear();
        results.addAll(Create.resultArray(ShP, SharedKeys.studentResults));

        // Loaded from the app assets and applied to both the name and the type header.
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");
        TvName.setTypeface(TfHead);
        TvType.setTypeface(TfHead);

        TvName.setText(ShP.getString(SharedKeys.studentName, SharedKeys.user20Def));
        // For example, a type of "Dictation" reads "Dictation exams".
        TvType.setText(AllData.resultsType + " exams");

        lvQuestions.setVisibility(View.GONE);
        lvResults.setVisibility(View.VISIBLE);
        showState = false;

        // Newest results first
        Collections.reverse(results);
        // The adapter is built after the reversal, so listener positions index the reversed list;
        // stored results A, B, C display as C, B, A, and a long press on position 0 opens C.
        rAdapter = new ResultAdapter(results, getApplicationContext());
        lvResults.setAdapter(rAdapter);
        lvResults.setClickable(true);

        lvResults.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Any other type does nothing but still consumes the press, because the listener
                // returns true.
                switch (AllData.resultsType) {

                    case "Choose":
                        cQuestions.clear();
                        // Each press clears and rebuilds the question list and its adapter for the
                        // chosen result.
                        cQuestions.addAll(Create.chooseArrayFromStatic(ShP, results.get(position)));
                        cAdapter = new ShowChooseAdapter(cQuestions, getApplicationContext());
                        lvQuestions.setAdapter(cAdapter);
                        lvQuestions.setClickable(false);

                        lvResults.setVisibility(View.GONE);
                        lvQuestions.setVisibility(View.VISIBLE);
                        showState = true;
                        break;

                    case "Dictation":
                        dQuestions.clear();
                        dQuestions.addAll(Create.dictationArrayFromStatic(ShP, results.get(position)));
                        dAdapter = new ShowDictationAdapter(dQuestions, getApplicationContext());
                        lvQuestions.setAdapter(dAdapter);
                        lvQuestions.setClickable(false);

                        lvResults.setVisibility(View.GONE);
                        lvQuestions.setVisibility(View.VISIBLE);
                        showState = true;
                        break;

                    case "Mini" :

                        // Stored for ShowMini20Activity, which takes its title from this result
                        // and returns here because of the "Show Student" origin.
                        AllData.resultToShow20 = results.get(position);

                        Intent i = new Intent(getApplicationContext(), ShowMini20Activity.class);
                        AllData.toShowMini20From = "Show Student";

                        // This screen is finished, not kept; returning recreates it and reloads
                        // the results from preferences.
                        finish();
                        startActivity(i);
                        break;
                }

                return true;
            }
        });

    }


    public void BackOC(View view) {

        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Back from the question list only swaps the two views; the question adapter stays until
        // the next long press replaces it.
        if (showState) {

            lvQuestions.setVisibility(View.GONE);
            lvResults.setVisibility(View.VISIBLE);
            showState = false;

        } else {

            Intent i = new Intent(getApplicationContext(), Home20Activity.class);
            finish();
            startActivity(i);
        }
    }
}
