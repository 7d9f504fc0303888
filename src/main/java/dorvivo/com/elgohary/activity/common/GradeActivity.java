/*
 * Start screen where the user chooses between the grade 12 path and the teacher path by tapping a
 * tagged view. The grade 12 choice records gradeCode 12 in preferences before opening its splash
 * screen. The teacher choice opens its sign-in screen without writing a grade code. Back sends the
 * user to the device home screen instead of finishing this activity.
 */
package dorvivo.com.elgohary.activity.common;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.grade12.Splash12Activity;
import dorvivo.com.elgohary.activity.teacher.SignIn20Activity;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class GradeActivity extends AppCompatActivity {
    SharedPreferences shP ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_grade);
        shP = getSharedPreferences(SharedKeys.packageElGohary,Context.MODE_PRIVATE);
    }

    public void toSplash(View view) {
        // If the tag is neither Grade12 nor Grade20, this fallback makes the tap finish and
        // relaunch this same screen.
        Intent intentSplash = new Intent(getApplicationContext() , GradeActivity.class);
        switch (view.getTag().toString()){
            case "Grade12":
                shP.edit().putInt(SharedKeys.gradeCode, 12).apply();
                intentSplash = new Intent(getApplicationContext() , Splash12Activity.class);
                break;
            case "Grade20":
                intentSplash = new Intent(getApplicationContext() , SignIn20Activity.class);
                break;
        }
        finish();
        startActivity(intentSplash);
    }

    @Override
    public void onBackPressed() {
        // The activity is not finished here, so returning to the app brings this screen back.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
