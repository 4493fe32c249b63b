/*
 * Shows the wallet screen and keeps its balance current by fetching the member's profile each time
 * the screen starts. The response fields are copied into the application-wide info object, and
 * then message 0 is posted to mHandler, which writes the amount from that shared object into
 * tv_price. Clicks on the back arrow, the right-hand text and three rows either finish the screen
 * or start another activity. Because the values land in app.getInfo(), any other screen that reads
 * that object also sees the refreshed profile.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.getPersonInfoCallback;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;

/**
 * 钱包2
 */

public class NewMyQianBaoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private RelativeLayout rl_mmgl;
    private RelativeLayout rl_zhgl;
    private RelativeLayout rl_tx;
    /**
     * Application object that supplies both the stored preferences (getSp), which hold the request
     * credentials, and the in-memory info object this screen fills and reads.
     */
    private CalraFenApplication app;
    private TextView tv_price;

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity,
     * the main thread, which lets handleMessage touch views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Message 0 is sent only after the profile has been copied into app.getInfo(),
                    // so the amount read here is the one just fetched.
                    tv_price.setText(app.getInfo().amount);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_qian_bao);
        // app must be assigned before onStart runs getPersonInfo, which reads app.getSp();
        // onCreate always precedes onStart, so this order holds.
        app = (CalraFenApplication) getApplication();
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        rl_mmgl = (RelativeLayout) findViewById(R.id.rl_mmgl);
        rl_zhgl = (RelativeLayout) findViewById(R.id.rl_zhgl);
        rl_tx = (RelativeLayout) findViewById(R.id.rl_tx);
        tv_price = (TextView) findViewById(R.id.tv_price);

        tv_title.setText("我的钱包");
        tv_right.setText("明细");
        tv_right.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        rl_mmgl.setOnClickListener(this);
        rl_zhgl.setOnClickListener(this);
        rl_tx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Switch cases share one block, so the Intent declared here is reused by the later
                // cases; this one carries an int extra "type" of 1.
                Intent intent = new Intent(this,MyQianBaoActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.rl_mmgl:
                intent = new Intent(this,PayPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_zhgl:
                intent = new Intent(this,AccountManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_tx:
                intent = new Intent(this,WithdrawActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetching here rather than in onCreate reloads the balance every time the screen becomes
     * visible again, for example after coming back from the withdraw screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getPersonInfo();
    }

    /**
     * GET request carrying the platform marker, the lowercased application key, and the tokening
     * and memberId values from preferences; getPersonInfoCallback hands the result over as a
     * getPersonInfoModel.
     */
    private void getPersonInfo() {
        OkHttpUtils.get()
                .url("https://app.example/palm/getPersonInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .build()
                .execute(new getPersonInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only a toast is shown; tv_price keeps whatever it already
                        // displays.
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(getPersonInfoModel response, int id) {
                        // A null model is treated as a data error, and the shared info is left
                        // untouched.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        } else {
                            // Fields are copied one by one into the existing shared object instead
                            // of replacing it, so any field not listed here keeps its earlier
                            // value.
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
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }
}
