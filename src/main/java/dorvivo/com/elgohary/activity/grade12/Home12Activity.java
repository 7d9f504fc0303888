/*
 * Runs the grade-12 home screen. On creation it reads the activation flag from shared preferences
 * and sets up the side menu and exam icons for the signed-in or signed-out state. Menu taps are
 * routed by each view's tag to another screen, and this activity finishes itself every time. It
 * binds to SignOutService12 in onStart and unbinds in onStop. Signing out asks the bound service
 * for its data, then polls the service's result string once a second through the handler until it
 * reads "No Internet", "Done" or "Error".
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.common.AboutActivity;
import dorvivo.com.elgohary.activity.common.DorviVoActivity;
import dorvivo.com.elgohary.activity.common.FontsActivity;
import dorvivo.com.elgohary.activity.common.TeacherActivity;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.service.grade12.SignOutService12;
import dorvivo.com.elgohary.service.grade12.UploadResultService12;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Home12Activity extends AppCompatActivity {
    /**
     * Active chooses the signed-in layout in setupSideMenu. sideMenuState is true while the side
     * menu is open or opening. mBound follows the service connection callbacks and onStop.
     */
    boolean Active, isSignIn, sideMenuState, mBound = false;
    TextView tvAccount, tvQuesVersion, tvAppVersion;
    SharedPreferences shP;
    LinearLayout llSmSignIn, llSmSignOut;
    ImageView ivMiniExam, ivFullExam;
    ProgressDialog pDialog;
    ScrollView svSideMenu;
    View vCover;
    SignOutService12 mService;
    /**
     * Created with the activity on the main thread, so the polling runnable posted here can touch
     * dialogs and views. onStop clears everything pending on it.
     */
    Handler handler = new Handler();
    /**
     * Polls the bound service's result. The three known strings end the poll. Any other value
     * re-posts this runnable after 1000 ms, so checks repeat every second until one of them
     * appears or onStop removes the callbacks.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            String result = mService.result;
            switch (result) {
                case "No Internet":
                    pDialog.dismiss();
                    // Both buttons only close the dialog, so after a connection failure the user
                    // must start sign-out again by hand.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    new AlertDialog.Builder(Home12Activity.this).setMessage(R.string.NoInternetConnection)
                            .setPositiveButton(R.string.agree, dialogClickListener).setCancelable(false)
                            .setNegativeButton(R.string.cancel, dialogClickListener).show();
                    break;
                case "Done":
                    pDialog.dismiss();
                    // finish() comes before startActivity so this screen is not left on the back
                    // stack under DorviVoActivity.
                    Intent intent = new Intent(getApplicationContext(), DorviVoActivity.class);
                    finish();
                    startActivity(intent);
                    break;
                // On an error the progress dialog closes and the user stays on this screen, still
                // signed in.
                case "Error":
                    pDialog.dismiss();
                    Toast.makeText(Home12Activity.this, "There is some error .. Try again later", Toast.LENGTH_LONG).show();
                    break;
                default:
                    handler.postDelayed(runnable, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, which the platform needs for it
        // to apply.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_home);
        svSideMenu = findViewById(R.id.sv_SideMenu12);
        llSmSignIn = findViewById(R.id.ll_SmSignIn12);
        llSmSignOut = findViewById(R.id.ll_SmSignOut12);
        ivMiniExam = findViewById(R.id.iv_MiniExam12);
        ivFullExam = findViewById(R.id.iv_FullExam12);
        tvAccount = findViewById(R.id.tv_Account12);
        tvAppVersion = findViewById(R.id.tv_AppVersion12);
        tvQuesVersion = findViewById(R.id.tv_QuesVersion12);
        vCover = findViewById(R.id.v_cover12);
        // The menu and its cover start hidden to match sideMenuState = false. menuOC relies on the
        // two agreeing to know which way to slide.
        svSideMenu.setVisibility(View.INVISIBLE);
        vCover.setVisibility(View.INVISIBLE);
        sideMenuState = false;
        shP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);
        Active = shP.getBoolean(SharedKeys.active12, SharedKeys.active12Def);
        isSignIn = shP.getBoolean(SharedKeys.signIn12, SharedKeys.signIn12Def);
        // Runs last because setupSideMenu reads shP and Active, which are assigned just above.
        setupSideMenu();
    }

    /**
     * Chooses the next screen from the tapped view's tag. A tag that matches no case keeps the
     * Home12Activity intent, so this screen restarts itself. Each path finishes this activity
     * before starting the next one.
     */
    public void mainMenuItemOC(View view) {
        String tag = view.getTag().toString();
        Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
        switch (tag) {
            case "Mini":
                intent = new Intent(getApplicationContext(), MiniExam12Activity.class);
                break;
            case "Dictation":
                intent = new Intent(getApplicationContext(), Dictation12Activity.class);
                break;
            case "Choose":
                intent = new Intent(getApplicationContext(), Choose12Activity.class);
                break;
            case "Passage":
                intent = new Intent(getApplicationContext(), QuesPassage12Activity.class);
                break;
            case "Paragraph":
                intent = new Intent(getApplicationContext(), Paragraph12Activity.class);
                break;
            case "Translate":
                intent = new Intent(getApplicationContext(), QuesTranslate12Activity.class);
                break;
        }
        finish();
        startActivity(intent);
    }

    public void uploadResults(View view) {
        Intent intent = new Intent(this, UploadResultService12.class);
        AllData.isOneResult = false;
        startService(intent);
    }

    /**
     * Handles side-menu taps the same way as mainMenuItemOC. An unmatched tag falls back to
     * Dictation12Activity. The Font, Teacher and About branches first record "Home 12" in AllData
     * as the screen they were opened from. UpdateApp opens an external view intent for a fixed URL
     * rather than an app screen.
     */
    public void sideMenuItemOC(View view) {
        String tag = view.getTag().toString();
        Intent intent = new Intent(getApplicationContext(), Dictation12Activity.class);
        switch (tag) {
            case "SignIn":
                intent = new Intent(getApplicationContext(), SignIn12Activity.class);
                break;
            case "Results":
                intent = new Intent(getApplicationContext(), Results12Activity.class);
                break;
            case "Password":
                intent = new Intent(getApplicationContext(), ChangePassword12Activity.class);
                break;
            case "Font":
                AllData.toFontsFrom = "Home 12";
                intent = new Intent(getApplicationContext(), FontsActivity.class);
                break;
            case "UpdateApp":
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=dorvivo.com.elgohary"));
                break;
            case "Teacher":
                AllData.toTeacherFrom = "Home 12";
                intent = new Intent(getApplicationContext(), TeacherActivity.class);
                break;
            case "Jaydaa":
                AllData.toAboutFrom = "Home 12";
                intent = new Intent(getApplicationContext(), AboutActivity.class);
                break;
        }
        finish();
        startActivity(intent);
    }

    /**
     * Asks for confirmation before a question update. The dialog cannot be cancelled, so one of
     * its two buttons must be chosen. Confirming clears dataWasSaved12 and restarts through
     * Splash12Activity. Cancel only dismisses the dialog.
     */
    public void updateOC(View view) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        shP.edit().putBoolean(SharedKeys.dataWasSaved12, false).apply();
                        Intent intent = new Intent(getApplicationContext(), Splash12Activity.class);
                        finish();
                        startActivity(intent);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        new AlertDialog.Builder(this).setMessage("يتطلب هذا الإجراء إعادة فتح التطبيق من جديد.")
                .setTitle("تحديث الأسئلة ؟!.").setPositiveButton(R.string.agree, dialogClickListener)
                .setCancelable(false).setNegativeButton(R.string.cancel, dialogClickListener).show();
    }

    /**
     * Asks for confirmation before signing out. Confirming shows a progress dialog, starts the
     * service's work and begins polling its result. Cancel only closes the dialog.
     */
    public void signOut(View view) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Created here and dismissed by the runnable once the sign-out has its
                        // result, so it must exist before runnable.run() is called.
                        pDialog = new ProgressDialog(Home12Activity.this);
                        pDialog.setMessage("جار تسجيل الخروج ...\n" + "قد يستغرق ذلك بعض الوقت :)");
                        pDialog.show();
                        mService.getData();
                        // Calling run() directly makes the first check at once. The runnable
                        // re-posts itself afterwards, so polling needs no separate start on the
                        // handler.
                        runnable.run();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        new AlertDialog.Builder(this).setMessage("سيتم تسجيل خروج من التطبيق .. هل انت متأكد؟")
                .setTitle("تسجيل خروج ؟!.").setPositiveButton(R.string.agree, dialogClickListener)
                .setCancelable(false).setNegativeButton(R.string.cancel, dialogClickListener).show();
    }

    /**
     * Toggles the side menu by sliding it one full width. The width is read at tap time, for
     * example 300. Opening places it at x = -300, makes it and the cover visible, and slides it by
     * +300. Closing slides it by -300, then hides both views and sets x to 300. The next open
     * resets x to -300 anyway. The state flips at once, not when the animation ends.
     */
    public void menuOC(View view) {
        final int lWidth = svSideMenu.getWidth();
        if (sideMenuState)
            svSideMenu.animate().translationXBy(0 - lWidth).setDuration(AllData.sideMenuDuration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            svSideMenu.setVisibility(View.INVISIBLE);
                            vCover.setVisibility(View.INVISIBLE);
                            svSideMenu.setX(lWidth);
                        }
                    });
        else {
            svSideMenu.setX(0 - lWidth);
            svSideMenu.setVisibility(View.VISIBLE);
            vCover.setVisibility(View.VISIBLE);
            svSideMenu.animate().translationXBy(lWidth).setDuration(AllData.sideMenuDuration);
        }
        sideMenuState = !sideMenuState;
    }

    /**
     * Applies the signed-out defaults first and then lets the branch below set each view. Active
     * switches to the sign-out entry, shows the account name and both version labels, and reveals
     * both exam icons. The question version shows 0 when none has been stored.
     */
    private void setupSideMenu() {
        tvQuesVersion.setVisibility(View.GONE);
        tvAppVersion.setVisibility(View.GONE);
        llSmSignOut.setVisibility(View.GONE);
        llSmSignIn.setVisibility(View.VISIBLE);
        ivMiniExam.setVisibility(View.GONE);
        ivFullExam.setVisibility(View.GONE);
        if (Active) {
            llSmSignIn.setVisibility(View.GONE);
            llSmSignOut.setVisibility(View.VISIBLE);
            tvQuesVersion.setVisibility(View.VISIBLE);
            tvAppVersion.setVisibility(View.VISIBLE);
            tvAccount.setText(shP.getString(SharedKeys.userName12, SharedKeys.user12Def));
            tvAppVersion.setText(String.format("App Ver: %s", AllData.version12));
            int qVersion = shP.getInt(SharedKeys.quesVersion, 0);
            tvQuesVersion.setText(String.format("Ques Ver: %s", qVersion));
            ivMiniExam.setVisibility(View.VISIBLE);
            ivFullExam.setVisibility(View.VISIBLE);
        } else {
            llSmSignIn.setVisibility(View.VISIBLE);
            llSmSignOut.setVisibility(View.GONE);
            ivMiniExam.setVisibility(View.GONE);
            ivFullExam.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the service through its local binder once bindService connects. Until this callback
     * runs, mService has not been set by this class, and signOut uses it. Disconnection only
     * clears mBound.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            SignOutService12.LocalBinder binder = (SignOutService12.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    /**
     * Binds on every start, paired with the unbindService call in onStop. BIND_AUTO_CREATE creates
     * the service if it is not already running.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, SignOutService12.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Back sends the user to the launcher instead of finishing directly. The resulting onStop then
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent m = new Intent(Intent.ACTION_MAIN);
        m.addCategory(Intent.CATEGORY_HOME);
        m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(m);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding here balances the bind made in onStart, which runs again on every start.
        unbindService(connection);
        mBound = false;
        // Finishing in onStop means any navigation away from this screen, including the home
        // action from Back, ends this activity, and its sign-out polling with it.
        finish();
        handler.removeCallbacksAndMessages(null);
    }
}
