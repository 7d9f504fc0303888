/*
 * Picks the first screen from the saved gradeCode. 12 opens the student splash and 20 the teacher
 * splash. Any other value opens the grade choice, including a missing key that falls back to
 * gradeCodeDef. The launcher then finishes so it does not stay behind the chosen screen.
 */
package dorvivo.com.elgohary.activity.common;

import dorvivo.com.elgohary.activity.grade12.Splash12Activity;
import dorvivo.com.elgohary.activity.teacher.Splash20Activity;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the student's or the teacher's splash from the saved gradeCode (12 or 20),
 * otherwise the grade choice, and closes itself.
 */
public class DorviVoActivity extends AppCompatActivity {
    SharedPreferences shP ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
        // GradeActivity is the default, and only the two listed codes replace it, since the switch
        // has no default branch.
        Intent intent = new Intent(getApplicationContext() , GradeActivity.class);
        switch (shP.getInt(SharedKeys.gradeCode, SharedKeys.gradeCodeDef)){
            case 12:
                intent = new Intent(getApplicationContext() , Splash12Activity.class);
                break;
            case 20:
                intent = new Intent(getApplicationContext() , Splash20Activity.class);
                break;
        }
        finish();
        startActivity(intent);
    }
}
