/*
 * Shows an order summary passed in through Intent extras and lets the user pay it from wallet
 * balance, WeChat or Alipay. onCreate copies the extras into fields, then initView binds the views
 * and setData fills them. Tapping a method row records `type`, and the pay button sends that
 * method's request to the backend with the orderId and session tokens. Wallet results finish the
 * page from the response callback. The Alipay order is signed in payV2, paid on a worker thread,
 * and the outcome is posted to mHandler. A WeChat payment is closed in onStart through a flag on
 * the application object.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.callWXPaymentCallBack;
import calrafen.tm.com.calrafen.httpCallback.callZFBPaymentCallback;
import calrafen.tm.com.calrafen.model.AliPayModel;
import calrafen.tm.com.calrafen.model.PayResult;
import calrafen.tm.com.calrafen.model.callWXPaymentModel;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.NewAlertListenter;
import calrafen.tm.com.calrafen.utils.OrderInfoUtil2_0;

public class PayActivity extends AppCompatActivity implements View.OnClickListener {


	private ImageView back;
	private TextView title;

	/**
	 * Each of these string fields is overwritten only when the Intent carries an extra of the same
	 * name, so an absent extra leaves the empty default.
	 */
	private String head = "";
	private ImageView iv_head;

	private String nickName = "";
	private TextView tv_name;

	private String imgOne = "";
	private ImageView iv_one;

	private String typeName = "";
	private TextView tv_typename;

	private String serverWay = "";
	private TextView tv_serverWay;

	private String unit = "";
	private TextView tv_unit;

	private String price = "";
	private TextView tv_price;

	private String zongjia = "";
	private TextView tv_zj;

	private LinearLayout ll_yue;
	private LinearLayout ll_wx;
	private LinearLayout ll_zfb;
	private TextView tv_zf;

	private ImageView iv_yue;
	private ImageView iv_wx;
	private ImageView iv_zfb;

	private String orderId = "";

	/**
	 * Quantity shown in tv_num; it stays 1 when no "num" extra is passed.
	 */
	private int num = 1;
	private TextView tv_num;

	private IWXAPI mWxApi;

	/**
	 * Starts at -1, so the pay button does nothing until one of the three method rows has been
	 * tapped.
	 */
	private int type = -1;// 0余额，1微信，2支付宝

	/**
	 * Shared application object: it supplies the stored "tokening" value for every request and the
	 * isWxPay flag read in onStart.
	 */
	private CalraFenApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		if (getIntent().hasExtra("head")) {
			head = getIntent().getStringExtra("head");
		}

		if (getIntent().hasExtra("nickName")) {
			nickName = getIntent().getStringExtra("nickName");
		}

		if (getIntent().hasExtra("imgOne")) {
			imgOne = getIntent().getStringExtra("imgOne");
		}

		if (getIntent().hasExtra("typeName")) {
			typeName = getIntent().getStringExtra("typeName");
		}

		if (getIntent().hasExtra("serverWay")) {
			serverWay = getIntent().getStringExtra("serverWay");
		}

		if (getIntent().hasExtra("unit")) {
			unit = getIntent().getStringExtra("unit");
		}

		if (getIntent().hasExtra("price")) {
			price = getIntent().getStringExtra("price");
		}

		if (getIntent().hasExtra("num")) {
			// The fallback 1 also applies when a "num" extra exists but was not stored as an int.
			num = getIntent().getIntExtra("num", 1);
		}

		if (getIntent().hasExtra("zongjia")) {
			zongjia = getIntent().getStringExtra("zongjia");
		}

		if (getIntent().hasExtra("orderId")) {
			orderId = getIntent().getStringExtra("orderId");
		}

		app = (CalraFenApplication) getApplication();

		// Handle used by callWXPayment to hand the PayReq to WeChat, created with the app id from
		// string resources.
		mWxApi = WXAPIFactory.createWXAPI(this, getString(R.string.WX_APPID), true);

		// initView must run first because setData writes into the views it looks up.
		initView();
		setData();
	}

	private void setData() {
		Glide.with(this)
				.load(head)
				.bitmapTransform(new CropCircleTransformation(PayActivity.this))
				.placeholder(R.mipmap.xxk_default)
				.into(iv_head);

		tv_name.setText(nickName);

		Glide.with(this)
				.load(imgOne)
				.asBitmap()
				.placeholder(R.mipmap.xxk_default)
				.into(iv_one);

		tv_typename.setText(typeName);

		// Maps the service-way code to a label; a value outside "1" to "4" leaves the layout's
		// default text.
		if("1".equals(serverWay)){
			tv_serverWay.setText("他来找我");
		}else if("2".equals(serverWay)){
			tv_serverWay.setText("我去找他");
		}else if("3".equals(serverWay)){
			tv_serverWay.setText("线上服务");
		}else if("4".equals(serverWay)){
			tv_serverWay.setText("邮寄");
		}

		tv_unit.setText(unit);

		tv_price.setText(price + "元");

		tv_num.setText(num + "");

		// The total is displayed as passed in and is not recomputed from price and num.
		tv_zj.setText("￥" + zongjia);

	}

	private void initView() {

		back = findViewById(R.id.iv_back);
		title = findViewById(R.id.tv_title);

		iv_head = findViewById(R.id.iv_head);
		tv_name = findViewById(R.id.tv_name);

		iv_one = findViewById(R.id.iv_one);
		tv_typename = findViewById(R.id.tv_typename);

		tv_serverWay = findViewById(R.id.tv_serverWay);
		tv_unit = findViewById(R.id.tv_unit);

		tv_price = findViewById(R.id.tv_price);
		tv_num = findViewById(R.id.tv_num);

		tv_zj = findViewById(R.id.tv_zj);


		ll_yue = findViewById(R.id.ll_yue);
		ll_wx = findViewById(R.id.ll_wx);
		ll_zfb = findViewById(R.id.ll_zfb);

		iv_yue = findViewById(R.id.iv_yue);
		iv_wx = findViewById(R.id.iv_wx);
		iv_zfb = findViewById(R.id.iv_zfb);

		tv_zf = findViewById(R.id.tv_zf);

		title.setText("支付");
		back.setOnClickListener(this);
		ll_yue.setOnClickListener(this);
		ll_wx.setOnClickListener(this);
		ll_zfb.setOnClickListener(this);
		tv_zf.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only tv_zf starts a payment; the three rows only change the selection, and the back icon
		// leaves.
		switch (v.getId()) {
			case R.id.tv_zf:
				if (type == 0) {
					// The password dialog is rebuilt on every tap, with a masked single-line
					// field.
					final EditText editText = new EditText(this);

					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

					AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);

					inputDialog.setTitle("请输入密码").setView(editText);

					inputDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override

						public void onClick(DialogInterface dialog, int which) {

						}

					});

					inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							String psw = editText.getText().toString();

							// An empty password only shows a toast, so no wallet request is sent.
							if (psw.isEmpty()) {
								Toast.makeText(PayActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
							} else {
								callQBPayment(psw);
								dialog.dismiss();
							}

						}

					}).create().show();

				} else if (type == 1) {
					Log.e("wxpay", "jinru");
					callWXPayment();
				} else if (type == 2) {
					callZFBPayment();
				}
				break;
			case R.id.ll_yue:
				// Each row marks its own icon selected and resets the other two, so one method is
				// highlighted at a time, then stores its code in `type`.
				iv_yue.setImageResource(R.mipmap.xxk_xz_yx);
				iv_wx.setImageResource(R.mipmap.xxk_xz);
				iv_zfb.setImageResource(R.mipmap.xxk_xz);
				type = 0;
				break;
			case R.id.ll_wx:
				iv_wx.setImageResource(R.mipmap.xxk_xz_yx);
				iv_yue.setImageResource(R.mipmap.xxk_xz);
				iv_zfb.setImageResource(R.mipmap.xxk_xz);
				type = 1;
				break;
			case R.id.ll_zfb:
				iv_zfb.setImageResource(R.mipmap.xxk_xz_yx);
				iv_wx.setImageResource(R.mipmap.xxk_xz);
				iv_yue.setImageResource(R.mipmap.xxk_xz);
				type = 2;
				break;
			case R.id.iv_back:
				// Result 1 tells the caller to refresh. Leaving with the hardware back key (see
				// onKeyDown) finishes without setting this result.
				setResult(1);
				finish();
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is cleared before finishing so it closes this page only once and does not close
		// a later PayActivity.
		if (app.isWxPay) {
			app.isWxPay = false;
			setResult(1);
			finish();
		}
	}

	/**
	 * 微信支付需要的相关字段
	 */
	private void callWXPayment() {
		Log.e("callWXPayment: ", orderId);
		// Posts the order id and tokens and receives the fields of a WeChat pay request.
		OkHttpUtils.post()
				.url("https://app.backend.example/palm/callWXPayment.html")
				.addParams("sourceMobile", "android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("tokening", app.getSp().getString("tokening"))
				.addParams("orderId", orderId)
				.addParams("type", "1")
				.build()
				.execute(new callWXPaymentCallBack() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("onError: ", e.toString() + "----" + call);
						Toast.makeText(PayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(callWXPaymentModel response, int id) {
						// The fields are copied one to one into PayReq. A null response shows
						// "请求失败", and a null mWxApi silently sends nothing.
						if (response != null) {
							if (mWxApi != null) {
								PayReq req = new PayReq();
								req.appId = response.appid;
								req.partnerId = response.partnerid;
								req.prepayId = response.prepayid;
								req.nonceStr = response.nonceStr;
								req.timeStamp = response.timestamp;
								req.packageValue = response.packages;
								req.sign = response.sign;
								mWxApi.sendReq(req);
							}

						} else {
							Toast.makeText(PayActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes with no result set; repeated events from a held key fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			PayActivity.this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 支付宝支付需要的相关字段
	 */
	private void callZFBPayment() {

		// Same parameters as the WeChat request. A non-null model goes to payV2 for signing, and a
		// null one shows the network-error toast.
		OkHttpUtils.post()
				.url("https://app.backend.example/palm/callZFBPayment.html")
				.addParams("sourceMobile", "android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("tokening", app.getSp().getString("tokening"))
				.addParams("orderId", orderId)
				.addParams("type", "1")
				.build()
				.execute(new callZFBPaymentCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(PayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(AliPayModel response, int id) {
						if (response == null) {
							Toast.makeText(PayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						} else {
							payV2(response);
						}
					}
				});

	}

	/**
	 * 钱包支付需要的相关字段
	 */
	private void callQBPayment(String password) {
		// Same request as the other methods plus the typed password. The JSON reply's errorCode
		// chooses the outcome.
		OkHttpUtils.post()
				.url("https://app.backend.example/palm/callQBPayment.html")
				.addParams("sourceMobile", "android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("tokening", app.getSp().getString("tokening"))
				.addParams("orderId", orderId)
				.addParams("type", "1")
				.addParams("password", password)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(PayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject json = new JSONObject(response);
							String errorCode = json.getString("errorCode");
							if (errorCode != null && ("0".equals(errorCode) || "2".equals(errorCode))) {
								// Code "2" shows the server message and opens PayPasswordActivity,
								// leaving this page open so the user can pay again afterwards.
								if ("2".equals(errorCode)) {
									String errorMsg = json.getString("errorMsg");
									Toast.makeText(PayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(PayActivity.this, PayPasswordActivity.class);
									startActivity(intent);

								} else {
									// On confirm, message 4 is posted 500 ms later and its handler
									// sets result 1 and finishes; cancel does the same at once.
									AlertTools.showDialogSuccess(PayActivity.this, "支付成功", new NewAlertListenter<String>() {
										@Override
										public void NewonSuccess(String... data) {
											mHandler.sendEmptyMessageDelayed(4, 500);
										}

										@Override
										public void onCancel() {
											setResult(1);
											finish();
										}
									});
								}
							} else {
								// Any other code shows the server message, and both buttons return
								// result 2 with the orderId in the Intent.
								String errorMsg = json.getString("errorMsg");
								AlertTools.showDialogSuccess(PayActivity.this, errorMsg, new NewAlertListenter<String>() {
									@Override
									public void NewonSuccess(String... data) {
										setResult(2, new Intent().putExtra("orderId", orderId));
										finish();
									}

									@Override
									public void onCancel() {
										setResult(2, new Intent().putExtra("orderId", orderId));
										finish();
									}
								});
							}
						} catch (JSONException e) {
							// A missing errorCode or errorMsg key makes getString throw, which is
							// only printed, so the user sees no feedback.
							e.printStackTrace();
						}
					}
				});
	}


	/**
	 * 支付宝支付
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created on the main thread with no looper argument, so handleMessage runs on the UI thread
	 * even when the Alipay worker thread sends the message.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					Log.e("resultStatus", resultStatus + "ss");
					if (TextUtils.equals(resultStatus, "9000")) {
						AlertTools.showDialogSuccess(PayActivity.this, "支付成功", new AlertListenter<Void>() {
							@Override
							public void onSuccess(Void data) {
								setResult(1);
								PayActivity.this.finish();
							}

							@Override
							public void onCancel() {

							}
						});
					} else if (TextUtils.equals(resultStatus, "8000")) {

						// Status "8000" only shows a toast; the page stays open and no result is
						// set.
						Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {

						// Retry calls callZFBPayment again, which fetches fresh parameters from
						// the backend before a new signing.
						AlertTools.showDialogWarning(PayActivity.this, "支付失败，是否重新支付", new AlertListenter<Void>() {
							@Override
							public void onSuccess(Void data) {
								callZFBPayment();
							}

							@Override
							public void onCancel() {

							}
						});
						// 判断resultStatus 为非9000则代表可能支付失败
						Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
					break;
				}
				// Posted with a 500 ms delay after a successful wallet payment.
				case 4: {
					setResult(1);
					PayActivity.this.finish();
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 支付宝支付业务
	 */
	public void payV2(AliPayModel data) {

		// Without an app id or private key, the warning dialog's button closes the page and no
		// order is built.
		if (TextUtils.isEmpty(data.getApp_id()) || TextUtils.isEmpty(data.getPrivate_key())) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							finish();
						}
					}).show();
			return;
		}

		// The same flag goes to both the parameter builder and the signer so they agree on the
		// algorithm.
		boolean rsa2 = (data.getPrivate_key().length() > 0);
		Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(data.getApp_id(), rsa2, data);
		String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

		String privateKey = data.getPrivate_key();
		String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
		// The signed order string is the encoded parameters, then "&", then the signature from
		// getSign.
		final String orderInfo = orderParam + "&" + sign;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// payV2 blocks until the user finishes in the Alipay flow, which is why it runs on
				// the thread started below; the map it returns is forwarded as SDK_PAY_FLAG.
				PayTask alipay = new PayTask(PayActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped so a delayed wallet-success finish or an Alipay result is
		// not handled after the activity is destroyed.
		if (mHandler != null) {
			mHandler.removeMessages(4);
			mHandler.removeMessages(SDK_PAY_FLAG);
			mHandler = null;
		}
	}

}
