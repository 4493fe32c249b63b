/*
 * Drives the home screen: it builds the view, starts a location fix, fires network requests, and
 * shows the results in a banner, paged category grid, demand list, rolling reward ticker and topic
 * icon. onCreateView wires the views and starts a background thread that posts message 3 every
 * three seconds. onStart reissues the banner, category, ticker and topic requests and triggers a
 * pull-refresh, which loads page 1 of demands. Network and location callbacks fill shared lists
 * (mBData, mFData, tData, mData) or fields (tp, city) and then send mHandler a message code (0–4),
 * so the view updates run on the main thread. onDestroyView clears isRunning and sets
 * isViewDestroyed to stop the ticker from touching the view.
 */
package calrafen.tm.com.calrafen.fragment.mainactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.LoginActivity;
import calrafen.tm.com.calrafen.activity.MyOrdersActivity;
import calrafen.tm.com.calrafen.activity.ReleaseXQActivity;
import calrafen.tm.com.calrafen.activity.XKDActivity;
import calrafen.tm.com.calrafen.activity.friends.FriendsActivity;
import calrafen.tm.com.calrafen.activity.getNewsInfoActivity;
import calrafen.tm.com.calrafen.activity.ht.HTActivity;
import calrafen.tm.com.calrafen.activity.sjh.SJHActivity;
import calrafen.tm.com.calrafen.activity.tcgb.TCGBActivity;
import calrafen.tm.com.calrafen.activity.xiuqu.NewXiuQiuActivity;
import calrafen.tm.com.calrafen.adapter.FenLeiListAdapter;
import calrafen.tm.com.calrafen.domain.ht.Topic;
import calrafen.tm.com.calrafen.domain.tcgb.Tcgb;
import calrafen.tm.com.calrafen.domain.tcgb.Tcgbtest;
import calrafen.tm.com.calrafen.fragment.FenLeiFragment;
import calrafen.tm.com.calrafen.httpCallback.FenLeiCallback;
import calrafen.tm.com.calrafen.httpCallback.getSkuTypeListCallback;
import calrafen.tm.com.calrafen.httpCallback.mGetDemandInfoCallback;
import calrafen.tm.com.calrafen.model.FenLeiModel;
import calrafen.tm.com.calrafen.model.JiNengModel;
import calrafen.tm.com.calrafen.model.NetworkImageHolderView;
import calrafen.tm.com.calrafen.model.getSkuTypeListModel;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.MyUtils;
import calrafen.tm.com.calrafen.views.ListViewinScrollView;
import calrafen.tm.com.calrafen.views.MyScrollView;
import calrafen.tm.com.calrafen.views.sanban.tcgb.Tcgb_imageview;
import calrafen.tm.com.calrafen.views.sanban.tcgb.Tcgb_textview;

/**
 * Serves as its own click listener: every clickable view registered in onCreateView is dispatched
 * by id in onClick.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private TextView tv_xx, tv_fw, tv_xq;
    private ConvenientBanner convenientBanner;
    /**
     * Sent as the descInfo filter on every demand query; nothing in this class assigns it again.
     */
    private String descInfo = "9";
    /**
     * Sent as moneyRewardQuery on every demand query; like descInfo, it is only set here.
     */
    private String moneyRewardQuery = "0";
    private FenLeiViewPageAdapter mVPAdapter;
    private ViewPager vp_fenlei;
    private TwinklingRefreshLayout prv_fl;
    private LinearLayout ll_xkd, ll_sjh;
    private ListViewinScrollView lvs_demand;
    private FenLeiListAdapter mAdapter;
    private ImageView iv_pyq, iv_ht, iv_fb;
    /**
     * One-based page of the demand list. Pull-refresh resets it to 1 and load-more increments it.
     * In getDemandInfo's callbacks, pageNo == 1 decides between replacing and appending, and
     * between finishRefreshing and finishLoadmore.
     */
    private int pageNo = 1;
    /**
     * Number of demands requested per page, sent as pageSize.
     */
    private int pageSize = 20;
    private MyScrollView msv_home;
    private RelativeLayout rl_dingdan;
    private LinearLayout rl_home;
    /**
     * Set once, from rl_home's height after its first layout pass.
     */
    private int headHeight = 0;
    /**
     * Banner entries, replaced on each successful advertisement response and handed to the banner
     * in message 0.
     */
    private ArrayList<getSkuTypeListModel> mBData = new ArrayList<getSkuTypeListModel>();
    /**
     * One FenLeiFragment per page of at most ten categories; cleared and rebuilt each time message
     * 1 runs.
     */
    private ArrayList<FenLeiFragment> mFragments = new ArrayList<FenLeiFragment>();
    /**
     * Flat category list from the last successful getFenLei response; message 1 slices it into
     * pages.
     */
    private ArrayList<FenLeiModel> mFData = new ArrayList<FenLeiModel>();
    private TextView tv_location;
    private OnItemClickListener onItemClickListener;
    private RelativeLayout rl_xx;
    private LinearLayout ll_yuan;
    private LocationClient mLocationClient;
    private CalraFenApplication app;
    private LinearLayout tcgball;
    private Tcgb_imageview tcgbimage;
    private Tcgb_textview tcgbtext;
    private Tcgb tcgb;
    /**
     * Backing list of mAdapter, so it must be changed in place and followed by
     * notifyDataSetChanged. The item click reads entries from it by position.
     */
    private ArrayList<JiNengModel> mData = new ArrayList<>();
    /**
     * Ticker entries from the last successful tcgb response. Message 3 and the ticker click both
     * index it with number % size.
     */
    private ArrayList<Tcgb> tData = new ArrayList<>();
    /**
     * Loop condition of the ticker thread; onCreateView sets it true and onDestroyView sets it
     * false.
     */
    private boolean isRunning = true;
    /**
     * Tick counter, incremented in message 3 before use. Its value modulo tData.size() selects the
     * entry on screen, which the ticker click then opens.
     */
    private int number = 0;
    private ArrayList<Tcgbtest> talistdata = new ArrayList<>();

    /**
     * Topic parsed by gethtdata; null until that request succeeds, and the iv_ht click does
     * nothing while it is null.
     */
    private Topic tp;
    private ArrayList<Topic> tplist;
    /**
     * Address text for tv_location; set to null when the location fix has no city, which makes
     * message 2 show the placeholder.
     */
    private String city = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object supplies shared info (type, coordinates, notice count),
        // preferences and the login state to every method below.
        app = (CalraFenApplication) getActivity().getApplication();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_home, null);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        tv_fw = (TextView) view.findViewById(R.id.tv_fw);
        tv_xq = (TextView) view.findViewById(R.id.tv_xq);
        // Starts with tv_fw highlighted, matching the selected look onClick gives it.
        tv_fw.setTextColor(Color.parseColor("#F48857"));
        tv_fw.setSelected(true);
        ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        vp_fenlei = (ViewPager) view.findViewById(R.id.vp_fenlei);
        ll_yuan = (LinearLayout) view.findViewById(R.id.ll_yuan);
        rl_dingdan = (RelativeLayout) view.findViewById(R.id.rl_dingdan);
        msv_home = (MyScrollView) view.findViewById(R.id.msv_home);
        rl_home = (LinearLayout) view.findViewById(R.id.rl_home);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        rl_xx = (RelativeLayout) view.findViewById(R.id.rl_xx);
        tv_xx = (TextView) view.findViewById(R.id.tv_xx);
        prv_fl = (TwinklingRefreshLayout) view.findViewById(R.id.prv_fl);
        lvs_demand = (ListViewinScrollView) view.findViewById(R.id.lvs_demand);
        iv_fb = (ImageView) view.findViewById(R.id.iv_fb);
        lvs_demand.setFocusable(false);
        iv_pyq = (ImageView) view.findViewById(R.id.iv_pyq);
        ll_xkd = (LinearLayout) view.findViewById(R.id.ll_xkd);
        ll_sjh = (LinearLayout) view.findViewById(R.id.ll_sjh);
        iv_ht = (ImageView) view.findViewById(R.id.iv_ht);
        tcgball = (LinearLayout) view.findViewById(R.id.tcgb_all);
        tcgbtext = (Tcgb_textview) view.findViewById(R.id.tcgb_text);
        tcgbimage = (Tcgb_imageview) view.findViewById(R.id.tcgb_image);
        // 每 3 秒切换一次滚动播报
        isRunning = true;
        new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    SystemClock.sleep(3000);
                    mHandler.sendEmptyMessage(3);
                }
            }
        }.start();

        tcgball.setOnClickListener(this);
        // Reset on every view creation; onClick later sets it to 1 for tv_fw and 0 for tv_xq.
        app.getInfo().type = 0;
        // The adapter holds mData itself, not a copy, so getDemandInfo's additions appear after
        // notifyDataSetChanged.
        mAdapter = new FenLeiListAdapter(getActivity().getApplicationContext(), mData);
        lvs_demand.setAdapter(mAdapter);

        lvs_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only status "0" opens the detail screen, with every field of the row passed as
                // extras. Any other status shows a toast instead.
                if ("0".equals(mData.get(position).status)) {
                    Intent intent = new Intent(getActivity(), NewXiuQiuActivity.class);
                    intent.putExtra("demandId", mData.get(position).demandId);
                    intent.putExtra("head", mData.get(position).head);
                    intent.putExtra("nickname", mData.get(position).nickname);
                    intent.putExtra("sex", mData.get(position).sex);
                    intent.putExtra("age", mData.get(position).age);
                    intent.putExtra("skuTypeName", mData.get(position).skuTypeName);
                    intent.putExtra("moneyReward", mData.get(position).moneyReward);
                    intent.putExtra("endTime", mData.get(position).endTime);
                    intent.putExtra("demandAddress", mData.get(position).demandAddress);
                    Log.e("onItemClick: ", "" + mData.get(position).demandAddress);
                    intent.putExtra("demandDetails", mData.get(position).demandDetails);
                    // The row's latitude and location are passed under the keys "xqlatitude" and
                    // "xqlocation", not under their field names.
                    intent.putExtra("xqlatitude", mData.get(position).latitude);
                    intent.putExtra("xqlocation", mData.get(position).location);
                    intent.putExtra("imageOne", mData.get(position).imageOne);
                    intent.putExtra("imageTwo", mData.get(position).imageTwo);
                    intent.putExtra("imageThree", mData.get(position).imageThree);
                    intent.putExtra("imageFour", mData.get(position).imageFour);
                    intent.putExtra("imageFive", mData.get(position).imageFive);
                    intent.putExtra("imageSix", mData.get(position).imageSix);
                    intent.putExtra("imageSeven", mData.get(position).imageSeven);
                    intent.putExtra("imageEight", mData.get(position).imageEight);
                    intent.putExtra("imageNine", mData.get(position).imageNine);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "此需求已过期", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Configures the pull header: floating refresh with a four-color ProgressLayout spinner.
        prv_fl.setFloatRefresh(true);
        ProgressLayout header = new ProgressLayout(getActivity());
        prv_fl.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        prv_fl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits two seconds, then reloads from page 1. Because pageNo is 1, the response
                // replaces mData and finishes with finishRefreshing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        getDemandInfo();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Increments the page before requesting, so the response is appended. For
                        // example, after the first load, pageNo becomes 2 and finishLoadmore is
                        // called.
                        pageNo++;
                        getDemandInfo();
                    }
                }, 2000);
            }
        });


        // Removes itself on the first callback, so headHeight is read exactly once, once the
        // layout has real dimensions.
        rl_home.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rl_home.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headHeight = rl_home.getHeight(); //这就是高度值
            }
        });
        tv_fw.setOnClickListener(this);
        tv_xq.setOnClickListener(this);
        rl_dingdan.setOnClickListener(this);
        rl_xx.setOnClickListener(this);
        iv_pyq.setOnClickListener(this);
        ll_xkd.setOnClickListener(this);
        ll_sjh.setOnClickListener(this);
        iv_ht.setOnClickListener(this);
        iv_fb.setOnClickListener(this);


//******定位******
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        // Each fix joins city, district, street and number into city, stores the coordinates as
        // strings in shared app info, posts message 2 to update tv_location, and then stops the
        // client.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                // String concatenation turns null parts into the text "null". For example, a
                // missing district gives "CityNullStreet…"-style text, which is why the next check
                // compares the city against both null and "null".
                city = bdLocation.getCity() + bdLocation.getDistrict() +
                        bdLocation.getStreet() + bdLocation.getStreetNumber();
                // Without a city, the address text is discarded (city = null shows the
                // placeholder) and start() is called on the client.
                if (bdLocation.getCity() == null || bdLocation.getCity().equals("null")) {
                    city = null;
                    mLocationClient.start();
                }

                // getDemandInfo sends these two values as its latitude and location parameters.
                app.getInfo().latitude = bdLocation.getLatitude() + "";
                app.getInfo().location = bdLocation.getLongitude() + "";
                Log.e("onReceiveLocation222: ", bdLocation.getLatitude() + "");
                mHandler.sendEmptyMessage(2);
                mLocationClient.stop();

            }
        });
        // Keeps the dot indicator in sync: after a page change, only the child of ll_yuan at the
        // selected index is enabled.
        vp_fenlei.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < ll_yuan.getChildCount(); i++) {
                    //小点遍历
                    if (i == position) {
                        ll_yuan.getChildAt(i).setEnabled(true);
                    } else {
                        ll_yuan.getChildAt(i).setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A null or empty notice count hides the badge; otherwise the badge shows only when the
        // parsed count is above zero.
        String noticeCount = app.getInfo().noticeCount;
        if (noticeCount == null || noticeCount.isEmpty()) {
            tv_xx.setVisibility(View.GONE);
        } else {
            int num = Integer.parseInt(noticeCount);
            if (num > 0) {
                tv_xx.setVisibility(View.VISIBLE);
            } else {
                tv_xx.setVisibility(View.GONE);
            }
        }


        // Options have to be set on the client before start() for a single, address-bearing fix.
        setLocationOption();
        mLocationClient.start();
        return view;
    }

    public void logMsg(final String str) {
        try {
            if (tv_location != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tv_location.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_location.setText(str);
                                Log.d("run", str + "");
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("onActivityCreated: ", "onActivityCreated");
    }

    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        // Address fields must be requested (setIsNeedAddress, setAddrType "all"), because the
        // listener builds city from them.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        //LocationMode.Hight_Accuracy：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");

        //0 代表单次定位
        option.setScanSpan(0);

        //需要地址信息
        option.setIsNeedAddress(true);

        option.setOpenGps(true);

        option.setLocationNotify(true);

        /**
         * 需要定位语义化结果，可以在BDLocation.getLocationDescribe里得到结果
         */
        option.setIsNeedLocationDescribe(true);

        /**
         * 需要POI结果，可以在BDLocation.getPoiList里得到
         */
        option.setIsNeedLocationPoiList(true);

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every onStart checks the GPS provider and, if it is off, offers a dialog whose confirm
        // opens system location settings. It then restarts the location fix and reissues all four
        // requests plus a demand refresh, so returning to this screen reloads everything.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {

            AlertTools.showDialogMsg2(getActivity(), "请开启GPS，以便我们为您提供更精准的服务！", new AlertListenter<Void>() {
                @Override
                public void onSuccess(Void data) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面

                }

                @Override
                public void onCancel() {

                }
            });
        }
        mLocationClient.start();
        getAdvertisementList();
        getFenLei();
        tcgb();
        gethtdata();
        // Starting the refresh runs the onRefresh handler registered in onCreateView, which loads
        // demand page 1 after its two-second delay.
        prv_fl.startRefresh();
        Log.e("1111 ", "onStart");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("1111: ", "onPause");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("1111: ", "onDestroy");
    }

    boolean isViewDestroyed = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are read elsewhere: isRunning by the ticker thread's loop, and
        // isViewDestroyed by message 3 before it loads an image into tcgbimage.
        isViewDestroyed = true;
        isRunning = false;
        Log.e("1111: ", "onDestroyView");
    }

    /**
     * Requests the location, storage and phone-state group with request code
     * BAIDU_READ_PHONE_STATE, but only when shouldShowRequestPermissionRationale returns false.
     */
    private void obtainPermission() {

        boolean shouldShow = MPermissions.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE, BAIDU_READ_PHONE_STATE);
        if (!shouldShow) {
            MPermissions.requestPermissions(getActivity(), BAIDU_READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * Request code 100, shared by obtainPermission, the two annotated callbacks and the permission
     * proxy's switch.
     */
    private final static int BAIDU_READ_PHONE_STATE = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions routes the result through HomeFragment$$PermissionProxy to
        // requestSdcardSuccess or requestSdcardFailed for code 100.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(BAIDU_READ_PHONE_STATE)
    public void requestSdcardSuccess() {
        // On grant, the location fix is started again now that it can run.
        mLocationClient.start();

    }

    @PermissionDenied(BAIDU_READ_PHONE_STATE)
    public void requestSdcardFailed() {

        // On denial, a dialog is shown whose confirm opens this app's system details page, where
        // the permission can be enabled.
        AlertTools.showDialogMsg2(getActivity(), "您未允许闲侠客获取定位权限,您可在系统设置中开启", new AlertListenter<Void>() {
            @Override
            public void onSuccess(Void data) {
                getAppDetailSettingIntent(getActivity());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds an intent for this app's settings page in a new task. API 9 and later use
     * ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI. API 8 and earlier address the
     * InstalledAppDetails activity directly, with the package name as an extra.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        //在新的task中打开设置页
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断系统版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts banner auto-scrolling with a 5000 ms interval on each resume.
        convenientBanner.startTurning(5000);
    }

    /**
     * Fetches banner entries with the lower-cased application key as token. A non-null response
     * replaces mBData, and message 0 rebuilds the banner. Both callbacks return early when the
     * fragment is detached, since they need getActivity.
     */
    private void getAdvertisementList() {
        OkHttpUtils.get()
                .url("https://api.service.example/palm/getAdvertisementList.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .build()
                .execute(new getSkuTypeListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "网络异常lunbo", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<getSkuTypeListModel> response, int id) {
                        if (getActivity() == null) return;
                        if (response == null) {
                            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                        } else {
                            mBData.clear();

                            mBData.addAll(response);
                            mHandler.sendEmptyMessage(0);
                        }

                    }
                });
    }

    /**
     * Fetches categories under parent id "1". A successful response replaces mFData, and message 1
     * re-pages the grid.
     */
    private void getFenLei() {
        OkHttpUtils.get()
                .url("https://api.service.example/palm/getSkuTypeList.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("skuTypeParentId", "1")
                .build()
                .execute(new FenLeiCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<FenLeiModel> response, int id) {
                        if (getActivity() == null) return;
                        if (response == null) {
                            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                        } else {
                            if (mFData.size() > 0) {

                                mFData.clear();
                            }
                            mFData.addAll(response);

                            mHandler.sendEmptyMessage(1);
                        }


                    }
                });
    }

    /**
     * Fetches ticker entries with the stored tokening and memberId. parseNetworkResponse turns the
     * body into Tcgb objects before onResponse sees them; a non-"0" errorCode yields null, which
     * leaves tData as it was.
     */
    private void tcgb() {
        OkHttpUtils.get()
                .url("https://api.service.example/palm/getRidioList.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        ArrayList<Tcgb> data = null;
                        try {
                            JSONObject json = new JSONObject(string);

                            data = new ArrayList<>();//创建集合加载数据
                            String errorCode = json.getString("errorCode");
                            if (errorCode == null || !"0".equals(errorCode)) {
                                String errorMsg = json.getString("errorMsg");
                                return null;
                            }
                            JSONArray result = json.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                // Each result item becomes one Tcgb holding allAmount, head,
                                // memberId and nickName, read through MyUtils.JsonString.
                                JSONObject item = (JSONObject) result.get(i);
                                Tcgb t = new Tcgb();
                                t.allAmout = MyUtils.JsonString(item, "allAmount");
                                Log.e("parseNetwork+++allAmout", "" + t.allAmout);
                                t.head = MyUtils.JsonString(item, "head");
                                t.memberId = MyUtils.JsonString(item, "memberId");
                                t.nickname = MyUtils.JsonString(item, "nickName");
                                data.add(t);
                                Log.e("parseNetwork++tdata", tData.size() + "");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("parseNetworkResponse: ", data.size() + "");
                        return data;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // A null result keeps the previous entries. Otherwise tData is replaced,
                        // and the next tick shows the new data.
                        if (response != null) {
                            tData.clear();
                            tData.addAll((ArrayList<Tcgb>) response);
                        }
                    }
                });
    }


    /**
     * Fetches the current topic. All work happens in parseNetworkResponse, which fills tp and a
     * one-element tplist and then posts message 4 to load the icon. onError and onResponse do
     * nothing, so failures are silent.
     */
    private void gethtdata() {
        OkHttpUtils.get()
                .url("https://api.service.example/palm/getTopic.html")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        try {
                            JSONObject json = new JSONObject(string);
                            tplist = new ArrayList<>();
                            String errorCode = json.getString("errorCode");
                            if (errorCode == null || !"0".equals(errorCode)) {
                                String errorMsg = json.getString("errorMsg");
                                return null;
                            }
                            // The result value is read as a string and parsed again as its own
                            // JSON object holding the topic fields.
                            String results = json.getString("result");
                            JSONObject topicJson = new JSONObject(results);
                            tp = new Topic();
                            tp.setTopicId(topicJson.getString("topicId"));
                            tp.setTopicbig(topicJson.getString("topicBig"));
                            tp.setTopiccontent(topicJson.getString("topicContent"));
                            tp.setTopictitle(topicJson.getString("topicTitle"));
                            tp.setTopicsmall(topicJson.getString("topicSmall"));
                            tplist.add(tp);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                        // Reached only when errorCode is "0" and every field parsed, so message 4
                        // always finds tp set.
                        mHandler.sendEmptyMessage(4);

                        return tplist;
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });


    }

    /**
     * Requests one page of demands. It sends the current pageNo and pageSize, the coordinates
     * saved by the location listener, the member tokens, and fixed filter values. The callbacks
     * replace or append mData depending on pageNo and always end the matching pull indicator.
     */
    private void getDemandInfo() {
        OkHttpUtils.get()
                .url("https://api.service.example/palm/getDemandInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .addParams("skuTypeId", "9")
                .addParams("latitude", app.getInfo().latitude)
                .addParams("location", app.getInfo().location)
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type", "")
                .addParams("descInfo", descInfo)
                .addParams("serviceWay", "9")
                .addParams("sex", "9")
                .addParams("moneyRewardQuery", moneyRewardQuery)
                .build()
                .execute(new mGetDemandInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();


                        // The indicator must be finished even on failure, otherwise the refresh or
                        // load-more spinner would keep spinning. pageNo 1 means a refresh, any
                        // other value a load-more.
                        if (pageNo == 1) {

                            prv_fl.finishRefreshing();
                        } else {

                            prv_fl.finishLoadmore();
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<JiNengModel> response, int id) {
                        Log.e("onResponse: ", pageNo + "," + pageSize + "," + app.getInfo().latitude + "," + app.getInfo().location + "," + app.getSp().getString("memberId"));
                        // A null response changes no data, but the indicator below is still
                        // finished. On page 1, mData is cleared before adding, so a refresh
                        // replaces the list.
                        if (response != null) {
                            if (pageNo == 1) {
                                mData.clear();
                            }
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                            Log.e("onResponse: ", "add");
                        }
                        if (pageNo == 1) {

                            prv_fl.finishRefreshing();
                            Log.e("onResponse: ", "fresh");
                        } else {

                            prv_fl.finishLoadmore();
                            Log.e("onResponse: ", "loadmore");
                        }
                    }
                });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; ids not listed fall through and do nothing.
        switch (view.getId()) {
            // Switching tabs only changes highlight colors, selection and app info type; no data
            // is reloaded here.
            case R.id.tv_fw:
                tv_fw.setSelected(true);
                tv_fw.setTextColor(Color.parseColor("#F48857"));
                tv_xq.setSelected(false);
                tv_xq.setTextColor(Color.parseColor("#ffffff"));
                app.getInfo().type = 1;
                break;

            case R.id.tv_xq:
                tv_xq.setSelected(true);
                tv_xq.setTextColor(Color.parseColor("#F48857"));
                tv_fw.setSelected(false);
                tv_fw.setTextColor(Color.parseColor("#ffffff"));
                app.getInfo().type = 0;

                break;
            case R.id.rl_xx:
                // Opening messages requires login; otherwise the login screen opens instead.
                if (app.isLogin()) {
                    Intent intent = new Intent(getActivity(), getNewsInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;


            case R.id.tcgb_all:
                // Opens the entry the ticker is showing, using the same index as message 3. For
                // example, number 7 with three entries gives index 1. With no entries, the click
                // is ignored.
                if (tData.size() != 0) {
                    Intent intent = new Intent(getActivity(), TCGBActivity.class);
                    intent.putExtra("id", tData.get(number % tData.size()).getMemberId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_pyq:
                Intent friendsIntent = new Intent(getActivity(), FriendsActivity.class);
                startActivity(friendsIntent);
                break;
            case R.id.ll_xkd:
                Intent xkdIntent = new Intent(getActivity(), XKDActivity.class);
                startActivity(xkdIntent);
                break;
            case R.id.ll_sjh:
                Intent sjhIntent = new Intent(getActivity(), SJHActivity.class);
                startActivity(sjhIntent);
                break;
            case R.id.iv_ht:
                // Ignored until gethtdata has parsed a topic.
                if (tp == null) break;
                Intent topicIntent = new Intent(getActivity(), HTActivity.class);
                topicIntent.putExtra("topicId", tp.getTopicId());
                topicIntent.putExtra("topicBig", tp.getTopicbig());
                Log.e("onClickintent", tp.getTopicbig() + "");
                topicIntent.putExtra("topicContent", tp.getTopiccontent());
                topicIntent.putExtra("topicTitle", tp.getTopictitle());
                startActivity(topicIntent);
                break;
            case R.id.iv_fb: //发布需求
                Intent releaseIntent = new Intent(getActivity(), ReleaseXQActivity.class);
                startActivity(releaseIntent);
                break;
            case R.id.rl_dingdan: //我的订单
                if (app.isLogin()) {
                    Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
        }

    }

    /**
     * Pages are served straight from mFragments. Message 1 creates a new adapter after rebuilding
     * that list, so the count and items match.
     */
    class FenLeiViewPageAdapter extends FragmentPagerAdapter {

        public FenLeiViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Created with the fragment on the main thread, so every message below runs there. Codes: 0
     * banner, 1 category pages, 2 location text, 3 ticker tick, 4 topic icon.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://广告处理
                    convenientBanner.setPages(
                            new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {

                                    return new NetworkImageHolderView();
                                }
                            }, mBData)


                            .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Only entries whose picUrl contains "http" are opened, as a
                                    // view intent on that URL; other clicks do nothing.
                                    if (mBData.get(position).picUrl != null && mBData.get(position).picUrl.contains("http")) {
                                        Uri uri = Uri.parse(mBData.get(position).picUrl);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    }
                                }
                            });

                    break;
                case 1://分类
                    // Computes the page count as ceil(size / 10). For example, 23 categories
                    // divide to 3 under ROUND_CEILING at scale 0, giving three pages; 0 categories
                    // gives no pages.
                    int size = mFData.size();
                    BigDecimal a = new BigDecimal(size);
                    BigDecimal b = new BigDecimal(10);
                    BigDecimal dec = a.divide(b, BigDecimal.ROUND_CEILING);
                    double db = dec.doubleValue();
                    int num = (int) Math.ceil(db);
                    if (mFragments.size() > 0) {

                        mFragments.clear();
                    }
                    for (int i = 0; i < num; i++) {
                        ArrayList<FenLeiModel> pageData = new ArrayList<FenLeiModel>();
                        // size tracks how many categories are still unpaged. For 23: page 0 takes
                        // indices 0–9 (size 23), page 1 takes 10–19 (size 13), and page 2 takes
                        // the last 3, indices 20–22.
                        if (size - 10 >= 0) {

                            for (int j = 0; j < 10; j++) {
                                pageData.add(mFData.get(i * 10 + j));
                            }
                        } else {
                            for (int j = 0; j < size; j++) {
                                pageData.add(mFData.get(i * 10 + j));
                            }

                        }
                        FenLeiFragment fragment = FenLeiFragment.newInstance(pageData);
                        mFragments.add(fragment);
                        size = size - 10;
                    }
                    // Uses the activity's fragment manager, and a new adapter is set on every
                    // rebuild.
                    mVPAdapter = new FenLeiViewPageAdapter(getActivity().getSupportFragmentManager());
                    vp_fenlei.setAdapter(mVPAdapter);
                    break;
                case 2:
                    // A null city, from a fix without a city, shows the locating placeholder;
                    // otherwise the composed address is shown.
                    if (city == null) {
                        Log.e("dingweidingweidingwei", city + "");
                        tv_location.setText("定位中。。。");
                    } else {
                        tv_location.setText(city);
                    }
                    Log.e("dingweidingweidingwei", city + "");
                    break;
                case 3:
                    // Advances the ticker views, then bumps number. The first tick therefore shows
                    // index 1 % size, not entry 0.
                    tcgbtext.next();
                    tcgbimage.next();
                    number++;

                    if (tData.size() != 0) {
                        // Name and amount are wrapped in colored link markup and combined with the
                        // fixed text, then rendered through Html.fromHtml.
                        String nameHtml = "<font color='#1468a3'><a style=\"text-decoration:none;\" href='toName'>" + tData.get(number % tData.size()).nickname + "</font> </a>";
                        String amountHtml = "<font color='#1468a3'><a style=\"text-decoration:none;\" href='toName'>" + tData.get(number % tData.size()).getAllAmout() + " </a></font>";
                        tcgbtext.setText(Html.fromHtml(nameHtml + "收到了" + amountHtml + "元"));

                        // The avatar is loaded only while the view still exists; late ticks after
                        // onDestroyView skip it.
                        if (!isViewDestroyed) {
                            tcgbimage.setUrl(tData.get(number % tData.size()).head);

                        }

                    }
                    break;
                case 4:
                    // Skipped when the fragment is detached, because Glide is bound to getContext.
                    // tp is always set before this message is sent.
                    if (getActivity() == null) break;
                    Log.e("tplist.size()", tp.getTopicsmall() + "");
                    Glide.with(getContext())
                            .load(tp.getTopicsmall())
                            .into(iv_ht);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Assigned in onCreateView along with the other views.
     */
    private LinearLayout ll_head;
}
