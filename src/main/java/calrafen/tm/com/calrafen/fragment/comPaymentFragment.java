/*
 * Shows a paged list of withdrawal records, reusing the amount list's pull-to-refresh layout and
 * fetching 20 rows a page. onCreateView sets up the list, its empty view and the header, and
 * requests page 1. A pull-down resets pageNo to 1 and empties the list, a pull-up increments
 * pageNo, and each then calls getWithdrawalList after 2000 ms. The reply callback appends rows to
 * mData, which mAdapter displays, and closes the refresh or load-more indicator depending on
 * pageNo.
 */
package calrafen.tm.com.calrafen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import calrafen.tm.com.calrafen.adapter.getWithdrawalListAdapter;
import calrafen.tm.com.calrafen.httpCallback.getWithdrawalListCallback;
import calrafen.tm.com.calrafen.model.getWithdrawalListModel;

public class comPaymentFragment extends Fragment {
    private TwinklingRefreshLayout refreshLayout;
    private ListView lv_sz;
    private getWithdrawalListAdapter mAdapter;
    /**
     * Next page to request. A failed load-more steps it back so the same page is asked for again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private ArrayList<getWithdrawalListModel> mData = new ArrayList<getWithdrawalListModel>();
    private CalraFenApplication app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        app = (CalraFenApplication) getActivity().getApplication();
        // The layout is shared with the amount list, so the ids refreshLayout, lv_sz and rl_mr
        // below come from that layout.
        View view = inflater.inflate(R.layout.fragment_shouzhi, null);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        lv_sz = (ListView) view.findViewById(R.id.lv_sz);
        // rl_mr is shown whenever mData is empty, including while page 1 is loading after a
        // refresh.
        lv_sz.setEmptyView(view.findViewById(R.id.rl_mr));
        mAdapter = new getWithdrawalListAdapter(getActivity(), mData);
        lv_sz.setAdapter(mAdapter);
        refreshLayout.startRefresh();
        refreshLayout.setFloatRefresh(true);
        //header自定义
        ProgressLayout header = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset and clear happen before the request, so the list is blank until
                        // page 1 arrives.
                        pageNo = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        getWithdrawalList();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request so the call names the page being fetched;
                        // onError undoes it.
                        pageNo++;
                        Log.e("TAG", pageNo + "ppp");
                        getWithdrawalList();
                    }
                }, 2000);
            }
        });
        getWithdrawalList();
        return view;
    }

    /**
     * Each call reads the current pageNo and the session values stored in app; the reply comes
     * back asynchronously.
     */
    private void getWithdrawalList() {
        OkHttpUtils.get().url("https://api.service.example/palm/getWithdrawalList.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new getWithdrawalListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Replies that arrive after the fragment has left its activity are
                        // ignored, since there is no context for a toast.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        // A failed page 1 has nothing to undo. A failed request for page 4 sets
                        // pageNo back to 3, so the next pull-up fetches page 4 again.
                        if (pageNo == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            pageNo--;
                            refreshLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<getWithdrawalListModel> response, int id) {
                        if (getActivity() == null) return;
                        // A null list adds nothing, but the indicator is still closed below.
                        if (response == null) {
                            Toast.makeText(getActivity().getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        } else {
                            if (pageNo == 1) {
                                mData.clear(); // the first page answered after a refresh began replaces what is listed
                            }
                            // New rows go after the existing ones, so a second page of 20 extends
                            // the list to 40.
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                        }
                        if (pageNo == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }
                });
    }

}
