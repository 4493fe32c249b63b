/*
 * Lists skill certifications, binding each row's certificate photo and skill name and turning the
 * audit state into a status label, colour and icon. Rows are recycled through a holder kept as the
 * view's tag, and the caller's list is shown as given.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.getTechCertifiInfoModel;

public class getTechCertifiInfoAdapter extends BaseAdapter {

    private ArrayList<getTechCertifiInfoModel> mData ;
    private Context context ;


    public getTechCertifiInfoAdapter(Context context,ArrayList<getTechCertifiInfoModel> mData ){
        this.context =context ;
        this.mData =mData ;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        getTechCertifiInfoViewHodler mHolder =  null ;
        if( view == null ){
            mHolder =  new getTechCertifiInfoViewHodler() ;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_jnrzcx,null);
            mHolder.iv_jnrz= (ImageView) view.findViewById(R.id.iv_jnrz);
            mHolder.tv_jnrz= (TextView) view.findViewById(R.id.tv_jnrz);
            mHolder.iv_jnrz_rz= (ImageView) view.findViewById(R.id.iv_jnrz_rz);
            mHolder.tv_jnrz_rz= (TextView) view.findViewById(R.id.tv_jnrz_rz);
            mHolder.tv_jncontent= (TextView) view.findViewById(R.id.tv_jncontent);
            view.setTag( mHolder ) ;
        }else{
            mHolder  = (getTechCertifiInfoViewHodler) view.getTag() ;
        }

        // The front photo loads as a bitmap, with the default image shown while it loads.
        Glide.with(context).load(mData.get(i).certifiPositivePhoto).asBitmap().placeholder(R.mipmap.xxk_default).into(mHolder.iv_jnrz);
        mHolder.tv_jnrz.setText(mData.get(i).techName);
        // auditState is compared as text. "0" gives the in-review label in orange with its icon,
        // "1" the official-certification label in green, and "2" the review-failed label in grey.
        // Any other value, including null, sets nothing, so the status views keep what the layout
        // or a recycled row held.
        if("0".equals(mData.get(i).auditState)){
            mHolder.tv_jnrz_rz.setText("审核中");
            mHolder.tv_jnrz_rz.setTextColor(Color.parseColor("#EE7600"));
            mHolder.iv_jnrz_rz.setImageResource(R.mipmap.xxk_shz);
        }else if("1".equals(mData.get(i).auditState)){
            mHolder.tv_jnrz_rz.setText("官方认证");
            mHolder.tv_jnrz_rz.setTextColor(Color.parseColor("#15BE9D"));
            mHolder.iv_jnrz_rz.setImageResource(R.mipmap.xxk_yirenz);
        }else if("2".equals(mData.get(i).auditState)){
            mHolder.tv_jnrz_rz.setText("审核失败");
            mHolder.tv_jnrz_rz.setTextColor(Color.parseColor("#888888"));
            mHolder.iv_jnrz_rz.setImageResource(R.mipmap.xxk_wrz);

        }

        return view ;
    }

    class getTechCertifiInfoViewHodler{
        ImageView iv_jnrz;
        TextView tv_jnrz;
        ImageView iv_jnrz_rz;
        TextView tv_jnrz_rz;
        TextView tv_jncontent ;
    }
}
