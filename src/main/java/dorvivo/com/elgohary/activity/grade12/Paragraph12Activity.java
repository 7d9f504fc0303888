/*
 * Lists the stored paragraph topics with an asset typeface on the title. The saved "MainFont" size
 * is passed to the adapter. Tapping an item either sends an inactive user to sign-in or stores the
 * paragraph in AllData.paragraphToShow12 and opens its question screen. Back returns to
 * Home12Activity.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.adapter.ParagraphAdapter;
import dorvivo.com.elgohary.model.ParagraphModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Paragraph12Activity extends AppCompatActivity {
    ArrayList<ParagraphModel> Paragraphs = new ArrayList<>();
    SharedPreferences ShP;
    TextView TvTitle;
    ListView LvParagraphs;
    ParagraphAdapter adapter;
    Typeface TfHead;
    boolean Active;
    float fHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_paragraph);

        TvTitle = findViewById(R.id.tv_PTitle12);
        LvParagraphs = findViewById(R.id.lv_Paragraphs12);
        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
        Paragraphs.clear();
        Paragraphs.addAll(Create.paragraphArray(ShP, SharedKeys.Paragraphs));
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");
        TvTitle.setTypeface(TfHead);
        // Falls back to 17 when no font size has been saved.
        fHead = ShP.getFloat("MainFont", 17);
        Active = ShP.getBoolean(SharedKeys.active12, SharedKeys.active12Def);
        adapter = new ParagraphAdapter(Paragraphs, getApplicationContext(), fHead);
        LvParagraphs.setAdapter(adapter);
        LvParagraphs.setClickable(true);
        LvParagraphs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without activation only positions 0 to 4, the first five paragraphs, open.
                // Tapping position 5, the sixth item, goes to SignIn12Activity instead.
                if (!Active && position > 4) {
                    Intent intent = new Intent(getApplicationContext(), SignIn12Activity.class);
                    finish();
                    startActivity(intent);
                } else {
                    AllData.paragraphToShow12 = Paragraphs.get(position);
                    Intent intent = new Intent(getApplicationContext(), QuesParagraph12Activity.class);
                    finish();
                    startActivity(intent);
                }
            }
        });
    }

    public void BackOC(View view) {
        onBackPressed();
    }

    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Home12Activity.class);
        finish();
        startActivity(intent);
    }

}
