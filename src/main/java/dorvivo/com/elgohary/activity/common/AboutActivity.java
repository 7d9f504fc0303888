/*
 * Shows a full-screen about page and, on back, returns to whichever home screen the static
 * AllData.toAboutFrom label names.
 */
package dorvivo.com.elgohary.activity.common;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.grade12.Home12Activity;
import dorvivo.com.elgohary.activity.teacher.Home20Activity;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    SharedPreferences ShP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, since window features cannot be
        // requested once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about);
        ShP=getSharedPreferences(SharedKeys.packageElGohary,MODE_PRIVATE);
    }

    @Override
    public void onBackPressed() {
        // This activity is the default target, so a label other than the two handled ones makes
        // back finish and relaunch the about page.
        Intent intent=new Intent(getApplicationContext(),AboutActivity.class);
        switch (AllData.toAboutFrom){
            case "Home 12":
                intent=new Intent(getApplicationContext(),Home12Activity.class);
                break;
            case "Home 20":
                intent=new Intent(getApplicationContext(),Home20Activity.class);
                break;
        }
        finish();
        startActivity(intent);
    }
}
