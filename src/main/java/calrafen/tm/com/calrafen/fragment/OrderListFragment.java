/*
 * Shows one paged list of orders filtered by type and orderState, which newInstance stores in the
 * argument bundle and onCreate reads back. Each onStart resets to page 1 and starts the
 * pull-to-refresh, whose listener calls getOrderList after 2 seconds, while load-more advances the
 * page the same way. Responses replace the list on page 1 and append otherwise, then notify the
 * adapter. The adapter can also ask for an immediate reload of page 1 through its ReFreshInface
 * callback.
 */
package calrafen.tm.com.calrafen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.OrderListAdapter;
import calrafen.tm.com.calrafen.httpCallback.getOrderListCallback;
import calrafen.tm.com.calrafen.interfaces.ReFreshInface;
import calrafen.tm.com.calrafen.model.getOrderListModel;

/*
* 订单列表页面
* */
public class OrderListFragment extends Fragment {

    private String orderState = "";
    private String type = "";
    /**
     * Rows handed to mOAdapter; this list is only cleared and appended to, never reassigned.
     */
    ArrayList<getOrderListModel> mData = new ArrayList<>();
    private ListView lv_list;
    private OrderListAdapter mOAdapter;
    private CalraFenApplication app;
    private TwinklingRefreshLayout sfl_list;
    /**
     * One-based page sent with each request; a failed load-more steps it back, so the same page is
     * asked for next time.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * The filters travel in the argument bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static OrderListFragment newInstance(String type, String orderState) {

        OrderListFragment newFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("orderState",orderState);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (CalraFenApplication) getActivity().getApplication();
        Bundle bundle = getArguments();
        // Requires arguments to be set, as newInstance does; a missing key keeps the empty-string
        // default, which is then sent as is.
        if(bundle.containsKey("type")){
            type = bundle.getString("type");
        }
        if(bundle.containsKey("orderState")){
            orderState = bundle.getString("orderState");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // pageNo is reset here as well as in onRefresh, so page 1 is the target even before the
        // delayed request runs.
        pageNo = 1;
        sfl_list.startRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list,null);
        sfl_list = (TwinklingRefreshLayout)view.findViewById(R.id.sfl_list);
        ProgressLayout header = new ProgressLayout(getActivity());
        sfl_list.setHeaderView(header);
        sfl_list.setFloatRefresh(true);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        sfl_list.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        getOrderList();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;
                        getOrderList();

                    }
                }, 2000);
            }
        });
        lv_list = (ListView)view.findViewById(R.id.lv_list);
        // The adapter's callback reloads page 1 at once, without the 2-second delay or the refresh
        // indicator.
        mOAdapter = new OrderListAdapter(getActivity(), mData, type, new ReFreshInface() {
            @Override
            public void OnRefreshListener() {
                pageNo = 1;
                getOrderList();
            }
        });
        lv_list.setAdapter(mOAdapter);
        return view;
    }

    /**
     * 获取订单列表
     */
    private void getOrderList(){
        OkHttpUtils
                .get()
                .url("https://app.demo-service.example/palm/getOrderList.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type", type)
                .addParams("orderState",orderState)
                .addParams("pageNo", "" + pageNo)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new getOrderListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // On page 1 only the refresh indicator is closed; otherwise pageNo drops
                        // back, for example from 4 to 3, before closing load-more.
                        if(pageNo==1){
                            sfl_list.finishRefreshing();}
                        else{
                            pageNo--;
                            sfl_list.finishLoadmore();}
                    }

                    @Override
                    public void onResponse(ArrayList<getOrderListModel> response, int id) {
                        // After the fragment leaves its activity the response is ignored and
                        // neither indicator is closed.
                        if (getActivity() == null) return;
                        if (response == null) {
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        } else {
                            // Page 1 replaces the rows and later pages append, so two loads of 20
                            // give up to 40 rows.
                            if (pageNo == 1) {
                                mData.clear();
                            }
                            mData.addAll(response);
                            mOAdapter.notifyDataSetChanged();
                        }
                        if (pageNo == 1) {
                            sfl_list.finishRefreshing();
                        } else {
                            sfl_list.finishLoadmore();
                        }
                    }

                });
    }
    
}
