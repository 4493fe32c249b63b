/*
 * Shows a list of SJH records as RecyclerView rows, each inflated from sjh_reitem with a title, an
 * introduction and a small image fetched by Glide. One optional OnItemClickListener is shared by
 * every row. A bound row reports clicks on the whole row with the holder's current layout
 * position, and clicks on its details view with the position it was bound at. The list and context
 * come from the two-argument constructor and are read on each bind.
 */
package calrafen.tm.com.calrafen.adapter.sjhAdapter;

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

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.domain.SJH.SJH;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemClickListener;

public class SJHAdapter extends RecyclerView.Adapter<SJHAdapter.MyViewHolder>{
    /**
     * Backing data; its size is the row count and each bind position indexes straight into it.
     */
    private ArrayList<SJH> slist;
    private Context context;
    private OnItemClickListener onItemClickListener=null;

    public SJHAdapter(){}
    public SJHAdapter(ArrayList<SJH> slist, Context context) {
        this.slist = slist;
        this.context = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sjh_reitem, parent, false);//填充布局//
        return new MyViewHolder(view);//创建ViewHolder
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {//绑定，从适配器获取每个item的数据
        // The row click handler is attached only if a listener was already set at this bind, so
        // rows bound before setOnItemClickListener get no row click until they are bound again.
        if(onItemClickListener!=null){
            //为itemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, so the reported
                    // index follows the row if it moved after binding.
                    int position=holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView,position);
                }

            });
        }

        SJH sjh=slist.get(position);
        holder.title.setText(sjh.getTitle());
        Log.e("sjhadapter",""+slist.get(position).getTitle());
        holder.miaosu.setText(sjh.getIntroduction());
        Glide.with(context).load(sjh.getSmallImg()).into(holder.pic);

        // Always attached, and the null check runs at click time, so a listener set after binding
        // still gets details clicks, with the position captured at bind.
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.details,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.slist.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{//构造函数传入View,调用super()//
        //若要点击ViewHolder，需要获取到布局文件里的控件//
        private ImageView pic;
        private TextView title;
        private TextView miaosu;
        private TextView details;
        public MyViewHolder(View view) {
            super(view);//必须调用，避免错误
            pic=(ImageView) view.findViewById(R.id.pic);
            title=(TextView)view.findViewById(R.id.title);
            miaosu=(TextView)view.findViewById(R.id.miaosu);
            details=(TextView)view.findViewById(R.id.details);
        }
    }

}
