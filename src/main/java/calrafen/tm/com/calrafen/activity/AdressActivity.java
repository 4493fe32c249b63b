/*
 * Lists the member's delivery addresses. From this list the user can pick an address to return to
 * the caller, set a default, delete an entry, or open the edit or add screen. Every server call
 * goes through getData, which reads the shared request fields and sends one GET whose type is "Q"
 * in onStart, "S" for set default or "D" for delete. Each response is taken as the full list: it
 * replaces the rows after they are cleared. onStart resets the call to a plain query, so coming
 * back from the edit or add screen reloads the list. The header button toggles a manage mode in
 * which each row shows its edit, delete and default controls.
 */
package calrafen.tm.com.calrafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.setAddressCallback;
import calrafen.tm.com.calrafen.model.AdressModel;

public class AdressActivity extends Activity implements
		View.OnClickListener {

	private ListView lv_adress;
	private TextView tv_add, headerLeftBtn, headerRightButton, headerText;
	private CalraFenApplication app;
	private AdressAdapter mAdapter;
	/**
	 * It is only ever true in this class, so onResponse always fills the list.
	 */
	private Boolean isquery = true;
	/**
	 * These fields are sent with every getData call. onStart resets only type, isQ and toast, so
	 * the deliveryAddrId and isDefault set by a row action are still sent with later queries.
	 */
	private String deliveryAddrId = "";
	private String deliveryReceiver = "";
	private String deliveryMobile = "";
	private String deliveryTel = "";
	private String deliveryEmail = "";
	private String provinceName = "";
	private String cityName = "";
	private String areaName = "";
	private String deliveryAddress = "";
	private String deliveryPost = "";
	private String type = "Q";
	private String isDefault = "";
	private int pageNo = 1;
	private int pageSize = 20;
	/**
	 * Text shown after a successful row action. isQ is false only while the pending call came from
	 * such an action, so a plain query shows no toast.
	 */
	private String toast="";
	private Boolean isQ = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adress);
		app = (CalraFenApplication) getApplication();
		initView();
		setData();
	}

	/**
	 * The adapter must exist before onStart calls getData, which notifies it. onCreate runs first,
	 * so that order holds.
	 */
	private void setData() {
		mAdapter = new AdressAdapter();
		lv_adress.setAdapter(mAdapter);
		lv_adress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// Tapping a row returns its address fields and id with result code 1 and closes
				// the list.
				Intent intent = new Intent();
				intent.putExtra("deliveryAddress",
						mList.get(position).deliveryAddress.toString());
				intent.putExtra("deliveryReceiver",
						mList.get(position).deliveryReceiver.toString());
				intent.putExtra("deliveryMobile",
						mList.get(position).deliveryMobile.toString());
				intent.putExtra("provinceName",
						mList.get(position).provinceName.toString());
				intent.putExtra("cityName", mList.get(position).cityName
						.toString());
				intent.putExtra("areaName", mList.get(position).areaName
						.toString());
				intent.putExtra("deliveryAddrId",
						mList.get(position).deliveryAddrId.toString());
				setResult(1, intent);
				finish();

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resetting here makes every return to this screen a silent query that reloads the list.
		isQ = true;
		type = "Q";
		toast = "";
		getData();
	}

	private List<AdressModel> mList = new ArrayList<>();

	private void getData() {
		// Old rows are cleared and the view refreshed before the request, so rows reappear only
		// when onResponse runs; on error the list stays empty.
		mList.clear();
		mAdapter.notifyDataSetChanged();
		OkHttpUtils.get()
				.url("https://app.shop.example/palm/setAddress.html")
				.addParams("sourceMobile", "android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("tokening", app.getSp().getString("tokening"))
				.addParams("memberId", app.getSp().getString("memberId"))
				.addParams("deliveryAddrId", deliveryAddrId)
				.addParams("deliveryReceiver", deliveryReceiver)
				.addParams("deliveryMobile", deliveryMobile)
				.addParams("deliveryTel", deliveryTel)
				.addParams("deliveryEmail", deliveryEmail)
				.addParams("provinceName", provinceName)
				.addParams("cityName", cityName)
				.addParams("areaName", areaName)
				.addParams("deliveryAddress", deliveryAddress)
				.addParams("deliveryPost", deliveryPost)
				.addParams("type", type)
				.addParams("isDefault", isDefault)
				.addParams("pageNo", pageNo + "")
				.addParams("pageSize", pageSize + "")
				.build().execute(new setAddressCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(ArrayList<AdressModel> response, int id) {
				 if(isquery){
					 for (int i = 0; i < response.size(); i++) {
						 mList.add(response.get(i));
					 }
					 mAdapter.notifyDataSetChanged();
				 // With no braces, only the toast depends on isQ. Example: delete sets isQ false
				 // and toast to the deletion text, so the reloaded list is followed by that
				 // message.
				 if(!isQ)
					 Toast.makeText(AdressActivity.this, toast, Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void initView() {
		headerLeftBtn = (TextView) findViewById(R.id.back);
		headerText = (TextView) findViewById(R.id.title);
		headerRightButton = (TextView) findViewById(R.id.tv_right);
		lv_adress = (ListView) findViewById(R.id.lv_adress);
		tv_add = (TextView) findViewById(R.id.tv_add);
		headerRightButton.setText("管理");
		headerRightButton.setTextColor(getResources().getColor(R.color.white));
		headerText.setText("选择收货地址");
		headerRightButton.setVisibility(View.VISIBLE);
		tv_add.setOnClickListener(this);
		headerRightButton.setOnClickListener(this);
		headerLeftBtn.setOnClickListener(this);
	}

	/**
	 * Manage mode flag read by getView; toggling it and notifying the adapter shows or hides every
	 * row's ll_guanli.
	 */
	private Boolean isguanli = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add:
			Intent intent = new Intent(AdressActivity.this,
					AddAdressActivity.class);
			intent.putExtra("isadd", true);
			// onActivityResult ignores request 0, so the refresh after adding comes from onStart
			// rather than from the result.
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_right:
			if (!isguanli) {
				isguanli = true;
				headerRightButton.setText("保存");
				mAdapter.notifyDataSetChanged();
			} else {
				isguanli = false;
				headerRightButton.setText("管理");
				mAdapter.notifyDataSetChanged();
			}

			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				switch (resultCode) {
					case 1:
						break;
				}

				break;


		}
	}

	class AdressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to the click listener carries no
			// information; the click handler uses position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row inflates its views once and stores them in a holder tag. Recycled rows
			// read the holder back and are fully rebound below.
			AdressViewHolder mHolder = null;
			if (convertView == null) {
				mHolder = new AdressViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.list_item_adress, null);

				mHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				mHolder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				mHolder.tv_adress = (TextView) convertView
						.findViewById(R.id.tv_adress);
				mHolder.ll_guanli = (LinearLayout) convertView
						.findViewById(R.id.ll_guanli);
				mHolder.cb_moren = (CheckBox) convertView
						.findViewById(R.id.cb_moren);
				mHolder.tv_bianji = (TextView) convertView
						.findViewById(R.id.tv_bianji);
				mHolder.tv_delete = (TextView) convertView
						.findViewById(R.id.tv_delete);

				convertView.setTag(mHolder);
			} else {
				mHolder = (AdressViewHolder) convertView.getTag();
			}
			if (isguanli) {
				mHolder.ll_guanli.setVisibility(View.VISIBLE);
			} else {
				mHolder.ll_guanli.setVisibility(View.GONE);
			}
			mHolder.tv_name.setText(mList.get(position).deliveryReceiver
					.toString());
			mHolder.tv_adress.setText(mList.get(position).provinceName
					.toString()
					+ mList.get(position).cityName.toString()
					+ mList.get(position).areaName.toString()
					+ mList.get(position).deliveryAddress.toString());
			mHolder.tv_phone.setText(mList.get(position).deliveryMobile
					.toString());
			// A recycled row still holds the listener of its previous position
			mHolder.cb_moren.setOnCheckedChangeListener(null);
			// A default row is checked and not clickable, so it cannot be unchecked here. Other
			// rows are unchecked and clickable. The listener was removed above so that these
			// setChecked calls fire no request.
			if ("Y".equals(mList.get(position).isDefault.toString())) {
				mHolder.cb_moren.setChecked(true);
				mHolder.cb_moren.setText("默认地址");
				mHolder.cb_moren.setTextColor(getResources().getColor(R.color.yellow));
				mHolder.cb_moren.setClickable(false);
			} else {
				mHolder.cb_moren.setChecked(false);
				mHolder.cb_moren.setText("设为默认");
				mHolder.cb_moren.setTextColor(getResources().getColor(R.color.black));
				mHolder.cb_moren.setClickable(true);
			}
			mHolder.cb_moren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only checking sends a request. It becomes an "S" call with isDefault "Y" for
					// this row's id, and its response reloads the list, so the new default appears
					// there.
					if(isChecked){
						type = "S";
						isDefault = "Y";
						isQ=false;
						toast="设置默认地址成功";
						// position is captured when the row is bound and read from mList at click
						// time. A list cleared by another getData in the meantime would not have
						// that index.
						deliveryAddrId = mList.get(position).deliveryAddrId.toString();
						getData();
					}
				}
			});
			mHolder.tv_bianji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This reuses the add screen with isadd false and passes every field of the
					// row. It is started without a result, so onStart's query handles the refresh.
					Intent intent = new Intent(AdressActivity.this,
							AddAdressActivity.class);
					intent.putExtra("isadd", false);
					intent.putExtra("deliveryAddrId", mList.get(position).deliveryAddrId
							.toString());
					intent.putExtra("deliveryReceiver", mList.get(position).deliveryReceiver
							.toString());
					intent.putExtra("deliveryMobile", mList.get(position).deliveryMobile
							.toString());
					intent.putExtra("provinceName", mList.get(position).provinceName.toString());
					intent.putExtra("cityName", mList.get(position).cityName.toString());
					intent.putExtra("areaName", mList.get(position).areaName.toString());
					intent.putExtra("deliveryAddress", mList.get(position).deliveryAddress.toString());
					intent.putExtra("deliveryPost", mList.get(position).deliveryPost.toString());
					startActivity(intent);
				}
			});
			mHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion sends a "D" call at once for this row's id, with no confirmation
					// step.
					type = "D";
					isQ=false;
					toast="删除成功";
					deliveryAddrId = mList.get(position).deliveryAddrId
							.toString();
					getData();
				}
			});

			return convertView;
		}

		class AdressViewHolder {
			TextView tv_name, tv_phone, tv_adress, tv_delete, tv_bianji;
			CheckBox cb_moren;
			LinearLayout ll_guanli;
		}

	}
}
