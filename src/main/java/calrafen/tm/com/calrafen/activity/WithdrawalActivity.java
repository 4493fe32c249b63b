/*
 * Runs a withdrawal screen that shows the user's avatar and nickname, the fee and minimum texts
 * from app info, and four preset amount buttons that fill the input and highlight themselves. The
 * confirm button starts a chain: checkMoney parses and reformats the amount into withdrawAmount. A
 * password dialog follows, then a choice between WeChat and Alipay that picks payStatus "w" or
 * "z", then an account input dialog, and finally comPayment posts everything. Each step advances
 * only from the previous dialog's onSuccess, so cancelling any dialog ends the flow without a
 * request. The trade-detail link opens MyQianBaoActivity instead.
 */
package calrafen.tm.com.calrafen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.comPaymentCallback;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;

/**
 * 提现
 */
public class WithdrawalActivity extends Activity implements View.OnClickListener {

    private TextView back, title;
    /**
     * These four fields and the listeners set in initEvent refer to the same views through the
     * same ids, and setInput restyles them by comparing the tapped view's id.
     */
    private TextView tvInput10, tvInput20, tvInput50, tvInput100;
    private ImageView imgHead;
    private TextView tvNickname, tv_withdraw_poundage, tv_withdraw_line;
    private EditText etWithdrawal;
    /**
     * Created with the activity on the main thread, so runnables posted by setInput run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Flow: checkMoney, then password, then channel choice, then account input, then comPayment.
     */
    private double poundage = 5;//默认手续费
    private DecimalFormat decimalFormat;
    private CalraFenApplication app;
    private IWXAPI wxapi;
    /**
     * Written only by checkMoney and read by comPayment, so the sure_btn path must validate before
     * any request is built.
     */
    double withdrawAmount = 0.00;

    /**
     * The order matters: the channel dialog's which index 0 maps to payStatus "w" and index 1 to
     * "z".
     */
    private String[] items = {"微信", "支付宝"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        app = (CalraFenApplication) getApplication();
        wxapi = WXAPIFactory.createWXAPI(this, getString(R.string.WX_APPID), false);
        wxapi.registerApp(getString(R.string.WX_APPID));
        // The pattern always shows two decimals, e.g. 12.5 becomes "12.50" when checkMoney
        // rewrites the field.
        decimalFormat = new DecimalFormat("0.00");
        initView();
        initEvent();
        if (app.isLogin()) {
        }
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tv_withdraw_poundage = (TextView) findViewById(R.id.tv_withdraw_poundage);
        tv_withdraw_line = (TextView) findViewById(R.id.tv_withdraw_line);
        title.setText("提现");
        etWithdrawal = (EditText) findViewById(R.id.withdrawl_et);
        tvNickname = (TextView) findViewById(R.id.nicename_tv);
        imgHead = (ImageView) findViewById(R.id.head_img);
        // The avatar URL from app info loads as a bitmap, and the default image shows until it
        // arrives or if loading fails.
        Glide.with(getApplicationContext()).load(app.getInfo().head).asBitmap().placeholder(R.mipmap.xxk_default).into(imgHead);
        tvNickname.setText(app.getInfo().nickName);
        tvInput10 = (TextView) findViewById(R.id.input_10_tv);
        tvInput20 = (TextView) findViewById(R.id.input_20_tv);
        tvInput50 = (TextView) findViewById(R.id.input_50_tv);
        tvInput100 = (TextView) findViewById(R.id.input_100_tv);

    }

    private void initEvent() {
        // Fee and minimum are shown exactly as the strings stored in app info.
        tv_withdraw_poundage.setText(app.getInfo().withdraw_poundage);
        tv_withdraw_line.setText(app.getInfo().withdraw_line);


        findViewById(R.id.input_10_tv).setOnClickListener(this);
        findViewById(R.id.input_20_tv).setOnClickListener(this);
        findViewById(R.id.input_50_tv).setOnClickListener(this);
        findViewById(R.id.input_100_tv).setOnClickListener(this);
        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.trade_detail_tv).setOnClickListener(this);

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                // The amount is validated and reformatted before any dialog opens, so
                // withdrawAmount is current when comPayment later reads it.
                if (checkMoney()) {
                    AlertTools.showDialogInputPSW(WithdrawalActivity.this, new AlertListenter<String>() {
                        @Override
                        public void onSuccess(final String psw) {
                            // psw is final so the nested channel and account listeners can capture
                            // it and pass it on to comPayment.
                            new AlertDialog.Builder(WithdrawalActivity.this)
                                    .setTitle("选择提现方式")
                                    .setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is the tapped index into items.
                                            switch (which) {
                                                case 0:
                                                    AlertTools.showDialogInputZH(WithdrawalActivity.this, new AlertListenter<String>() {
                                                        @Override
                                                        public void onSuccess(String data) {
                                                            comPayment(psw, "w", data);
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                                    break;
                                                case 1:
                                                    AlertTools.showDialogInputZH(WithdrawalActivity.this, new AlertListenter<String>() {
                                                        @Override
                                                        public void onSuccess(String data) {
                                                            comPayment(psw, "z", data);
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                                    break;
                                            }
                                        }
                                    }).create().show();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.trade_detail_tv:
                Intent intent = new Intent(this, MyQianBaoActivity.class);
                // The extra "type" with value 1 is passed to the wallet screen.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.input_10_tv:
                // The view id is passed along so setInput knows which preset button to highlight.
                setInput(v.getId(), 10);
                break;
            case R.id.input_20_tv:
                setInput(v.getId(), 20);
                break;
            case R.id.input_50_tv:
                setInput(v.getId(), 50);
                break;
            case R.id.input_100_tv:
                setInput(v.getId(), 100);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The amount is withdrawAmount + "", so a field showing "10.00" is sent as "10.0".
     */
    private void comPayment(String psw,String payStatus,String data){
        // Besides the fields shared with other payment requests, this one also sends the password
        // entered in the first dialog.
        OkHttpUtils.post().url("https://app.shop.example/palm/comPayment.html")
                .addParams("sourceMobile", "android")
                .addParams("token",CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("amount", withdrawAmount + "")
                .addParams("password", psw)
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
                        // The server's reply text is only shown, and the screen stays open.
                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 检查金额
     */
    private boolean checkMoney() {
        // Stays false on every rejection path, so the caller opens no dialog.
        boolean ok = false;
        String withdraw = etWithdrawal.getText().toString();
        try {
            // Empty or non-numeric text throws here and returns false, so withdrawAmount keeps its
            // earlier value.
            withdrawAmount = Double.parseDouble(withdraw);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "金额输入不正确", Toast.LENGTH_SHORT).show();
            return ok;
        }

        // Only negatives are rejected, so "0" passes, is rewritten to "0.00", and returns true.
        if (withdrawAmount < 0) {
            Toast.makeText(getApplicationContext(), "提现最低金额0元", Toast.LENGTH_SHORT).show();
        } else {
            // Writing the formatted value back makes the field match what is sent, e.g. "7.5"
            // becomes "7.50".
            etWithdrawal.setText(decimalFormat.format(withdrawAmount));
            ok = true;
        }
        return ok;
    }

    /**
     * 设置输入金额
     */
    private void setInput(final int id, final int value) {
        // A preset fills the field as plain text, e.g. "20", which checkMoney later rewrites to
        // "20.00".
        etWithdrawal.setText(value + "");
        // The restyling runs on a later main-thread pass rather than inside this click.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // All four buttons are first reset to the unselected style, and the switch then
                // restyles only the tapped one, so at most one stays highlighted.
                tvInput10.setBackgroundResource(R.drawable.border_withdrawal_money2);
                tvInput10.setTextColor(getResources().getColor(R.color.blick));
                tvInput20.setBackgroundResource(R.drawable.border_withdrawal_money2);
                tvInput20.setTextColor(getResources().getColor(R.color.blick));
                tvInput50.setBackgroundResource(R.drawable.border_withdrawal_money2);
                tvInput50.setTextColor(getResources().getColor(R.color.blick));
                tvInput100.setBackgroundResource(R.drawable.border_withdrawal_money2);
                tvInput100.setTextColor(getResources().getColor(R.color.blick));
                switch (id) {
                    case R.id.input_10_tv:
                        tvInput10.setBackgroundResource(R.drawable.border_withdrawal_money);
                        tvInput10.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case R.id.input_20_tv:
                        tvInput20.setBackgroundResource(R.drawable.border_withdrawal_money);
                        tvInput20.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case R.id.input_50_tv:
                        tvInput50.setBackgroundResource(R.drawable.border_withdrawal_money);
                        tvInput50.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case R.id.input_100_tv:
                        tvInput100.setBackgroundResource(R.drawable.border_withdrawal_money);
                        tvInput100.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }
        });
    }
}
