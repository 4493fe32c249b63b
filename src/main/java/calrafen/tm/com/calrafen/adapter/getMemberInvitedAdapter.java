/*
 * Shows invited members as list rows with an avatar, a name, three certification icons, and a
 * price with its unit. Each row has two clickable texts: one opens a booking screen filled with
 * the member's details, the other opens a chat or, when not logged in, the login screen. A row
 * stores its holder and both click listeners as view tags. When the row is recycled, the listeners
 * are pointed at the new item instead of being recreated. The type field decides whether the ll_lx
 * block is shown.
 */
package calrafen.tm.com.calrafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.ChatActivity;
import calrafen.tm.com.calrafen.activity.LiJiYuYueActivity;
import calrafen.tm.com.calrafen.activity.LoginActivity;
import calrafen.tm.com.calrafen.model.UserInfo;
import calrafen.tm.com.calrafen.model.getMemberInvitedModel;
import calrafen.tm.com.calrafen.utils.DatabaseUtils;

public class getMemberInvitedAdapter extends BaseAdapter {

	private Context context;
	ArrayList<getMemberInvitedModel> mData;
	private int type;
	private CalraFenApplication app;

	/**
	 * The context must be an Activity: the constructor casts it to reach CalraFenApplication, and
	 * any other context fails with ClassCastException.
	 */
	public getMemberInvitedAdapter(Context context, ArrayList<getMemberInvitedModel> mData,int type) {
		this.context = context;
		this.mData = mData;
		this.type=type;
		// The application object is read only by ChatClickListener, for the login state and the
		// stored hxUserName.
		this.app = (CalraFenApplication) ((Activity) context).getApplication();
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
		MemberInvitedViewHolder mHolder = null;
		// Each row owns one listener of each kind, created with the view and reused for every
		// later item it shows.
		MemberInvitedClickListener memberInvitedClickListener=null;
		ChatClickListener chatClickListener=null;
		if (convertView == null) {
			mHolder = new MemberInvitedViewHolder();
			memberInvitedClickListener=new MemberInvitedClickListener(mData.get(position));
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_yqxq, null);
			mHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.iv_zmrz = (ImageView) convertView.findViewById(R.id.iv_zmrz);
			mHolder.iv_sjrz = (ImageView) convertView.findViewById(R.id.iv_sjrz);
			mHolder.iv_smrz = (ImageView) convertView.findViewById(R.id.iv_smrz);
			mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			mHolder.tv_jl = (TextView) convertView.findViewById(R.id.tv_jl);
			mHolder.tv_lyl = (TextView) convertView.findViewById(R.id.tv_lyl);
			mHolder.tv_jmt = (TextView) convertView.findViewById(R.id.tv_jmt);
			mHolder.ll_lx=(LinearLayout) convertView.findViewById(R.id.ll_lx);
			chatClickListener=new ChatClickListener(mData.get(position));
			convertView.setTag(mHolder);
			// Uses the ids of the two clickable views as keys for setTag(int, Object). Android
			// accepts only resource ids as keys, and these keys let each listener travel with its
			// row.
			convertView.setTag(mHolder.tv_jmt.getId(), memberInvitedClickListener);
			convertView.setTag(mHolder.tv_lyl.getId(), chatClickListener);
		} else {
			mHolder = (MemberInvitedViewHolder) convertView.getTag();
			// Looks the listeners up under the same ids used when the row was created; different
			// keys would return null here.
			memberInvitedClickListener=(MemberInvitedClickListener) convertView.getTag(mHolder.tv_jmt.getId());
			chatClickListener=(ChatClickListener) convertView.getTag(mHolder.tv_lyl.getId());
			// a recycled row must act on its current item
			memberInvitedClickListener.data=mData.get(position);
			chatClickListener.data=mData.get(position);
		}
		
		Glide.with(context).load(mData.get(position).head).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.xxk_default).into(mHolder.iv_head);
		mHolder.tv_name.setText(mData.get(position).nickName);
		// For each certification flag, only "Y" gives the certified icon; any other value, null
		// included, gives the plain one. Both branches set an image, so a recycled row never keeps
		// an old icon.
		if ("Y".equals(mData.get(position).isZmCertification)) {
			mHolder.iv_zmrz.setImageResource(R.mipmap.xxk_zmrz_rz);
		} else {
			mHolder.iv_zmrz.setImageResource(R.mipmap.xxk_zmrz3);
		}

		if ("Y".equals(mData.get(position).isMbCertification)) {
			mHolder.iv_sjrz.setImageResource(R.mipmap.xxk_sjrz_rz);
		} else {
			mHolder.iv_sjrz.setImageResource(R.mipmap.xxk_sjrz);
		}

		if ("Y".equals(mData.get(position).isSmCertification)) {
			mHolder.iv_smrz.setImageResource(R.mipmap.xxk_smrz_rz);
		} else {
			mHolder.iv_smrz.setImageResource(R.mipmap.xxk_smrz3);
		}
		
		// Joins price and unit with no separator; for example "50" and "/h" show as "50/h".
		mHolder.tv_price.setText(mData.get(position).price+mData.get(position).unit);
		
		// A type other than 0 or 1 leaves ll_lx at the visibility the row already had.
		if(type==0){
			mHolder.ll_lx.setVisibility(View.GONE);
		}else if(type==1){
			mHolder.ll_lx.setVisibility(View.VISIBLE);
		}
		// Setting the same listener objects on every bind is cheap; their data field is what
		// changes between items.
		mHolder.tv_lyl.setOnClickListener(chatClickListener);
		mHolder.tv_jmt.setOnClickListener(memberInvitedClickListener);
		return convertView;
	}
	/**
	 * onClick reads the data field at click time, so it sends the current item's fields to
	 * LiJiYuYueActivity. Note that imageOne is sent under the key "imgOne".
	 */
	class MemberInvitedClickListener implements android.view.View.OnClickListener{
		private getMemberInvitedModel data;
		public MemberInvitedClickListener(getMemberInvitedModel data){
			this.data=data;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,LiJiYuYueActivity.class);
			intent.putExtra("serverWay", data.serverWay);
			intent.putExtra("head", data.head);
			intent.putExtra("nickName", data.nickName);
			intent.putExtra("imgOne", data.imageOne);
			intent.putExtra("typeName", data.typeName);
			intent.putExtra("price", data.price);
			intent.putExtra("unit", data.unit);
			intent.putExtra("technicalId", data.technicalId);
			// Starting an activity from this context needs no new-task flag because the
			// constructor already requires an Activity.
			context.startActivity(intent);
		}
		
	}
	class ChatClickListener implements android.view.View.OnClickListener {
		private getMemberInvitedModel data;
		public ChatClickListener(getMemberInvitedModel data){
			this.data=data;
		}
		@Override
		public void onClick(View v) {
			// A logged-out user is sent to LoginActivity; a logged-in user continues to the
			// self-chat check.
			if (app.isLogin()) {
				// Calls equals on data.hxUserName, so the item's hxUserName must not be null on
				// this path.
				if (data.hxUserName.equals(app.getSp().getString("hxUserName"))) {
					Toast.makeText(context, "不能与自己聊天", Toast.LENGTH_SHORT).show();
				} else {
					// Saves the peer's hxUserName (passed twice), nickname and head through
					// DatabaseUtils before ChatActivity opens with that hxUserName as "userId".
					UserInfo info = new UserInfo(data.hxUserName, data.hxUserName, data.nickName, data.head);
					DatabaseUtils.getHelper().save(info);
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("userId", data.hxUserName);
					context.startActivity(intent);
				}

			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
		}

	}
	class MemberInvitedViewHolder {
		ImageView iv_head, iv_zmrz, iv_sjrz, iv_smrz;
		TextView tv_name,tv_price, tv_jl, tv_lyl, tv_jmt;
		LinearLayout ll_lx;
	}

}
