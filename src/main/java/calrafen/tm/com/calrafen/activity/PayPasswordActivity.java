/*
 * Sets or changes the user's payment password, and is opened from PayActivity when a wallet
 * payment returns errorCode "2". Tapping tv_yzm starts a 60-second lockout and asks the backend to
 * text a code to the account's mobile number. Tapping tv_zfmm sends the new password and that code
 * to the backend. Both requests carry the shared token, and the password request also carries the
 * stored tokening and memberId values.
 */
package calrafen.tm.com.calrafen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.loginSmsCallback;

/**
 * 设置支付密码
 */
public class PayPasswordActivity extends AppCompatActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView title;

	private TextView tv_mobile;
	private EditText et_psw;
	private EditText et_yzm;
	private TextView tv_zfmm;
	private TextView tv_yzm;

	private String psw = "";
	private String yzm = "";
	private CalraFenApplication app;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password);
		app = (CalraFenApplication) getApplication();

		// Ticks once a second. The timer is created before initView but only touches tv_yzm after
		// loginSms starts it, by which point the view is bound.
		timer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The remaining seconds are integer-divided, so 45 300 ms left shows "45秒后可重发";
				// the button stays disabled until onFinish.
				tv_yzm.setText(millisUntilFinished / 1000 + "秒后可重发");
				tv_yzm.setTextColor(Color.GRAY);
				tv_yzm.setEnabled(false);
			}

			@Override
			public void onFinish() {
				tv_yzm.setEnabled(true);
				tv_yzm.setText("获取验证码");
				tv_yzm.setTextColor(Color.parseColor("#000000"));
				timer.cancel();
			}
		};

		initView();
		setData();
	}

	private void setData() {
		// The number shown is the same one loginSms sends the code to.
		tv_mobile.setText("手机号：" + app.getInfo().mobile);
	}

	private void initView() {

		iv_back = findViewById(R.id.iv_back);
		title = findViewById(R.id.tv_title);

		tv_mobile = findViewById(R.id.tv_mobile);

		et_psw = findViewById(R.id.et_psw);
		et_yzm = findViewById(R.id.et_yzm);

		tv_zfmm = findViewById(R.id.tv_zfmm);
		tv_yzm = findViewById(R.id.tv_yzm);

		title.setText("修改/设置支付密码");
		iv_back.setOnClickListener(this);
		tv_zfmm.setOnClickListener(this);
		tv_yzm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_yzm:
				loginSms(app.getInfo().mobile);
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_zfmm:
				psw = et_psw.getText().toString();
				yzm = et_yzm.getText().toString();

				// The password is checked before the code. Only non-emptiness is checked here, and
				// any length or format rule is left to the server.
				if (psw.isEmpty()) {
					Toast.makeText(getApplicationContext(), "请输入支付密码", Toast.LENGTH_SHORT).show();
				} else if (yzm.isEmpty()) {
					Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					setPayPwd();
				}
				break;
		}
	}

	private void loginSms(String mobile) {

		// The countdown starts before the request, so the button stays locked for 60 s even if
		// sending fails.
		timer.start();

		OkHttpUtils.get()
				.url("https://app.backend.example/palm/loginSms.html")
				.addParams("sourceMobile", "android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("mobile", mobile)
				.addParams("type", "1")
				.build()
				.execute(new loginSmsCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						// A null body shows "请求失败"; any non-null body is treated as sent.
						Toast.makeText(getApplicationContext(), response == null ? "请求失败" : "验证码已发送", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void setPayPwd() {

		// Uses the psw and yzm values captured in onClick at the moment of the tap.
		OkHttpUtils.post()
				.url("https://app.backend.example/palm/setPayPwd.html")
				.addParams("sourceMobile", "android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("tokening", app.getSp().getString("tokening"))
				.addParams("memberId", app.getSp().getString("memberId"))
				.addParams("password", psw)
				.addParams("mobileCode", yzm)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject json = new JSONObject(response);
							String errorCode = json.getString("errorCode");
							if (errorCode != null) {
								// Only "0" closes the page. Other codes show the server message
								// and keep the form for another try, and a missing key ends in the
								// printed JSONException with no toast.
								if ("0".equals(errorCode)) {
									Toast.makeText(getApplicationContext(), "设置支付密码成功", Toast.LENGTH_SHORT).show();
									finish();

								} else {
									String errorMsg = json.getString("errorMsg");
									Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
