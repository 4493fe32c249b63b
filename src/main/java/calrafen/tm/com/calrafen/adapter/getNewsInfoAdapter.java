/*
 * Shows a list of news messages, each row with a title, time and content text plus an icon chosen
 * by the list type given at construction. Rows are recycled through a holder kept as the view's
 * tag, and the data list is the caller's own list, used by reference.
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
import calrafen.tm.com.calrafen.model.getNewsInfoModel;

public class getNewsInfoAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor's argument, so getCount reflects the
     * caller's list.
     */
    private ArrayList<getNewsInfoModel> mData = new ArrayList<>();
    private Context context;
    private int type ;


    public getNewsInfoAdapter(Context context, ArrayList<getNewsInfoModel> mData, int type){
        this.context = context ;
        this.mData=mData;
        this.type=type;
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        getNewsInfoViewHolder mHolder =  null ;
        if( view == null ){
            mHolder =  new getNewsInfoViewHolder() ;
            // With a null parent, the layout params of the row's root element are not applied.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_xiaoxia,null);

            mHolder.iv_image= (ImageView) view.findViewById(R.id.iv_image);
            mHolder.tv_title= (TextView) view.findViewById(R.id.tv_title);
            mHolder.tv_addtime= (TextView) view.findViewById(R.id.tv_addtime);
            mHolder.tv_newsContent= (TextView) view.findViewById(R.id.tv_newsContent);

            view.setTag( mHolder ) ;
        }else{
            mHolder  = (getNewsInfoViewHolder) view.getTag() ;
        }

        // Types 1, 2 and 3 each pick one fixed icon for every row. Any other type leaves the icon
        // from the layout or from the recycled row.
        if(type ==1){
            mHolder.iv_image.setImageResource(R.mipmap.xxk_gonggao);
        }else if(type ==2){
            mHolder.iv_image.setImageResource(R.mipmap.xxk_order);
        }else if(type ==3){
            mHolder.iv_image.setImageResource(R.mipmap.xxk_hudong);
        }

        // Text fields are set on every bind, so a recycled row never keeps another item's text.
        mHolder.tv_addtime.setText(mData.get(i).addTime);
        mHolder.tv_newsContent.setText(mData.get(i).newsContent);
        mHolder.tv_title.setText(mData.get(i).newsTopic);

        return view ;
    }

    class getNewsInfoViewHolder{
        ImageView iv_image ;
        TextView tv_title ;
        TextView tv_addtime ;
        TextView tv_newsContent ;

    }
}
