/*
 * Shows the user's certification badges as image buttons and keeps them in step with the server.
 * Each time the screen starts, it fetches the person's info over HTTP and copies every field onto
 * the application's shared info object. It then posts message 0 to mHandler, which redraws the
 * iv_smrz and iv_zmrz images from those stored flags. Those two images get a click listener only
 * while they are not certified. iv_back and iv_shrz are wired once in initView. iv_zmrz and
 * iv_smrz stay unclickable until the first successful fetch reaches the handler.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.getPersonInfoCallback;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;

/**
 * 身份认证管理
 */
public class IdentityManagementActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_shrz;
    private ImageView iv_zmrz;
    private ImageView iv_smrz;
    /**
     * Holds the shared info object and the stored preferences that supply session values. It is
     * assigned in onCreate, before onStart or the handler can read it.
     */
    private CalraFenApplication app;

    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity.
     * Message 0 is the only case acted on; any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The value "Y" counts as certified: the badge switches to its certified image
                    // and its listener is cleared, so taps do nothing. Any other value, including
                    // null (which "Y".equals handles safely), shows the uncertified image and
                    // makes the badge open its certification screen.
                    if ("Y".equals(app.getInfo().isSmCertification)) {
                        iv_smrz.setImageResource(R.mipmap.xxk_smrz_rz_new);
                        iv_smrz.setOnClickListener(null);
                    } else {
                        iv_smrz.setImageResource(R.mipmap.xxk_smrz_new);
                        iv_smrz.setOnClickListener(IdentityManagementActivity.this);
                    }
                    if ("Y".equals(app.getInfo().isZmCertification)) {
                        iv_zmrz.setImageResource(R.mipmap.xxk_zmrz_rz_new);
                        iv_zmrz.setOnClickListener(null);
                    } else {
                        iv_zmrz.setImageResource(R.mipmap.xxk_zmrz_new);
                        iv_zmrz.setOnClickListener(IdentityManagementActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_management);
        app = (CalraFenApplication) getApplication();
        initView();
        setData();
    }

    /**
     * The fetch runs in onStart rather than onCreate. That way, returning from a certification
     * screen fetches and redraws the badges again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getPersonInfo();
    }

    private void setData() {

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_shrz = (ImageView) findViewById(R.id.iv_shrz);
        iv_zmrz = (ImageView) findViewById(R.id.iv_zmrz);
        iv_smrz = (ImageView) findViewById(R.id.iv_smrz);

        tv_title.setText("我的认证");

        // Only back and iv_shrz are registered here. iv_zmrz and iv_smrz get their listener from
        // the handler, and only while they are uncertified.
        iv_back.setOnClickListener(this);
        iv_shrz.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_shrz:
                Intent intent = new Intent(IdentityManagementActivity.this, MerchantCaActivity.class);
                startActivity(intent);
                break;
            // This case is reachable only after the handler has attached the listener to iv_zmrz.
            case R.id.iv_zmrz:
                Intent intent1 = new Intent(IdentityManagementActivity.this, ZMAuthenticationActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_smrz:
                Intent intent2 = new Intent(IdentityManagementActivity.this, RealNameAuthenticationActivity.class);
                startActivity(intent2);
                break;

            default:
                break;
        }

    }

    /*
    * 获取用户信息
    * */
    private void getPersonInfo() {
        // A GET request sending a platform marker, the lowercased application key, and the session
        // token and member id read from stored preferences.
        OkHttpUtils.get().url("https://app.example/palm/getPersonInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .build().execute(new getPersonInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the badges keep whatever state they last had, which is none
                // if no fetch has succeeded yet.
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(getPersonInfoModel response, int id) {
                // The callback delivers a parsed model. A null model is reported as a data error,
                // and the stored info and badges are left untouched.
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    // Every field is overwritten on the shared info object so other screens see
                    // the new values. A field missing from the response replaces the old value
                    // with whatever the model holds.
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
                    app.getInfo().withdraw_poundage = response.withdraw_poundage;  //提现手续费
                    app.getInfo().withdraw_line = response.withdraw_line;
                    app.getInfo().levelId = response.levelId;
                    // The redraw is posted to mHandler only after every field has been copied, so
                    // the handler reads the updated certification flags.
                    mHandler.sendEmptyMessage(0);
                }
            }
        });

    }
}
