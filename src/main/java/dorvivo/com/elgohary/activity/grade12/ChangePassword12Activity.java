/*
 * Checks a grade 12 password change form and, when it passes, starts ChangePasswordService12 after
 * putting the new password in the static AllData.newPass field. The typed current password is
 * compared with the stored userPassword12 value first, then the new entry with its repeat. Each
 * failed check reveals its own warning label, and at most one warning shows per attempt.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade12.ChangePasswordService12;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ChangePassword12Activity extends AppCompatActivity {
    SharedPreferences ShP;
    String current,newPass,renewPass;
    EditText EtCurrent,EtNew,EtRenew;
    TextView TvCurrent,TvRenew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_change_password);
        EtCurrent = findViewById(R.id.et_CurrentPass12);
        EtNew = findViewById(R.id.et_NewPass12);
        EtRenew = findViewById(R.id.et_ReNewPass12);
        TvCurrent = findViewById(R.id.tv_CurrentPassW12);
        TvRenew= findViewById(R.id.tv_ReNewPassW12);
        TvCurrent.setVisibility(View.INVISIBLE);
        TvRenew.setVisibility(View.INVISIBLE);
        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
    }

    public void changePassword(View view) {
        // Both warnings are hidden first so that a warning from an earlier attempt does not linger
        // after the user corrects the input.
        TvCurrent.setVisibility(View.INVISIBLE);
            TvRenew.setVisibility(View.INVISIBLE);
        current = EtCurrent.getText().toString();
        newPass = EtNew.getText().toString();
        renewPass = EtRenew.getText().toString();
        // With no stored password, the fallback string is compared instead, so the check fails
        // unless the typed text equals that string exactly.
        if(!current.equals(ShP.getString(SharedKeys.userPassword12,"Zkasjbmnannmnb"))){
            TvCurrent.setVisibility(View.VISIBLE);
        }else if(!newPass.equals(renewPass)){
            TvRenew.setVisibility(View.VISIBLE);
        } else {
            // The new password travels in this static field rather than as an intent extra, so it
            // is set before the service is started.
            AllData.newPass = newPass;
            startService(new Intent(this, ChangePasswordService12.class));
        }
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(getApplicationContext(),Home12Activity.class);
        finish();
        startActivity(intent);
    }
}
