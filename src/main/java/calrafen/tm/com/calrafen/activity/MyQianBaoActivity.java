/*
 * Shows the wallet screen: a balance label filled from the application-wide info object, and a
 * two-page ViewPager with two text labels acting as its tabs. onCreate reads an optional "type"
 * extra, looks up the views, then builds the pager. When type is 1 it hides the rl_zhye and ll_tx
 * rows. Each onStart requests getPersonInfo with the stored token and memberId and copies the
 * returned fields into app.getInfo(). It then posts message 0 to mHandler, which redraws the
 * balance from that shared object.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.OrderListPagerAdapter;
import calrafen.tm.com.calrafen.fragment.ShouZhiFragment;
import calrafen.tm.com.calrafen.fragment.comPaymentFragment;
import calrafen.tm.com.calrafen.httpCallback.getPersonInfoCallback;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;

/**
 * 我的钱包
 */
public class MyQianBaoActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView title, tv_amount, tv_szmx, tv_txjl;
    private ImageView back;
    private RelativeLayout rl_zhye;
    private LinearLayout ll_tx;
    private ViewPager vp_tx;
    private int type = 0;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private OrderListPagerAdapter mVPAdapter;
    private CalraFenApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qian_bao);
        app = (CalraFenApplication) getApplication();
        // When the extra is absent, type stays 0; only the value 1 changes the layout, and any
        // other value leaves both rows visible.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
        // initView has to run first: setData uses vp_tx and the type check uses rl_zhye and ll_tx,
        // which are null until they are looked up there.
        initView();
        setData();
        if (type == 1) {
            rl_zhye.setVisibility(View.GONE);
            ll_tx.setVisibility(View.GONE);
        }

    }

    /**
     * This runs every time the screen becomes visible again, for example after WithdrawalActivity
     * finishes, so the balance is fetched again each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getPersonInfo();
    }

    private void getPersonInfo() {
        // The token parameter is the application key in lower case; tokening and memberId are read
        // from the app's stored preferences.
        OkHttpUtils.get().url("https://server.example/palm/getPersonInfo.html").addParams("sourceMobile", "android").addParams("token", CalraFenApplication.getKey().toLowerCase()).
                addParams("tokening", app.getSp().getString("tokening")).addParams("memberId", app.getSp().getString("memberId")).build().execute(new getPersonInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(getPersonInfoModel response, int id) {
                // A null model only shows a toast and leaves app.getInfo() untouched, so the label
                // keeps the amount it already had.
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    // The fields are copied into the application-wide info object so other screens
                    // that read app.getInfo() see the same values; this screen only displays
                    // amount.
                    app.getInfo().head = response.head;
                    app.getInfo().amount = response.amount;
                    app.getInfo().nickName = response.nickName;
                    app.getInfo().starLevel = response.starLevel;
                    app.getInfo().isZmCertification = response.isZmCertification;
                    app.getInfo().isJNCertification = response.isJNCertification;
                    app.getInfo().isWbCertification = response.isWbCertification;
                    app.getInfo().isMbCertification = response.isMbCertification;
                    app.getInfo().isSmCertification = response.isSmCertification;
                    app.getInfo().isAgent = response.isAgent;
                    app.getInfo().city = response.city;
                    app.getInfo().birthday = response.birthday;
                    app.getInfo().mobile = response.mobile;
                    app.getInfo().noticeCount = response.noticeCount;
                    // The label is not set here; the update goes through mHandler, and 0 is the
                    // only message code it handles.
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * A Handler built with the no-argument constructor binds to the thread that creates the
     * activity, the main thread, so handleMessage may update views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The amount is read back from the shared object with a suffix appended, so an
                    // amount of 12.5 shows as "12.5元".
                    tv_amount.setText(app.getInfo().amount + "元");
                    break;
            }
        }
    };

    /**
     * Page 0 is ShouZhiFragment and page 1 is comPaymentFragment; this order must match the
     * indices used in onPageSelected and onClick.
     */
    private void setData() {
        ShouZhiFragment shouZhiFragment = new ShouZhiFragment();
        comPaymentFragment tx = new comPaymentFragment();
        fragments.add(shouZhiFragment);
        fragments.add(tx);
        mVPAdapter = new OrderListPagerAdapter(getSupportFragmentManager(), fragments);
        vp_tx.setAdapter(mVPAdapter);
        vp_tx.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's label gets #EE8262 and the other label gets #888888. Both
                // swipes and label taps reach this method, because setCurrentItem fires
                // onPageSelected whenever the page changes.
                switch (position) {
                    case 0:
                        tv_szmx.setTextColor(Color.parseColor("#EE8262"));
                        tv_txjl.setTextColor(Color.parseColor("#888888"));
                        break;
                    case 1:
                        tv_txjl.setTextColor(Color.parseColor("#EE8262"));
                        tv_szmx.setTextColor(Color.parseColor("#888888"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        ll_tx = (LinearLayout) findViewById(R.id.ll_tx);
        tv_szmx = (TextView) findViewById(R.id.tv_szmx);
        tv_txjl = (TextView) findViewById(R.id.tv_txjl);
        vp_tx = (ViewPager) findViewById(R.id.vp_tx);
        rl_zhye = (RelativeLayout) findViewById(R.id.rl_zhye);
        title.setText("我的钱包");
        // The cached amount is shown at once, before the request made in onStart returns.
        tv_amount.setText(app.getInfo().amount + "元");
        back.setOnClickListener(this);
        ll_tx.setOnClickListener(this);
        tv_szmx.setOnClickListener(this);
        tv_txjl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ll_tx opens the withdrawal screen, the two labels switch the pager page, and the back
        // icon closes this screen.
        switch (v.getId()) {
            case R.id.ll_tx:
                Intent intent = new Intent(MyQianBaoActivity.this, WithdrawalActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_szmx:
                vp_tx.setCurrentItem(0);
                break;
            case R.id.tv_txjl:
                vp_tx.setCurrentItem(1);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
