/*
 * Binds a list of TopicComment entries to rows of the activity_ht_item layout, showing nickname,
 * time, content, praise count and a circular avatar loaded with Glide. The adapter keeps the list
 * it was given and edits its entries in place. Tapping the praise icon flips that entry's praise
 * flag, adjusts its count and informs the registered OnItemClickListener. Tapping the avatar opens
 * TCGBActivity for that commenter. setOnItemClickListener has to be called before rows are bound,
 * because the row click handler is attached only when a listener exists at bind time.
 */
package calrafen.tm.com.calrafen.adapter.htAdapter;

import android.content.Context;
import android.content.Intent;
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
import calrafen.tm.com.calrafen.activity.tcgb.TCGBActivity;
import calrafen.tm.com.calrafen.domain.ht.TopicComment;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemClickListener;

public class HtAdapter extends RecyclerView.Adapter<HtAdapter.HtViewHolder> {
    private Context context;

    /**
     * The backing list is held by reference. getItemCount reads its size and praise taps rewrite
     * its entries, so any caller sharing the list sees those changes.
     */
    private ArrayList<TopicComment> plist;

       /**
        * Stays null until setOnItemClickListener is called, and while it is null, onBindViewHolder
        * gives rows no click handler.
        */
       private OnItemClickListener onItemClickListener = null;
    public HtAdapter(Context context, ArrayList<TopicComment> plist) {
        this.context = context;
        this.plist = plist;
    }

    /**
     * Caches each row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class HtViewHolder extends RecyclerView.ViewHolder {
        private TextView pinglun;
        private RecyclerView plist;
        public TextView pinglunaction;
        private ImageView dianzan;
        private ImageView touxiang;
        private TextView name;
        private TextView number;
        private TextView time;
        private TextView address;

        public HtViewHolder(View itemView) {
            super(itemView);
            pinglun = (TextView) itemView.findViewById(R.id.ht_firsttest);
            plist = (RecyclerView) itemView.findViewById(R.id.secondlist);
            pinglunaction = (TextView) itemView.findViewById(R.id.pinglunaction);
            dianzan = (ImageView) itemView.findViewById(R.id.dianzan);
            touxiang = (ImageView) itemView.findViewById(R.id.touxiang);
            name = (TextView) itemView.findViewById(R.id.name);
            number = (TextView) itemView.findViewById(R.id.number_parise);
            time = (TextView) itemView.findViewById(R.id.distance);
            address = (TextView) itemView.findViewById(R.id.address);

        }
    }

    @Override
    public HtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_ht_item, parent, false);
        return new HtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HtViewHolder holder, final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, which can be
                    // stale after items are inserted or removed above this row.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        final TopicComment tc = plist.get(position);

        holder.pinglun.setText(tc.getCommentContent());

        holder.dianzan.setTag(position);


        // Turns the string praise flag into change, the toggle state that the click handler reads:
        // "false" gives "0" and "true" gives "1". Any other value leaves change as it was.
        if (tc.getPraise().equals("false")) {
            holder.dianzan.setImageResource(R.mipmap.unfop);
            tc.setChange("0");
            Log.e("adapter", "" + tc.getChange());
        }
        if (tc.getPraise().equals("true")) {


            holder.dianzan.setImageResource(R.mipmap.fopafter);
            tc.setChange("1");

            Log.e("adapter", "" + tc.getChange());
        }


        holder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // change "0" means not yet praised. The icon switches to the praised image and the
                // count goes up by one, for example "12" becomes "13". The count must be a decimal
                // integer string, or parseInt throws.
                if (tc.getChange().equals("0")) {
                    Log.e("onClick: ", "" + tc.getChange());

                    holder.dianzan.setImageResource(R.mipmap.fopafter);
                    String numberOfPraise = String.valueOf(Integer.parseInt(tc.getNumberOfPraise()) + 1);
                    tc.setNumberOfPraise(numberOfPraise);
                    holder.number.setText(tc.getNumberOfPraise());

                    Log.e("tc.getNumberOfPraise()", "" + tc.getNumberOfPraise());
                    tc.setChange("1");
                    tc.setPraise("true");

                    // Passes the icon view rather than itemView, so the listener can tell a praise
                    // tap from a row tap. The position here is the one captured at bind time.
                    onItemClickListener.onItemClick(holder.dianzan,position);

                } else if (tc.getChange().equals("1")) {
                    holder.dianzan.setImageResource(R.mipmap.unfop);
                    String numberOfPraise = String.valueOf(Integer.parseInt(tc.getNumberOfPraise()) - 1);
                    tc.setNumberOfPraise(numberOfPraise);
                    holder.number.setText(tc.getNumberOfPraise());

                    Log.e("tc.getNumberOfPraise()", "" + tc.getNumberOfPraise());
                    tc.setChange("0");
                    tc.setPraise("false");
                    onItemClickListener.onItemClick(holder.dianzan,position);
                }
            }
        });

        // Shows the launcher icon while loading and on failure, and crops the loaded image to a
        // circle.
        Glide.with(context).load(tc.getHead())
                .placeholder(R.mipmap.ic_launcher)
                .bitmapTransform(new CropCircleTransformation(context))
                .error(R.mipmap.ic_launcher)
                .dontAnimate()
                .into(holder.touxiang);
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TCGBActivity.class);

                //getCommentMemberid()是id
                intent.putExtra("id", tc.getCommentMemberid());
                context.startActivity(intent);
            }
        });

//判断是否点过赞
        if (tc.getPraise().equals("false")) {
            holder.dianzan.setImageResource(R.mipmap.unfop);
        } else if (tc.getPraise().equals("true")) {
            holder.dianzan.setImageResource(R.mipmap.fopafter);
        }

        // These fields are set on every bind because holders are recycled and would otherwise keep
        // the previous row's values.
        holder.name.setText(tc.getNickName());
        holder.time.setText(tc.getAddtime());
        holder.pinglun.setText(tc.getCommentContent());
        holder.number.setText(tc.getNumberOfPraise());


        Log.e("tc.getNumberOfPraise()", "" + tc.getNumberOfPraise());
    }

    @Override
    public int getItemCount() {
        return plist.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
