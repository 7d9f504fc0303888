/*
 * Results menu for grade 12. Each button either opens ShowResults12Activity for the result type
 * named in its view tag, or starts UploadResultService12. Back replaces this screen with
 * Home12Activity.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade12.UploadResultService12;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class Results12Activity extends AppCompatActivity {

    SharedPreferences ShP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_results);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);

    }


    public void showResults(View view) {
        // The chosen type is passed through the static AllData.resultsType, which is set before
        // the next screen starts.
        AllData.resultsType = view.getTag().toString();
        Intent intent = new Intent(getApplicationContext(), ShowResults12Activity.class);
        finish();
        startActivity(intent);
    }

    public void uploadResults(View view) {
        Intent intent = new Intent(this, UploadResultService12.class);
        // The intent carries no extras; AllData.isOneResult is cleared in shared static state
        // before the service is started.
        AllData.isOneResult = false;
        startService(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
        finish();
        startActivity(intent);

    }
}
