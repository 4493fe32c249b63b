/*
 * List adapter that shows each area agent entry's name in a single-line text row. The list belongs
 * to the caller and is kept by reference.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.model.getAreaAgentModel;

/**
 * 添加代理时可选的城市列表
 */
public class getAreaAgentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<getAreaAgentModel> mData;

    public getAreaAgentAdapter(Context context, ArrayList<getAreaAgentModel> mData) {
        this.context = context;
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
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. The root of
            // simple_list_item_1 is a TextView, which the cast below relies on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).name);
        return convertView;
    }
}
