/*
 * Lists the option groups of a skill detail. Each row shows the group name with a smaller gray
 * "(多选)" or "(单选)" suffix, above a chip grid served by a fresh SkillsDetailGridAdapter. Earlier
 * choices in selectData are paired with groups by position and used only when the type name
 * matches; their values are joined into the row's SelectAdapter.select, which the grid adapter
 * reads. Each row view carries one SelectAdapter as a keyed tag, reused on recycle and overwritten
 * on every bind. The newest grid adapter per group name is kept in adapters for callers of
 * getAdapters.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.SelectAdapter;
import calrafen.tm.com.calrafen.model.SkillsDetailTypeModel;
import calrafen.tm.com.calrafen.model.SkilsDetailListModel;
import calrafen.tm.com.calrafen.views.GridVewinScrollView;

/**
 * 技能详情的listView Adapter
 */
public class SkillsDetailListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SkilsDetailListModel> mData;
    private ArrayList<SkillsDetailTypeModel> selectData;
    /**
     * Keyed by type name; a later bind of the same group replaces the entry.
     */
    private HashMap<String, SkillsDetailGridAdapter> adapters = new HashMap<>();

    public SkillsDetailListAdapter(Context context, ArrayList<SkilsDetailListModel> mData, ArrayList<SkillsDetailTypeModel> selectData) {
        this.context = context;
        this.mData = mData;
        this.selectData = selectData;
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
        SkillsDetaillViewHolder mHolder = null;
        SelectAdapter selectAdapter=null;
        if (convertView == null) {
            mHolder = new SkillsDetaillViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release, null);
            mHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            mHolder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);
            mHolder.gvs_jnfl = (GridVewinScrollView) convertView.findViewById(R.id.gvs_jnfl);
            selectAdapter=new SelectAdapter();
            convertView.setTag(mHolder);
            // The SelectAdapter is stored under the title view's id as key, beside the holder in
            // the plain tag, so a recycled row brings back its own instance.
            convertView.setTag(mHolder.tv_typename.getId(),selectAdapter);
        } else {
            mHolder = (SkillsDetaillViewHolder) convertView.getTag();
            selectAdapter=(SelectAdapter) convertView.getTag(mHolder.tv_typename.getId());
        }
        mHolder.iv_type.setVisibility(View.GONE);
        // Only "Y" counts as multi-choice, the same test the grid adapter uses.
        if("Y".equals(mData.get(position).isMulti)){
            mHolder.tv_typename.setText(mData.get(position).typeName+"(多选)");
        }else{
            mHolder.tv_typename.setText(mData.get(position).typeName+"(单选)");
        }

        SkillsDetailGridAdapter adapter=null;
        // selectData is indexed by position, so it is consulted only when it has at least one
        // entry per group.
        if(selectData.size()>=mData.size()){
            //判断已选数据是否与当前分类对应
            if(selectData.get(position).type.equals(mData.get(position).typeName)){
                ArrayList<String> typeData = selectData.get(position).mData;
                // Values are joined with no separator, e.g. [A, B] gives "AB", the form that the
                // grid adapter's contains test and toggles use.
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < typeData.size(); i++) {
                    str.append(typeData.get(i));
                }
                selectAdapter.select=str.toString();
                selectAdapter.types=mData.get(position).content;
                // A new grid adapter is built on every bind, so its types list starts empty and is
                // refilled from select as its chips render.
                adapter = new SkillsDetailGridAdapter(context,selectAdapter,mData.get(position).isMulti,mData.get(position).typeName);
            }else{
                selectAdapter.select="";
                selectAdapter.types=mData.get(position).content;
                adapter = new SkillsDetailGridAdapter(context,selectAdapter,mData.get(position).isMulti,mData.get(position).typeName);
            }
        }else{
            selectAdapter.select="";
            selectAdapter.types=mData.get(position).content;
            adapter = new SkillsDetailGridAdapter(context,selectAdapter,mData.get(position).isMulti,mData.get(position).typeName);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(mHolder.tv_typename.getText().toString());
        ColorStateList grayColors = ColorStateList.valueOf(Color.GRAY);
        // The span starts after the group name and runs to the end, covering only the suffix. With
        // a two-character name, characters 2 to 5 hold "(多选)" and are drawn gray at size 25 px.
        builder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 25, grayColors, null),mData.get(position).typeName.length(), mHolder.tv_typename.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHolder.tv_typename.setText(builder);
        mHolder.gvs_jnfl.setAdapter(adapter);
        adapters.put(mData.get(position).typeName, adapter);
        return convertView;
    }

    class SkillsDetaillViewHolder {
        ImageView iv_type;
        TextView tv_typename;
        GridVewinScrollView gvs_jnfl;
    }
    class MySkillsDetailListener implements AdapterView.OnItemClickListener {
        private int position;
        public MySkillsDetailListener(int position) {
            this.position = position;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Returns the live map. Callers reach each group's grid adapter, and through it the chosen
     * values, by type name.
     */
    public HashMap<String, SkillsDetailGridAdapter> getAdapters() {
        return adapters;
    }
}
