/*
 * Shows a list of invited-member records, one row per list element, and opens a booking screen for
 * the tapped row's record. getView inflates the row layout once, caches its child views in a
 * holder stored as the view's tag, and on each bind fills the name, circular head image,
 * description, merchant-or-personal label and price from the element at that position. A click on
 * the row's tv_gm view builds an intent from that same element's fields and starts
 * LiJiYuYueActivity with the adapter's context.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.content.Intent;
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
import calrafen.tm.com.calrafen.activity.LiJiYuYueActivity;
import calrafen.tm.com.calrafen.model.getMemberInvitedModel;

public class NewFwAdapter extends BaseAdapter {
    private ArrayList<getMemberInvitedModel> mYData;
    /**
     * Used both to drive Glide image loads and to start the booking activity when a row is
     * clicked.
     */
    private Context context;

    class NewFwViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_sf;
        TextView tv_distance;
        TextView tv_bj;
        TextView tv_gm;
        TextView tv_content;
    }

    public NewFwAdapter(Context context, ArrayList<getMemberInvitedModel> mData) {
        this.context = context;
        this.mYData = mData;
    }

    @Override
    public int getCount() {
        return mYData.size();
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
        NewFwViewHolder mHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            mHolder = new NewFwViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fwz, null);
            mHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_sf = (TextView) convertView.findViewById(R.id.tv_sf);
            mHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            mHolder.tv_bj = (TextView) convertView.findViewById(R.id.tv_bj);
            mHolder.tv_gm = (TextView) convertView.findViewById(R.id.tv_gm);
            mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(mHolder);
        } else {
            mHolder = (NewFwViewHolder) convertView.getTag();
        }
        // A new listener is bound on every call because a recycled row may now show a different
        // element; keeping the old listener would open the previous record.
        mHolder.tv_gm.setOnClickListener(new MyClickListener(mYData.get(position)));
        mHolder.tv_name.setText(mYData.get(position).nickName);
        Glide.with(context).load(mYData.get(position).head).bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.xxk_default_head1).into(mHolder.iv_head);
        mHolder.tv_content.setText(mYData.get(position).demandDescribe);
        // Putting the constant first keeps a null status from throwing; only the exact string "1"
        // gives the merchant label, and anything else, null included, gives the personal one.
        if ("1".equals(mYData.get(position).merchantsCertificationStatus)) {
            mHolder.tv_sf.setText("（商家）");
        } else {
            mHolder.tv_sf.setText("（个人）");
        }
        // Hidden on every bind, so the distance field never appears whatever the data holds.
        mHolder.tv_distance.setVisibility(View.GONE);
        mHolder.tv_bj.setText(mYData.get(position).price + "元");
        return convertView;
    }

    /**
     * Captures the element at bind time, so a click sends that row's data instead of looking the
     * position up later.
     */
    class MyClickListener implements View.OnClickListener {
        private getMemberInvitedModel data;

        public MyClickListener(getMemberInvitedModel data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {


            // Eight fields travel as extras under these string keys; imageOne is sent under the
            // key imgOne.
            Intent intent = new Intent(context, LiJiYuYueActivity.class);
            intent.putExtra("serverWay", data.serverWay);
            intent.putExtra("head", data.head);
            intent.putExtra("nickName", data.nickName);
            intent.putExtra("imgOne", data.imageOne);
            intent.putExtra("typeName", data.typeName);
            intent.putExtra("price", data.price);
            intent.putExtra("unit", data.unit);
            intent.putExtra("technicalId", data.technicalId);
            context.startActivity(intent);
        }

    }
}
