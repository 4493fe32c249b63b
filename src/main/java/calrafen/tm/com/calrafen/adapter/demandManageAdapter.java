/*
 * Binds a list of demand entries from JiNengModel objects. Each row shows an avatar, nickname,
 * posting time, details, type name and a line built from invitedCount. Views are found once per
 * inflated row and kept in a DemandViewHolder tag for recycled rows.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.JiNengModel;

public class demandManageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<JiNengModel> mData;

    public demandManageAdapter(Context context, ArrayList<JiNengModel> mData) {
        this.context = context;
        this.mData=mData;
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
        DemandViewHolder mHolder;
        if(convertView==null){
            mHolder = new DemandViewHolder();
            // Inflating with a null parent means the row root's XML layout parameters are not
            // resolved against the list.
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_xqgl, null);
            mHolder.iv_head=(ImageView)convertView.findViewById(R.id.iv_head);
            mHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            mHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            mHolder.tv_endTime=(TextView)convertView.findViewById(R.id.tv_endTime);
            mHolder.tv_typename=(TextView)convertView.findViewById(R.id.tv_typename);
            mHolder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
            mHolder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
            convertView.setTag(mHolder);
        }else{
            mHolder=(DemandViewHolder)convertView.getTag();
        }
        // Glide crops the avatar into a circle and shows the placeholder until the image at head
        // loads.
        Glide.with(context).load(mData.get(position).head).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.xxk_default).into(mHolder.iv_head);
        mHolder.tv_name.setText(mData.get(position).nickname);
        mHolder.tv_time.setText(mData.get(position).addTime);
        mHolder.tv_content.setText(mData.get(position).demandDetails);
        mHolder.tv_typename.setText(mData.get(position).skuTypeName);
        // The count is wrapped in fixed text; a value of 3 gives "已有3位服务者应邀".
        mHolder.tv_num.setText("已有"+mData.get(position).invitedCount+"位服务者应邀");
        return convertView;
    }
    class DemandViewHolder{
        ImageView iv_head;
        TextView tv_name,tv_time,tv_endTime,tv_typename,tv_content,tv_num;
    }
}
