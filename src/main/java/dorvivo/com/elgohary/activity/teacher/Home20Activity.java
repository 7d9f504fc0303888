/*
 * Teacher home screen with a slide-in side menu. Menu views call sideMenuItemOC, which picks the
 * target screen from the clicked view's tag, finishes this activity and starts the target. The
 * update and sign-out buttons first ask for confirmation in a dialog that can't be cancelled from
 * outside, then write a preference before leaving. The account name and version label are read
 * once in onCreate. Because onStop finishes the activity and back goes to the device home screen,
 * this screen does not stay on the back stack once it is hidden.
 */
package dorvivo.com.elgohary.activity.teacher;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.activity.common.AboutActivity;
import dorvivo.com.elgohary.activity.common.DorviVoActivity;
import dorvivo.com.elgohary.activity.common.FontsActivity;
import dorvivo.com.elgohary.activity.common.TeacherActivity;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Home20Activity extends AppCompatActivity {

    ScrollView svSideMenu;
    TextView tvAccount, tvVersion;
    View vCover;


    SharedPreferences shP;
    /**
     * sideMenuState is true while the menu is shown and flips on every menuOC call; DataWasSaved
     * is read from preferences in onCreate.
     */
    boolean sideMenuState, DataWasSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_20_home);


        svSideMenu = findViewById(R.id.sv_SideMenu20);
        tvAccount = findViewById(R.id.tv_Account20);
        tvVersion = findViewById(R.id.tv_version20);
        vCover = findViewById(R.id.v_cover20);

        // The menu starts hidden to match sideMenuState being false.
        svSideMenu.setVisibility(View.INVISIBLE);
        vCover.setVisibility(View.INVISIBLE);
        sideMenuState = false;

        shP = getSharedPreferences(SharedKeys.packageElGohary, MODE_PRIVATE);

        DataWasSaved = shP.getBoolean(SharedKeys.dataWasSaved20, SharedKeys.dataWasSaved20Def);


        tvAccount.setText(shP.getString(SharedKeys.userName20,  SharedKeys.user20Def));

        tvVersion.setText(String.format("Ver: %s", AllData.version20));

    }

    /**
     * Each menu view needs a tag; a view without one makes getTag() null and the call throws. A
     * tag that matches no case keeps the default intent, which reopens this screen.
     */
    public void sideMenuItemOC(View v) {

        Intent i = new Intent(getApplicationContext(), Home20Activity.class);

        switch (v.getTag().toString()) {

            case "Results":
                i = new Intent(getApplicationContext(), Results20Activity.class);
                break;

            case "ExamPassword":
                i = new Intent(getApplicationContext(), ExamPassword20Activity.class);
                break;

            case "AddGroup":
                i = new Intent(getApplicationContext(), AddGroup20Activity.class);
                break;

            case "AddStudent":
                i = new Intent(getApplicationContext(), AddStudent20Activity.class);
                break;


            case "Students":
                i = new Intent(getApplicationContext(), StudentsData20Activity.class);
                break;

            case "Password":
                i = new Intent(getApplicationContext(), ChangePassword20Activity.class);
                break;

            // Font, Jaydaa and Teacher store "Home 20" in a shared static field of AllData before
            // leaving.
            case "Font":
                i = new Intent(getApplicationContext(), FontsActivity.class);
                AllData.toFontsFrom = "Home 20";
                break;

            // Opens the app's store page in whichever app handles a view intent for that address.
            case "UpdateApp":
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=dorvivo.com.elgohary"));
                break;

            case "Jaydaa":
                i = new Intent(getApplicationContext(), AboutActivity.class);
                AllData.toAboutFrom = "Home 20";
                break;

            case "Teacher":
                i = new Intent(getApplicationContext(), TeacherActivity.class);
                AllData.toTeacherFrom = "Home 20";
                break;

            case "Answers":
                i = new Intent(getApplicationContext(), Lessons20Activity.class);
                break;

        }


        // This screen is finished before the target starts, so back from the target does not
        // return here.
        finish();
        startActivity(i);

    }

    /**
     * A confirmed update clears the dataWasSaved20 flag and restarts at Splash20Activity; cancel
     * only closes the dialog.
     */
    public void updateOC(View v) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        // apply() writes to disk in the background but updates the in-memory value
                        // at once, so the splash screen reads false.
                        shP.edit().putBoolean(SharedKeys.dataWasSaved20, false).apply();

                        Intent splashIntent = new Intent(getApplicationContext(), Splash20Activity.class);
                        finish();
                        startActivity(splashIntent);

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        dialog.dismiss();

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this) .setMessage("يتطلب هذا الإجراء إعادة فتح التطبيق من جديد.")
                .setTitle("تحديث الأسئلة ؟!.")  .setPositiveButton(R.string.agree, dialogClickListener)
                .setCancelable(false) .setNegativeButton(R.string.cancel, dialogClickListener);

        AlertDialog alertDialog = builder.show();

    }

    public void signOut(View v) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:


                        // Signing out resets gradeCode to 0 and returns to DorviVoActivity. Other
                        // stored values are left untouched.
                        shP.edit().putInt(SharedKeys.gradeCode, 0).apply();
                        Intent splashIntent = new Intent(getApplicationContext(), DorviVoActivity.class);
                        finish();
                        startActivity(splashIntent);

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        dialog.dismiss();

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this) .setMessage("سيتم تسجيل خروج من التطبيق .. هل انت متأكد؟")
                .setTitle("تسجيل خروج ؟!.")  .setPositiveButton(R.string.agree, dialogClickListener)
                .setCancelable(false) .setNegativeButton(R.string.cancel, dialogClickListener);

        AlertDialog alertDialog = builder.show();
    }

    /**
     * Slides the menu by its own width. Opening first places it one width to the left, then
     * animates it right onto the screen; closing animates it left by one width and then hides it
     * together with the cover.
     */
    public void menuOC(View v) {

        // The width is read at click time; before the first layout pass it is 0 and the menu does
        // not move.
        int lWidth = svSideMenu.getWidth();

        if (sideMenuState) {
            svSideMenu.animate().translationXBy(0-lWidth).setDuration(AllData.sideMenuDuration).withEndAction(new Runnable() {
                @Override
                public void run() {

                    svSideMenu.setVisibility(View.INVISIBLE);
                    vCover.setVisibility(View.INVISIBLE);
                    // Every open call sets X to minus the width before showing the menu, so the
                    // opening animation starts off-screen to the left whatever position is left
                    // here.
                    svSideMenu.setX(lWidth);

                }
            });
        } else {
            svSideMenu.setX(0 - lWidth);
            svSideMenu.setVisibility(View.VISIBLE);
            vCover.setVisibility(View.VISIBLE);
            svSideMenu.animate().translationXBy(lWidth).setDuration(AllData.sideMenuDuration);
        }

        // The state flips as soon as the animation starts, not when it ends.
        sideMenuState = !sideMenuState;

    }

    /**
     * Sends the user to the device home screen instead of closing this screen and going back.
     */
    @Override
    public void onBackPressed() {

        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);

    }

    /**
     * Finishing in onStop destroys the screen whenever it leaves view, including when another
     * activity covers it, so coming back needs a fresh start.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
