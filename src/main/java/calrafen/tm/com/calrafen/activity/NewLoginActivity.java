/*
 * Drives a phone-number login screen. It validates the mobile number and SMS code, asks the server
 * to send a code, and then posts the login. The returned member id, session token and chat
 * credentials are written into the application's preferences. getPersonInfo reads those stored
 * values back to fetch the profile, copies it onto the application's shared info object and opens
 * MainActivity. Alongside this, a one-shot location fix fills the city string sent with the SMS
 * request and the coordinates kept on the shared info. A WeChat authorization request can be
 * started instead, and permission results come back through the annotated grant and deny methods.
 */
package calrafen.tm.com.calrafen.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import okhttp3.Call;

import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.getPersonInfoCallback;
import calrafen.tm.com.calrafen.httpCallback.loginCallback;
import calrafen.tm.com.calrafen.httpCallback.loginSmsCallback;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;
import calrafen.tm.com.calrafen.model.loginModel;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;

/**
 * Acts as its own click listener, so each view registered in initView is dispatched by its id in
 * onClick.
 */
public class NewLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * WeChat API handle, created and registered with the resource app id in onCreate; onClick only
     * uses it to send the authorization request.
     */
    private IWXAPI api;
    private TextView tv_forgetPsw, tv_ljzc, tv_login, tv_getyzm;
    private ImageView iv_wx, iv_qq, iv_xl;
    /**
     * Started from onCreate, onStart and the permission-grant handler, and stopped by the listener
     * after each delivered fix.
     */
    private LocationClient mLocationClient;
    private EditText et_mobile, et_yzm;
    /**
     * Application object that supplies the shared info (getInfo), the preferences wrapper (getSp)
     * and the login state read in onCreate.
     */
    private CalraFenApplication app;
    /**
     * Built once in setData, started by loginSms and cancelled in onDestroy.
     */
    private CountDownTimer timer;
    private Handler mHandler = new Handler();
    /**
     * Comma-joined province, city, district and address from the latest fix. It is empty until a
     * fix arrives, becomes null when the fix reports its city as the text "null", and is sent as
     * addresstemp by loginSms.
     */
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        CalraFenApplication.getInstance().addActivity(this);
        app = (CalraFenApplication) getApplication();
        // The true argument turns on the SDK's signature check, and the id must be registered
        // before sendReq can hand a request to WeChat.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.WX_APPID), true);
        api.registerApp(getString(R.string.WX_APPID));
        Log.e("onCreate: ", "" + getString(R.string.WX_APPID));
        // Views are looked up before setData builds the timer that writes to tv_getyzm.
        initView();
        setData();
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Joins the four address parts with commas, e.g. province "P", city "C", district
                // "D", address "A" gives "P,C,D,A"; a null part is rendered by string
                // concatenation as the text "null".
                city = location.getProvince() + "," + location.getCity() + "," +
                        location.getDistrict() + "," + location.getAddrStr();
                // When the city comes back as the literal text "null", city is cleared to null and
                // start() is called on the client again.
                if ("null".equals(location.getCity())) {
                    city = null;
                    mLocationClient.start();
                }
                // Latitude and longitude are kept as strings on the shared info, with the
                // longitude going into its location field.
                app.getInfo().latitude = location.getLatitude() + "";
                app.getInfo().location = location.getLongitude() + "";
                Log.e("onReceiveLocation222: ", location.getLatitude() + "");
                mHandler.sendEmptyMessage(2);
                // The client is stopped once a fix has been handled, and onStart or the grant
                // handler start it again.
                mLocationClient.stop();
            }
        });
        // Options are applied before the first start() so that the first fix already carries the
        // address fields the listener reads.
        setLocationOption();
        mLocationClient.start();
        // A session the application already reports as logged in skips this screen: MainActivity
        // is opened and this activity finishes.
        if (app.isLogin()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // When the GPS provider is off, a dialog offers the system location-source settings;
        // cancelling does nothing.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertTools.showDialogMsg2(NewLoginActivity.this, "请开启GPS，以便我们为您提供更精准的服务！", new AlertListenter<Void>() {

                @Override
                public void onSuccess(Void data) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Location is started on every onStart, so coming back from the settings screen asks for a
        // new fix.
        mLocationClient.start();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates are requested in the bd09ll latitude/longitude system.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix rather than periodic updates, which matches the
        // stop() call in the listener.
        option.setScanSpan(0);
        // Address details are required for getProvince, getCity, getDistrict and getAddrStr in the
        // listener to be filled.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    private void setData() {
        // Counts down 60 seconds in 1-second ticks. Each tick shows the whole seconds left and
        // keeps the button disabled; e.g. 42500 ms left gives 42500/1000 = 42 and the label "42S".
        // onFinish restores the label and enables the button again.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getyzm.setText(millisUntilFinished / 1000 + "S");
                tv_getyzm.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_getyzm.setText("获取验证码");
                tv_getyzm.setEnabled(true);
                timer.cancel();
            }
        };
    }

    private void initView() {
        tv_forgetPsw = (TextView) findViewById(R.id.tv_forgetPsw);
        tv_ljzc = (TextView) findViewById(R.id.tv_ljzc);
        tv_login = (TextView) findViewById(R.id.tv_login);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_xl = (ImageView) findViewById(R.id.iv_xl);
        tv_getyzm = (TextView) findViewById(R.id.tv_getyzm);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        tv_forgetPsw.setOnClickListener(this);
        tv_ljzc.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_wx.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_xl.setOnClickListener(this);
        tv_getyzm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getyzm:   //获取验证码
                // An empty number and a number of 1 to 10 characters are each rejected with a
                // toast; any number of 11 or more characters is sent. For example "1380013" (7
                // characters) is rejected, and loginSms is not called.
                String mobile = et_mobile.getText().toString();
                if (mobile == null || mobile.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (mobile.length() < 11 && mobile.length() > 0) {
                    Toast.makeText(getApplicationContext(), "手机号不正确", Toast.LENGTH_SHORT).show();
                } else {
                    loginSms(mobile);
                }
                break;
            case R.id.tv_login:   //登录
                String mobile1 = et_mobile.getText().toString();
                String yzm = et_yzm.getText().toString();
                if (mobile1 == null || mobile1.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (mobile1.length() < 11 && mobile1.length() > 0) {
                    Toast.makeText(getApplicationContext(), "手机号不正确", Toast.LENGTH_SHORT).show();
                } else if (yzm == null || yzm.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (yzm.length() < 6 && yzm.length() > 0) {
                    Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // The code must be at least 6 characters after the same mobile checks. An
                    // errcode of exactly 2 on the shared info selects the type 1 login that also
                    // posts the stored profile fields; any other value uses the plain type 0
                    // login.
                    if (app.getInfo().errcode == 2) {
                        loginBindingWx(mobile1, yzm);
                    } else {
                        login(mobile1, yzm);
                    }
                }
                break;
            case R.id.iv_wx:  //微信登陆
                iv_wx.setClickable(true);
                Log.e("onClick: ", "run");
                // Builds an authorization request for the user-info scope with a fixed state tag.
                // sendReq hands it to WeChat and returns at once, and the result is not delivered
                // back to this method.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "carjob_wx_login";
                api.sendReq(req);
                break;
            // The iv_qq and iv_xl images are registered as clickable but take no action.
            case R.id.iv_qq:   //QQ登陆
                break;
            case R.id.iv_xl:   //新浪登陆
                break;
            case R.id.tv_forgetPsw:   //忘记密码
                Intent intent = new Intent(this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_ljzc:   //立即注册
                Intent intent1 = new Intent(this, RegisterActivity.class);
                startActivity(intent1);
                break;

        }

    }

    /**
     * Posts the same login endpoint as login, but with type 1 and the profile fields held on the
     * shared info (wxName, head, openId, wxcity, sex), which are sent exactly as they stand.
     */
    private void loginBindingWx(String mobile, String mobileCode) {
        OkHttpUtils.post()
                .url("https://api.example/palm/login.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("mobile", mobile)
                .addParams("mobileCode", mobileCode)
                .addParams("type", "1")
                .addParams("wxName", app.getInfo().nickName)
                .addParams("head", app.getInfo().head)
                .addParams("openId", app.getInfo().openId)
                .addParams("city", app.getInfo().wxcity)
                .addParams("sex", app.getInfo().sex)
                .addParams("jpushId", app.getInfo().jpushid)
                .build()
                .execute(new loginCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(loginModel response, int id) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "验证码过期", Toast.LENGTH_SHORT).show();
                        } else {
                            // errcode is reset to 0 so that later logins take the plain path. The
                            // credentials are then stored before getPersonInfo, which reads
                            // tokening and memberId back from preferences.
                            app.getInfo().errcode = 0;
                            app.getSp().putString("memberId", response.memberId);
                            app.getSp().putString("tokening", response.tokening);
                            app.getSp().putString("hxUserName", response.hxUserName);
                            app.getSp().putString("hxPassword", response.hxPassword);

                            getPersonInfo();
                        }
                    }
                });

    }

    /**
     * Plain SMS-code login (type 0) that carries the push id; like every request here, its token
     * parameter is the application key lowercased.
     */
    private void login(String mobile, String mobileCode) {
        OkHttpUtils.post()
                .url("https://api.example/palm/login.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("mobile", mobile)
                .addParams("mobileCode", mobileCode)
                .addParams("type", "0")
                .addParams("jpushId", app.getInfo().jpushid)
                .build()
                .execute(new loginCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(loginModel response, int id) {
                        // A null model is reported to the user as an expired verification code,
                        // and nothing is stored.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "验证码过期", Toast.LENGTH_SHORT).show();
                        } else {
                            // These four values must be written before getPersonInfo reads
                            // tokening and memberId; hxUserName and hxPassword are the ones
                            // loginHX logs in with.
                            app.getSp().putString("memberId", response.memberId);
                            app.getSp().putString("tokening", response.tokening);
                            app.getSp().putString("hxUserName", response.hxUserName);
                            app.getSp().putString("hxPassword", response.hxPassword);

                            getPersonInfo();
                        }
                    }
                });
    }


    /**
     * Logs into the chat server with the stored hxUserName and hxPassword. On success it loads
     * groups and conversations, resolves app.user from the chat user name and then fetches the
     * profile. A failure is only logged, so neither the profile fetch nor navigation happens.
     */
    private void loginHX() {
        EMClient.getInstance().login(app.getSp().getString("hxUserName"), app.getSp().getString("hxPassword"), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                app.user = app.getHXInfo(app.getSp().getString("hxUserName"));

                getPersonInfo();

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");
            }
        });
    }

    /**
     * Fetches the profile with the session values saved by the login callbacks. On a non-null
     * result each listed field is copied onto the shared info, replacing for example the nickName
     * and head set for a WeChat binding. Only after that is MainActivity opened and this screen
     * finished.
     */
    private void getPersonInfo() {
        OkHttpUtils.get()
                .url("https://api.example/palm/getPersonInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .build()
                .execute(new getPersonInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(getPersonInfoModel response, int id) {
                        // A null model shows a data-error toast and leaves the user on this
                        // screen.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                            app.getInfo().head = response.head;
                            app.getInfo().amount = response.amount;
                            app.getInfo().nickName = response.nickName;
                            app.getInfo().starLevel = response.starLevel;
                            app.getInfo().isZmCertification = response.isZmCertification;
                            app.getInfo().isJNCertification = response.isJNCertification;
                            app.getInfo().isWbCertification = response.isWbCertification;
                            app.getInfo().isMbCertification = response.isMbCertification;
                            app.getInfo().isSmCertification = response.isSmCertification;
                            app.getInfo().isAgent = response.isAgent;
                            app.getInfo().city = response.city;
                            app.getInfo().birthday = response.birthday;
                            app.getInfo().mobile = response.mobile;
                            app.getInfo().noticeCount = response.noticeCount;
                            app.getInfo().withdraw_poundage = response.withdraw_poundage;
                            app.getInfo().withdraw_line = response.withdraw_line;
                            app.getInfo().levelId = response.levelId;

                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                });
    }

    private void loginSms(String mobile) {
        // The countdown starts before the request is sent, so the button stays locked for 60
        // seconds whether or not the send succeeds.
        timer.start();
        // addresstemp takes whatever the last fix left in city: empty before any fix arrives, or
        // null after the "null"-city case.
        OkHttpUtils.post()
                .url("https://api.example/palm/loginSms.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("mobile", mobile)
                .addParams("addresstemp", city)
                .addParams("type", "0")
                .build()
                .execute(new loginSmsCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is a raw string, and any non-null value is shown as a sent
                        // code.
                        Toast.makeText(getApplicationContext(), response == null ? "请求失败" : "验证码已发送", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Asks for storage and location permissions under request code 100, unless the library reports
     * that a rationale should be shown first, in which case nothing is requested. The outcome
     * returns through onRequestPermissionsResult.
     */
    private void obtainPermission() {
        if (!MPermissions.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, BAIDU_READ_PHONE_STATE)) {
            MPermissions.requestPermissions(this, BAIDU_READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /**
     * Request code shared by the permission request and both annotated handlers. The generated
     * proxy switches on the same value 100, so changing it here alone would leave grants and
     * denials unrouted.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets MPermissions call requestSdcardSuccess or requestSdcardFailed through
        // the generated proxy for code 100.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(BAIDU_READ_PHONE_STATE)
    public void requestSdcardSuccess() {
        // Once permission is granted, location is started so that a fix can arrive.
        mLocationClient.start();
    }

    @PermissionDenied(BAIDU_READ_PHONE_STATE)
    public void requestSdcardFailed() {
        // On denial, a dialog explains that location access was refused, and confirming it opens
        // this app's details page in system settings.
        AlertTools.showDialogMsg2(this, "您未允许闲侠客获取定位权限,您可在系统设置中开启", new AlertListenter<Void>() {

            @Override
            public void onSuccess(Void data) {
                getAppDetailSettingIntent(NewLoginActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Chooses the settings screen by platform level. API 9 and up use the application-details
     * action with a package URI for this app; API 8 and below open the legacy InstalledAppDetails
     * screen with the package name as an extra. NEW_TASK is added so the settings screen starts in
     * its own task.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps pending ticks from updating tv_getyzm after the activity has been
        // destroyed.
        timer.cancel();

    }

    private void onResp(BaseResp resp) {
    }


}
