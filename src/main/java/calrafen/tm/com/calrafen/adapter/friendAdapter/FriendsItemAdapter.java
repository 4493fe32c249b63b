/*
 * Shows a list of image sources in a RecyclerView, one ImageView per entry, loaded with Glide. It
 * can also report clicks by row position. The two-argument constructor supplies the list and the
 * context that inflation, binding and item count all read. A click listener set through the setter
 * is attached to rows when they are bound.
 */
package calrafen.tm.com.calrafen.adapter.friendAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemClickListener;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemLongClickListener;

public class FriendsItemAdapter extends RecyclerView.Adapter<FriendsItemAdapter.ItemViewHolder> {
   private Context context;
    /**
     * Each entry is handed to Glide's load as one row's image, and the item count is this list's
     * size.
     */
    private ArrayList<String> pilist;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public FriendsItemAdapter(ArrayList<String> pilist,Context context){
        this.pilist=pilist;
        this.context = context;
    }
    public FriendsItemAdapter(){
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_friends_items_second,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The listener is attached at bind time, so one set later reaches a row only when that row
        // is bound again.
        if(mOnItemClickListener!=null) {
            holder.test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the layout position at click time rather than the bound position, so
                    // the reported index follows the row's current place.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,position);
                }
            });

        }

        // The launcher icon shows while loading and the other mipmap image shows on failure.
        // centerCrop fills the view, and dontAnimate skips Glide's transition.
        Glide.with(context).load(pilist.get(position)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ganyisheng).centerCrop().dontAnimate().into(holder.test);
    }

    @Override
    public int getItemCount() {
        return pilist.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView test;
        public ItemViewHolder(View itemView) {
            super(itemView);
            // The holder keeps this lookup so binding doesn't search the row again.
            test = (ImageView) itemView.findViewById(R.id.test);
        }
    }
}
