/*
 * Lists a member's published skill entries in a ListView, showing review state, price, sales,
 * introduction and three action buttons. getView binds each row and gives each button a listener
 * that holds the row's position. The close/activate and delete listeners call techManage, which
 * posts the change to the server. On errorCode "0", techManage updates or removes the entry in
 * mData and redraws the list. The edit listener sets the shared info's fbtype to 1 and opens
 * ReleaseSkillsDetailActivity with the entry's ids.
 */
package calrafen.tm.com.calrafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.ReleaseSkillsDetailActivity;
import calrafen.tm.com.calrafen.model.JiNengModel;

public class getTechnicalInfoAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<JiNengModel> mData;
	private CalraFenApplication app;
	
	public getTechnicalInfoAdapter(Context context,ArrayList<JiNengModel> mData){
		this.context=context;
		this.mData=mData;
		// The context must be an Activity, or this cast throws ClassCastException. The application
		// object supplies the stored tokening and memberId, and the info object the edit listener
		// changes.
		app = (CalraFenApplication) ((Activity) context).getApplication();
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
	public View getView( final int position, View convertView, ViewGroup parent) {
		TechnicalViewHolder mHolder = null;
		if (convertView == null) {
			// 先初始化一个Holder,以备使用
			mHolder = new TechnicalViewHolder();
			// 根据自定义的Item布局加载布局
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_wdjn, null);
			// 根据具体的布局实例化(item)各个组件，得到其引用
			// 最后要将一个包含了之前自定义的各个组件引用的Holder 对象以setTag()的方式与convertView绑定.
			// 这样以后每次根本不用重新布置了，直接拿到这个view，那么它在第一次创建convertView的时候的布局表示就会自动显示下来。
			mHolder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);
			mHolder.tv_sh = (TextView) convertView.findViewById(R.id.tv_sh);
			mHolder.ll_wtg = (LinearLayout) convertView.findViewById(R.id.ll_wtg);
			mHolder.tv_wtg = (TextView) convertView.findViewById(R.id.tv_wtg);
			mHolder.v_wtg = convertView.findViewById(R.id.v_wtg);
			mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			mHolder.tv_addtime = (TextView) convertView.findViewById(R.id.tv_addtime);
			mHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			mHolder.tv_jnjs = (TextView) convertView.findViewById(R.id.tv_jnjs);
			mHolder.tv_xgjn = (TextView) convertView.findViewById(R.id.tv_xgjn);
			mHolder.tv_gbjn = (TextView) convertView.findViewById(R.id.tv_gbjn);
			mHolder.tv_sc = (TextView) convertView.findViewById(R.id.tv_sc);
			convertView.setTag(mHolder);
		} else {
			// 可以直接拿到Holder(不是就是刚才初始化中的Holder).(同样是看Holder只是简单的辅助类而已，ListView需要的是一个效果view，我们可以往这个view里面拼装数据)
			mHolder = (TechnicalViewHolder) convertView.getTag();
		}
		// Fresh listeners are made on every bind so a recycled view's buttons act on the position
		// now shown. Action 1 toggles activation and action 0 deletes.
		final TechnicalClickListener mlistener = new TechnicalClickListener(position, 1);
		final TechnicalClickListener mDel = new TechnicalClickListener(position, 0);
		final TechnicalChangeClickListener mChange = new TechnicalChangeClickListener(position);
		mHolder.tv_typename.setText(mData.get(position).typeName);
		mHolder.tv_gbjn.setOnClickListener(mlistener);
		mHolder.tv_sc.setOnClickListener(mDel);
		mHolder.tv_xgjn.setOnClickListener(mChange);
		
//		status：审核标记；（1：等待审核，2：通过审核，3：审核未通过）
		if("1".equals(mData.get(position).status)){
			mHolder.tv_sh.setText("等待审核");
			mHolder.ll_wtg.setVisibility(View.GONE);
			mHolder.v_wtg.setVisibility(View.GONE);
		}else if("2".equals(mData.get(position).status)){
			mHolder.tv_sh.setText("通过审核");
			mHolder.ll_wtg.setVisibility(View.GONE);
			mHolder.v_wtg.setVisibility(View.GONE);
		}else if("3".equals(mData.get(position).status)){
			mHolder.tv_sh.setText("审核未通过");
			mHolder.ll_wtg.setVisibility(View.VISIBLE);
			mHolder.v_wtg.setVisibility(View.VISIBLE);
			mHolder.tv_wtg.setText(mData.get(position).remark);
		}
		
		// Price and unit are joined around the yuan sign, so price "50" with unit "h" shows
		// "50元h".
		mHolder.tv_price.setText(mData.get(position).price+"元"+mData.get(position).unit);
		mHolder.tv_addtime.setText("发布时间："+mData.get(position).addTime);
		mHolder.tv_num.setText("已售数量："+mData.get(position).soldNumbe);
		mHolder.tv_jnjs.setText(mData.get(position).serviceIntroduce);
		
//		技能激活标记（0：激活；1：关闭）
		if("0".equals(mData.get(position).activationState)){
			mHolder.tv_gbjn.setText("关闭技能");
			mHolder.tv_gbjn.setBackgroundResource(R.drawable.shape_btn_orange);
		}else if("1".equals(mData.get(position).activationState)){
			mHolder.tv_gbjn.setText("激活技能");
			mHolder.tv_gbjn.setBackgroundResource(R.drawable.shape_gray_sx_5dp);
			
			mHolder.tv_sh.setText("技能已关闭");
			mHolder.ll_wtg.setVisibility(View.GONE);
			mHolder.v_wtg.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class TechnicalViewHolder {
		TextView tv_typename,tv_sh,tv_wtg,tv_price,tv_addtime,tv_num,tv_jnjs,tv_xgjn,tv_gbjn,tv_sc;
		LinearLayout ll_wtg;
		View v_wtg;
	}
	
//	激活技能／关闭技能／删除技能事件
	class TechnicalClickListener implements View.OnClickListener{

		/**
		 * type holds the request code worked out on each toggle click.
		 */
		private int position,action;
		private String type;
		public TechnicalClickListener(int position,int action){
			this.position=position;
			this.action=action;
		}
		@Override
		public void onClick(View v) {
			// Maps the current state to the request code: state "0" sends "1", which closes it,
			// and state "1" sends "2", which activates it.
			if(action==1){
				if("0".equals(mData.get(position).activationState)){
					type="1";
				}else if("1".equals(mData.get(position).activationState)){
					type="2";
				}
				techManage(position,type);
			}else if(action==0){
				techManage(position,"0");
			}
		}
	}
	
//	修改技能
	class TechnicalChangeClickListener implements View.OnClickListener{
		private int position;
		public TechnicalChangeClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// The change flag, the skill type and the entry's technicalId, skuTypeId and
			// skuTypeName go to the detail screen as extras.
			app.getInfo().fbtype = 1;
			Intent intent = new Intent(context,ReleaseSkillsDetailActivity.class);
			intent.putExtra("technicalId", mData.get(position).technicalId);
			intent.putExtra("change", 1);
			intent.putExtra("skuTypeId", mData.get(position).skuTypeId);
			intent.putExtra("type", mData.get(position).skuTypeName);
			intent.putExtra("skillType", "1");
			context.startActivity(intent);
		}
	}
	
	/**
	 * 管理技能
	 * @param type:0：删除技能，1：关闭技能，2：激活技能
	 */
	private void techManage(final int position,final String type){
		// Sends the lowercased application key as token, the stored tokening and memberId, this
		// row's technicalId and the action code.
		OkHttpUtils.post().url("https://app.example/palm/techManage.html").addParams("sourceMobile", "android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("tokening", app.getSp().getString("tokening"))
				.addParams("memberId", app.getSp().getString("memberId"))
				.addParams("technicalId", mData.get(position).technicalId)
				.addParams("type", type)
				.build()
				.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								// A network failure only shows a toast, and mData is left
								// unchanged.
								Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onResponse(String response, int id) {
								try {
									JSONObject json = new JSONObject(response);
									// If either key is missing, getString throws JSONException,
									// which is caught below and printed with no toast.
									String errorCode = json.getString("errorCode");
									String errorMsg = json.getString("errorMsg");
									// Any errorCode other than "0" shows the server's message and
									// leaves the list as it was.
									if (errorCode == null || !"0".equals(errorCode)) {
										Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
										return;
									}else{
										Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
										
										// Mirrors the server change locally. Closing sets state
										// "1". Activating sets state "0" and status "1", so the
										// row shows awaiting review again. Deleting removes the
										// entry, which shifts later entries down by one.
										JiNengModel m = mData.get(position);
										if("1".equals(type)){
											m.activationState="1";
											mData.set(position, m);
										}else if("2".equals(type)){
											m.activationState="0";
											m.status="1";
											mData.set(position, m);
										}else if("0".equals(type)){
											mData.remove(position);
										}
										// Rebinds visible rows, which also gives their listeners
										// the positions that follow a removal.
										notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
				});
	}
}
