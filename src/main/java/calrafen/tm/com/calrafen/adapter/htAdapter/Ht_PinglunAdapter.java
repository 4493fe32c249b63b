/*
 * Binds TopicComment entries to activity_ht_item rows showing content, nickname, time, praise
 * count and a rounded avatar, and lets a tap on the praise icon toggle that comment's praise on
 * the server. The click handler stores the tapped comment and a praise type in the fields
 * topicComment and change, then calls dianzan, which sends a GET request built from those fields.
 * Both fields must therefore be set before each call. The icon shown follows each entry's praise
 * string, which a tap flips between "true" and "false".
 */
package calrafen.tm.com.calrafen.adapter.htAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;
import okhttp3.Response;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.domain.ht.TopicComment;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemClickListener;

public class Ht_PinglunAdapter extends RecyclerView.Adapter<Ht_PinglunAdapter.PinglunViewHolder> {
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    private ArrayList<TopicComment> plist;

    /**
     * Praise type sent as the request's type parameter. The click handler recomputes it from the
     * tapped comment before each request, so the initial "1" is only a default.
     */
    private String change = "1";
    /**
     * The comment whose member id the next request sends; it is replaced on every praise tap.
     */
    private TopicComment topicComment = new TopicComment();
    private CalraFenApplication app;

    public Ht_PinglunAdapter(ArrayList<TopicComment> plist, Context context) {
        this.plist = plist;
        this.context = context;
        // The cast requires the context's application to be CalraFenApplication, which supplies
        // the stored tokening and memberId values.
        this.app = (CalraFenApplication) context.getApplicationContext();
    }

    public static class PinglunViewHolder extends RecyclerView.ViewHolder {
        private TextView pinglun;
        private RecyclerView plist;
        public TextView pinglunaction;
        private ImageView dianzan;
        private ImageView touxiang;
        private TextView name;
        private TextView number;
        private TextView time;
        private TextView address;

        public PinglunViewHolder(View itemView) {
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

    /**
     * 点赞
     */
    private void dianzan() {
        // Sends sourceMobile, a lower-cased key, the stored tokening and memberId, the tapped
        // comment's member id, state "0", and type taken from change: "0" when praising and "1"
        // when cancelling. The callback reads the response body as a string.
        OkHttpUtils.get()
                .url("https://app.example/palm/memberPraise.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("id", topicComment.getCommentMemberid())
                .addParams("state", "0")
                .addParams("type", change)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {


                    }
                });
    }

    @Override
    public PinglunViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_ht_item, parent, false);
        return new PinglunViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PinglunViewHolder holder, int position) {
        final TopicComment tc = plist.get(position);

        holder.pinglun.setText(tc.getCommentContent());
        // Starts a Glide load of the fop image. When praise is "true" or "false", the check
        // further down clears this load and sets the final icon.
        Glide.with(context)
                .load(R.mipmap.fop)
                .into(holder.dianzan);

        holder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicComment = tc;
                // Derives the type from the comment's current flag: "true" gives "1", and anything
                // else gives "0".
                change = "true".equals(tc.getPraise()) ? "1" : "0";
                // Not yet praised: shows the praised icon, sends type "0", then marks the entry
                // praised so the next tap cancels.
                if (change.equals("0")) {
                    Log.e("onClick1 ", "点赞2130903049");

                    Glide.with(context)
                            .load(R.mipmap.fopafter)
                            .into(holder.dianzan);

                    dianzan();
                    change = "1";
                    tc.setPraise("true");
                } else if (change.equals("1")) {
                    Log.e("onClick3 ", "取消2130903048");
                    Glide.with(context)
                            .load(R.mipmap.fop)
                            .into(holder.dianzan);
                    dianzan();
                    change = "0";
                    tc.setPraise("false");
                }

            }
        });
        // Rounds all corners of the avatar with radius 100 and zero margin.
        Glide.with(context)
                .load(tc.getHead())
                .bitmapTransform(new RoundedCornersTransformation(context, 100, 0,
                        RoundedCornersTransformation.CornerType.ALL))
                .into(holder.touxiang);
        holder.name.setText(tc.getNickName());
        holder.time.setText(tc.getAddtime());
        holder.pinglun.setText(tc.getCommentContent());
        //判断是否点过赞
        if (tc.getPraise().equals("false")) {
            // Glide.clear cancels any pending Glide load on this view, so the earlier fop load
            // cannot overwrite the icon set next.
            Glide.clear(holder.dianzan);
            holder.dianzan.setImageResource(R.mipmap.unfop);
        } else if (tc.getPraise().equals("true")) {
            Glide.clear(holder.dianzan);
            holder.dianzan.setImageResource(R.mipmap.fopafter);
        }
        holder.number.setText(tc.getNumberOfPraise());
    }

    @Override
    public int getItemCount() {
        return plist.size();
    }
}
