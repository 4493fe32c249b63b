/*
 * Lists the user's own skills with type name, price, service way, service area and a status icon,
 * plus a selection marker shown only while the public isShow flag is true. The caller picks a row
 * with setIsSelect and must call notifyDataSetChanged before the marker moves. The adapter only
 * reads mData and never changes it.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.JiNengModel;

public class MySkillsAdapter extends BaseAdapter {

    private ArrayList<JiNengModel> mData;
    private Context context;
    public boolean isShow = false;
    /**
     * -1 matches no row, so every visible marker starts with the unselected icon.
     */
    private int isSelect = -1;

    public MySkillsAdapter(ArrayList<JiNengModel> mData) {
        super();
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MySkillsViewHolder mHolder;
        if (view == null) {
            mHolder = new MySkillsViewHolder();

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_myskills, null);
            mHolder.iv_xz = (ImageView) view.findViewById(R.id.iv_xz);
            mHolder.tv_typename = (TextView) view.findViewById(R.id.tv_typename);
            mHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            mHolder.tv_serverWay = (TextView) view.findViewById(R.id.tv_serverWay);
            mHolder.tv_fw = (TextView) view.findViewById(R.id.tv_fw);
            mHolder.iv_status = (ImageView) view.findViewById(R.id.iv_status);

            view.setTag(mHolder);
        } else {
            mHolder = (MySkillsViewHolder) view.getTag();
        }
        // GONE removes the marker from layout, so the row is measured as if it were not there.
        if (!isShow) {
            mHolder.iv_xz.setVisibility(View.GONE);
        } else {
            mHolder.iv_xz.setVisibility(View.VISIBLE);
            if (isSelect == i) {
                mHolder.iv_xz.setImageResource(R.mipmap.xxk_yd_blue);
            } else {
                mHolder.iv_xz.setImageResource(R.mipmap.xxk_yd_black);
            }
        }

        mHolder.tv_typename.setText(mData.get(i).typeName);
        // The price is shown followed by "/元".
        mHolder.tv_price.setText(mData.get(i).price + "/元");

        // Service way "1" shows offline service and "3" shows online service; no other value is
        // matched here.
        if ("1".equals(mData.get(i).serviceWay)) {
            mHolder.tv_serverWay.setText("服务方式:线下服务");
        } else if ("3".equals(mData.get(i).serviceWay)) {
            mHolder.tv_serverWay.setText("服务方式:线上服务");
        }
        mHolder.tv_fw.setText("服务范围:" + mData.get(i).serviceArea);

        // Status codes "1", "2" and "3" each pick their own icon; for any other code the icon is
        // left as it was.
        if("1".equals(mData.get(i).status)){
            mHolder.iv_status.setImageResource(R.mipmap.xxk_shz_new);
        }else if("2".equals(mData.get(i).status)){
            mHolder.iv_status.setImageResource(R.mipmap.xxk_shtg_new);
        }else if("3".equals(mData.get(i).status)){
            mHolder.iv_status.setImageResource(R.mipmap.xxk_shwtg_new);
        }



        return view;
    }

    class MySkillsViewHolder {

        ImageView iv_xz;
        ImageView iv_status;
        TextView tv_typename;
        TextView tv_price;
        TextView tv_serverWay;
        TextView tv_fw;
    }

    /**
     * Sets the row that shows the selected marker; -1 selects none.
     */
    public void setIsSelect(int pos) {
        this.isSelect = pos;
    }
}
