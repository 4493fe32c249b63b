/*
 * Shows one list of invited members, filtered by a winUser value that arrives as a fragment
 * argument and is sent with every request. newInstance stores the value, onCreate reads it back,
 * and onCreateView sets up the pull-to-refresh layout, the list and its adapter (which also
 * receives winUser) before requesting page 1. Pull-down and pull-up change pageNo and call
 * getMyMemberInvited after 2000 ms. That method clears the list itself when pageNo is 1, and its
 * callback appends each returned page, then closes the refresh or load-more indicator that matches
 * pageNo.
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
import calrafen.tm.com.calrafen.adapter.getMyMemberInvitedAdapter;
import calrafen.tm.com.calrafen.httpCallback.getMyMemberInvitedCallback;
import calrafen.tm.com.calrafen.model.getMyMemberInvitedModel;

public class getMyMemberInvitedFragment extends Fragment {
    private CalraFenApplication app;
    private getMyMemberInvitedAdapter mAdapter;
    private TwinklingRefreshLayout srl_yy;
    private ListView lv_yy;
    /**
     * Page to request next. Load-more raises it before the call and onError lowers it back.
     */
    private int pageNo = 1;// 页数，默认第一页 功能字段
    private int pageSize = 20;// 每页条数 功能字段
    /**
     * Filter value sent to the server and given to the adapter. It stays 0 unless the arguments
     * hold it.
     */
    private int winUser = 0;
    private ArrayList<getMyMemberInvitedModel> mData = new ArrayList<getMyMemberInvitedModel>();

    /**
     * Keeps the value in the arguments Bundle, where it survives the system recreating the
     * fragment; onCreate reads it back from there.
     */
    public static getMyMemberInvitedFragment newInstance(int data) {
        getMyMemberInvitedFragment newFragment = new getMyMemberInvitedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("winUser", data);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The key is checked so that winUser keeps its default 0 when the argument is missing.
        if (bundle.containsKey("winUser")) {
            winUser = bundle.getInt("winUser");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wdyy, null);
        app = (CalraFenApplication) getActivity().getApplication();
        srl_yy = (TwinklingRefreshLayout) view.findViewById(R.id.srl_yy);
        srl_yy.startRefresh();
        srl_yy.setFloatRefresh(true);
        //header自定义
        ProgressLayout header = new ProgressLayout(getActivity());
        srl_yy.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srl_yy.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The runnable is posted, so it runs only after onCreateView has returned and
                // mAdapter, assigned further down, exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        getMyMemberInvited();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request so it names the page being loaded; onError
                        // steps it back on failure.
                        pageNo++;
                        getMyMemberInvited();
                    }
                }, 2000);
            }
        });
        lv_yy = (ListView) view.findViewById(R.id.lv_yy);
        // The adapter gets winUser too, so every row is built knowing which filter this page
        // shows.
        mAdapter = new getMyMemberInvitedAdapter(getActivity(), mData,winUser);
        lv_yy.setAdapter(mAdapter);
        getMyMemberInvited();
        return view;
    }

    private void getMyMemberInvited() {
        // Clearing here covers the first load as well as refreshes, so page 1 always starts from
        // an empty list.
        if (pageNo==1){
            mData.clear();
        }
        OkHttpUtils.get().url("https://api.service.example/palm/getMyMemberInvited.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("pageNo",pageNo+"")
                .addParams("pageSize",pageSize+"")
                .addParams("winUser",winUser+"")
                .build()
                .execute(new getMyMemberInvitedCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        // If page 2 fails, pageNo returns to 1 and the next pull-up requests page
                        // 2 again.
                        if (pageNo == 1) {
                            srl_yy.finishRefreshing();
                        } else {
                            pageNo--;
                            srl_yy.finishLoadmore();
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<getMyMemberInvitedModel> response, int id) {
                        if (getActivity() == null) return;
                        // A null list shows the same network toast as a failed request. It adds
                        // nothing, but still closes the indicator below.
                        if (response == null) {
                            Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        } else {
                            if (pageNo == 1) {
                                mData.clear(); // the first page answered after a refresh began replaces what is listed
                            }
                            // Each page is appended after the rows already listed, in the order
                            // replies arrive.
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                        }
                        if (pageNo == 1) {
                            srl_yy.finishRefreshing();
                        } else {
                            srl_yy.finishLoadmore();
                        }
                    }
                });
    }
}
