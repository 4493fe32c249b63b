/*
 * Runs the app's main screen: a left sliding menu with profile and navigation entries, a home
 * fragment, and a one-shot Baidu location fix. onCreate builds the menu, finds views, creates and
 * configures the location client and installs the fragment. Each onStart then prompts for GPS if
 * needed, requests permissions (API 23+) or starts location directly, and fetches the member
 * profile over HTTP. The location listener and the HTTP callback write into the shared
 * app.getInfo() object and post to mHandler, which updates the views (what 2 sets the city, what 0
 * fills in the profile). onDestroy drops pending messages and nulls mHandler, and both posters
 * check it for null.
 */
package calrafen.tm.com.calrafen.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.fragment.NewHomeFragment;
import calrafen.tm.com.calrafen.httpCallback.getPersonInfoCallback;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.DensityUtil;

public class NewMainActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView iv_right;
    public TextView tv_right;
    private SlidingMenu menu;
    private ImageView iv_menu;
    private TextView tv_adress;
    /**
     * Starts empty and is overwritten by each location fix; mHandler copies it into tv_adress.
     */
    private String city = "";
    private LocationClient mLocationClient;// 定位客户端
    private NewHomeFragment home;
    private TextView tv_mskills, tv_mdqb, tv_wdrz, tv_adress2, tv_my_demand, tv_my_daili, tv_help;
    private LinearLayout ll_personal;
    private ImageView iv_head;
    private TextView tv_name, tv_sf;
    private RelativeLayout rl_head;
    /**
     * Popup y offset in pixels: header height plus status bar height, set on the first layout
     * pass. It stays 0 until then.
     */
    private int height = 0;
    private CalraFenApplication app;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // Also kept as a field so that callbacks can reach the shared info object and preferences.
        app = ((CalraFenApplication) getApplication());
        CalraFenApplication.getInstance().addActivity(this);
        // 配置slidemenu
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        // Swiping does not open the menu; it opens only through menu.toggle() when iv_menu is
        // clicked.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menu.setBehindOffsetRes(R.dimen.home_slide_menu);
        menu.setFadeDegree(0.35f);
        menu.setMenu(R.layout.fragment_new_personal);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // Must follow menu.setMenu, because initView looks up the side-menu views inside
        // menu.getMenu(). setData must follow initView, because tv_mskills is assigned there.
        initView();
        setData();
        // Created here and configured by setLocationOption, but only started later, from onStart
        // or from the permission grant.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    city = location.getCity();
                    // Coordinates are stored as strings by concatenating with an empty string.
                    // Longitude goes into the field named location.
                    app.getInfo().latitude = location.getLatitude() + "";
                    app.getInfo().location = location.getLongitude() + "";
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(2);
                    }
                    // Stops after the first non-null result, so each start() yields a single fix.
                    // A null result leaves the client running.
                    mLocationClient.stop();
                }
            }
        });
        setLocationOption();
        home = new NewHomeFragment();
        // home must exist before any click or handler message, because the popup entries, mHandler
        // and onActivityResult all call into it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, home).commit();
    }

    /**
     * Shared with the permission proxy: code 100 selects requestSdcardSuccess or
     * requestSdcardFailed.
     */
    private final static int BAIDU_READ_PHONE_STATE = 100;
    private final static int BAIDU_ACCESS_COARSE_LOCATION = 101;

    //权限的申请，以及不允许访问位置信息的回调
    private void obtainPermission() {
        // Storage and location permissions are requested under code 100 only when the rationale
        // check returns false. When it returns true, no request is made and the location client is
        // not started from here.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, BAIDU_READ_PHONE_STATE)) {
            MPermissions.requestPermissions(this, BAIDU_READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions passes the result to the permission proxy, which calls the @PermissionGrant
        // or @PermissionDenied method that matches the request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(BAIDU_READ_PHONE_STATE)
    public void requestSdcardSuccess() {
        // Begins the one-shot location fix. The listener registered in onCreate stops the client
        // after the first non-null result.
        mLocationClient.start();
    }

    @PermissionDenied(BAIDU_READ_PHONE_STATE)
    public void requestSdcardFailed() {
        // On confirm the user is sent to this app's system settings page, where the permission can
        // be turned on by hand.
        AlertTools.showDialogMsg2(this, "您未允许闲侠客获取定位权限,您可在系统设置中开启", new AlertListenter<Void>() {
            @Override
            public void onSuccess(Void data) {
                getAppDetailSettingIntent(NewMainActivity.this);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 跳转系统设置
     *
     * @param context
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK is added because the method accepts any Context, not only an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two conditions cover every SDK level: API 9 and up opens the app-details settings
        // page for this package, and API 8 and below uses the older settings screen with the
        // package name as an extra.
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

    /**
     * 设置监听器
     */
    private void setData() {
        // Only tv_mskills is wired here; the other click targets are wired in initView.
        tv_mskills.setOnClickListener(this);
    }

    /**
     * 设置locationClient配置
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);

        // The address type is "all", together with setIsNeedAddress below, so getCity() in the
        // listener has a value to return.
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setPriority(1);// 设置定位方式的优先级
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度定位模式
        option.setCoorType("bd09ll");// 设置返回值的坐标类型
        option.setScanSpan(0);// 设置发起定位请求的间隔时间为0ms表示只定位一次
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(true);// 设置在GPS有效状态下定位结果是否会被主动上报一次
        option.setIsNeedLocationDescribe(true);// 设置返回结果是否包含位置描述信息
        option.setIsNeedLocationPoiList(true);// 设置是否需要返回POI信息
        option.setIgnoreKillProcess(false);// 设置定位SDK内部是否在杀死后继续服务
        option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果，默认需要
        // The options must be set before start() is called in onStart or requestSdcardSuccess.
        mLocationClient.setLocOption(option);
    }

    /**
     * view类
     */
    private void initView() {
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        //左侧布局
        View left = menu.getMenu();
        iv_head = (ImageView) left.findViewById(R.id.iv_head);
        tv_mskills = (TextView) left.findViewById(R.id.tv_mskills);
        tv_mdqb = (TextView) left.findViewById(R.id.tv_mdqb);
        tv_wdrz = (TextView) left.findViewById(R.id.tv_wdrz);
        tv_adress2 = (TextView) left.findViewById(R.id.tv_adress_personal);
        ll_personal = (LinearLayout) left.findViewById(R.id.ll_personal);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_my_demand = (TextView) left.findViewById(R.id.tv_my_demand);
        tv_my_daili = (TextView) left.findViewById(R.id.tv_my_daili);
        tv_help = (TextView) left.findViewById(R.id.textView6);
        tv_sf = (TextView) left.findViewById(R.id.tv_sf);

        iv_menu.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_mdqb.setOnClickListener(this);
        tv_wdrz.setOnClickListener(this);
        tv_adress2.setOnClickListener(this);
        ll_personal.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_my_demand.setOnClickListener(this);
        tv_my_daili.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        //动态获取控件的宽高
        rl_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so height is computed once, on the first layout
                // pass.
                rl_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;//状态栏的高度
                // Example: a header 144px tall with the visible frame starting at 72px gives
                // height = 216, so the filter popup opens just under the header.
                height = rl_head.getHeight() + statusBarHeight;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // A new popup view and PopupWindow are built on every click of tv_right. Each
                // option acts on the home fragment and then dismisses the popup.
                final View popView = LayoutInflater.from(this).inflate(R.layout.pop_sx, null);
                final PopupWindow pop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                popView.findViewById(R.id.tv_time).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The time option passes "1" to home.desc, and the distance option below
                        // passes "2".
                        home.desc("1");
                        pop.dismiss();
                    }
                });
                popView.findViewById(R.id.tv_distance).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        home.desc("2");
                        pop.dismiss();
                    }
                });
                popView.findViewById(R.id.tv_sj).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        home.changeMoneyRewardQuery("1");
                        pop.dismiss();
                    }
                });
                popView.findViewById(R.id.tv_lb).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewMainActivity.this, AttentionActivity.class);
                        // Request code 1 is handled in onActivityResult, which reads "skuTypeId"
                        // when the result code is 2.
                        startActivityForResult(intent, 1);
                        pop.dismiss();
                    }
                });
                pop.setTouchable(true);
                pop.setOutsideTouchable(true);
                // A non-null background drawable lets setOutsideTouchable take effect, so touching
                // outside dismisses the popup.
                pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                // Anchored at the top-right of the window, 10dp in from the right edge and height
                // pixels down. If no layout pass has run yet, height is 0 and the popup sits at
                // the very top.
                pop.showAtLocation(rl_head, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(this, 10), height);
                break;
            case R.id.iv_right:
                // This intent variable is declared in the switch scope, and the later cases reuse
                // it.
                Intent intent = new Intent(this, getNewsInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_menu:
                menu.toggle();
                break;
            case R.id.ll_personal:
                intent = new Intent(this, PersonlInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_mskills:
                intent = new Intent(this, NewMySkillsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_mdqb:
                intent = new Intent(this, NewMyQianBaoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_wdrz:
                intent = new Intent(this, IdentityManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_adress_personal:
                intent = new Intent(this, MyAdressActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_demand:
                intent = new Intent(this, DemandManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_daili:
                // Only the exact string "Y" counts as an agent. A null or any other value shows
                // the toast.
                if("Y".equals(app.getInfo().isAgent)){
                    intent = new Intent(this, getAgentListActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(this, "您暂时不是代理，请联系客服申请为代理",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.textView6:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("name", "帮助");
                intent.putExtra("url", "https://app.example/palm/article/list.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 计算pop的位置
     *
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff, yOff坐标
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // Places the window flush with the right edge of the screen, below the anchor if it fits
        // there and above it otherwise. Example: screen height 1920, anchor top 1700 and anchor
        // height 100 leave 120px below. A 300px window then shows up, at y = 1400.
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // Measuring with 0, 0 (UNSPECIFIED in both directions) gives the content its natural size,
        // which the calculation below needs.
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = ((screenHeight - anchorLoc[1] - anchorHeight) < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }


    /**
     * 获取屏幕的高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so the GPS prompt, the
        // permission request, the location fix and the profile fetch repeat on every return.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // On confirm this opens the system location settings. The result comes back with
            // request code 0, which onActivityResult ignores.
            AlertTools.showDialogMsg2(this, "请开启GPS，以便我们为您提供更精准的服务！", new AlertListenter<Void>() {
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            obtainPermission();
        } else {
            // Below API 23, permissions are granted at install, so location starts without a
            // runtime request.
            mLocationClient.start();
        }
        getPersonInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates it. Here that
     * is the main thread, so both the location listener and the HTTP callback update views through
     * this handler.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    tv_adress.setText(city);
                    break;
                case 0:
                    // Reads the profile fields that getPersonInfo copies into app.getInfo() just
                    // before it sends message 0.
                    Glide.with(NewMainActivity.this).load(app.getInfo().head).bitmapTransform(new CropCircleTransformation(NewMainActivity.this)).placeholder(R.mipmap.xxk_default_head1).into(iv_head);
                    tv_name.setText(app.getInfo().nickName);
                    home.updateView(app.getInfo().countTech, app.getInfo().countAllDemand, app.getInfo().countAllService);
                    // Only "1" shows the merchant label; any other value, including null, shows
                    // the personal label.
                    if ("1".equals(app.getInfo().merchantsCertificationStatus)) {
                        tv_sf.setText("商家");
                    } else {
                        tv_sf.setText("个人");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取个人信息
     */
    private void getPersonInfo() {
        // Sends the lowercased application key with the stored tokening and memberId. The response
        // is parsed into getPersonInfoModel by the callback.
        OkHttpUtils.get().url("https://app.example/palm/getPersonInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId")).build()
                .execute(new getPersonInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(getPersonInfoModel response, int id) {
                        // Error code "9" shows the message, opens the login screen, clears the
                        // stored preferences and finishes this activity. Any other code except "0"
                        // only shows the message.
                        if ("9".equals(response.errorCode)) {
                            Toast.makeText(getApplicationContext(), response.errorMsg, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(NewMainActivity.this, NewLoginActivity.class);
                            startActivity(i);
                            app.getSp().clear();
                            finish();
                        } else if (!"0".equals(response.errorCode)) {
                            Toast.makeText(getApplicationContext(), response.errorMsg, Toast.LENGTH_SHORT).show();
                        }
                        // Only a "0" response updates the shared info, so a failed request keeps
                        // the previously stored profile.
                        if ("0".equals(response.errorCode)) {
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
                            app.getInfo().countTech = response.countTech;
                            app.getInfo().countAllDemand = response.countAllDemand;
                            app.getInfo().countAllService = response.countAllService;
                            app.getInfo().merchantsCertificationStatus = response.merchantsCertificationStatus;
                            // mHandler is null after onDestroy, so a response that arrives late
                            // skips the view update.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        break;
                    case 2:
                        // Result code 2 comes from the screen started with request code 1 and is
                        // expected to carry a "skuTypeId" extra.
                        home.changeSkuTypeId(data.getStringExtra("skuTypeId"));
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the two message types this activity posts, then nulls the handler so that later
        // location or HTTP callbacks skip their view updates.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(2);
            mHandler = null;
        }
    }
}
