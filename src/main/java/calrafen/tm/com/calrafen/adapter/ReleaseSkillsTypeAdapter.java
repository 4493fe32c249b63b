/*
 * Fills a grid of skill categories, coloring each cell's text and one-pixel border from the item's
 * color string. A cell is drawn as selected, with white text on the shape_orange_sx background,
 * when the preference store's "select" value equals its position followed by the skuTypeName
 * passed to the constructor. Every other cell gets the shape_orange_white background, with the
 * category color applied again as its border.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.model.getTypeListModel;

/**
 * 发布技能-服务分类
 */
public class ReleaseSkillsTypeAdapter extends BaseAdapter {
    private ArrayList<getTypeListModel.SkuTypeInfoView> mData;
    private Context context;
    /**
     * skuTypeName is the suffix joined to a position to match the stored selection key.
     */
    private String select, skuTypeName;
    private CalraFenApplication app;

    public ReleaseSkillsTypeAdapter(Context context, ArrayList<getTypeListModel.SkuTypeInfoView> mData, String select, String skuTypeName) {
        this.context = context;
        this.mData = mData;
        this.select = select;
        this.skuTypeName = skuTypeName;
        // The application context must be CalraFenApplication, or this cast fails.
        this.app = (CalraFenApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FBJNViewHolder mHolder;
        if (convertView == null) {
            mHolder = new FBJNViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_fbjn, null);
            mHolder.tv_jnfl = (TextView) convertView.findViewById(R.id.tv_jnfl);
            convertView.setTag(mHolder);
        } else {
            mHolder = (FBJNViewHolder) convertView.getTag();
        }
        mHolder.tv_jnfl.setText(mData.get(position).skuTypeName);
        // mutate gives this view its own drawable state, so changing the stroke does not alter
        // other views that share the same background.
        GradientDrawable mGroupDrawable = (GradientDrawable) mHolder.tv_jnfl.getBackground().mutate();
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        int color = Color.parseColor(mData.get(position).color);
        mGroupDrawable.setStroke(1, color);
        mHolder.tv_jnfl.setTextColor(color);
        // Example: with skuTypeName "Design", position 3 matches a stored value of "3Design".
        if (app.getSp().contains("select") && app.getSp().getString("select").equals(position + skuTypeName)) {
            mHolder.tv_jnfl.setTextColor(Color.parseColor("#ffffff"));
            mHolder.tv_jnfl.setBackgroundResource(R.drawable.shape_orange_sx);
        } else {
            mHolder.tv_jnfl.setTextColor(color);
            mHolder.tv_jnfl.setBackgroundResource(R.drawable.shape_orange_white);
            // setBackgroundResource installs a new drawable, so it is mutated and stroked again;
            // without this the border would keep the resource's own color instead of the category
            // color.
            GradientDrawable mGroupDrawable2 = (GradientDrawable) mHolder.tv_jnfl.getBackground().mutate();
            mGroupDrawable2.setStroke(1, color);
        }
        return convertView;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    class FBJNViewHolder {
        TextView tv_jnfl;
    }

}
