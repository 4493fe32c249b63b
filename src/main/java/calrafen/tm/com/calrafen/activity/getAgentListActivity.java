/*
 * Shows the user's agents in a paged pull-to-refresh list and lets some users add one through a
 * dialog. setData attaches the adapter over mData and sets up the refresh layout. Pull-down resets
 * pageNo to 1 and clears mData, and pull-up increments pageNo; both wait 2 seconds and then call
 * getAgentList, which appends the returned page. The callback checks pageNo to decide which
 * indicator to stop, refreshing or load-more. The add button is hidden for levelId "0" or "1";
 * otherwise its dialog returns mobile, city and center, which saveAgent posts.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import calrafen.tm.com.calrafen.adapter.getAgentListAdapter;
import calrafen.tm.com.calrafen.httpCallback.getAgentListCallback;
import calrafen.tm.com.calrafen.httpCallback.saveAgentCallback;
import calrafen.tm.com.calrafen.model.getAgentListModel;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;

/**
 * 我的代理
 */

public class getAgentListActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView back;
    private TextView title;
    private ImageView iv_right;
    private TwinklingRefreshLayout refreshLayout;
    private ListView lv_wddl;
    private getAgentListAdapter mAdapter;
    /**
     * Current page; the value 1 also tells the callbacks that the running request came from a
     * refresh rather than a load-more.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Shared with the adapter as the same instance, so clearing or appending to it and then
     * notifying updates the list.
     */
    private ArrayList<getAgentListModel> mData = new ArrayList<>();
    private CalraFenApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_agent_list);
        app = (CalraFenApplication) getApplication();
        initView();
        setData();
    }

    private void setData() {
        // The adapter is created before any request so that getAgentList's callback always has an
        // adapter to notify.
        mAdapter = new getAgentListAdapter(this, mData);
        lv_wddl.setAdapter(mAdapter);
        refreshLayout.startRefresh();
        refreshLayout.setFloatRefresh(true);
        ProgressLayout header = new ProgressLayout(this);
        refreshLayout.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The Handler is created on the UI thread, so the delayed reload after 2000 ms
                // also runs there and can touch mData and the views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        // Clearing before the request means a failed refresh leaves the list empty
                        // instead of showing stale rows.
                        mData.clear();
                        getAgentList();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNo is incremented before the request, so from page 1 the next
                        // load-more asks for page 2 with pageSize 20.
                        pageNo++;
                        getAgentList();
                    }
                }, 2000);
            }
        });
    }

    private void getAgentList() {
        OkHttpUtils.get().url("https://service.example/palm/getAgentList.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new getAgentListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        // The indicator that gets stopped is chosen from pageNo: page 1 ends the
                        // pull-down refresh, and any later page ends load-more.
                        if (pageNo == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<getAgentListModel> response, int id) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        } else {
                            // Each page is appended after whatever mData already holds; refresh
                            // clears it first, so page 1 starts a fresh list.
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Stopping the indicator runs for both null and non-null results, so the
                        // spinner never stays up after a reply.
                        if (pageNo == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }
                });
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        lv_wddl = (ListView) findViewById(R.id.lv_wddl);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.xxk_add);
        // Calling equals on the literal tolerates a null levelId, which then falls through to
        // showing the add button.
        if ("0".equals(app.getInfo().levelId) || "1".equals(app.getInfo().levelId)) {
            iv_right.setVisibility(View.GONE);
        } else {
            iv_right.setVisibility(View.VISIBLE);
        }
        title.setText("我的代理");

        back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_right:
                // The dialog's list is read by position in saveAgent: index 0 is the mobile
                // number, 1 the city and 2 the center, so it must hold at least three entries.
                AlertTools.showDialogAddDaili(this, new AlertListenter<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> data) {
                        saveAgent(data);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    /**
     * 保存代理信息
     *
     * @param data
     */
    private void saveAgent(ArrayList<String> data) {
        // POST carrying the session credentials and the three dialog values.
        OkHttpUtils.post().url("https://service.example/palm/saveAgent.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("city", data.get(1))
                .addParams("center", data.get(2))
                .addParams("mobile", data.get(0))
                .build()
                .execute(new saveAgentCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The callback's string is shown as-is, and the agent list is not reloaded
                        // after a save.
                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
