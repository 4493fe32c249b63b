/*
 * Settings screen that shows the cache size, routes taps on its rows to other screens, and guards
 * logout and cache clearing behind confirmation dialogs. The logout entry appears only when the
 * application reports a logged-in user. Confirming logout clears the stored preferences first and
 * then calls DemoHelper's logout. On success the application's exit runs and the screen closes,
 * and on failure a toast is shown. The cache label is filled once at creation and reset to zero
 * after a confirmed clear.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;

import calrafen.tm.com.calrafen.DemoHelper;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.DataCleanManager;

public class SheZhiActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView back, title, tv_exit, tv_gywm, tv_hc;
    private LinearLayout ll_info, ll_adress, ll_zfpsw, ll_huancun;
    private CalraFenApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_she_zhi);
        app = (CalraFenApplication) getApplication();
        // Registers this screen with the application singleton's activity list, so the application
        // can act on it along with the other screens it holds.
        CalraFenApplication.getInstance().addActivity(this);
        initView();
        setData();
    }

    /**
     * Runs only from onCreate, so the exit entry's visibility reflects the login state at creation
     * and is not refreshed while the screen stays open.
     */
    private void setData() {
        if (app.isLogin()) {
            tv_exit.setVisibility(View.VISIBLE);
        } else {
            tv_exit.setVisibility(View.GONE);
        }
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        ll_zfpsw = (LinearLayout) findViewById(R.id.ll_zfpsw);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        ll_adress = (LinearLayout) findViewById(R.id.ll_adress);
        tv_gywm = (TextView) findViewById(R.id.tv_gywm);
        ll_huancun = (LinearLayout) findViewById(R.id.ll_huancun);
        tv_hc = (TextView) findViewById(R.id.tv_hc);

        title.setText("系统设置");
        // If computing the cache size throws, the stack trace is printed and the label keeps
        // whatever text the layout gave it.
        try {
            tv_hc.setText(DataCleanManager.getTotalCacheSize(SheZhiActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One listener, this activity, serves all seven views; onClick tells them apart by view
        // id.
        back.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        ll_zfpsw.setOnClickListener(this);
        ll_info.setOnClickListener(this);
        ll_adress.setOnClickListener(this);
        tv_gywm.setOnClickListener(this);
        ll_huancun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_exit:
                showTips();
                break;
            case R.id.ll_zfpsw:
                Intent payPswIntent = new Intent(SheZhiActivity.this, PayPasswordActivity.class);
                startActivity(payPswIntent);
                break;
            case R.id.ll_info:
                Intent infoIntent = new Intent(SheZhiActivity.this, PublisherActivity.class);
                startActivity(infoIntent);
                break;
            case R.id.ll_adress:
                Intent adressIntent = new Intent(SheZhiActivity.this, AdressActivity.class);
                startActivity(adressIntent);
                break;
            // Opens WebActivity with a page title and a page address passed as the "name" and
            // "url" extras.
            case R.id.tv_gywm:
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("name", "关于我们");
                intent.putExtra("url", "https://app.about-us.example/palm/aboutwe.html");
                startActivity(intent);
                break;
            case R.id.ll_huancun:
                onClickCleanCache();

                break;
        }
    }

    private void showTips() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("是否退出程序")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored preferences are cleared before the logout call starts, so they
                        // are gone whatever the logout outcome is.
                        app.getSp().clear();
                        DemoHelper.getInstance().logout(false, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                // The work is posted through runOnUiThread so that app.exit,
                                // finish and the toast run on the main thread, whichever thread
                                // delivers the callback.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        app.exit();
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                            @Override
                            public void onError(int code, String message) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplication(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private final int CLEAN_SUC = 1001;
    private final int CLEAN_FAIL = 1002;
    /**
     * 清空缓存确定
     */
    private void onClickCleanCache() {
        // The cache is deleted only after the user confirms; dismissing the dialog leaves the
        // cache and the label untouched.
        AlertTools.getConfirmDialog(this, "是否清空缓存?", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataCleanManager.clearAllCache(SheZhiActivity.this);
                // The label is set to a fixed zero instead of being recomputed with
                // getTotalCacheSize.
                tv_hc.setText("0KB");
            }
        }).show();
    }

}
