/*
 * Shows answered dictation questions as review rows. Each row gives the word, the student's answer
 * and the accepted answers, all in the asset font. The student's answer is coloured by
 * DictationModel.correcting, and a "did not answer" label appears when that answer is empty. Each
 * getView call builds a fresh row, and the model supplies both the joined answer text and the
 * grade.
 */
package dorvivo.com.elgohary.adapter;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.DictationModel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ShowDictationAdapter extends BaseAdapter{

    private ArrayList<DictationModel> questions;
    private LayoutInflater inflater;
    private Context context;

    public ShowDictationAdapter(ArrayList<DictationModel> questions, Context context) {
        this.questions = questions;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The incoming view is discarded, so every call inflates a new row.
        view = inflater.inflate(R.layout.row_show_dictation, null);

        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/tit.ttf");

        TextView txtQn = view.findViewById(R.id.tv_Rd_Qn);
        TextView txtWord = view.findViewById(R.id.tv_Rd_Word);
        TextView txtYourAnswer = view.findViewById(R.id.tv_Rd_YourAnswer);
        TextView txtRightAnswer = view.findViewById(R.id.tv_Rd_RightAnswer);
        TextView txtDidNot = view.findViewById(R.id.tv_Rd_DidNot);

        txtQn.setTypeface(type, Typeface.NORMAL);
        txtWord.setTypeface(type, Typeface.NORMAL);
        txtYourAnswer.setTypeface(type, Typeface.NORMAL);
        txtRightAnswer.setTypeface(type, Typeface.NORMAL);
        txtDidNot.setTypeface(type, Typeface.NORMAL);

        txtQn.setText("Question No." + (position + 1));
        txtWord.setText(questions.get(position).getQuestion());
        // The student's answer is shown exactly as stored, without the lowercasing and space
        // removal used when grading.
        txtYourAnswer.setText(questions.get(position).getStuAnswer());
        // getAnswer joins up to three accepted spellings with " - ", so the correct-answer field
        // can hold several alternatives.
        txtRightAnswer.setText(questions.get(position).getAnswer());

        // correcting ignores letter case and spaces. For example, "Ice Cream" typed against
        // "icecream" counts as correct and turns green.
        if (questions.get(position).correcting() == 1)
            txtYourAnswer.setTextColor(context.getResources().getColor(R.color.colorGreen));
        else
            txtYourAnswer.setTextColor(context.getResources().getColor(R.color.colorRed));

        // Only an exactly empty student answer counts as unanswered. An answer made of spaces
        // still hides the label.
        if (questions.get(position).getStuAnswer().equals(""))
            txtDidNot.setVisibility(View.VISIBLE);
        else
            txtDidNot.setVisibility(View.GONE);

        return view;
    }

}
