/*
 * The grade-12 splash screen waits two seconds. It then opens Home12Activity if the data-saved
 * flag is set; otherwise it asks GetDataService12 to fetch data. The service is bound in onStart
 * and unbound in onStop, and the LocalBinder returned on connection supplies mService. After a
 * fetch starts, runnable reads mService.result every second until it reads "No Internet", "Done"
 * or "Error". A single Handler runs both the first delay and the polling, so clearing it in
 * onPause stops both.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade12.GetDataService12;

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

public class Splash12Activity extends AppCompatActivity {

    SharedPreferences shP;
    /**
     * Read once in onCreate from dataWasSaved12, and it decides which delayed task is posted.
     */
    boolean DataWasSaved;
    GetDataService12 mService;
    boolean mBound = false;

    Handler handler = new Handler();
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_12_splash);

        shP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);
        DataWasSaved = shP.getBoolean(SharedKeys.dataWasSaved12, SharedKeys.dataWasSaved12Def);
        // Both branches wait 2000 ms. getData calls mService, which is set only after the binding
        // started in onStart connects.
        if (DataWasSaved) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toHome();
                }
            }, 2000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 2000);
        }
    }
    //----------------------------------------------------------------------------------------------
    private void getData() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("جار تحديث البيانات ...\nقد يستغرق ذلك بعض الوقت :)");
        pDialog.show();

        // runnable.run() makes the first check at once, on the main thread. Later checks come from
        // the Handler every 1000 ms.
        mService.getData();
        runnable.run();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Only three strings end the polling. "No Internet" shows a dialog, while "Done" and
            // "Error" both go home. Any other value, for example a fetch still in progress,
            // reschedules this check for one second later.
            String result = mService.result;
            if (result.equals("No Internet")) {
                pDialog.dismiss();
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons lead to onBackPressed and so to the launcher, and the
                        // dialog cannot be cancelled, so one of them must be pressed.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                            case DialogInterface.BUTTON_NEGATIVE:
                                onBackPressed();
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(Splash12Activity.this).setMessage(R.string.NoInternetConnection)
                        .setPositiveButton(R.string.agree, dialogClickListener).setCancelable(false)
                        .setNegativeButton(R.string.cancel, dialogClickListener)
                        .show();
            } else if (result.equals("Done") || result.equals("Error")) {
                pDialog.dismiss();
                toHome();
            } else
                handler.postDelayed(this, 1000);
        }
    };

    //----------------------------------------------------------------------------------------------
    private void toHome() {
        Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
        // finish before startActivity keeps the splash out of the back stack.
        finish();
        startActivity(intent);
    }
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, GetDataService12.class);
        // BIND_AUTO_CREATE creates GetDataService12 if it is not already running. The binding
        // lasts until onStop.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding pairs with the bind in onStart. mBound is reset here because unbinding does
        // not call onServiceDisconnected.
        unbindService(connection);
        mBound = false;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is the only place mService is assigned. It stays null until the connection
            // completes.
            GetDataService12.LocalBinder binder = (GetDataService12.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    //----------------------------------------------------------------------------------------------

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the splash ends it, so returning to the app does not resume this screen. Its
        // wait and its polling end with it.
        finish();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher. This activity is not finished here;
        // leaving it triggers onPause, which finishes it.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
    }
}
