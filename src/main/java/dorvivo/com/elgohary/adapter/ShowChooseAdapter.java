/*
 * Shows answered multiple-choice questions as review rows, one row per list position. Each getView
 * call inflates a new row and sets a font from the app's assets on every text field. It then fills
 * in the question and its choices and hides choices C and D according to the item's choice count.
 * The student's pick is coloured red and the correct choice green, and a "did not answer" label
 * appears when the student answer is "0".
 */
package dorvivo.com.elgohary.adapter;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.ChooseModel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ShowChooseAdapter extends BaseAdapter{

    private ArrayList<ChooseModel> questions;
    private LayoutInflater inflater;
    private Context context;

    public ShowChooseAdapter(ArrayList<ChooseModel> questions, Context context) {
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
        // The passed-in view is replaced, so each call returns a newly inflated row and never
        // reuses an old one.
        view = inflater.inflate(R.layout.row_show_choose, null);

        // The font is loaded from assets again on every call, once per row shown.
        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/tit.ttf");

        TextView txtQn = view.findViewById(R.id.tv_Rc_Qn);
        TextView txtQuestion = view.findViewById(R.id.tv_Rc_Question);
        TextView txtChA = view.findViewById(R.id.tv_Rc_chA);
        TextView txtChB = view.findViewById(R.id.tv_Rc_chB);
        TextView txtChC = view.findViewById(R.id.tv_Rc_chC);
        TextView txtChD = view.findViewById(R.id.tv_Rc_chD);
        TextView txtDidNot = view.findViewById(R.id.tv_Rc_DidNot);

        txtQn.setTypeface(type, Typeface.NORMAL);
        txtQuestion.setTypeface(type, Typeface.NORMAL);
        txtChA.setTypeface(type, Typeface.NORMAL);
        txtChB.setTypeface(type, Typeface.NORMAL);
        txtChC.setTypeface(type, Typeface.NORMAL);
        txtChD.setTypeface(type, Typeface.NORMAL);
        txtDidNot.setTypeface(type, Typeface.NORMAL);

        // The position starts at zero, so position 0 is shown as "Question No.1".
        txtQn.setText("Question No." + (position + 1));
        txtQuestion.setText(questions.get(position).getQuestion());
        txtChA.setText(questions.get(position).getChooseA());
        txtChB.setText(questions.get(position).getChooseB());
        txtChC.setText(questions.get(position).getChooseC());
        txtChD.setText(questions.get(position).getChooseD());
        
        // Choices C and D start visible. The count check below hides D for "3" and both C and D
        // for "2". Any other value, such as "4", leaves all four choices shown.
        txtChC.setVisibility(View.VISIBLE);
        txtChD.setVisibility(View.VISIBLE);

        if(questions.get(position).getNumberOfChoose().equals("3"))
            txtChD.setVisibility(View.GONE);
        else if(questions.get(position).getNumberOfChoose().equals("2"))
        {
            txtChC.setVisibility(View.GONE);
            txtChD.setVisibility(View.GONE);
        }

        // Student answers "1" to "4" map to choices A to D. An answer of "0", or any other value,
        // matches no case, so no choice turns red.
        switch (questions.get(position).getStuAnswer()){
            case "1": txtChA.setTextColor(context.getResources().getColor(R.color.colorRed)); break;
            case "2": txtChB.setTextColor(context.getResources().getColor(R.color.colorRed)); break;
            case "3": txtChC.setTextColor(context.getResources().getColor(R.color.colorRed)); break;
            case "4": txtChD.setTextColor(context.getResources().getColor(R.color.colorRed)); break;
        }

        // Green is applied after red, so a correct pick ends up green. For example, if the student
        // answer and the correct answer are both "2", choice B is set red and then green.
        switch (questions.get(position).getAnswer()){
            case "1": txtChA.setTextColor(context.getResources().getColor(R.color.colorGreen)); break;
            case "2": txtChB.setTextColor(context.getResources().getColor(R.color.colorGreen)); break;
            case "3": txtChC.setTextColor(context.getResources().getColor(R.color.colorGreen)); break;
            case "4": txtChD.setTextColor(context.getResources().getColor(R.color.colorGreen)); break;
        }

        // A student answer of "0" marks the question as unanswered. Any other value, including an
        // out-of-range one, hides the label.
        if (questions.get(position).getStuAnswer().equals("0"))
            txtDidNot.setVisibility(View.VISIBLE);
        else
            txtDidNot.setVisibility(View.GONE);

        return view;
    }

}
