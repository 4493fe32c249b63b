/*
 * Lists service comments, each row with the commenter's round-cropped avatar, name, time, comment
 * text and a star rating, plus one service type name shared by every row. Rows are recycled
 * through a holder kept as the view's tag, and the rating is parsed from the record's score text
 * on each bind.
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.getTechnicalCommentModel;

public class getTechnicalCommentAdapter extends BaseAdapter {

    private ArrayList<getTechnicalCommentModel> mData;
    private Context context;
    /**
     * Passed once at construction and shown on every row.
     */
    private String typeName ;


    public getTechnicalCommentAdapter(Context context,ArrayList<getTechnicalCommentModel> mData,String typeName){
        this.context=context;
        this.mData=mData;
        this.typeName=typeName;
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
        getTechnicalCommentViewHolder mHolder =  null ;
        if( view == null ){
            mHolder =  new getTechnicalCommentViewHolder() ;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_fwpj,null);
            mHolder.iv_head= (ImageView) view.findViewById(R.id.iv_head);
            mHolder.tv_name= (TextView) view.findViewById(R.id.tv_name);
            mHolder.tv_addtime= (TextView) view.findViewById(R.id.tv_addtime);
            mHolder.tv_typename= (TextView) view.findViewById(R.id.tv_typename);
            mHolder.ratingbarId= (SimpleRatingBar) view.findViewById(R.id.ratingbarId);
            mHolder.tv_commentContent= (TextView) view.findViewById(R.id.tv_commentContent);
            view.setTag( mHolder ) ;
        }else{
            mHolder  = (getTechnicalCommentViewHolder) view.getTag() ;
        }
        // The avatar is cropped to a circle, with a default image shown while it loads.
        Glide.with(context).load(mData.get(i).head).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.xxk_default).into(mHolder.iv_head);
        mHolder.tv_name.setText(mData.get(i).nickName);
        mHolder.tv_addtime.setText(mData.get(i).addTime);
        mHolder.tv_typename.setText(typeName);
        mHolder.tv_commentContent.setText(mData.get(i).commentContent);
        // A null or empty score gives a rating of 0. Otherwise the text must parse as a float:
        // "4.5" sets 4.5, while non-numeric text makes parseFloat throw NumberFormatException.
        float rat = 0 ;
        if(mData.get(i).score != null && !mData.get(i).score.isEmpty()) {
            rat = Float.parseFloat(mData.get(i).score);
        }
        // The rating is set on every bind, including the 0 case, so a recycled row never keeps the
        // previous record's stars.
        mHolder.ratingbarId.setRating(rat);
        return view ;
    }

    class getTechnicalCommentViewHolder{
        ImageView iv_head ;
        TextView tv_name ;
        TextView tv_addtime ;
        TextView tv_typename ;
        SimpleRatingBar ratingbarId;
        TextView tv_commentContent ;
    }

}
