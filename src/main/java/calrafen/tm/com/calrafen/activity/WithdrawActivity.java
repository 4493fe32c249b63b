/*
 * Runs a withdrawal screen that shows the balance from the application's stored info and lets the
 * user pick a payout account from a dialog. It checks the typed amount against a minimum and then
 * posts a payment request. The account must be chosen through tv_zh before tv_sure will send
 * anything, because onClick reads the account field that only the dialog callback fills. The
 * request reads the amount field that onClick has just stored, and after any server reply the
 * screen shows the reply text and closes.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.comPaymentCallback;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.MyUtils;

public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_zh;
    private TextView tv_sure;
    private EditText et_amount;
    /**
     * Starts empty so that tapping confirm before an account is picked shows the select-account
     * toast.
     */
    private String account="";
    private String amount = "";
    private TextView tv_balance;
    private CalraFenApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        app = (CalraFenApplication)getApplication();
        initView();
        setData();
    }

    /**
     * The balance text is set once at creation, so a balance that changes while this screen is
     * open is not shown.
     */
    private void setData() {
        tv_balance.setText("账户余额￥"+app.getInfo().amount);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_zh = (TextView) findViewById(R.id.tv_zh);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        et_amount = (EditText) findViewById(R.id.et_amount);
        tv_balance = (TextView) findViewById(R.id.textView7);

        tv_title.setText("提现");
        //监听
        iv_back.setOnClickListener(this);
        tv_zh.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                amount = et_amount.getText().toString();

                // Account is checked before amount, so with neither filled only the select-account
                // message appears.
                if (account!=null && !account.isEmpty()){
                    if (amount!=null && !amount.isEmpty()){
                        // Integer.parseInt accepts only whole-number text here.
                        int withdrawAmount = Integer.parseInt(amount);
                        // The minimum defaults to 1 unless app info supplies withdraw_line; with a
                        // line of 5 and an input of 3, the toast reads "至少提现5元" and no request is
                        // built.
                        int line = 1;//最低提取金额
                        if (!MyUtils.isNull(app.getInfo().withdraw_line))
                            line = Integer.parseInt(app.getInfo().withdraw_line);
                        if(withdrawAmount<line){
                            Toast.makeText(getApplicationContext(),"至少提现"+line+"元",Toast.LENGTH_SHORT).show();
                        }else {
                            comPayment("待定","z",account);
                        }
                    }else {
                        Toast.makeText(getApplicationContext(),"请输入提现金额",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"请选择提现账号",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_zh:
                AlertTools.showDialogSelectAccount(WithdrawActivity.this, new AlertListenter<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Each digit that has at least three digits before it and four after is
                        // masked, so "13812345678" is shown as "138****5678".
                        tv_zh.setText(data.replaceAll("(?<=\\d{3})\\d(?=\\d{4})","*"));
                        // The unmasked value is kept for the request, while only the masked form
                        // is displayed.
                        account = data;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    private void comPayment(String psw,String payStatus,String data){
        // Sends the stored amount field, the lower-cased key, the saved tokening and memberId, and
        // the chosen account.
        OkHttpUtils.post().url("https://app.shop.example/palm/comPayment.html")
                .addParams("sourceMobile", "android")
                .addParams("token",CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("amount", amount)
                .addParams("payStatus",payStatus)

                .addParams("account",data)
                .build()
                .execute(new comPaymentCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                        // The screen closes on any server reply, whatever its text; on a network
                        // error it stays open so the user can retry.
                        finish();
                    }
                });
    }


}
