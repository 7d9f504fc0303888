/*
 * Lists the grade-12 mini exams stored in shared preferences. Tapping one builds that exam's
 * question set from the lesson's stored grammar choices, vocabulary choices and dictation words.
 * The set uses the counts configured in preferences and is saved under the mini-exam keys. The
 * chosen lesson is kept in AllData.currentMini12 and the password screen opens. Back and BackOC
 * return to Home12Activity.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.LessonAdapter;
import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.DictationModel;
import dorvivo.com.elgohary.model.LessonModel;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MiniExam12Activity extends AppCompatActivity {

    SharedPreferences shP;
    ArrayList<LessonModel> exams = new ArrayList<>();
    ListView listView;
    LessonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_mini_exam);

        listView = findViewById(R.id.lv_MiniExams12);
        shP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);
        exams = Create.lessonsArray(shP, "Mini");
        adapter = new LessonAdapter(exams, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setClickable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves on only when prepareQuestions returns true. Otherwise it has already shown
                // a toast, and the user stays on the list.
                if (prepareQuestions((exams.get(position)))) {
                    AllData.currentMini12 = exams.get(position);
                    Intent intent = new Intent(getApplicationContext(), PasswordMiniExam12Activity.class);
                    finish();
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Has two gates: an empty grammar, vocabulary or dictation pool fails with one toast.
     * Otherwise each pool must hold at least the count stored in preferences. With a grammar count
     * of 5, a pool of 4 grammar questions fails with the "not enough questions" toast and nothing
     * is saved.
     */
    private boolean prepareQuestions(LessonModel lessonToShow) {

        ArrayList<ChooseModel> ChList_G = Create.chooseArrayFromCode(shP, lessonToShow.getCode(), "chooseG");
        ArrayList<ChooseModel> ChList_V = Create.chooseArrayFromCode(shP, lessonToShow.getCode(), "chooseV");
        ArrayList<DictationModel> DicList = Create.dictationArrayFromCode(shP, lessonToShow.getCode());

        if (ChList_G.size() == 0 || ChList_V.size() == 0 || DicList.size() == 0) {
            Toast.makeText(this, "لا توجد اسئلة لهذا الاختبار حتى الآن.", Toast.LENGTH_SHORT).show();
            return false;
        } else {

            int List_G = shP.getInt(SharedKeys.grammarCh12, SharedKeys.grammarCh12Def);
            int List_V = shP.getInt(SharedKeys.vocabularyCh12, SharedKeys.vocabularyCh12Def);
            int Dic_C = shP.getInt(SharedKeys.arabicWords12, SharedKeys.arabicWords12Def);

            if (ChList_G.size() >= List_G && ChList_V.size() >= List_V && DicList.size() >= Dic_C) {

                ArrayList<ChooseModel> ChList = new ArrayList<>();
                ArrayList<DictationModel> DicFiList = new ArrayList<>();

                ChList.clear();
                ChList.addAll(Create.chooseQuestions(ChList_G, List_G, 1));
                // The vocabulary call gets List_G + 1 where the grammar call got 1. With 5 grammar
                // questions it receives 6, picking up right after the grammar block in the
                // combined list.
                ChList.addAll(Create.chooseQuestions(ChList_V, List_V, List_G + 1));

                DicFiList.clear();
                DicFiList.addAll(Create.dictationQuestions(DicList, Dic_C, 1));

                // Both lists are written to preferences before true is returned, so they are
                // stored before the caller opens the password screen.
                Create.arrayToSave(ChList, shP, SharedKeys.miniChoose12);
                Create.arrayToSave(DicFiList, shP, SharedKeys.miniDictation12);

                return true;

            } else {
                Toast.makeText(this, "عدد الأسئلة الحالية غير كافي.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    /**
     * Restarts Home12Activity rather than only finishing, because the home screen finished itself
     * when it opened this one.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
        finish();
        startActivity(intent);
    }
}
