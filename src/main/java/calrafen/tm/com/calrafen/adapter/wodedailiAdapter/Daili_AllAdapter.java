/*
 * Shows Order records as RecyclerView rows inflated from fragment_dailiall_item: a sentence with
 * the nickname and total amount received, the add time, and a round avatar fetched by Glide. Rows
 * are filled from the list by position on each bind and have no click handling. The no-argument
 * constructor leaves the list and context unset.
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
import calrafen.tm.com.calrafen.domain.wodedaili.Order;

public class Daili_AllAdapter extends RecyclerView.Adapter<Daili_AllAdapter.AllViewHolder> {
    private ArrayList<Order> alist;
    private Context context;
    public Daili_AllAdapter(){}
    public Daili_AllAdapter(ArrayList<Order> alist, Context context) {
        this.alist = alist;
        this.context = context;
    }
    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 填充布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_dailiall_item,parent,false);
        //创建ViewHolder对象
        return new AllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllViewHolder holder, int position) {
        Order order=alist.get(position);
        // The leading empty string forces string concatenation; nickname "A" with amount 5 yields
        // "A收到了5元。", and a null nickname prints as "null".
        holder.jilu.setText(""+order.getNickName()+"收到了"+order.getAllAmount()+"元。");
        Log.e("Dalithis",""+order.getNickName());
        // After the time text, the avatar request shows the launcher icon while loading and on
        // failure, crops the picture to a circle and skips the fade, so recycled rows switch
        // images at once.
        holder.time.setText(order.getAddTime());
        //使用glide加载头像
        Glide.with(context).load(order.getHead()).placeholder(R.mipmap.ic_launcher).bitmapTransform(new CropCircleTransformation(context)).error(R.mipmap.ic_launcher).dontAnimate().into(holder.touxiang);

    }

    @Override
    public int getItemCount() {
        return alist.size();
    }

    public static class AllViewHolder extends RecyclerView.ViewHolder {
        private ImageView touxiang;
        private TextView jilu;
        private TextView time;
        public AllViewHolder(View itemView) {
            super(itemView);
            touxiang = (ImageView) itemView.findViewById(R.id.alltouxiang);
            jilu= (TextView) itemView.findViewById(R.id.allneirong);
            time= (TextView) itemView.findViewById(R.id.alltime);
        }
    }
}
