/*
 * Shows one paragraph from AllData.paragraphToShow12, with parts colored according to inline tags.
 * setUpText first turns (TAP) into three tabs and removes the space after $CB and $CU. SetTxtV
 * then scans for three-character tags and cuts each one out of the text. A start tag records its
 * position and color into formatModel through GetNewText, and $NN closes that range into
 * CharState. Once the scan ends, each stored range becomes a ForegroundColorSpan on the cleaned
 * text. Back needs two presses within four seconds to return to the paragraph list.
 */
package dorvivo.com.elgohary.activity.grade12;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.FormatModel;
import dorvivo.com.elgohary.model.ParagraphModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class QuesParagraph12Activity extends AppCompatActivity {

    TextView TvTitle, TvParagraph;
    SharedPreferences ShP;
    Typeface TfBody, TfHead;
    float fHead, fBody;
    ParagraphModel model;
    boolean BackState = false;
    /**
     * Color ranges, with positions measured in the text after all tags are removed.
     */
    ArrayList<FormatModel> CharState = new ArrayList<>();
    FormatModel formatModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_12_ques_paragraph);

        // Widget
        TvTitle = findViewById(R.id.tv_QpTitle);
        TvParagraph = findViewById(R.id.tv_QpParagraph);

        // Shared
        ShP = getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);

        // Font
        TfBody = Typeface.createFromAsset(getAssets(), "fonts/min.ttf");
        TfHead = Typeface.createFromAsset(getAssets(), "fonts/tit.ttf");
        SetTypeface();
        SetTextSize();

        // Act
        model = AllData.paragraphToShow12;
        TvTitle.setText(model.getParagraphTitle());
        SetTxtV(setUpText(),TvParagraph);

    }

    //region Set Font type/size
    private void SetTypeface() {
        TvTitle.setTypeface(TfHead);
        TvParagraph.setTypeface(TfBody);
    }

    private void SetTextSize() {
        fHead = ShP.getFloat("MainFont", 17);
        fBody = ShP.getFloat("SecFont", 20);

        TvTitle.setTextSize(fHead);
        TvParagraph.setTextSize(fBody);
    }
    //endregion


    private void SetTxtV(String s , TextView txtV) {

        CharState.clear();
        // The range being built; it is filled by a start tag and completed by $NN.
        formatModel = new FormatModel(0 , 0 , 0);

        String Tag;
        String StrLong = s ;
        int C = 0 ;
        int i = 0;

        // The length is read again on each pass because cutting tags shortens StrLong. The scan
        // stops when fewer than three characters remain from i.
        while (i < StrLong.length()-2) {

            Tag = StrLong.substring(i, i + 3);

            // $CB maps to black, $CU to blue, $CG to green and $CC to red, while $NN ends the
            // current range.
            switch (Tag) {
                case "$CB":
                    C=1;
                    break;
                case "$CU":
                    C=2;
                    break;
                case "$CG":
                    C=3;
                    break;
                case "$CC":
                    C=4;
                    break;
                case "$NN":
                    C=5;
                    break;
                default: C=0;
                break;
            }

            if( C != 0){
                if(C != 5){
                    // A second start tag before $NN overwrites the pending start and color.
                    StrLong = GetNewText(StrLong , i ,C);
                }else {
                    // Example: in "a$CBbc$NNd", $CB at 1 is cut, giving "abc$NNd" with start 1 and
                    // black. $NN at 3 is then cut, giving "abcd" with end 3, so "bc" is colored
                    // black.
                    StrLong = StrLong.substring(0, i) + StrLong.substring(i + 3);
                    formatModel.setEChar(i);
                    CharState.add(formatModel);
                    // A fresh object is needed because CharState holds the stored one by
                    // reference, and later tags would otherwise change a finished range.
                    formatModel = new FormatModel(0 , 0 , 0);
                }
            }

            // After a cut the next character already stands at i, so i only moves past plain text.
            if (C == 0) i++;
        }

        SpannableString spannable = new SpannableString(StrLong);
        FormatModel f ;
        if(CharState.size() > 0){
            for (i=0 ; i<CharState.size() ; i++){
                f = CharState.get(i);
                // A range closed by $NN without a preceding start tag keeps state 0, matches no
                // case, and gets no span.
                switch (f.getIState()){
                    case 1 :
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlack)),   f.getSChar(), f.getEChar(), 0);
                        break;
                    case 2 :
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),    f.getSChar(), f.getEChar(), 0);
                        break;
                    case 3 :
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGreen)),   f.getSChar(), f.getEChar(), 0);
                        break;
                    case 4 :
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)),     f.getSChar(), f.getEChar(), 0);
                        break;
                }
            }
        }
        txtV.setText(spannable);
    }

    private String GetNewText (String s , int from , int state){
        String x ;
        // Both branches remove the three tag characters at from; the first just skips the empty
        // prefix.
        if (from==0){
            x = s.substring(from + 3);
        }else {
            x = s.substring(0,from) + s.substring(from+3);
        }

        formatModel.setSChar(from);
        formatModel.setIState(state);

        return x;
    }

    private String setUpText() {
        String full = model.getParagraphBody();
        // Dropping the space after $CB and $CU makes the colored range start at the following word
        // rather than at a space.
        String finalS = full.replace("(TAP)", "\t\t\t");

        finalS = finalS.replace("$CB ", "$CB");
        finalS = finalS.replace("$CU ", "$CU");

        return finalS;
    }

    //region Back
    public void BackOC(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The second press within four seconds leaves for the paragraph list; the first only warns
        // and arms BackState.
        if (BackState) {
            Intent i = new Intent(getApplicationContext(), Paragraph12Activity.class);
            finish();
            startActivity(i);
        } else {
            Toast.makeText(this, "أضغط مرة أخرى لتأكيد الخروج", Toast.LENGTH_LONG).show();
            BackState = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackState = false;
                }
            }, 4000);
        }
    }
    //endregion


}
