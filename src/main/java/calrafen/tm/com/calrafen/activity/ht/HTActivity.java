/*
 * Shows one topic and its paged comment list, lets the user post a comment, and toggles a like on
 * a tapped comment. Topic image, title, text and id arrive as Intent extras, and the list loads
 * from the server with pageNo/pageSize paging. onStart and every pull or load-more call
 * topicComment(), whose callback appends to tclist or replaces it. tclist is the same list the
 * HtAdapter renders. The like handler keeps the tapped row in pos and the state to send in change,
 * and dianzan() reads both when it builds its request.
 */
package calrafen.tm.com.calrafen.activity.ht;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.htAdapter.HtAdapter;
import calrafen.tm.com.calrafen.domain.ht.Huifu;
import calrafen.tm.com.calrafen.domain.ht.Pinglun;
import calrafen.tm.com.calrafen.domain.ht.TopicComment;
import calrafen.tm.com.calrafen.httpCallback.getTopicCommentCallBack;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemClickListener;
import calrafen.tm.com.calrafen.views.sanban.RecycleViewDivider;

//话题界面
public class HTActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Base URL for every request in this activity; each endpoint's page name is appended to it.
     */
    private static final String SERVER_ROOT = "https://app.server.example/palm/";

    private ImageView iv_back;
    private TextView tv_right;
    private TextView tv_title;
    private ImageView htpic;
    private TextView httext;
    private TextView httitle;
    private TextView htaction;
    /**
     * True while the topic text is expanded; onClick reads it to pick between expanding and
     * collapsing to 3 lines.
     */
    private Boolean zhankai = false;
    private Button send;
    private EditText zongpinglun;
    private LinearLayout ll_bottom;

    private RecyclerView firstlistview;
    private ArrayList<Pinglun> plist;
    private ArrayList<Huifu> hlist;
    private ArrayList<Huifu> name;
    private ArrayList<Huifu> toName;
    private ArrayList<Huifu> hlist2;
    private ArrayList<Huifu> content;


    private HtAdapter htAdapter;
    private LinearLayoutManager linearLayoutManager;

    private CalraFenApplication app;
    /**
     * The comment rows shown on screen; the adapter is built on this same instance, so the
     * callback changes it in place with clear/addAll.
     */
    private ArrayList<TopicComment> tclist;
    /**
     * Sent as the topiocId parameter; it stays null unless the launching Intent carried a topicBig
     * extra.
     */
    private String topicId;
    private TwinklingRefreshLayout prv_fl;
    //获得的页数
    private int pageNo = 1;
    //每页数据
    private int pageSize = 20;

    /**
     * Like state ("0" or "1") sent as type by dianzan(); it is set just before each call.
     */
    private String change;
    /**
     * Index of the last tapped row; dianzan() reads tclist.get(pos) to get the comment id.
     */
    private int pos;

    /**
     * The list is created here, before onCreate, so initView can pass it to the adapter.
     */
    public HTActivity() {
        tclist = new ArrayList<>();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tclist = new ArrayList<TopicComment>();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht);
        app = (CalraFenApplication) getApplication();
        initView();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fires one request right away, then startRefresh triggers onRefresh, which sends a second
        // page-1 request after 2 s.
        topicComment();
        prv_fl.startRefresh();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("话题");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("评论");
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        prv_fl = (TwinklingRefreshLayout) findViewById(R.id.prv_fl);
        // Float refresh lays the progress header over the content while it loads.
        prv_fl.setFloatRefresh(true);
        ProgressLayout header = new ProgressLayout(this);
        prv_fl.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        prv_fl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before the request because the callback clears tclist only when
                        // pageNo is 1, so a pull always replaces the list.
                        pageNo = 1;
                        topicComment();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request so the next page is fetched; with pageSize 20,
                        // the second load-more asks for page 3, whose rows are appended.
                        pageNo++;
                        topicComment();
                    }
                }, 2000);
            }
        });

        htpic = (ImageView) findViewById(R.id.htpic);
        httitle = (TextView) findViewById(R.id.httitle);
        httext = (TextView) findViewById(R.id.httext);
        htaction = (TextView) findViewById(R.id.htaction);
        htaction.setOnClickListener(this);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        zongpinglun = (EditText) findViewById(R.id.zongpinglun);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);

        firstlistview = (RecyclerView) findViewById(R.id.firstlistview);

        linearLayoutManager = new LinearLayoutManager(this);
        firstlistview.setLayoutManager(linearLayoutManager);
        firstlistview.setItemAnimator(new DefaultItemAnimator());
        htAdapter = new HtAdapter(this, tclist);
        firstlistview.setAdapter(htAdapter);
        htAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("onItemClick: ", tclist.get(position).getPraise() + "--" + position+"---"+tclist.get(position).getChange());
                // Stored in a field because dianzan() runs without arguments and reads the row
                // from pos.
                pos = position;
                //上传点赞信息
                if (tclist.get(position).getChange().equals("0")){
                    change = "1";
                dianzan();

                }else if (tclist.get(position).getChange().equals("1")){
                    change = "0";
                    dianzan();
                }
            }
        });
        // Nested scrolling is turned off, so the list scrolls with its parent instead of on its
        // own.
        firstlistview.setNestedScrollingEnabled(false);
        firstlistview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.black)));

        //接收上一个界面传过来的数据

        if (getIntent().hasExtra("topicBig")) {
            String topicBig = getIntent().getStringExtra("topicBig");
            Log.e("initView", topicBig + "");
            Glide.with(this).load(topicBig).centerCrop().into(htpic);
            String topicTitle = getIntent().getStringExtra("topicTitle");
            httitle.setText(topicTitle);
            String topicContent = getIntent().getStringExtra("topicContent");
            httext.setText(topicContent);
            topicId = getIntent().getStringExtra("topicId");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                ll_bottom.setVisibility(View.VISIBLE);
                break;
            case R.id.htaction:
                Log.e("onClick: ", "zzzz");
                // Expanding passes the tapped view's height to setMaxLines; collapsing goes back
                // to a 3-line limit.
                if (!zhankai) {
                    httext.setMaxLines(v.getHeight());
                    htaction.setText("收起");
                    zhankai = true;
                } else if (zhankai) {
                    httext.setMaxLines(3);
                    htaction.setText("展开");
                    zhankai = false;
                }
                break;
            case R.id.send:
                //发送评论
                saveTopicComment();
                ll_bottom.setVisibility(View.GONE);
                zongpinglun.setText(null);
                // Starts a pull refresh, so page 1 reloads after the 2 s delay.
                prv_fl.startRefresh();
                break;

        }
    }

    //获取评论列表
    private void topicComment() {
        // Fetches one page of comments for topicId; the callback class parses the body into
        // TopicComment objects.
        OkHttpUtils
                .get()
                .url(SERVER_ROOT + "getTopicComment.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .addParams("topiocId", topicId)
                .build()
                .execute(new getTopicCommentCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getApplicationContext()!=null){
                            Toast.makeText(getApplicationContext().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }

                       // pageNo tells which gesture started the request: 1 ends the pull header
                       // and anything higher ends the load-more footer, so the spinner stops on
                       // failure too.
                       if (pageNo==1){
                            prv_fl.finishRefreshing();
                        }else {
                            prv_fl.finishLoadmore();
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<TopicComment> response, int id) {

                        // A null parse result leaves the list unchanged but still falls through to
                        // stop the spinner.
                        if (response!=null){
                            // Page 1 replaces the rows and later pages are appended.
                            if (pageNo==1){
                                tclist.clear();
                            }
                            tclist.addAll(response);
                            htAdapter.notifyDataSetChanged();
                            Log.e("onResponse: ", "add");
                        }
                        if (pageNo==1){
                            prv_fl.finishRefreshing();
                            Log.e("onResponse: ", "fresh");
                        }else {
                            prv_fl.finishLoadmore();
                            Log.e("onResponse: ", "loadmore");
                        }
                    }

                });

    }




    //评论话题
    private void saveTopicComment() {
        // Posts the text in zongpinglun as a new comment on topicId; the same session parameters
        // as the list request are sent.
        OkHttpUtils
                .get()
                .url(SERVER_ROOT + "saveTopicComment.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("topiocId", topicId)
                .addParams("content", zongpinglun.getText().toString())
                .build()
                .execute(new Callback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {

                        // parseNetworkResponse runs off the UI thread, so the success toast is
                        // posted through runOnUiThread.
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        String errorCode = jsonObject.getString("errorCode");
                        // Only errorCode "0" shows a success message; other codes show nothing,
                        // and a body without errorCode makes getString throw.
                        if (errorCode.equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        return string;
                    }
                });

    }

    /**
     * Sends the like state in change for the comment at tclist[pos]; the server reply is read, and
     * nothing changes on screen.
     */
    public  void  dianzan(){
        Log.e("dianzan: ",change+"");
        OkHttpUtils
                .get()
                .url(SERVER_ROOT + "memberPraise.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("id",tclist.get(pos).getCommentId())
                .addParams("state","1")
                .addParams("type",change)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });
    }




}
