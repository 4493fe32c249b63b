/*
 * Shows exactly two rows built from the list_item_skills layout, with no backing data. getView
 * finds the type name, price, service way and address views and caches them in a holder, but never
 * writes to them, so both rows show whatever the layout itself contains.
 */
package calrafen.tm.com.calrafen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;

public class SkillsAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // The row count is fixed at 2, independent of any data.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // No model backs a row, so null is returned for every position.
        return null;
    }

    /**
     * 元素的id
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 数据的展示
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SkillsViewHolder mHolder;
        if (convertView == null) {
            mHolder = new SkillsViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_skills, null);
            /**
             * 初始化组件
             */
            mHolder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);
            mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            mHolder.tv_serverWay = (TextView) convertView.findViewById(R.id.tv_serverWay);
            mHolder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);

            // 这个convertView在复用过程必须初次定义
            convertView.setTag(mHolder);

        } else {
            // A recycled row needs no rebinding, because nothing is ever written into its views.
            mHolder = (SkillsViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * 内置类。 解决item界面的重复查找同一个控件问题
     */
    class SkillsViewHolder {
        private TextView tv_typename;
        private TextView tv_price;
        private TextView tv_serverWay;
        private TextView tv_adress;
    }


}
