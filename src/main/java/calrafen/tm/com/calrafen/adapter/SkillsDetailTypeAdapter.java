/*
 * Shows saved selections as a list, one row per SkillsDetailTypeModel. Each row gives the type
 * name followed by a full-width colon, and beside it that type's values joined with commas.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.SkillsDetailTypeModel;

public class SkillsDetailTypeAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<SkillsDetailTypeModel> mData;

    public SkillsDetailTypeAdapter(Context context, ArrayList<SkillsDetailTypeModel> mData) {
        this.context = context;
        this.mData = mData;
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
        SkillsDetailTypeViewHolder mHolder =null;
        if(convertView==null){
            mHolder=new SkillsDetailTypeViewHolder();
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_skillsdetail_type, null);
            mHolder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
            mHolder.tv_typename=(TextView)convertView.findViewById(R.id.tv_typename);
            // The holder keeps both text views, so a recycled row skips the lookups.
            convertView.setTag(mHolder);
        }else{
            mHolder=(SkillsDetailTypeViewHolder) convertView.getTag();
        }
        mHolder.tv_typename.setText(mData.get(position).type+"：");
        ArrayList<String> mServicesContent = mData.get(position).mData;
        int size = mServicesContent.size();
        String str="";
        // A comma follows every value but the last, so ["a", "b", "c"] gives "a,b,c". One value
        // gives just that value, and an empty list gives an empty string.
        for (int i = 0; i <size ; i++) {
            if(i==size-1){
                str+=mServicesContent.get(i);
            }else{
                str+=mServicesContent.get(i)+",";
            }
        }
        mHolder.tv_content.setText(str);
        return convertView;
    }
    class SkillsDetailTypeViewHolder{
        TextView tv_content,tv_typename;
    }
}
