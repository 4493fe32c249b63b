/*
 * Collects a name, an Alipay account and an ID card number, and submits them as a new account to
 * the setEcAccountManage endpoint with type 1. onClick copies the three inputs into fields and
 * checks them in order, sending the request only when all pass; a non-null response closes the
 * screen. Leaving by the header back icon or the back key first asks for confirmation through the
 * same dialog. When opened from the account list, finishing returns there, and that screen's
 * onStart reloads the list.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.setEcAccountManageCallBack;
import calrafen.tm.com.calrafen.model.setEcAccountManageModel;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.MyUtils;

public class AddAccountActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title, tv_name, tv_zfb, tv_sfz, tv_add;
    private CalraFenApplication app;
    /**
     * Form values, overwritten from the inputs on each submit before the request reads them.
     */
    private String name = "", alipayAccount = "", cardNumber = "";
    private EditText et_name, et_zfb, et_sfz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        app = (CalraFenApplication) getApplication();
        initView();
        setData();
    }

    /**
     * Once laid out, the name and ID labels take the Alipay label's width so the three input rows
     * start at the same x position.
     */
    private void setData() {
        tv_zfb.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        tv_zfb.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int w = tv_zfb.getWidth();
                        ViewGroup.LayoutParams lp_name = tv_name.getLayoutParams();
                        lp_name.width = w;
                        tv_name.setLayoutParams(lp_name);
                        ViewGroup.LayoutParams lp_sfz = tv_sfz.getLayoutParams();
                        lp_sfz.width = w;
                        tv_sfz.setLayoutParams(lp_sfz);
                    }
                });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zfb = (TextView) findViewById(R.id.tv_zfb);
        tv_sfz = (TextView) findViewById(R.id.tv_sfz);
        tv_add = (TextView) findViewById(R.id.tv_add);
        et_name = (EditText) findViewById(R.id.et_name);
        et_zfb = (EditText) findViewById(R.id.et_zfb);
        et_sfz = (EditText) findViewById(R.id.et_sfz);
        tv_title.setText("添加账号");
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                name = et_name.getText().toString();
                alipayAccount = et_zfb.getText().toString();
                cardNumber = et_sfz.getText().toString();
                // Checks stop at the first field MyUtils.isNull rejects, so each tap shows one
                // toast; a blank name with a blank card number reports only the name.
                if (MyUtils.isNull(name)){
                    Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
                }else if (MyUtils.isNull(alipayAccount)){
                    Toast.makeText(getApplicationContext(), "请输入支付宝账号", Toast.LENGTH_SHORT).show();
                }else if (MyUtils.isNull(cardNumber)){
                    Toast.makeText(getApplicationContext(), "请输入身份证", Toast.LENGTH_SHORT).show();
                }else {
                    setEcAccountManage();
                }

                break;
            case R.id.iv_back:
                // Confirming in the dialog finishes the screen; cancelling keeps the typed data.
                AlertTools.showDialogMsg2(AddAccountActivity.this, "您的信息还未保存，确认返回吗？", new AlertListenter<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        AddAccountActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key goes through the same unsaved-data confirmation as the header icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertTools.showDialogMsg2(AddAccountActivity.this, "您的信息还未保存，确认返回吗？", new AlertListenter<Void>() {
                @Override
                public void onSuccess(Void data) {
                    AddAccountActivity.this.finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Returns false for every key and never calls super.onKeyDown; closing after back happens
        // through the dialog's onSuccess.
        return false;
    }

    /**
     * Sends type 1 with the three form values; any non-null list counts as success, and its
     * content is not used.
     */
    private void setEcAccountManage() {
        OkHttpUtils
                .get()
                .url("https://app.backend.example/palm/setEcAccountManage.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("type", "1")
                .addParams("name", name)
                .addParams("alipayAccount", alipayAccount)
                .addParams("cardNumber", cardNumber)
                .build()
                .execute(new setEcAccountManageCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<setEcAccountManageModel> response, int id) {
                        if (response == null){
                            Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                            // Finishing without setResult leaves the caller's result as canceled.
                            finish();
                        }
                    }
                });
    }
}
