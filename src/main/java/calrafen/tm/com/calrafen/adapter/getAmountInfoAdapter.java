/*
 * Shows account entries as list rows, each with an amount carrying a sign and a colour, a time,
 * and a type label. Rows reuse a holder kept in the view's tag, the same way as the other
 * adapters. The amount's sign and colour come from the entry's type. The label comes from
 * typeName, or from the source code when typeName is missing.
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
import calrafen.tm.com.calrafen.model.getAmountInfo;
import calrafen.tm.com.calrafen.utils.MyUtils;

public class getAmountInfoAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<getAmountInfo> mData;

	/**
	 * Stores the caller's list by reference; getCount and getView read it at call time.
	 */
	public getAmountInfoAdapter(Context context,ArrayList<getAmountInfo> mData) {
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
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		getAmountInfoViewHolder mHolder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shouzhi2,null);
			mHolder=new getAmountInfoViewHolder();
			mHolder.tv_typename=(TextView) convertView.findViewById(R.id.tv_typename);
			mHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(mHolder);
		}else{
			mHolder=(getAmountInfoViewHolder) convertView.getTag();
		}
		
//		1 收益，2 消费
		if("1".equals(mData.get(position).type)){
			// For example, obtainAmount 12.5 shows as "+  12.5" in black. Type "2" takes the minus
			// branch in red. Any other type sets neither text nor colour, so a reused row keeps
			// the amount its previous item showed.
			mHolder.tv_money.setText("+  "+mData.get(position).obtainAmount);
			mHolder.tv_money.setTextColor(context.getResources().getColor(R.color.black));
		}else if("2".equals(mData.get(position).type)){
			mHolder.tv_money.setText("-  "+mData.get(position).obtainAmount);
			mHolder.tv_money.setTextColor(context.getResources().getColor(R.color.red));
		}
		mHolder.tv_time.setText(mData.get(position).addTime);
		
		// When MyUtils.isNull reports no typeName, the label is picked from source: "0" purchase
		// of service, "1" consumed service, "2" profit share, "3" withdrawal, "4" cancelled
		// service. Any other source leaves the label as it was.
		if(MyUtils.isNull(mData.get(position).typeName)){
			if("0".equals(mData.get(position).source)){
				mHolder.tv_typename.setText("购买服务");
			}else if("1".equals(mData.get(position).source)){
				mHolder.tv_typename.setText("消费服务");
			}else if("2".equals(mData.get(position).source)){
				mHolder.tv_typename.setText("分润");
			}else if("3".equals(mData.get(position).source)){
				mHolder.tv_typename.setText("提现");
			}else if("4".equals(mData.get(position).source)){
				mHolder.tv_typename.setText("取消服务");
			}
		}else{
			// A typeName that is present always wins over the source code.
			mHolder.tv_typename.setText(mData.get(position).typeName);
		}
		
		
		
		return convertView;
	}
	class getAmountInfoViewHolder{
		TextView tv_money,tv_time,tv_typename,tv_sr,tv_source,tv_obtainAmount;
	}

}
