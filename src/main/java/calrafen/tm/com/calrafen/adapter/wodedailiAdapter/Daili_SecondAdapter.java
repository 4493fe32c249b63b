/*
 * Lists SecondAgentInfo records as RecyclerView rows inflated from activity_seconddaili_item,
 * showing a round avatar, nickname, district, mobile number and add time. Each bind reads the
 * record at the given position. The avatar is loaded by Glide into the holder's image view with a
 * circle crop and a cross-fade. The holder is an inner, non-static class, so each holder keeps a
 * reference to its adapter.
 */
package calrafen.tm.com.calrafen.adapter.wodedailiAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.domain.wodedaili.SecondAgentInfo;

public class Daili_SecondAdapter extends RecyclerView.Adapter<Daili_SecondAdapter.sdailiviewHolder>{
    private ArrayList<SecondAgentInfo> slist;
    private Context context;
    public Daili_SecondAdapter( ArrayList<SecondAgentInfo> slist, Context context){
        this.slist=slist;
        this.context=context;
    }
    @Override
    public sdailiviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 填充布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.activity_seconddaili_item,parent,false);
        //创建ViewHolder对象
        return new sdailiviewHolder(view);
    }

    @Override
    public void onBindViewHolder(sdailiviewHolder holder, int position) {
        //从适配器获取每个item的数据
        SecondAgentInfo second=slist.get(position);
        // For a null head URL the launcher icon is set directly, before the Glide request is
        // issued on the same view.
        if (second.getHead()==null){
            holder.touxiang.setImageResource(R.mipmap.ic_launcher);
        }
        // CropCircleTransformation cuts the loaded picture to a circle, and crossFade fades it in
        // over what the view showed before.
        Glide.with(context).load(second.getHead()).centerCrop()
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(holder.touxiang);
        Log.e("seconed",""+second.getHead());
        // The text fields are read again from the list by the same position and set as they are,
        // with no formatting.
        holder.name.setText(slist.get(position).getNickName());
        holder.adress.setText(slist.get(position).getDistrict());
        holder.phonenum.setText(slist.get(position).getMobile());
        holder.time.setText(slist.get(position).getAddtime());

    }

    @Override
    public int getItemCount() {
        return slist.size();
    }
    public class sdailiviewHolder extends RecyclerView.ViewHolder {
        //需要获取到视图中的控件
        private ImageView touxiang;
        private TextView name;
        private TextView adress;
        private TextView time;
        private TextView phonenum;
        /**
         * Finds the five child views once per inflated row, so each bind only fills in values.
         */
        public sdailiviewHolder(View itemView) {
            super(itemView);
            touxiang = (ImageView)itemView.findViewById(R.id.secondtouxiang);
            name = (TextView) itemView.findViewById(R.id.secondname);
            adress = (TextView) itemView.findViewById(R.id.secondadress);
            time = (TextView) itemView.findViewById(R.id.secondtime);
            phonenum = (TextView) itemView.findViewById(R.id.secondphone);
        }
    }
}
