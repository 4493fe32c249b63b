/*
 * Shows a list of skill categories, each row with a circular icon, a name and a grid of sub-types
 * fed by a fresh ReleaseSkillsTypeAdapter. A tap on a grid cell builds a selection key from the
 * cell index and the category name, saves it under "select" in the application's getSp() store,
 * and redraws the list. It then routes on two values: alltype, read once at construction, and
 * fbtype, read at click time. Depending on these it opens FenLeiActivity, opens ReleaseXQActivity
 * or AddSkillsActivity with the sub-type's details, or returns those details to the calling
 * activity as result code 2 and closes it.
 */
package calrafen.tm.com.calrafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.AddSkillsActivity;
import calrafen.tm.com.calrafen.activity.FenLeiActivity;
import calrafen.tm.com.calrafen.activity.ReleaseXQActivity;
import calrafen.tm.com.calrafen.model.getTypeListModel;
import calrafen.tm.com.calrafen.views.GridVewinScrollView;

public class ReleaseSkillsTypeListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list, so every method reads the list passed in; it
     * must not be null, since getCount reads its size.
     */
    private ArrayList<getTypeListModel> mData = new ArrayList<getTypeListModel>();// 模块所要显示的数据
    private Context context;
    /**
     * Key of the last tapped grid cell, built as the cell index followed by the category name; it
     * stays empty until the first tap and is handed to each new inner adapter.
     */
    private String select = "";
    /**
     * The constructor copies this routing mode from app.getInfo() once, so this adapter never sees
     * later changes; the -1 initializer is always overwritten.
     */
    private int alltype= -1;
    private CalraFenApplication app;
    public ReleaseSkillsTypeListAdapter(Context ctx,
                                        ArrayList<getTypeListModel> mData) {
        this.context = ctx;
        this.mData = mData;
        // ctx must be an Activity whose application is CalraFenApplication, or these casts throw.
        app=(CalraFenApplication)((Activity) ctx).getApplication();
        alltype = app.getInfo().alltype;
    }

    /**
     * 元素的个数
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * 获取组名对应的 对象
     */
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * 元素的id
     */
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    /**
     * 数据的展示
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ReleaseSkillsListViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ReleaseSkillsListViewHolder();
            // Inflated with a null parent, so the layout params of the item's root are not applied
            // against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_release, null);
            /**
             * 初始化组件
             */
            mHolder.gvs_jnfl = (GridVewinScrollView) convertView.findViewById(R.id.gvs_jnfl);
            mHolder.iv_type=(ImageView)convertView.findViewById(R.id.iv_type);
            mHolder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);

            // 这个convertView在复用过程必须初次定义
            convertView.setTag(mHolder);

        } else {
            // A recycled row reuses the views cached in the branch above, skipping the
            // findViewById lookups.
            mHolder = (ReleaseSkillsListViewHolder) convertView.getTag();
        }
        // 数据填充 mHolder 模块的组件
        Glide.with(context).load("https://admin.upload-host.example/mnt/upload/file/"+mData.get(position).skuTypeImg).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.xxk_default).into(mHolder.iv_type);

        mHolder.tv_typename.setText(mData.get(position).skuTypeName);
        // A new inner adapter is built on every call, so a recycled row never keeps the sub-types
        // of the category it showed before; it also receives the current select value, which is
        // why the click handler calls notifyDataSetChanged after changing it.
        ReleaseSkillsTypeAdapter adapter=new ReleaseSkillsTypeAdapter(context,mData.get(position).skuTypeInfoView,select,mData.get(position).skuTypeName);
        mHolder.gvs_jnfl.setAdapter(adapter);
        // The listener keeps this row's position so a click can pair it with the grid's own cell
        // index.
        mHolder.gvs_jnfl.setOnItemClickListener(new MyReleaseSkillsListener(adapter,position));
        return convertView;
    }
    /**
     * Handles a tap inside one row's grid: pos picks the category in mData, and the click position
     * picks the sub-type in that category's skuTypeInfoView.
     */
    class MyReleaseSkillsListener implements AdapterView.OnItemClickListener{
        private ReleaseSkillsTypeAdapter adapter;
        private int pos;
        public MyReleaseSkillsListener(ReleaseSkillsTypeAdapter ad ,int position){
            adapter=ad;
            pos=position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For example, a tap on cell 3 of a category named A gives "3A", so the same cell
            // index in different categories yields different keys.
            select=position+mData.get(pos).skuTypeName;
            app.getSp().putString("select",select);

            // Redraws every row, which rebuilds each grid's adapter with the new select value.
            notifyDataSetChanged();
            // alltype 0 and 1 behave the same, opening FenLeiActivity with the sub-type's name and
            // id; values other than 0, 1, 2 and -1 do nothing beyond saving the selection.
            if (alltype==0){

                Intent it=new Intent(context, FenLeiActivity.class);
                it.putExtra("name", mData.get(pos).skuTypeInfoView.get(position).skuTypeName);
                it.putExtra("skuTypeId", mData.get(pos).skuTypeInfoView.get(position).skuTypeId);
                context.startActivity(it);
            }
            else if (alltype==1){
                Intent it=new Intent(context, FenLeiActivity.class);
                it.putExtra("name", mData.get(pos).skuTypeInfoView.get(position).skuTypeName);
                it.putExtra("skuTypeId", mData.get(pos).skuTypeInfoView.get(position).skuTypeId);
                context.startActivity(it);

            }
            else if (alltype==2){
                // fbtype is read from app.getInfo() at click time, not cached like alltype.
                if(app.getInfo().fbtype==0) {
                    // Started for a result with request code 1, so the current activity's
                    // onActivityResult receives the reply from ReleaseXQActivity.
                    Intent intent = new Intent(context, ReleaseXQActivity.class);
                    intent.putExtra("type", mData.get(pos).skuTypeInfoView.get(position).skuTypeName);
                    intent.putExtra("skuTypeId",mData.get(pos).skuTypeInfoView.get(position).skuTypeId);
                    intent.putExtra("defaultPrice",mData.get(pos).skuTypeInfoView.get(position).defaultPrice);
                    intent.putExtra("defaultUnit",mData.get(pos).skuTypeInfoView.get(position).defaultUnit);
                    ((Activity) context).startActivityForResult(intent, 1);
                }else if (app.getInfo().fbtype==1){
                    // The same four extras are also set as this activity's result with code 2
                    // before AddSkillsActivity is started; the current activity stays open.
                    Intent intent = new Intent(context, AddSkillsActivity.class);
                    intent.putExtra("type", mData.get(pos).skuTypeInfoView.get(position).skuTypeName);
                    intent.putExtra("skuTypeId",mData.get(pos).skuTypeInfoView.get(position).skuTypeId);
                    intent.putExtra("defaultPrice",mData.get(pos).skuTypeInfoView.get(position).defaultPrice);
                    intent.putExtra("defaultUnit",mData.get(pos).skuTypeInfoView.get(position).defaultUnit);
                    ((Activity) context).setResult(2, intent);
                    context.startActivity(intent);
                }
            }else if (alltype==-1){
                // With alltype -1, both fbtype values return the sub-type's name, id, default
                // price and default unit to the caller as result code 2 and close this activity;
                // other fbtype values do nothing.
                if(app.getInfo().fbtype==0) {
                    Intent intent = new Intent();
                    intent.putExtra("type", mData.get(pos).skuTypeInfoView.get(position).skuTypeName);
                    intent.putExtra("skuTypeId",mData.get(pos).skuTypeInfoView.get(position).skuTypeId);
                    intent.putExtra("defaultPrice",mData.get(pos).skuTypeInfoView.get(position).defaultPrice);
                    intent.putExtra("defaultUnit",mData.get(pos).skuTypeInfoView.get(position).defaultUnit);
                    ((Activity) context).setResult(2, intent);
                    ((Activity) context).finish();
                }else if (app.getInfo().fbtype==1){
                    Intent intent = new Intent();
                    intent.putExtra("type", mData.get(pos).skuTypeInfoView.get(position).skuTypeName);
                    intent.putExtra("skuTypeId",mData.get(pos).skuTypeInfoView.get(position).skuTypeId);
                    intent.putExtra("defaultPrice",mData.get(pos).skuTypeInfoView.get(position).defaultPrice);
                    intent.putExtra("defaultUnit",mData.get(pos).skuTypeInfoView.get(position).defaultUnit);
                    ((Activity) context).setResult(2, intent);
                    ((Activity) context).finish();
                }
            }
        }
    }

    /**
     * 内置类。 解决item界面的重复查找同一个控件问题
     */
    class ReleaseSkillsListViewHolder {
        /**
         * Found once when the row is inflated; getView replaces the grid's adapter and click
         * listener on every bind.
         */
        public GridVewinScrollView gvs_jnfl;
        private ImageView iv_type;
        private TextView tv_typename;
    }

}
