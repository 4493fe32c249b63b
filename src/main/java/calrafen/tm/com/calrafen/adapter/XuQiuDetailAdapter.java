/*
 * Shows a grid of images loaded with Glide from the URL strings in mData, with a placeholder drawn
 * until each one loads. Each bind adds a global layout listener. Once the image view has been laid
 * out, that listener sets the view's height to two thirds of its width, so every cell keeps a 3:2
 * shape.
 */
package calrafen.tm.com.calrafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;

public class XuQiuDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> mData;

    public XuQiuDetailAdapter(Context context, ArrayList<String> mData) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XuQiuViewHolder mHodler = null;
        if (convertView == null) {
            mHodler = new XuQiuViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_xqxq, null,true);
            mHodler.iv_xq = (ImageView) convertView.findViewById(R.id.iv_xq);
            convertView.setTag(mHodler);

        } else {
            mHodler = (XuQiuViewHolder) convertView.getTag();
        }
        // The listener is added on every bind, including rebinds of recycled views; each one
        // removes itself on its first callback.
        mHodler.iv_xq.getViewTreeObserver().addOnGlobalLayoutListener(new MyListener(mHodler.iv_xq,convertView, position));
        Glide.with(context).load(mData.get(position)).asBitmap().placeholder(R.mipmap.xxk_default).into(mHodler.iv_xq);
        return convertView;
    }


    class XuQiuViewHolder {
        ImageView iv_xq;
    }

    class MyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private ImageView iv;
        private View con;
        private int pos;
        @Override
        public void onGlobalLayout() {
            // Unregistering first makes the height change run once, so the layout pass it triggers
            // does not call back into this listener.
            iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            int width = iv.getWidth();
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            // Integer math truncates: width 300 gives 200, and width 301 gives 602/3 = 200.
            params.height = width*2/3;
            iv.setLayoutParams(params);
        }

        public MyListener(ImageView iv, View con,int pos) {
            this.iv = iv;
            this.con=con;
            this.pos=pos;
        }


    }
}
