/*
 * Fills a list of comment rows from getTechnicalMessageModel items, showing each author's
 * nickname, a circular avatar loaded from the head field, the add time and the comment text. Views
 * are inflated once per row and cached in a holder stored as the view's tag, then refilled on
 * every getView call.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.getTechnicalMessageModel;

public class SkillDetailAdapter extends BaseAdapter {
    /**
     * Held by reference and never copied; it must not be null, since getCount reads its size.
     */
    private ArrayList<getTechnicalMessageModel> mLYData;// 模块所要显示的数据
    private Context context;

    public SkillDetailAdapter(Context ctx,
                              ArrayList<getTechnicalMessageModel> lyData) {
        this.mLYData = lyData;
        context = ctx;
    }

    /**
     * 元素的个数
     */
    @Override
    public int getCount() {
        return mLYData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot fetch a row's model through the
        // adapter.
        return null;
    }

    /**
     * 元素的id
     */
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * 数据的展示
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SkillDetailViewHolder mHolder;
        if (convertView == null) {
            mHolder = new SkillDetailViewHolder();
            // Inflated without a parent, so the root layout params of the item layout are ignored.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_talk, null);
            /**
             * 初始化组件
             */
            mHolder.iv_head = (ImageView) convertView
                    .findViewById(R.id.iv_head);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_addtime = (TextView) convertView.findViewById(R.id.tv_addtime);
            mHolder.tv_pj = (TextView) convertView.findViewById(R.id.tv_pj);

            // 这个convertView在复用过程必须初次定义
            convertView.setTag(mHolder);

        } else {
            // Recycled rows get their cached views back; all four fields are set again below, so
            // no text from the previous row remains.
            mHolder = (SkillDetailViewHolder) convertView.getTag();
        }
        // 数据填充 mHolder 模块的组件
        mHolder.tv_name.setText(mLYData.get(position).nickName);
        // head is passed to Glide as it is; the placeholder avatar shows until it loads, and the
        // image is cropped to a circle.
        Glide.with(context).load(mLYData.get(position).head).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.xxk_default_head1).into(mHolder.iv_head);
        mHolder.tv_addtime.setText(mLYData.get(position).addTime);
        mHolder.tv_pj.setText(mLYData.get(position).content);
        return convertView;
    }

    /**
     * 内置类。 解决item界面的重复查找同一个控件问题
     */
    class SkillDetailViewHolder {
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_addtime;
        private TextView tv_pj;
    }

}
