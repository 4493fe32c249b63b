/*
 * Lists Technical entries as RecyclerView rows inflated from activity_tcgbview_item, each showing
 * only the entry's type name in a single text view. The list and context given to the constructor
 * are kept by reference and read on each bind, and rows have no click handling.
 */
package calrafen.tm.com.calrafen.adapter.tcgb;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.domain.tcgb.Technical;

public class TcgbAdapter extends RecyclerView.Adapter<TcgbAdapter.TcgbViewHolder> {
    private ArrayList<Technical> tlist;
    private Context context;

    public TcgbAdapter(ArrayList<Technical> tlist, Context context) {
        this.tlist = tlist;
        this.context = context;
    }

    @Override
    public TcgbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_tcgbview_item, parent, false);//填充布局//
        return new TcgbViewHolder(view);//创建ViewHolder
    }

    @Override
    public void onBindViewHolder(TcgbViewHolder holder, int position) {
        //从适配器获取每个item的数据//
        //从list中取出数据//
        Technical technical = tlist.get(position);
        Log.e("technical.getTypeName()",""+technical.getTypeName());
        //赋值//
        holder.jinengitem.setText(technical.getTypeName());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so the list must not shrink below a
        // position the RecyclerView still binds.
        return tlist.size();
    }

    public static class TcgbViewHolder extends RecyclerView.ViewHolder {
        //需要获取到视图中的控件
        private TextView jinengitem;
        /**
         * Looks the text view up once per inflated row, so each rebind only sets the text.
         */
        public TcgbViewHolder(View itemView) {
            super(itemView);
            jinengitem = (TextView) itemView.findViewById(R.id.jieneng_item);
        }
    }

}
