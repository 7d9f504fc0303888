/*
 * Builds rows for a spinner whose first entry is a header row. That header's layout is chosen by
 * the type string given at construction. Every later position uses a common row layout and shows
 * the matching list item in a bold asset font, coloured with the primary colour. Item 0 of the
 * list is never written into a view, because the header layout supplies its own content.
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

public class SpinnerAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;

    /**
     * Selects the header layout in getView. Only "Lesson", "Student", "Group", "Dictation" and
     * "Choose" have a matching case.
     */
    private String type;
    private List<String> Items;

    public SpinnerAdapter(Context context, List<String> items, String type) {
        this.context = context;
        Items = items;
        this.type = type;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read the selected text from their own
        // copy of the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // At position 0, a type outside the five cases leaves the view as whatever was passed in,
        // and the lookup below then runs on that view.
        if (position == 0) {
            switch (type) {
                case "Lesson":
                    view = inflater.inflate(R.layout.row_spinner_ex, null);
                    break;
                case "Student":
                    view = inflater.inflate(R.layout.row_spinner_st, null);
                    break;
                case "Group":
                    view = inflater.inflate(R.layout.row_spinner_gr, null);
                    break;
                case "Dictation":
                    view = inflater.inflate(R.layout.row_spinner_di, null);
                    break;
                case "Choose":
                    view = inflater.inflate(R.layout.row_spinner_ch, null);
                    break;
            }
        }
        else
            view = inflater.inflate(R.layout.row_spinner, null);

        TextView txt = view.findViewById(R.id.tv_SpItemText);
        // This local Typeface hides the String field of the same name for the rest of the method.
        // The switch above runs before this line, so it still reads the field.
        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/min.ttf");
        // The header row keeps the text and style from its own layout. Only the later rows get the
        // bold font, the colour and the item text.
        if(position != 0)
        {
            txt.setTypeface(type, Typeface.BOLD);
            txt.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            txt.setText(Items.get(position));
        }

        return view;
    }
}
