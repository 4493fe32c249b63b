/*
 * Binds a list of GetMemberCircle posts to RecyclerView rows, each showing an avatar, a sex icon,
 * name, time, address, body text, a praise toggle with its count, and a nested three-column grid
 * of images. onBindViewHolder does all the work per row and installs click handlers that capture
 * the bound post object. Taps change that object in place, so later rebinds read the changed
 * state. Avatar taps open TCGBActivity, image taps open a PhotoPreview, and row and praise taps go
 * to the registered OnItemClickListener. setOnItemClickListener should be called before rows are
 * bound, since binding checks the listener once per row.
 */
package calrafen.tm.com.calrafen.adapter.friendAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import me.iwf.photopicker.PhotoPreview;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.friends.FriendsActivity;
import calrafen.tm.com.calrafen.activity.tcgb.TCGBActivity;
import calrafen.tm.com.calrafen.domain.friends.GetMemberCircle;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemClickListener;

/**
 * 朋友圈适配器
 */

public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListAdapter.FriendViewHolder> implements View.OnClickListener {
    public FriendsActivity context1;
    private ArrayList<GetMemberCircle> flist ;
    /**
     * One flag for the whole adapter, flipped by any row's expand label; each row's own expanded
     * state is read from its label text instead.
     */
    private Boolean zhankai = false;
    private Context context;
    private CalraFenApplication app;
    /**
     * Overwritten on every bind of a post that has images, so these two fields hold only the most
     * recently bound row's grid adapter and layout manager.
     */
    private FriendsItemAdapter fiadapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Null until setOnItemClickListener is called; row binding and onClick check it, but praise
     * taps call it without a check, so it must be set before any praise is tapped.
     */
    private OnItemClickListener onItemClickListener = null;
    private String pos,change;
    private boolean isSelect = false;


    public FriendsListAdapter( ) {
    }

    public FriendsListAdapter(ArrayList<GetMemberCircle> flist, Context context) {
        this.flist = flist;
        this.context = context;
    }

    public FriendsListAdapter(FriendsActivity context) {
        this.context = context;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_friends_items, parent, false);
        FriendViewHolder fvh = new FriendViewHolder(view);
        // The adapter itself is the initial click handler; onBindViewHolder replaces it with a
        // per-row handler whenever a listener is registered at bind time.
        view.setOnClickListener(this);
        return fvh;
    }

    @Override
    public void onBindViewHolder(final FriendViewHolder holder, final int position) {
        if (onItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time rather than the bound one, so a row shifted
                    // by addItem still reports its current index.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        final GetMemberCircle gmc = flist.get(position);
        // Loads the avatar cropped to a circle, showing the launcher icon while loading or on
        // error; dontAnimate turns off Glide's crossfade.
        Glide.with(context).load(gmc.getHead())
                                    .placeholder(R.mipmap.ic_launcher)
                                    .bitmapTransform(new CropCircleTransformation(context))
                                    .error(R.mipmap.ic_launcher)
                                    .dontAnimate()
                                    .into(holder.touxiang);
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TCGBActivity.class);
                // The post's member id travels to the profile screen under the key id.
                intent.putExtra("id", gmc.getMemberid());
                context.startActivity(intent);
            }
        });
        // Maps the sex code: 1 gives the male icon, while 2 and every other value give the female
        // icon.
        if (gmc.getSex().equals("2")) {
            holder.sex.setImageResource(R.mipmap.fmale);
        } else if (gmc.getSex().equals("1")) {
            holder.sex.setImageResource(R.mipmap.male);
        } else if (!gmc.getSex().equals("2") && !gmc.getSex().equals("1")) {
            holder.sex.setImageResource(R.mipmap.fmale);
        }
        Log.e("onBindViewHolder: ", "" + gmc.getSex());
        holder.name.setText(gmc.getNickName());
        Log.e("onBindViewHolder: ", "" + gmc.getNickName());

        holder.age.setVisibility(View.GONE);
        holder.distance.setVisibility(View.GONE);
        holder.time.setText(gmc.getAddtime());
        holder.address.setText(gmc.getAddress());
        holder.text.setText(gmc.getContent());
        // Seeds the toggle flag from the praise string on each bind: false becomes 0 and true
        // becomes 1. The click handler below reads and flips only change.
        if (gmc.getPraise().equals("false")) {
            holder.dianzan.setImageResource(R.mipmap.unfop);
            gmc.setChange( "0");
            Log.e("adapter", "" + gmc.getChange());
        }
        if (gmc.getPraise().equals("true")) {
            holder.dianzan.setImageResource(R.mipmap.fopafter);
            gmc.setChange("1");
            Log.e("adapter", "" + gmc.getChange());
        }
        holder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Each tap flips between 0 and 1, swapping the icon, moving the count by one
                    // and rewriting praise to match, so a rebind restores the same state.
                    if (gmc.getChange().equals("0")) {
                        Log.e("onClick: ", "" + gmc.getChange());
                        holder.dianzan.setImageResource(R.mipmap.fopafter);
                        // The count is a numeric string: 5 becomes 6 here, and a non-numeric value
                        // makes parseInt throw.
                        String numberofpraise = String.valueOf(Integer.parseInt(gmc.getNumberOfPraise())+1);
                        gmc.setNumberOfPraise(numberofpraise);
                        holder.dianzanshu.setText(gmc.getNumberOfPraise());
                        Log.e("tc.getNumberOfPraise()", "" + gmc.getNumberOfPraise());
                        gmc.setChange( "1");
                        gmc.setPraise("true");
                        // Passes the heart view instead of the item view, together with the
                        // position captured at bind time.
                        onItemClickListener.onItemClick(holder.dianzan,position);
                    }
                    else if (gmc.getChange().equals("1")) {
                        holder.dianzan.setImageResource(R.mipmap.unfop);
                        String numberofpraise = String.valueOf(Integer.parseInt(gmc.getNumberOfPraise())-1);
                        gmc.setNumberOfPraise(numberofpraise);
                        holder.dianzanshu.setText(gmc.getNumberOfPraise());
                        Log.e("tc.getNumberOfPraise()", "" + gmc.getNumberOfPraise());
                        gmc.setChange("0");
                        gmc.setPraise("false");
                        onItemClickListener.onItemClick(holder.dianzan,position);
                    }
                }
        });
        // Shown lines come from 21 characters per line within an 84-character budget: remain is 84
        // minus the length, so fullLines reduces to length divided by 21.
        int shoulength = 84; //需要的总长度
        int remain = shoulength - holder.text.getText().length();
        int fullLines = (shoulength - remain) / 21;
        if (holder.text.getText().length() <= shoulength) {
            holder.action.setVisibility(View.GONE);
            // Example: 50 characters gives remain 34 and fullLines 50/21 = 2, so three lines;
            // exactly 84 characters gives five lines.
            holder.text.setLines(fullLines+1);
            Log.e("yushu", "" + fullLines);
        } else {
            holder.action.setVisibility(View.VISIBLE);
            // Longer texts are clipped to four lines and get a 全文 label that toggles expansion.
            holder.text.setLines(4);
            holder.action.setText("全文");
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row reads its own state from its label: 全文 while collapsed, 收起 while
                    // expanded.
                    if("全文".equals(holder.action.getText().toString())){
                        // setLines(4) set both the minimum and maximum to four; raising only the
                        // maximum, here to the label's height in pixels, lets the text grow while
                        // four stays the floor.
                        holder.text.setMaxLines(v.getHeight());
                        Log.e("onClickHEIGHT",v.getHeight()+"---"+holder.text.getHeight());
                        Log.e("onClickmaxheight",v.getHeight()+"---"+holder.text.getMaxHeight());
                        Log.e("onClickmaxtext",v.getHeight()+"---"+holder.text.getText().length());
                        Log.e("onBindViewHolderaction1", "" + (holder.action.getHeight()*4));
                        Log.e("onBindViewHolderaction2", "" + holder.action.getHeight());
                        holder.action.setText("收起");
                        zhankai = true;
                        Toast.makeText(context,"false"+zhankai.toString(),Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // setLines resets both limits to four, undoing the raised maximum.
                        holder.text.setLines(4);
                        Log.e("onClick222",v.getHeight()+"---"+holder.text.getHeight());
                        Log.e("onClickmaxheight22",v.getHeight()+"---"+holder.text.getMaxHeight());
                        Log.e("onClickmaxtext222",v.getHeight()+"---"+holder.text.getText().length());
                        Log.e("onBindViewHolder111", "" + (holder.action.getHeight()*4));
                        Log.e("onBindViewHolder222", "" + holder.action.getHeight());
                        Toast.makeText(context,holder.text.getMaxLines()+"-"+(holder.text.length())+"-"+(holder.text.getText().length()),Toast.LENGTH_SHORT).show();
                        holder.action.setText("全文");
                        zhankai = false;
                        Toast.makeText(context,"true"+zhankai.toString(),Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        holder.dianzanshu.setText(gmc.getNumberOfPraise());
        Log.e("dianzanshu", "" + gmc.getNumberOfPraise());
        // Posts without an image list hide the grid; holders are recycled, so visibility has to be
        // set in both branches.
        if (flist.get(position).getImages() == null){
            holder.pictureshow.setVisibility(View.GONE);
            Log.e("onBindViewHoldernull" , "null+++++++++++++++++++++++++++++++++"+position+"???"+holder.pictureshow.getVisibility());
        }else {
            // A copy of the post's image URLs, handed to the preview.
            final ArrayList<String> selected = new ArrayList<>();
            if (selected.size() == 0) {
                Log.e("erevy", "cool");
            }
            holder.pictureshow.setVisibility(View.VISIBLE);
            // A fresh three-column manager and FriendsItemAdapter are built on every bind of a
            // post with images.
            gridLayoutManager = new GridLayoutManager(context, 3);
            holder.pictureshow.setLayoutManager(gridLayoutManager);
            for (int i = 0; i < flist.get(position).getImages().size(); i++) {
                selected.add(flist.get(position).getImages().get(i));
            }
            fiadapter = new FriendsItemAdapter(flist.get(position).getImages(), context);
            holder.pictureshow.setAdapter(fiadapter);
            fiadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Log.e("onItemClicklist", "" + selected.size());
                    // Opens the full-screen preview at the tapped image's grid index with deletion
                    // disabled; context must be an Activity or the cast throws.
                    PhotoPreview.builder()
                            .setShowDeleteButton(false)
                            .setPhotos(selected)
                            .setCurrentItem(position)
                            .start((Activity) context);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }


    /**
     * position must lie between 0 and the list size inclusive, or ArrayList.add throws;
     * notifyItemInserted shifts the later rows instead of rebinding all of them.
     */
    public void addItem(GetMemberCircle content, int position) {
        flist.add(position, content);
        notifyItemInserted(position);
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        private ImageView touxiang, sex, dianzan,onetest;
        private TextView name, age, distance, time, address, text, dianzanshu, action;
        private RecyclerView pictureshow;

        public FriendViewHolder(View view) {
            super(view);
            touxiang = (ImageView) view.findViewById(R.id.touxiang);
            sex = (ImageView) view.findViewById(R.id.sex);
            dianzan = (ImageView) view.findViewById(R.id.dianzan);
            name = (TextView) view.findViewById(R.id.name);
            age = (TextView) view.findViewById(R.id.age);
            distance = (TextView) view.findViewById(R.id.distance);
            time = (TextView) view.findViewById(R.id.time);
            address = (TextView) view.findViewById(R.id.address);
            text = (TextView) view.findViewById(R.id.text);
            dianzanshu = (TextView) view.findViewById(R.id.dianzanshu);
            action = (TextView) view.findViewById(R.id.action);
            pictureshow = (RecyclerView) view.findViewById(R.id.picshow);
        }
    }
    /**
     * Handles taps on rows bound while no listener was registered; if one has been set since, it
     * receives the item count as the position rather than the row's index.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getItemCount());
        }
    }
    /**
     * Row click handlers go only on rows bound after this call, while praise taps read the field
     * when tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }
