/*
 * Shows one group's stored exam results to the teacher, reading the result list and the exam and
 * group names from the app's shared preferences. AllData.resultsType picks which of the two header
 * layouts is shown. It also decides whether a long press on a row opens the mini-exam answers.
 * Before opening ShowMini20Activity, the screen stores the chosen result and the origin "Show
 * Group" in AllData, which that screen reads to fill its title and to route back here.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.GroupResultAdapter;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ShowGroupResults20Activity extends AppCompatActivity {

    ListView LvResults;
    LinearLayout llChoose, llMini;
    GroupResultAdapter adapter;

    SharedPreferences ShP;
    TextView TvGroup, TvLesson;

    /**
     * Backing list handed to the adapter; it is cleared and refilled once in onCreate.
     */
    ArrayList<ResultModel> Results = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_show_group_results);

        TvGroup = findViewById(R.id.tv_ShowGroupName20);
        TvLesson = findViewById(R.id.tv_ShowLessonName20);
        llChoose = findViewById(R.id.ll_ShowGroupChoose20);
        llMini = findViewById(R.id.ll_ShowGroupMini20);
        LvResults = findViewById(R.id.lv_ShowGroupResults20);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

        // Both headers are hidden first so that exactly one ends up visible after the check below.
        llChoose.setVisibility(View.GONE);
        llMini.setVisibility(View.GONE);

        // Any type other than "Mini" shows the choose header.
        if (AllData.resultsType.equals("Mini"))
            llMini.setVisibility(View.VISIBLE);
        else
            llChoose.setVisibility(View.VISIBLE);

        Results.clear();
        Results.addAll(Create.resultArray(ShP, SharedKeys.groupResults));

        // Missing keys fall back to SharedKeys.user20Def for both labels.
        TvLesson.setText(ShP.getString(SharedKeys.examName, SharedKeys.user20Def));
        TvGroup.setText(ShP.getString(SharedKeys.groupName, SharedKeys.user20Def));

        adapter = new GroupResultAdapter(Results, getApplicationContext());
        LvResults.setAdapter(adapter);
        LvResults.setClickable(true);

        // Long press on a result opens the mini exam answers (mini results only)
        LvResults.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (AllData.resultsType.equals("Mini")) {

                    // Must be set before the new screen starts, because its onCreate reads its
                    // title from this result.
                    AllData.resultToShow20 = Results.get(position);

                    Intent i = new Intent(getApplicationContext(), ShowMini20Activity.class);
                    AllData.toShowMini20From = "Show Group";

                    // This screen is finished rather than kept on the stack; ShowMini20Activity
                    // recreates it on back.
                    finish();
                    startActivity(i);
                }

                // Returns true for every type, so the long press is consumed even when nothing
                // opens.
                return true;
            }
        });

    }


    public void BackOC(View view) {

        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Back goes to Home20Activity by starting it and finishing this screen, rather than
        // popping the stack.
        Intent i = new Intent(getApplicationContext(), Home20Activity.class);
        finish();
        startActivity(i);
    }
}
