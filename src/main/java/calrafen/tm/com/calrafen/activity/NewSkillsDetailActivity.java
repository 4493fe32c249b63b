/*
 * Shows the detail page of one skill, chosen by the "technicalId" extra. The page is a list whose
 * header holds the profile fields and an image banner, and whose rows are messages fetched a page
 * at a time through pull-to-refresh and load-more. Both network callbacks hand their results to
 * mHandler on the main thread: message 0 updates the review count and message 1 fills the header
 * from the detail model. initView must run before setData and getTechnicalInfoDetail because both
 * use its views. onStart then starts a refresh, which loads message page 1.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.SkillDetailAdapter;
import calrafen.tm.com.calrafen.httpCallback.getTechnicalInfoDetailCallback;
import calrafen.tm.com.calrafen.httpCallback.getTechnicalMessageModelCallback;
import calrafen.tm.com.calrafen.model.SkillsDetailsImageHolderView;
import calrafen.tm.com.calrafen.model.getTechnicalInfoDetailModel;
import calrafen.tm.com.calrafen.model.getTechnicalMessageModel;
import calrafen.tm.com.calrafen.utils.MyUtils;
import calrafen.tm.com.calrafen.views.ListViewinScrollView;
import calrafen.tm.com.calrafen.views.Utils;

public class NewSkillsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TwinklingRefreshLayout prv_fl;
    private ListViewinScrollView lv_ls;

    /**
     * Stays empty when the intent has no "technicalId" extra, and is sent as-is in both requests.
     */
    private String technicalId = "";
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_serverWay;
    private TextView tv_serviceArea;
    private TextView tv_typename;
    private ConvenientBanner convenientBanner;
    private TextView tv_detail;
    private TextView tv_reviewCount;

    /**
     * One-based page cursor shared by the refresh listener and the message callback: 1 means
     * replace the list, anything higher means append to it.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * The adapter is built on this exact list, so it is only ever changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
     */
    private ArrayList<getTechnicalMessageModel> mLYData = new ArrayList<>();

    private SkillDetailAdapter mAdapter;
    private CalraFenApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_skills_detail);
        app = (CalraFenApplication) getApplication();
        if (getIntent().hasExtra("technicalId")){
            technicalId = getIntent().getStringExtra("technicalId");
        }
        // Views must exist before setData attaches the adapter and before the detail request's
        // handler writes into them.
        initView();
        setData();
        getTechnicalInfoDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so coming back to this page reloads messages
        // from page 1.
        prv_fl.startRefresh();
    }

    private void setData() {
        mAdapter = new SkillDetailAdapter(NewSkillsDetailActivity.this, mLYData);
        lv_ls.setAdapter(mAdapter);
        prv_fl.setFloatRefresh(true);
        ProgressLayout header = new ProgressLayout(this);
        prv_fl.setHeaderView(header);
        header.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        prv_fl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits 2000 ms, then resets to page 1 and empties the list, so the rows disappear
                // before the new page 1 arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        mLYData.clear();
                        mAdapter.notifyDataSetChanged();
                        getTechnicalMessage();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Moves to the next page before requesting it, for example 1 to 2; the
                        // callback moves it back if that page fails.
                        pageNo++;
                        getTechnicalMessage();
                    }
                }, 2000);
            }
        });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        prv_fl = (TwinklingRefreshLayout) findViewById(R.id.prv_fl);
        lv_ls = (ListViewinScrollView) findViewById(R.id.lv_ls);
        // Inflated with no parent and added as the list header, so its child views are looked up
        // on this view rather than on the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.list_head_skill_detail,null);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_serverWay = (TextView) view.findViewById(R.id.tv_serverWay);
        tv_typename = (TextView) view.findViewById(R.id.tv_typename);
        tv_serviceArea = (TextView) view.findViewById(R.id.tv_serviceArea);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        lv_ls.addHeaderView(view);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        tv_reviewCount = (TextView) view.findViewById(R.id.textView5);
        // The text given here only fills the header until the detail response arrives; handler
        // case 1 replaces it with the skill's introduce text.
        Utils.toggleEllipsize(tv_detail, "测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试测试过测试123456");//展开收起，点击事件

        tv_title.setText("技能详情");
        iv_back.setOnClickListener(this);

    }

    /**
     * Image URLs for the banner, rebuilt from scratch each time a detail model is handled.
     */
    private ArrayList<String> mBannerImages = new ArrayList<>();

    //开始自动翻页
    @Override
    public void onResume() {
        // The banner turns every 5000 ms only between onResume and onStop, so it stops while the
        // page is not visible.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }

    //停止翻页
    @Override
    public void onStop() {
        super.onStop();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getTechnicalMessage() {
        // GET request that sends the app key in lower case, the stored "tokening" and "memberId",
        // the skill id and the current pageNo and pageSize.
        OkHttpUtils.get()
                .url("https://app.skillhub.example/palm/getTechnicalMessage.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("technicalId", technicalId)
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("pageNo", "" + pageNo)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new getTechnicalMessageModelCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        // A failed first page only ends the refresh animation. A failed later page
                        // also rolls pageNo back, so after a failed load of page 3 pageNo is 2 and
                        // the next load-more asks for page 3 again.
                        if (pageNo == 1) {
                            prv_fl.finishRefreshing();
                        } else {
                            pageNo--;
                            prv_fl.finishLoadmore();
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<getTechnicalMessageModel> response, int id) {
                        // A null result is handled exactly like a network error.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                            if (pageNo == 1) {
                                prv_fl.finishRefreshing();
                            } else {
                                pageNo--;
                                prv_fl.finishLoadmore();
                            }
                        } else {
                            // Page 1 clears the list before adding, so a refresh replaces the
                            // rows; later pages append. For example, two full pages of 20 leave 40
                            // rows.
                            if (pageNo == 1) {
                                mLYData.clear();
                            }
                            mLYData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                            // The review count is the number of rows loaded so far, not a server
                            // total. With 40 rows loaded it reads "服务评价(40)".
                            mHandler.sendEmptyMessage(0);
                            if (pageNo == 1) {
                                prv_fl.finishRefreshing();
                            } else {
                                prv_fl.finishLoadmore();
                            }

                        }
                    }
                });
    }

    /**
     * Created during field initialisation on the main thread, so both message types update views
     * on the UI thread even when posted from a network callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tv_reviewCount.setText("服务评价("+mLYData.size()+")");
                    break;
                case 1:
                    getTechnicalInfoDetailModel data = (getTechnicalInfoDetailModel) msg.obj;
                    mBannerImages.clear();
                    // Keeps the nine image fields in order from one to nine, skipping those
                    // MyUtils.isNull rejects, so the banner has between 0 and 9 pages.
                    if (!MyUtils.isNull(data.imgOne))
                        mBannerImages.add(data.imgOne);
                    if (!MyUtils.isNull(data.imgTwo))
                        mBannerImages.add(data.imgTwo);
                    if (!MyUtils.isNull(data.imgThree))
                        mBannerImages.add(data.imgThree);
                    if (!MyUtils.isNull(data.imgFour))
                        mBannerImages.add(data.imgFour);
                    if (!MyUtils.isNull(data.imageFive))
                        mBannerImages.add(data.imageFive);
                    if (!MyUtils.isNull(data.imageSix))
                        mBannerImages.add(data.imageSix);
                    if (!MyUtils.isNull(data.imageSeven))
                        mBannerImages.add(data.imageSeven);
                    if (!MyUtils.isNull(data.imageEight))
                        mBannerImages.add(data.imageEight);
                    if (!MyUtils.isNull(data.imageNine))
                        mBannerImages.add(data.imageNine);
                    // Replaces the banner pages with the list just built; the indicator array
                    // pairs the normal and the focused dot drawable.
                    convenientBanner.setPages(new CBViewHolderCreator<SkillsDetailsImageHolderView>() {
                        @Override
                        public SkillsDetailsImageHolderView createHolder() {
                            return new SkillsDetailsImageHolderView();
                        }
                    }, mBannerImages)
                            .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                            .setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(int position) {

                                }

                            });

                    // Loads the avatar cropped to a circle and shows the placeholder until the
                    // image arrives.
                    Glide.with(NewSkillsDetailActivity.this).load(data.head).bitmapTransform(new CropCircleTransformation(NewSkillsDetailActivity.this)).placeholder(R.mipmap.xxk_default).into(iv_head);
                    tv_name.setText(data.nickName);
                    tv_typename.setText(data.typeName);
                    tv_price.setText(data.price+"元/次");
                    // Only the string "1" shows offline service; any other value, including null,
                    // shows online service.
                    if ("1".equals(data.serverWay)) {
                        tv_serverWay.setText("服务方式:线下服务");
                    } else {
                        tv_serverWay.setText("服务方式:线上服务");
                    }
                    tv_serviceArea.setText("服务范围:"+data.serviceArea);
                    tv_detail.setText(data.introduce);
                    break;
            }
        }
    };

    private void getTechnicalInfoDetail() {
        // Sends the same authentication parameters as the message request but no paging. A result
        // is forwarded to the handler as message 1; an error only shows a toast, so the header
        // keeps its initial content.
        OkHttpUtils.get()
                .url("https://app.skillhub.example/palm/getTechnicalInfoDetail.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("technicalId", technicalId)
                .addParams("memberId", app.getSp().getString("memberId"))
                .build()
                .execute(new getTechnicalInfoDetailCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(getTechnicalInfoDetailModel response, int id) {
                        // The model travels in Message.obj and is cast back in handler case 1.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

}
