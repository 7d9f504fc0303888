/*
 * Builds one result row per ResultModel, with the row design picked on every getView call by the
 * shared static AllData.resultsType string: Choose, Dictation, Mini or Full. Each builder inflates
 * its own layout and loads the tit.ttf and min.ttf fonts from assets. It applies min.ttf to the
 * title and to the views whose ids end in T, which keep the text their layout defines, and tit.ttf
 * to the value views. It then copies lesson name, day, time and duration from the model. The
 * degree fields take their text from a formatting method on the model and their colour, green or
 * red, from the matching pass check.
 */
package dorvivo.com.elgohary.adapter;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.AllData;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultAdapter extends BaseAdapter {

    /**
     * Held by reference and read by index on each call; getCount reports the list's current size.
     */
    private ArrayList<ResultModel> results;
    private Context context;
    /**
     * Created once in the constructor from the context and reused for every row.
     */
    private LayoutInflater inflater;

    /**
     * No copy of results is made and nothing is checked, so a null list fails with a
     * NullPointerException on the first getCount call.
     */
    public ResultAdapter(ArrayList<ResultModel> results, Context context) {
        this.results = results;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The string is read again for each row, so it must be set before rows are drawn. Rows
        // drawn after a change use the new design, while rows already on screen keep the old one
        // until redrawn.
        View v = convertView;
        // An unrecognised type returns convertView unchanged.
        switch (AllData.resultsType){
            case "Choose":
                v = chooseResult(position);
                break;
            case "Dictation":
                v = dictationResult(position);
                break;
            case "Mini":
                v = miniResult(position);
                break;
            case "Full":
                v = fullResult(position);
                break;
        }
        return v;
    }

    /**
     * Dictation row over the tv_D_ ids of row_result_dictation. Its single degree field takes text
     * from diDegreeText and colour from diPass.
     */
    private View dictationResult(int position) {
        TextView tvTitle , tvDay , tvDayT , tvTime , tvTimeT , tvDuration , tvDurationT , tvType , tvTypeT;

        View v = inflater.inflate(R.layout.row_result_dictation,null);
        // createFromAsset throws if either font file is missing under assets/fonts, so both files
        // must ship with the app for any row to draw.
        Typeface titleFont = Typeface.createFromAsset(context.getAssets(),"fonts/tit.ttf");
        Typeface MinFont = Typeface.createFromAsset(context.getAssets(),"fonts/min.ttf");

        tvTitle = v.findViewById(R.id.tv_D_Title);
        tvDayT = v.findViewById(R.id.tv_D_DayT);
        tvDay = v.findViewById(R.id.tv_D_DayV);
        tvTimeT = v.findViewById(R.id.tv_D_TimeT);
        tvTime = v.findViewById(R.id.tv_D_TimeV);
        tvDurationT = v.findViewById(R.id.tv_D_DurationT);
        tvDuration = v.findViewById(R.id.tv_D_DurationV);
        tvTypeT = v.findViewById(R.id.tv_D_Tt);
        tvType = v.findViewById(R.id.tv_D_Vt);

        // min.ttf goes to the title and to the views whose ids end in T; tit.ttf goes to the day,
        // time, duration and degree values. All of them are bold.
        tvTitle.setTypeface(MinFont , Typeface.BOLD);
        tvDayT.setTypeface(MinFont , Typeface.BOLD);
        tvTimeT.setTypeface(MinFont , Typeface.BOLD);
        tvDurationT.setTypeface(MinFont , Typeface.BOLD);
        tvTypeT.setTypeface(MinFont , Typeface.BOLD);
        tvDay.setTypeface(titleFont , Typeface.BOLD);
        tvTime.setTypeface(titleFont , Typeface.BOLD);
        tvDuration.setTypeface(titleFont , Typeface.BOLD);
        tvType.setTypeface(titleFont , Typeface.BOLD);

        // Rows are titled by getLessonN, whereas the group adapter titles its rows by getStudentN.
        tvTitle.setText(results.get(position).getLessonN());
        tvDay.setText(results.get(position).getDay());
        tvTime.setText(results.get(position).getTime());
        tvDuration.setText(results.get(position).getDuration());
        // Green when diPass is true, red otherwise. The text is set separately from diDegreeText,
        // so colour and wording come from two different model methods.
        if (results.get(position).diPass()){
            tvType.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }else
            tvType.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvType.setText(results.get(position).diDegreeText());
        return v;
    }

    /**
     * Same structure as dictationResult over the tv_C_ ids of row_result_choose, with chPass and
     * chDegreeText in place of the dictation methods.
     */
    private View chooseResult(int position) {
        TextView tvTitle , tvDay , tvDayT , tvTime , tvTimeT , tvDuration , tvDurationT , tvType , tvTypeT;

        View v = inflater.inflate(R.layout.row_result_choose,null);
        Typeface titleFont = Typeface.createFromAsset(context.getAssets(),"fonts/tit.ttf");
        Typeface MinFont = Typeface.createFromAsset(context.getAssets(),"fonts/min.ttf");

        tvTitle = v.findViewById(R.id.tv_C_Title);
        tvDayT = v.findViewById(R.id.tv_C_DayT);
        tvDay = v.findViewById(R.id.tv_C_DayV);
        tvTimeT = v.findViewById(R.id.tv_C_TimeT);
        tvTime = v.findViewById(R.id.tv_C_TimeV);
        tvDurationT = v.findViewById(R.id.tv_C_DurationT);
        tvDuration = v.findViewById(R.id.tv_C_DurationV);
        tvTypeT = v.findViewById(R.id.tv_C_Tt);
        tvType = v.findViewById(R.id.tv_C_Vt);

        tvTitle.setTypeface(MinFont , Typeface.BOLD);
        tvDayT.setTypeface(MinFont , Typeface.BOLD);
        tvTimeT.setTypeface(MinFont , Typeface.BOLD);
        tvDurationT.setTypeface(MinFont , Typeface.BOLD);
        tvTypeT.setTypeface(MinFont , Typeface.BOLD);
        tvDay.setTypeface(titleFont , Typeface.BOLD);
        tvTime.setTypeface(titleFont , Typeface.BOLD);
        tvDuration.setTypeface(titleFont , Typeface.BOLD);
        tvType.setTypeface(titleFont , Typeface.BOLD);

        tvTitle.setText(results.get(position).getLessonN());
        tvDay.setText(results.get(position).getDay());
        tvTime.setText(results.get(position).getTime());
        tvDuration.setText(results.get(position).getDuration());
        if (results.get(position).chPass()){
            tvType.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }else
            tvType.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvType.setText(results.get(position).chDegreeText());
        return v;
    }

    /**
     * The mini row adds a dictation and a choice pair to the shared fields, so it looks up
     * thirteen views. Each of its three degree fields is coloured on its own pass check.
     */
    private View miniResult(int position) {
        TextView tvTitle , tvDay , tvDayT , tvTime , tvTimeT , tvDuration , tvDurationT , tvType , tvTypeT , tvDictation, tvDictationT , tvChoose , tvChooseT;

        View v = inflater.inflate(R.layout.row_result_mini,null);
        Typeface titleFont = Typeface.createFromAsset(context.getAssets(),"fonts/tit.ttf");
        Typeface MinFont = Typeface.createFromAsset(context.getAssets(),"fonts/min.ttf");

        tvTitle = v.findViewById(R.id.tv_M_Title);
        tvDayT = v.findViewById(R.id.tv_M_DayT);
        tvDay = v.findViewById(R.id.tv_M_DayV);
        tvTimeT = v.findViewById(R.id.tv_M_TimeT);
        tvTime = v.findViewById(R.id.tv_M_TimeV);
        tvDurationT = v.findViewById(R.id.tv_M_DurationT);
        tvDuration = v.findViewById(R.id.tv_M_DurationV);
        tvDictationT = v.findViewById(R.id.tv_M_Td);
        tvDictation = v.findViewById(R.id.tv_M_Vd);
        tvChooseT = v.findViewById(R.id.tv_M_Tc);
        tvChoose = v.findViewById(R.id.tv_M_Vc);
        tvTypeT = v.findViewById(R.id.tv_M_Tt);
        tvType = v.findViewById(R.id.tv_M_Vt);

        tvTitle.setTypeface(MinFont , Typeface.BOLD);
        tvDayT.setTypeface(MinFont , Typeface.BOLD);
        tvTimeT.setTypeface(MinFont , Typeface.BOLD);
        tvDictationT.setTypeface(MinFont , Typeface.BOLD);
        tvChooseT.setTypeface(MinFont , Typeface.BOLD);
        tvDurationT.setTypeface(MinFont , Typeface.BOLD);
        tvTypeT.setTypeface(MinFont , Typeface.BOLD);
        tvDay.setTypeface(titleFont , Typeface.BOLD);
        tvTime.setTypeface(titleFont , Typeface.BOLD);
        tvDictation.setTypeface(titleFont , Typeface.BOLD);
        tvChoose.setTypeface(titleFont , Typeface.BOLD);
        tvDuration.setTypeface(titleFont , Typeface.BOLD);
        tvType.setTypeface(titleFont , Typeface.BOLD);

        // The four shared fields are passed to setText exactly as the model getters return them,
        // so any formatting of day, time or duration happens in ResultModel.
        tvTitle.setText(results.get(position).getLessonN());
        tvDay.setText(results.get(position).getDay());
        tvTime.setText(results.get(position).getTime());
        tvDuration.setText(results.get(position).getDuration());
        if (results.get(position).diPass()){
            tvDictation.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }else
            tvDictation.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvDictation.setText(results.get(position).diDegreeText());

        // The choice part follows the same colour-then-text steps as the dictation part above,
        // using chPass and chDegreeText.
        if (results.get(position).chPass()){
            tvChoose.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }else
            tvChoose.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvChoose.setText(results.get(position).chDegreeText());

        // The total uses miniExamPass and miniExamText rather than combining the two part results
        // here, so the rule for the total lives in the model.
        if (results.get(position).miniExamPass()){
            tvType.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }else
            tvType.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvType.setText(results.get(position).miniExamText());
        return v;
    }

    /**
     * The full row has only the shared fields plus one degree field, fed by fullExamPass and
     * fullExamText. It is reached only when resultsType is "Full", a case the group adapter does
     * not handle.
     */
    private View fullResult(int position) {
        TextView tvTitle , tvDay , tvDayT , tvTime , tvTimeT , tvDuration , tvDurationT , tvType , tvTypeT;

        View v = inflater.inflate(R.layout.row_result_full,null);
        Typeface titleFont = Typeface.createFromAsset(context.getAssets(),"fonts/tit.ttf");
        Typeface MinFont = Typeface.createFromAsset(context.getAssets(),"fonts/min.ttf");

        tvTitle = v.findViewById(R.id.tv_F_Title);
        tvDayT = v.findViewById(R.id.tv_F_DayT);
        tvDay = v.findViewById(R.id.tv_F_DayV);
        tvTimeT = v.findViewById(R.id.tv_F_TimeT);
        tvTime = v.findViewById(R.id.tv_F_TimeV);
        tvDurationT = v.findViewById(R.id.tv_F_DurationT);
        tvDuration = v.findViewById(R.id.tv_F_DurationV);
        tvTypeT = v.findViewById(R.id.tv_F_Tt);
        tvType = v.findViewById(R.id.tv_F_Vt);

        tvTitle.setTypeface(MinFont , Typeface.BOLD);
        tvDayT.setTypeface(MinFont , Typeface.BOLD);
        tvTimeT.setTypeface(MinFont , Typeface.BOLD);
        tvDurationT.setTypeface(MinFont , Typeface.BOLD);
        tvTypeT.setTypeface(MinFont , Typeface.BOLD);
        tvDay.setTypeface(titleFont , Typeface.BOLD);
        tvTime.setTypeface(titleFont , Typeface.BOLD);
        tvDuration.setTypeface(titleFont , Typeface.BOLD);
        tvType.setTypeface(titleFont , Typeface.BOLD);

        tvTitle.setText(results.get(position).getLessonN());
        tvDay.setText(results.get(position).getDay());
        tvTime.setText(results.get(position).getTime());
        tvDuration.setText(results.get(position).getDuration());
        if (results.get(position).fullExamPass()){
            tvType.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }else
            tvType.setTextColor(context.getResources().getColor(R.color.colorRed));
        tvType.setText(results.get(position).fullExamText());
        return v;
    }
}
