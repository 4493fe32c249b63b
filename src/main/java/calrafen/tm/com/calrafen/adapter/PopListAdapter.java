/*
 * Shows a list of strings, drawing the item at the select index in orange (#FFA500) and every
 * other item in black. setSelect only stores the index; a row takes its new color the next time
 * getView runs for it, for example after notifyDataSetChanged.
 */
package calrafen.tm.com.calrafen.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;

public class PopListAdapter extends BaseAdapter {
    private ArrayList<String> mData;
    /**
     * Defaults to 0, so the first row is highlighted until setSelect changes it; an index outside
     * the list highlights no row.
     */
    private int select = 0;//选中项

    public PopListAdapter(ArrayList<String> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopViewHolder mHolder;
        if (convertView == null) {
            mHolder = new PopViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pop, null);
            mHolder.tv_pop = (TextView) convertView.findViewById(R.id.tv_pop);
            convertView.setTag(mHolder);
        } else {
            mHolder = (PopViewHolder) convertView.getTag();
        }
        mHolder.tv_pop.setText(mData.get(position));
        // Both colors are set each time because a recycled row may still carry the other color.
        if (select == position) {
            mHolder.tv_pop.setTextColor(Color.parseColor("#FFA500"));
        } else {
            mHolder.tv_pop.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    class PopViewHolder {
        TextView tv_pop;
    }
}
