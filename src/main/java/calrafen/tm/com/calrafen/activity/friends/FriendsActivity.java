/*
 * Shows a paged feed of member circle posts in a pull-to-refresh list, and lets the user toggle a
 * like on a post. The list is backed by pdata, which pyquan fills page by page: pageNo decides
 * whether a response replaces the list (page 1) or is appended to it. A location client is set up
 * once in initView, and its fix writes the city and coordinates into the shared app info. The item
 * click handler stores the clicked index and the target like state in pos and change, and dianzan
 * then reads both. onCreate must run initView before onStart, because onStart uses the location
 * client and refresh layout that initView creates.
 */
package calrafen.tm.com.calrafen.activity.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.friendAdapter.FriendsListAdapter;
import calrafen.tm.com.calrafen.domain.friends.GetMemberCircle;
import calrafen.tm.com.calrafen.httpCallback.pyquanCallBack;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemClickListener;
import calrafen.tm.com.calrafen.views.sanban.RecycleViewDivider;

public class FriendsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private RecyclerView friendsnews;

    private CalraFenApplication app;
    private ImageView fdetailhead;
    private TextView fdetailname;
    private GetMemberCircle memberCircle;
    private LinearLayoutManager fLayoutManager;
    /**
     * This first instance is replaced in initView by one built over pdata, and the notify calls in
     * pyquan act on that replacement.
     */
    private FriendsListAdapter fAdapter = new FriendsListAdapter();
    private ImageView fabudongtai;
    private LocationClient mLocationClient;
    private String locationcity="";
    /**
     * Passed to the adapter in initView; pyquan clears or appends to this list and then notifies
     * the adapter so the rows follow it.
     */
    private ArrayList<GetMemberCircle> pdata = new ArrayList<GetMemberCircle>() ;
    private TwinklingRefreshLayout prv_fl;
    /**
     * A value of 1 means a refresh: pyquan's callbacks then clear the list first and close the
     * refresh header rather than the load-more footer. After two load-mores it is 3.
     */
    private int pageNo = 1;
    /**
     * Sent with every feed request as the number of posts per page.
     */
    private int pageSize = 20;
    private ArrayList<String> plistdata;
    private Boolean isselect;
    /**
     * Index of the last clicked post; dianzan looks up the post id with it, so it must be set
     * before that call.
     */
    private int pos;
    /**
     * Like state to send as the request type: "1" when the post currently shows "0", and "0" when
     * it shows "1".
     */
    private String change;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // Must be assigned before initView, which reads the nickname, avatar and location fields
        // from app info.
        app=(CalraFenApplication)this.getApplication();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls start on the client built in initView, then fetches the current pageNo and shows
        // the refresh header. pyquan's callback closes that header when pageNo is 1.
        mLocationClient.start();
        pyquan();
        prv_fl.startRefresh();
    }

    private void initView() {
        // The formatted time is only written to the log.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");//设置日期格式
        String t = df.format(new Date());
        Log.e("msg",t);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);

        tv_title.setText("朋友圈");
        tv_right.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        fdetailhead = (ImageView)findViewById(R.id.fdetailhead);
        fdetailname =(TextView)findViewById(R.id.fdetailname);
        fdetailname.setText(app.getInfo().nickName);
        // The avatar is loaded without animation and cropped to a circle.
        Glide.with(getApplicationContext()).load(app.getInfo().head).
            dontAnimate().bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(fdetailhead);

        //定位
            mLocationClient = new LocationClient(getApplicationContext());
            // Each fix stores the city and then writes the coordinates as strings into app info
            // before stopping the client.
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    locationcity = bdLocation.getCity();
                    // A missing city, whether null or the literal text "null", triggers another
                    // start call.
                    if (bdLocation.getCity() == null || bdLocation.getCity().equals("null")) {
                        mLocationClient.start();
                    }
                    // Latitude goes to latitude, and longitude goes to the field named location.
                    app.getInfo().latitude = bdLocation.getLatitude()+"";
                    app.getInfo().location = bdLocation.getLongitude()+"";
                    mLocationClient.stop();
                }
            });
            setLocationOption();
            mLocationClient.start();

        fabudongtai = (ImageView)findViewById(R.id.fabudongtai);
        fabudongtai.setOnClickListener(this);

        prv_fl=(TwinklingRefreshLayout)findViewById(R.id.prv_fl);
        prv_fl.setFloatRefresh(true);
        ProgressLayout headerView = new ProgressLayout(getApplicationContext());
        prv_fl.setHeaderView(headerView);
        headerView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        prv_fl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The Handler is created on the main thread, so the reload runs there after 2000
                // ms. Resetting pageNo to 1 makes the response replace the list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        pyquan();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNo is raised before the request, so going from 1 to 2 makes the
                        // response append and close the footer.
                        pageNo++;
                        pyquan();
                    }
                }, 2000);
            }
        });

        Log.e("initView: ",""+pdata.size());
        friendsnews = (RecyclerView)findViewById(R.id.friendsnews);
        fLayoutManager = new LinearLayoutManager(this);
        friendsnews.setLayoutManager(fLayoutManager);
        // The adapter is rebuilt over pdata, so list changes made in pyquan show once it is
        // notified.
        fAdapter = new FriendsListAdapter(pdata,this);
        friendsnews.setAdapter(fAdapter);
        friendsnews.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.grayc)));
        friendsnews.setNestedScrollingEnabled(false);
        friendsnews.setItemAnimator(new DefaultItemAnimator());
        fAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on the like control inside a row are handled; taps anywhere else in
                // the row do nothing.
                if (view.getId() != R.id.dianzan)
                    return;
                Log.e("onItemClick: ",pdata.get(position).getPraise()+"--"+position+"---"+pdata.get(position).getChange());
                pos = position;
                // The two checks read the post's own state, which is not changed here, so at most
                // one runs: "0" sends "1", "1" sends "0", and any other value sends nothing.
                if (pdata.get(position).getChange().equals("0")) {
                    change = "1" ;
                    dianzan();
                }
                if (pdata.get(position).getChange().equals("1"))
                {
                    change = "0" ;
                    dianzan();
                    Log.e("activity", "11" + pdata.get(position).getPraise() + "--" + position + "---" + pdata.get(position).getChange());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. Publish opens the posting screen and finishes this one, so it is
        // not kept behind that screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fabudongtai:
                Intent intent2 = new Intent(FriendsActivity.this,Friends_DongtaiActivity.class);
                startActivity(intent2);
                finish();
                break;

        }
    }
    /**
     * 定位管理类的参数设置
     */
    private void setLocationOption(){
        // A scan span of 0 asks for a single fix. Coordinates come back in bd09ll, and address
        // info is requested so that getCity can be filled.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式为高精度
        option.setCoorType("bd09ll"); //设置返回的定位结果坐标系
        option.setScanSpan(0); //设置发起定位请求的间隔
        option.setIsNeedAddress(true); //需要地址信息
        option.setOpenGps(true); //使用gps
        option.setLocationNotify(true); //gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true); //需要位置语义化结果
        option.setIsNeedLocationPoiList(true); //需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    /**
     * Fetches one page of the feed as a GET request, sending the lowercased app key, memberId and
     * tokening from stored preferences, along with pageNo and pageSize. pyquanCallBack hands the
     * parsed page to onResponse as a list.
     */
    private void pyquan() {
        OkHttpUtils.get()
                .url("https://app.example/palm/getMemberCircle.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("pageNo",""+pageNo)
                .addParams("pageSize",""+pageSize)


                .build()
                .execute(new pyquanCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("onError",call+"-----"+e.toString()+"----"+String.valueOf(id));
                        if (getApplication()!=null)
                            Toast.makeText(getApplication().getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        // On failure the indicator that matches the current mode is closed, so the
                        // header or footer does not spin forever.
                        if (pageNo==1)
                            prv_fl.finishRefreshing();
                        else
                            prv_fl.finishLoadmore();
                    }

                    @Override
                    public void onResponse(ArrayList<GetMemberCircle> response, int id) {
                        // A null response leaves the list unchanged, but the indicator is still
                        // closed below.
                        if (null!=response){
                            // A first-page response of 20 posts replaces the list; a page-2
                            // response of 20 posts makes it 40.
                            if (pageNo==1)
                                pdata.clear();
                            pdata.addAll(response);
                            fAdapter.notifyDataSetChanged();
                            Log.e("onResponse: ","add");
                        }
                        if (pageNo==1) {
                            prv_fl.finishRefreshing();
                            Log.e("onResponse: ", "fresh");
                        }
                        else {
                            prv_fl.finishLoadmore();
                            Log.e("onResponse: ", "loadmore");
                        }
                    }
                });

    }

    /**
     * Sends the like toggle for the post at pos, with type set from change and a fixed state of
     * "2". Neither pdata nor the adapter is updated here, so the like state shown only changes
     * after the next fetch.
     */
    public void dianzan() {
        Log.e("dianzan: ",""+ change);
        OkHttpUtils.get()
                .url("https://app.example/palm/memberPraise.html")
                .addParams("sourceMobile","android")
                .addParams("token",CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("id",pdata.get(pos).getId())
                .addParams("state","2")
                .addParams("type",change)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read as a string, and onResponse below ignores it.
                        return response.body().string();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only shows a toast; pos and change keep their values until the
                        // next click.
                        if (getApplicationContext()!=null)
                            Toast.makeText(getApplicationContext().getApplicationContext(), "网络异常dianzan", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });
    }
}
