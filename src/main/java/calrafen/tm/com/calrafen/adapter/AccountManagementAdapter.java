/*
 * Binds a list of account models to rows that show each account with its digits masked, plus an
 * optional selection marker. The hosting screen sets the public isShow flag to reveal the markers
 * and calls setIsSelected with the chosen row. Neither change redraws anything by itself, so the
 * caller must follow it with notifyDataSetChanged.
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
import calrafen.tm.com.calrafen.model.setEcAccountManageModel;

public class AccountManagementAdapter extends BaseAdapter {

    private ArrayList<setEcAccountManageModel> mData;
    private Context context;
    public boolean isShow = false;
    /**
     * Position of the highlighted row; -1 matches no position, so every visible marker draws with
     * the unselected icon.
     */
    private int isSelected = -1;


    public AccountManagementAdapter(ArrayList<setEcAccountManageModel> mData, Context context) {
        super();
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder mHolder = null;
        // Recycled rows carry their holder in the view tag, so the view lookups run only when a
        // row is first inflated.
        if (convertView == null) {
            mHolder = new AccountViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_zhgl, null);
            mHolder.iv_xz = (ImageView) convertView.findViewById(R.id.iv_xz);
            mHolder.tv_zh = (TextView) convertView.findViewById(R.id.tv_zh);
            convertView.setTag(mHolder);
        } else {
            mHolder = (AccountViewHolder) convertView.getTag();
        }

        // Hidden markers use GONE, so the row lays out as if the icon were not there.
        if(!isShow){
            mHolder.iv_xz.setVisibility(View.GONE);
        }else{
            mHolder.iv_xz.setVisibility(View.VISIBLE);
            if(isSelected==position){
                mHolder.iv_xz.setImageResource(R.mipmap.xxk_yd_blue);
            }else{
                mHolder.iv_xz.setImageResource(R.mipmap.xxk_yd_black);
            }
        }

        // Each digit with three digits before it and four after it becomes an asterisk, checked
        // against the unchanged input; e.g. 13812345678 shows as 138****5678, while a run shorter
        // than eight digits stays as it is.
        mHolder.tv_zh.setText(mData.get(position).alipayAccount.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"));

        return convertView;
    }

    public void setIsSelected(int currentItem) {
         this.isSelected=currentItem;
    }


    class AccountViewHolder{
        ImageView iv_xz;
        TextView tv_zh;
    }
}
