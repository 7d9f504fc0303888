/*
 * Contact page that links to the teacher on Facebook, YouTube, WhatsApp and the phone dialer, each
 * opened as an implicit intent from a button handler. Facebook goes through newFacebookIntent,
 * which prefers the Facebook app when it is installed and enabled and otherwise leaves a web link
 * for a browser. Back navigation returns to the home screen named by AllData.toTeacherFrom.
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class TeacherActivity extends AppCompatActivity {
    SharedPreferences ShP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
    }

    public void faceBook(View view) {
        startActivity(newFacebookIntent(getPackageManager(), "https://www.facebook.com/ExampleTeacher"));
    }

    public void youtube(View view) {
       Intent intent = new Intent(Intent.ACTION_VIEW);
       intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
        startActivity(intent);
    }

    public void callMe(View view) {
        // ACTION_DIAL only fills the number into the dialer, so no call permission is needed and
        // the user still has to press call.
        Uri call = Uri.parse("tel:01000000000");
        Intent surf = new Intent(Intent.ACTION_DIAL, call);
        startActivity(surf);
    }

    public void whatsApp(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=+201000000000"));
        startActivity(intent);
    }

    /**
     * Builds a VIEW intent for url. When the package com.facebook.katana exists and is enabled,
     * the URL is wrapped in the Facebook app's own URI scheme so that app opens it. If the package
     * is missing or disabled, the plain web URI is kept.
     */
    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }
    public void BackOC(View view) {onBackPressed();}

    @Override
    public void onBackPressed() {
        // A label matching neither case leaves this fallback, so back relaunches the contact page.
        Intent intent=new Intent(getApplicationContext(),TeacherActivity.class);
        switch (AllData.toTeacherFrom){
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
