/*
 * Supplies spinner rows from a list of strings. Position 0 is drawn with a header layout picked by
 * the type string, and every later position with the shared row_spinner layout. Only rows after
 * the first get text, colour and typeface here, so the first row shows what its header layout
 * contains rather than Items.get(0).
 */
package dorvivo.com.elgohary.adapter;

import dorvivo.com.elgohary.R;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MySpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> Items;
    /**
     * Picks the header layout for position 0. The recognised values are Type, Choose, Group,
     * Dictation, Student, Lesson and Grade, matched by exact, case-sensitive string comparison.
     */
    private String type;
    private LayoutInflater inflater;

    public MySpinnerAdapter(Context context, List<String> items, String type) {
        this.context = context;
        Items = items;
        this.type = type;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Items.size();
    }


    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // For position 0 with a type outside the seven cases, v keeps convertView as passed in;
        // every other path inflates a new view.
        if (position == 0){
            switch (type){
                case "Type":
                    v = inflater.inflate(R.layout.row_spinner_ty,null);
                    break;
                case "Choose":
                    v = inflater.inflate(R.layout.row_spinner_ch,null);
                    break;
                case "Group":
                    v = inflater.inflate(R.layout.row_spinner_gr,null);
                    break;
                case "Dictation":
                    v = inflater.inflate(R.layout.row_spinner_di,null);
                    break;
                case "Student":
                    v = inflater.inflate(R.layout.row_spinner_st,null);
                    break;
                case "Lesson":
                    v = inflater.inflate(R.layout.row_spinner_le,null);
                    break;
                case "Grade":
                    v = inflater.inflate(R.layout.row_spinner_gd,null);
                    break;
            }

        }else{
            v = inflater.inflate(R.layout.row_spinner,null);
        }

        // One id is looked up in whichever layout was inflated. row_spinner must contain
        // tv_SpItemText because later positions write to it.
        TextView spItem = v.findViewById(R.id.tv_SpItemText);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/min.ttf");
        // Position 0 skips styling and text. Position 1, for example, shows Items.get(1) in bold
        // min.ttf with colorPrimary text.
        if (position != 0){
            spItem.setTypeface(typeface , Typeface.BOLD);
            spItem.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            spItem.setText(Items.get(position));
        }
        return v;
    }
}
