/*
 * Lists delivery addresses with a selection marker that shows only while the public isShow flag is
 * true. The caller marks a row with setSelectec and must call notifyDataSetChanged afterwards
 * before either change appears. No Context is kept, because the inflater comes from the parent
 * view group.
 */
package calrafen.tm.com.calrafen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.AdressModel;

public class MyAdressAdapter extends BaseAdapter {

    private List<AdressModel> mData;
    public boolean isShow = false;
    /**
     * -1 matches no row, so all markers start with the unselected icon.
     */
    private int selectec = -1;

    public MyAdressAdapter(List<AdressModel> mData) {
        super();
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyAdressViewHolder mHolder;
        if (view == null) {
            mHolder = new MyAdressViewHolder();

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_madress, null);
            mHolder.iv_xz = (ImageView) view.findViewById(R.id.iv_xz);
            mHolder.tv_adress = (TextView) view.findViewById(R.id.tv_adress);
            view.setTag(mHolder);
        } else {
            mHolder = (MyAdressViewHolder) view.getTag();
        }

        mHolder.tv_adress.setText(mData.get(i).deliveryAddress);

        // INVISIBLE, unlike GONE, keeps the marker's space, so the address text does not move when
        // the markers are toggled.
        if (!isShow) {
            mHolder.iv_xz.setVisibility(View.INVISIBLE);
        } else {
            mHolder.iv_xz.setVisibility(View.VISIBLE);
            if(selectec==i){
                mHolder.iv_xz.setImageResource(R.mipmap.xxk_yd_blue);
            }else{
                mHolder.iv_xz.setImageResource(R.mipmap.xxk_yd_black);
            }
        }

        return view;
    }

    public void setSelectec(int i) {
        this.selectec = i;
    }

    class MyAdressViewHolder {
        ImageView iv_xz;
        TextView tv_adress;
    }
}
