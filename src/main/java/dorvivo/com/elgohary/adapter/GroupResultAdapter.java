/*
 * Supplies one list row per student result in a group, picking one of three row designs from the
 * shared static AllData.resultsType string on every getView call. The Dictation and Choose
 * branches fill the same two-degree row layout, from the dictation or the choice fields of
 * ResultModel. The Mini branch fills a five-field row with both degrees, their sum and the
 * duration. In each branch the colour of a degree field, colorGreen or colorRed, comes from a pass
 * check on the same record whose number is shown.
 */
package dorvivo.com.elgohary.adapter;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.AllData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GroupResultAdapter extends BaseAdapter {

    /**
     * Backing list kept by reference and read by index in every method, so changes made through
     * the caller's reference affect later getCount and getView calls.
     */
    private ArrayList<ResultModel> Results;
    private Context context;
    /**
     * Obtained once from the context's LAYOUT_INFLATER_SERVICE and reused to inflate every row.
     */
    private LayoutInflater inflater;

    public GroupResultAdapter(ArrayList<ResultModel> results, Context context) {
        Results = results;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Results.size();
    }

    @Override
    public Object getItem(int position) {
        return Results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // The type string is read again for each row drawn, so it must be set before the list
        // shows rows. A value outside the three cases, such as "Full", which ResultAdapter
        // handles, returns convertView as passed in.
        switch (AllData.resultsType){
            case "Mini":
                v = miniResult(position);
                break;
            case "Dictation":
                v = dictationResult(position);
                break;
            case "Choose":
                v = chooseResult(position);
                break;
        }
        return v;
    }

    /**
     * Reuses the choose-result row layout but fills it from the dictation fields. The final field
     * gets getFDiDeg, and the degree field gets getDiDeg coloured by diPass.
     */
    private View dictationResult(int position) {
        View v;
        TextView tvName , tvCDegree , tvCFinalDegree;

        v = inflater.inflate(R.layout.row_group_choose_result,null);
        tvName = v.findViewById(R.id.tv_GrCName);
        tvCDegree = v.findViewById(R.id.tv_GrCDegree);
        tvCFinalDegree = v.findViewById(R.id.tv_GrCFDegree);

        tvName.setText(Results.get(position).getStudentN());
        // Appending an empty string makes the argument a String, so setText takes it as text
        // rather than as a resource id when the getter returns an int.
        tvCFinalDegree.setText(Results.get(position).getFDiDeg() + "");
        if (Results.get(position).diPass())
            tvCDegree.setTextColor(context.getResources().getColor(R.color.colorGreen));
        else
            tvCDegree.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvCDegree.setText(Results.get(position).getDiDeg() + "");

        return v;
    }

    /**
     * Same layout and steps as dictationResult, but reads the choice fields: getFChDeg for the
     * final field and getChDeg coloured by chPass.
     */
    private View chooseResult(int position) {
        View v;
        TextView tvName , tvCDegree , tvCFinalDegree;

        v = inflater.inflate(R.layout.row_group_choose_result,null);
        tvName = v.findViewById(R.id.tv_GrCName);
        tvCDegree = v.findViewById(R.id.tv_GrCDegree);
        tvCFinalDegree = v.findViewById(R.id.tv_GrCFDegree);

        tvName.setText(Results.get(position).getStudentN());
        tvCFinalDegree.setText(Results.get(position).getFChDeg() + "");
        if (Results.get(position).chPass())
            tvCDegree.setTextColor(context.getResources().getColor(R.color.colorGreen));
        else
            tvCDegree.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvCDegree.setText(Results.get(position).getChDeg() + "");

        return v;
    }

    /**
     * Inflates the mini-result row and shows the name and duration text. It then colours the
     * dictation, choice and sum fields each on its own check, so the sum's colour comes from
     * miniExamPass and is not derived from diPass and chPass.
     */
    private View miniResult(int position) {
        View v;
        TextView tvName , tvDictation , tvChoose , tvSum , tvDuration;

        v = inflater.inflate(R.layout.row_group_mini_result,null);
        tvName = v.findViewById(R.id.tv_GrMName);
        tvDictation = v.findViewById(R.id.tv_GrMDictation);
        tvChoose = v.findViewById(R.id.tv_GrMChoose);
        tvSum = v.findViewById(R.id.tv_GrMSum);
        tvDuration = v.findViewById(R.id.tv_GrMTime);

        tvName.setText(Results.get(position).getStudentN());
        tvDuration.setText(Results.get(position).getDuration());
        if (Results.get(position).diPass())
            tvDictation.setTextColor(context.getResources().getColor(R.color.colorGreen));
        else
            tvDictation.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvDictation.setText(Results.get(position).getDiDeg() + "");

        if (Results.get(position).chPass())
            tvChoose.setTextColor(context.getResources().getColor(R.color.colorGreen));
        else
            tvChoose.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvChoose.setText(Results.get(position).getChDeg() + "");

        if (Results.get(position).miniExamPass())
            tvSum.setTextColor(context.getResources().getColor(R.color.colorGreen));
        else
            tvSum.setTextColor(context.getResources().getColor(R.color.colorRed));
        // The two degrees are added inside the parentheses before conversion to text, so numeric
        // degrees of 7 and 8 show as 15, not 78.
        tvSum.setText((Results.get(position).getDiDeg() + Results.get(position).getChDeg()) + "");
        return v;
    }
}
