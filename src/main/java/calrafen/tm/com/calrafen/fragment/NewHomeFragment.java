/*
 * Builds a home screen with an advertisement banner, a header holding order counters and a ripple
 * animation, and a paged list of demand entries loaded over HTTP. Starting the pull-to-refresh
 * makes its listener reset pageNo to 1 and call getDemandInfo after a 2-second delay, and
 * load-more increments pageNo the same way. Responses replace or extend mData before the adapter
 * is notified. Banner entries are fetched separately into mBData and applied through mHandler. The
 * public desc, changeMoneyRewardQuery and changeSkuTypeId setters change query fields and restart
 * the refresh, while updateView writes the counters.
 */
package calrafen.tm.com.calrafen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.skyfishjy.library.RippleBackground;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.NewFwOrderActivity;
import calrafen.tm.com.calrafen.activity.NewMainActivity;
import calrafen.tm.com.calrafen.activity.QZOrderActivity;
import calrafen.tm.com.calrafen.activity.ReleaseXQActivity;
import calrafen.tm.com.calrafen.activity.xiuqu.NewXiuQiuActivity;
import calrafen.tm.com.calrafen.adapter.FenLeiListAdapter;
import calrafen.tm.com.calrafen.httpCallback.getSkuTypeListCallback;
import calrafen.tm.com.calrafen.httpCallback.mGetDemandInfoCallback;
import calrafen.tm.com.calrafen.model.JiNengModel;
import calrafen.tm.com.calrafen.model.NetworkImageHolderView;
import calrafen.tm.com.calrafen.model.getSkuTypeListModel;
import calrafen.tm.com.calrafen.views.RoundTextView;

/**
 * Serves as the click listener for the two order rows, the back-to-top button and the header's
 * center image; onClick tells them apart by view id.
 */
public class NewHomeFragment extends Fragment implements View.OnClickListener {

    private ListView lv_new_home;
    private TwinklingRefreshLayout prv_fl;
    private ImageView iv_up,centerImage;
    private ConvenientBanner convenientBanner;
    private FenLeiListAdapter mAdapter;
    private CalraFenApplication app;
    private RoundTextView rtv_qz,rtv_fw;
    private RelativeLayout rl_qzdd,rl_fwdd;
    private RippleBackground rippleBackground;
    private TextView tv_countTech;

    /**
     * Demand rows handed to mAdapter; this list is only cleared and appended to, never reassigned,
     * and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<JiNengModel> mData = new ArrayList<>();
    /**
     * Banner entries; cleared and refilled on each non-null advertisement response before mHandler
     * is signalled, and read again by the banner click listener.
     */
    private ArrayList<getSkuTypeListModel> mBData = new ArrayList<>();
    /**
     * One-based page sent to the server: set to 1 on refresh, incremented on load-more, and
     * decremented again when a load-more request fails, so the next attempt asks for the same
     * page.
     */
    private int pageNo = 1;
    private int pageSize = 20;


    /**
     * The three filter fields are sent with every demand request; desc and changeMoneyRewardQuery
     * each put the other sort field back to its default, so only one sort is applied at a time.
     */
    private String descInfo = "9";
    private String skuTypeId = "9";
    private String moneyRewardQuery ="0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object holds shared state: this sets its info type to 0, and
        // getDemandInfo later reads latitude and location from the same info object.
        app = (CalraFenApplication) getActivity().getApplication();
        app.getInfo().type = 0;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newhome,null);
        prv_fl = (TwinklingRefreshLayout) view.findViewById(R.id.prv_fl);
        lv_new_home = (ListView) view.findViewById(R.id.lv_new_home);
        iv_up = (ImageView) view.findViewById(R.id.iv_up);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);// 轮播图

        rl_qzdd = (RelativeLayout) view.findViewById(R.id.rl_qzdd);
        rl_fwdd = (RelativeLayout) view.findViewById(R.id.rl_fwdd);

        rtv_qz = (RoundTextView) view.findViewById(R.id.rtv_qz);
        rtv_fw = (RoundTextView) view.findViewById(R.id.rtv_fw);

        // The header is a separate layout added to the list, so it takes adapter position 0 and
        // every data row sits one position later.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_home,null);

        centerImage = (ImageView) headView.findViewById(R.id.centerImage);
        rippleBackground= (RippleBackground) headView.findViewById(R.id.content);
        tv_countTech= (TextView) headView.findViewById(R.id.tv_countTech);

        centerImage.setOnClickListener(this);

        iv_up.setOnClickListener(this);
        rl_qzdd.setOnClickListener(this);
        rl_fwdd.setOnClickListener(this);
        // Added before setAdapter, the order that older ListView versions require for header
        // views.
        lv_new_home.addHeaderView(headView);
        mAdapter = new FenLeiListAdapter(getActivity().getApplicationContext(),mData );
        lv_new_home.setAdapter(mAdapter);
        // 列表点击事件跳转（位置0为列表头）
        lv_new_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so data rows map to position - 1; for example, tapping
                // position 3 opens mData.get(2).
                if(position > 0) {
                    // Only rows whose status is "0" open the detail screen; any other status shows
                    // a short toast instead.
                    if("0".equals(mData.get(position - 1).status)) {
                        // Every shown field of the row is copied into extras, with latitude and
                        // location passed under the keys "xqlatitude" and "xqlocation".
                        Intent intent = new Intent(getActivity(), NewXiuQiuActivity.class);
                        intent.putExtra("demandId", mData.get(position - 1).demandId);
                        intent.putExtra("endTime", mData.get(position - 1).endTime);
                        intent.putExtra("myService", mData.get(position - 1).myService);
                        intent.putExtra("head", mData.get(position - 1).head);
                        intent.putExtra("nickname", mData.get(position - 1).nickname);
                        intent.putExtra("sex", mData.get(position - 1).sex);
                        intent.putExtra("age", mData.get(position - 1).age);
                        intent.putExtra("skuTypeName", mData.get(position - 1).skuTypeName);
                        intent.putExtra("demandAddress", mData.get(position - 1).demandAddress);
                        intent.putExtra("demandDetails", mData.get(position - 1).demandDetails);
                        intent.putExtra("xqlatitude", mData.get(position - 1).latitude);
                        intent.putExtra("xqlocation", mData.get(position - 1).location);
                        intent.putExtra("moneyReward", mData.get(position - 1).moneyReward);
                        intent.putExtra("imageOne", mData.get(position - 1).imageOne);
                        intent.putExtra("imageTwo", mData.get(position - 1).imageTwo);
                        intent.putExtra("imageThree", mData.get(position - 1).imageThree);
                        intent.putExtra("imageFour", mData.get(position - 1).imageFour);
                        intent.putExtra("imageFive", mData.get(position - 1).imageFive);
                        intent.putExtra("imageSix", mData.get(position - 1).imageSix);
                        intent.putExtra("imageSeven", mData.get(position - 1).imageSeven);
                        intent.putExtra("imageEight", mData.get(position - 1).imageEight);
                        intent.putExtra("imageNine", mData.get(position - 1).imageNine);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity().getApplicationContext(),"此需求已过期",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        lv_new_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem is 0 while the header is on screen; the cast requires the host
                // activity to be NewMainActivity, whose right-hand text and icon are swapped.
                if (firstVisibleItem == 0) {
                    ((NewMainActivity) getActivity()).tv_right.setVisibility(View.GONE);
                    ((NewMainActivity) getActivity()).iv_right.setVisibility(View.VISIBLE);
                } else {
                    ((NewMainActivity) getActivity()).iv_right.setVisibility(View.GONE);
                    ((NewMainActivity) getActivity()).tv_right.setVisibility(View.VISIBLE);
                }
            }
        });
        prv_fl.setFloatRefresh(true);
        ProgressLayout header = new ProgressLayout(getActivity());
        prv_fl.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        prv_fl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The Handler is created inside the refresh callback and posts to that thread's
                // looper; the request is only sent after the 2000 ms delay.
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
                        // The page is advanced before the request, and the error callback undoes
                        // this increment.
                        pageNo++;
                        getDemandInfo();
                    }
                }, 2000);
            }
        });
        return view;
    }

    /**
     * 开始刷新列表
     */
    @Override
    public void onStart() {
        super.onStart();
        // startRefresh fires the onRefresh listener, which loads page 1 after the delay; the
        // banner list is fetched again on each onStart.
        prv_fl.startRefresh();
        getAdvertisementList();
    }

    /**
     * 开始轮播图自动播放
     */
    @Override
    public void onResume() {
        super.onResume();
        // The banner advances every 5000 ms while the fragment is resumed, and onStop halts the
        // turning and the ripple.
        convenientBanner.startTurning(5000);
        rippleBackground.startRippleAnimation();//开始扫描动画
    }

    /**
     * 停止轮播图自动播放
     */
    @Override
    public void onStop() {
        super.onStop();
        convenientBanner.stopTurning();
        rippleBackground.stopRippleAnimation();//停止扫描动画
    }

    /**
     * 获取广告列表
     */
    private void getAdvertisementList(){
        OkHttpUtils
                .get()
                .url("https://app.demo-service.example/palm/getAdvertisementList.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .build()
                .execute(new getSkuTypeListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback may arrive after the fragment has left its activity; in
                        // that case it returns without touching any views.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<getSkuTypeListModel> response, int id) {
                        if (getActivity() == null) return;
                        if(response==null){
                            Toast.makeText(getActivity(),"请求失败",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            mBData.clear();
                            mBData.addAll(response);
                            // Message 0 makes mHandler rebuild the banner pages from the freshly
                            // filled mBData.
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * 获取需求列表
     */
    private void getDemandInfo(){
        OkHttpUtils
                .get()
                .url("https://app.demo-service.example/palm/getDemandInfo.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("pageNo", "" + pageNo)
                .addParams("pageSize", "" + pageSize)
                .addParams("skuTypeId", skuTypeId)
                .addParams("latitude", app.getInfo().latitude)
                .addParams("location", app.getInfo().location)
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type","")
                .addParams("descInfo",descInfo)
                .addParams("serviceWay","9")
                .addParams("sex","9")
                .addParams("moneyRewardQuery",moneyRewardQuery)
                .build()
                .execute(new mGetDemandInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // On page 1 only the refresh indicator is closed; otherwise pageNo is
                        // stepped back before closing load-more. For example, loading page 3 fails
                        // and pageNo returns to 2.
                        if(pageNo==1){
                            prv_fl.finishRefreshing();}
                        else{
                            pageNo--;
                            prv_fl.finishLoadmore();}
                    }

                    @Override
                    public void onResponse(ArrayList<JiNengModel> response, int id) {
                            // A null response leaves mData untouched but still closes whichever
                            // indicator is active.
                            if (response != null) {
                                // Page 1 replaces the list and later pages append; one refresh
                                // plus two load-mores at pageSize 20 holds up to 60 rows.
                                if (pageNo == 1) {
                                    mData.clear();
                                }
                                mData.addAll(response);
                                mAdapter.notifyDataSetChanged();
                            }
                        if (pageNo == 1) {
                            prv_fl.finishRefreshing();
                        } else {
                            prv_fl.finishLoadmore();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_qzdd:
                Intent intent = new Intent(getActivity(), QZOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fwdd: // 服务订单
                Intent fwOrderIntent = new Intent(getActivity(), NewFwOrderActivity.class);
                startActivity(fwOrderIntent);
                break;
            case R.id.iv_up:
                // Position 0 is the header, so this scrolls back to the very top of the list.
                lv_new_home.smoothScrollToPosition(0);
                break;
            case R.id.centerImage:
                Intent releaseIntent = new Intent(getActivity(), ReleaseXQActivity.class);
                startActivity(releaseIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 排序，并重置金额排序
     * @param descInfo
     */
    public void desc(String descInfo){
        // Sets the sort field, clears the money sort to "0" and restarts the refresh, which
        // reloads from page 1.
        this.descInfo = descInfo;
        moneyRewardQuery ="0";
        prv_fl.startRefresh();
    }

    /**
     * 按金额排序，并重置 descInfo
     * @param moneyRewardQuery
     */
    public void changeMoneyRewardQuery(String moneyRewardQuery){
        // Sets the money sort, puts descInfo back to "9" and restarts the refresh from page 1.
        this.moneyRewardQuery = moneyRewardQuery;
        descInfo = "9";
        prv_fl.startRefresh();
    }

    /**
     * 按类别筛选
     * @param skuTypeId
     */
    public void changeSkuTypeId(String skuTypeId){
        // Changes only the category filter; both sort fields keep their current values.
        this.skuTypeId = skuTypeId;
        prv_fl.startRefresh();
    }

    // 刷新数据
    public void updateView(String countTech,String countAllDemand,String countAllService){

        tv_countTech.setText(countTech);


        // The raw text is set first and then replaced by the parsed value when positive, so "007"
        // is shown as "7". Zero or a negative value hides the badge.
        rtv_qz.setText(countAllDemand);
        rtv_fw.setText(countAllService);


        int demandCount = 0;
        if(!countAllDemand.isEmpty()){
            demandCount = Integer.parseInt(countAllDemand);
        }
        if (demandCount > 0) {
            rtv_qz.setText("" + demandCount);//订单数量
            rtv_qz.setVisibility(View.VISIBLE);
        } else {
            rtv_qz.setVisibility(View.GONE);
        }
        int serviceCount = 0;
        if(!countAllService.isEmpty()){
            serviceCount = Integer.parseInt(countAllService);
        }
        if (serviceCount > 0) {
            rtv_fw.setText("" + serviceCount);//订单数量
            rtv_fw.setVisibility(View.VISIBLE);
        } else {
            rtv_fw.setVisibility(View.GONE);
        }

    }

    // 轮播图
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // setPages is called on every message 0, so each successful advertisement
                    // response replaces the banner pages, indicator and click listener.
                    convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, mBData)
                            .setPageIndicator(new int[]{R.mipmap.xxk_new_point, R.mipmap.xxk_point_pro})
                            //设置指示器的方向
                            .setPageIndicatorAlign
                                    (ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Only entries whose picUrl contains "http" open an
                                    // ACTION_VIEW intent; other entries ignore the tap.
                                    if (mBData.get(position).picUrl != null && mBData.get(position).picUrl.contains("http")) {
                                        Uri uri = Uri.parse(mBData.get(position).picUrl);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    }
                                }
                            });
                }

                break;
            default:
                break;
        }
    }
};
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending message 0 so no banner rebuild runs after destruction, then drops the
        // handler reference.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

}
