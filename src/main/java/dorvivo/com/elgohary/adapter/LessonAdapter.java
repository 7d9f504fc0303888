/*
 * Lists LessonModel names in the same row layout as LAdapter. Each row's colour scheme comes from
 * the model's isBackground flag rather than from its position, so the caller sets the stripe
 * pattern through the data.
 */
package dorvivo.com.elgohary.adapter;

import dorvivo.com.elgohary.R;
import dorvivo.com.elgohary.model.LessonModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LessonAdapter extends BaseAdapter {
    private ArrayList<LessonModel> lessons;
    private Context context;
    private LayoutInflater inflater;

    public LessonAdapter(ArrayList<LessonModel> lessons, Context context) {
        this.lessons = lessons;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row per call without using convertView, so the colours set below are the
        // only ones the row carries.
        View v = inflater.inflate(R.layout.row_lesson,null);
        TextView tv_lesson = v.findViewById(R.id.tv_row_lesson);
        tv_lesson.setText(lessons.get(position).getName());

        // A true flag gives colorPrimary text on list_item_lite, and false gives white text on
        // list_item_dark. Two adjacent models with the same flag show the same scheme, unlike the
        // parity rule in LAdapter.
        if (lessons.get(position).isBackground()){
            tv_lesson.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            tv_lesson.setBackground(context.getResources().getDrawable(R.drawable.list_item_lite));
        }else{
            tv_lesson.setTextColor(context.getResources().getColor(R.color.colorWhite));
            tv_lesson.setBackground(context.getResources().getDrawable(R.drawable.list_item_dark));
        }
        return v;
    }
}
