/*
 * Shows ParagraphModel titles as alternating black and white rows, each in bold tit.ttf at a size
 * chosen by the caller. The size is stored once in the constructor and has no setter here, so
 * showing a different size takes a new adapter instance.
 */
package dorvivo.com.elgohary.adapter;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.ParagraphModel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ParagraphAdapter extends BaseAdapter {

    private ArrayList<ParagraphModel> Paragraphs;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Text size passed to TextView.setTextSize(float), which Android reads as scaled pixels (sp).
     */
    private float fBody;

    public ParagraphAdapter(ArrayList<ParagraphModel> paragraphs, Context context, float fBody) {
        Paragraphs = paragraphs;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fBody = fBody;
    }
    @Override
    public int getCount() {
        return Paragraphs.size();
    }

    @Override
    public Object getItem(int position) {
        return Paragraphs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // Odd positions use item_lv_black and even ones item_lv_white, so position 0 is white and
        // position 3 is black. Both branches then apply the same font, title and size to their own
        // TextView id.
        if (position % 2 == 1) {
            v = inflater.inflate(R.layout.item_lv_black,null);
            // createFromAsset throws if fonts/tit.ttf is missing from the assets folder, so that
            // file must ship with the app.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/tit.ttf");
            TextView tv = v.findViewById(R.id.tv_lv_black);
            tv.setTypeface(typeface , Typeface.BOLD);
            tv.setText(Paragraphs.get(position).getParagraphTitle());
            tv.setTextSize(fBody);
        }else{
            v = inflater.inflate(R.layout.item_lv_white,null);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/tit.ttf");
            TextView tv = v.findViewById(R.id.tv_lv_white);
            tv.setTypeface(typeface , Typeface.BOLD);
            tv.setText(Paragraphs.get(position).getParagraphTitle());
            tv.setTextSize(fBody);
        }
        return v;
    }
}
