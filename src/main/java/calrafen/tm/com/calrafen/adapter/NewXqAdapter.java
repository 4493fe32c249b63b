/*
 * Supplies rows for an order-detail list built on list_item_xq_order. getCount is fixed at 2, so
 * the list asks for two rows whatever the size of the order list passed in. getView inflates each
 * new row and caches its five text views in a holder set as the row's tag, without writing any
 * text into them.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.getOrderListModel;

public class NewXqAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<getOrderListModel> mData;
    private int type;

    public NewXqAdapter(Context context, ArrayList<getOrderListModel> data, int type) {
        this.mContext = context;
        this.mData = data;
        this.type = type;
    }

    class NewXqViewHolder {
        TextView tv_adress, tv_zt, tv_cj;
        TextView tv_endTime, tv_typename;
    }

    @Override
    public int getCount() {
        // getItem indexes the order list directly, so asking for position 0 or 1 needs that list
        // to hold at least two elements.
        return 2;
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
        // New rows are inflated and their views looked up once; a recycled row is returned as it
        // is, keeping whatever it showed before.
        if (convertView == null) {
            NewXqViewHolder mHolder = new NewXqViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_xq_order, null);
            mHolder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);
            mHolder.tv_zt = (TextView) convertView.findViewById(R.id.tv_zt);
            mHolder.tv_cj = (TextView) convertView.findViewById(R.id.tv_cj);
            mHolder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
            mHolder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
            convertView.setTag(mHolder);
        } else {
            NewXqViewHolder mHolder = (NewXqViewHolder) convertView.getTag();
        }
        return convertView;
    }
}
