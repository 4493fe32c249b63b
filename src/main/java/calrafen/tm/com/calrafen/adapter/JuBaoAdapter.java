/*
 * Shows a list of plain strings with a check mark next to at most one of them. The caller chooses
 * the checked row through setSelect and then must call notifyDataSetChanged, because the adapter
 * does not redraw by itself.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;

public class JuBaoAdapter extends BaseAdapter {

    private ArrayList<String> mData;
    private Context context;
    /**
     * -1 matches no row, so nothing is checked at first.
     */
    private int select = -1;

    public JuBaoAdapter(Context context, ArrayList<String> mData) {
        super();
        this.context = context;
        this.mData = mData;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        JuBaoViewHolder mHolder;
        if (view == null) {
            mHolder = new JuBaoViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_jubao, null);
            mHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            mHolder.tv_select = (ImageView) view.findViewById(R.id.tv_select);
            view.setTag(mHolder);
        } else {
            mHolder = (JuBaoViewHolder) view.getTag();
        }

        if(select == i){
            mHolder.tv_select.setImageResource(R.mipmap.xxk_select);
        }else{
            // Resource id 0 clears the image, so a recycled row that was checked before loses its
            // mark.
            mHolder.tv_select.setImageResource(0);
        }

        mHolder.tv_content.setText(mData.get(i));
        return view;
    }

    public void setSelect(int currentItem) {
        this.select = currentItem;
    }

    class JuBaoViewHolder {
        TextView tv_content;
        ImageView tv_select;
    }
}
