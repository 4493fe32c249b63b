/*
 * Shows a paged list of messages of one kind, picked by the int extra "type", which sets the
 * title, the row click behaviour and the type sent to the server. onCreate reads the type, binds
 * the views, builds the adapter and refresh layout in setData, then asks for page one.
 * Pull-to-refresh and load-more wait two seconds, set pageNo and call getNewsInfo. Its callbacks
 * use pageNo to decide whether to replace or append rows, and which animation to end. The header's
 * right button calls popNotice, which empties the list once the server answers.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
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
import calrafen.tm.com.calrafen.adapter.getNewsInfoAdapter;
import calrafen.tm.com.calrafen.httpCallback.getNewsInfoCallback;
import calrafen.tm.com.calrafen.httpCallback.popNoticeCallbakc;
import calrafen.tm.com.calrafen.model.getNewsInfoModel;

/*
消息
 */
public class MessageActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView title;
    private TextView tv_title;
    private ListView lv_xx;
    private getNewsInfoAdapter mAdapter;
    private TwinklingRefreshLayout refreshLayout;
    private CalraFenApplication app;
    private TextView tv_right;
    /**
     * Stays -1 when the intent carries no "type" extra; then no title is set in initView and rows
     * are not clickable.
     */
    private int type=-1;
    /**
     * Page number counted from 1; a value of 1 marks a refresh and anything larger marks a
     * load-more, and both callbacks branch on it.
     */
    private int pageNo=1;
    private int pageSize=20;
    private ArrayList<getNewsInfoModel> mData=new ArrayList<getNewsInfoModel>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // type must be read before initView, which picks the title from it; initView must run
        // before setData, which uses lv_xx and refreshLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        app= (CalraFenApplication) getApplication();
        if (getIntent().hasExtra("type")){
            type=getIntent().getIntExtra("type",-1);
        }
        initView();
        setData();
        getNewsInfo();

    }

    /**
     * GET request carrying the paging values and type; token is the application key in lower case,
     * and tokening and memberId come from the app's stored values.
     */
    private void getNewsInfo() {

        OkHttpUtils.get().url("https://app.service.example/palm/getNewsInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("pageNo",""+pageNo)
                .addParams("pageSize",""+pageSize)
                .addParams("type",""+type)
                .build()
                .execute(new getNewsInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        // A failed load-more steps pageNo back, so the next pull asks for the same
                        // page again: pageNo 3 fails, drops to 2, and the next load-more makes it
                        // 3 again.
                        if (pageNo==1){
                            refreshLayout.finishRefreshing();

                        }else{
                            refreshLayout.finishLoadmore();
                            pageNo--;
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<getNewsInfoModel> response, int id) {
                        // On a null list the rows stay as they were, but the animation is still
                        // ended below so the layout does not stay stuck.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        } else {
                            if (pageNo==1){
                                mData.clear(); // the first page answered after a refresh began replaces what is listed
                            }
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Ends the animation that matches the request: the header for page one,
                        // the footer for later pages.
                        if (pageNo==1){
                            refreshLayout.finishRefreshing();

                        }else{
                            refreshLayout.finishLoadmore();
                        }
                    }
                });


    }

    private void setData() {
        // The adapter holds mData itself, so each clear or addAll followed by notifyDataSetChanged
        // shows on screen.
        mAdapter=new getNewsInfoAdapter(this,mData,type);
        lv_xx.setAdapter(mAdapter);
        // Only type 1 rows open anything: WebActivity gets the row's topic as "name" and a detail
        // URL built from its newsId and the stored memberId.
        if (type==1){
            lv_xx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(MessageActivity.this,WebActivity.class);
                    intent.putExtra("name",mData.get(position).newsTopic);
                    intent.putExtra("url","https://app.service.example/palm/news/detail.html?id="+mData.get(position).newsId+"&"+
                            "memberId="+app.getSp().getString("memberId"));
                    startActivity(intent);
                }
            });
        }
        // Shows the refresh header at once while the page-one request started in onCreate is in
        // flight.
        refreshLayout.startRefresh();
        refreshLayout.setFloatRefresh(true);
        ProgressLayout header = new ProgressLayout(this);
        refreshLayout.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Each refresh or load-more waits 2000 ms on the main thread before sending the
                // request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh resets to page one and empties the list straight away, so old
                        // rows vanish while the new page loads.
                        pageNo=1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        getNewsInfo();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the request; onError undoes this if the request
                        // fails.
                        pageNo++;
                        getNewsInfo();
                    }
                }, 2000);
            }
        });

    }

    private void initView() {
        iv_back= (ImageView) findViewById(R.id.iv_back);
        title= (TextView) findViewById(R.id.tv_title);
        refreshLayout= (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        lv_xx= (ListView) findViewById(R.id.lv_xx);
        tv_right= (TextView) findViewById(R.id.tv_right);
        tv_right.setText("清空消息");
        tv_right.setVisibility(View.VISIBLE);
        // Types 1, 2 and 3 each get their own title; any other value keeps the title from the
        // layout.
        if (type==1){
            title.setText("系统公告");

        }else if (type==2){
            title.setText("订单通知");

        }else if (type==3){
            title.setText("互动消息");
        }
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                popNotice();
                break;
        }

    }

    /**
     * POST with the same credentials and the current type; it sends no paging values.
     */
    private void popNotice() {
        OkHttpUtils.post().url("https://app.service.example/palm/popNotice.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("type",""+type)
                .build()
                .execute(new popNoticeCallbakc() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any answer is shown as a toast and the local list is emptied without
                        // checking what the answer says; on error the rows are kept.
                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();

                    }
                });


    }
}
