/*
 * Shows the merchant certification state from the profile model held by the application, with a
 * back button that closes the screen. The text is set once in onCreate, so a status change while
 * the screen is open shows only after it is reopened.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;

/**
 * 商户认证：显示商户认证状态（merchantsCertificationStatus 为 "1" 是商家）
 */
public class MerchantCaActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_content;
    private CalraFenApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        app = (CalraFenApplication) getApplication();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_title.setText("商户认证");
        // Only the exact string "1" counts as certified. Null, empty or any other value shows not
        // certified, and calling equals on the literal keeps a null status from throwing.
        if ("1".equals(app.getInfo().merchantsCertificationStatus)) {
            tv_content.setText("商户认证：已认证");
        } else {
            tv_content.setText("商户认证：未认证");
        }
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
