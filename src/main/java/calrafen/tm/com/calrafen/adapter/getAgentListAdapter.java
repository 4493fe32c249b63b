/*
 * Shows a list of agent records as Android list rows, each with a circular avatar, a name, a level
 * name, a phone number and an add time. When the list view passes no view to reuse, getView
 * inflates a new row and caches its child views in a holder stored as the row's tag. Later calls
 * get that holder back through the tag and only rebind the texts and the image.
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

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.getAgentListModel;

public class getAgentListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<getAgentListModel> mData;
	
	/**
	 * Keeps the caller's list itself, not a copy, so the count and the rows follow whatever that
	 * list holds when the list view next asks.
	 */
	public getAgentListAdapter(Context context,ArrayList<getAgentListModel> mData) {
		this.context=context;
		this.mData=mData;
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
		
		// Returns 0 for every position, so row ids carry no information about the data.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		getAgentListViewHolder mHolder=null;
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row returns
		// its holder through getTag.
		if(convertView==null){
			mHolder=new getAgentListViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wddl,null);
			mHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			mHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tv_levelname=(TextView) convertView.findViewById(R.id.tv_levelname);
			mHolder.tv_mobile=(TextView) convertView.findViewById(R.id.tv_mobile);
			mHolder.tv_addtime=(TextView) convertView.findViewById(R.id.tv_addtime);
			convertView.setTag(mHolder);
		}else{
			mHolder=(getAgentListViewHolder) convertView.getTag();
		}
		// Glide loads the head image into the cached ImageView, crops it to a circle, and shows
		// the default picture until the image arrives.
		Glide.with(context).load(mData.get(position).head).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.xxk_default).into(mHolder.iv_head);
		// Only the time and phone fields get a fixed label in front; level name and nickname are
		// set exactly as stored.
		mHolder.tv_addtime.setText("开通时间："+mData.get(position).addTime);
		mHolder.tv_levelname.setText(mData.get(position).levelName);
		mHolder.tv_mobile.setText("手机："+mData.get(position).mobile);
		mHolder.tv_name.setText(mData.get(position).nickname);
		return convertView;
	}
	
	class getAgentListViewHolder{
		ImageView iv_head;
		TextView tv_name,tv_levelname,tv_mobile,tv_addtime;
	}

}
