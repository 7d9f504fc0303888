/*
 * Unlocks a timed grade 12 mini exam from a typed password, then counts down before moving to the
 * exam screen. ActivationOC checks two things. The password must match the current mini exam, and
 * the time packed into it must be close to the device clock. Only then does startExam run a
 * CountDownTimer whose length comes from shared preferences. When the timer ends, it writes the
 * exam's start time, finish time and running flag to the same preferences and opens
 * DistributionMini12Activity; destroying the screen first cancels the timer, so nothing is
 * written.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public class PasswordMiniExam12Activity extends AppCompatActivity {

    TextView TvWrong, TvCounter;
    EditText EtPassword;
    /**
     * Holds the one running countdown so startExam and onDestroy can cancel it.
     */
    CountDownTimer count;
    Typeface TfHead;
    SharedPreferences ShP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_password_mini_exam);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        TvWrong = findViewById(R.id.tv_PmePassword12);
        TvCounter = findViewById(R.id.tv_PmeCounter12);
        EtPassword = findViewById(R.id.et_PmePassword12);

        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);

        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");

        TvCounter.setTypeface(TfHead);
        TvWrong.setTypeface(TfHead);
        EtPassword.setTypeface(TfHead);
    }

    /**
     * Button handler. The input is upper-cased first, so lower-case typing matches the same
     * symbols. Input shorter than five characters is rejected before charAt(4) is read.
     */
    public void ActivationOC(View view) {
        StringBuilder sb = new StringBuilder();
        String FullPass = EtPassword.getText().toString().toUpperCase();
        if (FullPass.length() < 5) {
            Toast.makeText(this, "Password is wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        // Characters 2 and 4 identify the lesson; the remaining characters encode the activation time
        String ID = "" + FullPass.charAt(2) + FullPass.charAt(4);
        if (!ID.equals(AllData.currentMini12.getPassword())) {
            Toast.makeText(PasswordMiniExam12Activity.this, "Password is not for this lesson", Toast.LENGTH_SHORT).show();
        } else {
            // Drops the two ID characters: for a seven-character input, indexes 0, 1, 3, 5 and 6
            // form a five-character code.
            String code = FullPass.substring(0, 2) + FullPass.charAt(3) + FullPass.substring(5);
            int size = code.length();
            // Reads the code as a number in base AllData.baseNum, most significant symbol first.
            // Each symbol's value is its index in AllData.baseTxt.
            long num = charToNum(code.charAt(0));
            for (int i = 1; i < size; i++) {
                num *= AllData.baseNum;
                num += charToNum(code.charAt(i));
            }
            // The decoded number holds the seconds with their digits reversed
            String r = "" + num;
            int x = r.length() - 1;
            for (int i = x; i >= 0; i--)
                sb.append(r.charAt(i));

            // The reversed digits are seconds: for example, num 123 becomes "321", which is 321
            // seconds or 321000 ms.
            long codeMillis = Long.parseLong(sb.toString()) * 1000;
            long currentMillis = new Date().getTime();
            // Tolerance is in milliseconds and the window is open at both ends. With 60000, the
            // code's time must lie strictly within one minute either side of now.
            long tolerance = ShP.getInt(SharedKeys.tolerance, SharedKeys.toleranceDef);
            if (currentMillis > codeMillis - tolerance && currentMillis < codeMillis + tolerance) {
                startExam();
            } else {
                Toast.makeText(this, "Password is wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startExam() {
        // Countdown length in milliseconds; each tick shows the whole seconds left, truncated by
        // integer division.
        int counter = ShP.getInt(SharedKeys.timeToStart, SharedKeys.timeToStartDef);
        // A second activation restarts the countdown instead of running two.
        if (count != null) count.cancel();

        count = new CountDownTimer(counter, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String s = "" + millisUntilFinished / 1000;
                TvCounter.setText(s);
            }

            @Override
            public void onFinish() {
                long startTime = new Date().getTime();
                // Exam length is stored in minutes: for 10 minutes, the finish time is 600000 +
                // 2000 ms after the start.
                long finishTime = ShP.getInt(SharedKeys.examTime12, SharedKeys.examTime12Def) * 60 * 1000 + 2000 + startTime;
                ShP.edit().putLong(SharedKeys.startTime12, startTime).apply();
                ShP.edit().putLong(SharedKeys.finishTime12, finishTime).apply();
                ShP.edit().putBoolean(SharedKeys.examIsRun12, true).apply();

                Intent intent = new Intent(getApplicationContext(), DistributionMini12Activity.class);
                finish();
                startActivity(intent);
            }
        }.start();
    }

    /**
     * Linear search of AllData.baseTxt where the first matching index wins; a character not found
     * maps to 0 rather than failing.
     */
    private int charToNum(char c) {
        String baseTxt = AllData.baseTxt;
        for (int i = 0; i < baseTxt.length(); i++) {
            if (baseTxt.charAt(i) == c) {
                return i;
            }
        }
        return 0;
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the countdown ends starts no exam.
        if (count != null) count.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back returns to MiniExam12Activity and closes this screen, instead of popping the stack.
        Intent intent = new Intent(getApplicationContext(), MiniExam12Activity.class);
        finish();
        startActivity(intent);
    }
}
