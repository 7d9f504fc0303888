/*
 * Checks a teacher's password change on the device and then hands the new password to
 * ChangePasswordService20. The current password has to match the one stored in preferences and the
 * two new entries have to match each other; only then is the value placed in the shared
 * AllData.newPass field and the service started.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade20.ChangePasswordService20;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ChangePassword20Activity extends AppCompatActivity {


    EditText EtCurrent, EtNew, EtRenew;
    TextView TvCurrent, TvRenew;
    SharedPreferences ShP;

    String current, newPass, renewPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_change_password);

        EtCurrent = findViewById(R.id.et_CurrentPass20);
        EtNew = findViewById(R.id.et_NewPass20);
        EtRenew = findViewById(R.id.et_ReNewPass20);

        TvCurrent = findViewById(R.id.tv_CurrentPassW20);
        TvRenew = findViewById(R.id.tv_ReNewPassW20);

        TvCurrent.setVisibility(View.INVISIBLE);
        TvRenew.setVisibility(View.INVISIBLE);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

    }

    /**
     * At most one warning shows per attempt, and a wrong current password is reported before a
     * mismatched retype.
     */
    public void changePassword(View v) {

        TvCurrent.setVisibility(View.INVISIBLE);
        TvRenew.setVisibility(View.INVISIBLE);

        current = EtCurrent.getText().toString();
        newPass = EtNew.getText().toString();
        renewPass = EtRenew.getText().toString();

        // When no password is stored, the input is compared with a fixed fallback string instead.
        if (! current.equals(ShP.getString(SharedKeys.userPassword20, "Zkasjbmnannmnb"))) {
            TvCurrent.setVisibility(View.VISIBLE);
        } else if (! newPass.equals(renewPass)) {
            TvRenew.setVisibility(View.VISIBLE);
        } else {
            // Set before startService is called, so the value is already in place when the service
            // is asked to start.
            AllData.newPass = newPass;
            startService(new Intent(this, ChangePasswordService20.class));
        }
    }

    public void BackOC(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to Home20Activity and finishes this screen.
        Intent intent = new Intent(getApplicationContext(), Home20Activity.class);
        finish();
        startActivity(intent);
    }
}
