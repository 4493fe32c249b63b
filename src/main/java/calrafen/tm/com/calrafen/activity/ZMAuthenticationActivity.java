/*
 * Collects a real name and an ID number, checks that neither is empty, and posts them with the
 * session credentials to a credit real-name verification endpoint. onClick checks the name first
 * and then the ID, so only the first empty field is reported. The server's errorMsg is always
 * shown, and the screen closes only when errorCode is "0".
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
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;

/**
 * 芝麻授权认证页面
 */

public class ZMAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_zsxm;
    private EditText et_sfzh;
    private TextView tv_tjrz;
    private CalraFenApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmauthentication);
        app = (CalraFenApplication) getApplication();
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_zsxm = (EditText) findViewById(R.id.et_zsxm);
        et_sfzh = (EditText) findViewById(R.id.et_sfzh);
        tv_tjrz = (TextView) findViewById(R.id.tv_tjrz);

        tv_title.setText("芝麻信用认证");

        tv_tjrz.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tjrz:
                String name = et_zsxm.getText().toString();
                String certNo = et_sfzh.getText().toString();
                // isEmpty does not trim, so input made only of spaces passes this check and is
                // sent.
                if (name.isEmpty()){
                    Toast.makeText(getApplicationContext(),"请输入真实姓名",Toast.LENGTH_SHORT).show();
                }else if (certNo.isEmpty()){
                    Toast.makeText(getApplicationContext(),"请输入身份证号",Toast.LENGTH_SHORT).show();
                }else {
                    realNamezhima(name,certNo);
                }
                break;
        }
    }

    /**
     * 提交芝麻信用认证
     * @param certNo
     */
    private void realNamezhima(String name,String certNo) {
        // POST with token (the application key lowercased), plus tokening and memberId from stored
        // preferences, alongside the entered name and certNo.
        OkHttpUtils.post().url("https://service.example/palm/realNamezhima.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("certNo",certNo)
                .addParams("name",name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String errorCode = json.getString("errorCode");
                            // errorMsg is read before the code is checked; if either key is
                            // missing, the JSONException skips both the toast and finish.
                            String errorMsg = json.getString("errorMsg");
                            Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
                            if ("0".equals(errorCode)) finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
