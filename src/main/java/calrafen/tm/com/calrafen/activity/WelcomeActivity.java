/*
 * Splash screen that checks for a newer release two seconds after each start. It sends an HTTP GET
 * with fixed source and partner parameters plus the lower-cased application key. A network error,
 * an empty body or any parse failure leads to NewLoginActivity. A successful reply is parsed into
 * an AppModle, and its version is compared with the installed version code. The screen finishes in
 * onStop, so it stays off the back stack once another screen covers it.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.model.AppModle;
import calrafen.tm.com.calrafen.utils.ConfigUrl;
import calrafen.tm.com.calrafen.utils.MyUtils;

public class WelcomeActivity extends AppCompatActivity {
    private Handler mHandler = new Handler();
    private CalraFenApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        app = (CalraFenApplication) getApplication();
        CalraFenApplication.getInstance().addActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted on every onStart, so returning to this screen before it finishes repeats the
        // check.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUpdateInfo();
            }
        }, 2000);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here also closes the splash in the UpdateActivity branch, which starts that
        // screen without calling finish itself.
        finish();
    }

    /**
     * 获取版本信息
     */
    private void getUpdateInfo() {
        OkHttpUtils.get()
                .url(ConfigUrl.URL_YS+getString(R.string.update_info))
                .addParams("sourceMobile","android")
                .addParams("partnersId", "88")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Intent intent = new Intent(WelcomeActivity.this, NewLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int requestId) {
                        // A null or empty body counts as a failure: a toast is shown and the app
                        // moves on to login.
                        if (response == null || "".equals(response)) {
                            Toast.makeText(WelcomeActivity.this, "请求异常", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WelcomeActivity.this, NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        try {
                            AppModle model = new AppModle();
                            JSONObject json = new JSONObject(response);
                            model.setIsMandUpdate(MyUtils.getString(json, "isMandUpdate"));
                            // The installed version code becomes the "old" version, which is
                            // compared against the server's "version" integer below.
                            model.setOldversion(MyUtils.getAppVersion(WelcomeActivity.this));
                            model.setOldversionName(MyUtils.getAppVersionName(WelcomeActivity.this));
                            model.setVersion(MyUtils.getInt(json, "version"));
                            model.setVersionName(MyUtils.getString(json, "versionName"));
                            model.setApkName(MyUtils.getString(json, "apkName"));
                            // The download address is the same base URL used for the request,
                            // followed by the server-provided apkName.
                            model.setApkUrl(ConfigUrl.URL_YS + model.getApkName());
                            // getJSONArray throws if "content" is missing or not an array. The
                            // catch below then sends the user to login.
                            JSONArray content = json.getJSONArray("content");
                            for (int i = 0; i < content.length(); i++) {
                                JSONObject item = content.getJSONObject(i);
                                String id = MyUtils.getString(item, "id");
                                String text = MyUtils.getString(item, "text");
                                model.addContent(id, text);
                            }
                            // Only a strictly greater server version counts: installed 12 with
                            // server 13 shows the update path, while 12 against 12 shows "latest
                            // version".
                            if (model.getVersion() > model.getOldversion()) {   //新版本更新
                                if (app.isUpdateIng){       //更新ing
                                    Intent intent = new Intent(WelcomeActivity.this, NewLoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {    //更新显示
                                    Intent intent = new Intent(WelcomeActivity.this, UpdateActivity.class);
                                    // The flag is blanked so it is neither "X" nor "Y".
                                    // UpdateActivity then always shows its dialog with the "later"
                                    // button, and doNext moves on to login.
                                    model.setIsMandUpdate("");
                                    intent.putExtra("model", model);
                                    intent.putExtra("fromWlecomeActivity", true);
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(WelcomeActivity.this,"已是最新版本",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(WelcomeActivity.this, NewLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(WelcomeActivity.this, "请求异常", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WelcomeActivity.this, NewLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
