/*
 * Collects a new delivery address: a three-level province/city/area picker fills the region and a
 * text field takes the street details. Any message to the handler binds the static region lists to
 * the picker, and the picker's select listener stores the three names that getData later sends.
 * Pressing the right header button checks both inputs and sends one GET with type "A". A success
 * response sets result code 1 and closes the screen. The back icon and the back key share one
 * lazily built confirmation dialog whose confirm button finishes the activity.
 */
package calrafen.tm.com.calrafen.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.RegionInfo;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.setAddressCallback;
import calrafen.tm.com.calrafen.model.AdressModel;

public class AddNewAdressActivity extends AppCompatActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title, tv_right, tv_adress;
	private OptionsPickerView pvOptions;
	private AlertDialog dialog;
	private TextView tv_adressDetail;
	private CalraFenApplication app;
	private int pageNo = 1;
	private int pageSize = 20;
	private String provinceName = "";
	private String cityName = "";
	private String areaName = "";
	private String deliveryAddress = "";
	/**
	 * Static lists are shared by every instance of this screen; provinceItems has no initial
	 * value, so it is null until assigned, and both the handler and the select listener
	 * dereference it.
	 */
	static ArrayList<RegionInfo> provinceItems;
	/**
	 * Indexed in parallel with provinceItems: cityItems.get(p) holds the cities of province p, and
	 * areaItems.get(p).get(c) holds the areas of city c in that province.
	 */
	static ArrayList<ArrayList<RegionInfo>> cityItems = new ArrayList<>();
	static ArrayList<ArrayList<ArrayList<RegionInfo>>> areaItems = new ArrayList<>();

	// Binds the region lists to the picker
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println(System.currentTimeMillis());
			// This runs for any message, whatever its contents, and rebinds all three wheels from
			// the current static lists.
			pvOptions.setPicker(provinceItems, cityItems, areaItems, true);
			pvOptions.setCyclic(true, true, true);
			// Each rebind resets the selection to the first province, city and area.
			pvOptions.setSelectOptions(0, 0, 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_adress);
		app = (CalraFenApplication) getApplication();
		initView();
		setData();
	}

	/**
	 * The picker is created only once, so a second call replaces just its title and listener. The
	 * listener is the only place where provinceName, cityName and areaName are set.
	 */
	private void setData() {
		if (pvOptions == null) {
			pvOptions = new OptionsPickerView<>(this);
		}
		pvOptions.setTitle("");
		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
												int options3) {
						// The three names are joined with no separator, so picking indices (0,1,2)
						// shows provinceItems[0] + cityItems[0][1] + areaItems[0][1][2]. This text
						// is used only for display and for the empty check in onClick, while the
						// separate names are what the request sends.
						String tx = provinceItems.get(options1).getPickerViewText()
								+ cityItems.get(options1).get(option2)
								.getPickerViewText()
								+ areaItems.get(options1).get(option2)
								.get(options3).getPickerViewText();
						provinceName = provinceItems.get(options1)
								.getPickerViewText();
						cityName = cityItems.get(options1).get(option2)
								.getPickerViewText();
						areaName = areaItems.get(options1).get(option2)
								.get(options3).getPickerViewText();
						tv_adress.setText(tx);
					}
				});

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_adressDetail = (TextView) findViewById(R.id.tv_adressDetail);
		tv_title.setText("添加新地址");
		tv_right.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_adress.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// One dialog field is shared with onKeyDown, so whichever path runs first builds it
			// and both reuse it afterwards.
			if (dialog == null) {
				dialog = new AlertDialog.Builder(AddNewAdressActivity.this)
						.create();

				// show() comes before setContentView because AlertDialog installs its own content
				// when first shown, and that would replace the custom layout.
				dialog.show();

				Window window = dialog.getWindow();

				window.setContentView(R.layout.dialog_baocun);

				TextView tv_dismiss = (TextView) window
						.findViewById(R.id.tv_dismiss);

				tv_dismiss.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
				tv_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AddNewAdressActivity.this.finish();
						dialog.dismiss();
					}
				});
			}

			// On the first click the dialog is already showing from the call above. On later
			// clicks this call alone reopens it.
			dialog.show();
			break;
		case R.id.tv_adress:
			pvOptions.show();
			break;
		case R.id.tv_right:
			// The region text stays empty until a picker selection, so an empty value means no
			// region was chosen.
			String adress = tv_adress.getText().toString();
			deliveryAddress = tv_adressDetail.getText().toString();
			if(adress==null||adress.isEmpty()){
				Toast.makeText(getApplicationContext(), "请选择区域", Toast.LENGTH_SHORT).show();
			}else if(deliveryAddress==null||deliveryAddress.isEmpty()){
				Toast.makeText(getApplicationContext(), "请输入详细地址", Toast.LENGTH_SHORT).show();
			}else{
				// Validation order matters: a missing region is reported before missing details,
				// and only when both are present is the request sent.
				getData("A");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(
						AddNewAdressActivity.this).create();

				dialog.show();

				Window window = dialog.getWindow();

				window.setContentView(R.layout.dialog_baocun);
				TextView tv_dismiss = (TextView) window
						.findViewById(R.id.tv_dismiss);
				tv_dismiss.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView tv_sure = (TextView) window
						.findViewById(R.id.tv_sure);
				tv_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AddNewAdressActivity.this.finish();
						dialog.dismiss();
					}
				});
			}
			dialog.show();
		}
		return false;

	}

	/**
	 * The receiver and mobile come from app.getInfo(), and the mobile is also sent as the
	 * telephone. Email and post code go out empty, and isDefault is always "Y".
	 */
	private void getData(String type) {
		OkHttpUtils
				.get()
				.url("https://app.shop.example/palm/setAddress.html")
				.addParams("sourceMobile", "android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("tokening", app.getSp().getString("tokening"))
				.addParams("memberId", app.getSp().getString("memberId"))
				.addParams("deliveryReceiver", app.getInfo().nickName)
				.addParams("deliveryMobile", app.getInfo().mobile)
				.addParams("deliveryTel", app.getInfo().mobile)
				.addParams("deliveryEmail", "")
				.addParams("provinceName", provinceName)
				.addParams("cityName", cityName)
				.addParams("areaName", areaName)
				.addParams("deliveryAddress", deliveryAddress)
				.addParams("deliveryPost", "").addParams("type", type)
				.addParams("isDefault", "Y").addParams("pageNo", pageNo + "")
				.addParams("pageSize", pageSize + "").build()
				.execute(new setAddressCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						// On failure the screen stays open with its inputs intact, so the user can
						// press save again.
						Toast.makeText(getApplicationContext(), "网络异常",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(ArrayList<AdressModel> response, int id) {
						// setResult must come before finish so the caller receives result code 1.
						setResult(1);
						Toast.makeText(AddNewAdressActivity.this, "添加成功",
								Toast.LENGTH_SHORT).show();
						finish();
					}

				});

	}
}
