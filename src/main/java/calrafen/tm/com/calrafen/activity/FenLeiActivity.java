/*
 * Shows a paged list of either demand entries or skill entries for one category, chosen by the
 * application-wide type (0 or 1), with pull-to-refresh, load-more and three drop-down filters.
 * onCreate reads the intent extras, binds the views, installs the adapter over mData, loads page 1
 * and wires refresh and load-more; these reset or advance pageNo and then call getDemandInfo or
 * getTechnicalInfo. Both loaders send the current filter fields, append results to the shared
 * mData and end the refresh or load-more indicator by testing whether pageNo is 1. The header tabs
 * open popups that are built on first use; picking options changes the filter fields and reloads
 * from page 1. Row clicks open a detail screen, and returning from a demand detail with result
 * code 0 reloads the list.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.xiuqu.NewXiuQiuActivity;
import calrafen.tm.com.calrafen.adapter.FenLeiListAdapter;
import calrafen.tm.com.calrafen.adapter.PopListAdapter;
import calrafen.tm.com.calrafen.httpCallback.JiNengListCallBack;
import calrafen.tm.com.calrafen.httpCallback.mGetDemandInfoCallback;
import calrafen.tm.com.calrafen.model.JiNengModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

/**
 * Implements OnClickListener so that one onClick handles the back button, the three header tabs
 * and the option buttons inside the filter popup, all of which register this activity as their
 * listener.
 */
public class FenLeiActivity extends AppCompatActivity implements View.OnClickListener {


    private ListView lv_fl;
    private ImageView iv_back;
    private TextView title;
    /**
     * Wraps the list and drives both pull-down refresh and pull-up load-more; after each request
     * the loaders must call finishRefreshing or finishLoadmore on it, chosen by whether pageNo is
     * 1.
     */
    private TwinklingRefreshLayout prv_fl;

    //头布局----------------------
    private RelativeLayout rl_zxfb;
    /**
     * Header tabs: rl_sx opens the filter popup and rl_fwfs the service-way popup, next to rl_zxfb
     * above, which opens the sort popup.
     */
    private RelativeLayout rl_sx;
    private RelativeLayout rl_fwfs;

    private TextView tv_zxfb;
    private ImageView iv_zxfb;

    private TextView tv_sx;
    private ImageView iv_sx;

    private TextView tv_fwfs;
    private ImageView iv_fwfs;

    private LinearLayout ll_meun;
    private TextView tv_zw;
    private View v_line;
    /**
     * Each tab keeps two flags. The first (oneShow, twoShow, threeShow) is cleared by its popup's
     * dismiss listener. The second (the …Show2 flags) flips on every click of its tab, so a click
     * made while it is true only clears it and opens nothing.
     */
    private Boolean oneShow = false;//第一次展开的状态标识
    private Boolean oneShow2 = false;//第二次点击的状态标识
    private Boolean twoShow = false;//第一次展开的状态标识
    private Boolean twoShow2 = false;//第二次点击的状态标识
    private Boolean threeShow = false;//第一次展开的状态标识
    private Boolean threeShow2 = false;//第二次点击的状态标识
    private FenLeiListAdapter mAdapter;

    /**
     * Title text taken from the "name" extra; stays empty when the extra is absent.
     */
    private String name = "";

    /**
     * 1-based page to request. Refresh, filter changes and reloads set it to 1, load-more
     * increments it, and a failed load-more decrements it again. Every callback tests pageNo == 1
     * to choose finishRefreshing over finishLoadmore.
     */
    private int pageNo = 1;
    /**
     * Sent as the page size with every request of both list types.
     */
    private int pageSize = 20;
    /**
     * Backing list of mAdapter, shared by both loaders, which append to it; every page-1 path
     * clears it first so that rows are not duplicated.
     */
    private ArrayList<JiNengModel> mData = new ArrayList<>();
    /**
     * Category id from the "skuTypeId" extra, sent with every request; it stays null when the
     * extra is absent.
     */
    private String skuTypeId;
    /**
     * Labels for the sort popup; the chosen label, not its index, is mapped to descInfo, so
     * reordering the labels does not change what each one sends.
     */
    private ArrayList<String> mSortData = new ArrayList<>();
    /**
     * Built lazily on first opening and reused after that: pop1 for sort, pop2 for the filter and
     * pop3 for service way.
     */
    private PopupWindow pop1;
    private PopupWindow pop2;
    private PopupWindow pop3;
    /**
     * Index last chosen in the sort popup, passed to that popup's adapter through setSelect to
     * mark the row.
     */
    private int p1 = 0;
    private int p2 = 0;
    /**
     * Labels for the service-way popup, mapped by text to serviceWay.
     */
    private ArrayList<String> mServiceWayData = new ArrayList<>();
    private boolean flag = false;
    /**
     * Index last chosen in the service-way popup, passed to its adapter through setSelect.
     */
    private int p3 = 0;
    /**
     * Read once from the application info in onCreate. Every choice of endpoint, popup layout and
     * detail screen tests it, and a value other than 0 or 1 loads nothing.
     */
    private int type = 0; //0表示需求列表；1表示技能列表

    //下来列表接口的数据
    private String descInfo = "9";//排序：1-最新发布，2-距离最近，3-人气最高，9-智能排序
    /**
     * Service-way filter: 9 for 不限, 0 for 线上服务 and 1 for 线下服务, set from the popup label and sent
     * as a string.
     */
    private int serviceWay = 9;
    /**
     * Sex filter: 9 from tv_sex_bx (also the reset value), 1 from tv_sex_nan and 2 from tv_sex_nv.
     */
    private int sex = 9;
    /**
     * Set to "9" by the tv_jnrz_bx option and reset, to "Y" by tv_jnrz_yrz and to "N" by
     * tv_jnrz_wrz; sent only with skill requests.
     */
    private String isJnCertification = "9";//是否技能认证
    /**
     * Set to "9" by tv_rz_bx and reset, to "Y" by tv_rz_sfrz and to "N" by tv_rz_yrz; sent only
     * with skill requests.
     */
    private String isMbCertification = "9";//是否实名认证
    /**
     * Option views inside the filter popup stay null until that popup is first built. For type 0
     * only the three sex views are looked up, so the certification views remain null there.
     */
    private TextView tv_rz_bx;
    private TextView tv_sex_bx;
    private TextView tv_jnrz_bx;

    private TextView tv_sex_nan;
    private TextView tv_sex_nv;
    private TextView tv_rz_sfrz;
    private TextView tv_rz_yrz;
    private TextView tv_jnrz_yrz;
    private TextView tv_jnrz_wrz;
    /**
     * Supplies type, location and stored preferences; it is assigned first in onCreate because
     * type and every request read it.
     */
    private CalraFenApplication app;
    /**
     * Sent only with demand requests; nothing in this class changes it from "0".
     */
    private String moneyRewardQuery = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_lei);
        // Must be set before type is read below and before the first request reads location and
        // preferences.
        app = (CalraFenApplication) getApplication();
        // Copied once, so later changes to the application's type do not affect this screen until
        // it is recreated.
        type = app.getInfo().type;
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        if (getIntent().hasExtra("skuTypeId")) {
            skuTypeId = getIntent().getStringExtra("skuTypeId");
        }
        // Only logs a missing category; the requests below still go out with skuTypeId as it is.
        if (skuTypeId == null || skuTypeId.equals("")) {
            Log.e("onCreate: ", "is null");
        }
        // The insertion order sets the row order in the popups; the click handlers compare labels,
        // not positions.
        mSortData.add("最新发布");
        mSortData.add("智能排序");
        mSortData.add("距离最近");
        mSortData.add("人气最高");
        mServiceWayData.add("不限");
        mServiceWayData.add("线上服务");
        mServiceWayData.add("线下服务");

        // Views must be bound before setData, which uses rl_zxfb and lv_fl, and before the refresh
        // layout is configured below.
        initeView();


        // Installs the adapter before the first request so that the response has an adapter to
        // notify.
        setData();
        //自动加载
        pageNo = 1;
        // Initial load: with pageNo at 1 the callback ends with finishRefreshing.
        mData.clear();
        //实现自动加载获取数据
        if (type == 1) {
            getTechnicalInfo();
        } else if (type == 0) {
            getDemandInfo();
        }

        //上拉加载，下拉刷新
        prv_fl.setFloatRefresh(true);
        // Progress header cycles through the four system colours while refreshing.
        ProgressLayout header = new ProgressLayout(this);
        prv_fl.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        prv_fl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Both handlers wait 2000 ms before requesting, so the indicator shows for at
                // least two seconds even when the reply is fast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the rows before the request so the list empties at once; the
                        // callback then sees pageNo 1 and ends refreshing.
                        pageNo = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        //实现下拉刷新获取数据
                        if (type == 1) {
                            getTechnicalInfo();
                        } else if (type == 0) {
                            getDemandInfo();
                        }
                        Log.e("run1", "test1");
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances the page before requesting; on failure the error callback steps
                        // it back, so going from 2 to 3 and failing leaves 2 and the next pull
                        // asks for 3 again.
                        pageNo++;
                        //上拉加载更多获取数据
                        if (type == 1) {
                            getTechnicalInfo();
                        } else if (type == 0) {
                            getDemandInfo();
                        }
                        Log.e("run2", "test2");

                    }
                }, 2000);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //需求列表的接口
    private void getDemandInfo() {
        // Sends the current paging, category, location, member and filter fields as GET
        // parameters, so a filter must be changed before this is called. token is the application
        // key in lower case; tokening and memberId come from stored preferences.
        OkHttpUtils
                .get()
                .url("https://api.example/palm/getDemandInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .addParams("skuTypeId", skuTypeId)
                .addParams("latitude", app.getInfo().latitude)
                .addParams("location", app.getInfo().location)
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type", "0")
                .addParams("descInfo", descInfo)
                .addParams("serviceWay", "" + serviceWay)
                .addParams("sex", "" + sex)
                .addParams("moneyRewardQuery", moneyRewardQuery)
                .build()
                .execute(new mGetDemandInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure it shows a toast and then ends whichever indicator pageNo
                        // implies.
                        if (getApplicationContext() != null)
                            Toast.makeText(FenLeiActivity.this.getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        if (pageNo == 1) {
                            prv_fl.finishRefreshing();
                        } else {
                            prv_fl.finishLoadmore();
                            // Rolls back the increment made by load-more, e.g. from 4 to 3, so the
                            // failed page is requested again next time.
                            pageNo--;
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<JiNengModel> response, int id) {
                        Log.e("onResponse: ", pageNo +","+pageSize+","+app.getInfo().latitude+","+ app.getInfo().location+","+app.getSp().getString("memberId"));

                        // A null response leaves the rows as they are but still ends the indicator
                        // below.
                        if (response != null) {
                            // A page-1 reply replaces the rows even if the caller did not clear
                            // them.
                            if (pageNo == 1) {
                                mData.clear();
                            }

                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                            Log.e("onResponse: ", "add");

                        }
                        // pageNo 1 means a first load, refresh or filter reload; any other page
                        // was a load-more.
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

    //技能列表的接口
    private void getTechnicalInfo() {
        // Same paging, location and filter parameters as getDemandInfo plus the two certification
        // flags, without moneyRewardQuery.
        OkHttpUtils
                .get()
                .url("https://api.example/palm/getTechnicalInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", "" + pageSize)
                .addParams("skuTypeId", skuTypeId)
                .addParams("latitude", app.getInfo().latitude)
                .addParams("location", app.getInfo().location)
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type", "0")
                .addParams("descInfo", "" + descInfo)
                .addParams("serviceWay", "" + serviceWay)
                .addParams("sex", "" + sex)
                .addParams("isMbCertification", isMbCertification)
                .addParams("isJnCertification", isJnCertification)
                .build()
                .execute(new JiNengListCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same failure handling as the demand loader: toast, end the indicator,
                        // and roll pageNo back after a failed load-more.
                        Toast.makeText(FenLeiActivity.this.getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        if (pageNo == 1) {
                            prv_fl.finishRefreshing();
                        } else {
                            prv_fl.finishLoadmore();
                            pageNo--;
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<JiNengModel> response, int id) {
                        flag = false;
                        // Appends the response as it is; every page-1 call path in this class
                        // clears mData beforehand.
                        mData.addAll(response);
                        mAdapter.notifyDataSetChanged();
                        // Ends refresh for page 1 and load-more for later pages.
                        if (pageNo == 1) {
                            prv_fl.finishRefreshing();
                        } else {
                            prv_fl.finishLoadmore();
                        }
                    }
                });
    }

    //设置数据的方法
    private void setData() {
        // The sort tab is shown only for the skill list (type 1), so the sort popup can only be
        // opened there.
        if (type == 1) {
            rl_zxfb.setVisibility(View.VISIBLE);
        } else if (type == 0) {
            rl_zxfb.setVisibility(View.GONE);
        }

        // Built once over mData; loaders change mData and call notifyDataSetChanged instead of
        // replacing the adapter.
        mAdapter = new FenLeiListAdapter(FenLeiActivity.this.getApplicationContext(), mData);
        lv_fl.setVisibility(View.VISIBLE);
        lv_fl.setAdapter(mAdapter);
        // position indexes mData. Skill rows open the skill detail with its id and type name.
        // Demand rows pass their display fields, coordinates and nine image fields as extras and
        // start with request code 0, which onActivityResult handles.
        lv_fl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 1) {

                    Intent intent = new Intent(FenLeiActivity.this, SkilsDetailsActivity.class);
                    intent.putExtra("technicalId", mData.get(position).technicalId);
                    intent.putExtra("typeName", mData.get(position).typeName);
                    startActivity(intent);
                } else if (type == 0) {
                    Intent intent = new Intent(FenLeiActivity.this, NewXiuQiuActivity.class);
                    intent.putExtra("demandId", mData.get(position).demandId);
                    intent.putExtra("head", mData.get(position).head);
                    intent.putExtra("nickname", mData.get(position).nickname);
                    intent.putExtra("sex", mData.get(position).sex);
                    intent.putExtra("age", mData.get(position).age);
                    intent.putExtra("skuTypeName", mData.get(position).skuTypeName);
                    intent.putExtra("moneyReward", mData.get(position).moneyReward);
                    intent.putExtra("endTime", mData.get(position).endTime);
                    intent.putExtra("demandAddress", mData.get(position).demandAddress);
                    Log.e("onItemClick: ", mData.get(position).demandAddress+"");
                    intent.putExtra("demandDetails", mData.get(position).demandDetails);
                    // The row's coordinates travel under the keys xqlatitude and xqlocation.
                    intent.putExtra("xqlatitude", mData.get(position).latitude);
                    intent.putExtra("xqlocation", mData.get(position).location);
                    //图片url
                    intent.putExtra("imageOne", mData.get(position).imageOne);
                    intent.putExtra("imageTwo", mData.get(position).imageTwo);
                    intent.putExtra("imageThree", mData.get(position).imageThree);
                    intent.putExtra("imageFour", mData.get(position).imageFour);
                    intent.putExtra("imageFive", mData.get(position).imageFive);
                    intent.putExtra("imageSix", mData.get(position).imageSix);
                    intent.putExtra("imageSeven", mData.get(position).imageSeven);
                    intent.putExtra("imageEight", mData.get(position).imageEight);
                    intent.putExtra("imageNine", mData.get(position).imageNine);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    /**
     * Binds the header, list and tab views and routes their clicks to onClick; the popup option
     * views are bound later, in showFilterPopup.
     */
    private void initeView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        lv_fl = (ListView) findViewById(R.id.lv_fl);
        prv_fl = (TwinklingRefreshLayout) findViewById(R.id.prv_fl);
        tv_zw = (TextView) findViewById(R.id.tv_zw);


        rl_zxfb = (RelativeLayout) findViewById(R.id.rl_zxfb);
        rl_sx = (RelativeLayout) findViewById(R.id.rl_sx);
        rl_fwfs = (RelativeLayout) findViewById(R.id.rl_fwfs);

        tv_zxfb = (TextView) findViewById(R.id.tv_zxfb);
        iv_zxfb = (ImageView) findViewById(R.id.iv_zxfb);

        tv_sx = (TextView) findViewById(R.id.tv_sx);
        iv_sx = (ImageView) findViewById(R.id.iv_sx);

        tv_fwfs = (TextView) findViewById(R.id.tv_fwfs);
        iv_fwfs = (ImageView) findViewById(R.id.iv_fwfs);

        ll_meun = (LinearLayout) findViewById(R.id.ll_meun);
        v_line = findViewById(R.id.v_line);

        // Sets the title from the "name" extra, which onCreate reads before calling this method.
        title.setText(name);

        iv_back.setOnClickListener(this);
        rl_zxfb.setOnClickListener(this);
        rl_sx.setOnClickListener(this);
        rl_fwfs.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // One switch serves the tabs, the back button and the filter options, since all of them
        // register this activity as listener.
        switch (view.getId()) {
            // Sort tab. First click: oneShow2 goes from false to true and oneShow from false to
            // true, and the popup opens. Next click: oneShow2 goes back to false and nothing
            // opens. A later click opens it again once the dismiss listener has cleared oneShow.
            case R.id.rl_zxfb:
                if (!oneShow2) {
                    oneShow2 = true;//标识为true表示被点击过了
                    // Clears the other tabs' click flags so that a first click on them is not
                    // taken as a second.
                    threeShow2 = false;
                    twoShow2 = false;
                    //第一次点击则出现
                    if (!oneShow) {
                        oneShow = true;
                        // Highlights this tab in orange with an up arrow and resets the other two
                        // to black with down arrows.
                        tv_zxfb.setTextColor(Color.parseColor("#FFA500"));
                        tv_fwfs.setTextColor(Color.parseColor("#000000"));
                        tv_sx.setTextColor(Color.parseColor("#000000"));

                        iv_zxfb.setImageResource(R.mipmap.up);
                        iv_fwfs.setImageResource(R.mipmap.down);
                        iv_sx.setImageResource(R.mipmap.down);

                        showSortPopup(tv_zxfb);//去显示菜单
                    }
                } else {
                    oneShow2 = false;
                }
                break;
            // Filter tab: it uses the same two-flag toggle, but with twoShow2 and twoShow.
            case R.id.rl_sx:
                if (!twoShow2) {
                    threeShow2 = false;
                    oneShow2 = false;
                    twoShow2 = true;//标识为true表示被点击过了
                    //第一次点击则出现
                    if (!twoShow) {
                        tv_sx.setTextColor(Color.parseColor("#FFA500"));
                        tv_fwfs.setTextColor(Color.parseColor("#000000"));
                        tv_zxfb.setTextColor(Color.parseColor("#000000"));

                        iv_sx.setImageResource(R.mipmap.up);
                        iv_fwfs.setImageResource(R.mipmap.down);
                        iv_zxfb.setImageResource(R.mipmap.down);

                        showFilterPopup(tv_sx);//去显示菜单
                    } else {
                        // When twoShow is already set the tab only turns back to black text and no
                        // popup opens.
                        tv_sx.setTextColor(Color.parseColor("#000000"));

                    }
                } else {
                    twoShow2 = false;
                }
                break;
            // Service-way tab: same toggle through threeShow2 and threeShow, highlighting this tab
            // before the popup opens.
            case R.id.rl_fwfs:
                if (!threeShow2) {
                    threeShow2 = true;
                    oneShow2 = false;
                    twoShow2 = false;
                    if (!threeShow) {
                        threeShow = true;
                        tv_fwfs.setTextColor(Color.parseColor("#FFA500"));
                        tv_zxfb.setTextColor(Color.parseColor("#000000"));
                        tv_sx.setTextColor(Color.parseColor("#000000"));


                        iv_fwfs.setImageResource(R.mipmap.up);
                        iv_zxfb.setImageResource(R.mipmap.down);
                        iv_sx.setImageResource(R.mipmap.down);

                        showServiceWayPopup(tv_fwfs);//去显示菜单
                    }
                } else {
                    threeShow2 = false;
                }
                break;
            case R.id.iv_back:
                // Closes the screen; no result is set here.
                finish();
                break;


            //popupWondow上面的点击事件
            case R.id.tv_sex_bx:
                // Each option stores its filter value and marks itself orange and its siblings
                // black; the value is only sent when the popup's confirm button reloads.
                sex = 9;
                tv_sex_bx.setBackgroundResource(R.drawable.shape_orange_25_kx);
                tv_sex_nan.setBackgroundResource(R.drawable.shape_black2_25_kx);
                tv_sex_nv.setBackgroundResource(R.drawable.shape_black2_25_kx);
                break;
            case R.id.tv_sex_nan:
                sex = 1;
                tv_sex_nan.setBackgroundResource(R.drawable.shape_orange_25_kx);
                tv_sex_bx.setBackgroundResource(R.drawable.shape_black2_25_kx);
                tv_sex_nv.setBackgroundResource(R.drawable.shape_black2_25_kx);
                break;
            case R.id.tv_sex_nv:
                sex = 2;
                tv_sex_nv.setBackgroundResource(R.drawable.shape_orange_25_kx);
                tv_sex_nan.setBackgroundResource(R.drawable.shape_black2_25_kx);
                tv_sex_bx.setBackgroundResource(R.drawable.shape_black2_25_kx);
                break;
            // Member certification group: bx gives "9", sfrz gives "Y", yrz gives "N".
            case R.id.tv_rz_bx:
                isMbCertification = "9";
                tv_rz_bx.setBackgroundResource(R.drawable.shape_orange_25_kx);
                tv_rz_sfrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                tv_rz_yrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                break;
            case R.id.tv_rz_sfrz:
                isMbCertification = "Y";
                tv_rz_sfrz.setBackgroundResource(R.drawable.shape_orange_25_kx);
                tv_rz_bx.setBackgroundResource(R.drawable.shape_black2_25_kx);
                tv_rz_yrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                break;

            case R.id.tv_rz_yrz:
                isMbCertification = "N";
                tv_rz_yrz.setBackgroundResource(R.drawable.shape_orange_25_kx);
                tv_rz_sfrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                tv_rz_bx.setBackgroundResource(R.drawable.shape_black2_25_kx);
                break;
            //----------------------------------------------------------------------------------
            case R.id.tv_jnrz_bx:
                isJnCertification = "9";
                tv_jnrz_bx.setBackgroundResource(R.drawable.shape_orange_25_kx);
                tv_jnrz_wrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                tv_jnrz_yrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                break;
            case R.id.tv_jnrz_yrz:
                isJnCertification = "Y";
                tv_jnrz_yrz.setBackgroundResource(R.drawable.shape_orange_25_kx);
                tv_jnrz_bx.setBackgroundResource(R.drawable.shape_black2_25_kx);
                tv_jnrz_wrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                break;

            case R.id.tv_jnrz_wrz:
                isJnCertification = "N";
                tv_jnrz_wrz.setBackgroundResource(R.drawable.shape_orange_25_kx);
                tv_jnrz_yrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                tv_jnrz_bx.setBackgroundResource(R.drawable.shape_black2_25_kx);
                break;

        }
    }

    //删选框
    private void showFilterPopup(final TextView tv_sx) {
        //判断是否已经加载了此pop，如否，则去初始化
        if (pop2 == null) {
            //加载POP布局，未初始化pop的View
            if (type == 1) {
                // The skill list uses a layout with the sex group and both certification groups;
                // each lookup is guarded, so a field that is already bound is kept.
                View view1 = LayoutInflater.from(FenLeiActivity.this.getApplicationContext()).inflate(R.layout.pop_item_sx_skills, null);
                //通过POP的View找到对应的控件
                if (tv_sex_bx == null) {
                    tv_sex_bx = (TextView) view1.findViewById(R.id.tv_sex_bx);
                }
                if (tv_sex_nan == null) {
                    tv_sex_nan = (TextView) view1.findViewById(R.id.tv_sex_nan);
                }
                if (tv_sex_nv == null) {
                    tv_sex_nv = (TextView) view1.findViewById(R.id.tv_sex_nv);
                }
                if (tv_rz_bx == null) {
                    tv_rz_bx = (TextView) view1.findViewById(R.id.tv_rz_bx);
                }
                if (tv_rz_sfrz == null) {
                    tv_rz_sfrz = (TextView) view1.findViewById(R.id.tv_rz_sfrz);
                }
                if (tv_rz_yrz == null) {
                    tv_rz_yrz = (TextView) view1.findViewById(R.id.tv_rz_yrz);
                }

                if (tv_jnrz_bx == null) {
                    tv_jnrz_bx = (TextView) view1.findViewById(R.id.tv_jnrz_bx);
                }
                if (tv_jnrz_yrz == null) {
                    tv_jnrz_yrz = (TextView) view1.findViewById(R.id.tv_jnrz_yrz);
                }
                if (tv_jnrz_wrz == null) {
                    tv_jnrz_wrz = (TextView) view1.findViewById(R.id.tv_jnrz_wrz);
                }
                // Reset and confirm buttons exist only in the popup view and are wired here rather
                // than through onClick.
                TextView tv_chongzhi = (TextView) view1.findViewById(R.id.tv_chongzhi);
                TextView tv_sure = (TextView) view1.findViewById(R.id.tv_sure);

                // Reset restores all three groups to "9" and their default buttons to orange but
                // does not reload; only confirm reloads.
                tv_chongzhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sex = 9;
                        isJnCertification = "9";
                        isMbCertification = "9";
                        tv_rz_bx.setBackgroundResource(R.drawable.shape_orange_25_kx);
                        tv_rz_sfrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                        tv_rz_yrz.setBackgroundResource(R.drawable.shape_black2_25_kx);

                        tv_sex_bx.setBackgroundResource(R.drawable.shape_orange_25_kx);
                        tv_sex_nan.setBackgroundResource(R.drawable.shape_black2_25_kx);
                        tv_sex_nv.setBackgroundResource(R.drawable.shape_black2_25_kx);

                        tv_jnrz_wrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                        tv_jnrz_yrz.setBackgroundResource(R.drawable.shape_black2_25_kx);
                        tv_jnrz_bx.setBackgroundResource(R.drawable.shape_orange_25_kx);
                    }
                });

                // Confirm restarts from page 1 with the current filter values, then closes the
                // popup.
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageNo = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        getTechnicalInfo();
                        pop2.dismiss();
                    }
                });

                // Option clicks go to this activity's onClick, which holds the value mapping for
                // every option.
                tv_sex_bx.setOnClickListener(FenLeiActivity.this);
                tv_sex_nan.setOnClickListener(FenLeiActivity.this);
                tv_sex_nv.setOnClickListener(FenLeiActivity.this);

                tv_rz_bx.setOnClickListener(FenLeiActivity.this);
                tv_rz_sfrz.setOnClickListener(FenLeiActivity.this);
                tv_rz_yrz.setOnClickListener(FenLeiActivity.this);

                tv_jnrz_bx.setOnClickListener(FenLeiActivity.this);
                tv_jnrz_yrz.setOnClickListener(FenLeiActivity.this);
                tv_jnrz_wrz.setOnClickListener(FenLeiActivity.this);
                // pop2 is assigned once here and reused on later openings, so earlier selections
                // stay highlighted.
                pop2 = MyUtils.createPop(FenLeiActivity.this, view1);
            }else if (type == 0){
                // The demand list uses a layout with only the sex group, so confirm sends sex
                // together with the sort and service-way values already set.
                View view1 = LayoutInflater.from(FenLeiActivity.this.getApplicationContext()).inflate(R.layout.pop_item_sx_xuqiu, null);
                if (tv_sex_bx == null) {
                    tv_sex_bx = (TextView) view1.findViewById(R.id.tv_sex_bx);
                }
                if (tv_sex_nan == null) {
                    tv_sex_nan = (TextView) view1.findViewById(R.id.tv_sex_nan);
                }
                if (tv_sex_nv == null) {
                    tv_sex_nv = (TextView) view1.findViewById(R.id.tv_sex_nv);
                }
                //---------------------------------------------------

                TextView tv_chongzhi = (TextView) view1.findViewById(R.id.tv_chongzhi);
                TextView tv_sure = (TextView) view1.findViewById(R.id.tv_sure);

                tv_chongzhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets only sex, since this layout has no certification groups; no
                        // reload until confirm.
                        sex = 9;
                        tv_sex_bx.setBackgroundResource(R.drawable.shape_orange_25_kx);
                        tv_sex_nan.setBackgroundResource(R.drawable.shape_black2_25_kx);
                        tv_sex_nv.setBackgroundResource(R.drawable.shape_black2_25_kx);
                    }
                });

                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads demand entries from page 1 with the chosen sex, then closes the
                        // popup.
                        pageNo = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        getDemandInfo();
                        pop2.dismiss();
                    }
                });

                tv_sex_bx.setOnClickListener(FenLeiActivity.this);
                tv_sex_nan.setOnClickListener(FenLeiActivity.this);
                tv_sex_nv.setOnClickListener(FenLeiActivity.this);

                // Built once for the demand layout; its dismiss listener is attached below, the
                // same as for the skill layout.
                pop2 = MyUtils.createPop(FenLeiActivity.this, view1);
            }

            //重点（让popupwindow不抢夺焦点）
            MyUtils.setPopupWindowTouchModal(pop2, false);

            // On dismiss the tab returns to black text and a down arrow and twoShow is cleared; if
            // oneShow is still set, it clears oneShow and threeShow as well.
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_sx.setTextColor(Color.parseColor("#000000"));
                    iv_sx.setImageResource(R.mipmap.down);
                    twoShow = false;//影藏标识置为false，下次则可以正常使用
                    if (oneShow == true) {
                        oneShow = false;
                        threeShow = threeShow == true ? false : false;
                        pop2.dismiss();
                    }
                }
            });
        }

        //开始去展示pop
        pop2.showAsDropDown(v_line);
    }

    //选择服务方式的选择框
    private void showServiceWayPopup(final TextView tv_fwfs) {
        //判断是否已经加载了此pop，如否，则去初始化
        if (pop3 == null) {
            //加载POP布局，未初始化pop的View
            View view1 = LayoutInflater.from(FenLeiActivity.this.getApplicationContext()).inflate(R.layout.pop_item_zxfb, null);
            //通过POP的View找到对应的控件
            ListView lv_pop = (ListView) view1.findViewById(R.id.lv_pop);

            //通过lv的回调监听点击
            final PopListAdapter mpopAdapter = new PopListAdapter(mServiceWayData);
            // The adapter marks the selected row through setSelect; it starts with no call to
            // setSelect.
            lv_pop.setAdapter(mpopAdapter);
            // Picking a row marks it, closes the popup (its dismiss listener resets the tab),
            // shows the label on the tab and maps it to serviceWay, e.g. 线上服务 gives 0, then
            // reloads page 1 for the current list type.
            lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    p3 = position;
                    mpopAdapter.setSelect(p3);
                    mpopAdapter.notifyDataSetChanged();

                    pop3.dismiss();
                    tv_fwfs.setText(mServiceWayData.get(position));
                    // Matching by label text means a label not listed here leaves serviceWay
                    // unchanged.
                    if ("不限".equals(mServiceWayData.get(position))) {
                        serviceWay = 9;
                    } else if ("线上服务".equals(mServiceWayData.get(position))) {
                        serviceWay = 0;
                    } else if ("线下服务".equals(mServiceWayData.get(position))) {
                        serviceWay = 1;
                    }
                    //点击完开启刷新
                    mData.clear();
                    // Rows are cleared and the adapter notified before pageNo is reset and the
                    // request goes out, so the list empties right away.
                    mAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    if (type == 1) {
                        getTechnicalInfo();
                    } else if (type == 0) {
                        getDemandInfo();
                    }
                    Log.e("run3", "test3");
                }
            });
            //重点（让popupwindow不抢夺焦点）
            pop3 = MyUtils.createPop(FenLeiActivity.this, view1);
            MyUtils.setPopupWindowTouchModal(pop3, false);
            // On dismiss the tab resets and threeShow is cleared; if the sort popup's oneShow flag
            // is still set, it is cleared and pop1 is dismissed too.
            pop3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_fwfs.setTextColor(Color.parseColor("#000000"));
                    iv_fwfs.setImageResource(R.mipmap.down);
                    threeShow = false;
                    if (oneShow == true) {
                        oneShow = false;
                        pop1.dismiss();
                    }
                }
            });

        }

        //开始去展示pop
        pop3.showAsDropDown(v_line);

    }


    //排序选择框
    private void showSortPopup(final TextView tv) {
        //判断是否已经加载了此pop，如否，则去初始化
        if (pop1 == null) {
            //加载POP布局，未初始化pop的View
            View view1 = LayoutInflater.from(FenLeiActivity.this.getApplicationContext()).inflate(R.layout.pop_item_zxfb, null);
            //通过POP的View找到对应的控件
            ListView lv_pop = (ListView) view1.findViewById(R.id.lv_pop);

            //通过lv的回调监听点击
            final PopListAdapter mpopAdapter = new PopListAdapter(mSortData);
            // The same popup layout as the service-way menu, filled with the sort labels.
            lv_pop.setAdapter(mpopAdapter);
            // Picking a row marks it, closes the popup, shows the label on the tab and maps it to
            // descInfo, e.g. 距离最近 gives "2" and 智能排序 gives "9", then reloads page 1.
            lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    p1 = position;
                    mpopAdapter.setSelect(p1);
                    mpopAdapter.notifyDataSetChanged();

                    pop1.dismiss();
                    tv.setText(mSortData.get(position));
                    if ("最新发布".equals(mSortData.get(position))) {
                        descInfo = "1";
                    } else if ("智能排序".equals(mSortData.get(position))) {
                        descInfo = "9";
                    } else if ("距离最近".equals(mSortData.get(position))) {
                        descInfo = "2";
                    } else if ("人气最高".equals(mSortData.get(position))) {
                        descInfo = "3";
                    }
                    //点击完开启刷新
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    // Reloads skill entries only; the sort tab is visible just for type 1, as set
                    // in setData.
                    getTechnicalInfo();

                }
            });
            //重点（让popupwindow不抢夺焦点）
            pop1 = MyUtils.createPop(FenLeiActivity.this, view1);
            MyUtils.setPopupWindowTouchModal(pop1, false);
            // On dismiss the sort tab resets and oneShow is cleared; if threeShow is still set, it
            // is cleared and pop3 is dismissed as well.
            pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv.setTextColor(Color.parseColor("#000000"));
                    iv_zxfb.setImageResource(R.mipmap.down);
                    oneShow = false;
                    if (threeShow == true) {
                        threeShow = false;
                        pop3.dismiss();
                    }
                }
            });
        }

        //开始去展示pop
        pop1.showAsDropDown(v_line);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from opening a demand row. Result code 0 equals
        // Activity.RESULT_CANCELED, the default when the started screen sets no result, and it
        // triggers a full reload from page 1; other result codes leave the list unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 0:
                        // Same reset sequence as pull-down refresh: page 1, clear the rows,
                        // notify, then request for the current type.
                        pageNo = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        if (type == 1) {
                            getTechnicalInfo();
                        } else if (type == 0) {
                            getDemandInfo();
                        }
                        Log.e("run4", "test4");
                        break;

                    default:
                        break;
                }

                break;
        }
    }
}
