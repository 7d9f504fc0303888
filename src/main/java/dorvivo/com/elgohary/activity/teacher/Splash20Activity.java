/*
 * Shows a full-screen splash, then after two seconds either opens Home20Activity directly, when
 * the saved preferences flag says the data is already stored, or asks the bound GetDataService20
 * to fetch data and polls its result string once per second. The service is bound in onStart and
 * unbound in onStop, and the ServiceConnection puts the instance into mService, which getData and
 * the polling runnable both read. A "Done" or "Error" result leads home. "No Internet" shows a
 * dialog whose buttons both go to the device home screen, and any other value keeps polling.
 * Pausing finishes the activity and drops every pending delayed task.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade20.GetDataService20;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class Splash20Activity extends AppCompatActivity {

    ProgressDialog pDialog;

    GetDataService20 mService;
    boolean mBound = false;

    SharedPreferences shP;

    boolean DataWasSaved;

    Handler handler = new Handler();
    // Polls the service every second until it reports a final result
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Polling reads the service's result field directly. Only the three values checked
            // here end it. Any other value reschedules this same runnable after 1000 ms, so
            // polling goes on until one of them appears or onPause removes the callbacks.
            String result = mService.result;
            if (result.equals("No Internet")) {
                pDialog.dismiss();
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive case has no break and falls through, so both buttons call
                        // onBackPressed, which opens the device home screen.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                onBackPressed();
                                break;
                        }
                    }
                };

                // setCancelable(false) stops back presses and outside touches from dismissing the
                // dialog, so pressing a button is the only way out.
                new AlertDialog.Builder(Splash20Activity.this).setMessage(R.string.NoInternetConnection)
                        .setPositiveButton(R.string.agree, dialogClickListener).setCancelable(false)
                        .setNegativeButton(R.string.cancel, dialogClickListener).show();
            } else if (result.equals("Done") || result.equals("Error")) {
                pDialog.dismiss();
                toHome();
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_20_splash);

        shP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
        // This flag decides whether a fetch is needed at all; when it was never written, the
        // default from SharedKeys.dataWasSaved20Def applies.
        DataWasSaved = shP.getBoolean(SharedKeys.dataWasSaved20, SharedKeys.dataWasSaved20Def);

        if (DataWasSaved) {
            // Both branches wait 2000 ms before acting. In the fetch branch, getData then uses
            // mService, which onServiceConnected sets after the bind requested in onStart.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toHome();
                }
            }, 2000);
        } else {
        /* After 2 seconds (2000 milliseconds), load the data */
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 2000);
        }
    }

    private void getData() {

        // The dialog is kept in a field because the polling runnable dismisses it once a final
        // result arrives.
        pDialog = new ProgressDialog(Splash20Activity.this);
        pDialog.setMessage("جار تحديث البيانات ...\nقد يستغرق ذلك بعض الوقت :)");
        pDialog.show();

        mService.getData();
        // Calling run directly makes the first check right away instead of one second later.
        runnable.run();
    }

    private void toHome() {

        // Finishing before starting Home20Activity removes the splash from the back stack.
        Intent intent = new Intent(getApplicationContext(), Home20Activity.class);
        finish();
        startActivity(intent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Bind to GetDataService20
        Intent intent = new Intent(this, GetDataService20.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with the bindService call in onStart, and mBound is reset to match the
        // unbound state.
        unbindService(connection);
        mBound = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the splash ends it, and its wait and its polling with it.
        finish();
        // A null token removes every pending callback and message, covering both the two-second
        // startup task and the polling runnable.
        handler.removeCallbacksAndMessages(null);
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // We've bound to GetDataService20, cast the IBinder and get the service instance
            GetDataService20.LocalBinder binder = (GetDataService20.LocalBinder) service;
            // The local binder returns the service instance itself, so the activity can call
            // getData and read result without IPC.
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    @Override
    public void onBackPressed() {

        // Back opens the launcher home screen (ACTION_MAIN with CATEGORY_HOME) instead of the
        // default behaviour of finishing this screen.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
    }
}
