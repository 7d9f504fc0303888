/*
 * Lets the user pick a grade, then a student of that grade from data stored in preferences, and
 * shows the student's phone, password and group name. Choosing a grade rebuilds the student
 * spinner and reloads that grade's groups through Create. Choosing a student fills the detail
 * views and stores the model in AllData.selectedStudent. update checks that both spinners hold a
 * real choice and then opens UpdateStudent20Activity, which reads that shared student. Back
 * returns to Home20Activity.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.MySpinnerAdapter;
import dorvivo.com.elgohary.model.GroupModel;
import dorvivo.com.elgohary.model.StudentModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class StudentsData20Activity extends AppCompatActivity {

    Spinner spGrade;
    Spinner spNames;
    LinearLayout llData;
    TextView tvGradeW;
    TextView tvNamesW;
    TextView tvPhone;
    TextView tvPass;
    TextView tvGroup;

    SharedPreferences ShP;

    /**
     * 0 means no grade is chosen; otherwise the value is 10, 11 or 12 and is passed to the Create
     * lookups as the grade filter.
     */
    int gradeId = 0;
    ArrayList<GroupModel> allGroups = new ArrayList<>();
    /**
     * studentNames and studentIds are parallel lists that start with a blank placeholder at index
     * 0, so spinner position p maps to student p-1.
     */
    List<String> studentNames = new ArrayList<>();
    List<Integer> studentIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_students_data);

        llData = findViewById(R.id.ll_StudentData);
        tvGradeW = findViewById(R.id.tv_SdGradeW20);
        tvNamesW = findViewById(R.id.tv_SdNamesW20);
        tvPhone = findViewById(R.id.tv_SdPhone20);
        tvPass = findViewById(R.id.tv_SdPass20);
        tvGroup = findViewById(R.id.tv_SdGroup20);
        spGrade = findViewById(R.id.sp_SdGrade20);
        spNames = findViewById(R.id.sp_SdNames20);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);

        // The details panel stays hidden until a real student is selected.
        llData.setVisibility(View.GONE);

        setupGradeSpinner();
    }

    private void setupGradeSpinner() {

        // The names spinner stays disabled until a grade is chosen and setupStudentSpinner enables
        // it.
        spNames.setEnabled(false);

        ArrayList<String> GradeList = new ArrayList<>();
        GradeList.clear();
        // The empty first entry is the "nothing chosen" position that update rejects.
        GradeList.add("");
        GradeList.add(getResources().getString(R.string.grade10));
        GradeList.add(getResources().getString(R.string.grade11));
        GradeList.add(getResources().getString(R.string.grade12));

        MySpinnerAdapter gradeAdapter = new MySpinnerAdapter(getApplicationContext(),
                GradeList, "Grade");
        spGrade.setAdapter(gradeAdapter);

        spGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position maps to the grade id: 0 gives 0, 1 gives 10, 2 gives 11 and 3
                // gives 12.
                switch (i) {

                    case 0:
                        gradeId = 0;
                        spNames.setEnabled(false);
                        break;

                    case 1:
                        gradeId = 10;
                        break;

                    case 2:
                        gradeId = 11;
                        break;

                    case 3:
                        gradeId = 12;
                        break;
                }

                // For a real grade, the student list is rebuilt and the grade's groups are
                // reloaded. The student listener reads allGroups only when a non-blank student is
                // picked.
                if (gradeId != 0) {
                    setupStudentSpinner();
                    allGroups.clear();
                    allGroups.addAll(Create.groupArray(ShP, SharedKeys.allGroups, gradeId));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spGrade.setSelection(0);
    }

    private void setupStudentSpinner() {
        // Each call builds a new final list, captured by the listener below, so the listener
        // always indexes the same list that backs the new adapter.
        final ArrayList<StudentModel> allStudents = new ArrayList<>();
        allStudents.clear();
        allStudents.addAll(Create.studentArray(ShP, SharedKeys.allStudents, gradeId));

        // These lists are cleared first so that entries from a previously chosen grade do not stay
        // in the spinner.
        studentNames.clear();
        studentIds.clear();
        studentNames.add("");
        studentIds.add(0);

        for (int i = 0; i < allStudents.size(); i++) {
            studentNames.add(allStudents.get(i).getName());
            studentIds.add(allStudents.get(i).getId());
        }

        MySpinnerAdapter adapter = new MySpinnerAdapter(StudentsData20Activity.this, studentNames, "Student");
        spNames.setAdapter(adapter);
        spNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                llData.setVisibility(View.GONE);
                // Position 0 is the blank entry and only hides the details. For example, position
                // 3 selects allStudents.get(2).
                if (position != 0) {

                    final StudentModel studentModel = allStudents.get(position - 1);

                    //send data to new Activity
                    AllData.selectedStudent = studentModel;

                    tvPhone.setText(studentModel.getPhone());
                    tvPass.setText(studentModel.getPassword());
                    // The group text is reset first, so a student whose group id matches no loaded
                    // group shows a blank instead of the previous student's group.
                    tvGroup.setText("");

                    for (int i = 0; i < allGroups.size(); i++) {
                        if (allGroups.get(i).getId() == studentModel.getGroupId()) {
                            tvGroup.setText(allGroups.get(i).getGroupName());
                            break;
                        }
                    }

                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spNames.setEnabled(true);
        // Resetting to the blank entry keeps the details hidden until the user picks a student for
        // the new grade.
        spNames.setSelection(0);
    }

    /**
     * Both warnings are hidden first, then only the warning for the first missing choice is shown.
     * The screen changes only when both a grade and a student are selected.
     */
    public void update(View view) {

        tvGradeW.setVisibility(View.INVISIBLE);
        tvNamesW.setVisibility(View.INVISIBLE);

        if (spGrade.getSelectedItemPosition() == 0) {
            tvGradeW.setVisibility(View.VISIBLE);
            return;
        }
        if (spNames.getSelectedItemPosition() == 0) {
            tvNamesW.setVisibility(View.VISIBLE);
            return;
        }

        Intent intent = new Intent(getApplicationContext(), UpdateStudent20Activity.class);
        finish();
        startActivity(intent);
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Back always replaces this screen with Home20Activity instead of returning through the
        // back stack.
        Intent intent = new Intent(getApplicationContext(), Home20Activity.class);
        finish();
        startActivity(intent);
    }
}
