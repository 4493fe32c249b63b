/*
 * Shows withdrawal records in a ListView, with the target account, the amount as a negative
 * figure, the time and an audit result label. A holder kept in each row view's tag saves the child
 * lookups when the view is reused. mData is read by position on each bind, so changes to the list
 * appear once the view redraws.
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
import calrafen.tm.com.calrafen.model.getWithdrawalListModel;

public class getWithdrawalListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<getWithdrawalListModel> mData;
	
	public getWithdrawalListAdapter(Context context,ArrayList<getWithdrawalListModel> mData){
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view builds a holder and stores it with setTag, and a recycled view gets it back
		// with getTag.
		getWithdrawalListHolder mHolder = null;
		if (convertView == null) {
			// 根据自定义的Item布局加载布局
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_shouzhi, null);
			//先初始化一个Holder,以备使用
			mHolder = new getWithdrawalListHolder();
			//根据具体的布局实例化(item)各个组件，得到其引用
			//最后要将一个包含了之前自定义的各个组件引用的Holder 对象以setTag()的方式与convertView绑定. 
			// 这样以后每次根本不用重新布置了，直接拿到这个view，那么它在第一次创建convertView的时候的布局表示就会自动显示下来。
			mHolder.tv_sr = (TextView) convertView.findViewById(R.id.tv_sr);
			mHolder.tv_obtainAmount = (TextView) convertView.findViewById(R.id.tv_obtainAmount);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
			
			convertView.setTag(mHolder);
		} else {
			//可以直接拿到Holder(不是就是刚才初始化中的Holder).(同样是看Holder只是简单的辅助类而已，ListView需要的是一个效果view，我们可以往这个view里面拼装数据)
			mHolder = (getWithdrawalListHolder) convertView.getTag();
		}
		mHolder.tv_sr.setText("提现账号:"+mData.get(position).account);
		// The minus sign marks money leaving the account, so an amount of "100" shows as "-100".
		mHolder.tv_obtainAmount.setText("-"+mData.get(position).withdrawalAmount);
		mHolder.tv_time.setText(mData.get(position).addTime);
		
//		审核标记：0：待审核；1：审核通过（提现成功）；2：审核未通过（提现失败）；
		if("0".equals(mData.get(position).auditState)){
			mHolder.tv_source.setText("待审核");
		}else if("1".equals(mData.get(position).auditState)){
			mHolder.tv_source.setText("提现成功");
		}else if("2".equals(mData.get(position).auditState)){
			mHolder.tv_source.setText("提现失败");
		}
		return convertView;
	}

	class getWithdrawalListHolder {
		TextView tv_sr,tv_obtainAmount,tv_time,tv_source;
	}
}
