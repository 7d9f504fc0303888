/*
 * Lists the saved results of one kind, picked by AllData.resultsType, and lets a long press open
 * the questions behind one result. Create.resultArray reads the list for that kind from
 * SharedPreferences, and it is reversed before display. Two ListViews share the screen and only
 * one is visible at a time. showState records which one it is, so the back button first closes an
 * open question list and only then leaves for Results12Activity. A long press on a "Mini" result
 * instead stores the result in AllData.resultToShow12 and opens ShowMini12Activity.
 */
package dorvivo.com.elgohary.activity.grade12;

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
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class ShowResults12Activity extends AppCompatActivity {

    ListView lvResults;
    ListView lvQuestions;
    TextView tvTitle;

    ArrayList<ResultModel> results = new ArrayList<>();
    ResultAdapter rAdapter;

    ArrayList<DictationModel> dQuestions = new ArrayList<>();
    ShowDictationAdapter dAdapter;
    ArrayList<ChooseModel> cQuestions = new ArrayList<>();
    ShowChooseAdapter cAdapter;

    /**
     * True while lvQuestions is visible. The long-press handler sets it and onBackPressed clears
     * it, and onBackPressed reads it to decide whether back closes the questions or leaves the
     * screen.
     */
    boolean showState;

    SharedPreferences shP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_show_results);

        tvTitle = findViewById(R.id.tv_SrTitle12);
        lvResults = findViewById(R.id.lv_showResults12);
        lvQuestions = findViewById(R.id.lv_showQuestions12);

        shP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

        // The result kind chooses both the preferences key and the title. A value matching none of
        // the four cases leaves results as the empty list from its field initializer and leaves
        // the title as the layout set it.
        switch (AllData.resultsType) {
            case "Choose":
                results = Create.resultArray(shP, SharedKeys.chooseResults12);
                tvTitle.setText("Choose Results");
                break;
            case "Dictation":
                results = Create.resultArray(shP, SharedKeys.dictationResults12);
                tvTitle.setText("Dictation Results");
                break;
            case "Mini":
                results = Create.resultArray(shP, SharedKeys.miniResults12);
                tvTitle.setText("Mini Exams Results");
                break;
            case "Full":
                results = Create.resultArray(shP, SharedKeys.fullResults12);
                tvTitle.setText("Full Exams Results");
                break;
        }

        lvQuestions.setVisibility(View.GONE);
        lvResults.setVisibility(View.VISIBLE);
        showState = false;
        // The list is reversed in place and the same object goes to the adapter, so a row's
        // position still indexes results correctly. For example, stored [A, B, C] shows as C, B,
        // A, and a long press on row 0 gets C.
        Collections.reverse(results);
        rAdapter = new ResultAdapter(results, getApplicationContext());
        lvResults.setAdapter(rAdapter);
        lvResults.setClickable(true);
        lvResults.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long press uses the same kind as the title, so the question adapter matches
                // the stored result. cQuestions and dQuestions are cleared before filling, so
                // pressing several results in turn never mixes their questions.
                switch (AllData.resultsType) {
                    case "Choose":
                        cQuestions.clear();
                        cQuestions.addAll(Create.chooseArrayFromStatic(shP, results.get(position)));
                        cAdapter = new ShowChooseAdapter(cQuestions, getApplicationContext());
                        lvQuestions.setAdapter(cAdapter);
                        lvQuestions.setClickable(false);
                        lvResults.setVisibility(View.GONE);
                        lvQuestions.setVisibility(View.VISIBLE);
                        showState = true;
                        break;
                    case "Dictation":
                        dQuestions.clear();
                        dQuestions.addAll(Create.dictationArrayFromStatic(shP, results.get(position)));
                        dAdapter = new ShowDictationAdapter(dQuestions, getApplicationContext());
                        lvQuestions.setAdapter(dAdapter);
                        lvQuestions.setClickable(false);
                        lvResults.setVisibility(View.GONE);
                        lvQuestions.setVisibility(View.VISIBLE);
                        showState = true;
                        break;
                    case "Mini":
                        // The result goes through a static field of AllData, not the Intent. This
                        // screen finishes before the next one starts.
                        AllData.resultToShow12 = results.get(position);
                        Intent intent1 = new Intent(getApplicationContext(), ShowMini12Activity.class);
                        finish();
                        startActivity(intent1);
                        break;
                }
                // Returning true marks the long press as handled for every kind, including ones
                // with no case.
                return true;
            }
        });

    }

    //----------------------------------------------------------------------------------------------
    public void BackOC(View v) {
        // Handler for the layout's back control. It goes through onBackPressed so that it behaves
        // like the system back key.
        onBackPressed();
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // The first back only swaps the lists back and stays on this screen. Only a back press
        // with the results list showing leaves.
        if (showState) {
            lvQuestions.setVisibility(View.GONE);
            lvResults.setVisibility(View.VISIBLE);
            showState = false;
        } else {
            Intent intent = new Intent(getApplicationContext(), Results12Activity.class);
            // finish runs before startActivity, so this screen is not left in the back stack under
            // Results12Activity.
            finish();
            startActivity(intent);
        }
    }


}
