/*
 * Lets the user pick one of five text sizes and stores each choice as two floats in the app's
 * private preferences, a title size under MainFont and a body size under SecFont. Buttons call
 * changeFont and BackOC, with the view's tag choosing the size. Back navigation returns to the
 * home screen named by AllData.toFontsFrom.
 */
package dorvivo.com.elgohary.activity.common;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.grade12.Home12Activity;
import dorvivo.com.elgohary.activity.teacher.Home20Activity;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class FontsActivity extends AppCompatActivity {
    SharedPreferences ShP;
    /**
     * An unmatched tag changes none of these fields, so the last chosen pair (initially 17 and 20)
     * is stored again with the last message, which is empty before any match.
     */
    float tit=17,min=20;
    String txt ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fonts);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
    }

    public void changeFont(View view) {
        // The view's tag picks the pair; for example, tag Large gives 20 for titles and 24 for
        // body text. A view with no tag makes getTag() return null and this call throw.
        switch (view.getTag().toString()){
            case "VSmall":
                tit=12;
                min=14;
                txt = "حجم الخط الآن : صغير جدا";
                break;
            case "Small":
                tit=15;
                min=17;
                txt = "حجم الخط الآن : صغير";
                break;
            case "Normal":
                tit=17;
                min=20;
                txt = "حجم الخط الآن : متوسط";
                break;
            case "Large":
                tit=20;
                min=24;
                txt = "حجم الخط الآن : كبير";
                break;
            case "VLarge":
                tit=24;
                min=28;
                txt = "حجم الخط الآن : كبير جدا";
                break;
        }
        // Each key is written by its own editor and apply() call, so both end up set but not in
        // one atomic commit.
        ShP.edit().putFloat("MainFont",tit).apply();
        ShP.edit().putFloat("SecFont",min).apply();
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    public void BackOC(View view) {onBackPressed();}

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(getApplicationContext(),FontsActivity.class);
        switch (AllData.toFontsFrom){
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
