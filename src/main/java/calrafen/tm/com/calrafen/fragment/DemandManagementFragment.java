/*
 * Shows a paged list of demand entries that supports pull-to-refresh and load-more, fetched from
 * the getDemandInfo endpoint. When the view is created it starts a Baidu location request. The
 * location callback writes the coordinates into the application info object, sends the first page
 * request, and then stops the client. A refresh resets pageNo to 1 and a load-more raises it, each
 * after a 2-second delay. The response callback uses pageNo to decide whether to replace or append
 * to mData, then closes the matching refresh or load-more indicator. Tapping an entry whose status
 * is "0" opens NewXiuQiuActivity with that entry's fields.
 */
package calrafen.tm.com.calrafen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.WebActivity;
import calrafen.tm.com.calrafen.activity.xiuqu.NewXiuQiuActivity;
import calrafen.tm.com.calrafen.adapter.demandManageAdapter;
import calrafen.tm.com.calrafen.httpCallback.mGetDemandInfoCallback;
import calrafen.tm.com.calrafen.model.JiNengModel;

/**
 * 类说明：  需求管理页面
 */
public class DemandManagementFragment extends Fragment implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private ListView lv_xqgl;
    private demandManageAdapter mAdapter;
    private TwinklingRefreshLayout srl_xqgl;
    private CalraFenApplication app;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is then
     * notified, so assigning a new list here would cut it off from the adapter.
     */
    private ArrayList<JiNengModel> mData = new ArrayList<>();
    /**
     * Page index that starts at 1. Both request callbacks use pageNo == 1 to tell a refresh from a
     * load-more.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private LocationClient mLocationClient;
    /**
     * Both are empty strings until the first location fix arrives. location holds the longitude,
     * not a place name.
     */
    private String latitude = "", location = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demandmanagement, null);
        app = (CalraFenApplication) getActivity().getApplication();
        back = (ImageView) view.findViewById(R.id.iv_back);
        title = (TextView) view.findViewById(R.id.tv_title);
        srl_xqgl = (TwinklingRefreshLayout) view.findViewById(R.id.srl_xqgl);
        srl_xqgl.startRefresh();
        srl_xqgl.setFloatRefresh(true);
        ProgressLayout header = new ProgressLayout(getActivity());
        srl_xqgl.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        srl_xqgl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Each refresh waits 2000 ms, then resets to page 1 and requests the list again.
                // The Handler is bound to the looper of the thread that calls onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        getDemandInfo();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more raises pageNo before the request, and onError lowers it again, so a
                // failed page can be asked for again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;
                        getDemandInfo();
                    }
                }, 2000);
            }
        });
        lv_xqgl = (ListView) view.findViewById(R.id.lv_xqgl);
        mAdapter = new demandManageAdapter(getActivity(), mData);
        lv_xqgl.setAdapter(mAdapter);
        lv_xqgl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only status "0" opens the detail screen. Any other status, including null, shows
                // the expired toast instead.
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
                    intent.putExtra("imageOne", mData.get(position).imageOne);
                    intent.putExtra("imageTwo", mData.get(position).imageTwo);
                    intent.putExtra("imageThree", mData.get(position).imageThree);
                    intent.putExtra("imageFour", mData.get(position).imageFour);
                    intent.putExtra("imageFive", mData.get(position).imageFive);
                    intent.putExtra("imageSix", mData.get(position).imageSix);
                    intent.putExtra("imageSeven", mData.get(position).imageSeven);
                    intent.putExtra("imageEight", mData.get(position).imageEight);
                    intent.putExtra("imageNine", mData.get(position).imageNine);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "此需求已过期", Toast.LENGTH_SHORT).show();
                }

            }
        });
        title.setText("需求管理");
        // The back button is hidden but still wired to onClick, which finishes the host activity.
        back.setVisibility(View.GONE);
        back.setOnClickListener(this);
        mLocationClient = new LocationClient(getActivity());
        // Copies the latitude and longitude into the application info object and into this
        // fragment's fields, loads page 1 with them, and then stops the client so no further fixes
        // trigger reloads.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                app.getInfo().latitude = location.getLatitude() + "";
                app.getInfo().location = location.getLongitude() + "";
                latitude = app.getInfo().latitude;
                // The qualified name is needed because the callback parameter is also called
                // location and hides the field.
                DemandManagementFragment.this.location = app.getInfo().location;
                getDemandInfo();
                mLocationClient.stop();
            }
        });
        // Options are applied before start so that the first request already uses them.
        setLocationOption();
        mLocationClient.start();
        return view;
    }

    /**
     * 设置定位option
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates are requested in the bd09ll system, so the latitude and longitude sent to
        // the server use that system.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * 需求管理  接口
     */
    private void getDemandInfo() {
        // Sends the current pageNo, pageSize and last known coordinates, which are empty strings
        // if no fix has arrived yet. The token is the application key lower-cased, sent together
        // with tokening and memberId read from app.getSp().
        OkHttpUtils.get().url("https://app.demo.example/palm/getDemandInfo.html").addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .addParams("latitude", latitude + "")
                .addParams("location", location + "")
                .addParams("type", "1")
                .build().execute(new mGetDemandInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Returns early once the fragment has left its activity, because getActivity()
                // would be null and the toast call would throw.
                if (getActivity() == null) return;
                Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                // On page 1 only the refresh indicator is closed. On later pages pageNo is lowered
                // again: for example, a failure on page 3 leaves pageNo at 2, and the next
                // load-more asks for page 3 again.
                if (pageNo == 1) {
                    srl_xqgl.finishRefreshing();
                } else {
                    pageNo--;
                    srl_xqgl.finishLoadmore();
                }
            }

            @Override
            public void onResponse(ArrayList<JiNengModel> response, int id) {
                if (getActivity() == null) return;
                // A null response leaves the current list unchanged, and the indicator is still
                // closed below.
                if (response == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    // Page 1 replaces the list and later pages append to it. For example, after
                    // pages 1 and 2 with 20 rows each, mData holds 40 rows.
                    if (pageNo == 1) {
                        mData.clear();
                    }
                    mData.addAll(response);
                    mAdapter.notifyDataSetChanged();
                }
                // Closes whichever gesture started this request, again chosen by pageNo.
                if (pageNo == 1) {
                    srl_xqgl.finishRefreshing();
                } else {
                    srl_xqgl.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // iv_back finishes the host activity. tv_right opens WebActivity with a fixed title and
        // article URL.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("name", "交易流程");
                intent.putExtra("url", "https://app.demo.example/palm/article/5/detail.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 0 with resultCode 0 triggers a reload: pageNo is reset, the list is
        // cleared at once, and page 1 is fetched. Any other code is ignored.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 0:
                        pageNo = 1;
                        mData.clear();
                        getDemandInfo();
                        break;
                }
        }
    }
}
