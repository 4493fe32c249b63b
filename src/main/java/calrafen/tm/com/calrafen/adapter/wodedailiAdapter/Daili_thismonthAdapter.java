/*
 * Binds Order records to RecyclerView rows inflated from fragment_daili_thismonth_item. Each row
 * has a sentence with the nickname and total amount received, the add time and a round avatar from
 * Glide. The bind steps match Daili_AllAdapter; only the layout and view ids differ. Rows have no
 * click handling, and the no-argument constructor leaves the list and context unset.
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

public class Daili_thismonthAdapter extends RecyclerView.Adapter<Daili_thismonthAdapter.ThismonthViewHolder> {
    private ArrayList<Order> thlist;
    private Context context;
    public Daili_thismonthAdapter(){}
    public Daili_thismonthAdapter(ArrayList<Order> thlist, Context context){
        this.thlist=thlist;
        this.context=context;
    }
    @Override
    public ThismonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 填充布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_daili_thismonth_item,parent,false);
        //创建ViewHolder对象
        return new ThismonthViewHolder(view);
    }

    /**
     * Text example: nickname "B" and amount 12.5 give "B收到了12.5元。"; the leading "" makes the whole
     * expression a string, so a null nickname shows as "null".
     */
    @Override
    public void onBindViewHolder(ThismonthViewHolder holder, int position) {
        //从适配器获取每个item的数据
        //从list中取出数据
        Order order=thlist.get(position);
        //赋值
       holder.jilu.setText(""+order.getNickName()+"收到了"+order.getAllAmount()+"元。");
        Log.e("Dalithis",""+order.getNickName());
        // The avatar request after this shows the launcher icon while loading and on error,
        // applies a circle crop and skips animation, so a recycled row changes image without a
        // fade.
        holder.time.setText(order.getAddTime());
        //使用glide加载头像
        Glide.with(context).load(order.getHead()).placeholder(R.mipmap.ic_launcher).bitmapTransform(new CropCircleTransformation(context)).error(R.mipmap.ic_launcher).dontAnimate().into(holder.touxiang);

    }

    @Override
    public int getItemCount() {
        return thlist.size();
    }

    public static class ThismonthViewHolder extends RecyclerView.ViewHolder {
        //需要获取到视图中的控件
        private ImageView touxiang;
        private TextView jilu;
        private TextView time;

        /**
         * Finds the avatar, text and time views once by their thismonth ids, so each bind only
         * sets values.
         */
        public ThismonthViewHolder(View itemView) {
            super(itemView);

            touxiang = (ImageView)itemView.findViewById(R.id.thitemtouxiang);
            jilu = (TextView) itemView.findViewById(R.id.thisneirong);
            time = (TextView) itemView.findViewById(R.id.thistime);
        }
    }

}
