/*
 * Shows entries from JiNengModel in one of two row layouts, chosen once from the type in the
 * application's shared info. Type 1 draws a skill card with avatar, price, rating, favorite count
 * and up to four pictures, and type 0 draws a short demand row. On a skill card, tapping the
 * favorite area posts to the server through setFavorites; the reply updates the model in mData and
 * notifyDataSetChanged redraws the rows. A layout listener on each new card makes its four picture
 * slots square once they have been measured.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.setFavoritesCallback;
import calrafen.tm.com.calrafen.model.JiNengModel;
import calrafen.tm.com.calrafen.model.setFavoritesModel;

public class FenLeiListAdapter extends BaseAdapter {

    private ArrayList<JiNengModel> mData;
    private Context context;
    private CalraFenApplication app;
    /**
     * Copied from the shared info at construction, so a later change to that type does not reach
     * this adapter; every row, new or recycled, uses the layout this value picks.
     */
    private int type = 0;

    public FenLeiListAdapter(Context context, ArrayList<JiNengModel> mData) {
        super();
        this.mData = mData;
        this.context = context;
        // The context passed in must be the CalraFenApplication instance itself, not an Activity,
        // or the cast fails.
        app = (CalraFenApplication) context;
        type = app.getInfo().type;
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
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        FenLeiListViewHolder mHolder = null;
        if (view == null) {
            mHolder = new FenLeiListViewHolder();

            // Each layout fills only its own holder fields and leaves the rest null, which is why
            // the binding below reads only the fields of the same type.
            if (type == 1) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_fenlei, null);
                mHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                mHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                mHolder.tv_fenlei = (TextView) view.findViewById(R.id.tv_fenlei);
                mHolder.iv_sc = (ImageView) view.findViewById(R.id.iv_sc);
                mHolder.tv_sc = (TextView) view.findViewById(R.id.tv_sc);
                mHolder.iv_liuyan = (ImageView) view.findViewById(R.id.iv_liuyan);
                mHolder.tv_liuyan = (TextView) view.findViewById(R.id.tv_liuyan);
                mHolder.tv_juli = (TextView) view.findViewById(R.id.tv_juli);
                mHolder.iv_juli = (ImageView) view.findViewById(R.id.iv_juli);
                mHolder.iv_one = (ImageView) view.findViewById(R.id.iv_one);
                mHolder.iv_two = (ImageView) view.findViewById(R.id.iv_two);
                mHolder.iv_three = (ImageView) view.findViewById(R.id.iv_three);
                mHolder.iv_four = (ImageView) view.findViewById(R.id.iv_four);
                mHolder.tv_serviceIntroduce = (TextView) view.findViewById(R.id.tv_serviceIntroduce);
                mHolder.tv_fw = (TextView) view.findViewById(R.id.tv_fw);
                mHolder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
                mHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
                mHolder.ratingbarId = (SimpleRatingBar) view.findViewById(R.id.ratingbarId);
                mHolder.ll_sc = (LinearLayout) view.findViewById(R.id.ll_sc);
                // The listener is attached to the first picture but sizes all four, since they are
                // measured in the same layout pass.
                mHolder.iv_one.getViewTreeObserver().addOnGlobalLayoutListener(new MyListener(mHolder.iv_one, mHolder.iv_two, mHolder.iv_three, mHolder.iv_four));

            } else if (type == 0) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_xqlb, null);
                mHolder.tv_typename = (TextView) view.findViewById(R.id.tv_typename);
                mHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                mHolder.tv_addtime = (TextView) view.findViewById(R.id.tv_addtime);
                mHolder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                mHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            }

            view.setTag(mHolder);

        } else {
            mHolder = (FenLeiListViewHolder) view.getTag();
        }
        // Skill-card binding ends with its own return, so the demand fields, which are null in
        // this layout, are never touched.
        if (type == 1) {
            Glide.with(context).load(mData.get(i).head).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.xxk_default_head1).into(mHolder.iv_head);
            mHolder.tv_name.setText(mData.get(i).nickname);
            mHolder.tv_time.setText(mData.get(i).addTime);
            mHolder.tv_fenlei.setText(mData.get(i).typeName);
            mHolder.tv_serviceIntroduce.setText(mData.get(i).serviceIntroduce);
            mHolder.tv_juli.setText(mData.get(i).distance);
            String way = mData.get(i).serviceWay;
            // Service ways "1" and "2" show 线下服务 (offline service), "3" and "4" show 线上服务 (online
            // service), and any other value clears the text.
            mHolder.tv_fw.setText("1".equals(way) || "2".equals(way) ? "线下服务" : "3".equals(way) || "4".equals(way) ? "线上服务" : "");
            mHolder.tv_unit.setText(mData.get(i).price + "元/" + mData.get(i).unit);
            mHolder.tv_num.setText("已售数量：" + mData.get(i).soldNumbe);
            // An empty star level shows zero stars; any other value must parse as a float, or the
            // bind throws NumberFormatException.
            mHolder.ratingbarId.setRating(mData.get(i).starLevel.isEmpty() ? 0f : Float.parseFloat(mData.get(i).starLevel));
            mHolder.iv_sc.setImageResource("Y".equals(mData.get(i).isFavorite) ? R.mipmap.xxk_shoucang_sc : R.mipmap.xxk_shoucang);
            mHolder.tv_sc.setText(mData.get(i).favoriteNum);
            // The listener carries the action to send: 1 (remove) when the entry is already a
            // favorite, 0 (add) when it is not. It is rebuilt on every bind, so it always reflects
            // the current state.
            mHolder.ll_sc.setOnClickListener(new MyClickListener(i, "Y".equals(mData.get(i).isFavorite) ? 1 : 0));
            mHolder.tv_liuyan.setText(mData.get(i).mesNum);
            String[] images = {mData.get(i).imageOne, mData.get(i).imageTwo, mData.get(i).imageThree, mData.get(i).imageFour};
            ImageView[] pictures = {mHolder.iv_one, mHolder.iv_two, mHolder.iv_three, mHolder.iv_four};
            for (int k = 0; k < pictures.length; k++) {
                // An empty image string hides its slot with INVISIBLE, which keeps the space so
                // the other pictures do not shift; every slot is still handed to Glide.
                pictures[k].setVisibility(images[k].isEmpty() ? View.INVISIBLE : View.VISIBLE);
                Glide.with(context).load(images[k]).placeholder(R.mipmap.xxk_default).into(pictures[k]);
            }
            return view;
        }
        mHolder.tv_typename.setText(mData.get(i).skuTypeName);
        mHolder.tv_price.setText(mData.get(i).moneyReward + "元");
        mHolder.tv_content.setText(mData.get(i).demandDetails);
        mHolder.tv_addtime.setText(mData.get(i).addTime);
        mHolder.tv_distance.setText(mData.get(i).distance);

        return view;
    }

    /**
     * Sends the add or remove request for the entry at position. sctype 0 adds and 1 removes, and
     * the same value is sent to the server as type. The token is the application key in lower
     * case, and tokening and memberId come from the shared preferences wrapper.
     */
    private void setFavorites(final int position, final int sctype) {
        OkHttpUtils.post().url("https://app.portal.example/palm/setFavorites.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("technicalId", mData.get(position).technicalId)
                .addParams("type", sctype + "").build()
                .execute(new setFavoritesCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only a toast appears (网络异常, "network error"); the
                        // model and the icon stay as they were.
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(setFavoritesModel response, int id) {
                        // The reply's favoriteNum replaces the shown count instead of a local
                        // increment, so the row matches the server. E.g. after an add, sctype 0
                        // sets isFavorite to "Y", the icon switches to favorited, and the next tap
                        // sends 1.
                        if (sctype == 0) {
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                            JiNengModel m = mData.get(position);
                            m.isFavorite = "Y";
                            m.favoriteNum = response.favoriteNum;
                            mData.set(position, m);
                        } else if (sctype == 1) {
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            JiNengModel m = mData.get(position);
                            m.isFavorite = "N";
                            m.favoriteNum = response.favoriteNum;
                            mData.set(position, m);
                        }
                        // Redraws the rows, so the tapped one is bound again with the new icon,
                        // the new count and a listener holding the opposite action.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Keeps the position and action fixed at bind time; position indexes mData when the request
     * runs.
     */
    class MyClickListener implements View.OnClickListener {
        private int position;
        private int type;

        public MyClickListener(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            setFavorites(position, type);
        }
    }

    class MyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private ImageView one, two, three, four;

        public MyListener(ImageView one, ImageView two, ImageView three, ImageView four) {
            this.one = one;
            this.two = two;
            this.three = three;
            this.four = four;
        }

        @Override
        public void onGlobalLayout() {
            // The listener removes itself first, so it runs once per inflated card and not on
            // every later layout pass.
            one.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Each picture's height is set to its own measured width, which makes it square; e.g.
            // a slot 240 pixels wide becomes 240 pixels high. The slots must sit in a
            // LinearLayout, or the cast to its LayoutParams fails.
            int width = one.getWidth();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) one.getLayoutParams();
            params.height = width;
            one.setLayoutParams(params);

            int width2 = two.getWidth();
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) two.getLayoutParams();
            params1.height = width2;
            two.setLayoutParams(params1);


            int width3 = three.getWidth();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) three.getLayoutParams();
            params2.height = width3;
            three.setLayoutParams(params2);

            int width4 = four.getWidth();
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) four.getLayoutParams();
            params3.height = width4;
            four.setLayoutParams(params3);

        }
    }

    class FenLeiListViewHolder {
        ImageView iv_head;
        TextView tv_name, tv_fenlei, tv_time, tv_price, tv_juli;
        ImageView iv_sc, iv_liuyan, iv_juli;
        TextView tv_sc, tv_liuyan;
        ImageView iv_one, iv_two, iv_three, iv_four;
        ImageView iv_head_fbxq;
        TextView tv_name_fbxq, tv_endTime;
        TextView tv_content;
        TextView tv_serviceIntroduce;
        ConvenientBanner convenientBanner;
        LinearLayout ll_sc;
        SimpleRatingBar ratingbarId;
        TextView tv_fw, tv_unit, tv_num;
        TextView tv_typename, tv_addtime, tv_distance;
    }

}
